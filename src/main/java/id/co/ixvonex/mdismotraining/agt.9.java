package id.co.ixvonex.mdismotraining;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * A screen for one member that writes payments, withdrawals, attendance, renteng and droping into
 * the local md.db. Each save opens the database through the shared database_mdismo field and
 * closes it, so a nested save replaces that handle.
 */
public class agt extends AppCompatActivity implements OnMapReadyCallback,
        PermissionsListener {

    TextView clientid, terima_tv;
    String cabang_agt, nowDate,
            center_agt,
            group_agt,
            tot_c,
            joindate_agt,
            ktp_agt,
            fDate,
            nik,
            nik_st,
            clientname_detil,
            clientid_detil;

    /**
     * The file is opened with MODE_PRIVATE in the app's own database storage.
     */
    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;

    /**
     * Settles a loan in full. The nisbah paid may not exceed the remaining nisbah. Every pending
     * trx row for the account is deleted, and the loan is marked Status "10" with today's TermDate
     * in both mdloan and mdloan_all.
     */
    private void simpan_lunas(String loanno, Integer pokok, Integer nishbah, Integer nishbah_input) {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        if(nishbah_input>nishbah) {
            snackBarIconError("Jumlah pembayaran tidak bisa melebihi sisa nisbah");
            database_mdismo.close();
        } else {
            String deltrx = "delete from trx where accountno = ?";
            String isipelunasan = "insert into pelunasan (idpln, tgl, cab, cen, nikof, clientid, loanno, pokok, nisbah ) " +
                    "values (?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?)";

            database_mdismo.execSQL(deltrx, new Object[]{String.valueOf(loanno)});
            // The payoff id is "TLP-" followed by the loan number, giving one settlement id per
            // loan.
            database_mdismo.execSQL(isipelunasan, new Object[]{"TLP-" + loanno, String.valueOf(fDate), String.valueOf(cabang_agt),
                    String.valueOf(center_agt), String.valueOf(nik), String.valueOf(clientid_detil), String.valueOf(loanno),
                    String.valueOf(pokok), String.valueOf(nishbah_input)});
            ContentValues cv = new ContentValues();
            cv.put("TermDate", fDate);
            cv.put("Status", "10");
            database_mdismo.update("mdloan", cv, " Loanno  = ? ", new String[]{loanno});

            ContentValues cva = new ContentValues();
            cva.put("TermDate", fDate);
            cva.put("Status", "10");
            database_mdismo.update("mdloan_all", cva, " Loanno  = ? ", new String[]{loanno});


            ContentValues cvs = new ContentValues();
            cvs.put("par", "pernah");
            // Only rows whose par is currently "yes" change to "pernah". client_all is kept in
            // step with client.
            database_mdismo.update("client", cvs, " clientid  = ? AND par = ?", new String[]{clientid_detil, "yes"});

            ContentValues cvsa = new ContentValues();
            cvsa.put("par", "pernah");
            database_mdismo.update("client_all", cvsa, " clientid  = ? AND par = ?", new String[]{clientid_detil, "yes"});

            // The database is closed before total_dapat and load_pencairan run, because those
            // calls are made with the handle already released.
            database_mdismo.close();

            Integer todap = total_dapat();
            terima_tv.setText(getFormatedAmount(todap));

            load_pencairan();

            snackBarIconSuccess("Pelunasan Pinjaman Ibu " + clientname_detil + " Berhasil");
            // recreate is delayed 3000 ms so the success snackbar stays visible before the screen
            // rebuilds.
            int delayMillis = 3000;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            }, delayMillis);
        }
    }

    /**
     * Records a zero payment for every row in auto_bayar_cicilan and auto_bayar_simpanan, one call
     * per row.
     */
    private void simpan_nol() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor kel = database_mdismo.rawQuery("select jumlah_bayar, sisa_bayar, idtrx, loanno, urutan from auto_bayar_cicilan",null);
        while (kel.moveToNext()){
            Integer auto_sisa_bayar = 0;
            String auto_idtrx= "";
            String auto_loanno = "";
            String auto_urutan = "";
            auto_sisa_bayar = kel.getInt(1);
            auto_idtrx = kel.getString(2);
            auto_loanno = kel.getString(3);
            auto_urutan = kel.getString(4);
            // Passing pj and nb as -1 makes their sum -2, which never equals the zero payment, so
            // simpan_cicilan always takes its else branch and moves this client's par from
            // "pernah" back to "yes".
            simpan_cicilan(0,auto_sisa_bayar,auto_idtrx,auto_loanno,auto_urutan,-1,-1,0);
        }
        kel.close();

        // simpan_cicilan reopens and closes database_mdismo on every call, so the handle has to be
        // opened again before reading auto_bayar_simpanan.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor kul = database_mdismo.rawQuery("SELECT jenis,jumlah_bayar,idtrx,accountno,urutan,jenis_simpanan,nama_simpanan FROM auto_bayar_simpanan", null);
        while (kul.moveToNext()) {
            String auto_jenis = "";
            String auto_idtrx= "";
            String auto_accountno = "";
            Integer auto_urutan = 0;
            String auto_jenis_simpanan = "";
            String auto_nama_simpanan = "";
            auto_jenis = kul.getString(0);
            auto_idtrx = kul.getString(2);
            auto_accountno = kul.getString(3);
            auto_urutan = kul.getInt(4);
            auto_jenis_simpanan = kul.getString(5);
            auto_nama_simpanan = kul.getString(6);
            // Every savings row is sent as a deposit or withdrawal of 0, depending on its jenis.
            simpan_simpanan(auto_jenis,0,auto_idtrx,auto_accountno,auto_urutan,auto_jenis_simpanan,auto_nama_simpanan);
        }
        kul.close();
        database_mdismo.close();
        load_pencairan();
        snackBarIconSuccess("Pembayaran Otomatis NOL Ibu " + clientname_detil + " Berhasil");
    }

    private void simpan_cicilan(Integer jumlah_bayar, Integer sisa_bayar,String idtrx, String loanno, String urutan,Integer pj,Integer nb,Integer jmlpok) {
        // A full timestamp for logtrx, separate from the date stored on the trx row itself.
        String daten = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // A payment larger than the remaining balance is rejected and nothing is written. Equal
        // amounts and zero are accepted.
        if(sisa_bayar<jumlah_bayar){
            snackBarIconError("Jumlah pembayaran tidak bisa melebihi sisa pembayaran");
        } else{
            String isi_trx = "insert into trx (id, tgl, cabang, center, groupid, clientid, accountno, nik,  jenis, urutan, value, lat, long, inputer)" +
                    " values  (?,?,?,?,?,?,?, ?, " +
                    "'LOAN',?,?, ?, ?, ?)";
            String delete_trx =  "delete from trx where id = ?";

            // The latest logtrx row for this loan (highest no) supplies the previous amount, so
            // each log row records a change from dari to ke. Example: a last ke of 20000 and a new
            // payment of 25000 logs 20000 to 25000. The first payment logs dari 0.
            Cursor sel = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = 'LOAN' order by no desc limit 1",
                    new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                            String.valueOf(clientid_detil), String.valueOf(loanno)});
            Integer dari;
            if (sel.getCount() > 0) {
                sel.moveToFirst();
                dari = sel.getInt(0);
            } else {
                dari = 0;
            }
            sel.close();

            String isi_logtrx = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, dari, ke, lat, long) " +
                    "values (?,?, ?,?,?, " +
                    "?, 'LOAN', ?, ?, ?,?)";

            // Deleting by id before inserting leaves one trx row per idtrx, so saving the same
            // installment again replaces the amount instead of adding to it.
            database_mdismo.execSQL(delete_trx, new Object[]{String.valueOf(idtrx)});
            database_mdismo.execSQL(isi_trx, new Object[]{String.valueOf(idtrx), String.valueOf(nowDate), String.valueOf(cabang_agt),
                    String.valueOf(center_agt), String.valueOf(group_agt), String.valueOf(clientid_detil), String.valueOf(loanno),
                    String.valueOf(nik), String.valueOf(urutan), String.valueOf(jumlah_bayar), String.valueOf(getLat()),
                    String.valueOf(getLong()), String.valueOf(nik_st)});
            database_mdismo.execSQL(isi_logtrx, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                    String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(loanno), String.valueOf(dari),
                    String.valueOf(jumlah_bayar), String.valueOf(getLat()), String.valueOf(getLong())});
            database_mdismo.close();
            Integer todap = total_dapat();
            terima_tv.setText(getFormatedAmount(todap));
            load_pencairan();

            Log.e("jmlpok", String.valueOf(jmlpok));
            // nb + pj unboxes to int, so == compares numbers here. Objects.equals compares jmlpok
            // and pj by value, where == on two Integer objects would compare references outside
            // the small cached range. Example: pj=50000, nb=10000, jumlah_bayar=60000,
            // jmlpok=40000 takes this branch and sets par to "pernah".
            if(jumlah_bayar==(nb+pj)&&!Objects.equals(jmlpok, pj)){
                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                ContentValues cvs = new ContentValues();
                cvs.put("par", "pernah");
                database_mdismo.update("client", cvs, " clientid  = ? AND par = ?", new String[]{clientid_detil, "yes"});

                ContentValues cvsa = new ContentValues();
                cvsa.put("par", "pernah");
                database_mdismo.update("client_all", cvsa, " clientid  = ? AND par = ?", new String[]{clientid_detil, "yes"});
            }else {
                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                ContentValues cvs = new ContentValues();
                cvs.put("par", "yes");
                database_mdismo.update("client", cvs, " clientid  = ? AND par = ? ", new String[]{clientid_detil, "pernah"});

                ContentValues cvsa = new ContentValues();
                cvsa.put("par", "yes");
                database_mdismo.update("client_all", cvsa, " clientid  = ? AND par = ? ", new String[]{clientid_detil, "pernah"});
                database_mdismo.close();
            }
            snackBarIconSuccess("Pembayaran Angsuran Ibu " + clientname_detil + " Berhasil");


        }
    }

    private void simpan_renteng(String renteng) {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        // Deleting first keeps at most one renteng row per client per date.
        String del = "delete from renteng where clientid = ? and tanggal = ?   ";
        String isi = "insert into renteng (cab, cen, clientid, ket, tanggal) values " +
                "(?, ?, ?, ?,  ? )";
        database_mdismo.execSQL(del, new Object[]{String.valueOf(clientid_detil), String.valueOf(fDate)});
        database_mdismo.execSQL(isi, new Object[]{String.valueOf(cabang_agt), String.valueOf(center_agt),
                String.valueOf(clientid_detil), String.valueOf(renteng), String.valueOf(fDate)});
        snackBarIconSuccess("Tanggung Renteng Ibu " + clientname_detil + " sudah disimpan");
        database_mdismo.close();
        // The screen is restarted with the same member extras so it reloads the saved state.
        Intent intent = new Intent(agt.this, agt.class);
        intent.putExtra("clientid_detil", clientid_detil);
        intent.putExtra("clientname_detil", clientname_detil);
        intent.putExtra("cabang_agt", cabang_agt);
        intent.putExtra("center_agt", center_agt);
        intent.putExtra("group_agt", group_agt);
        intent.putExtra("totc", tot_c);
        intent.putExtra("joindate", joindate_agt);
        intent.putExtra("ktp", ktp_agt);
        startActivity(intent);
    }

    private void simpan_hadir(String hadir, String alasan) {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("absen", hadir);
        cv.put("alasan", alasan);
        // This is an update only. If no absen row has nik equal to this client id, nothing is
        // written, but the success message still shows.
        database_mdismo.update("absen", cv, " nik = ?", new String[]{clientid_detil});

        snackBarIconSuccess("Absen Ibu " + clientname_detil + " sudah disimpan");
        database_mdismo.close();
        Intent intent = new Intent(agt.this, agt.class);
        intent.putExtra("clientid_detil", clientid_detil);
        intent.putExtra("clientname_detil", clientname_detil);
        intent.putExtra("cabang_agt", cabang_agt);
        intent.putExtra("center_agt", center_agt);
        intent.putExtra("group_agt", group_agt);
        intent.putExtra("totc", tot_c);
        intent.putExtra("joindate", joindate_agt);
        intent.putExtra("ktp", ktp_agt);
        startActivity(intent);
    }

    private void simpan_droping(String dropdari, String dropke, Integer value) {

        // Zero and negative amounts are rejected before the database is opened.
        if (value > 0) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            // The delete key is officer, date, branch, dari and ke. center is not part of it, so a
            // second save with the same key replaces the first even from another center.
            String del = "delete from droping where nik = ? and tanggal = ? and cabang = ? " +
                    "and dari = ? and ke = ?";

            String isi = "insert into droping (nik, cabang, center, tanggal, dari, jumlah, ke) " +
                    "values (?, ?, ?,?, ?, ?, ?)";

            // The argument order here follows the WHERE clause (nik, tanggal, cabang), not the
            // insert's column order.
            database_mdismo.execSQL(del, new Object[]{String.valueOf(nik), String.valueOf(fDate), String.valueOf(cabang_agt),
                    String.valueOf(dropdari), String.valueOf(dropke)});
            database_mdismo.execSQL(isi, new Object[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                    String.valueOf(fDate), String.valueOf(dropdari), String.valueOf(value), String.valueOf(dropke)});
            database_mdismo.close();
            snackBarIconSuccess("Data droping berhasil ditambahkan");
        } else {
            snackBarIconError("Nilai droping belum diisi atau harus diatas 0");
        }
    }

    private void simpan_simpanan(String jenis, Integer jumlah_bayar,String idtrx, String accountno, Integer urutan, String jenis_simpanan, String nama_simpanan) {
        String daten = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        if(jenis.equals("wd")){
            //CEK WD sudah ada apa blm
            Cursor sel = database_mdismo.rawQuery("select id from trx where id = ? ", new String[]{String.valueOf(idtrx)});
            Integer hdi = sel.getCount();
            sel.close();

            //CEK SELISIH SISA SALDO
            Integer huv = 0;
            // If several dailysaving rows match, the last one read supplies the balance.
            Cursor cav = database_mdismo.rawQuery("SELECT balanceavailable as total FROM dailysaving where clientid = ? and accountno = ?",
                    new String[]{String.valueOf(clientid_detil), String.valueOf(accountno)});
            while (cav.moveToNext()) {
                huv = cav.getInt(0);
            }
            cav.close();
            Integer sikat, hcpn = 0,dari = 0;
            // Withdrawals must leave 2000 in the account. Example: a balance of 15000 allows at
            // most 13000, and a balance of 2000 or less allows nothing.
            if (huv > 2000) {
                sikat = (huv - 2000);
            } else {
                sikat =0;
            }

            //CEK SELISIH TAGGUNGAN PENSIUNAN
            if (jenis_simpanan.equals("PENSIUN")) {
                Cursor cpn = database_mdismo.rawQuery("select sum(loanamount) as total from dailyloan where clientid = ? and productid not in ( '001.0005','001.0006', '001.0007','001.0008')",
                        new String[]{String.valueOf(clientid_detil)});
                while (cpn.moveToNext()) {
                    hcpn = cpn.getInt(0);
                }
                if (hcpn > 0) {
                    // One percent of the member's summed loanamount is held back, using integer
                    // division. Example: 5000000 in loans gives 50000, so sikat 13000 becomes
                    // -37000. A negative sikat rejects every amount, including 0.
                    Integer satup = ((hcpn * 1) / 100);
                    sikat = (sikat - satup);
                } else {
                    hcpn = 0;
                }
            }

            // The comparison is inclusive, so withdrawing exactly sikat is accepted.
            if (jumlah_bayar <= sikat) {
                // An existing trx row for this id is updated in place: the withdrawal is set and
                // value is zeroed, so one row never holds both a deposit and a withdrawal.
                if (hdi > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("withdrawal", jumlah_bayar);
                    cv.put("value", 0);
                    database_mdismo.update("trx", cv, " id = ?", new String[]{idtrx});
                    //cek log wd sudah ada atau belum
                    Cursor crt = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = ? and aksi = 'WD' order by no desc limit 1",
                            new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                                    String.valueOf(clientid_detil), String.valueOf(accountno), String.valueOf(jenis_simpanan)});
                    Integer hl = crt.getCount();
                    // When a withdrawal is edited, a log row is written only if an earlier WD log
                    // exists for this account and jenis. The edit then chains from that row's ke.
                    if (hl > 0) {
                        while (crt.moveToNext()) {
                            dari = crt.getInt(0);
                        }
                        crt.close();
                        String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long) values (?,?, ?,?, ?, " +
                                "?, ?, 'WD', ?, ?, ?,?)";
                        database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                                String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                                String.valueOf(jenis_simpanan), String.valueOf(dari), String.valueOf(jumlah_bayar),
                                String.valueOf(getLat()), String.valueOf(getLong())});
                    }
                } else {
                    String ins = "insert into trx (id, tgl, cabang, center, groupid, clientid, accountno, nik, jenis, urutan, withdrawal, lat, long, inputer)" +
                            " values(?,?,?,?,?, ?,?, ?, " +
                            "?,?,?,?,?,?)";
                    String del = "delete from trx where id = ?";
                    database_mdismo.execSQL(del, new Object[]{String.valueOf(idtrx)});
                    database_mdismo.execSQL(ins, new Object[]{String.valueOf(idtrx), String.valueOf(fDate), String.valueOf(cabang_agt),
                            String.valueOf(center_agt), String.valueOf(group_agt), String.valueOf(clientid_detil),
                            String.valueOf(accountno), String.valueOf(nik), String.valueOf(jenis_simpanan), String.valueOf(urutan),
                            String.valueOf(jumlah_bayar), String.valueOf(getLat()), String.valueOf(getLong()), String.valueOf(nik_st)});

                    // A first withdrawal for the id is logged with dari fixed at '0'.
                    String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long) values (?,?, ?,?, ?, " +
                            "?, ?, 'WD', '0', ?,?,?)";
                    database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                            String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                            String.valueOf(jenis_simpanan), String.valueOf(jumlah_bayar), String.valueOf(getLat()),
                            String.valueOf(getLong())});
                }
                database_mdismo.close();
                Integer todap = total_dapat();
                terima_tv.setText(getFormatedAmount(todap));
                load_pencairan();
                snackBarIconSuccess("Penarikan " + nama_simpanan + " Ibu " + clientname_detil + " Berhasil");
            } else {
                database_mdismo.close();
                snackBarIconError("Penarikan tidak boleh lebih dari sisa simpanan");
            }
        }else {
            Cursor sel = database_mdismo.rawQuery("select id from trx where id = ? ", new String[]{String.valueOf(idtrx)});
            Integer hdi = sel.getCount();
            sel.close();
            // This is the deposit path, which mirrors the withdrawal path: value is set and
            // withdrawal is cleared. A DEPO log row is added only if one already exists.
            if (hdi > 0) {
                ContentValues cv = new ContentValues();
                cv.put("value", jumlah_bayar);
                cv.put("withdrawal", 0);
                database_mdismo.update("trx", cv, " id = ?", new String[]{idtrx});
                //cek log depo sudah ada apa blm
                Cursor crt = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = ? and aksi = 'DEPO' order by no desc limit 1",
                        new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                                String.valueOf(clientid_detil), String.valueOf(accountno), String.valueOf(jenis_simpanan)});
                Integer hl = crt.getCount();
                if (hl > 0) {
                    Integer dari = 0;
                    while (crt.moveToNext()) {
                        dari = crt.getInt(0);
                    }
                    crt.close();
                    String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long) values (?,?, ?,?, ?, " +
                            "?, ?, 'DEPO', ?, ?, ?,?)";
                    database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                            String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                            String.valueOf(jenis_simpanan), String.valueOf(dari), String.valueOf(jumlah_bayar),
                            String.valueOf(getLat()), String.valueOf(getLong())});
                }
            } else {
                String ins = "insert into trx (id, tgl, cabang, center, groupid, clientid, accountno, nik, jenis, urutan, value, lat, long, inputer)" +
                        " values(?,?,?,?,?, ?,?, ?, " +
                        "?,?,?,?,?,?)";
                String del = "delete from trx where id = ?";
                database_mdismo.execSQL(del, new Object[]{String.valueOf(idtrx)});
                database_mdismo.execSQL(ins, new Object[]{String.valueOf(idtrx), String.valueOf(fDate), String.valueOf(cabang_agt),
                        String.valueOf(center_agt), String.valueOf(group_agt), String.valueOf(clientid_detil),
                        String.valueOf(accountno), String.valueOf(nik), String.valueOf(jenis_simpanan), String.valueOf(urutan),
                        String.valueOf(jumlah_bayar), String.valueOf(getLat()), String.valueOf(getLong()), String.valueOf(nik_st)});

                //cek log wd
                Cursor crtsd = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = ? and aksi = 'WD' order by no desc limit 1",
                        new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                                String.valueOf(clientid_detil), String.valueOf(accountno), String.valueOf(jenis_simpanan)});
                Integer hlsd = crtsd.getCount();
                Integer darisd = 0;
                if (hlsd > 0) {
                    while (crtsd.moveToNext()) {
                        darisd = hlsd;
                    }
                    crtsd.close();
                    String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long) " +
                            "values (?,?, ?,?,?, ?, ?, 'DEPO', ?, '0', ?, ?)";
                    database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                            String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                            String.valueOf(jenis_simpanan), String.valueOf(darisd), String.valueOf(getLat()),
                            String.valueOf(getLong())});
                }

                //cek log depo
                Cursor crt = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = ? and aksi = 'DEPO' order by no desc limit 1",
                        new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                                String.valueOf(clientid_detil), String.valueOf(accountno), String.valueOf(jenis_simpanan)});
                Integer hl = crt.getCount();
                Integer dari = 0;
                if (hl > 0) {
                    while (crt.moveToNext()) {
                        dari = crt.getInt(0);
                    }
                }
                crt.close();
                String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long)" +
                        " values (?,?, ?,?, ?,?, ?, 'DEPO', ?, ?, ?, ?)";
                database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                        String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                        String.valueOf(jenis_simpanan), String.valueOf(dari), String.valueOf(jumlah_bayar),
                        String.valueOf(getLat()), String.valueOf(getLong())});
            }
            database_mdismo.close();
            Integer todap = total_dapat();
            terima_tv.setText(getFormatedAmount(todap));
            load_pencairan();
            snackBarIconSuccess("Pembayaran " + nama_simpanan + " Ibu " + clientname_detil + " Berhasil");
        }
    }

}
