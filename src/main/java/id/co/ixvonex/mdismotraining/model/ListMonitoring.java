/*
 * Holds one list row of text data with display state. The single constructor copies twenty Strings
 * into public fields. The declared fields tgl_aju, pinjamanke, jenispinjaman and clientname are
 * not set by it and stay null until assigned directly, as do the buffers, the Drawable and tota.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListMonitoring {
    public String id;
    public String tgl;
    public String clientid;
    public String centerid;
    public String nama_anggota;
    public String loanno;
    public String status_monitoring;
    public String disbdate;
    public String productname;
    public String rate;
    public String period;
    public String loanamount;
    public String purposename;
    public String clientname;
    public String groupid;
    public String par;
    public String pinjke;
    public String nilaitopup;
    public String tgloke;
    public String sts;
    public String jenistopup;

    public String tgl_aju;
    public String pinjamanke;
    public String jenispinjaman;
    public StringBuffer bufdks;
    public StringBuffer bufdms;
    public boolean isHeader=false;
    public boolean section =false ;
    public Drawable imageDrw;
    public boolean isExpanded=false;
    public Integer tota;



    /**
     * The last four parameters run nilaitopup, jenistopup, sts, tgloke, but the field order is
     * nilaitopup, tgloke, sts, jenistopup. Since all are Strings, a caller who follows the field
     * order still compiles and silently swaps values.
     */
    public ListMonitoring(String id, String tgl, String clientid, String centerid,String nama_anggota,String loanno,String status_monitoring,String disbdate,String productname,String rate,String period,String loanamount,String purposename,String groupid, String par,String pinjke,String nilaitopup,String jenistopup,String sts,String tgloke) {
        this.id = id;
        this.tgl = tgl;
        this.clientid = clientid;
        this.centerid = centerid;
        this.nama_anggota  = nama_anggota;
        this.loanno=loanno;
        this.status_monitoring=status_monitoring;
        this.disbdate=disbdate;
        this.productname=productname;
        this.rate=rate;
        this.period=period;
        this.loanamount=loanamount;
        this.purposename=purposename;
        this.groupid=groupid;
        this.par=par;
        this.pinjke=pinjke;
        this.nilaitopup=nilaitopup;
        this.jenistopup=jenistopup;
        this.sts=sts;
        this.tgloke=tgloke;

    }




}
