package id.co.ixvonex.mdismotraining;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import id.co.ixvonex.mdismotraining.model.ListSimpananAll;
import java.util.List;
import java.util.Locale;

// This section of the activity covers how member applications (pengajuan) are
// checked and created, the totals of household income and expenses, and the
// loading of member savings into a list. It uses these members declared
// elsewhere in the class:
//   private void load_pengajuan()
//   public boolean adaInternet()
//   private String getFormatedAmount(int amount)
public class agt_detil extends AppCompatActivity {
    private CustomDialog dialog;

    private RecyclerView recyclerView2;
    private AdapterListSimpanan_all mAdapter2;
    private View parent_view;
    private SharedPreferences preferences;
    SQLiteDatabase database_mdismo;
    List<ListSimpananAll> itemsim;
    String DB_NAME = "md.db", nik_st, nama_st, clientid, centerid, groupid, kode_cabang, client_par, id_anggota,
            nama_anggota, saldo_wajib, saldo_sukarela, saldo_pensiun, saldo_raya, total_simp,
            stskawin, namapasangan, jml_family, address, center_anggota, group_anggota, id_pengajuan, harikemarins, phone,
            clientname, nowDate;
    //widget Pendapatan
    EditText et_totalpendapatanrumahtangga, et_totalbiayarumahtangga, et_pendapatanbersih,
            et_kemampuanbayar, et_kemampuanbayarminggu;
    Integer pendapatan_suami, pendapatan_istri, pendapatan_lain, biaya_rt,  biaya_pendidikan, biaya_lain,
            biaya_angsuran_ixvonex, biaya_angsuran_lain ;

