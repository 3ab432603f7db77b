package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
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
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

public class agt extends AppCompatActivity implements OnMapReadyCallback,PermissionsListener  {
    String lati, longi;
    private SharedPreferences preferences;

    SQLiteDatabase database_mdismo;
    String nama,nowDate,fDate,center_agt,clientid_detil,clientname_detil,par = "",cabang_agt,kode_cabang;
    private CustomDialog dialog;
    ImageView tgrtom;
    String DB_NAME = "md.db";

    // Position of the member that follows the current one in "geser", wrapping to the first
    public Integer cari_after(){
        // Uses the open connection as it stands and never opens one itself, so the caller must
        // have database_mdismo open. The count is the number of rows and serves as the last
        // position. This assumes nourut runs 1..count.
        Cursor rese = database_mdismo.rawQuery("SELECT nourut, clientid, clientname, groupid, joindate, ktp, phone from geser",null);
        Integer tore = rese.getCount();

        Integer ke = 0;
        Integer after = 0;
        while (rese.moveToNext()){
            Integer nourut = rese.getInt(0);
            String clientdi = rese.getString(1);
            String clientna = rese.getString(2);
            String groupid = rese.getString(3);
            String join = rese.getString(4);
            String ktp = rese.getString(5);
            String phone = rese.getString(6);

            // A match at the last position wraps to 1. With 5 rows, nourut 3 gives 4 and nourut 5
            // gives 1. If no row matches clientid_detil, 0 is returned.
            if(clientdi.equals(clientid_detil)){
                ke = nourut;
                if(ke.intValue() == tore.intValue()){
                    after = 1;
                }else{
                    after = ke + 1;
                }
            }
        }
        rese.close();
        return  after;
    }


    public Integer totalpelunasan(){
        Integer tos = 0;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Filters by fDate, while the other totals filter by nowDate. GROUP BY yields at most one
        // row, and with no rows tos stays 0.
        String tot = "select sum(pokok+nisbah) as total from pelunasan where clientid = ? and tgl = ? GROUP BY tgl, clientid";
        Cursor cek = database_mdismo.rawQuery(tot, new String[]{clientid_detil, fDate});
        while (cek.moveToNext()){
            tos = cek.getInt(0);
        }
        cek.close();
        database_mdismo.close();
        return tos;
    }

    /**
     * Only "depo" (sums value) and "wd" (sums withdrawal) are recognised. Unlike totaltrxsav, it
     * filters by jenis alone, not by cabang or center.
     */
    public Integer totaltrxloancl(String jenis, String word) {
        String tot = "";
        String[] args = null;
        Integer tos = 0;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        if(word.equals("depo")){
            tot = "select sum(value) as total from trx where clientid = ? and jenis = ? and tgl = ?";
            args = new String[]{clientid_detil, jenis, nowDate};
        }else if(word.equals("wd")){
         tot = "select sum(withdrawal) as total from trx where clientid = ? and jenis = ? and tgl = ?";
            args = new String[]{clientid_detil, jenis, nowDate};
        }
        Cursor cek = database_mdismo.rawQuery(tot, args);
        while (cek.moveToNext()){
            tos = cek.getInt(0);
        }
        cek.close();
        database_mdismo.close();
        return tos;
    }
    public Integer totaltrxsav(String word) {
        String tot = "";
        String[] args = null;
        Integer tos = 0;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        if(word.equals("depo")){
            // Excluding LOAN rows keeps loan payments, counted by totaltrxloancl, from being added
            // twice in total_dapat.
            tot = "select sum(value) as total from trx where cabang = ? and center = ? and clientid = ? and tgl = ? and jenis != 'LOAN'";
            args = new String[]{cabang_agt, center_agt, clientid_detil, nowDate};
        }else if(word.equals("wd")){
            tot = "select sum(withdrawal) as total from trx where cabang = ? and center = ? and clientid = ? and tgl = ? and jenis != 'LOAN'";
            args = new String[]{cabang_agt, center_agt, clientid_detil, nowDate};
        }
        Cursor cek = database_mdismo.rawQuery(tot, args);
        while (cek.moveToNext()){
            tos = cek.getInt(0);
        }
        cek.close();
        database_mdismo.close();
        return tos;
    }

