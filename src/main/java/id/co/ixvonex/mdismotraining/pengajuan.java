/*
 * Drives one Android screen that reads officer and branch settings from SharedPreferences and
 * counts rows in the local SQLite file md.db to decide which list screens may open. It moves
 * pengajuan records between that file and HTTP endpoints through one Volley queue. Downloads write
 * each record into pengajuan and five companion tables that share its id, and pick keep, replace
 * or insert from the server status and the local status. Uploads read one joined row per record
 * and post them one at a time, each response starting the next. Volley callbacks run on the main
 * thread and share the dialog field and the upload counter.
 */
package id.co.ixvonex.mdismotraining;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state lives in fields: the officer and branch settings loaded in onCreate, one request
 * queue made on first use, the last CustomDialog shown and an upload counter. SQL text is built by
 * concatenation, so values that come from the server pass through sqlText before they go inside a
 * quoted literal.
 */
public class pengajuan extends AppCompatActivity {
    /**
     * Endpoint for the full pengajuan download. The request posts cab and nikof, and the reply
     * must be a JSON object whose data array has entries carrying every key that
     * download_pengajuan reads.
     */
    private static final String URL_SYN_PENGAJUAN = "https://www.microfinance.example/mdismo/syn_java/dev_syn_pengajuan_2508.php";
    /**
     * Endpoint whose data array lists ids to delete from the six local tables. It gets the same
     * cab and nikof parameters as the full download.
     */
    private static final String URL_SYN_PENGAJUAN_STATUS = "https://www.microfinance.example/mdismo/syn_java/dev_syn_pengajuan_status.php";
    /**
     * Endpoint for the bank list. It posts only cab, and each data entry must carry BankCode,
     * BankName and sts.
     */
    private static final String URL_BANK_LIST = "https://www.microfinance.example/mdismo/syn_java/dev_syn_bank_list.php";
    private static final String URL_UPLOAD = "https://www.microfinance.example/mdismo/tangkep_penpin_java.php";
    /**
     * Upload endpoint used by sendDataToServer. It receives one record per request in the penpin
     * form field and is expected to answer with a JSON object whose data field decides success or
     * failure.
     */
    private static final String URL_UPLOAD2 = "https://mesin.microfinance.example/tangkeppengajuan";
    /**
     * Attendance check posted before a sync. It receives the staff nik and its stat field is
     * compared with 1 and 0.
     */
    private static final String URL_CEK = "https://microfinance.example/hris/cek_abs_nik.php";
    /**
     * Role check used when the approval menu is opened by a jabatan that clickAction does not
     * match itself. stat 1 opens the approval list in pjs mode.
     */
    private static final String URL_CEK_PJS = "https://microfinance.example/mdismo/cek_pjs.php";

    /**
     * Root content view, used as the anchor for both custom snackbars.
     */
    private View parent_view;
    /**
     * Holds the most recent CustomDialog. Each new message replaces the reference, and nothing
     * dismisses the earlier dialog through it.
     */
    private CustomDialog dialog;
    /**
     * Shared handle that onCreate, each total_ method and upload_pengajuan reopen and reassign.
     * The three download methods keep their own local handle instead, so closing this field never
     * closes theirs.
     */
    SQLiteDatabase database_mdismo;
    /**
     * Static, so one set of values is shared by every instance in the process. onCreate reloads
     * them from preferences each time, and a missing preference becomes an empty string.
     */
    public static String nik_st, nama_st, cab_st, cab_pengajuan, kode_cab_pengajuan, kode_cab_st;
    /**
     * nowDate is today as yyyy-MM-dd text. In that form the tanggal and tgl comparisons in SQL
     * work as plain text comparisons.
     */
    public static String nowDate,status_sinkron;
    Date cDate;
    /**
     * File name passed to every openOrCreateDatabase call, so all tables used by this screen live
     * in this one file.
     */
    String DB_NAME = "md.db";
    /**
     * Counts records whose upload reply was oke during the current upload chain. It is set back to
     * 0 once the final dialog has been built from it.
     */
    private int jmlupload = 0;
    private String ketuplod = "";
    /**
     * Header text for the branch chosen for pengajuan and its guest officer. It is left empty when
     * no cabang_pengajuan is stored.
     */
    private TextView cab_staff_tv;

    /**
     * Private preferences file from which every officer, branch and jabatan value on this screen
     * is read.
     */
    private SharedPreferences preferences;
    /**
     * Created lazily by antrianRequest and stopped in onDestroy. Every request in this class goes
     * through it.
     */
    private RequestQueue requestQueue;
    /**
     * Guest officer nik and name, assigned in onCreate only when cabang_pengajuan is set.
     * upload_pengajuan filters on this nik_tamu field, while the count and download methods read
     * nik_st_tamu from preferences again themselves.
     */
    String nama_tamu,nik_tamu ;
    /**
     * Loads settings, runs the daily sync check and builds the header. When a network is active it
     * also starts the status and bank-list downloads. The SQLite reads here run on the main thread
     * before the first frame is drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll lifts every thread-policy check, so StrictMode reports nothing for the disk
        // and network work done on the main thread here and in the click handlers.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_pengajuan);
        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", this.MODE_PRIVATE);
        // An empty cabang_pengajuan means no branch was chosen. The branch-scoped queries then
        // compare branchcode against an empty string and find nothing.
        cab_pengajuan = preferences.getString("cabang_pengajuan", "");
        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        status_sinkron = preferences.getString("sinkron_proses", "");
        cab_staff_tv = findViewById(R.id.cab_staff);
        cDate = new Date();
        // Formatted in the default time zone. The stored tanggal and tgl values must use the same
        // yyyy-MM-dd text, or the equality and less-than checks in SQL give wrong results.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        kode_cab_st = preferences.getString("kodecabang", "");
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        // Opened only for the sync check below and closed right after it, before any request is
        // queued.
        database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        parent_view = findViewById(android.R.id.content);
        // Without a cabang_pengajuan the header is cleared and the daily sync check is skipped.
        if (cab_pengajuan.isEmpty()) {
            cab_staff_tv.setText("");
        } else {
            nik_tamu = preferences.getString("nik_st_tamu", "");
            nama_tamu = preferences.getString("nama_st_tamu", "");
            // The header shows branch name, guest officer name and nik on three lines.
            cab_staff_tv.setText("CABANG " + cab_pengajuan + "\n" + nama_tamu + "\n" + nik_tamu);
            // The sync check runs only when a guest officer nik is stored.
            if (! nik_tamu.equals("")){
                // Counts today's sinkron_staff rows for the guest officer. The values are
                // concatenated into quoted literals, so a match needs exact text equality on both
                // columns.
                String ques = "select count(officercode) as total from sinkron_staff where tanggal = '"+nowDate+"' and officercode = '"+nik_tamu+"'";
                Cursor cek = database_mdismo.rawQuery(ques, null);
                Integer tocen = 0;
                // A count query without GROUP BY always returns exactly one row, so this loop runs
                // once and tocen ends up with the count.
                while (cek.moveToNext()) {
                    tocen = cek.getInt(0);
                }
                cek.close();
                // With no sinkron_staff row for today, a blocking dialog opens whose OK button
                // sends the user to daftar_staff.
                if (tocen < 1){
                    dialog_sinkron();
                }

            }
        }
        // Closed before any callback can run. Every later method opens the file again for itself.
        database_mdismo.close();
        //design
        int drawableResourceId = this.getResources().getIdentifier("hedpen", "drawable", this.getPackageName());
        // The cast requires hedpen to be a bitmap drawable, because only BitmapDrawable exposes
        // the getBitmap used for the size.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(drawableResourceId);
        Bitmap bitmap = drawable.getBitmap();

        // Halves the width and scales the height by the same ratio to keep the aspect. For
        // example, a 1080 by 400 bitmap gives width 540 and height (int)(400 * 540/1080f) = 200.
        int desiredWidth = bitmap.getWidth() / 2;
        int desiredHeight = (int) (bitmap.getHeight() * ((float) desiredWidth / bitmap.getWidth()));
        ImageView image_header = findViewById(R.id.image_header);
        // Glide loads the same resource again but decodes it at the computed size for the header
        // ImageView.
        Glide.with(this)
                .load(drawableResourceId)
                .override(desiredWidth, desiredHeight) // Set ukuran yang diinginkan
                .into(image_header);

        // Must come after setContentView, because it looks up the toolbar view in the inflated
        // layout.
        initToolbar();
        // On an offline start the refresh is skipped without any message. Only the buttons report
        // a missing connection.
        if (adaInternet()) {
            // Startup runs the status deletes and the bank-list rebuild, but not the full
            // pengajuan download. Neither of these changes the busy layout views or shows a result
            // dialog.
            download_pengajuan_status();
            download_bank_list();

        }
    }
    /**
     * Asks for confirmation before a download. clickAction has already shown layardownload, so
     * every way out of this dialog must lead to code that shows layardownloadasli again.
     */
    private void downloadDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Set title and message
        alertDialogBuilder.setTitle("Download Data Pengajuan")
                .setMessage("Yakin mau download data pengajuan ?")
                // "Iya" button
                .setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // Close the dialog
                        // Perform download action

