package id.co.ixvonex.mdismotraining.model;

/**
 * One savings account of a member on the collection sheet. Amounts are formatted Strings; depomust,
 * urutan, adadepo and adawd are Integers (adadepo and adawd are today's deposit and withdrawal,
 * above 0 when there was one).
 */
public class ListSimpanan {
    public String namasimp;
    public String nomorsimp;
    public String balance;
    public String balav;
    public String saldo;
    public String depo;
    public String wd;
    public Integer depomust;
    public String ketdepo;
    public String nidepo;
    public String niwd;
    public String idtrx;
    public Integer urutan;
    public String name;
    public Integer adadepo;
    public Integer adawd;
    public String enddate;
    public String ambil;
    public boolean section = false;

    /**
     * Eighteen positional parameters; String and Integer alternate in places, so only same-type
     * swaps compile.
     */
    public ListSimpanan(String namasimp, String nomorsimp, String balance, String balav, String saldo, String depo, String wd, Integer depomust, String ketdepo, String nidepo, String niwd, String idtrx, Integer urutan, String name, Integer adadepo, Integer adawd, String enddate, String ambil) {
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
        this.enddate = enddate;
        this.ambil = ambil;
    }
}