    public Integer totaldnr() {
        Integer tos = 0;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String tot = "SELECT sum(dnr) as dnr FROM dnr where cab = ? and cen = ? and date(tanggal) = ? and clientid =  ? ";
        Cursor cek = database_mdismo.rawQuery(tot, new String[]{cabang_agt, center_agt, nowDate, clientid_detil});
        while (cek.moveToNext()) {
            tos = cek.getInt(0);
        }
        cek.close();
        database_mdismo.close();
        return tos;
    }

    public Integer total_dapat(){
        Integer loan_h = totaltrxloancl("LOAN","depo");
        Integer simp_h = totaltrxsav("depo");
        Integer wd_h = totaltrxsav("wd");
        Integer dnr = totaldnr();
        Integer lunas = totalpelunasan();
        Integer totom = (loan_h + simp_h) - wd_h + dnr + lunas;

        return totom;
    }

    /**
     * total is the installment count and toba is the amount for the open payment dialog. The
     * dialog's buttons read and write both.
     */
    private int total, toba;
    public void setTotal(int total) {
        this.total = total;
    }
    public void setbayar(int toba) {
        this.toba = toba;
    }
    public int getbayar() {
        return toba;
    }

    /**
     * Stored both in preferences and in the field. The getters read preferences, so preferences
     * must be set before any of these are called.
     */
    public void setLat(String latis) {
        preferences.edit().putString("lat", latis).apply();
        lati = latis;
    }
    public String getLat(){
        String lath = preferences.getString("lat", "");
        return lath;
    }
    public void setLong(String longis) {
        preferences.edit().putString("long", longis).apply();
        longi = longis;
    }
    public String getLong(){
        String longh = preferences.getString("long", "");
        return longh;
    }
    public int getTotal(){
        return total;
    }


