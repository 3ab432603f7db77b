/*
 * Holds one list row of text data with display state. The single constructor copies twenty-four
 * Strings into public fields without checks. It never sets the buffers, the Drawable or tota,
 * which stay null, and the flags start false. This type has no section constructor, so the full
 * constructor is the only way to build one.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListPengajuan {
    public String  nama_anggota;
    public String clientid;
    public String clientname;
    public String centerid;
    public String groupid;
    public String nohp;
    public String pendapatanbersih;
    public String kemampuanbayar;
    public String namapinjaman;
    public String tujuanpinjaman;
    public String jenispinjaman;
    public String pinjamanke;
    public String jumlahpinjaman;
    public String jkwaktubayar;
    public String jkwaktupensiun;
    public String tgl_aju;
    public String tgl_ttd;
    public String namareal;
    public String status_p;
    public String id;

    public String nik_inputer;
    public String nama_inputer;

    public String par;
    public String setujustafflapang;

    public StringBuffer bufdks;
    public StringBuffer bufdms;
    public boolean isHeader=false;
    public boolean section =false ;
    public Drawable imageDrw;
    public boolean isExpanded=false;
    public Integer tota;


    /**
     * Parameter order differs from field order at the start: centerid is third and nohp fourth,
     * while clientname and groupid come seventh and eighth. id is the twentieth argument. All are
     * Strings, so a misplaced argument compiles and lands in the wrong field.
     */
    public ListPengajuan(String nama_anggota, String clientid, String centerid, String nohp, String pendapatanbersih, String kemampuanbayar,String clientname,String groupid,String namapinjaman,String tujuanpinjaman,String jenispinjaman,String pinjamanke,String jumlahpinjaman, String jkwaktubayar, String jkwaktupensiun, String tgl_aju,String tgl_ttd,String namareal,String status_p,String id,String nik_inputer,String nama_inputer,String par,String setujustafflapang) {
        this.nama_anggota = nama_anggota;
        this.clientid = clientid;
        this.clientname = clientname;
        this.groupid = groupid;
        this.centerid = centerid;
        this.nohp = nohp;
        this.pendapatanbersih=pendapatanbersih;
        this.kemampuanbayar=kemampuanbayar;
        this.namapinjaman=namapinjaman;
        this.tujuanpinjaman=tujuanpinjaman;
        this.jenispinjaman=jenispinjaman;
        this.pinjamanke=pinjamanke;
        this.jumlahpinjaman=jumlahpinjaman;
        this.jkwaktubayar=jkwaktubayar;
        this.jkwaktupensiun=jkwaktupensiun;
        this.tgl_aju=tgl_aju;
        this.tgl_ttd=tgl_ttd;
        this.namareal=namareal;
        this.status_p=status_p;
        this.id=id;
        this.nik_inputer=nik_inputer;
        this.nama_inputer=nama_inputer;
        this.par=par;
        this.setujustafflapang=setujustafflapang;
    }


}
