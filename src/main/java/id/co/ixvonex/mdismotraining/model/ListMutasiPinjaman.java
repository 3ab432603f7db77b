/*
 * Holds one list row of text amounts and dates with display state. The full constructor copies
 * twelve Strings. The boolean constructor builds a section row in which every String is null.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListMutasiPinjaman {
    public String  thc;
    public String tgltrx;
    public String  amount;
    public String  pokok;
    public String nishbah;
    public String  periode_bayar;
    public String tgl_bayar;
    public String jml_bayar;
    public String pokok_bayar;
    public String nisbah_bayar;
    public String sisa;
    public String periode;
    public StringBuffer bufdks;
    public StringBuffer bufdms;
    public boolean isHeader=false;
    public boolean section =false ;
    public Drawable imageDrw;
    public boolean isExpanded=false;
    public Integer tota;


    /**
     * Values are stored as the text they arrive in. sisa comes from the caller and is not derived
     * here from amount and the paid parts, so they can disagree without any check.
     */
    public ListMutasiPinjaman(String thc, String tgltrx, String amount, String pokok, String nishbah,String periode_bayar,String tgl_bayar,String jml_bayar, String pokok_bayar, String nisbah_bayar,String sisa,String periode) {
        this.thc = thc;
        this.tgltrx = tgltrx;
        this.amount = amount;
        this.pokok = pokok;
        this.nishbah  = nishbah;
        this.periode_bayar = periode_bayar;
        this.tgl_bayar = tgl_bayar;
        this.jml_bayar=jml_bayar;
        this.pokok_bayar=pokok_bayar;
        this.nisbah_bayar=nisbah_bayar;
        this.sisa=sisa;
        this.periode=periode;

    }

    /**
     * Takes no label, so a section row of this type carries no name text; only section is set, and
     * every String stays null.
     */
    public  ListMutasiPinjaman(boolean sect) {
        this.section = sect;


    }
}
