package id.co.ixvonex.mdismotraining;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import id.co.ixvonex.mdismotraining.model.ListAgtCair;
import id.co.ixvonex.mdismotraining.model.ListPinjaman;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class agt extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {

    LocationRequest locationRequest;

    String DB_NAME="md.db";

    List<ListPinjaman> items ;
    List<ListAgtCair> itemcair ;

    private AdapterListPinjaman mAdapter;
    private AdapterListAgtCair mAdapter3;

    private RecyclerView recyclerView, recyclerViewCair;

    private SharedPreferences preferences;

    String cabang_agt, center_agt, nama, clientid_detil, clientname_detil, fDate, nowDate;

    SQLiteDatabase database_mdismo;
    String sudah = "";

    @SuppressLint("MissingPermission")
    public void map() {
        FusedLocationProviderClient mFusedLocation  = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                // getLastLocation can give null when the device has no cached fix. The coordinates
                // are then cleared and the user is asked to turn on GPS.
                if (location != null) {
                    String sLats, sLongs;

                    // Mock locations are rejected. The stored coordinates are cleared, so no fake
                    // position is kept.
                    boolean isMockLocation = location.isFromMockProvider();
                    if (!isMockLocation) {
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();
                        sLats = String.valueOf(Lat);
                        sLongs = String.valueOf(Long);
                        setLat(sLats);
                        setLong(sLongs);

                    } else {
                        sLats = "";
                        sLongs = "";
                        setLat(sLats);
                        setLong(sLongs);
                        buildLocationRequest();
                        snackBarIconError("Maaf, Anda menggunakan fake gps");
                    }

                } else {
                    String sLats = "", sLongs = "";
                    setLat(sLats);
                    setLong(sLongs);
                    buildLocationRequest();
                    snackBarIconError("Tolong Aktifkan GPS Anda");
                }

            }
        });

    }

    /**
     * Only configures the request: high accuracy, a 5 s interval, 3 s at the fastest, and updates
     * only after 10 m of movement.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setSmallestDisplacement(10f);
    }

    private void dialog_info () {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView title = (TextView) dialog.findViewById(R.id.title_info);
        title.setText("info");

        TextView isi = (TextView) dialog.findViewById(R.id.content_info);
        isi.setText("Mohon maaf, modul ini masih dalam tahap pengembangan");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton bt_close = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The size is applied after show() so the dialog window uses WRAP_CONTENT instead of its
        // default width.
        dialog.getWindow().setAttributes(lp);
    }

    private String getFormatedAmount(int amount){
        // Locale.US fixes the grouping separator to a comma whatever the device locale, so 1500000
        // becomes "1,500,000".
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    private void load_pencairan() {
        database_mdismo=openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // Cleared before refilling so that repeated loads do not append duplicate rows.
        itemcair.clear();

        Integer dnr = 0, huph;
        huph = 0;

        Button ajub = (Button) findViewById(R.id.ajub);
        Button cairb = (Button) findViewById(R.id.cairb);
        Button resetcairb = (Button) findViewById(R.id.resetcairb);

        // This checks for a disbursement scheduled on fDate for this client. With none, the
        // disbursement section is hidden and only the loan list is loaded.
        Cursor res = database_mdismo.rawQuery("select a.clientid from disburse a inner join center b on a.BranchCode = b.BranchCode and a.centerid = b.centerid inner join client c on a.branchcode = c.BranchCode and a.centerid = c.CenterID and a.clientid = c.clientid where disbdate = ? and c.clientid = ?", new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});
        if (res.getCount()>0) {

            ajub.setVisibility(View.GONE);
            findViewById(R.id.fotodanttdpencairan).setVisibility(View.VISIBLE);

            String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1  , ifnull(kode_file_ttd_saksi1, ''), ifnull(nama_saksi1, ''), ifnull(kode_file_ttd_saksi2,''), ifnull(nama_saksi2,'') from foto_pencairan where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid_detil)});

            String kode_file_foto_pencairan = "", ttd1 = "", kode_file_ttd_saksi1 = "", kode_file_ttd_saksi2 = "", nama_saksi1 = "", nama_saksi2 = "";

            // If several rows share the id, the last one wins. If there is no row, every field
            // stays empty and the status becomes "belum".
            while (rescekf.moveToNext()) {

                kode_file_foto_pencairan = rescekf.getString(0);
                ttd1 = rescekf.getString(1);
                kode_file_ttd_saksi1 = rescekf.getString(2);
                nama_saksi1 = rescekf.getString(3);
                kode_file_ttd_saksi2 = rescekf.getString(4);
                nama_saksi2 = rescekf.getString(5);

            }

            // The status is "sudah" only when the photo, the client's signature and both witness
            // signatures are all present. Witness names are not checked.
            if (kode_file_foto_pencairan.equals("") || ttd1.equals("") || kode_file_ttd_saksi1.equals("") || kode_file_ttd_saksi2.equals("") ) {
                sudah = "belum";

            } else {
                sudah = "sudah";

            }

            // Each of the four flags is written on both branches, so a flag left over from an
            // earlier client is cleared when this client lacks the item.
            if (!kode_file_foto_pencairan.equals("")) {
                String originalDataDatang = Tools.decompressString(kode_file_foto_pencairan);
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
                ImageView img_agt = (ImageView) findViewById(R.id.img_fotoagt);
                img_agt.setImageBitmap(decodedBitmapdatang);

                TextView text_fotoa = (TextView) findViewById(R.id.txt_ambilfoto);
                text_fotoa.setText(clientname_detil);

                preferences.edit().putString("foto_anggota_pencairan", "ada").apply();
            } else {
                preferences.edit().putString("foto_anggota_pencairan", "").apply();

            }

            if (!ttd1.equals("")) {
                TextView text_ttd = (TextView) findViewById(R.id.text_ttd1);
                text_ttd.setText(clientname_detil);

                String originalDataDatang = Tools.decompressString(ttd1);
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
                ImageView img_agt = (ImageView) findViewById(R.id.foto_ttd1);
                img_agt.setImageBitmap(decodedBitmapdatang);
                preferences.edit().putString("foto_ttd1", "ada").apply();
            } else {
                preferences.edit().putString("foto_ttd1", "").apply();

            }

            if (!kode_file_ttd_saksi1.equals("")) {
                TextView text_ttd_saksi1 = (TextView) findViewById(R.id.text_ttd_saksi1);
                text_ttd_saksi1.setText(nama_saksi1);

                String originalDataDatang = Tools.decompressString(kode_file_ttd_saksi1);
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
                ImageView img_agt = (ImageView) findViewById(R.id.foto_ttd_saksi1);
                img_agt.setImageBitmap(decodedBitmapdatang);
                preferences.edit().putString("foto_ttd_saksi1", "ada").apply();
            } else {
                preferences.edit().putString("foto_ttd_saksi1", "").apply();

            }

            if (!kode_file_ttd_saksi2.equals("")) {
                TextView text_ttd_saksi2 = (TextView) findViewById(R.id.text_ttd_saksi2);
                text_ttd_saksi2.setText(nama_saksi2);

                String originalDataDatang = Tools.decompressString(kode_file_ttd_saksi2);
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
                ImageView img_agt = (ImageView) findViewById(R.id.foto_ttd_saksi2);
                img_agt.setImageBitmap(decodedBitmapdatang);
                preferences.edit().putString("foto_ttd_saksi2", "ada").apply();
            } else {
                preferences.edit().putString("foto_ttd_saksi2", "").apply();

            }

            // The left join to mdloan only matches top-up loans with status 4 and a non-empty
            // top-up number. With no match, jenistopup is '-'.
            Cursor car = database_mdismo.rawQuery("select a.centerid, a.clientid, a.clientname, a.loanamount , a.loan_lama, a.period, a.pinjke, phone, a.cair, a.alasan, a.loanno, a.productid, a.productname,  ifnull(aa.jenistopup,'-') as jenistopup from disburse a LEFT JOIN mdloan aa ON a.loan_lama=aa.TopUpLoanNo and aa.topuploanno != '' and aa.status = 4 inner join center b on a.BranchCode = b.BranchCode and a.centerid = b.centerid inner join client c on a.branchcode = c.BranchCode and a.centerid = c.CenterID and a.clientid = c.clientid where a.disbdate = ? and c.clientid = ? ", new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});
            while (car.moveToNext()) {

                Integer loan_amount = car.getInt(3);
                String loanlama = car.getString(4);
                String periode = car.getString(5);
                String tgl_bayar = car.getString(6);

                String cair = car.getString(8);
                String alasan = car.getString(9);
                String loan_no = car.getString(10);
                String productid = car.getString(11);
                String productname = car.getString(12);
                String jenistopup = car.getString(13);

                Integer batas_pengembalian = Integer.parseInt(tgl_bayar);

                Cursor cdn = database_mdismo.rawQuery("SELECT ifnull(dnr,0) FROM dnr where loanno = ?", new String[]{String.valueOf(loan_no)});
                while (cdn.moveToNext()){
                    dnr = cdn.getInt(0);
                }
                Integer p_dnr;
                if (dnr>0){
                    // Integer division truncates at both steps. For example, a loan of 1,000,000
                    // with dnr 300,000 gives 1,000,000 / 300,000 = 3, then 100 / 3 = 33 percent.
                    p_dnr=100/(loan_amount/dnr);
                } else {
                    p_dnr = 0;
                }

                itemcair.add(new ListAgtCair(loan_amount, loanlama, periode, tgl_bayar, cair, alasan, loan_no, productid, productname, dnr, p_dnr, jenistopup));

            }
            car.close();



            mAdapter3 = new AdapterListAgtCair(agt.this, itemcair, 0);
            recyclerViewCair.setAdapter(mAdapter3);

            mAdapter3.setOnItemClickListener(new AdapterListAgtCair.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListAgtCair obj, int position) {

                    // Only entries not yet disbursed open the disbursement prompt. Rows already
                    // decided do nothing when tapped.
                    if (obj.cair.equals("no")) {
                        tanya_cair(obj.loan_no);
                    }

                }
            });

            Cursor clo = database_mdismo.rawQuery("select sum(loanamount) from disburse where disbdate = ? and clientid = ? and cair = 'no' ", new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});
            Cursor clot = database_mdismo.rawQuery("select sum(loanamount) from disburse where disbdate = ? and clientid = ? and cair = 'sudah' ", new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});
            Integer todi = 0, toti = 0;

            ImageView bayarall = (ImageView) findViewById(R.id.autobayar);
            ImageView bayarnoll = (ImageView) findViewById(R.id.autonol);

            while (clo.moveToNext()) {
                todi = clo.getInt(0);

            }

            while (clot.moveToNext()) {
                toti = clot.getInt(0);

            }

            clo.close();


            // A total of zero means no disbursement for today is still marked "no". Only then is
            // the reset button shown, are the auto-pay buttons enabled and are the loans loaded.
            // Otherwise the loan list is left as it is and auto-pay stays disabled.
            if (todi == 0) {

                cairb.setVisibility(View.GONE);
                resetcairb.setVisibility(View.VISIBLE);

                bayarall.setEnabled(true);
                bayarnoll.setEnabled(true);

                // The photo and signature section is shown only if at least one loan has actually
                // been disbursed ("sudah").
                if (toti>0) {
                    findViewById(R.id.fotodanttdpencairan).setVisibility(View.VISIBLE);

                } else {
                    findViewById(R.id.fotodanttdpencairan).setVisibility(View.GONE);

                }

                // Close before calling load_pinjaman, because it opens the database again into the
                // same field and closes it. Without this, the handle opened here would be
                // overwritten and never closed.
                database_mdismo.close();
                load_pinjaman();


            } else {

                database_mdismo.close();
                resetcairb.setVisibility(View.GONE);

                bayarall.setEnabled(false);
                bayarnoll.setEnabled(false);

            }




        } else {

            ImageButton fotopenc = (ImageButton)findViewById(R.id.titiktiga);
            fotopenc.setVisibility(View.GONE);
            ajub.setVisibility(View.VISIBLE);

            cairb.setVisibility(View.GONE);

            database_mdismo.close();

            load_pinjaman();

        }
        res.close();
    }

    private void load_pinjaman() {

        database_mdismo=openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // Cleared before refilling so that repeated loads do not append duplicate rows.
        items.clear();

        // auto_bayar_cicilan is rebuilt from scratch on every load, so rows from an earlier load
        // or another client never stay behind.
        database_mdismo.execSQL("delete from auto_bayar_cicilan");

        Integer urutan = 0, totb = 0, principaldue = 0, nishbahdue = 0,
                pokoks = 0, totalbayarpinjaman = 0, ldn = 0;

        // Set to 1 only when dailyloan has at least one row for this client.
        Integer adapinjaman = 0;

        Cursor res = database_mdismo.rawQuery("select loanno from dailyloan where clientid = ?", new String[]{String.valueOf(clientid_detil)});
        if (res.getCount()>0){

            ImageButton fotopenc = (ImageButton) findViewById(R.id.titiktiga);
            fotopenc.setVisibility(View.VISIBLE);

            adapinjaman = 1;

            String loanno = "", loanbaru = "", productid = "", productname = "", cicke = "",
                    cicre = "", pinjke = "", rate = "", period = "", loansts = "";

            // The left joins keep loans that have no replacement disbursement or settlement. In
            // that case cair reads '' and lunas reads 0.
            String quer = "SELECT b.clientid,b.clientname,c.loanno,e.loanno AS loan_baru, e.pokok,d.productid,d.productname,c.cicilanke,c.cicilankereal,c.pinjamanke,c.loanamount, c.osprincipal,c.principaldue,c.nishbahdue,c.principalcur,c.nishbahcur,a.centerid,a.centername, b.groupid,c.rate,c.period, ifnull(e.cair,'') as cair, ifnull(f.pokok + f.nisbah,0) as lunas, c.osnishbah " +
                    "FROM center a INNER JOIN client b ON a.centerid=b.centerid " +
                    "INNER JOIN dailyloan c ON b.clientid=c.clientid " +
                    "INNER JOIN productloan d ON d.productid=c.productid " +
                    "LEFT JOIN disburse e ON e.loan_lama=c.loanno " +
                    "left join pelunasan f on c.loanno = f.loanno " +
                    " WHERE a.branchcode = ? AND a.centerid = ? AND b.clientid=? ";

            Cursor resp = database_mdismo.rawQuery(quer, new String[]{String.valueOf(cabang_agt), String.valueOf(center_agt), String.valueOf(clientid_detil)});
            // The order starts at 1 and follows the query's row order. It is stored with each
            // auto-payment row.
            urutan = 1;

            Integer ptokotdue = 0, pnishbahtdue = 0, osmarginn;

            Log.e("quer",quer);

            while (resp.moveToNext()){

                loanno = resp.getString(2);
                loanbaru = resp.getString(3);
                pokoks = resp.getInt(4);
                productid = resp.getString(5);
                productname = resp.getString(6);
                cicke = resp.getString(7);
                cicre = resp.getString(8);
                pinjke = resp.getString(9);
                totalbayarpinjaman = resp.getInt(10);
                totb = resp.getInt(11);
                principaldue = resp.getInt(12);
                nishbahdue = resp.getInt(13);
                ptokotdue = resp.getInt(14);
                pnishbahtdue = resp.getInt(15);
                rate = resp.getString(19);
                period = resp.getString(20);
                loansts = resp.getString(21);
                ldn = resp.getInt(22);
                osmarginn = resp.getInt(23);

                String agc = clientid_detil.replace("/","-");
                String prdid = productid.replace(".","");

                // This id is the key for the lookup in trx below and is also stored in
                // auto_bayar_cicilan, so both depend on this exact format. Slashes in the client
                // id become dashes and dots are removed from the product id.
                String idtrx = "LOAN_"+prdid+"_"+cabang_agt+"_"+center_agt+"_"+agc+"_"+nowDate;
                // The installment due today is the current principal plus the current margin,
                // taken from columns 14 and 15 (principalcur, nishbahcur), not from the due
                // columns.
                Integer totbs = ptokotdue + pnishbahtdue;
                String loan_am = getFormatedAmount(totalbayarpinjaman);
                String pinke = "Ke "+cicke+" / Ril "+cicre;
                String per = period+" Mg / "+rate+"%";
                String pin = productname+"\nKe "+pinjke;
                String pokok = getFormatedAmount(ptokotdue);
                String margin = getFormatedAmount(pnishbahtdue);
                String sisap = getFormatedAmount(totb);
                String bay = getFormatedAmount(totbs);
                Integer adatrx = 0, udahbayar = 0, xbayar = 0;

                // Looks up the amount already recorded today for this transaction id. No row
                // leaves udahbayar at 0.
                Cursor slt = database_mdismo.rawQuery("select ifnull(value,0) as value from trx where id = ? and tgl = ?", new String[]{idtrx, String.valueOf(nowDate)});
                while (slt.moveToNext()) {
                    udahbayar = slt.getInt(0);
                }

                slt.close();

                String nibay;

                if (udahbayar>0) {
                    adatrx = 1;
                    // Counts how many whole installments today's recorded payment covers. For
                    // example, 150,000 paid against an installment of 50,000 gives 3, and any
                    // remainder is dropped.
                    xbayar = udahbayar /totbs;
                    nibay = getFormatedAmount(udahbayar);
                } else {
                    nibay = getFormatedAmount(0);
                }

                //kalau sudah cair dan ada pinjaman baru, jumlah bayar diganti dengan pokok pinjaman baru
                if (loansts.equals("sudah") && loanbaru != "") {
                    totbs = pokoks;
                }

                // Only loans with no settlement amount (lunas 0) get an automatic payment row.
                if (ldn == 0) {
                    String isicito = "insert into auto_bayar_cicilan (jumlah_bayar, sisa_bayar, idtrx, loanno, urutan) values (?,?,?,?,? )";
                    database_mdismo.execSQL(isicito, new Object[]{String.valueOf(totbs), String.valueOf(totb), idtrx, String.valueOf(loanno), String.valueOf(urutan)});
                }

            items.add(new ListPinjaman(pin, loanno, loan_am, pinke, per,  "B: " + bay, "S: " + sisap, "P: " + pokok, "M: " + margin, productname, totbs, pokok, margin, urutan, totb, idtrx, adatrx, xbayar, nibay, loanbaru, pokoks, loansts, ldn, osmarginn, principaldue, nishbahdue));

            urutan = urutan + 1;

            }

            resp.close();

            mAdapter =  new AdapterListPinjaman(agt.this, items, 0);
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new AdapterListPinjaman.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListPinjaman obj, int position) {

                    // Loans with a positive settlement value only show a reminder. The payment
                    // dialog opens only for loans not settled.
                    if (obj.lunas>0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);

                        builder.setTitle("Halo "+nama);
                        builder.setMessage( obj.nama_pinjaman + " Ibu "+clientname_detil+" Sudah dilunaskan, lupa ya?");

                        builder.setNegativeButton("Oh Iya", null);
                        builder.show();
                    } else {

                        dialog_bayar_cicilan(obj.nama_pinjaman, clientname_detil, obj.loanno, obj.loanamount, obj.cicilan, obj.pokok_asli, obj.margin_asli, obj.urutan, obj.sisabay, obj.idtrx, obj.loanbaru, obj.pokoksisa, obj.cair_status, obj.osnishbah, obj.pd, obj.nb);

                    }
                }
            });

        } else {

            ImageButton fotopenc2 = (ImageButton) findViewById(R.id.titiktiga2);
            fotopenc2.setVisibility(View.GONE);

            recyclerView.setVisibility(View.GONE);
        }
        res.close();

        database_mdismo.close();

        // totalbayarpinjaman holds the loan amount of the last row read, or 0 when the client has
        // no loans.
        load_simpanan(adapinjaman, totalbayarpinjaman);
    }


}
