/*
 * Holds one list row of text fields with display state. The full constructor copies seven Strings,
 * and the name-and-flag constructor makes a section row labelled through officername.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListOfficer {
    public String  officer;
    public String  officercode;
    public String  joindate;
    public String  nohp;
    public String noktp;
    public String officername;
    public String udah;
    public StringBuffer bufdks;
    public StringBuffer bufdms;
    public boolean isHeader=false;
    public boolean section =false ;
    public Drawable imageDrw;
    public boolean isExpanded=false;
    public Integer tota;


    /**
     * Copies all seven values unchecked in the same order as the fields are declared, so null or
     * empty strings are kept as they are.
     */
    public ListOfficer(String officer, String officercode, String joindate, String nohp, String noktp,String officername,String udah) {
        this.officer = officer;
        this.officercode = officercode;
        this.joindate = joindate;
        this.nohp = nohp;
        this.noktp  = noktp;
        this.officername=officername;
        this.udah=udah;

    }

    public  ListOfficer(String name ,boolean sect) {
        this.officername = name;
        this.section = sect;



    }
}
