/*
 * Holds one list row of text fields plus display state. The single constructor copies nine
 * Strings, and the buffers, Drawable and flags keep their defaults.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListDroping {
    public String  nik;
    public String cabang;
    public String  tanggal;
    public String  dari;
    public String jml_dr;
    public String  jumlah;
    public String ke;
    public String disburse;
    public String loan;
    public Drawable imageDrw;
    public StringBuffer bufdks;
    public StringBuffer bufdms;
    public boolean isHeader=false;
    public boolean section =false ;
    public boolean isExpanded=false;


    /**
     * jumlah is the last parameter even though it is assigned before ke, disburse and loan;
     * callers must follow the parameter order, where ke is sixth.
     */
    public ListDroping(String nik,String cabang, String tanggal,String dari, String jml_dr,String ke,String disburse,String loan,String jumlah ) {
        this.nik = nik;
        this.cabang = cabang;
        this.tanggal = tanggal;
        this.dari = dari;
        this.jml_dr  = jml_dr;
        this.jumlah=jumlah;
        this.ke = ke;
        this.disburse=disburse;
        this.loan=loan;

    }




}
