/*
 * Holds one list row of text data with display state. The full constructor copies fourteen
 * Strings, and the name-and-flag constructor makes a section row labelled through jenis_pinjaman.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListPinjamanAll {
    public String  jenis_pinjaman;
    public String  loanno;
    public String loandate;
    public String termdate;
    public String productid;
    public String productname;
    public String  rate;
    public String period;
    public String  loanamount;
    public String rental;
    public String disbdate;
    public String purposename;
    public String status;
    public String pinjke;
    public String jmlmg;
    public Integer cicilan;
    public String pokok;
    public String date;
    public Drawable imageDrw;
    public int image;
    public boolean section =false ;
    public boolean folder = true;


    /**
     * jenis_pinjaman is not among the arguments, so on a data row it stays null and is filled only
     * on section rows; cicilan, pokok and date also stay null.
     */
    public ListPinjamanAll(String loanno, String loandate, String termdate, String productid,String productname, String rate, String period,String loanamount, String rental, String disbdate,String purposename, String status, String pinjke,String jmlmg) {
        this.loanno = loanno;
        this.loandate = loandate;
        this.termdate = termdate;
        this.productid = productid;
        this.productname  = productname;
        this.rate = rate;
        this.period=period;
        this.loanamount=loanamount;
        this.rental=rental;
        this.disbdate=disbdate;
        this.purposename=purposename;
        this.status=status;
        this.pinjke=pinjke;
        this.jmlmg = jmlmg;

    }

    /**
     * Sets only jenis_pinjaman and section; folder stays true and image 0, as with the other
     * constructor.
     */
    public  ListPinjamanAll(String name ,boolean sect) {
        this.jenis_pinjaman = name;
        this.section = sect;

    }


}
