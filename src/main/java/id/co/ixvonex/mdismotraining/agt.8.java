package id.co.ixvonex.mdismotraining;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * Member screen for one client. It handles disbursement, its cancellation, undoing a repayment and
 * automatic payments, all against the local md.db.
 */
public class agt extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {
    private SharedPreferences preferences;
    SQLiteDatabase database_mdismo;
    String clientid_detil, clientname_detil, group_agt, cabang_agt, center_agt, joindate_agt, ktp_agt, hp_agt, nowDate, fDate,nik;
    String tot_c;
    TextView terima_tv;
    String DB_NAME = "md.db";

    private void simpan_cair(String loanno, String kas){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                String spe;

                Integer loanamounts = 0, wjbs = 0, tiga = 0, sep = 0, depositmustis = 0, dnrs = 0, tows = 0, pens = 0, pinjke = 0;
                spe  = "";
                String productid = "";

                String loanlama = "";

                //1. Kasih simpanan spe
                String jtp="";
                // The disbdate filter on the left-joined mdloan keeps only rows whose mdloan match
                // has disbdate equal to nowDate. With several rows the last one wins. With none,
                // the amount stays 0 and productid, spe and jtp stay empty, so no product branch
                // below matches.
                Cursor cd = database_mdismo.rawQuery("SELECT a.loanamount, a.clientid, a.pinjke, a.productid , " +
                        "ifnull(b.accountno, '') as accountno , a.loan_lama, aa.jenistopup " +
                        "FROM disburse a " +
                        "LEFT JOIN mdloan aa ON a.loan_lama=aa.TopUpLoanNo " +
                        "left join dailysaving b on a.clientid = b.clientid " +
                        "and b.productid = '002.0004'  " +
                        "WHERE a.loanno = ? and aa.disbdate = ?", new String[] {loanno, nowDate});
                while (cd.moveToNext()) {
                    loanamounts = cd.getInt(0);
                    spe = cd.getString(4);
                    pinjke = cd.getInt(2);
                    productid = cd.getString(3);
                    loanlama = cd.getString(5);
                    jtp = cd.getString(6);
                }
                cd.close();

                String cekum = "select count(clientid) as total from mdloan where clientid = ?  and productid = '001.0001' and status = 8";
                Cursor cekah = database_mdismo.rawQuery(cekum, new String[] {clientid_detil});
                Integer total_umn = 0;
                while (cekah.moveToNext()) {
                    total_umn = cekah.getInt(0);
                }
                cekah.close();

                String cekca = "SELECT a.clientid, a.pinjke as disburse_ke, b.total " +
                        "  FROM disburse a " +
                        "left join (( select ClientID, count(LoanNo) as total from mdloan where ClientID = ?)) b on a.clientid = b.clientid " +
                        "where a.ClientID = ?";
                Cursor cekcah = database_mdismo.rawQuery(cekca, new String[] {clientid_detil, clientid_detil});
                Integer disburse_ke = 0, total = 0;
                while (cekcah.moveToNext()) {
                    // Keeps the last row's values. A client with no disburse row leaves both at 0,
                    // which falls to the 3% branch.
                    disburse_ke = cekcah.getInt(1); total = cekcah.getInt(2);
                }
                cekcah.close();

                if (productid.equals("001.0001") || productid.equals("001.0007")) {
                    //wajib jika urutan anggota adalah 1
                    if (disburse_ke == 1 && total == 1) {//jika pinjamannya hanya 1 dan pertama dibuatnya maka simpan di wjb 90 ribu
                        tiga = 0;
                        String wjbu = "90000";
                        String wj01 = "002.0005";
                        ContentValues wj1 = new ContentValues();
                        wj1.put("depositmust", wjbu); wj1.put("deposit", wjbu);
                        database_mdismo.update("dailysaving", wj1, " clientid  = ? and  productid  = ? and  date(tanggal)  = ? ", new String[] {clientid_detil,wj01,fDate});
                    }else{
                        // Three percent in integer arithmetic, rounded down: 2,500,000 gives
                        // 75,000. The product loanamounts * 3 stays within int only up to about
                        // 715 million.
                        tiga = loanamounts * 3/100;
                    }
                } else {
                    tiga = loanamounts * 3/100;
                }

                //update depositmust dan deposit wajib baik wajib dan wajib pensiun
                double aang = loanamounts / 1000 / 1000.0;
                // This rounds the loan up to whole thousands per million. The first division is
                // integer, so 2,500,500 becomes 2500, then 2.5, ceil 3, giving 3,000. A zero loan
                // gives 0.
                wjbs = (int) Math.ceil(aang) * 1000;

                // When jenistopup is "2", only the rounded part goes to 002.0001. Otherwise the 3%
                // part is added, e.g. 75,000 + 3,000 = 78,000.
                if(jtp.equals("2")){
                    tows = wjbs;
                }else {
                    tows = tiga + wjbs;
                }

                Log.e("depositmus",String.valueOf(wjbs));
                Log.e("client",clientid_detil);

                // For these products the amount for 002.0001 is recomputed from the client's
                // 001.0001 and 001.0002 loans in dailyloan, replacing the value set above. Only
                // 001.0003 and 001.0005 add the 3% part back.
                if (productid.equals("001.0003") || productid.equals("001.0005") || productid.equals("001.0006") || productid.equals("001.0007") || productid.equals("001.0008")) {
                    Cursor sumwbsep = database_mdismo.rawQuery("select sum(loanamount) as total from dailyloan " +
                            "where clientid = ? and productid in ('001.0001','001.0002')", new String[] {clientid_detil});
                    while (sumwbsep.moveToNext()) {
                        sep = sumwbsep.getInt(0);
                    }
                    sumwbsep.close();

                    Log.e("hasilsep", String.valueOf(sep));
                    //cek ada yg aktif ga wjb sama sep nya
                    if (sep == 0) {
                        // If the client has no such loans, a fixed 2,000 is used.
                        depositmustis = 2000;
                    } else {
                        double aangs = sep / 1000 / 1000.0;
                        // Same rounding as above: a sum of 4,200,000 gives 4,200, then 4.2, ceil
                        // 5, so 5,000.
                        depositmustis = (int) Math.ceil(aangs) * 1000;
                    }

                    if (productid.equals("001.0003") || productid.equals("001.0005")) {
                        tows = depositmustis + tiga;
                    } else {
                        tows = depositmustis;
                    }
                    Log.e("stelah cair", String.valueOf(tows));
                }
                String wj1 = "002.0001";
                ContentValues wjbw = new ContentValues();
                wjbw.put("depositmust", tows); wjbw.put("deposit", tows);
                // This only updates an existing 002.0001 row dated fDate. If there is none,
                // nothing is written.
                database_mdismo.update("dailysaving", wjbw, " clientid  = ? and  productid  = ? and  date(tanggal)  = ? ", new String[] {clientid_detil,wj1,fDate});

                Integer bunga = 0;
                // One percent, rounded down: 2,500,000 gives 25,000. It is used for SPE only.
                pens = loanamounts * 1/100;

                if(productid.equals("001.0005") || productid.equals("001.0006") || productid.equals("001.0007") || productid.equals("001.0008")){
                    // produk ini tidak mendapat simpanan SPE
                }else {
                    // SPE is set up only on the first loan. An empty spe means the join found no
                    // 002.0004 account, so a new row is inserted. Otherwise today's row is
                    // updated.
                    if(pinjke == 1) {
                        if (spe.equals("")) {
                            // This is a positional insert, so the value list has to match the
                            // dailysaving column order. reset_cair deletes this row by its account
                            // number, "SPE-" plus the client id.
                            String isi = "insert into dailysaving values (?, ?, ?, ?, ?, ?, '0', '0', ?, ?, '0', '0', '1', '1', '002.0004', '37','')";
                            database_mdismo.execSQL(isi, new Object[] {fDate, clientid_detil, "SPE-" + clientid_detil, cabang_agt, center_agt, group_agt, String.valueOf(pens), String.valueOf(pens)});

                        } else {
                            //update
                            String wj = "002.0004";
                            ContentValues wjb = new ContentValues();
                            wjb.put("depositmust", pens);
                            wjb.put("deposit", pens);
                            database_mdismo.update("dailysaving", wjb, " clientid = ? and productid = ? and date(tanggal) = ?  ", new String[] {clientid_detil, wj, fDate});

                        }
                    } else {
                        //kalau nilai bukan dari top up baru
                        if(!jtp.equals("2")){
                            //update
                            ContentValues wjb = new ContentValues();
                            wjb.put("depositmust", pens);
                            wjb.put("deposit", pens);
                            // For later loans only today's existing SPE row is updated, and only
                            // when jenistopup is not "2".
                            database_mdismo.update("dailysaving", wjb, " clientid = ? and productid = '002.0004' and date(tanggal) = ?  ", new String[] {clientid_detil, fDate});
                        }
                    }
                }

                //cek topup, insert dnr
                if(!jtp.equals("2")) {
                    // DNR rate is 1% for 001.0008 with an old loan number, 2% for other 001.0008
                    // and all 001.0005, and 1% for every other product. No dnr row is written when
                    // jenistopup is "2".
                    if (productid.equals("001.0008") || productid.equals("001.0005")) {
                        if (productid.equals("001.0008") && !loanlama.equals("")) {
                            dnrs = loanamounts * 1 / 100;
                            bunga = 1;
                        } else {
                            dnrs = loanamounts * 2 / 100;
                            bunga = 2;
                        }
                    } else {
                        dnrs = loanamounts * 1 / 100;
                        bunga = 1;
                    }
                    String idn = "insert into dnr values (?, ?, ?, ?, ?, ?, ?)";
                    database_mdismo.execSQL(idn, new Object[] {cabang_agt, center_agt, fDate, clientid_detil, loanno, String.valueOf(dnrs), nik});
                }
                if(kas.equals("kas")){
                    // ke holds the center and loan holds the client id. reset_cair deletes this
                    // row by these same values, so both places must change together.
                    String isd = "insert into droping (nik, cabang, center, tanggal, dari, jumlah , ke, disburse, loan) " +
                            "values (?, "+
                            "?, " +
                            "?, " +
                            "?, " +
                            "'Kas', " +
                            "?, " +
                            "?, " +
                            "'yes', " +
                            "?)";
                    database_mdismo.execSQL(isd, new Object[] {nik, cabang_agt, center_agt, fDate, String.valueOf(loanamounts), center_agt, clientid_detil});
                }

                ContentValues cva = new ContentValues();
                cva.put("cair", "sudah"); cva.put("lat", getLat());
                cva.put("long", getLong());
                // The disbursement is marked done with the current location only after all saving
                // rows are written.
                database_mdismo.update("disburse", cva, " loanno = ?", new String[] {loanno});

                //hitung pencairan
                Integer todap = total_dapat();
                terima_tv.setText(getFormatedAmount(todap));

                database_mdismo.close();
                // status_cair is left unchanged when jenistopup is "2".
                if(!jtp.equals("2")) {
                    preferences.edit().putString("status_cair", "cair").apply();
                }
                load_pencairan();
    }

