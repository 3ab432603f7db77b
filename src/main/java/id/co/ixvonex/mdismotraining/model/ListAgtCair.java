/*
 * Loan row model for a list that mixes section headers with data rows. The two-argument
 * constructor labels a section through productname. The twelve-argument constructor fills the loan
 * fields and leaves date, image and imageDrw unset.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListAgtCair {

    public boolean section = false;
    public boolean folder = true;
    /**
     * Nullable Integer wrappers; unboxing one that was passed as null throws NullPointerException.
     */
    public Integer loan_amount,dnr,perdnr;
    public String loanlama,periode,pinjkes,jenistopup,cair,alasan,loan_no,productid,productname;
    public String date;
    public int image;
    public Drawable imageDrw;

    public ListAgtCair() {
    }

    public ListAgtCair(String productname, boolean section) {
        this.productname = productname;
        this.section = section;
    }

    public ListAgtCair(Integer loan_amount, String loanlama, String periode,
                       String pinjkes,String cair, String alasan, String loan_no, String productid,
                       String productname, Integer dnr, Integer perdnr,String jenistopup) {
        this.loan_amount = loan_amount;
        this.loanlama = loanlama;
        this.periode = periode;
        this.pinjkes = pinjkes;
        this.cair = cair;
        this.alasan = alasan;
        this.loan_no = loan_no;
        this.productid = productid;
        this.productname = productname;
        this.dnr = dnr;
        this.perdnr = perdnr;
        this.jenistopup = jenistopup;
    }

}
