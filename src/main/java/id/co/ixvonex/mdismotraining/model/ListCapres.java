/*
 * Holds one list row of text data together with display state. The single constructor copies its
 * arguments into public fields. Anything it does not set, such as the two buffers, the Drawable
 * and tota, stays null, and the flags start false.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListCapres {
    public String  nama_anggota;
    public String clientid;
    public String clientname;
    public String centerid;
    public String groupid;
    public String nohp;
    public String pendapatanbersih;
    public String kemampuanbayar;
    public StringBuffer bufdks;
    public StringBuffer bufdms;
    public String id_pengajuan;
    public boolean isHeader=false;
    public boolean section =false ;
    public String par;
    public Drawable imageDrw;
    public boolean isExpanded=false;
    public Integer tota;
    public String sts;


    /**
     * Parameter order differs from field order: centerid is third, while clientname and groupid
     * come seventh and eighth, after kemampuanbayar. A caller who follows the field order puts
     * values in the wrong fields without any compile error.
     */
    public ListCapres(String nama_anggota, String clientid, String centerid,String nohp, String pendapatanbersih,String kemampuanbayar,String clientname,String groupid,String id_pengajuan,String par,String sts) {
        this.nama_anggota = nama_anggota;
        this.clientid = clientid;
        this.clientname = clientname;
        this.groupid = groupid;
        this.centerid  = centerid;
        this.nohp  = nohp;
        this.pendapatanbersih=pendapatanbersih;
        this.kemampuanbayar=kemampuanbayar;

        this.id_pengajuan=id_pengajuan;
        this.par=par;
        this.sts=sts;

    }


}
