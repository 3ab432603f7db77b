/*
 * Holds one list row of text fields with display state. The full constructor copies seven Strings.
 * The name-and-flag constructor builds a section row whose label is stored in akuno, so akuno
 * holds either a data value or a section label depending on section.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListMutasiSimpanan {
    public String akuno;
    public String  thc;
    public String tgltrx;
    public String tglinput;
    public String jumlah;
    public String  jenis;
    public String total;
    public Drawable imageDrw;
    public StringBuffer bufdks;
    public StringBuffer bufdms;
    public boolean isHeader=false;
    public boolean section =false ;
    public boolean isExpanded=false;
    public Integer tota;


    public ListMutasiSimpanan(String akuno, String thc, String tgltrx, String tglinput, String jumlah,String jenis,String total) {
        this.akuno = akuno;
        this.thc = thc;
        this.tgltrx = tgltrx;
        this.tglinput = tglinput;
        this.jumlah = jumlah;
        this.jenis  = jenis;
        this.total=total;

    }

    /**
     * Every String other than akuno stays null here, so readers must test section before using
     * them.
     */
    public  ListMutasiSimpanan(String name ,boolean sect) {
        this.akuno = name;
        this.section = sect;


    }
}
