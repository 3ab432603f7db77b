/*
 * Holds one list row of text data with a name, a count and coordinates. The only constructor sets
 * five fields and leaves tota, the buffers, the totals, cabang, date and the Drawable null and
 * both flags false, so callers must assign those directly before reading them.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListCenterAll {
    public String  nama_center;
    public String  jml_agt;
    public String  center;
    public Integer  tota;
    public StringBuffer bufdms;
    public StringBuffer bufdks;
    public boolean isHeader=false;
    public boolean section =false ;
    public String totc;
    public String latitude,longitude;
    public String  total;
    public String  date;
    public Drawable imageDrw;
    public String cabang;
    public String pemasukan_total;
    public String pengeluaran_total;




    public ListCenterAll(String nama_center, String jml_agt, String center, String latitude, String longitude) {
        this.nama_center = nama_center;
        this.jml_agt = jml_agt;
        this.center = center;
        this.latitude=latitude;
        this.longitude=longitude;


    }
}