                        download_pengajuan_status();
                        // The downloads run in parallel, so the three responses are
                        // handled in the order they arrive, not the order of these calls. A status
                        // delete can therefore land before or after the pengajuan inserts for the
                        // same id.
                        download_pengajuan();
                        // The bank-list result only reaches the log. The result dialog and the
                        // layout reset come from download_pengajuan alone.
                        download_bank_list();
                    }
                })
                // "Tidak Jadi" button
                .setNegativeButton("Tidak Jadi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // Close the dialog
                        // Cancelling restores the normal layout here, because no download callback
                        // will run to do it.
                        findViewById(R.id.layardownload).setVisibility(View.GONE);
                        findViewById(R.id.layardownloadasli).setVisibility(View.VISIBLE);
                    }
                })
                // Make the dialog non-cancelable
                .setCancelable(false);

        // Create and show the dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Asks for confirmation before upload_pengajuan, which then runs its query on the main thread.
     * Cancelling swaps layarupload back to layaruploadasli.
     */
    private void uploadDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Set title and message
        alertDialogBuilder.setTitle("Upload Data Pengajuan")
                .setMessage("Yakin mau upload data pengajuan?")
                // "Iya" button
                .setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // Close the dialog
                        // Perform upload action
                        try {
                            upload_pengajuan();
                        } catch (JSONException e) {
                            // onClick cannot throw a checked exception, so a JSONException is
                            // rethrown as a RuntimeException, which nothing catches on the main
                            // thread.
                            throw new RuntimeException(e);
                        }
                    }
                })
                // "Tidak Jadi" button
                .setNegativeButton("Tidak Jadi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // Close the dialog
                        findViewById(R.id.layarupload).setVisibility(View.GONE);
                        findViewById(R.id.layaruploadasli).setVisibility(View.VISIBLE);
                    }
                })
                // Make the dialog non-cancelable
                .setCancelable(false);

        // Create and show the dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Modal dialog for a guest officer without a sinkron_staff row for today. setCancelable(false)
     * blocks the back key and outside touches, so only its two buttons close it.
     */
    private void dialog_sinkron() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_sinkron);
        dialog.setCancelable(false);
        // Copies the window's current attributes and then sets full width and content height, so
        // the other attributes keep the values the theme gave them.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvHeader = dialog.findViewById(R.id.tvHeader);
        Button btnBack = dialog.findViewById(R.id.btnBack);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        tvMessage.setText("Anda belum mensinkron data hari ini");
        tvHeader.setText("Mohon Maaf");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the dialog and leaves the user on this screen without a sync
                // for today.
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent home = new Intent(pengajuan.this, daftar_staff.class);
                // finish removes this screen, so pressing back in daftar_staff does not return
                // here. Calling startActivity after finish in the same callback still launches the
                // new screen.
                finish();
                startActivity(home);
            }
        });

        dialog.show();
    }
    /**
     * Returns true when any network is active. This does not show the servers are reachable, so
     * requests can still fail and reach their error listeners.
     */
    public boolean adaInternet() {
        ConnectivityManager koneksi;
        koneksi = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if ( koneksi.getActiveNetworkInfo() != null ) return true;
        else return false;
    }
    /**
     * Shared message for offline clicks and for failed or unreadable replies from the attendance
     * and role checks.
     */
    private void konfirm_koneksi(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Device anda belum terhubung ke internet");
        builder.setNegativeButton("Oke",null);
        builder.show();
    }
    /**
     * Picks the sync route from the staff's own branch code. Code 001, or any number above 500,
     * goes to verifikasi_cabang; others go to load_pengajuan_new. For example, 001 parses to 1 but
     * matches the text test, while 502 passes the numeric test.
     */
    private void konfirm_nik(String nik,String nama, String cabang, String kode_cabang){
        // An empty or non-numeric kodecabang makes parseInt throw NumberFormatException before
        // either dialog appears.
        int nomor_cabang = Integer.parseInt(kode_cab_st);
        if(kode_cab_st.equals("001") || nomor_cabang > 500){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Halo " + nama_st);
            builder.setMessage("Anda tidak berkantor dicabang, silahkan masukan kode sinkron cabang");
            builder.setPositiveButton("Masukan Kode Sinkron", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent vc = new Intent(pengajuan.this, verifikasi_cabang.class);
                    // Both routes send an empty kode extra together with the branch arguments. The
                    // only caller passes nik_st as nik, so both routes send the same nik.
                    vc.putExtra("kode","");
                    vc.putExtra("nik",nik);
                    vc.putExtra("nama",nama);
                    vc.putExtra("kode_cabang_pengajuan", kode_cabang);
                    vc.putExtra("cabang_pengajuan", cabang);
                    startActivity(vc);
                }
            });
            builder.setNegativeButton("Batal",null);
            builder.show();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Halo " + nama_st);
            // The message names cab_st, the staff's own branch, while the extras carry the cabang
            // argument.
            builder.setMessage("Yakin ingin mensinkron data center, anggota dan pengajuan cabang " +
                    cab_st + " hari ini ?");
            builder.setPositiveButton("Lanjut Sinkron", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent btc = new Intent(pengajuan.this, load_pengajuan_new.class);
                    btc.putExtra("kode","");
                    btc.putExtra("nik",nik_st);
                    btc.putExtra("nama",nama);
                    btc.putExtra("kode_cabang_pengajuan", kode_cabang);
                    btc.putExtra("cabang_pengajuan", cabang);
                    startActivity(btc);
                }
            });
            builder.setNegativeButton("Batal",null);
            builder.show();
        }
    }

    /**
     * Counts client_all rows joined to their center for the pengajuan branch. clickAction opens
     * daftar_anggota only when this is above 0. The null start value stays only if the cursor has
     * no row, which a count query does not produce.
     */
    private Integer total_agt(){
        // Reassigns the shared field, so a handle it held before is no longer reachable through
        // it.
        database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        Integer total = null;
        Cursor res = database_mdismo.rawQuery("select count(b.branchcode) as total " +
                "from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid " +
                "where b.branchcode = '" + kode_cab_pengajuan + "' ", null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }
    /**
     * Decides whether daftar_capres may open. The query that runs is cek2, which counts the
     * branch's pengajuan rows with status wait or capres on any date.
     */
    private Integer total_capres() {
        database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        Integer total = null;
        String cek = "select count(clientid) as total from pengajuan where tgl = '"+ nowDate +"' and branchcode = '" + kode_cab_pengajuan + "' and status = 'capres' ";
        String cek2 = "select count(clientid) as total from pengajuan where branchcode = '" + kode_cab_pengajuan + "' and status in ('wait', 'capres') ";
        Cursor res = database_mdismo.rawQuery(cek2, null);
        Log.e("kod", cek);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }
    /**
     * Counts the branch's pengajuan rows in oke, wait or capres status that join to any center,
     * across all officers. The query that runs is cek.
     */
    private Integer total_capres_pengajuan_khusus() {
        database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        Integer total = null;
        //untuk semua officer
        String cek = "select count(a.clientid) as total from pengajuan a inner join center_all b on a.centerid = b.centerid  where   a.branchcode = '" + kode_cab_pengajuan + "'  and status in ( 'oke', 'wait', 'capres') ";
        //untuk per off
        String cek_per_officer = "select count(a.clientid) as total from pengajuan a inner join center_all b " +
                "on a.centerid = b.centerid and b.officercode = '" + nik_st + "'" +
                "where a.branchcode = '" + kode_cab_pengajuan + "'  and status in ( 'oke', 'wait', 'capres') ";
        Cursor res = database_mdismo.rawQuery(cek, null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        database_mdismo.close();
        return total;
    }
    /**
     * Decides whether daftar_pengajuan may open. It counts rows dated before today, in the guest
     * officer's centers, with status oke, wait or capres. tgl < nowDate compares text, which
     * orders yyyy-MM-dd values by date, so a row from yesterday is counted and a row from today is
     * not.
     */
    private Integer total_capres_pengajuan() {
        database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        Integer total = null;
        String nik_tamu = preferences.getString("nik_st_tamu", "");
        // The join requires center_all.officercode to equal the guest nik, so records whose center
        // is missing from center_all or belongs to another officer are left out.
        String cek = "select count(a.clientid) as total from pengajuan a inner join center_all b " +
                "on a.centerid = b.centerid and b.officercode = '" + nik_tamu +"'" +
                "where tgl < '"+ nowDate +"'  and a.branchcode = '" + kode_cab_pengajuan + "'  and status in ( 'oke', 'wait', 'capres') ";
        Cursor res = database_mdismo.rawQuery(cek, null);
        Log.e("cek",cek);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }
    /**
     * Counts monitoring rows whose center belongs to the guest officer, within the pengajuan
     * branch. It follows the same open, count, close pattern as the other totals.
     */
    private Integer total_monitoring() {
        database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        Integer total = null;
        String nik_tamu = preferences.getString("nik_st_tamu", "");
        String cek = "select count(id) as total from monitoring a inner join center_all b on a.centerid = b.centerid and b.officercode = '" + nik_tamu +"' and a.branchcode = '" + kode_cab_pengajuan + "' order by clientid";
        Cursor res = database_mdismo.rawQuery(cek, null);
        Log.e("cek",cek);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        database_mdismo.close();
        return total;
    }
    /**
     * Counts the branch's distinct centers that have at least one client, because of the inner
     * join. Zero makes clickAction show the not-synced dialog.
     */
    private Integer total_center(){
        database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        Integer total = null;
        Cursor res = database_mdismo.rawQuery("SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid where a.branchcode = '" + kode_cab_pengajuan + "'", null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }
    /**
     * Counts officer_all rows for the pengajuan branch. daftar_staff opens from the menu only when
     * this is above 0.
     */
    private Integer total_officer(){
        database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        Integer total = null;
        Cursor res = database_mdismo.rawQuery("select count(officercode) as total from officer_all where branchcode = '" + kode_cab_pengajuan + "'", null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }
    /**
     * Posts the staff nik to the attendance check. stat 1 goes on to konfirm_nik, stat 0 shows a
     * not-attended dialog, and any other value does nothing.
     */
    private void cek_absen_hris(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CEK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String stat = jsonObject.getString("stat");
                    if (stat.equals("1")){
                        konfirm_nik(nik_st,nama_st,cab_st,kode_cab_st);
                    }
                    if (stat.equals("0")){
                        dialog = new CustomDialog(pengajuan.this, "Maaf " +  nama_st, "Anda terdeteksi belum melakukan absen");
                        dialog.show();
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON or has no stat field lands here and is reported as
                    // a connection problem.
                    e.printStackTrace();
                    konfirm_koneksi();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                konfirm_koneksi();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley builds the form parameters when it sends the request, so they use nik_st
                // as it is at that moment.
                Map<String, String> params = new HashMap<>();
                params.put("nik", nik_st);
                return params;
            }
        };
        antrianRequest().add(stringRequest);
    }
    /**
     * Role check for any jabatan that clickAction does not match itself. stat 1 opens
     * daftar_aproval_pengajuan with pjs set to ya; stat 0 explains who may use the menu.
     */
    private void cek_pjs(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CEK_PJS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String stat = jsonObject.getString("stat");
                    if (stat.equals("1")){
                        Intent aproval_manager = new Intent(pengajuan.this, daftar_aproval_pengajuan.class);
                        aproval_manager.putExtra("pjs","ya");
                        startActivity(aproval_manager);
                    }
                    if (stat.equals("0")){
                        dialog = new CustomDialog(pengajuan.this, "Mohon Maaf", "Menu ini hanya untuk Manager Cabang atau Kordinator Cabang atau PJS yang terpilih");
                        dialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    konfirm_koneksi();
                    Log.e("ceks","gagal1");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                konfirm_koneksi();
                Log.e("ceks","gagal2" + nik_st);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("nik", nik_st);
                return params;
            }
        };
        antrianRequest().add(stringRequest);
    }
    /**
     * Routes each menu view, by id, to its check and target screen. Menus guarded by a count open
     * their target only when the count is above 0; otherwise a CustomDialog explains why.
     */
    @SuppressLint("NonConstantResourceId")
    public void clickAction(View view) throws JSONException, IOException {
        switch (view.getId()) {
            case R.id.sinkron_tombol:
                // A sync starts with the attendance check, which leads through konfirm_nik to one
                // of the two sync screens.
                if (adaInternet()){
                    cek_absen_hris();
                }
                else {
                    konfirm_koneksi();
                }
                break;
            case R.id.center:
                // Unboxes the Integer. total_center always returns a value, because its count
                // query yields one row.
                if (total_center() > 0){
                    findViewById(R.id.datacenterupload).setVisibility(View.VISIBLE);
                    findViewById(R.id.datacenterasli).setVisibility(View.GONE);
                    Intent verif = new Intent(this, daftar_center.class);
                    startActivity(verif);
                    // The center and anggota menus finish this screen after starting the list. The
                    // other menus leave it on the back stack.
                    finish();
                }
                else
                {
                    dialog = new CustomDialog(this, "Mohon Maaf", "Anda belum mensinkron data");
                    dialog.show();
                }
                break;
            case R.id.anggota:
                if (total_agt() > 0){
                    findViewById(R.id.dataagtupload).setVisibility(View.VISIBLE);
                    findViewById(R.id.dataagtasli).setVisibility(View.GONE);
                    Intent btc = new Intent(this, daftar_anggota.class);
                    startActivity(btc);
                    finish();
                }
                else
                {
                    dialog = new CustomDialog(this, "Mohon Maaf", "Anda belum mensinkron data");
                    dialog.show();
                }
                break;
            case R.id.capres:
                if (total_capres() > 0) {
                    Intent btc = new Intent(this, daftar_capres.class);
                    startActivity(btc);
                }
                else
                {
                    dialog = new CustomDialog(this, "Mohon Maaf", "Belum ada data capres / Data Officer belum disinkron");
                    dialog.show();
                }
                break;
            case R.id.pengajuan:
                if (total_capres_pengajuan() > 0 ) {
                    Intent btc = new Intent(this, daftar_pengajuan.class);
                    btc.putExtra("khusus", "tidak");
                    startActivity(btc);
                }
                else
                {
                    dialog = new CustomDialog(this, "Mohon Maaf", "Belum ada data capres atau pengajuan");
                    dialog.show();
                }
                break;

            case R.id.monitoring:
                    // Opens without any count check, unlike the other list menus.
                    Intent btc = new Intent(this, daftar_monitoring.class);
                    startActivity(btc);
                break;
            case R.id.sinkronstaff:
                if (total_officer() > 0){
                    findViewById(R.id.datasinkronupload).setVisibility(View.VISIBLE);
                    findViewById(R.id.datasinkronasli).setVisibility(View.GONE);
                    Intent home = new Intent(this, daftar_staff.class);
                    startActivity(home);
                }
                else
                {
                    dialog = new CustomDialog(this, "Mohon Maaf", "Belum ada data staff lapang");
                    dialog.show();
                }
                break;
            case R.id.upload:
                // No upload starts from this button either way: online shows a notice, offline
                // shows the connection message.
                if (adaInternet()){
                    // This local shadows the dialog field, so the field keeps pointing at its
                    // earlier dialog.
                    CustomDialog dialog = new CustomDialog(this, "Mohon Maaf", "Menu ini bukan untuk versi Training");
                    dialog.show();

                }
                else {
                    konfirm_koneksi();
                }
                break;
            case R.id.download:
                // layardownload stays visible until download_pengajuan's listener or error
                // listener, or the cancel button, swaps the layouts back.
                if (adaInternet()){
                    findViewById(R.id.layardownload).setVisibility(View.VISIBLE);
                    findViewById(R.id.layardownloadasli).setVisibility(View.GONE);
                    downloadDialog();
                }
                else {
                    konfirm_koneksi();
                }
                break;
            case R.id.aproval:
                    // Chooses the approval screen from the stored jabatan text. The match is exact
                    // and case-sensitive, so any other spelling, or an empty value, goes to the
                    // server role check.
                    String jabatan = preferences.getString("jabatan", "");
                    Intent aproval_manager = new Intent(this, daftar_aproval_pengajuan.class);
                    Intent aproval_korcab = new Intent(this, daftar_aproval_pengajuan_korcab.class);
                    if(jabatan.equals("BRANCH COORDINATOR")){
                        startActivity(aproval_korcab);
                    }else if (jabatan.equals("BRANCH MANAGER")){
                        // Branch managers get pjs set to no, while the role-check path sends ya
                        // and the PROGRAMMER menu sends no pjs extra at all.
                        aproval_manager.putExtra("pjs","no");
                        startActivity(aproval_manager);
                    }else if(jabatan.equals("PROGRAMMER")){
                        showAlertDialog();
                    }else{
                        cek_pjs();
                    }
                break;
        }
    }
    /**
     * Lets the PROGRAMMER jabatan open either approval list. Neither button sets the pjs extra.
     */
    private void showAlertDialog() {
        // Create a new dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set the dialog title and message
        builder.setTitle("Pilih Menu")
                .setMessage("Buka aproval untuk siapa?:")
                .setPositiveButton("Manager Cabang", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Handle "Manager Cabang" button click
                        Intent aproval_manager = new Intent(pengajuan.this, daftar_aproval_pengajuan.class);
                        startActivity(aproval_manager);
                    }
                })
                .setNegativeButton("Kordinator Cabang", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Handle "Kordinator Cabang" button click
                        Intent aproval_korcab = new Intent(pengajuan.this, daftar_aproval_pengajuan_korcab.class);
                        startActivity(aproval_korcab);
                    }
                });

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal.
    private static String sqlText(String value) {
        // For example, a'b becomes a''b, which SQLite reads back as a'b inside single quotes.
        // Values placed in SQL without this escaping, such as the branch codes from preferences,
        // go in as they are.
        return value.replace("'", "''");
    }

    /**
     * Fetches every pengajuan record for the branch and guest officer and merges each one into the
     * six local tables. The handle opens now, stays open until the reply or error arrives, and is
     * then closed in finally or in the error listener. jmo counts the records reported in the
     * result dialog.
     */
    private void download_pengajuan(){
        // This local shadows the field, so the callbacks below write through, and close, this
        // handle only.
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PENGAJUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // penutup_spasi and penutup close the last quoted value and the VALUES list of
                    // the INSERT texts. id_pengajuan and status_pengajuan carry the local row's id
                    // and status for the record being merged.
                    String penutup_spasi = "' )", penutup = "')", id_pengajuan  = "", status_pengajuan = "";
                    Integer jmo = 0;
                    // A reply without a data array throws here, before anything is written, and
                    // leads to the server-busy dialog.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each record must contain every key read below. A missing key throws
                        // JSONException and ends the loop; rows written for earlier records stay,
                        // because no transaction wraps the loop.
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Every value is trimmed, so leading and trailing spaces from the server
                        // never reach the database or the status comparisons.
                        String id = object.getString("id").trim();
                        String tgl = object.getString("tgl").trim();
                        String branchcode = object.getString("branchcode").trim();
                        String centerid = object.getString("centerid").trim();
                        String groupid = object.getString("groupid").trim();
                        String clientid = object.getString("clientid").trim();
                        String namaagt = object.getString("namaagt").trim();
                        String statusnikah = object.getString("statusnikah").trim();
                        String namasuami = object.getString("namasuami").trim();
                        String alamat = object.getString("alamat").trim();
                        String jml_family = object.getString("jml_family").trim();
                        String nohp = object.getString("nohp").trim();
                        String jenispinjamancapres = object.getString("jenispinjamancapres").trim();
                        String saldowajib = object.getString("saldowajib").trim();
                        String saldopensiun = object.getString("saldopensiun").trim();
                        String saldosukarela = object.getString("saldosukarela").trim();
                        String saldohariraya = object.getString("saldohariraya").trim();
                        String totalsimpanan = object.getString("totalsimpanan").trim();
                        String kehadiran = object.getString("kehadiran").trim();
                        String menunggak = object.getString("menunggak").trim();
                        String tanggungrenteng = object.getString("tanggungrenteng").trim();
                        String dinding = object.getString("dinding").trim();
                        String atap = object.getString("atap").trim();
                        String lantai = object.getString("lantai").trim();
                        String kondisiasetnonpro = object.getString("kondisiasetnonpro").trim();
                        String totalasetnonpro = object.getString("totalasetnonpro").trim();
                        String adalembaga = object.getString("adalembaga").trim();
                        String namalembaga = object.getString("namalembaga").trim();
                        String pinjamanlembagalain = object.getString("pinjamanlembagalain").trim();
                        String proyeksilunaslembagalain = object.getString("proyeksilunaslembagalain").trim();
                        String catatan = object.getString("catatan").trim();
                        String pendapatansuami = object.getString("pendapatansuami").trim();
                        String pendapatanistri = object.getString("pendapatanistri").trim();
                        String pendapatanlain = object.getString("pendapatanlain").trim();
                        String biayarumahtangga = object.getString("biayarumahtangga").trim();
                        String biayapendidikan = object.getString("biayapendidikan").trim();
                        String biayalain = object.getString("biayalain").trim();
                        String angsurankomida = object.getString("angsurankomida").trim();
                        String angsuranlain = object.getString("angsuranlain").trim();
                        String totalpendapatanrumahtangga = object.getString("totalpendapatanrumahtangga").trim();
                        String totalbiayarumahtangga = object.getString("totalbiayarumahtangga").trim();
                        String pendapatanbersih = object.getString("pendapatanbersih").trim();
                        String kemampuanbayar = object.getString("kemampuanbayar").trim();
                        String namaanak = object.getString("namaanak").trim();
                        String jeniskelamin = object.getString("jeniskelamin").trim();
                        String usia = object.getString("usia").trim();
                        String pendidikan = object.getString("pendidikan").trim();
                        String namasekolah = object.getString("namasekolah").trim();
                        String lokasisekolah = object.getString("lokasisekolah").trim();
                        String lokasilahan = object.getString("lokasilahan").trim();
                        String luaslahan = object.getString("luaslahan").trim();
                        String penguasaanlahan = object.getString("penguasaanlahan").trim();
                        String jenistanaman = object.getString("jenistanaman").trim();
                        String jenisbenih = object.getString("jenisbenih").trim();
                        String resikolahan = object.getString("resikolahan").trim();
                        String namapinjaman = object.getString("namapinjaman").trim();
                        String productname = object.getString("productname").trim();
                        String tujuanpinjaman = object.getString("tujuanpinjaman").trim();
                        String jenispinjaman = object.getString("jenispinjaman").trim();
                        String pinjamanke = object.getString("pinjamanke").trim();
                        String jumlahpinjaman = object.getString("jumlahpinjaman").trim();
                        String jkwaktubayar = object.getString("jkwaktubayar").trim();
                        String jkwaktupensiun = object.getString("jkwaktupensiun").trim();
                        String setujustafflapang = object.getString("setujustafflapang").trim();
                        String tgl_aju = object.getString("tgl_aju").trim();
                        String inputer_capres = object.getString("inputer_capres").trim();
                        String nama_inputer = object.getString("nama_inputer").trim();
                        String aprv_nikof = object.getString("aprv_nikof").trim();
                        String nama_nikof = object.getString("nama_nikof").trim();
                        String status = object.getString("status").trim();
                        String lokasi_capres = object.getString("lokasi_capres").trim();
                        String lokasi_pengajuan = object.getString("lokasi_pengajuan").trim();
                        String lokasi_foto = object.getString("lokasi_foto").trim();
                        String lokasi_ttd_manager = object.getString("lokasi_ttd_manager").trim();
                        String lokasi_ttd_korcab = object.getString("lokasi_ttd_korcab").trim();
                        String kode_file_ttd_1 = object.getString("kode_file_ttd_1").trim();
                        String nama_ttd_2 = object.getString("nama_ttd_2").trim();
                        String kode_file_ttd_2 = object.getString("kode_file_ttd_2").trim();
                        String nama_ttd_3 = object.getString("nama_ttd_3").trim();
                        String kode_file_ttd_3 = object.getString("kode_file_ttd_3").trim();
                        String nama_ttd_4 = object.getString("nama_ttd_4").trim();
                        String kode_file_ttd_4 = object.getString("kode_file_ttd_4").trim();
                        String kode_file_foto = object.getString("kode_file_foto").trim();
                        String gp = object.getString("graceperiode").trim();
                        String soala = object.getString("soala").trim();
                        String soalb = object.getString("soalb").trim();
                        String soalc = object.getString("soalc").trim();
                        String soal1 = object.getString("soal1").trim();
                        String soal2 = object.getString("soal2").trim();
                        String soal3 = object.getString("soal3").trim();
                        String soal4 = object.getString("soal4").trim();
                        String soal5 = object.getString("soal5").trim();
                        String soal6 = object.getString("soal6").trim();
                        String soal7 = object.getString("soal7").trim();
                        String soal8 = object.getString("soal8").trim();
                        String soal9 = object.getString("soal9").trim();
                        String soal10 = object.getString("soal10").trim();
                        String soal11 = object.getString("soal11").trim();
                        String soal12 = object.getString("soal12").trim();
                        String soal13 = object.getString("soal13").trim();
                        String soal14a = object.getString("soal14a").trim();
                        String soal14b = object.getString("soal14b").trim();
                        String soal14c = object.getString("soal14c").trim();
                        String soal14d = object.getString("soal14d").trim();
                        String soal15 = object.getString("soal15").trim();
                        String soal16a = object.getString("soal16a").trim();
                        String soal16b = object.getString("soal16b").trim();
                        String soal16c = object.getString("soal16c").trim();
                        String soal16d = object.getString("soal16d").trim();
                        String soal17 = object.getString("soal17").trim();
                        String soal18 = object.getString("soal18").trim();
                        String soal19 = object.getString("soal19").trim();
                        String soal20 = object.getString("soal20").trim();
                        String soal21a = object.getString("soal21a").trim();
                        String soal21b = object.getString("soal21b").trim();
                        String soal3l = object.getString("soal3l").trim();
                        String soal4l = object.getString("soal4l").trim();
                        String soal5l = object.getString("soal5l").trim();
                        String soal7l = object.getString("soal7l").trim();
                        String soal10l = object.getString("soal10l").trim();
                        String kode_file_foto_ppi = object.getString("kode_file_foto_ppi").trim();
                        String file_foto_ppi = object.getString("file_foto_ppi").trim();
                        String kode_file_ttd_1_ppi = object.getString("kode_file_ttd_1_ppi").trim();
                        String file_ttd_1_ppi = object.getString("file_ttd_1_ppi").trim();
                        String nama_ttd_2_ppi = object.getString("nama_ttd_2_ppi").trim();
                        String kode_file_ttd_2_ppi = object.getString("kode_file_ttd_2_ppi").trim();
                        String file_ttd_2_ppi = object.getString("file_ttd_2_ppi").trim();
                        String lokasi_ppi = object.getString("lokasi_ppi").trim();
                        String lokasi_foto_ppi = object.getString("lokasi_foto_ppi").trim();
                        String kk = object.getString("kk").trim();
                        String cashortransfer = object.getString("cashortransfer").trim();
                        String kodebank = object.getString("kodebank").trim();
                        String norek = object.getString("norek").trim();
                        String namarek = object.getString("namarek").trim();
                        // Records with an empty id are skipped entirely and not counted.
                        if (!id.equals("")){
                            // Each value is escaped once here and then concatenated into the SQL.
                            // The status comparisons below still use the raw values.
                            String id_pen = sqlText(id);
                            String tgl_pen = sqlText(tgl);
                            String branchcode_pen = sqlText(branchcode);
                            String centerid_pen = sqlText(centerid);
                            String groupid_pen = sqlText(groupid);
                            String clientid_pen = sqlText(clientid);
                            String namaagt_pen = sqlText(namaagt);
                            String statusnikah_pen = sqlText(statusnikah);
                            String namasuami_pen = sqlText(namasuami);
                            String alamat_pen = sqlText(alamat);
                            String jml_family_pen = sqlText(jml_family);
                            String nohp_pen = sqlText(nohp);
                            String jenispinjamancapres_pen = sqlText(jenispinjamancapres);
                            String saldowajib_pen = sqlText(saldowajib);
                            String saldopensiun_pen = sqlText(saldopensiun);
                            String saldosukarela_pen = sqlText(saldosukarela);
                            String saldohariraya_pen = sqlText(saldohariraya);
                            String totalsimpanan_pen = sqlText(totalsimpanan);
                            String kehadiran_pen = sqlText(kehadiran);
                            String menunggak_pen = sqlText(menunggak);
                            String tanggungrenteng_pen = sqlText(tanggungrenteng);
                            String dinding_pen = sqlText(dinding);
                            String atap_pen = sqlText(atap);
                            String lantai_pen = sqlText(lantai);
                            String kondisiasetnonpro_pen = sqlText(kondisiasetnonpro);
                            String totalasetnonpro_pen = sqlText(totalasetnonpro);
                            String adalembaga_pen = sqlText(adalembaga);
                            String namalembaga_pen = sqlText(namalembaga);
                            String pinjamanlembagalain_pen = sqlText(pinjamanlembagalain);
                            String proyeksilunaslembagalain_pen = sqlText(proyeksilunaslembagalain);
                            String catatan_pen = sqlText(catatan);
                            String pendapatansuami_pen = sqlText(pendapatansuami);
                            String pendapatanistri_pen = sqlText(pendapatanistri);
                            String pendapatanlain_pen = sqlText(pendapatanlain);
                            String biayarumahtangga_pen = sqlText(biayarumahtangga);
                            String biayapendidikan_pen = sqlText(biayapendidikan);
                            String biayalain_pen = sqlText(biayalain);
                            String angsurankomida_pen = sqlText(angsurankomida);
                            String angsuranlain_pen = sqlText(angsuranlain);
                            String totalpendapatanrumahtangga_pen = sqlText(totalpendapatanrumahtangga);
                            String totalbiayarumahtangga_pen = sqlText(totalbiayarumahtangga);
                            String pendapatanbersih_pen = sqlText(pendapatanbersih);
                            String kemampuanbayar_pen = sqlText(kemampuanbayar);
                            String namaanak_pen = sqlText(namaanak);
                            String jeniskelamin_pen = sqlText(jeniskelamin);
                            String usia_pen = sqlText(usia);
                            String pendidikan_pen = sqlText(pendidikan);
                            String namasekolah_pen = sqlText(namasekolah);
                            String lokasisekolah_pen = sqlText(lokasisekolah);
                            String lokasilahan_pen = sqlText(lokasilahan);
                            String luaslahan_pen = sqlText(luaslahan);
                            String penguasaanlahan_pen = sqlText(penguasaanlahan);
                            String jenistanaman_pen = sqlText(jenistanaman);
                            String jenisbenih_pen = sqlText(jenisbenih);
                            String resikolahan_pen = sqlText(resikolahan);
                            String namapinjaman_pen = sqlText(namapinjaman);
                            String productname_pen = sqlText(productname);
                            String tujuanpinjaman_pen = sqlText(tujuanpinjaman);
                            String jenispinjaman_pen = sqlText(jenispinjaman);
                            String pinjamanke_pen = sqlText(pinjamanke);
                            String jumlahpinjaman_pen = sqlText(jumlahpinjaman);
                            String jkwaktubayar_pen = sqlText(jkwaktubayar);
                            String gp_pen = sqlText(gp);
                            String jkwaktupensiun_pen = sqlText(jkwaktupensiun);
                            String setujustafflapang_pen = sqlText(setujustafflapang);
                            String tgl_aju_pen = sqlText(tgl_aju);
                            String inputer_capres_pen = sqlText(inputer_capres);
                            String nama_inputer_pen = sqlText(nama_inputer);
                            String aprv_nikof_pen = sqlText(aprv_nikof);
                            String nama_nikof_pen = sqlText(nama_nikof);
                            String status_pen = sqlText(status);
                            String lokasi_capres_pen = sqlText(lokasi_capres);
                            String lokasi_pengajuan_pen = sqlText(lokasi_pengajuan);
                            String lokasi_foto_pen = sqlText(lokasi_foto);

                            String kode_file_ttd_1_pen = sqlText(kode_file_ttd_1);
                            String nama_ttd_2_pen = sqlText(nama_ttd_2);
                            String kode_file_ttd_2_pen = sqlText(kode_file_ttd_2);
                            String nama_ttd_3_pen = sqlText(nama_ttd_3);
                            String kode_file_ttd_3_pen = sqlText(kode_file_ttd_3);
                            String nama_ttd_4_pen = sqlText(nama_ttd_4);
                            String kode_file_ttd_4_pen = sqlText(kode_file_ttd_4);
                            String kode_file_foto_pen = sqlText(kode_file_foto);

                            String soala_pen = sqlText(soala);
                            String soalb_pen = sqlText(soalb);
                            String soalc_pen = sqlText(soalc);
                            String soal1_pen = sqlText(soal1);
                            String soal2_pen = sqlText(soal2);
                            String soal3_pen = sqlText(soal3);
                            String soal4_pen = sqlText(soal4);
                            String soal5_pen = sqlText(soal5);
                            String soal6_pen = sqlText(soal6);
                            String soal7_pen = sqlText(soal7);
                            String soal8_pen = sqlText(soal8);
                            String soal9_pen = sqlText(soal9);
                            String soal10_pen = sqlText(soal10);
                            String soal11_pen = sqlText(soal11);
                            String soal12_pen = sqlText(soal12);
                            String soal13_pen = sqlText(soal13);
                            String soal14a_pen = sqlText(soal14a);
                            String soal14b_pen = sqlText(soal14b);
                            String soal14c_pen = sqlText(soal14c);
                            String soal14d_pen = sqlText(soal14d);
                            String soal15_pen = sqlText(soal15);
                            String soal16a_pen = sqlText(soal16a);
                            String soal16b_pen = sqlText(soal16b);
                            String soal16c_pen = sqlText(soal16c);
                            String soal16d_pen = sqlText(soal16d);
                            String soal17_pen = sqlText(soal17);
                            String soal18_pen = sqlText(soal18);
                            String soal19_pen = sqlText(soal19);
                            String soal20_pen = sqlText(soal20);
                            String soal21a_pen = sqlText(soal21a);
                            String soal21b_pen = sqlText(soal21b);
                            String soal3l_pen = sqlText(soal3l);
                            String soal4l_pen = sqlText(soal4l);
                            String soal5l_pen = sqlText(soal5l);
                            String soal7l_pen = sqlText(soal7l);
                            String soal10l_pen = sqlText(soal10l);

                            String kode_file_foto_ppi_pen = sqlText(kode_file_foto_ppi);
                            String kode_file_ttd_1_ppi_pen = sqlText(kode_file_ttd_1_ppi);
                            String nama_ttd_2_ppi_pen = sqlText(nama_ttd_2_ppi);
                            String kode_file_ttd_2_ppi_pen = sqlText(kode_file_ttd_2_ppi);
                            String lokasi_ppi_pen = sqlText(lokasi_ppi);
                            String lokasi_foto_ppi_pen = sqlText(lokasi_foto_ppi);
                            String kk_pen = sqlText(kk);

                            // Positional INSERT: the value order must match the pengajuan table's
                            // column order exactly. The '' pairs after tgl_aju and after
                            // nama_nikof fill columns this feed does not supply, so adding a table
                            // column means adding a value at the same place here.
                            String isi_pengajuan = "INSERT INTO pengajuan VALUES('" + id_pen + "','" + tgl_pen + "','" + branchcode_pen +
                                    "','" + centerid_pen + "','" + groupid_pen + "','" + clientid_pen + "','" + namaagt_pen +
                                    "','" + statusnikah_pen + "','" + namasuami_pen + "','" + alamat_pen + "','" + jml_family_pen +
                                    "','" + nohp_pen + "','" + jenispinjamancapres_pen + "','" + saldowajib_pen + "','" + saldopensiun_pen +
                                    "','" + saldosukarela_pen + "','" + saldohariraya_pen + "','" + totalsimpanan_pen + "','" + kehadiran_pen +
                                    "','" + menunggak_pen + "','" + tanggungrenteng_pen + "','" + dinding_pen + "','" + atap_pen + "','" + lantai_pen +
                                    "','" + kondisiasetnonpro_pen + "','" + totalasetnonpro_pen + "','" + adalembaga_pen + "','" + namalembaga_pen +
                                    "','" + pinjamanlembagalain_pen + "','" + proyeksilunaslembagalain_pen + "','" + catatan_pen + "','" + pendapatansuami_pen +
                                    "','" + pendapatanistri_pen + "','" + pendapatanlain_pen + "','" + biayarumahtangga_pen + "','" + biayapendidikan_pen +
                                    "','" + biayalain_pen + "','" + angsurankomida_pen + "','" + angsuranlain_pen + "','" + totalpendapatanrumahtangga_pen +
                                    "','" + totalbiayarumahtangga_pen + "','" + pendapatanbersih_pen + "','" + kemampuanbayar_pen + "','" + namaanak_pen +
                                    "','" + jeniskelamin_pen + "','" + usia_pen + "','" + pendidikan_pen + "','" + namasekolah_pen + "','" + lokasisekolah_pen +
                                    "','" + lokasilahan_pen + "','" + luaslahan_pen + "','" + penguasaanlahan_pen + "','" + jenistanaman_pen + "','" + jenisbenih_pen +
                                    "','" + resikolahan_pen + "','" + namapinjaman_pen + "','" + productname_pen + "','" + tujuanpinjaman_pen + "','" + jenispinjaman_pen +
                                    "','" + pinjamanke_pen + "','" + jumlahpinjaman_pen + "','" + jkwaktubayar_pen + "','" + gp_pen + "','" + jkwaktupensiun_pen +
                                    "','" + setujustafflapang_pen + "','" + tgl_aju_pen + "','','','" + status_pen + "','" + inputer_capres_pen + "','" + nama_inputer_pen +
                                    "','" + aprv_nikof_pen + "','" + nama_nikof_pen + "','','','" + sqlText(cashortransfer) + "','" + sqlText(kodebank) + "','" + sqlText(norek) + "','" + sqlText(namarek) + "','" + kk_pen + penutup_spasi;
                            // Photo and signature codes go into foto_pen under the record id. All
                            // six tables share that id, which lets the merge delete or replace a
                            // record as a whole.
                            String isi_fotopen = "INSERT INTO foto_pen (id, kode_file_foto, kode_file_ttd_1, nama_ttd_2, kode_file_ttd_2, nama_ttd_3, kode_file_ttd_3, nama_ttd_4, kode_file_ttd_4) " +
                                    "VALUES('" + id_pen + "','" + kode_file_foto_pen + "','" + kode_file_ttd_1_pen + "','" + nama_ttd_2_pen + "','" +
                                    kode_file_ttd_2_pen + "','" + nama_ttd_3_pen + "','" + kode_file_ttd_3_pen + "','" + nama_ttd_4_pen + "','" + kode_file_ttd_4_pen + penutup;


                            // Location values, with the two signature locations escaped inline,
                            // end with penutup_spasi like the pengajuan insert.
                            String isi_lokasipen = "INSERT INTO lokasi_pen (id, lokasi_capres, lokasi_pengajuan, lokasi_foto, lokasi_ttd_manager, lokasi_ttd_korcab) " +
                                    "VALUES('" + id_pen + "','" + lokasi_capres_pen + "','" + lokasi_pengajuan_pen + "','" + lokasi_foto_pen + "','" +
                                    sqlText(lokasi_ttd_manager) + "','" + sqlText(lokasi_ttd_korcab) + penutup_spasi;

                            // Positional like the pengajuan insert: id, then clientid, then the
                            // soal answers in table column order.
                            String isi_ppi = "INSERT INTO ppi VALUES('" + id_pen + "','" + clientid_pen + "','" + soala_pen +
                                    "','" + soalb_pen + "','" + soalc_pen + "','" + soal1_pen + "','" + soal2_pen +
                                    "','" + soal3_pen + "','" + soal4_pen + "','" + soal5_pen + "','" + soal6_pen +
                                    "','" + soal7_pen + "','" + soal8_pen + "','" + soal9_pen + "','" + soal10_pen +
                                    "','" + soal11_pen + "','" + soal12_pen + "','" + soal13_pen + "','" + soal14a_pen +
                                    "','" + soal14b_pen + "','" + soal14c_pen + "','" + soal14d_pen + "','" + soal15_pen +
                                    "','" + soal16a_pen + "','" + soal16b_pen + "','" + soal16c_pen + "','" + soal16d_pen +
                                    "','" + soal17_pen + "','" + soal18_pen + "','" + soal19_pen + "','" + soal20_pen +
                                    "','" + soal21a_pen + "','" + soal21b_pen + "','" + soal3l_pen + "','" + soal4l_pen +
                                    "','" + soal5l_pen + "','" + soal7l_pen + "','" + soal10l_pen + penutup;

                            // Stores the ppi photo code, the first signature code and the second
                            // signer's name and code under the record id.
                            String isi_foto_ppi = "INSERT INTO foto_ppi (id, kode_file_foto,kode_file_ttd_1,nama_ttd_2,kode_file_ttd_2  )" +
                                    "VALUES('" + id_pen + "','" + kode_file_foto_ppi_pen + "','" + kode_file_ttd_1_ppi_pen + "','" + nama_ttd_2_ppi_pen + "','" +
                                    kode_file_ttd_2_ppi_pen + penutup;

                            // Stores the ppi location and photo location under the record id.
                            String isi_lokasi_ppi = "INSERT INTO lokasi_ppi (id, lokasi_ppi, lokasi_foto)" +
                                    "values ('" + id_pen + "','" + lokasi_ppi_pen + "','" + lokasi_foto_ppi_pen + penutup;

                            // Writes the full INSERT text, including every value of the record, to
                            // the debug log.
                            Log.d("ISI PEN", "Value: " + isi_pengajuan);
                            // menambah ke database
                            String cekpengpin = "select id, status from pengajuan where id = '"+id_pen+"'  ";
                            // Two reads of the same id: the count decides whether a local row
                            // exists, and the other cursor supplies its id and status.
                            String cekjumlah = "select count(id) from pengajuan where id = '"+id_pen+"'  ";
                            Cursor respu = database_mdismo.rawQuery(cekpengpin, null);
                            Cursor respus = database_mdismo.rawQuery(cekjumlah, null);
                            // Reset for each record, so the local status of one record never
                            // carries over into the decision for the next.
                            Integer count = 0;
                            id_pengajuan  = "";
                            status_pengajuan = "";

                            // moveToFirst on a count cursor always lands on its single row.
                            if (respus != null) {
                                respus.moveToFirst();  // Move the cursor to the first row
                                count = respus.getInt(0);  // Retrieve the count from the first column
                                respus.close();  // Close the cursor to free resources
                            }

                            // A local row exists, so the branches below compare the server status
                            // (status) with the local one (status_pengajuan).
                            if (count > 0) {
                                if (respu != null){
                                    // If several rows share the id, the last one read decides the
                                    // merge.
                                    while (respu.moveToNext()) {
                                        id_pengajuan = respu.getString(0);
                                        status_pengajuan = respu.getString(1);
                                    }
                                    respu.close();
                                }
                                // A non-empty local id takes the normal merge path.
                                if (! id_pengajuan.equals("")) {
                                    // Same status on both sides. okemgr and ditolakbm rows are
                                    // left alone; oke rows get only the pengajuan row replaced;
                                    // any other shared status, such as capres on both sides, is
                                    // replaced in all six tables and counted.
                                    if (id_pengajuan.equals(id) && status.equals(status_pengajuan)) {
                                        //untuk yg sudah di ACC oleh Manager tidak didelete saja
                                        if (status.equals("okemgr") || status.equals("ditolakbm")) {
                                            Log.e("stsa7b", status_pengajuan);
                                            Log.e("stsa8b", status);
                                        }
                                        else if (status.equals("oke") && status_pengajuan.equals("oke")){
                                            // Only the pengajuan row is rewritten, so the photo,
                                            // location and ppi rows kept locally for an oke record
                                            // stay as they are.
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            jmo = jmo + 1;
                                            database_mdismo.execSQL(isi_pengajuan);
                                            Log.e("stsa7c", status_pengajuan);
                                            Log.e("stsa8d", status);
                                        }

                                        else {
                                            // Full replace: the six deletes come first, so the
                                            // following INSERTs start with no rows for this id in
                                            // any table.
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from foto_pen where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from lokasi_pen where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from lokasi_ppi where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from foto_ppi where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from ppi where id = '" + id_pen + "'");
                                            jmo = jmo + 1;
                                            database_mdismo.execSQL(isi_pengajuan);
                                            database_mdismo.execSQL(isi_fotopen);
                                            database_mdismo.execSQL(isi_lokasipen);
                                            database_mdismo.execSQL(isi_lokasi_ppi);
                                            database_mdismo.execSQL(isi_ppi);
                                            database_mdismo.execSQL(isi_foto_ppi);
                                            Log.e("stsa7a", status_pengajuan);
                                            Log.e("stsa8a", status);
                                        }
                                    }
                                    else if (id_pengajuan.equals(id) && (status_pengajuan.equals("wait") || (status_pengajuan.equals("oke")))) {
                                        if (status.equals("okemgr") && status_pengajuan.equals("oke")) {
                                            Log.e("stsa3a", status_pengajuan);
                                            Log.e("stsa4a", status);
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            database_mdismo.execSQL(isi_pengajuan);
                                        }
                                        else if (status.equals("uploaded") && status_pengajuan.equals("oke")){
                                            Log.e("stsa3ab", status_pengajuan);
                                            Log.e("stsa4ab", status);
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            database_mdismo.execSQL(isi_pengajuan);
                                        }
                                        else if (status.equals("ditolakbm") && status_pengajuan.equals("oke")) {
                                            Log.e("stsa3b", status_pengajuan);
                                            Log.e("stsa4b", status);
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            database_mdismo.execSQL(isi_pengajuan);
                                        }
                                        else if (status.equals("waitkorcab") && status_pengajuan.equals("oke")) {
                                            Log.e("stsa3b", status_pengajuan);
                                            Log.e("stsa4b", status);
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            database_mdismo.execSQL(isi_pengajuan);
                                        }

                                        else {
                                            // Any other change for a wait or oke row only logs the
                                            // two statuses and keeps the local data untouched.
                                            Log.e("stsa3", status_pengajuan);
                                            Log.e("stsa4", status);
                                        }
                                    }
                                    else {
                                        // Remaining pairings, mainly statuses that differ where
                                        // the local status is neither wait nor oke. For example,
                                        // local capres with server oke matches the capres case
                                        // below, replaces all six tables and adds 1 to jmo.
                                        Log.e("stsa5", status_pengajuan);
                                        Log.e("stsa6", status);
                                        // A local hapus row is kept as it is when the server still
                                        // sends it as capres or oke.
                                        if ((status_pengajuan.equals("hapus") && status.equals("capres")) || (status_pengajuan.equals("hapus") && status.equals("oke"))) {
                                            // entries marked "hapus" locally are left as they are
                                        }
                                        else if (status.equals("oke") && (status_pengajuan.equals("okemgr"))){
                                            // A local okemgr or ditolakbm row that the server
                                            // sends as oke gets only its pengajuan row replaced,
                                            // and is counted.
                                            Log.e("stsa9a", status_pengajuan);
                                            Log.e("stsa10a", status);
                                            jmo = jmo + 1;
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            database_mdismo.execSQL(isi_pengajuan);
                                        }
                                        else if (status.equals("oke") && (status_pengajuan.equals("ditolakbm"))) {
                                            Log.e("stsa9b", status_pengajuan);
                                            Log.e("stsa10b", status);
                                            jmo = jmo + 1;
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            database_mdismo.execSQL(isi_pengajuan);
                                        }
                                        else if (status.equals("oke") && (status_pengajuan.equals("capres"))) {
                                            Log.e("stsag9b", status_pengajuan);
                                            Log.e("stsag10b", status);
                                            jmo = jmo + 1;
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from foto_pen where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from lokasi_pen where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from lokasi_ppi where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from foto_ppi where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from ppi where id = '" + id_pen + "'");
                                            database_mdismo.execSQL(isi_pengajuan);
                                            database_mdismo.execSQL(isi_fotopen);
                                            database_mdismo.execSQL(isi_lokasipen);
                                            database_mdismo.execSQL(isi_lokasi_ppi);
                                            database_mdismo.execSQL(isi_ppi);
                                            database_mdismo.execSQL(isi_foto_ppi);
                                        } else {
                                            Log.e("stsa9", status_pengajuan);
                                            Log.e("stsa10", status);
                                            jmo = jmo + 1;
                                            database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from foto_pen where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from lokasi_pen where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from lokasi_ppi where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from foto_ppi where id = '" + id_pen + "'");
                                            database_mdismo.execSQL("delete from ppi where id = '" + id_pen + "'");
                                            database_mdismo.execSQL(isi_pengajuan);
                                            database_mdismo.execSQL(isi_fotopen);
                                            database_mdismo.execSQL(isi_lokasipen);
                                            database_mdismo.execSQL(isi_lokasi_ppi);
                                            database_mdismo.execSQL(isi_ppi);
                                            database_mdismo.execSQL(isi_foto_ppi);
                                        }
                                    }
                                }
                                else {
                                    // Reached when a row exists but the id read back is empty.
                                    // okekorcab leaves it alone; oke replaces all six tables
                                    // without counting; any other status inserts all six without
                                    // deleting first, then counts.
                                    if (status.equals("okekorcab")){
                                        Log.e("stsa11a", status_pengajuan);
                                        Log.e("stsa12a", status);
                                    }
                                    else if (status.equals("oke")){
                                        database_mdismo.execSQL("delete from pengajuan where id = '" + id_pen + "'");
                                        database_mdismo.execSQL("delete from foto_pen where id = '" + id_pen + "'");
                                        database_mdismo.execSQL("delete from lokasi_pen where id = '" + id_pen + "'");
                                        database_mdismo.execSQL("delete from lokasi_ppi where id = '" + id_pen + "'");
                                        database_mdismo.execSQL("delete from foto_ppi where id = '" + id_pen + "'");
                                        database_mdismo.execSQL("delete from ppi where id = '" + id_pen + "'");
                                        database_mdismo.execSQL(isi_pengajuan);
                                        database_mdismo.execSQL(isi_fotopen);
                                        database_mdismo.execSQL(isi_lokasipen);
                                        database_mdismo.execSQL(isi_lokasi_ppi);
                                        database_mdismo.execSQL(isi_ppi);
                                        database_mdismo.execSQL(isi_foto_ppi);
                                    }else {
                                        Log.e("stsa11", status_pengajuan);
                                        Log.e("stsa12", status);
                                        jmo = jmo + 1;
                                        database_mdismo.execSQL(isi_pengajuan);
                                        database_mdismo.execSQL(isi_fotopen);
                                        database_mdismo.execSQL(isi_lokasipen);
                                        database_mdismo.execSQL(isi_lokasi_ppi);
                                        database_mdismo.execSQL(isi_ppi);
                                        database_mdismo.execSQL(isi_foto_ppi);
                                    }
                                }
                            } else {
                                // No local row exists. respu is closed here because the branch
                                // that closes it was skipped.
                                respu.close();
                                // status_pengajuan was reset to empty for this record and no row
                                // was read, so oke and okemgr records are inserted in full and
                                // counted.
                                if (status.equals("okemgr") || status.equals("oke")) {
                                    if (status_pengajuan.equals("")) {
                                        Log.e("stsar13", status_pengajuan);
                                        Log.e("stsar14", status);
                                        jmo = jmo + 1;
                                        database_mdismo.execSQL(isi_pengajuan);
                                        database_mdismo.execSQL(isi_fotopen);
                                        database_mdismo.execSQL(isi_lokasipen);
                                        database_mdismo.execSQL(isi_lokasi_ppi);
                                        database_mdismo.execSQL(isi_ppi);
                                        database_mdismo.execSQL(isi_foto_ppi);

                                    } else {
                                        Log.e("stsa13a", status_pengajuan);
                                        Log.e("stsa14a", status);
                                    }
                                } else if (!status.equals("uploaded")) {
                                    // Any other status except uploaded is inserted and counted, so
                                    // a record the server marks uploaded is not added when no
                                    // local copy exists.
                                    Log.e("stsa13", status_pengajuan);
                                    Log.e("stsa14", status);
                                    jmo = jmo + 1;
                                    database_mdismo.execSQL(isi_pengajuan);
                                    database_mdismo.execSQL(isi_fotopen);
                                    database_mdismo.execSQL(isi_lokasipen);
                                    database_mdismo.execSQL(isi_lokasi_ppi);
                                    database_mdismo.execSQL(isi_ppi);
                                    database_mdismo.execSQL(isi_foto_ppi);

                                }
                            }

                        }
                    }

                    // Example: three new records inserted and two local oke rows moved to okemgr
                    // give jmo 3, because the second kind is not counted.
                    if (jmo > 0) {
                        dialog = new CustomDialog(pengajuan.this, "Oke", "Ada " +jmo + " Data yang terdownload");
                        dialog.show();
                    } else {
                        dialog = new CustomDialog(pengajuan.this, "Maaf", "Belum ada data");
                        dialog.show();
                    }
                    // Restores the normal layout after the result, as the error paths below do.
                    findViewById(R.id.layardownload).setVisibility(View.GONE);
                    findViewById(R.id.layardownloadasli).setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog = new CustomDialog(pengajuan.this, "Maaf", "Belum ada data diserver / server sedang sibuk");
                    dialog.show();
                    findViewById(R.id.layardownload).setVisibility(View.GONE);
                    findViewById(R.id.layardownloadasli).setVisibility(View.VISIBLE);
                } finally {
                    // Closes this request's handle whether parsing succeeded or not. The handle
                    // cannot be used again after this.
                    database_mdismo.close();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures also close the handle, because the response listener will not
                // run.
                database_mdismo.close();
                dialog = new CustomDialog(pengajuan.this, "Tidak ada koneksi ke server", "Silahkan restart koneksi di device anda");
                dialog.show();
                findViewById(R.id.layardownload).setVisibility(View.GONE);
                findViewById(R.id.layardownloadasli).setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // nik_st_tamu is read when the request is sent, not when download_pengajuan was
                // called.
                String nik_tamu = preferences.getString("nik_st_tamu", "");
                params.put("cab",  kode_cab_pengajuan);
                params.put("nikof", nik_tamu);
                return params;
            }
        };
        antrianRequest().add(stringRequest);
    }
    /**
     * Deletes every id listed by the status endpoint from pengajuan and its five companion tables.
     * It runs at startup and again on a confirmed download, where it runs alongside
     * download_pengajuan.
     */
    private void download_pengajuan_status(){
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PENGAJUAN_STATUS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // The id is escaped once and then used in each of the six deletes.
                        String id = sqlText(object.getString("id").trim());
                        String sts = object.getString("sts").trim();
                        // Delete data
                        database_mdismo.execSQL("delete from pengajuan where id = '" + id + "'");
                        database_mdismo.execSQL("delete from foto_pen where id = '" + id + "'");
                        database_mdismo.execSQL("delete from lokasi_pen where id = '" + id + "'");
                        database_mdismo.execSQL("delete from lokasi_ppi where id = '" + id + "'");
                        database_mdismo.execSQL("delete from foto_ppi where id = '" + id + "'");
                        database_mdismo.execSQL("delete from ppi where id = '" + id + "'");
                    }
                } catch (JSONException e) {
                    // A malformed reply ends the loop. Ids earlier in the array are already
                    // deleted and stay deleted.
                    e.printStackTrace();
                } finally {
                    database_mdismo.close();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                database_mdismo.close();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String nik_tamu = preferences.getString("nik_st_tamu", "");
                params.put("cab", kode_cab_pengajuan);
                params.put("nikof", nik_tamu);
                return params;
            }
        };
        antrianRequest().add(stringRequest);
    }

    /**
     * Replaces the whole bank_list table with the server's list for the pengajuan branch.
     */
    private void download_bank_list() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_BANK_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parse JSON response
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray runs before the DELETE, so a reply without a data array leaves
                    // the old list in place. A bad entry later in the array leaves only the
                    // entries before it.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Delete old data
                    database_mdismo.execSQL("DELETE FROM bank_list");

                    // Loop through JSON data
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String BankCode = object.getString("BankCode").trim();
                        String BankName = object.getString("BankName").trim();
                        String sts = object.getString("sts").trim();

                        // Insert into SQLite
                        String sql = "INSERT INTO bank_list (BankCode, BankName, sts) VALUES (?, ?, ?)";
                        // Bind arguments pass the three values without any SQL quoting, unlike the
                        // concatenated statements elsewhere in this class.
                        database_mdismo.execSQL(sql, new Object[]{BankCode, BankName, sts});
                    }

                    // Logs the array length, which equals the number of rows inserted only when
                    // every entry was parsed.
                    Log.d("bank_sync", "Jumlah data tersimpan: " + jsonArray.length());

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("bank_sync", "JSON error: " + e.getMessage());
                } finally {
                    database_mdismo.close();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("bank_sync", "Volley error: " + error.toString());
                database_mdismo.close();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cab_pengajuan);
                return params;
            }
        };

        antrianRequest().add(stringRequest);
    }

    /**
     * Starts a sequential upload of every local pengajuan record of the branch whose center
     * belongs to the guest officer, whatever its status.
     */
    public void upload_pengajuan() throws JSONException {
        database_mdismo = openOrCreateDatabase(DB_NAME,  MODE_PRIVATE, null);
        // The select list has 133 columns, read by position 0 to 132 in uploadDataWithBreak, so
        // adding or moving a column shifts every later index there. The first 68 columns are not
        // wrapped in IFNULL, so a missing joined row gives null for its columns. The where test on
        // aa.OfficerCode drops rows that have no center_all match.
        String cek2 = "SELECT a.id,a.tgl,a.branchcode,a.centerid,a.groupid,a.clientid,a.namaagt,a.statusnikah,a.namasuami,a.alamat,a.jml_family,a.nohp,a.saldowajib,a.saldopensiun,a.saldosukarela, a.saldohariraya,a.totalsimpanan,a.kehadiran,a.menunggak,a.tanggungrenteng,a.dinding,a.atap,a.lantai,a.kondisiasetnonpro,a.totalasetnonpro,a.adalembaga,a.namalembaga,a.pinjamanlembagalain, a.proyeksilunaslembagalain,a.catatan,a.pendapatansuami,a.pendapatanistri,a.pendapatanlain,a.biayarumahtangga,a.biayapendidikan,a.biayalain,a.angsurankomida,a.angsuranlain, a.totalpendapatanrumahtangga,a.totalbiayarumahtangga,a.pendapatanbersih,a.kemampuanbayar,a.namapinjaman,b.productname,a.tujuanpinjaman,a.jenispinjaman,a.pinjamanke,a.jumlahpinjaman, a.jkwaktubayar,a.jkwaktupensiun,a.setujustafflapang,a.tgl_aju,a.inputer_capres,a.nama_inputer,a.aprv_nikof,a.nama_nikof,c.kode_file_foto,c.kode_file_ttd_1,c.nama_ttd_2,c.kode_file_ttd_2, c.nama_ttd_3,c.kode_file_ttd_3,c.nama_ttd_4,c.kode_file_ttd_4,a.status,d.lokasi_capres,d.lokasi_pengajuan,d.lokasi_foto,IFNULL(namaanak,'') AS namaanak,IFNULL(jeniskelamin,'') AS jeniskelamin, IFNULL(usia,'') AS usia,IFNULL(pendidikan,'') AS pendidikan,IFNULL(namasekolah,'') AS namasekolah,IFNULL(lokasisekolah,'') AS lokasisekolah,IFNULL(lokasilahan,'') AS lokasilahan, IFNULL(luaslahan,'') AS luaslahan,IFNULL(penguasaanlahan,'') AS penguasaanlahan,IFNULL(jenistanaman,'') AS jenistanaman,IFNULL(jenisbenih,'') AS jenisbenih,IFNULL(resikolahan,'') AS resikolahan, IFNULL(jenispinjamancapres,'') AS jenispinjamancapres,IFNULL(graceperiode,'') AS graceperiode, IFNULL(soala,'') AS soala,IFNULL(soalb,'') AS soalb, IFNULL(soalc,'') AS soalc,IFNULL(soal1,'') AS soal1,IFNULL(soal2,'') AS soal2,IFNULL(soal3,'') AS soal3,IFNULL(soal4,'') AS soal4,IFNULL(soal5,'') AS soal5,IFNULL(soal6,'') AS soal6, IFNULL(soal7,'') AS soal7,IFNULL(soal8,'') AS soal8,IFNULL(soal9,'') AS soal9,IFNULL(soal10,'') AS soal10,IFNULL(soal11,'') AS soal11,IFNULL(soal12,'') AS soal12,IFNULL(soal13,'') AS soal13, IFNULL(soal14a,'') AS soal14a,IFNULL(soal14b,'') AS soal14b,IFNULL(soal14c,'') AS soal14c,IFNULL(soal14d,'') AS soal14d,IFNULL(soal15,'') AS soal15,IFNULL(soal16a,'') AS soal16a, IFNULL(soal16b,'') AS soal16b,IFNULL(soal16c,'') AS soal16c,IFNULL(soal16d,'') AS soal16d,IFNULL(soal17,'') AS soal17,IFNULL(soal18,'') AS soal18,IFNULL(soal19,'') AS soal19, IFNULL(soal20,'') AS soal20,IFNULL(soal21a,'') AS soal21a,IFNULL(soal21b,'') AS soal21b,IFNULL(f.kode_file_foto,'') AS kode_file_foto_ppi,IFNULL(f.file_foto,'') AS file_foto_ppi, IFNULL(f.kode_file_ttd_1,'') AS kode_file_ttd_1_ppi,IFNULL(f.file_ttd_1,'') AS file_ttd_1_ppi,IFNULL(f.nama_ttd_2,'') AS nama_ttd_2_ppi,IFNULL(f.kode_file_ttd_2,'') AS kode_file_ttd_2_ppi, IFNULL(f.file_ttd_2,'') AS file_ttd_2_ppi,IFNULL(g.lokasi_ppi,'') AS lokasi_ppi,IFNULL(g.lokasi_foto,'') AS lokasi_foto_ppi, ifnull(c.kode_file_foto_rin,'') as fotorin, ifnull(a.cashortransfer,'') , ifnull(a.kodebank,''), ifnull(a.norek,''), ifnull(a.namarek,''), ifnull(a.kk,''), ifnull(soal3l,''), ifnull(soal4l,''), ifnull(soal5l,''), ifnull(soal7l,''), ifnull(soal10l,'')  FROM pengajuan a" +
                " left JOIN center_all aa ON a.branchcode = aa.BranchCode AND a.centerid = aa.CenterID" +
                " LEFT JOIN productloan b ON a.jenispinjaman=b.productid" +
                " LEFT JOIN foto_pen c ON a.id=c.id LEFT JOIN lokasi_pen d ON a.id=d.id" +
                " LEFT JOIN ppi e ON a.id=e.id LEFT JOIN foto_ppi f ON a.id=f.id" +
                " LEFT JOIN lokasi_ppi g ON a.id=g.id " +
                " where a.branchcode = '" + kode_cab_pengajuan + "' and aa.OfficerCode = '" + nik_tamu + "' ";
        // The cursor stays open for the whole upload chain, because each callback moves it to the
        // next row.
        Cursor cdn = database_mdismo.rawQuery(cek2, null);
        // moveToFirst puts the cursor on row 0, which the first uploadDataWithBreak call reads.
        if (cdn != null && cdn.moveToFirst()) {
            // getCount gives the row total that the chain compares its index against.
            int totalRecords = cdn.getCount();  // Total number of records
            uploadDataWithBreak(cdn, 0, totalRecords);  // Start uploading data
        } else {
            // With no rows there is nothing to send, so the busy layout is reset here instead of
            // by showFinalDialog.
            dialog = new CustomDialog(this, "Info", "Tidak ada data untuk diupload.");
            dialog.show();
            findViewById(R.id.layarupload).setVisibility(View.GONE);
            findViewById(R.id.layaruploadasli).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the row the cursor is on and then returns. The next row is sent only from the response
     * callback, so at most one upload request is in flight. index counts rows sent so far and
     * appears as index+1 in the snackbar.
     */
    private void uploadDataWithBreak(Cursor cdn, int index, int totalRecords) {
        // Guard for an index past the last row: it shows the summary without sending anything.
        if (index >= totalRecords) {
            // All records have been uploaded, show the final dialog
            showFinalDialog(jmlupload, totalRecords);
            return;
        }
        // Fixed key sent as version_key with every record.
        String version_key = "20250601-20271231";
        JSONObject body_pengajuan = new JSONObject();
        // A JSONException while filling the object is only printed, and the object is sent as far
        // as it was filled.
        try {
            // Positions 0 to 55 are read in the query's select order. A null column is left out of
            // the object, because JSONObject.put with a null value removes the key.
            body_pengajuan.put("id", cdn.getString(0));
            body_pengajuan.put("tgl", cdn.getString(1));
            body_pengajuan.put("branchcode", cdn.getString(2));
            body_pengajuan.put("centerid", cdn.getString(3));
            body_pengajuan.put("groupid", cdn.getString(4));
            body_pengajuan.put("clientid", cdn.getString(5));
            body_pengajuan.put("namaagt", cdn.getString(6));
            body_pengajuan.put("statusnikah", cdn.getString(7));
            body_pengajuan.put("namasuami", cdn.getString(8));
            body_pengajuan.put("alamat", cdn.getString(9));
            body_pengajuan.put("jml_family", cdn.getString(10));
            body_pengajuan.put("nohp", cdn.getString(11));
            body_pengajuan.put("saldowajib", cdn.getString(12));
            body_pengajuan.put("saldopensiun", cdn.getString(13));
            body_pengajuan.put("saldosukarela", cdn.getString(14));
            body_pengajuan.put("saldohariraya", cdn.getString(15));
            body_pengajuan.put("totalsimpanan", cdn.getString(16));
            body_pengajuan.put("kehadiran", cdn.getString(17));
            body_pengajuan.put("menunggak", cdn.getString(18));
            body_pengajuan.put("tanggungrenteng", cdn.getString(19));
            body_pengajuan.put("dinding", cdn.getString(20));
            body_pengajuan.put("atap", cdn.getString(21));
            body_pengajuan.put("lantai", cdn.getString(22));
            body_pengajuan.put("kondisiasetnonpro", cdn.getString(23));
            body_pengajuan.put("totalasetnonpro", cdn.getString(24));
            body_pengajuan.put("adalembaga", cdn.getString(25));
            body_pengajuan.put("namalembaga", cdn.getString(26));
            body_pengajuan.put("pinjamanlembagalain", cdn.getString(27));
            body_pengajuan.put("proyeksilunaslembagalain", cdn.getString(28));
            body_pengajuan.put("catatan", cdn.getString(29));
            body_pengajuan.put("pendapatansuami", cdn.getString(30));
            body_pengajuan.put("pendapatanistri", cdn.getString(31));
            body_pengajuan.put("pendapatanlain", cdn.getString(32));
            body_pengajuan.put("biayarumahtangga", cdn.getString(33));
            body_pengajuan.put("biayapendidikan", cdn.getString(34));
            body_pengajuan.put("biayalain", cdn.getString(35));
            body_pengajuan.put("angsurankomida", cdn.getString(36));
            body_pengajuan.put("angsuranlain", cdn.getString(37));
            body_pengajuan.put("totalpendapatanrumahtangga", cdn.getString(38));
            body_pengajuan.put("totalbiayarumahtangga", cdn.getString(39));
            body_pengajuan.put("pendapatanbersih", cdn.getString(40));
            body_pengajuan.put("kemampuanbayar", cdn.getString(41));
            body_pengajuan.put("namapinjaman", cdn.getString(42));
            body_pengajuan.put("productname", cdn.getString(43));
            body_pengajuan.put("tujuanpinjaman", cdn.getString(44));
            body_pengajuan.put("jenispinjaman", cdn.getString(45));
            body_pengajuan.put("pinjamanke", cdn.getString(46));
            body_pengajuan.put("jumlahpinjaman", cdn.getString(47));
            body_pengajuan.put("jkwaktubayar", cdn.getString(48));
            body_pengajuan.put("jkwaktupensiun", cdn.getString(49));
            body_pengajuan.put("setujustafflapang", cdn.getString(50));
            body_pengajuan.put("tgl_aju", cdn.getString(51));
            body_pengajuan.put("inputer_capres", cdn.getString(52));
            body_pengajuan.put("nama_inputer", cdn.getString(53));
            body_pengajuan.put("aprv_nikof", cdn.getString(54));
            body_pengajuan.put("nama_nikof", cdn.getString(55));
            body_pengajuan.put("kode_file_foto", cdn.getString(56));
            body_pengajuan.put("kode_file_ttd_1", cdn.getString(57));
            body_pengajuan.put("nama_ttd_2", cdn.getString(58));
            body_pengajuan.put("kode_file_ttd_2", cdn.getString(59));
            body_pengajuan.put("nama_ttd_3", cdn.getString(60));
            body_pengajuan.put("kode_file_ttd_3", cdn.getString(61));
            body_pengajuan.put("nama_ttd_4", cdn.getString(62));
            body_pengajuan.put("kode_file_ttd_4", cdn.getString(63));
            body_pengajuan.put("status", cdn.getString(64));
            body_pengajuan.put("lokasi_capres", cdn.getString(65));
            body_pengajuan.put("lokasi_pengajuan", cdn.getString(66));
            body_pengajuan.put("lokasi_foto", cdn.getString(67));
            body_pengajuan.put("namaanak", cdn.getString(68));
            // From here several keys differ from the column names: jeniskelamin is sent as jkanak,
            // usia as usiaanak, pendidikan as tingkatpendidikananak, namasekolah and lokasisekolah
            // with an anak suffix, and jenistanaman as jenistanamanutama.
            body_pengajuan.put("jkanak", cdn.getString(69));
            body_pengajuan.put("usiaanak", cdn.getString(70));
            body_pengajuan.put("tingkatpendidikananak", cdn.getString(71));
            body_pengajuan.put("namasekolahanak", cdn.getString(72));
            body_pengajuan.put("lokasisekolahanak", cdn.getString(73));
            body_pengajuan.put("lokasilahan", cdn.getString(74));
            body_pengajuan.put("luaslahan", cdn.getString(75));
            body_pengajuan.put("penguasaanlahan", cdn.getString(76));
            body_pengajuan.put("jenistanamanutama", cdn.getString(77));
            body_pengajuan.put("jenisbenih", cdn.getString(78));
            body_pengajuan.put("resikolahan", cdn.getString(79));
            body_pengajuan.put("jenispinjamancapres", cdn.getString(80));
            body_pengajuan.put("graceperiode", cdn.getString(81));
            body_pengajuan.put("soala", cdn.getString(82));
            body_pengajuan.put("soalb", cdn.getString(83));
            body_pengajuan.put("soalc", cdn.getString(84));
            body_pengajuan.put("soal1", cdn.getString(85));
            body_pengajuan.put("soal2", cdn.getString(86));
            body_pengajuan.put("soal3", cdn.getString(87));
            body_pengajuan.put("soal4", cdn.getString(88));
            body_pengajuan.put("soal5", cdn.getString(89));
            body_pengajuan.put("soal6", cdn.getString(90));
            body_pengajuan.put("soal7", cdn.getString(91));
            body_pengajuan.put("soal8", cdn.getString(92));
            body_pengajuan.put("soal9", cdn.getString(93));
            body_pengajuan.put("soal10", cdn.getString(94));
            body_pengajuan.put("soal11", cdn.getString(95));
            body_pengajuan.put("soal12", cdn.getString(96));
            body_pengajuan.put("soal13", cdn.getString(97));
            body_pengajuan.put("soal14a", cdn.getString(98));
            body_pengajuan.put("soal14b", cdn.getString(99));
            body_pengajuan.put("soal14c", cdn.getString(100));
            body_pengajuan.put("soal14d", cdn.getString(101));
            body_pengajuan.put("soal15", cdn.getString(102));
            body_pengajuan.put("soal16a", cdn.getString(103));
            body_pengajuan.put("soal16b", cdn.getString(104));
            body_pengajuan.put("soal16c", cdn.getString(105));
            body_pengajuan.put("soal16d", cdn.getString(106));
            body_pengajuan.put("soal17", cdn.getString(107));
            body_pengajuan.put("soal18", cdn.getString(108));
            body_pengajuan.put("soal19", cdn.getString(109));
            body_pengajuan.put("soal20", cdn.getString(110));
            body_pengajuan.put("soal21a", cdn.getString(111));
            body_pengajuan.put("soal21b", cdn.getString(112));

            // Positions 113 to 121 are the ppi photo, signature and location fields. IFNULL in the
            // query makes each of them at least an empty string.
            body_pengajuan.put("kode_file_foto_ppi", cdn.getString(113));
            body_pengajuan.put("file_foto_ppi", cdn.getString(114));
            body_pengajuan.put("kode_file_ttd_1_ppi", cdn.getString(115));
            body_pengajuan.put("file_ttd_1_ppi", cdn.getString(116));
            body_pengajuan.put("nama_ttd_2_ppi", cdn.getString(117));
            body_pengajuan.put("kode_file_ttd_2_ppi", cdn.getString(118));
            body_pengajuan.put("file_ttd_2_ppi", cdn.getString(119));
            body_pengajuan.put("lokasi_ppi", cdn.getString(120));
            body_pengajuan.put("lokasi_foto_ppi", cdn.getString(121));
            // fotorin comes from foto_pen.kode_file_foto_rin. The bank fields, kk and the
            // l-suffixed soal answers follow, up to position 132.
            body_pengajuan.put("fotorin", cdn.getString(122));
            body_pengajuan.put("cashortransfer", cdn.getString(123));
            body_pengajuan.put("kodebank", cdn.getString(124));
            body_pengajuan.put("norek", cdn.getString(125));
            body_pengajuan.put("namarek", cdn.getString(126));
            body_pengajuan.put("kk", cdn.getString(127));
            body_pengajuan.put("soal3l", cdn.getString(128));
            body_pengajuan.put("soal4l", cdn.getString(129));
            body_pengajuan.put("soal5l", cdn.getString(130));
            body_pengajuan.put("soal7l", cdn.getString(131));
            body_pengajuan.put("soal10l", cdn.getString(132));
            body_pengajuan.put("version_key", version_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each request carries a one-element array, so the server always receives a list even for
        // a single record.
        JSONArray data_pengajuan = new JSONArray();
        data_pengajuan.put(body_pengajuan);

        // Upload per record
        sendDataToServer(String.valueOf(index+1), cdn.getString(6), data_pengajuan, new VolleyCallback() {
            // sendDataToServer calls onSuccess only with oke, and only that exact text adds to
            // jmlupload.
            @Override
            public void onSuccess(String result) {
                if (result.equals("oke")) {
                    jmlupload++;
                }
                // Move to the next record
                if (cdn.moveToNext()) {
                    // The recursive call runs inside an asynchronous callback, so the Java stack
                    // does not grow with the number of rows.
                    uploadDataWithBreak(cdn, index + 1, totalRecords); // Recursive call for next upload
                } else {
                    // All records uploaded, proceed to final step
                    showFinalDialog(jmlupload, totalRecords);
                    // Reset after the dialog text has been built from the count, ready for the
                    // next upload chain.
                    jmlupload = 0;
                }
            }

            // A failed record shows an error dialog and the chain still moves on. The final dialog
            // later reports how many records succeeded.
            @Override
            public void onError(String error) {
                // Handle any error, log, or show message
                showErrorDialog("Gagal mengupload data: " + error);
                // Continue with the next record after an error
                if (cdn.moveToNext()) {
                    uploadDataWithBreak(cdn, index + 1, totalRecords); // Continue with next
                } else {
                    showFinalDialog(jmlupload, totalRecords);
                    jmlupload = 0;
                }
            }
        });
    }

    // Function to send data to the server
    private void sendDataToServer(String datake, String namag, JSONArray data_pengajuan, VolleyCallback callback) {
        // Posts one record as the penpin form field and reports through the callback. data oke
        // calls onSuccess, gak or kosong call onError, and only these three values reach the
        // callback.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPLOAD2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not JSON, or that lacks data, is treated as a failed
                            // record.
                            JSONObject jObj = new JSONObject(response);
                            String ket = jObj.getString("data");
                            if (ket.equals("oke")) {
                                callback.onSuccess("oke");
                                snackBarIconSuccess("Data " + namag + " terupload (Data ke : " + datake + " )");
                            } else if (ket.equals("gak") || ket.equals("kosong")) {
                                callback.onError("Data gagal diupload.");
                                snackBarIconError("Data " + namag + " gagal terupload (Data ke : " + datake + " )");
                            }
                        } catch (JSONException e) {
                            callback.onError("JSON Parsing Error");
                            snackBarIconError("Data " + namag + " gagal terupload (Data ke : " + datake + " )");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and HTTP errors both arrive here, and the chain goes on with
                        // the next record.
                        callback.onError("Network Error");
                        snackBarIconError("Data " + namag + " gagal terupload (Data ke : " + datake + " )");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The array is turned into JSON text when Volley sends the request.
                params.put("penpin", data_pengajuan.toString());
                return params;
            }
        };

        // Add to request queue
        antrianRequest().add(stringRequest);
    }

    // Show final dialog after all uploads are completed
    private void showFinalDialog(int jmlupload, int totalRecords) {
        // Compares successes with rows. With 5 rows and 4 oke replies, the dialog reports that
        // only 4 of 5 were uploaded.
        if (jmlupload == totalRecords) {
            dialog = new CustomDialog(this, "Oke", "Ada " + jmlupload + " Data yang terupload \nDari " + totalRecords + " data di device");
        } else {
            dialog = new CustomDialog(this, "Maaf", "Hanya ada " + jmlupload + " Data yang terupload \nDari " + totalRecords + " data di device");
        }
        dialog.show();
        // Hides the busy layout once, after the whole chain has finished.
        findViewById(R.id.layarupload).setVisibility(View.GONE);
        findViewById(R.id.layaruploadasli).setVisibility(View.VISIBLE);
    }

    // Show error dialog if something goes wrong
    private void showErrorDialog(String message) {
        // Shown for each failed record while the chain keeps running, so the dialog field soon
        // points at a later dialog.
        dialog = new CustomDialog(this, "Error", message);
        dialog.show();
        // The layouts are reset here too, so the busy view disappears at the first failure while
        // later records are still being uploaded.
        findViewById(R.id.layarupload).setVisibility(View.GONE);
        findViewById(R.id.layaruploadasli).setVisibility(View.VISIBLE);
    }

    /**
     * Must run after setContentView, because it takes the toolbar from the layout and makes it the
     * action bar.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null right after setSupportActionBar has been given a
        // toolbar.
        getSupportActionBar().setTitle("MDIS MOBILE");
        Tools.setSystemBarColor(this, R.color.green_400);

    }
    /**
     * Back starts MainActivity without calling super, so this activity is not finished and stays
     * below MainActivity on the task stack.
     */
    @Override
    public void onBackPressed() {
            Intent btc = new Intent(this, MainActivity.class);
            startActivity(btc);

    }

    @Override
    protected void onDestroy() {
        // Stops the queue only if a request was ever made. Stopping halts Volley's dispatch
        // threads, so queued requests are not sent after this screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue on first use, so every request shares one cache and one set of dispatch
     * threads.
     */
    private RequestQueue antrianRequest() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
    /**
     * Builds a snackbar with empty text and puts the inflated icon layout at index 0 of its view.
     * The transparent background and zero padding let the custom layout's green background fill
     * the bar.
     */
    private void snackBarIconSuccess(String message) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        snackBarView.setLayoutParams(params);
        ((TextView) custom_view.findViewById(R.id.message)).setText(message);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        snackBarView.addView(custom_view, 0);
        snackbar.show();
    }
    /**
     * Same as the success snackbar, but with a red background and the layout's own icon left as it
     * is.
     */
    private void snackBarIconError(String message) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        snackBarView.setLayoutParams(params);
        ((TextView) custom_view.findViewById(R.id.message)).setText(message);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));
        snackBarView.addView(custom_view, 0);
        // setTop(0) moves the view's top edge only until the next layout pass sets it again.
        snackBarView.setTop(0);
        snackbar.show();
    }

    // Callback interface for Volley request handling
    public interface VolleyCallback {
        /**
         * Called on the main thread by sendDataToServer, only with oke. uploadDataWithBreak
         * resumes its chain from either method.
         */
        void onSuccess(String result);
        /**
         * Receives a short reason text that uploadDataWithBreak puts into the error dialog.
         */
        void onError(String error);
    }

}
