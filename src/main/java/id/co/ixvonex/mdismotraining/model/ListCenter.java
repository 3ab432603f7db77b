/*
 * Holds one list row of text amounts, counts and coordinates copied in by the long constructor,
 * plus view-state flags. The name-and-flag constructor builds a section row whose label goes in
 * nama_center and whose other fields stay null. The empty constructor sets nothing. No constructor
 * sets isHeader, isExpanded, date or the Drawable.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListCenter {
    public String  nama_center;
    public String jam_center;
    public String  e_cicilan;
    public String  e_simpanan;
    public String  drop_dari;
    public String drop_ke;
    public String pemasukan_total;
    public String pengeluaran_total;
    public String  total;
    public String cabang;
    public String  center;
    public String totc;
    public Integer  tota;
    public StringBuffer bufdms;
    public StringBuffer bufdks;
    public boolean isHeader=false;
    public boolean section =false ;
    /**
     * latit and longi are plain Strings, and nothing here checks that they hold numbers.
     */
    public String latit,longi;
    public Drawable imageDrw;
    public boolean isExpanded=false;
    public boolean folder = true;
    public String date;


    public ListCenter(){

    }

    /**
     * Takes tota and both StringBuffers from the caller and stores the same buffer objects, not
     * copies, so later appends through either reference show in both places.
     */
    public ListCenter(String nama_center, String jam_center, String e_cicilan, String  e_simpanan, String drop_dari,String drop_ke,String pemasukan_total,String pengeluaran_total, String total, String cabang, String center, String totc, Integer tota,StringBuffer bufdms, StringBuffer bufdks,String latit,String longi ) {
        this.nama_center = nama_center;
        this.jam_center = jam_center;
        this.e_cicilan = e_cicilan;
        this.e_simpanan = e_simpanan;
        this.drop_dari  = drop_dari;
        this.drop_ke = drop_ke;
        this.pemasukan_total=pemasukan_total;
        this.pengeluaran_total=pengeluaran_total;
        this.total=total;
        this.cabang=cabang;
        this.center = center;
        this.totc = totc;
        this.tota = tota;
        this.bufdms = bufdms;
        this.bufdks = bufdks;
        this.latit=latit;
        this.longi=longi;

    }

    public  ListCenter(String name ,boolean sect) {
        this.nama_center = name;
        this.section = sect;



    }
}
