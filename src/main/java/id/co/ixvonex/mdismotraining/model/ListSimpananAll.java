/*
 * Plain holder of sixteen public fields. The constructor sets them in the same order as its
 * parameters, with no checks.
 */
package id.co.ixvonex.mdismotraining.model;

/**
 * One savings account in a member's detail screen. Same positional order as ListSimpanan without
 * the last two (enddate, ambil); amounts are formatted Strings.
 */
public class ListSimpananAll {
    public String namasimp;
    public String nomorsimp;
    public String balance;
    public String balav;
    public String saldo;
    public String depo;
    public String wd;
    /**
     * depomust, urutan, adadepo and adawd are Integer, so they may be null, and unboxing a null to
     * int throws.
     */
    public Integer depomust;
    public String ketdepo;
    public String nidepo;
    public String niwd;
    public String idtrx;
    public Integer urutan;
    public String name;
    public Integer adadepo;
    public Integer adawd;

    /**
     * Several neighbouring Strings, such as balance, balav and saldo, can be swapped without a
     * compile error, so callers must keep this order.
     */
    public ListSimpananAll(String namasimp, String nomorsimp, String balance, String balav, String saldo, String depo, String wd, Integer depomust, String ketdepo, String nidepo, String niwd, String idtrx, Integer urutan, String name, Integer adadepo, Integer adawd) {
        this.namasimp = namasimp;
        this.nomorsimp = nomorsimp;
        this.balance = balance;
        this.balav = balav;
        this.saldo = saldo;
        this.depo = depo;
        this.wd = wd;
        this.depomust = depomust;
        this.ketdepo = ketdepo;
        this.nidepo = nidepo;
        this.niwd = niwd;
        this.idtrx = idtrx;
        this.urutan = urutan;
        this.name = name;
        this.adadepo = adadepo;
        this.adawd = adawd;
    }
}