    /**
     * The ids are tested one after another, not as else-if. Several ids share a handler, for
     * example tgrtom, tgrtext and strenteng.
     */
    public void clickAction(View view) {
        int id = view.getId();
        if (id == R.id.logob) {
            Intent btc1 = new Intent(this, MainActivity.class);
            startActivity(btc1);
        }

        if (id == R.id.ajub) {
            String pary;
            int total_clinet = total_center();

            // total_center closes the database, so it is reopened before the par lookup.
            if (total_clinet > 0) {
                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                Cursor cparyy = database_mdismo.rawQuery("select par from client where clientid = ? and par = 'yes' limit 1", new String[]{clientid_detil});
                if (cparyy.getCount() > 0) {
                    pary = "yes";
                } else {
                    pary = "tidak";
                }
                Intent daftar_anggota = new Intent(this, agt_detil.class);
                daftar_anggota.putExtra("noagt", clientid_detil);
                daftar_anggota.putExtra("namaagt", clientname_detil);
                daftar_anggota.putExtra("centeragt", center_agt);
                daftar_anggota.putExtra("par", pary);
                daftar_anggota.putExtra("id", "no");
                startActivity(daftar_anggota);
            } else {
                dialog = new CustomDialog(agt.this, "Mohon Maaf", "Anda belum mensinkron data");
                dialog.show();
            }
        }
        if (id == R.id.before) {
            cari_next("before");
        }
        if (id == R.id.after) {
            cari_next("after");
        }
        if (id == R.id.lokasitom) {
            if (adaInternet() == true) {
                cekdatad2d();
            } else {
                konfirm_koneksi();
            }
        }
        if (id == R.id.autobayar) {
            auto_bayar();
        }
        if (id == R.id.autonol) {
            auto_nol();
        }

        if (id == R.id.cairb) {
            tanya_cair_1();
        }

        if (id == R.id.resetcairb) {
            tanya_reset();
        }
        if (id == R.id.pelunasan || id == R.id.tombolpelunasan) {
            tanya_lunas();
        }

        if (id == R.id.keluart || id == R.id.keluartom) {
            tanya_keluar();
        }
        if (id == R.id.tgrtom || id == R.id.tgrtext) {
            tanya_renteng();
        }

        if (id == R.id.absentext || id == R.id.absentom) {
            tanya_absen();
        }

        if (id == R.id.strenteng) {
            tanya_renteng();
        }


        if (id == R.id.sthadir) {
            AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
            builder.setTitle("Halo " + nama);
            builder.setMessage("Mau mereset absen Ibu " + clientname_detil + " ?");
            builder.setPositiveButton("Reset Absen", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Resetting attendance stores "Hadir" with an empty second value.
                    simpan_hadir("Hadir", "");
                }
            });
            builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();

        }


    }

    private void konfirm_koneksi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama);
        builder.setMessage("Device anda belum terhubung ke internet");
        builder.setNegativeButton("Oke", null);
        builder.show();
    }

    /**
     * Only checks that an active network exists. It does not check that the internet is reachable.
     */
    public boolean adaInternet() {
        ConnectivityManager koneksi = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo aktif = koneksi.getActiveNetworkInfo();
        if (aktif == null) return false;
        return true;
    }

    /**
     * Counts the distinct centers in kode_cabang that have at least one client. COUNT always
     * returns a row, so total is never left null.
     */
    private Integer total_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE, null);
        Integer total = null;
        Cursor res = database_mdismo.rawQuery( "SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid where a.branchcode = ?",new String[]{kode_cabang});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }

        res.close();
        database_mdismo.close();


        return total;
    }
    private void dialog_bayar_cicilan(String nama_pinjaman, String nama_client, String loanno, String loanamount, Integer bayar, String pokoks, String margins, Integer urutan, Integer sisabay, String idtrx, String loanbaru, Integer pokoksisa, String cair_status, Integer osnishbah,Integer pd, Integer nb){
        final Dialog dialog = new Dialog(this);
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bayar_cicilan);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // For PAR members, a scheduled principal that differs from pd shows the harusbayar notice.
        if(par.equals("yes")){
            // Amounts arrive as comma-grouped text, so commas are stripped before parsing. For
            // example, "1,250,000" becomes 1250000.
            int tompodis = Integer.parseInt(pokoks.replace(",",""));

            if(tompodis != pd){
                dialog.findViewById(R.id.harusbayar).setVisibility(View.VISIBLE);
            }
        }
        TextView nama_pinjaman_tv = dialog.findViewById(R.id.nama_pinjaman);
        TextView nama_agt_tv = dialog.findViewById(R.id.nama_agt);
        TextView loanno_tv = dialog.findViewById(R.id.kode_pinjaman);
        TextView loanamount_tv = dialog.findViewById(R.id.jumlah_pinjaman);
        TextView bayar_tv = dialog.findViewById(R.id.jumlah_angsuran);
        TextView bayar_tv_all = dialog.findViewById(R.id.jumlah_angsuran_all);
        TextView nibay_tv = dialog.findViewById(R.id.quantity);
        TextView pokok_tv = dialog.findViewById(R.id.pokok);
        TextView pokok_tv_all = dialog.findViewById(R.id.pokok_all);
        TextView margin_tv = dialog.findViewById(R.id.margin);
        TextView margin_tv_all = dialog.findViewById(R.id.margin_all);
        TextView pemb_tv = dialog.findViewById(R.id.pemb);
        TextView sisa_tv = dialog.findViewById(R.id.sisa_angsuran);
        TextView sisa_tv_pokok = dialog.findViewById(R.id.sisa_angsuran_pokok);
        TextView sisa_tv_nishbah = dialog.findViewById(R.id.sisa_angsuran_nishbah);
        Integer udahbayar = 0, sisanya = 0, totbay = 0;
        Integer tobay = Integer.parseInt(pokoks.replace(",","")) + Integer.parseInt(margins.replace(",",""));
        nama_pinjaman_tv.setText(nama_pinjaman);
        nama_agt_tv.setText(Html.fromHtml(nama_client));
        loanno_tv.setText(loanno);
        loanamount_tv.setText(loanamount);
        String tots = getFormatedAmount(tobay);

        String bayars = getFormatedAmount(bayar);
        // Outstanding is principal plus margin. For example, sisabay 400000 + osnishbah 40000 =
        // 440000.
        Integer totalsisabay = sisabay + osnishbah;
        Integer totalharusbay = pd + nb;

        String totalharusbay_st = getFormatedAmount(totalharusbay);
        String pd_st = getFormatedAmount(pd);
        String nb_st = getFormatedAmount(nb);

        String totalsisas = getFormatedAmount(totalsisabay);
        String sisaspokok = getFormatedAmount(sisabay);
        String sisasnisbah = getFormatedAmount(osnishbah);
        pokok_tv.setText(pokoks);
        pokok_tv_all.setText(pd_st);
        margin_tv.setText(margins);
        margin_tv_all.setText(nb_st);
        bayar_tv_all.setText(totalharusbay_st);
        bayar_tv.setText(bayars);
        sisa_tv.setText(totalsisas);
        sisa_tv_pokok.setText(sisaspokok);
        sisa_tv_nishbah.setText(sisasnisbah);
        // If today's transaction for idtrx already has a value, the dialog restores that payment
        // instead of a default.
        Cursor slt = database_mdismo.rawQuery("select ifnull(value,0) as value from trx where id = ? and tgl = ?",new String[]{idtrx, nowDate});
        while (slt.moveToNext()) {
            udahbayar = slt.getInt(0);
        }
        if(udahbayar > 0){
            Log.e("udah", String.valueOf(udahbayar));
            // Integer division turns the amount back into a count, so 150000 / 50000 = 3x. bayar
            // must be non-zero.
            Integer xbayar = udahbayar/bayar;
            String nibay = getFormatedAmount(udahbayar);
            nibay_tv.setText(nibay);
            setTotal(xbayar);
            setbayar(udahbayar);
            pemb_tv.setText(xbayar+"x Angsuran");
        }else{
            Log.e("loanbaru", String.valueOf(pokoksisa));
           // A disbursed loan with a new loan number starts at its remaining principal as a
           // multiple of the installment. For example, 200000 / 50000 = 4x. Otherwise the default
           // is a single installment.
           if(cair_status.equals("sudah")){
               if(loanbaru.equals("")){
                   String nibay = getFormatedAmount(bayar);
                   nibay_tv.setText(nibay);
                   setTotal(1);
                   setbayar(bayar);
                   pemb_tv.setText("1x Angsuran");
               }else{
                   Integer xbayar = pokoksisa/bayar;
                   String nibay = getFormatedAmount(pokoksisa);

                   nibay_tv.setText(nibay);
                   setTotal(xbayar);
                   setbayar(pokoksisa);
                   pemb_tv.setText(xbayar+"x Angsuran");
               }
           }else{
               String nibay = getFormatedAmount(bayar);
               nibay_tv.setText(nibay);
               setTotal(1);
               setbayar(bayar);
               pemb_tv.setText("1x Angsuran");
           }
        }


        // Closed here because the listeners below only use captured values and the total/toba
        // fields.
        database_mdismo.close();
        ((ImageView) dialog.findViewById(R.id.img_decrease)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view){
                int cektr = getTotal();
                // The count never drops below 0. Going from 1 to 0 zeroes the amount through the
                // first branch.
                if(cektr > 0){
                    setTotal(getTotal()-1);
                    Integer nila = getTotal();
                    Integer tobay =  bayar*nila;
                    String niba = getFormatedAmount(tobay);
                    setbayar(tobay);
                    nibay_tv.setText(niba);
                    pemb_tv.setText(nila+"x Angsuran");
                }else{
                    setbayar(0);
                    nibay_tv.setText("0");
                    pemb_tv.setText("0x Angsuran");
                }




            }


        });

        ((ImageView) dialog.findViewById(R.id.img_increase)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view){
                // There is no upper limit. The amount is always bayar times the count.
                setTotal(getTotal()+1);
                Integer nila = getTotal();
                Integer tobay =  bayar*nila;
                String niba = getFormatedAmount(tobay);
                setbayar(tobay);
                nibay_tv.setText(niba);
                pemb_tv.setText(nila+"x Angsuran");
            }


        });

        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer jmlb = getbayar();
                // Saves the amount from getbayar, not the amount recomputed from the count. The
                // outstanding total, pd, nb and the parsed principal are passed along with it.
                simpan_cicilan(jmlb, totalsisabay, idtrx, loanno, String.valueOf(urutan),pd,nb, Integer.parseInt(pokoks.replace(",","")));

                dialog.dismiss();

            }
        });

        dialog.show();
        // Applied after show so the MATCH_PARENT width takes effect on the displayed window.
        dialog.getWindow().setAttributes(lp);

    }

}
