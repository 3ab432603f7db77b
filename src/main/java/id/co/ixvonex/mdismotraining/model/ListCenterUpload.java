/*
 * Holds one list row of totals, with counts kept as boxed Integers and labels as Strings. The full
 * constructor copies every value. The name-and-flag constructor makes a section row labelled
 * through nama_center, and the empty constructor sets nothing.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListCenterUpload {
    public String nomor_center;
    public String nama_center;
    public String total;
    public String upload;
    public String totc;
    public Integer drom;
    public Integer tomp;
    public Integer tosim;
    public Integer dnr;
    public Integer drok;
    public Integer tomsimwdkel;
    public Integer cair;
    public Integer total_all;
    public String cabang;
    public String center;
    public String  date;
    public Drawable imageDrw;
    public boolean section =false ;
    /**
     * No constructor sets folder or tota, so folder is always true and tota null until assigned.
     */
    public boolean folder = true;
    public Integer tota;
    public String boleupload;




    public ListCenterUpload(){

    }

    /**
     * Integer arguments are stored as given, so a null passed for drom or total_all stays null,
     * and unboxing it later throws NullPointerException. total_all is taken from the caller and
     * not summed from the other counts.
     */
    public ListCenterUpload(String nomor_center, String nama_center, String total, String upload, String totc, Integer drom, Integer tomp, Integer tosim, Integer dnr, Integer drok, Integer tomsimwdkel, Integer cair, Integer total_all,String boleupload) {
        this.nomor_center = nomor_center;
        this.nama_center = nama_center;
        this.total = total;
        this.upload = upload;
        this.totc=totc;
        this.drom=drom;
        this.tomp=tomp;
        this.tosim=tosim;
        this.dnr=dnr;
        this.drok = drok;
        this.tomsimwdkel=tomsimwdkel;
        this.cair = cair;
        this.total_all = total_all;
        this.boleupload=boleupload;

    }

    public  ListCenterUpload(String name ,boolean sect) {
        this.nama_center = name;
        this.section = sect;



    }
}
