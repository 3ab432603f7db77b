/*
 * Holds one list row of mixed text and boxed Integer values with display state. The full
 * constructor copies every argument, and the name-and-flag constructor makes a section row
 * labelled through jenis_pinjaman. The empty constructor sets nothing, leaving every Integer null
 * and image 0. Any Integer left null throws NullPointerException when it is unboxed in arithmetic.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListPinjaman {
    public String  jenis_pinjaman;
    public String  loanno;
    public String loanamount;
    public String pinjke;
    public String  period;
    public String  sisa;
    public String bayar;
    public String pokok;
    public String margin;
    public String nama_pinjaman;
    public Integer cicilan;
    public String pokok_asli;
    public String margin_asli;
    public Integer urutan;
    public Integer sisabay;
    public Integer xbayar;
    public String idtrx;
    public Integer adatrx;
    public String nibay;
    public String loanbaru;
    public int image;
    public boolean section =false ;
    public boolean folder = true;
    public String date;
    public Drawable imageDrw;
    public String cair_status;
    /**
     * These four are declared on one line but passed as the last four constructor arguments, in
     * the order lunas, osnishbah, pd, nb.
     */
    public Integer lunas,osnishbah,pd,nb;
    public Integer pokoksisa;


    public ListPinjaman(){

    }

    /**
     * Argument order does not follow field order: idtrx and adatrx come before xbayar, and
     * pokoksisa and cair_status come after loanbaru. Mixing String and Integer positions catches
     * some mistakes at compile time, but not a swap between two Integers such as sisabay and
     * xbayar.
     */
    public ListPinjaman(String jenis_pinjaman, String loanno, String loanamount,String pinjke, String period,String sisa, String bayar, String pokok,String margin, String nama_pinjaman,Integer cicilan, String pokok_asli,String margin_asli,Integer urutan,Integer sisabay,String idtrx,Integer adatrx,Integer xbayar,String nibay, String loanbaru,Integer pokoksisa,String cair_status,Integer lunas,Integer osnishbah,Integer pd,Integer  nb) {
        this.jenis_pinjaman = jenis_pinjaman;
        this.loanno = loanno;
        this.loanamount = loanamount;
        this.pinjke = pinjke;
        this.period  = period;
        this.sisa = sisa;
        this.bayar=bayar;
        this.pokok=pokok;
        this.margin=margin;
        this.nama_pinjaman=nama_pinjaman;
        this.cicilan=cicilan;
        this.pokok_asli=pokok_asli;
        this.margin_asli=margin_asli;
        this.urutan=urutan;
        this.sisabay=sisabay;
        this.idtrx=idtrx;
        this.adatrx=adatrx;
        this.xbayar=xbayar;
        this.nibay=nibay;
        this.loanbaru=loanbaru;
        this.pokoksisa=pokoksisa;
        this.cair_status=cair_status;
        this.lunas=lunas;
        this.osnishbah=osnishbah;
        this.pd=pd;
        this.nb=nb;
    }

    public  ListPinjaman(String name ,boolean sect) {
        this.jenis_pinjaman = name;
        this.section = sect;

    }


}
