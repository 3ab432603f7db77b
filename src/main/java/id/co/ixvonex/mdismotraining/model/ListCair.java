/*
 * Holds one list row of text fields plus display state. The six-argument constructor fills the
 * data fields, the name-and-flag constructor makes a section row whose label goes in nama_cair,
 * and the empty constructor leaves every String null.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListCair {
    public String  nama_cair;
    public String  total_cair;

    public String  status_cair;
    public String  ket;
    public String  nama_agt;
    public String  phone;
    public int image;
    public boolean section =false ;
    /**
     * No constructor assigns folder or image, so every instance starts with folder true and image
     * 0.
     */
    public boolean folder = true;
    public String date;
    public Drawable imageDrw;


    public ListCair(){

    }

    public ListCair(String nama_cair, String total_cair, String status_cair, String ket,String nama_agt,String phone) {
        this.nama_cair = nama_cair;
        this.total_cair = total_cair;
        this.status_cair = status_cair;
        this.ket = ket;
        this.nama_agt=nama_agt;
        this.phone=phone;


    }

    public  ListCair(String name ,boolean sect) {
        this.nama_cair = name;
        this.section = sect;

    }


}
