/*
 * Mutable row model for a member list, holding mostly String fields plus a few Integer counters
 * and a Drawable. The two-argument constructor builds a section row that keeps its label in
 * clientid. The long constructor fills a data row. Setters then update totals, the transaction
 * count, ambil, kel and absen in place.
 */
package id.co.ixvonex.mdismotraining.model;

import android.graphics.drawable.Drawable;

public class ListAgt {

    /**
     * section marks header rows; folder starts true, isExpanded and isHeader start false, and no
     * method here changes any of them.
     */
    public boolean section = false;
    public boolean folder = true;
    public boolean isExpanded = false;
    public boolean isHeader = false;
    public String clientid, clientname, cair, dnr, cicilan, wajib, sukarela, pensiun, hariraya, qurban, sipadan,
            khusus, total, cld, groupid, alasan, phone,alasankeluar, ambil, par, suami_meninggal, meninggal, ket,joindate,ktp,namec;
    public Integer totals,udahtrx,disburse,kel;
    public Drawable imageDrw;
    public String absen;

    public ListAgt() {
    }

    /**
     * A section row keeps its label in clientid; every other field stays null or at its default,
     * so readers must check section before using data fields.
     */
    public ListAgt(String name, boolean section) {
        this.clientid = name;
        this.section = section;
    }

    /**
     * Argument order differs from the field declaration order (totals, joindate, ktp and kel
     * follow groupid), so callers must follow this signature, not the field list.
     */
    public ListAgt(String clientid, String clientname, String cair, String dnr, String cicilan,
                   String wajib, String sukarela, String pensiun, String hariraya, String qurban, String sipadan,
                   String khusus, String total, String cld, String groupid,
                   Integer totals, String joindate, String ktp, Integer kel, String namec, String absen, String alasan,
                   Integer udahtrx,String phone,Integer disburse,String alasankeluar, String ambil, String par, String suami_meninggal, String meninggal, String ket) {
        this.clientid = clientid;
        this.clientname = clientname;
        this.cair = cair;
        this.dnr = dnr;
        this.cicilan = cicilan;
        this.wajib = wajib;
        this.sukarela = sukarela;
        this.pensiun = pensiun;
        this.hariraya = hariraya;
        this.qurban = qurban;
        this.sipadan = sipadan;
        this.khusus = khusus;
        this.total = total;
        this.cld = cld;
        this.groupid = groupid;
        this.totals = totals;
        this.joindate = joindate;
        this.ktp = ktp;
        this.kel = kel;
        this.namec = namec;
        this.absen = absen;
        this.alasan = alasan;
        this.udahtrx = udahtrx;
        this.phone  = phone;
        this.disburse = disburse;
        this.alasankeluar = alasankeluar;
        this.ambil = ambil;
        this.par = par;
        this.suami_meninggal = suami_meninggal;
        this.meninggal = meninggal;
        this.ket = ket;
    }
    /**
     * Sets the Integer and String totals together so the numeric and text forms stay in step.
     */
    public void setTotals(Integer total, String tu ){
        this.totals = total;
        this.total = tu;
    }
    public void setUdah(Integer c ){
        this.udahtrx = c;
    }
    public void setAmbil(String c ){
        this.ambil = c;
    }


    public void setKel(Integer kel) {
        this.kel = kel;
    }

    public void setAbsen(String absen) {
        this.absen = absen;
    }
}