    /**
     * There are three paths. If a capres application already exists, an existing TOPUP KHUSUS
     * opens the form directly; any other type must first pass the completeness check. With no
     * capres, only a client_par of "yes" may start a TOPUP KHUSUS, and everything else is refused.
     */
    private void isi_pengajuan(String nik) {
        // This call also opens database_mdismo, which the queries below rely on.
        Integer totcp = total_capres_pengajuan(kode_cabang, clientid);
        if ( totcp > 0) {
            Integer totcpk = total_capres_pengajuan_khusus();
            if (totcpk > 0 ) {
                ImageButton toform_pengajuan2 =  findViewById(R.id.tomformpeng);
                toform_pengajuan2.setVisibility(View.VISIBLE);
                load_pengajuan();
            } else {
                String id1 = "", namapinjaman = "";

                //CAPRES
                String jenispinjamancapres = "", kehadiran = "", menunggak = "", tanggungrenteng = "", dinding = "",
                        atap = "", lantai = "", kondisiasetnonpro = "", totalasetnonpro = "", adalembaga = "", catatan = "",
                        penber = "", kembay = "", kode_pengajuan = "", cek4 = "", jnsp = "";
                kode_pengajuan = preferences.getString("kode_pengajuan","");
                cek4 = "SELECT  ifnull(a.jenispinjamancapres,''),ifnull(a.kehadiran,''),ifnull(a.menunggak,''),ifnull(a.tanggungrenteng,''),ifnull(a.dinding,'') , ifnull(a.atap, ''),ifnull(a.lantai, ''), ifnull(a.kondisiasetnonpro,''), ifnull(a.totalasetnonpro, '') ,ifnull(a.adalembaga,''),ifnull(a.catatan, ''), ifnull(a.pendapatanbersih,0) AS penber,ifnull(a.kemampuanbayar,0) AS kembay  , ifnull(a.jenispinjaman, '') as jnsp FROM pengajuan a   where a.clientid = ? and id = ? and status in ('oke', 'wait', 'capres') ";
                Cursor res2 = database_mdismo.rawQuery(cek4, new String[]{String.valueOf(nik), kode_pengajuan});
                // If several rows match, the last row's values win.
                while (res2.moveToNext()) {
                    jenispinjamancapres = res2.getString(0);
                    kehadiran = res2.getString(1);
                    menunggak = res2.getString(2);
                    tanggungrenteng = res2.getString(3);
                    dinding = res2.getString(4);
                    atap = res2.getString(5);
                    lantai = res2.getString(6);
                    kondisiasetnonpro = res2.getString(7);
                    totalasetnonpro = res2.getString(8);
                    adalembaga = res2.getString(9);
                    catatan = res2.getString(10);
                    penber = res2.getString(11);
                    kembay = res2.getString(12);
                    jnsp = res2.getString(13);
                }
                res2.close();
                Log.e("liat",cek4);
                String boleh = "";
                // Every capres field must be non-empty. penber and kembay come back as "0" through
                // ifnull, so they are empty only when no row matched. Only a TOPUP KHUSUS
                // application may skip this check.
                if ( !jenispinjamancapres.equals("") &&
                        !kehadiran.equals("") &&
                        !menunggak.equals("") &&
                        !tanggungrenteng.equals("") &&
                        !dinding.equals("") &&
                        !atap.equals("") &&
                        !lantai.equals("") &&
                        !kondisiasetnonpro.equals("") &&
                        !totalasetnonpro.equals("") &&
                        !adalembaga.equals("") &&
                        !catatan.equals("") &&
                        !penber.equals("")  &&
                        !kembay.equals(""))
                {
                    boleh = "banget";
                } else {
                    if (jnsp.equals("TOPUP KHUSUS")) {
                        boleh = "banget";
                    } else {
                        boleh = "kagak";
                    }
                }

                if (boleh.equals("kagak")) {
                    dialog = new CustomDialog(this, "Mohon Maaf", "Form Capres Tidak Lengkap, Belum bisa menginput pengajuan");
                    dialog.show();
                    return;
                }

                String cek = "select ifnull(id, '') as id, ifnull(namapinjaman, 'no') as namapinjaman from pengajuan where clientid = ?  and id = ? and status in ( 'oke', 'wait', 'capres')";
                Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(nik), kode_pengajuan});
                Log.i("crp",cek);
                while (res.moveToNext()) {
                    id1 = res.getString(0);
                    namapinjaman = res.getString(1);
                }


                // namapinjaman becomes "no" only when a matching row has a null namapinjaman. With
                // no row it stays "", and the else branch reopens the stored kode_pengajuan.
                if(namapinjaman.equals("no")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Halo "+nama_st);
                    builder.setMessage("Yakin ingin menginput pengajuan Ibu " + nama_anggota + " ?");
                    // The anonymous listener needs an effectively final copy of id1.
                    String finalId;
                    finalId = id1;

                    builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            preferences.edit().putString("kode_pengajuan", finalId).apply();

                            ImageButton toform_pengajuan =  findViewById(R.id.tomformpeng);
                            load_pengajuan();
                            toform_pengajuan.setVisibility(View.VISIBLE);
                        }
                    });
                    builder.setNegativeButton("Batal", null);
                    builder.show();

                } else {
                    ImageButton toform_pengajuan2 =  findViewById(R.id.tomformpeng);
                    toform_pengajuan2.setVisibility(View.VISIBLE);
                    preferences.edit().putString("kode_pengajuan", kode_pengajuan).apply();
                    load_pengajuan();
                }
            }
        } else {
            if (client_par.equals("yes")) {
                String id1 = "", jenispinjaman = "";
                // The query already filters on TOPUP KHUSUS, so any matching row yields that type.
                // Only an empty result leads to creating a new application.
                String cek = "select ifnull(id, '-') as id, ifnull(namapinjaman, 'no') as namapinjaman, ifnull(jenispinjaman, 'no') as jenispinjaman from pengajuan where clientid = ?  and id = ? and jenispinjaman = 'TOPUP KHUSUS'  and status in ( 'oke', 'wait', 'capres')";
                // This path looks up id_pengajuan, while the capres path uses the kode_pengajuan
                // preference.
                Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(nik), String.valueOf(id_pengajuan)});
                Log.i("crp",cek);
                while (res.moveToNext()) {
                    id1 = res.getString(0);
                    jenispinjaman = res.getString(2);
                }

                // If rows were found, the values from the first loop stay in place. Otherwise the
                // defaults send the flow to the create dialog.
                if (res.getCount() > 0) {
                    while (res.moveToNext()) {
                        id1 = res.getString(0);
                        jenispinjaman = res.getString(2);
                    }
                } else {
                    id1 = "";
                    jenispinjaman = "no";
                }

                if(jenispinjaman.equals("no")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Halo "+nama_st);
                    builder.setMessage("Yakin ingin menginput pengajuan TOPUP KHUSUS Ibu " + nama_anggota + " ? \n\nForm Capres dan PPI yang sudah terbentuk akan terhapus jika mengisi pengajuan TOPUP KHUSUS" );

                    builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete removes every application of the client, including capres
                            // and PPI data, as the dialog warns. The new id is "PEN_" followed by
                            // 30 random characters.
                            String del = "delete from pengajuan where clientid = ?  ";
                            String randomString = RandomStringGenerator.generateRandomString(30);
                            String kode_pen = "PEN_"+randomString;
                            String isi = "insert into pengajuan (id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp,  saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, jenispinjaman, status, inputer_capres, nama_inputer )  values (?, ?,?,?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,'TOPUP KHUSUS', 'capres', ?, ? ) ";
                            Log.e("cekqu",isi);
                            // The preference is written before the statements run, so it already
                            // points to the new id if a later statement throws. The statements run
                            // without a transaction, so a failure partway leaves the earlier ones
                            // applied.
                            preferences.edit().putString("kode_pengajuan", kode_pen).apply();
                            String datafoto = "insert into foto_pen (id) values ('"+kode_pen+"')";
                            database_mdismo.execSQL(datafoto);
                            String datalokasi = "insert into lokasi_pen (id) values ('"+kode_pen+"')";
                            database_mdismo.execSQL(del, new Object[]{String.valueOf(clientid)});
                            // The new row is always created as type TOPUP KHUSUS with status
                            // 'capres', and it records the staff member as the inputer.
                            database_mdismo.execSQL(isi, new Object[]{kode_pen, String.valueOf(harikemarins),
                                    String.valueOf(kode_cabang), String.valueOf(center_anggota),
                                    String.valueOf(group_anggota), String.valueOf(nik), String.valueOf(nama_anggota),
                                    String.valueOf(stskawin), String.valueOf(namapasangan), String.valueOf(address),
                                    String.valueOf(jml_family), String.valueOf(phone), String.valueOf(saldo_wajib),
                                    String.valueOf(saldo_pensiun), String.valueOf(saldo_sukarela),
                                    String.valueOf(saldo_raya), String.valueOf(total_simp), String.valueOf(nik_st),
                                    String.valueOf(nama_st)});
                            database_mdismo.execSQL(datalokasi);

                            preferences.edit().putString("kode_pengajuan", kode_pen).apply();
                            ImageButton toform_pengajuan =  findViewById(R.id.tomformpeng);
                            load_pengajuan();
                            toform_pengajuan.setVisibility(View.VISIBLE);
                        }
                    });
                    builder.setNegativeButton("Batal", null);
                    builder.show();

                } else {
                    ImageButton toform_pengajuan2 =  findViewById(R.id.tomformpeng);
                    toform_pengajuan2.setVisibility(View.VISIBLE);
                    String finalId1;
                    finalId1 = id1;
                    preferences.edit().putString("kode_pengajuan", finalId1).apply();
                    load_pengajuan();
                }
            } else {
                dialog = new CustomDialog( this,"Mohon Maaf", "Belum bisa menginput pengajuan ");
                dialog.show();
            }
        }
    }

    private Integer total_capres_pengajuan_khusus() {
        database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);

        Integer total = null;
        String kode_pengajuan = preferences.getString("kode_pengajuan","");
        // count() always returns one row, so the result is never null.
        String cek = "select count(a.clientid) as total from pengajuan a inner join center_all b on a.centerid = b.centerid where   a.branchcode = ? and id = ? and jenispinjaman = 'TOPUP KHUSUS' and status in ( 'oke', 'wait', 'capres') ";
        Log.e("kodep",cek);
        Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(kode_cabang), kode_pengajuan});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        return total;
    }

    private Integer total_monitoring() {
        database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);

        Integer total = null;
        String cek = "select count(id) from monitoring where clientid = ? and sts is null or sts != 'oke' or sts = 'oke'";
        Log.e("kodepd",cek);
        Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(clientid)});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        return total;
    }

    private Integer total_capres_pengajuan(String kodec, String clientidh) {
        database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);

        Integer total = null;
        String kode_pengajuan = preferences.getString("kode_pengajuan","");
        // Only applications dated before nowDate are counted, and they must match both the branch
        // and the stored kode_pengajuan.
        String cek2a = "select count(a.clientid) as total from pengajuan a inner join center_all b on a.centerid = b.centerid  where tgl < ?  and a.branchcode = ? and id = ? and status in ( 'oke', 'wait', 'capres') ";
        Cursor res = database_mdismo.rawQuery(cek2a, new String[]{String.valueOf(nowDate), String.valueOf(kodec), kode_pengajuan});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        return total;
    }

    public void set_pemasukan_suami( String value) {
        // Integer.valueOf throws NumberFormatException on an empty or non-numeric value. Only this
        // setter triggers a recalculation; the istri and lain setters only store their value.
        String.valueOf(pendapatan_suami = Integer.valueOf(value));
        hitung_pemasukan();
    }

    public void set_pemasukan_istri( int value) {
        pendapatan_istri = value;
    }

    public void set_pemasukan_lain( int value) {
        pendapatan_lain = value;
    }

    private void hitung_pemasukan() {
        // All eight Integer fields must be set before this runs, because unboxing a null one
        // throws NullPointerException.
        Integer pemasukan_total = pendapatan_suami + pendapatan_istri + pendapatan_lain, bersih_total, mampu_total, mampuminggu;
        String pemasukan = String.valueOf(pemasukan_total);

        Integer biaya_total = biaya_rt + biaya_pendidikan + biaya_lain + biaya_angsuran_ixvonex + biaya_angsuran_lain;
        String biaya = String.valueOf(biaya_total);

        bersih_total= pemasukan_total - biaya_total;
        // Repayment capacity is 30% of net income, truncated. For example, income 6,000,000 minus
        // costs 3,500,000 gives net 2,500,000 and capacity 750,000. A negative net gives negative
        // values.
        mampu_total = bersih_total * 30 / 100;

        String bersih = String.valueOf(bersih_total);
        String mampu = String.valueOf(mampu_total);

        et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(pemasukan));
        et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(biaya));
        et_pendapatanbersih.setText(Tools.getDecimalFormattedString(bersih));
        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(mampu));
        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(mampu));
        // Weekly capacity is the monthly figure divided by 4 and truncated, so 750,000 gives
        // 187,500.
        mampuminggu = mampu_total / 4;
        et_kemampuanbayarminggu.setText(Tools.getDecimalFormattedString(String.valueOf(mampuminggu)));

        ContentValues cvr = new ContentValues();
        cvr.put("totalpendapatanrumahtangga", pemasukan);
        cvr.put("totalbiayarumahtangga", biaya);
        cvr.put("pendapatanbersih", bersih);
        cvr.put("kemampuanbayar", mampu);

    }

    private void load_simpanan() {

        // The list is cleared first so that repeated loads do not duplicate rows.
        itemsim.clear();
        String carsim, sep;

        Integer balanceavailable;
        String nodepo, productname, name, bals, balv, salbal ;
        Integer newbal, bal, swa, swad, hcp, hsep, depositmusti;

        swad= 0;
        swa = 0;
        newbal= 0;
        bal = 0;
        hcp = 0;
        hsep = 0;
        depositmusti = 0;

        CardView card = findViewById(R.id.simpananno);
        // Here only the presence of a savings row decides between showing the list and showing the
        // empty card.
        Cursor res = database_mdismo.rawQuery("select clientid as total from dailysaving_all where clientid = ?", new String[]{String.valueOf(id_anggota)});
        if (res.getCount() > 0) {

            ImageButton toform_simpanan =  findViewById(R.id.titiktiga2);
            toform_simpanan.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            // Product 002.0005 is left out, and rows are sorted by product id. urutan numbers them
            // from 1 in that order.
            carsim = "SELECT a.clientid,b.accountno,b.productid,d.productname,b.balance,b.balanceavailable,b.deposit,b.depositmust,a.clientname, a.groupid FROM client_all a INNER JOIN dailysaving_all b ON a.clientid=b.clientid   INNER JOIN productsaving d ON b.productid=d.productid WHERE a.branchcode = ? and a.centerid = ? and a.groupid = ? and  a.clientid= ? AND b.productid !='002.0005' ORDER BY b.productid"
            ;
            Cursor resp = database_mdismo.rawQuery(carsim, new String[]{String.valueOf(kode_cabang), String.valueOf(centerid), String.valueOf(groupid), String.valueOf(id_anggota)});
            Log.e("carsimp", carsim);
            Integer ccwa;
            ccwa = 0;
            Integer urutan = 1;

            while (resp.moveToNext()) {
                // swa and swad are reset on every row and never set otherwise, so deposit and
                // withdrawal show as 0. newbal, bal and ccwa also stay 0.
                swa = 0;
                swad= 0;
                String acountno = resp.getString(1);
                String productid = resp.getString(2);

                productname = resp.getString(3);
                Integer balance = resp.getInt(4);
                balanceavailable = resp.getInt(5);
                Integer depositmust = resp.getInt(7);

                // Each product id fills one saldo_* field. For 002.0001 the saldo comes from
                // balance, for the others from balanceavailable. Products not listed here keep
                // depositmusti from the previous row, or 0 on the first row.
                if (productid.equals("002.0001")) {
                    String hirc = "select ifnull(loanamount,0) as loanamount from disburse where disbdate = ? and clientid = ? and cair = 'sudah'";
                    Cursor cek = database_mdismo.rawQuery(hirc, new String[]{String.valueOf(nowDate), String.valueOf(id_anggota)});
                    while (cek.moveToNext()) {
                        hcp = cek.getInt(0);
                    }
                    // A loan disbursed on nowDate with cair 'sudah' keeps the product's own
                    // required deposit instead of the loan-based one. hcp and hsep live outside
                    // the row loop, so their values carry over to any later 002.0001 row.
                    if (hcp >= 1) {
                        depositmusti = depositmust ;
                    } else {
                        sep = "select sum(loanamount) as total from dailyloan where clientid = ? and productid in ('001.0001','001.0002')";
                        Cursor rsep = database_mdismo.rawQuery(sep, new String[]{String.valueOf(id_anggota)});
                        while (rsep.moveToNext()) {
                            hsep = rsep.getInt(0);
                        }

                        // sum() always returns one row, so a zero here means no loans in the two
                        // listed products, or a zero total. Either way the required deposit is the
                        // flat 1000.
                        if (hsep == 0) {
                            depositmusti = 1000;
                        } else {
                            // hsep / 1000 is integer division, so amounts below 1000 are dropped
                            // before rounding. The result is the loan total in millions, rounded
                            // up, times 1000. For example, 2,500,000 gives 2500 / 1000.0 = 2.5,
                            // which rounds up to 3 and yields 3000, while 1,000,999 yields exactly
                            // 1000.
                            double aang = hsep / 1000 / 1000.0;
                            Integer wajibs = (int) Math.ceil(aang) * 1000;
                            depositmusti = wajibs;
                        }
                    }

                    saldo_wajib = String.valueOf(balance);
                }
                else if (productid.equals("002.0003")) {
                    saldo_sukarela = String.valueOf(balanceavailable);
                    depositmusti = depositmust;
                }

                else if (productid.equals("002.0004")) {
                    saldo_pensiun = String.valueOf(balanceavailable);
                    depositmusti = depositmust;
                }

                else if (productid.equals("002.0007")) {
                    saldo_raya = String.valueOf(balanceavailable);
                    depositmusti = depositmust;
                }

                String agc = id_anggota;
                // productname must contain a space, or pn[1] throws
                // ArrayIndexOutOfBoundsException. For example, "Simpanan Wajib Pokok" gives name
                // "WAJIBPOKOK".
                String[] pn = productname.split(" ", 2);

                name = pn[1].replace(" ", "").toUpperCase(Locale.ROOT);

                bals = getFormatedAmount(balance);
                balv = getFormatedAmount(newbal);
                salbal = getFormatedAmount(bal);

                nodepo = getFormatedAmount(ccwa);
                String depo = getFormatedAmount(swa);
                String wd = getFormatedAmount(swad);

                itemsim.add(new ListSimpananAll(productname, acountno, bals, balv, "Real " + salbal, depo, wd, depositmusti , "Must " + getFormatedAmount (depositmusti), nodepo, "0", agc, urutan, name, swa, swad));
                urutan++;
            }



            // A new adapter is built on each load, so the click listener must be attached again
            // every time.
            mAdapter2 = new AdapterListSimpanan_all(this, itemsim, 0);
            recyclerView2.setAdapter(mAdapter2);

            mAdapter2.setOnItemClickListener(new AdapterListSimpanan_all.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListSimpananAll obj, int position) {
                    // Opening the savings detail requires a connection. Otherwise only a Snackbar
                    // is shown.
                    if ( adaInternet() == true) {
                        Intent daftar_anggota = new Intent(agt_detil.this, daftar_simpanan.class);

                        daftar_anggota.putExtra("acountno", obj.nomorsimp);
                        daftar_anggota.putExtra("clientname", clientname);
                        daftar_anggota.putExtra("productname", obj.namasimp);
                        daftar_anggota.putExtra("balance", obj.balance);
                        startActivity(daftar_anggota);
                    } else {
                        Snackbar.make(parent_view, "Device tidak terkoneksi ke internet", Snackbar.LENGTH_SHORT).show();
                    }

                }
            });


        } else {
            recyclerView2.setVisibility(View.GONE);
            card.setVisibility(View.VISIBLE);
        }


    }
}