    // pembatalan pencairan oleh AO
    private void batal_cair(String loanno, String alasan){
        // Marks the disbursement cancelled with the given reason. No saving, dnr or droping rows
        // are touched here.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            ContentValues cvp = new ContentValues();
            cvp.put("cair", "batal"); cvp.put("alasan", alasan);
            database_mdismo.update("disburse", cvp, " loanno = ?", new String[] {loanno});

        String delfp = "delete from foto_pencairan where id = ?";
        String dellp = "delete from lokasi_pencairan where id = ?";
        // Photo and location rows are keyed by the client id, not the loan number, so all of the
        // client's rows go.
        database_mdismo.execSQL(delfp, new Object[] {clientid_detil});
        database_mdismo.execSQL(dellp, new Object[] {clientid_detil});
        database_mdismo.close();

        preferences.edit().putString("status_cair", "batal").apply();
        load_pencairan();


    }
    // pembatalan pelunasan oleh AO
    private void batal_lunas(String clientidlunas, String loanlama){
        Cursor cek;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        cek  = database_mdismo.rawQuery("select clientid from keluar where clientid = ? limit 1",new String[] {clientidlunas});
        // A repayment can be undone only while the client has no row in keluar.
        if(cek.getCount()==0){
            // hapus data pelunasan
            String del = "delete from pelunasan where clientid = ? and loanno = ?";
            database_mdismo.execSQL(del, new Object[] {clientidlunas, loanlama});

            // update active nya di mdloan
            ContentValues cvp = new ContentValues();
            // Status 8 with TermDate "0000-00-00" marks the loan active again. mdloan and
            // mdloan_all are updated alike.
            cvp.put("TermDate", "0000-00-00");
            cvp.put("Status", "8");
            database_mdismo.update("mdloan", cvp, " ClientID = ? and loanno = ? ", new String[] {clientidlunas, loanlama});
            // update active nya di mdloan_all
            ContentValues cvpa = new ContentValues();
            cvpa.put("TermDate", "0000-00-00");
            cvpa.put("Status", "8");
            database_mdismo.update("mdloan_all", cvpa, " ClientID = ? and loanno = ? ", new String[] {clientidlunas, loanlama});

            // update par nya di client
            ContentValues cvs = new ContentValues();
            cvs.put("par", "yes");
            // par goes back from "pernah" to "yes". This uses clientid_detil, not the
            // clientidlunas argument.
            database_mdismo.update("client", cvs, " clientid  = ? AND par = ? ", new String[]{clientid_detil,"pernah"});
            // update par nya di client_all
            ContentValues cvsa = new ContentValues();
            cvsa.put("par", "yes");
            database_mdismo.update("client_all", cvsa, " clientid  = ? AND par = ? ", new String[]{clientid_detil,"pernah"});
            snackBarIconSuccess("Pelunasan Ibu "+clientname_detil+" Sudah Dihapus");
            database_mdismo.close();

            Integer todap = total_dapat();
            terima_tv.setText(getFormatedAmount(todap));
            load_pencairan();

            // untuk waktu refresh halaman ini
            int delayMillis = 3000;
            // The activity is recreated 3 seconds later so the page reloads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run(){
                    agt.this.recreate();
                }
            }, delayMillis);

        }else{
            snackBarIconError("Maaf Ibu "+clientid_detil+" Sudah Dikeluarkan");
            database_mdismo.close();
            load_pencairan();
        }
        cek.close();
    }

    // pembatalan seluruh pencairan dan pelunasan oleh AO
    private void reset_cair(){
        // Undoes today's disbursement for the client. It zeroes the 002.0001 and 002.0004 rows and
        // deletes the SPE row, dnr, droping, photos, locations and trx for fDate. It also deletes
        // all pelunasan and sets every mdloan row of the client back to active.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

                    //1. Nilai batal_simpanan dari dailysaving
                    ContentValues cvr = new ContentValues();
                    cvr.put("depositmust", "0");
                    cvr.put("deposit", "0");
                    database_mdismo.update("dailysaving", cvr, " clientid = ? and productid = '002.0001' and date(tanggal) = ? ", new String[] {clientid_detil, fDate});
                    ContentValues cvt = new ContentValues();
                    cvt.put("depositmust", "0");
                    cvt.put("deposit", "0");
                    database_mdismo.update("dailysaving", cvt, " clientid = ? and productid = '002.0004' and date(tanggal) = ? ", new String[] {clientid_detil, fDate});
                    String dww = "delete from dailysaving where accountno = ? and date(tanggal) = ?";
                    String dnw = "delete from dnr where clientid = ?  ";
                    String dro = "delete from droping where tanggal = ? and cabang = ? and ke = ? and dari = 'Kas' and disburse = 'yes' and loan = ? ";

                    database_mdismo.execSQL(dww, new Object[] {"SPE-" + clientid_detil, fDate});
                    // Deletes the client's dnr rows for every date, not only fDate.
                    database_mdismo.execSQL(dnw, new Object[] {clientid_detil});
                    // Matches the droping row written in simpan_cair: ke is the center and loan is
                    // the client id.
                    database_mdismo.execSQL(dro, new Object[] {fDate, cabang_agt, center_agt, clientid_detil});

                    String delfp = "delete from foto_pencairan where id = ?";
                    String dellp = "delete from lokasi_pencairan where id = ?";
                    database_mdismo.execSQL(delfp, new Object[] {clientid_detil});
                    database_mdismo.execSQL(dellp, new Object[] {clientid_detil});

                    //2. Nilai batal_simpanan dari trx
                    String dws = "delete from trx where clientid = ? and tgl = ?";


                   //3. Reset Status Cair disburse
                    ContentValues cvg = new ContentValues();
                    cvg.put("cair", "no"); cvg.put("alasan", "");
                    database_mdismo.update("disburse", cvg, "  clientid = ? ", new String[] {clientid_detil});
                    database_mdismo.execSQL(dws, new Object[] {clientid_detil, fDate});

                    //4. data pelunasan
                    String del = "delete from pelunasan where clientid = ?";
                    database_mdismo.execSQL(del, new Object[] {clientid_detil});

                   //5. update active nya di mdloan
                    ContentValues cvp = new ContentValues();
                    cvp.put("TermDate", "0000-00-00");
                    cvp.put("Status", "8");
                    database_mdismo.update("mdloan", cvp, " ClientID = ? ", new String[] {clientid_detil});

         database_mdismo.close();
                    load_pencairan();
                    // Starts this screen again with the same extras so it shows the reset state.
                    Intent btc = new Intent(agt.this, agt.class);
        btc.putExtra("clientid_detil", clientid_detil);
        btc.putExtra("clientname_detil", clientname_detil);
        btc.putExtra("cabang_agt", cabang_agt);
        btc.putExtra("center_agt", center_agt);
        btc.putExtra("group_agt", group_agt);
        btc.putExtra("totc", tot_c);
        btc.putExtra("joindate", joindate_agt);
        btc.putExtra("ktp", ktp_agt);
        btc.putExtra("phone", hp_agt);
        startActivity(btc);

    }
    private void simpan_auto_pascair(Integer harus_bayar_auto, Integer jumlah_bayar_auto){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String auto_jenis="", auto_idtrx="", auto_accountno="", auto_jenis_simpanan="", auto_nama_simpanan="";
        Integer auto_jumlah_bayar=0, auto_urutan=0, sisa=0;
    // Runs only when the amount paid covers the amount due. Only WAJIB, PENSIUN and POKOK entries
    // are read, and each is paid its listed amount.
    if (jumlah_bayar_auto >= harus_bayar_auto){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor kul  = database_mdismo.rawQuery("SELECT jenis,jumlah_bayar,idtrx,accountno,urutan,jenis_simpanan,nama_simpanan FROM auto_bayar_simpanan where jenis_simpanan in ('WAJIB', 'PENSIUN','POKOK')",null);
        while (kul.moveToNext()) {
            auto_jenis = kul.getString(0);
            auto_jumlah_bayar = kul.getInt(1);
            auto_idtrx = kul.getString(2);
            auto_accountno = kul.getString(3);
            auto_urutan = kul.getInt(4);
            auto_jenis_simpanan = kul.getString(5);
            auto_nama_simpanan = kul.getString(6);
            if (jumlah_bayar_auto >= harus_bayar_auto){ sisa = jumlah_bayar_auto - harus_bayar_auto; }
            if (auto_jenis_simpanan.equals("SUKARELA")){
                simpan_simpanan(auto_jenis, sisa, auto_idtrx, auto_accountno , auto_urutan, auto_jenis_simpanan,auto_nama_simpanan);
            }else{
                simpan_simpanan(auto_jenis, auto_jumlah_bayar, auto_idtrx, auto_accountno, auto_urutan, auto_jenis_simpanan,auto_nama_simpanan);
            }
        }
        kul.close();
        database_mdismo.close();
        load_pencairan();
        snackBarIconSuccess("Pembayaran Otomatis Ibu "+clientname_detil+" Berhasil");
    }else{
        database_mdismo.close();
        snackBarIconError("Maaf, Jumlah pembayaran kurang dari seharusnya");
    }

    }

    private void simpan_auto(Integer harus_bayar_auto, Integer jumlah_bayar_auto){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String auto_jenis="", auto_idtrx="", auto_loanno="", auto_accountno="", auto_jenis_simpanan="", auto_nama_simpanan="", auto_urutan_cicilan="";
        Integer auto_jumlah_bayar=0, auto_sisa_bayar=0, auto_urutan=0, sisa=0;
        // Runs only when the amount paid covers the amount due. Instalments from
        // auto_bayar_cicilan are paid first, then savings.
        if (jumlah_bayar_auto >= harus_bayar_auto){
            Cursor kel = database_mdismo.rawQuery("select jumlah_bayar, sisa_bayar, idtrx, loanno, urutan from auto_bayar_cicilan",null);
            while (kel.moveToNext()) {
                auto_jumlah_bayar = kel.getInt(0);
                auto_sisa_bayar = kel.getInt(1);
                auto_idtrx = kel.getString(2);
                auto_loanno = kel.getString(3);
                auto_urutan_cicilan = kel.getString(4);
                simpan_cicilan(auto_jumlah_bayar,auto_sisa_bayar,auto_idtrx, auto_loanno, auto_urutan_cicilan, -1,-1,0);
            }
            kel.close();
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor kul  = database_mdismo.rawQuery("SELECT jenis,jumlah_bayar,idtrx,accountno,urutan,jenis_simpanan,nama_simpanan FROM auto_bayar_simpanan",null);
        while (kul.moveToNext()) {
            auto_jenis = kul.getString(0);
            auto_jumlah_bayar = kul.getInt(1);
            auto_idtrx = kul.getString(2);
            auto_accountno = kul.getString(3);
            auto_urutan = kul.getInt(4);
            auto_jenis_simpanan = kul.getString(5);
            auto_nama_simpanan = kul.getString(6);

            if (jumlah_bayar_auto >= harus_bayar_auto){sisa = jumlah_bayar_auto - harus_bayar_auto;}
            // SUKARELA gets whatever exceeds the amount due, e.g. due 150,000 and paid 200,000
            // gives 50,000. Other savings get their listed amount.
            if (auto_jenis_simpanan.equals("SUKARELA")){
                simpan_simpanan(auto_jenis, sisa, auto_idtrx, auto_accountno , auto_urutan, auto_jenis_simpanan,auto_nama_simpanan);
            }else{
                simpan_simpanan(auto_jenis, auto_jumlah_bayar, auto_idtrx, auto_accountno, auto_urutan, auto_jenis_simpanan,auto_nama_simpanan);
            }
        }
        kul.close();
        database_mdismo.close();
        load_pencairan();
        snackBarIconSuccess("Pembayaran Otomatis Ibu "+clientname_detil+" Berhasil");

        }else{
            database_mdismo.close();
            snackBarIconError("Maaf, Jumlah pembayaran kurang dari seharusnya");
        }
    }
}
