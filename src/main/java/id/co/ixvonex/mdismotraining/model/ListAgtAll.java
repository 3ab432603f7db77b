/*
 * Row model for a full member list. The two-argument constructor makes a section row labelled
 * through nama_anggota. The fifteen-argument constructor fills the remaining String fields except
 * date, cabang and the totals; buffers, tota, totc, center, total and imageDrw stay unset.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListAgtAll {

    public boolean section = false;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    public String nama_anggota, clientid, tahun_masuk, tgllahir, phone,kawin,namapasangan,namaibukandung,address, jml_family,ktp,clientname,date,centerid,groupid,cabang,par,
            pemasukan_total,pengeluaran_total;
    /**
     * Both buffers start null, and nothing in this class creates them.
     */
    public StringBuffer bufdks,bufdms;
    public Integer tota;
    public String totc,center,total;
    public Drawable imageDrw;

    /**
     * Only nama_anggota and section are set for a section row, so all other fields stay null.
     */
    public ListAgtAll(String name, boolean section) {
        this.nama_anggota = name;
        this.section = section;
    }

    public ListAgtAll(String nama_anggota, String clientid, String tahun_masuk, String tgllahir,
                      String phone,String kawin, String namapasangan,String namaibukandung,
                      String address, String jml_family, String ktp, String clientname,
                      String centerid, String groupid,
                      String par) {
        this.nama_anggota = nama_anggota;
        this.clientid = clientid;
        this.tahun_masuk = tahun_masuk;
        this.tgllahir = tgllahir;
        this.phone = phone;
        this.kawin = kawin;
        this.namapasangan = namapasangan;
        this.namaibukandung = namaibukandung;
        this.address = address;
        this.jml_family = jml_family;
        this.ktp = ktp;
        this.clientname = clientname;
        this.centerid = centerid;
        this.groupid = groupid;
        this.par = par;
    }

}
