/*
 * Row model for a list of approval entries, holding every column as a String except the Integer
 * tota, two StringBuffers and a Drawable. A one-argument constructor creates a bare section row
 * with no data. The long constructor fills the data columns from id through namasblm. Only sts has
 * a setter, so a row's status can change in place while every other column keeps its loaded value.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListAprovalPengajuan {

    public Drawable imageDrw;
    /**
     * Tells header rows from data rows; only the one-argument constructor can set it true, and the
     * long constructor leaves it false.
     */
    public boolean section = false;
    /**
     * isExpanded and isHeader start false, and nothing in this class changes them.
     */
    public boolean isExpanded = false;
    public boolean isHeader = false;

    public String id;
    public String tgl_capres;
    public String inputer_capres;
    public String nama_inputer;
    public String tgl_aju;
    public String centerid;
    public String groupid;
    public String clientid;
    public String namaagt;
    public String statusnikah;
    public String alamat;
    public String jml_family;
    public String nohp;
    public String totalsimpanan;
    public String kehadiran;
    public String menunggak;
    public String tanggungrenteng;
    public String adalembaga;
    public String namalembaga;
    public String pinjamanlembagalain;
    public String proyeksilunaslembagalain;
    public String angsuranlain;
    public String angsurankomida;
    public String catatan;
    public String pendapatanbersih;
    public String kemampuanbayar;
    public String namapinjaman;
    public String tujuanpinjaman;
    public String jenispinjaman;
    public String pinjke;
    public String jumlahpinjaman;
    public String jkwaktubayar;
    public String jkwaktupensiun;
    public String setujustafflapang;
    public String aprv_nikof;
    public String nama_nikof;
    public String kode_file_foto;
    public String sts,kodecab,namacab;
    /**
     * tota, both buffers and imageDrw are set by neither constructor and start null.
     */
    public Integer tota;
    public StringBuffer bufdks,bufdms;
    public String sblm,namasblm;

    /**
     * Sets only the section flag; every String field stays null, so code reading the row must
     * check section before any data field.
     */
    public ListAprovalPengajuan(boolean section) {
        this.section = section;
    }

    /**
     * All forty-two parameters are Strings, so the compiler cannot catch two swapped arguments;
     * callers must match this order, which follows the field declarations.
     */
    public ListAprovalPengajuan(String id, String tgl_capres, String inputer_capres,
                      String nama_inputer, String tgl_aju, String centerid, String groupid,
                      String clientid, String namaagt, String statusnikah, String alamat,
                                String jml_family, String nohp, String totalsimpanan, String kehadiran,
                                String menunggak, String tanggungrenteng, String adalembaga, String namalembaga,
                                String pinjamanlembagalain, String proyeksilunaslembagalain, String angsuranlain,
                                String angsurankomida, String catatan, String pendapatanbersih, String kemampuanbayar,
                                String namapinjaman, String tujuanpinjaman, String jenispinjaman, String pinjke,
                                String jumlahpinjaman, String jkwaktubayar, String jkwaktupensiun,
                                String setujustafflapang, String aprv_nikof, String nama_nikof, String kode_file_foto,
                                String sts, String kodecab, String namacab, String sblm, String namasblm) {
        this.id = id;
        this.tgl_capres = tgl_capres;
        this.inputer_capres = inputer_capres;
        this.nama_inputer = nama_inputer;
        this.tgl_aju = tgl_aju;
        this.centerid = centerid;
        this.groupid = groupid;
        this.clientid = clientid;
        this.namaagt = namaagt;
        this.statusnikah = statusnikah;
        this.alamat = alamat;
        this.jml_family = jml_family;
        this.nohp = nohp;
        this.totalsimpanan = totalsimpanan;
        this.kehadiran = kehadiran;
        this.menunggak = menunggak;
        this.tanggungrenteng = tanggungrenteng;
        this.adalembaga = adalembaga;
        this.namalembaga = namalembaga;
        this.pinjamanlembagalain = pinjamanlembagalain;
        this.proyeksilunaslembagalain = proyeksilunaslembagalain;
        this.angsuranlain = angsuranlain;
        this.angsurankomida = angsurankomida;
        this.catatan = catatan;
        this.pendapatanbersih = pendapatanbersih;
        this.kemampuanbayar = kemampuanbayar;
        this.namapinjaman = namapinjaman;
        this.tujuanpinjaman = tujuanpinjaman;
        this.jenispinjaman = jenispinjaman;
        this.pinjke = pinjke;
        this.jumlahpinjaman = jumlahpinjaman;
        this.jkwaktubayar = jkwaktubayar;
        this.jkwaktupensiun = jkwaktupensiun;
        this.setujustafflapang = setujustafflapang;
        this.aprv_nikof = aprv_nikof;
        this.nama_nikof = nama_nikof;
        this.kode_file_foto = kode_file_foto;
        this.sts = sts;
        this.kodecab = kodecab;
        this.namacab = namacab;
        this.sblm = sblm;
        this.namasblm = namasblm;
    }
    /**
     * Replaces only sts, so a row's status changes without rebuilding the row.
     */
    public void setStatus(String c ){
        this.sts = c;
    }

}
