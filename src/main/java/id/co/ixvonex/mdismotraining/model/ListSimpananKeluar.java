package id.co.ixvonex.mdismotraining.model;

/**
 * One savings account in the withdrawal plan of a leaving member. balance and withdrawal are the
 * formatted amounts ("48,000"); clientid and accno key the account's row in auto_agt_keluar.
 */
public class ListSimpananKeluar {
    public String clientid;
    public String accno;
    public String prodid;
    public String prodname;
    public String balance;
    public String withdrawal;

    public ListSimpananKeluar(String clientid, String accno, String prodid, String prodname, String balance, String withdrawal) {
        this.clientid = clientid;
        this.accno = accno;
        this.prodid = prodid;
        this.prodname = prodname;
        this.balance = balance;
        this.withdrawal = withdrawal;
    }
}
