/*
 * Downloads one branch's tables from the server into the local SQLite file md.db and lists one
 * status row per table. onCreate sets the "sinkron_proses_cabang" preference to "mulai" and starts
 * sinkron_center. Each step's Volley callback waits `delay` ms on the main Handler, closes its
 * database handle and calls the next step, in this order: client, loan, saving, product loan, loan
 * purpose, loan period, product saving, MDLoan, officer, then update_kode. Success, an empty table
 * and a failure all move on to the next step. update_kode sets the flag to "selesai" and shows the
 * buttons to continue or rerun, while a separate background task fetches the staff photo.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import id.co.ixvonex.mdismotraining.model.FolderFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the branch sync for the branch chosen on the previous screen. Each step downloads one table
 * for that branch, replaces the local copy in md.db, and adds one status row to the list. The
 * steps run strictly one after another, in a fixed chain that reaches update_kode unless the user
 * leaves during the run.
 */
public class load_pengajuan extends AppCompatActivity {

    /**
     * Header labels, filled once in onCreate from the staff name, the NIK and the chosen branch.
     * They are not touched again during the run.
     */
    TextView nama_staff, nik_staff, cab_staff;
    /**
     * Single status line. Each step sets it when it starts and again when it ends, so it only ever
     * shows the latest step; the list below keeps the full history.
     */
    TextView proses_ket;

    /**
     * fDate holds today's date as yyyy-MM-dd and is the tanggal key in sinkron_staff; update_kode
     * refreshes it. date holds the timestamp text of the newest status row, and jams the clock
     * time of the newest officer insert. They are static, so every instance of this screen shares
     * them.
     */
    public static String fDate, date, nik, nama, jams;


    /**
     * Static copies of the launch extras and of the logged-in staff from preferences.
     * kode_cabang_pengajuan is the branch code that every request sends, under the key "cab" or
     * "kode" depending on the endpoint. Because the fields are static, a newly created instance
     * overwrites them for any older one.
     */
    public static String kode, cabang_pengajuan, kode_cabang_pengajuan, nik_st, nama_st, cab_st;
    public static String DEVICE, MODEL, PRODUCT, BRAND, OSNAME, RELEASE;

    /**
     * df formats the timestamp shown on each status row. jam is rebuilt for every officer row and
     * stamps the time into sinkron_staff.
     */
    SimpleDateFormat df, jam;
    /**
     * Photo decoded by the background task in onCreate. It is null when the download or the decode
     * failed, and in that case no file is written.
     */
    Bitmap bitm;

    /**
     * Created on the main thread in onCreate, so the runnables posted to it also run on the main
     * thread. It schedules each next step and is cleared when the user confirms leaving.
     */
    Handler handler;
    /**
     * Created by the first step that queues a request and reused by every later step. Because all
     * requests share it, cancelAll in onBackPressed and stop in onDestroy reach every sync
     * request.
     */
    private RequestQueue requestQueue;

    /**
     * Pause in milliseconds between one step's status row and the start of the next step; onCreate
     * sets it to 500. Each step keeps its database handle open until this pause ends.
     */
    public int delay;

    private RecyclerView recyclerView;
    private AdapterListBasic mAdapter;
    private AsyncTask<Void, Void, Void> mTask_officer;

    private SharedPreferences preferences;
    LinearLayout lyt_progress;
    private ProgressBar progress_determinate;


    /**
     * After every step a new adapter is built over the same items list and set on the
     * RecyclerView; the existing adapter is not notified of the added row.
     */
    private AdapterListFolderFile mAdapter2;
    /**
     * Status rows in the order the steps finished. The list is never cleared, so a rerun from the
     * ulang button adds a second set of rows after the first.
     */
    List<FolderFile> items;


    CheckBox checkBox;
    private LinearLayout checkboxContainer;

    /**
     * Endpoints for the sync steps. Each step sends a form POST and expects back a JSON object
     * whose "data" array holds one object per row. update_kode's response body is not read.
     */
    private static final String URL_SYN_OFFICER = "https://www.server.example/mdismo/syn_java/dev_syn_staff.php";
    private static final String URL_SYN_CEN = "https://www.server.example/mdismo/syn_java/dev_syn_center_cabang_new.php";
    private static final String URL_SYN_CLIENT = "https://www.server.example/mdismo/syn_java/dev_syn_client_cabang.php";
    private static final String URL_SYN_LOAN = "https://www.server.example/mdismo/syn_java/dev_syn_loan_cabang.php";
    private static final String URL_KIRIM_KODE = "https://www.server.example/mdismo/tangkep_eror.php";
    private static final String URL_UPDATE_KODE = "https://www.server.example/mdismo/syn_java/save_syn_cabang.php";
    private static final String URL_SYN_SAVE = "https://www.server.example/mdismo/syn_java/app_syn_sav_cabang.php";
    private static final String URL_SYN_PSAVING = "https://www.server.example/mdismo/syn_java/dev_syn_psaving.php";
    private static final String URL_SYN_MDLOAN = "https://www.server.example/mdismo/syn_java/app_syn_mdloan_cabang.php";
    private static final String URL_SYN_PLOAN = "https://www.server.example/mdismo/syn_java/dev_syn_ploan.php";
    private static final String URL_SYN_LOAN_PURPOSE = "https://www.server.example/mdismo/syn_java/dev_syn_loanpurpose.php";
    private static final String URL_SYN_LOAN_PERIOD = "https://www.server.example/mdismo/syn_java/dev_syn_loanperiod.php";
    private static final String URL_SYN_PENGAJUAN = "https://www.server.example/mdismo/syn_java/dev_syn_pengajuan.php";

    /**
     * Local database file. Each step opens its own handle on it with openOrCreateDatabase, which
     * creates the file if it is missing. The tables are not created here, so they must already
     * exist for the deletes and inserts to work.
     */
    String DB_NAME = "md.db";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll turns off StrictMode's thread checks on the main thread. Disk and network work
        // there is then neither reported nor, for network, rejected with
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_load_pengajuan);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // Marks a run as in progress before any request is queued. onBackPressed reads this key to
        // decide whether leaving needs confirmation. Only update_kode sets it to "selesai", and
        // the ulang button sets it back to "mulai".
        preferences.edit().putString("sinkron_proses_cabang", "mulai").apply();

        Intent detil = getIntent();
        // The launching intent must carry extras holding the branch code and name. getExtras
        // returns null when it has none, and the reads below would then throw.
        Bundle detil_intent = detil.getExtras();


        findViewById(android.R.id.content);
        kode = detil_intent.getString("kode");
        kode_cabang_pengajuan = detil_intent.getString("kode_cabang_pengajuan");
        cabang_pengajuan = detil_intent.getString("cabang_pengajuan");
        // An absent preference key gives an empty string. That string then shows in the header
        // and, for the NIK, goes into the photo URL and the update_kode request.
        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");

        handler = new Handler();
        // Each step schedules the next one this many milliseconds after adding its status row.
        delay = 500;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The third argument reverses the layout. The first row sits at the bottom, and each new
        // status row appears above the rows before it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,true));

        RELEASE = Build.VERSION.RELEASE;

        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;

        OSNAME = System.getProperty("os.name");
        // Declares that adapter changes never change the RecyclerView's own size, so it need not
        // re-measure itself when rows are added.
        recyclerView.setHasFixedSize(true);

        items = new ArrayList<>();

        // Pattern for the row timestamps: day, abbreviated month and year, then 24-hour time. No
        // locale is given, so month names follow the device's default language.
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

        Date cDate = new Date();
        // Today's date as yyyy-MM-dd, the key under which sinkron_staff records each officer
        // synced today.
        fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);


        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama_st);

        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nik_st);

        cab_staff = (TextView) findViewById(R.id.cab_staff);
        cab_staff.setText("Data Cabang : "+ kode_cabang_pengajuan + " - " + cabang_pengajuan);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Proses Sinkronisasi Cabang");
        Tools.setSystemBarColor(this, R.color.green_400);


        lyt_progress = (LinearLayout) findViewById(R.id.p_cabang);
        progress_determinate = (ProgressBar) findViewById(R.id.progress_cabang);
        proses_ket = (TextView) findViewById(R.id.ket);

        // Starts the step chain. It runs alongside the photo task below, which touches neither the
        // database nor the status list.
        sinkron_center();

        // Downloads the staff photo off the main thread. Afterwards, on the main thread, it shows
        // either the saved copy or the app logo.
        AsyncTask<Void, Void, Void> mTask2 = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // A slash in the NIK would add a path segment to the URL, so every slash becomes a
                // hyphen. For example, a NIK of 12/34 requests 12-34.jpg.
                String niks = nik_st.replace("/", "-");

                String urlp = "https://server.example/apphris/muka/"+niks+".jpg";

                try {
                    // Gives null on any I/O failure or an undecodable body. In that case nothing
                    // is written, and any photo saved by an earlier run stays on disk.
                    bitm = getBitmapFromURL(urlp);
                    if (bitm != null) {
                        saveToInternalStorage(bitm);
                    }
                }catch (NetworkOnMainThreadException e) {
                    e.printStackTrace();
                    gagal_kode("Anda tidak terkoneksi ke internet");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs whether the download worked or not. The header then shows the newly saved
                // photo, a photo saved earlier, or the logo.
                poto_profil2();
            }

        };
        mTask2.execute();
    }

    /**
     * Shows a title-less, cancelable info box built from dialog_info, with a close button that
     * dismisses it. The chain uses it once, when update_kode answers or fails.
     */
    private void dialog(String title, String infod) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView title_info = (TextView) dialog.findViewById(R.id.title_info);
        title_info.setText(title);

        TextView content_info = (TextView) dialog.findViewById(R.id.content_info);
        content_info.setText(infod);

        // Copies the window's current attributes so that only width and height change, then sizes
        // the window to fit its content. The copy is applied right after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton tutup = dialog.findViewById(R.id.bt_close);
        tutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Blocks the calling thread while it opens a plain URLConnection and reads the body. It
     * returns the decoded bitmap. It returns null when BitmapFactory cannot decode the body, or on
     * any IOException, such as an unknown host or an HTTP error status.
     */
    public Bitmap getBitmapFromURL(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            URLConnection connection = url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            try {
                Bitmap myBitmap = BitmapFactory.decodeStream(inputStream);
                return myBitmap;
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap to imageDir/profil_staff_lapang.jpg in the app's private storage,
     * replacing any earlier file. It returns the directory path, which the caller in onCreate does
     * not use.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir creates the private directory on first use, so the write below never finds it
        // missing.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"profil_staff_lapang.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // The bytes are PNG even though the name ends in .jpg. PNG is lossless, so the quality
            // value 100 has no effect. BitmapFactory.decodeFile in poto_profil2 finds the format
            // from the content, not from the name.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Reads the same directory and file name that saveToInternalStorage writes. It shows that
     * photo if the file exists and otherwise the drawable named logo.
     */
    private void poto_profil2() {

        String niks = nik_st.replace("/", "-");
        String s = "https://www.server.example/apphris/muka/"+niks+".jpg";

        //tampilkan foto profil yang tersimpan, jika belum ada pakai logo
        File directory = new ContextWrapper(getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profil_staff_lapang.jpg");
        if (mypath.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView imgLogos = (ImageView) findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);

        } else
        {
            Uri pathds = Uri.parse("android.resource://" + getPackageName() + "/drawable/logo");
            ImageView imgLogo = (ImageView) findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }
    }





    /**
     * Shows a message that cannot be cancelled; its only button opens MainActivity. This screen is
     * not finished there, so it stays on the back stack under MainActivity.
     */
    private void gagal_kode(String ket) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setCancelable(false);
        builder.setNegativeButton("OKE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent btc = new Intent(load_pengajuan.this, MainActivity.class);
                startActivity(btc);

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void checkAllCheckboxes(boolean isChecked) {
        for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
            View view = checkboxContainer.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (!"all".equals(checkBox.getTag())) {
                    checkBox.setChecked(isChecked);
                }
            }
        }
    }

    /**
     * Last data step. It replaces officer_all with the branch's officers and records each one in
     * sinkron_staff under today's date. After the delay it always moves on to update_kode,
     * whatever the outcome.
     */
    private void sinkron_officer(){

        // The callbacks capture this handle and close it only in the delayed runnable. It
        // therefore stays open until the next step is called.
        SQLiteDatabase database_mdismo2 = openOrCreateDatabase(DB_NAME, 0, null);
        proses_ket.setText("Proses Sinkron Officer");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_OFFICER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // A body that is not JSON, or that has no "data" array, throws here
                            // before the delete. The previous officer_all rows then stay in place.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // All old rows are deleted first, with no transaction around the
                            // inserts. If row i lacks a key, getString throws and the table keeps
                            // only rows 0 to i-1.
                            database_mdismo2.execSQL("delete from officer_all");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String officercode = object.getString("officercode").trim();
                                String officername = object.getString("officername").trim();
                                String branchcode = object.getString("branchcode").trim();
                                String joindate = object.getString("joindate").trim();
                                String noktp = object.getString("noktp").trim();
                                String nohp = object.getString("nohp").trim();

                                // Positional insert: the six values must be in officer_all's
                                // column order, because no column list is given.
                                String isi_officer = "INSERT INTO officer_all VALUES(?,?,?,?,?,?)";

                                database_mdismo2.execSQL(isi_officer, new Object[]{officercode, officername, branchcode, joindate, noktp, nohp});

                                Date currentDate = new Date();
                                // The time is read again for each row. Officers inserted in the
                                // same run can therefore carry different jam values when the loop
                                // crosses a second.
                                jam = new SimpleDateFormat("HH:mm:ss");
                                jams = jam.format(currentDate);
                                String dele = "delete from sinkron_staff where tanggal = ? and officercode = ?";
                                String isi_pengajuan = "INSERT INTO sinkron_staff (tanggal, jam, cabang, officercode, ket)  VALUES(?, ?, ?, ?, 'sinkroned')";

                                // Deleting this officer's row for today first keeps one
                                // sinkron_staff row per officer per day. A second run on the same
                                // day replaces the first row with the new time and the current
                                // branch code.
                                database_mdismo2.execSQL(dele, new Object[]{fDate, officercode});
                                database_mdismo2.execSQL(isi_pengajuan, new Object[]{fDate, jams, kode_cabang_pengajuan, officercode});

                            }

                            // Counts rows by opening a cursor over the whole table. For example,
                            // 12 inserted officers give getCount 12 and the label "12 Data".
                            String ques = "select * from officer_all";
                            Cursor cek = database_mdismo2.rawQuery(ques,null);

                            // Both branches continue to update_kode. They differ only in the icon,
                            // oke or quest2, and in the text of the status row.
                            if (cek.getCount()>=1){
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Officer Selesai \n"+jml+" Data", date, R.drawable.oke,true));
                                // A fresh adapter over the shared items list shows every row added
                                // so far, including this one.
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Officer Selesai");

                                // The handle is closed here rather than at once, so it stays open
                                // across the status update and the pause. update_kode itself opens
                                // no database.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo2.close();
                                        update_kode();
                                    }
                                }, delay);

                            }else {
                                proses_ket.setText("Data Center 0");
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Officer Kosong \n"+jml+" Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo2.close();
                                        update_kode();
                                    }
                                }, delay);
                            }



                            // The cursor is closed after the runnable is posted; the runnable does
                            // not use it.
                            cek.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Officer");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Officer Gagal\n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo2.close();
                                    update_kode();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Sinkron Officer");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Officer Gagal\n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo2.close();
                                update_kode();
                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        // Volley delivers the response and error callbacks on the main thread. The parsing, the
        // inserts and the view updates in those callbacks all run there.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * First step, started from onCreate and from the ulang button. It replaces center_all with the
     * branch's centers and then always hands over to sinkron_client.
     */
    private void sinkron_center(){

        final SQLiteDatabase database_mdismo2 = openOrCreateDatabase(DB_NAME, 0, null);
        proses_ket.setText("Proses Sinkron Center");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CEN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Old centers are removed only after the "data" array has been found.
                            // From here on, a missing key in any row leaves center_all holding
                            // just the rows before it.
                            database_mdismo2.execSQL("delete from center_all");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String branchcode = object.getString("branchcode").trim();
                                String centerid = object.getString("centerid").trim();
                                String centername = object.getString("centername").trim();
                                String officercode = object.getString("officercode").trim();
                                String meetingday = object.getString("meetingday").trim();
                                String meetingtime = object.getString("meetingtime").trim();
                                String latitude = object.getString("latitude").trim();
                                String longitude = object.getString("longitude").trim();

                                // Unlike the other plain-SQL inserts, this one names its columns.
                                // Any other columns in center_all receive their default values,
                                // and the column order of the table does not matter.
                                String isi_center = "INSERT INTO center_all (branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude) VALUES(?,?,?,?,?,?,?,?)";
                                database_mdismo2.execSQL(isi_center, new Object[]{branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude});
                            }

                            // count(branchcode) counts only rows whose branchcode is not NULL. The
                            // aggregate always returns exactly one row, so the loop reads it once.
                            String ques = "select count(branchcode) as total from center_all";
                            Cursor cek = database_mdismo2.rawQuery(ques,null);
                            Integer tocen = 0;
                            while(cek.moveToNext()){
                                tocen = cek.getInt(0);
                            }
                            cek.close();

                            // A count of at least 1 picks the oke icon and the "Selesai" label. A
                            // reply with an empty data array gives 0 and picks the quest2 row
                            // "Data Center Kosong 0 Data".
                            if (tocen>=1){
                                String jml = Integer.toString(tocen);
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Center Selesai \n"+jml+" Data", date, R.drawable.oke,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Center Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo2.close();
                                        sinkron_client();
                                    }
                                }, delay);

                            }else {
                                proses_ket.setText("Data Center 0");
                                String jml = Integer.toString(tocen);
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Center Kosong \n"+jml+" Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo2.close();
                                        sinkron_client();
                                    }
                                }, delay);
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Center");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo2.close();
                                    sinkron_client();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Sinkron Center");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo2.close();
                                sinkron_client();
                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Second step. It replaces client_all and always continues with sinkron_loan. It follows the
     * same shape as sinkron_center, but with a 21-value positional insert.
     */
    private void sinkron_client(){

        final SQLiteDatabase database_mdismo3 = openOrCreateDatabase(DB_NAME, 0, null);

        proses_ket.setText("Proses Sinkron Client");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CLIENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Deletion follows the successful lookup of "data". A failure in the
                            // loop below leaves client_all partly filled.
                            database_mdismo3.execSQL("delete from client_all");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // These keys are capitalised as the server sends them. getString
                                // is case-sensitive, so a key in another case throws JSONException
                                // and sends the step to its failure row.
                                String BranchCode = object.getString("BranchCode").trim();
                                String CenterID = object.getString("CenterID").trim();
                                String GroupID = object.getString("GroupID").trim();
                                String ClientID = object.getString("ClientID").trim();
                                String ClientName = object.getString("ClientName").trim();
                                String JoinDate = object.getString("JoinDate").trim();
                                String StsKawin = object.getString("StsKawin").trim();
                                String TempatLahir = object.getString("TempatLahir").trim();
                                String TglLahir = object.getString("TglLahir").trim();
                                String NoID = object.getString("NoID").trim();
                                String Phone = object.getString("Phone").trim();
                                String NamaPasangan = object.getString("NamaPasangan").trim();
                                String Status = object.getString("Status").trim();
                                String EntriedBy = object.getString("EntriedBy").trim();
                                String EntriedDate = object.getString("EntriedDate").trim();
                                String ApprovedBy = object.getString("ApprovedBy").trim();
                                String ApprovedDate = object.getString("ApprovedDate").trim();
                                String NamaIbuKandung = object.getString("NamaIbuKandung").trim();
                                String Address = object.getString("Address").trim();
                                String jml_family = object.getString("jml_family").trim();
                                String par = object.getString("par").trim();

                                // Twenty-one placeholders, one for each value in the array below.
                                // They must follow client_all's column order, because no column
                                // list is given.
                                String isi_client = "INSERT INTO client_all VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                                database_mdismo3.execSQL(isi_client, new Object[]{BranchCode, CenterID, GroupID, ClientID, ClientName, JoinDate, StsKawin, TempatLahir, TglLahir, NoID, Phone, NamaPasangan, Status, EntriedBy, EntriedDate, ApprovedBy, ApprovedDate, NamaIbuKandung, Address, jml_family, par});
                            }

                            // Counts rows whose branchcode is not NULL; SQLite matches column
                            // names regardless of case. The single result row is read by the loop
                            // below.
                            String ques = "select count(branchcode) as total from client_all";
                            Cursor cek = database_mdismo3.rawQuery(ques,null);

                            Integer tocen = 0;
                            while(cek.moveToNext()){
                                tocen = cek.getInt(0);
                            }
                            cek.close();
                            // For example, 350 inserted clients give tocen 350 and the row
                            // "Sinkron Client Selesai 350 Data"; 0 gives the quest2 row instead.
                            if (tocen>0){
                                String jml = String.valueOf(tocen);

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Client Selesai \n"+jml+" Data", date, R.drawable.oke,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Client Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo3.close();
                                        sinkron_loan();
                                    }
                                }, delay);

                            }else {
                                proses_ket.setText("Data Client 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Client Kosong \n0 Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo3.close();
                                        sinkron_loan();
                                    }
                                }, delay);
                            }



                        } catch (JSONException e) {
                            // Any JSON problem, including one in a single row, ends here. The step
                            // still continues to sinkron_loan.
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Client");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo3.close();
                                    sinkron_loan();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure. client_all is left untouched, and the chain
                        // continues to sinkron_loan.
                        proses_ket.setText("Gagal Sinkron Client");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo3.close();
                                sinkron_loan();
                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Third step. It replaces dailyloan_all with a 27-value positional insert and always continues
     * with sinkron_saving.
     */
    private void sinkron_loan(){

        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        proses_ket.setText("Proses Sinkron Loan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Deleted only once the "data" array exists. Rows already inserted
                            // before a failing row stay in the table.
                            database_mdismo.execSQL("delete from dailyloan_all");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Every value, numbers included, is read as a trimmed string and
                                // bound as text. SQLite's column affinity in dailyloan_all decides
                                // whether a value is stored as a number.
                                String Tanggal = object.getString("Tanggal").trim();
                                String ClientID = object.getString("ClientID").trim();
                                String LoanNo = object.getString("LoanNo").trim();
                                String BranchCode = object.getString("BranchCode").trim();
                                String CenterID = object.getString("CenterID").trim();
                                String GroupID = object.getString("GroupID").trim();
                                String Disbursement = object.getString("Disbursement").trim();
                                String LoanAmount = object.getString("LoanAmount").trim();
                                String OsPrincipal = object.getString("OsPrincipal").trim();
                                String OsNishbah = object.getString("OsNishbah").trim();
                                String PrincipalDue = object.getString("PrincipalDue").trim();
                                String NishbahDue = object.getString("NishbahDue").trim();
                                String PrincipalPaid = object.getString("PrincipalPaid").trim();
                                String NishbahPaid = object.getString("NishbahPaid").trim();
                                String CicilanKe = object.getString("CicilanKe").trim();
                                String CicilanKeReal = object.getString("CicilanKeReal").trim();
                                String IsMinggon = object.getString("IsMinggon").trim();
                                String OfficerCode = object.getString("OfficerCode").trim();
                                String CurPrincipalPaid = object.getString("CurPrincipalPaid").trim();
                                String CurNishbahPaid = object.getString("CurNishbahPaid").trim();
                                String ProductID = object.getString("ProductID").trim();
                                String PrincipalCur = object.getString("PrincipalCur").trim();
                                String NishbahCur = object.getString("NishbahCur").trim();
                                String LsLedgerInfo = object.getString("LsLedgerInfo").trim();
                                String pinjke = object.getString("pinjke").trim();
                                String rate = object.getString("rate").trim();
                                String period = object.getString("period").trim();

                                // Twenty-seven placeholders, one for each value in the array
                                // below, in dailyloan_all's column order.
                                String isi_loan = "INSERT INTO dailyloan_all VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                                database_mdismo.execSQL(isi_loan, new Object[]{Tanggal, ClientID, LoanNo, BranchCode, CenterID, GroupID, Disbursement, LoanAmount, OsPrincipal, OsNishbah, PrincipalDue, NishbahDue, PrincipalPaid, NishbahPaid, CicilanKe, CicilanKeReal, IsMinggon, OfficerCode, CurPrincipalPaid, CurNishbahPaid, ProductID, PrincipalCur, NishbahCur, LsLedgerInfo, pinjke, rate, period});
                            }

                            String ques = "select count(branchcode) as total from dailyloan_all";
                            Cursor cek = database_mdismo.rawQuery(ques,null);

                            Integer tocen = 0;
                            while(cek.moveToNext()){
                                tocen = cek.getInt(0);
                            }
                            cek.close();
                            // A count of 0 means the server sent an empty array, or only rows with
                            // a NULL branchcode. Either way the quest2 row is shown and the step
                            // moves on.
                            if (tocen>0){
                                String jml = String.valueOf(tocen);

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Selesai \n"+jml+" Data", date, R.drawable.oke,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Loan Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_saving();
                                    }
                                }, delay);

                            }else {
                                proses_ket.setText("Data Loan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Kosong \n0 Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_saving();
                                    }
                                }, delay);
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Loan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_saving();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure. dailyloan_all keeps its old rows, and the chain
                        // continues to sinkron_saving.
                        proses_ket.setText("Gagal Sinkron Loan");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();
                                sinkron_saving();
                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fourth step. It replaces dailysaving_all and continues with sinkron_ploan. It opens two
     * handles on the same file: one for the delete and the count, the other for the inserts in a
     * transaction, which it then closes.
     */
    private void sinkron_saving(){

        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        final SQLiteDatabase database_mdismod = openOrCreateDatabase(DB_NAME, 0, null);
        proses_ket.setText("Proses Sinkron Saving");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_SAVE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // The delete runs on the first handle and commits at once, outside the
                            // transaction below. A failure during the inserts therefore leaves the
                            // table empty rather than holding the old rows.
                            database_mdismo.execSQL("delete from dailysaving_all");

                            // One transaction around every insert makes them a single commit. This
                            // is far faster than committing each row on its own.
                            database_mdismod.beginTransaction();

                            try {
                                // One ContentValues is reused for every row and cleared after each
                                // insert, so no value carries over into the next row.
                                ContentValues values = new ContentValues();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String Tanggal = object.getString("Tanggal").trim();
                                    String ClientID = object.getString("ClientID").trim();
                                    String AccountNo = object.getString("AccountNo").trim();
                                    String BranchCode = object.getString("BranchCode").trim();
                                    String CenterID = object.getString("CenterID").trim();
                                    String GroupID = object.getString("GroupID").trim();
                                    String Balance = object.getString("Balance").trim();
                                    String BalanceAvailable = object.getString("BalanceAvailable").trim();
                                    String DepositMust = object.getString("DepositMust").trim();
                                    String Deposit = object.getString("Deposit").trim();
                                    String WithdrawalMust = object.getString("WithdrawalMust").trim();
                                    String Withdrawal = object.getString("Withdrawal").trim();
                                    String NabungKetikaCair = object.getString("NabungKetikaCair").trim();
                                    String IsMinggon = object.getString("IsMinggon").trim();
                                    String ProductID = object.getString("ProductID").trim();
                                    String Bunga = object.getString("Bunga").trim();

                                    values.put("tanggal", Tanggal);
                                    values.put("clientid", ClientID);
                                    values.put("accountno", AccountNo);
                                    values.put("branchcode", BranchCode);
                                    values.put("centerid", CenterID);
                                    values.put("groupid", GroupID);
                                    values.put("balance", Balance);
                                    values.put("balanceavailable", BalanceAvailable);
                                    values.put("depositmust", DepositMust);
                                    values.put("deposit", Deposit);
                                    values.put("withdrawalmust", WithdrawalMust);
                                    values.put("withdrawal", Withdrawal);
                                    values.put("nabungketikacair", NabungKetikaCair);
                                    values.put("isminggon", IsMinggon);
                                    values.put("productid", ProductID);
                                    values.put("bunga", Bunga);

                                    // insert returns -1 instead of throwing when SQLite rejects a
                                    // row. A rejected row is skipped without notice, and the other
                                    // rows still commit.
                                    database_mdismod.insert("dailysaving_all", null, values);
                                    values.clear();
                                }
                                // Reached only when every row parsed. A JSONException skips it,
                                // and endTransaction in the finally then rolls back every insert
                                // of this run.
                                database_mdismod.setTransactionSuccessful();
                            } finally {
                                database_mdismod.endTransaction();

                            }
                            // The transaction has ended by this point. The count below uses the
                            // other handle and sees the committed rows.
                            database_mdismod.close();

                            // Counts rows whose clientid is not NULL. The single aggregate row is
                            // read into cok.
                            String ques = "select count(clientid) as total from dailysaving_all";
                            Cursor cek = database_mdismo.rawQuery(ques,null);
                            int cok = 0;
                            while(cek.moveToNext()){
                                cok = cek.getInt(0);
                            }
                            cek.close();
                            // For example, 0 committed rows, from an empty array or a rollback,
                            // give the quest2 row "Data Saving Kosong". Any positive count gives
                            // the oke row.
                            if (cok>0){
                                String jml = Integer.toString(cok);
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Saving Selesai \n"+jml+" Data", date, R.drawable.oke,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Saving Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_ploan();

                                    }
                                }, delay);
                            }else {
                                proses_ket.setText("Data Saving 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Saving Kosong\n0 Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_ploan();

                                    }
                                }, delay);

                            }
                        } catch (JSONException e) {
                            // The insert handle is closed here because the try above never reached
                            // its own close. The first handle waits for the delayed runnable.
                            e.printStackTrace();
                            database_mdismod.close();
                            proses_ket.setText("Gagal Sinkron Saving");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_ploan();

                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No response arrived, so nothing was deleted or inserted. Both handles
                        // are closed, the insert handle now and the first one after the delay.
                        database_mdismod.close();
                        proses_ket.setText("Gagal Sinkron Saving");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();
                                sinkron_ploan();

                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form body of the POST: the branch code under the key cab.
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fifth step. It replaces productloan from an endpoint that takes the branch code under the
     * key kode, and it always continues with sinkron_loan_purpose.
     */
    private void sinkron_ploan(){

        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        proses_ket.setText("Proses Sinkron Product Loan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PLOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Deleted only after "data" is found. Without a transaction, a failing
                            // row leaves the earlier rows in the table.
                            database_mdismo.execSQL("delete from productloan");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String productid = object.getString("productid").trim();
                                String productname = object.getString("productname").trim();
                                String period = object.getString("period").trim();
                                String minamount = object.getString("minamount").trim();
                                String maxamount = object.getString("maxamount").trim();
                                String minterm = object.getString("minterm").trim();
                                String maxterm = object.getString("maxterm").trim();

                                // Seven placeholders, matched to productloan's column order,
                                // because no column list is given.
                                String isi_productloan = "INSERT INTO productloan VALUES(?,?,?,?,?,?,?)";
                                database_mdismo.execSQL(isi_productloan, new Object[]{productid, productname, period, minamount, maxamount, minterm, maxterm});
                            }

                            // The row count comes from getCount on a full-table cursor; it is not
                            // a count(...) query.
                            String ques = "select * from productloan";
                            Cursor cek = database_mdismo.rawQuery(ques,null);

                            if (cek.getCount()>0){
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Loan Selesai \n"+jml+" Data", date, R.drawable.oke,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Product Loan Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_purpose();
                                    }
                                }, delay);

                            }else {
                                proses_ket.setText("Data Product Loan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Loan Kosong \n0 Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_purpose();
                                    }
                                }, delay);
                            }




                            // The cursor is closed after the runnable is posted; the runnable does
                            // not use it.
                            cek.close();
                        } catch (JSONException e) {
                            // A parse error still leads to sinkron_loan_purpose after the delay.
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Product Loan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_loan_purpose();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure. productloan keeps its old rows.
                        proses_ket.setText("Gagal Sinkron Product Loan");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();
                                sinkron_loan_purpose();
                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This endpoint reads the branch code under the key kode, not cab.
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sixth step. It replaces loanpurpose and always continues with sinkron_loan_periode.
     */
    private void sinkron_loan_purpose(){

        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        proses_ket.setText("Proses Sinkron Loan Purpose");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PURPOSE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Deleted only after the "data" array has been read. A failure partway
                            // through the loop below leaves the earlier rows in the table.
                            database_mdismo.execSQL("delete from loanpurpose");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // This local kode hides the static field kode inside the loop, so
                                // the field keeps the value taken from the launch intent.
                                String kode = object.getString("kode").trim();
                                String nama = object.getString("nama").trim();
                                String kodesektor = object.getString("kodesektor").trim();
                                String productid = object.getString("productid").trim();

                                // Four placeholders in loanpurpose's column order.
                                String isi_loanpurpose = "INSERT INTO loanpurpose VALUES(?,?,?,?)";
                                database_mdismo.execSQL(isi_loanpurpose, new Object[]{kode, nama, kodesektor, productid});
                            }

                            String ques = "select * from loanpurpose";
                            Cursor cek = database_mdismo.rawQuery(ques,null);

                            // Any positive count gives the oke row. An empty array gives the
                            // quest2 row "Data Loan Purpose Kosong".
                            if (cek.getCount()>0){
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Purpose Selesai \n"+jml+" Data", date, R.drawable.oke,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Loan Purpose Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_periode();
                                    }
                                }, delay);

                            }else {
                                proses_ket.setText("Data Sinkron Loan Purpose 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Purpose Kosong \n0 Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_periode();
                                    }
                                }, delay);
                            }




                            cek.close();
                        } catch (JSONException e) {
                            // A parse failure still continues to sinkron_loan_periode.
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Loan Purpose");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_loan_periode();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure. loanpurpose keeps its old rows.
                        proses_ket.setText("Gagal Sinkron Loan Purpose");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();
                                sinkron_loan_periode();
                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Branch code under the key kode, as this endpoint expects.
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Seventh step. It replaces loanperiod and always continues with sinkron_psaving.
     */
    private void sinkron_loan_periode(){

        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        proses_ket.setText("Proses Sinkron Loan Periode");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PERIOD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Removed only after the "data" array is found. If a row fails, the
                            // rows before it stay in loanperiod.
                            database_mdismo.execSQL("delete from loanperiod");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String code = object.getString("code").trim();
                                String productid = object.getString("productid").trim();
                                String period = object.getString("period").trim();
                                String bunga = object.getString("bunga").trim();
                                String gp = object.getString("gp").trim();

                                // Five placeholders in loanperiod's column order.
                                String isi_loanperiod = "INSERT INTO loanperiod VALUES(?,?,?,?,?)";
                                database_mdismo.execSQL(isi_loanperiod, new Object[]{code, productid, period, bunga, gp});
                            }

                            String ques = "select * from loanperiod";
                            Cursor cek = database_mdismo.rawQuery(ques,null);

                            // The count is the number of rows in loanperiod now. An empty reply
                            // gives the quest2 row.
                            if (cek.getCount()>0){
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Periode Selesai \n"+jml+" Data", date, R.drawable.oke,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Loan Periode Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_psaving();
                                    }
                                }, delay);

                            }else {
                                proses_ket.setText("Data Sinkron Loan Periode 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Periode Kosong \n0 Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_psaving();
                                    }
                                }, delay);
                            }




                            cek.close();
                        } catch (JSONException e) {
                            // A parse failure still moves on to sinkron_psaving.
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Loan Periode");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_psaving();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure. loanperiod keeps its old rows.
                        proses_ket.setText("Gagal Sinkron Loan Periode");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();
                                sinkron_psaving();
                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Branch code under the key kode.
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Eighth step. It replaces productsaving with two-column rows and always continues with
     * sinkron_mdloan.
     */
    private void sinkron_psaving(){

        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        proses_ket.setText("Proses Sinkron Produk Saving");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PSAVING,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Deleted once the "data" array is found. A failing row leaves the
                            // rows before it in place.
                            database_mdismo.execSQL("delete from productsaving");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String productid = object.getString("productid").trim();
                                String productname = object.getString("productname").trim();

                                // Two placeholders, productid then productname, in productsaving's
                                // column order.
                                String isi_productsaving = "INSERT INTO productsaving VALUES(?,?)";
                                database_mdismo.execSQL(isi_productsaving, new Object[]{productid, productname});
                            }

                            String ques = "select * from productsaving";
                            Cursor cek = database_mdismo.rawQuery(ques,null);

                            // Any positive count gives the oke row. An empty reply gives the
                            // quest2 row "Data Product Saving Kosong".
                            if (cek.getCount()>0){
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Saving Selesai \n"+jml+" Data", date, R.drawable.oke,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron Product Saving Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_mdloan();
                                    }
                                }, delay);

                            }else {
                                proses_ket.setText("Data Product Saving 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Saving Kosong \n0 Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_mdloan();
                                    }
                                }, delay);
                            }




                            cek.close();
                        } catch (JSONException e) {
                            // A parse failure still moves on to sinkron_mdloan.
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Product Saving");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Product Saving Gagal \n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_mdloan();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure. productsaving keeps its old rows.
                        proses_ket.setText("Gagal Sinkron Product Saving");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Product Saving Gagal\n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();
                                sinkron_mdloan();
                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Branch code under the key kode.
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Ninth step. Like sinkron_saving, it deletes on one handle and inserts on a second handle
     * inside one transaction. It then continues to sinkron_officer, the last data step.
     */
    private void sinkron_mdloan(){

        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        final SQLiteDatabase database_mdismod = openOrCreateDatabase(DB_NAME, 0, null);
        proses_ket.setText("Proses Sinkron MDLoan");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_MDLOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Commits on its own, outside the transaction. A parse error in the
                            // loop therefore leaves mdloan_all empty once the inserts roll back.
                            database_mdismo.execSQL("delete from mdloan_all");

                            // Wraps all inserts into one commit on the second handle.
                            database_mdismod.beginTransaction();

                            try {
                                ContentValues values = new ContentValues();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String BranchCode = object.getString("BranchCode").trim();
                                    String CenterID = object.getString("CenterID").trim();
                                    String OfficerCode = object.getString("OfficerCode").trim();
                                    String ClientID = object.getString("ClientID").trim();
                                    String LoanNo = object.getString("LoanNo").trim();
                                    String LoanDate = object.getString("LoanDate").trim();
                                    String TermDate = object.getString("TermDate").trim();
                                    String ProductID = object.getString("ProductID").trim();
                                    String productname = object.getString("productname").trim();
                                    String Rate = object.getString("Rate").trim();
                                    String Period = object.getString("Period").trim();
                                    String LoanAmount = object.getString("LoanAmount").trim();
                                    String Rental = object.getString("Rental").trim();
                                    String FirstDue = object.getString("FirstDue").trim();
                                    String DisbDate = object.getString("DisbDate").trim();
                                    String PurposeName = object.getString("PurposeName").trim();
                                    String Status = object.getString("Status").trim();
                                    String PinjKe = object.getString("PinjKe").trim();
                                    String PensiunAccountNo = object.getString("PensiunAccountNo").trim();
                                    String TopUpLoanNo = object.getString("TopUpLoanNo").trim();
                                    String NilaiTopUp = object.getString("NilaiTopUp").trim();
                                    String JenisTopUp = object.getString("JenisTopUp").trim();

                                    // Each key is a column name in mdloan_all. SQLite matches
                                    // column names regardless of case, so the capitalisation here
                                    // need not match the schema.
                                    values.put("BranchCode" , BranchCode);
                                    values.put("CenterID" , CenterID);
                                    values.put("OfficerCode" , OfficerCode);
                                    values.put("ClientID" , ClientID);
                                    values.put("LoanNo" , LoanNo);
                                    values.put("LoanDate" , LoanDate);
                                    values.put("TermDate" , TermDate);
                                    values.put("ProductID" , ProductID);
                                    values.put("productname" , productname);
                                    values.put("Rate" , Rate);
                                    values.put("Period" , Period);
                                    values.put("LoanAmount" , LoanAmount);
                                    values.put("Rental" , Rental);
                                    values.put("FirstDue" , FirstDue);
                                    values.put("DisbDate" , DisbDate);
                                    values.put("PurposeName" , PurposeName);
                                    values.put("Status" , Status);
                                    values.put("PinjKe" , PinjKe);
                                    values.put("PensiunAccountNo" , PensiunAccountNo);
                                    values.put("TopUpLoanNo" , TopUpLoanNo);
                                    values.put("NilaiTopUp" , NilaiTopUp);
                                    values.put("JenisTopUp" , JenisTopUp);

                                    // A row that SQLite rejects makes insert return -1 without
                                    // throwing. The loop goes on, and the other rows still commit.
                                    database_mdismod.insert("mdloan_all", null, values);
                                    values.clear();
                                }
                                // Skipped when any row throws JSONException. The finally then
                                // rolls back the whole batch.
                                database_mdismod.setTransactionSuccessful();
                            } finally {
                                database_mdismod.endTransaction();

                            }

                            // Closed before counting. The transaction has already ended, so the
                            // count on the other handle sees the committed rows.
                            database_mdismod.close();
                            // Counts rows whose BranchCode is not NULL; the single result row is
                            // read by the loop.
                            String ques = "select count(BranchCode) as total from mdloan_all";
                            Cursor cek = database_mdismo.rawQuery(ques,null);
                            Integer tocen = 0;

                            while(cek.moveToNext()){
                                tocen = cek.getInt(0);
                            }
                            cek.close();

                            // For example, 80 committed loans give "Sinkron MDLoan Selesai 80
                            // Data". A rollback or an empty reply gives 0 and the quest2 row.
                            if (tocen>0) {
                                String jml = String.valueOf(tocen);
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron MDLoan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                proses_ket.setText("Proses Sinkron MDLoan Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_officer();

                                    }
                                }, delay);

                            }else {
                                proses_ket.setText("Data MDLoan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data MDLoan Kosong \n0 Data", date, R.drawable.quest2,true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_officer();

                                    }
                                }, delay);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Closes the insert handle, whose own close above was never reached.
                            // The chain still goes on to sinkron_officer.
                            database_mdismod.close();
                            proses_ket.setText("Gagal Sinkron MDLoan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal,true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_officer();

                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No response arrived. Nothing was deleted, so mdloan_all keeps its old
                        // rows, and the unused insert handle is closed.
                        database_mdismod.close();
                        proses_ket.setText("Gagal Sinkron MDLoan");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal,true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();
                                sinkron_officer();

                            }
                        }, delay);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Branch code under the key cab.
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Final call of the chain. It posts the branch code and the staff NIK and ignores the response
     * body. On success and on error alike it ends the run with the same steps.
     */
    private void update_kode() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPDATE_KODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The finishing dialog shows whether or not the server accepted the request, since
                // both listeners run identical code.
                dialog("Info", "Proses Sinkron Semua Data Selesai");

                // From here on, back leaves without asking for confirmation.
                preferences.edit().putString("sinkron_proses_cabang", "selesai").apply();
                proses_ket.setText("Proses Sinkronisasi Selesai");
                // Hides the progress bar and shows the two buttons that clickAction handles.
                progress_determinate.setVisibility(View.GONE);

                Button btn_btc = (Button) findViewById(R.id.input_btc);
                Button btn_ulang = (Button) findViewById(R.id.ulang);
                btn_btc.setVisibility(View.VISIBLE);
                btn_ulang.setVisibility(View.VISIBLE);

                // fDate is refreshed, so a rerun on a later day stamps sinkron_staff with that
                // day's date.
                Date cDate = new Date();
                fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
                // Stores the branch that was just synced under fixed keys in the same preferences
                // file, overwriting the branch of any earlier run.
                preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog("Info", "Proses Sinkron Semua Data Selesai");

                preferences.edit().putString("sinkron_proses_cabang", "selesai").apply();
                proses_ket.setText("Proses Sinkronisasi Selesai");
                progress_determinate.setVisibility(View.GONE);

                Button btn_btc = (Button) findViewById(R.id.input_btc);
                Button btn_ulang = (Button) findViewById(R.id.ulang);
                btn_btc.setVisibility(View.VISIBLE);
                btn_ulang.setVisibility(View.VISIBLE);

                Date cDate = new Date();
                fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
                preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the branch under cab and the staff NIK under nikof, the NIK as stored in
                // preferences without replacing slashes.
                params.put("cab", kode_cabang_pengajuan);
                params.put("nikof", nik_st);
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Handles the two buttons that update_kode shows. input_btc moves on to the pengajuan screen,
     * and ulang reruns the whole chain on this screen.
     */
    public void clickAction(View view) {
        int id = view.getId();

        if (id == R.id.input_btc) {
            Intent btc = new Intent(load_pengajuan.this, pengajuan.class);
            //tutup halaman ini
            finish();
            // startActivity still works after finish(), which only schedules this activity to
            // close.
            startActivity(btc);
        } else if (id == R.id.ulang){

            // Hides the buttons again and restores the progress bar and the "mulai" flag, so back
            // asks for confirmation while the rerun is in progress.
            progress_determinate.setVisibility(View.VISIBLE);
            Button btn_btc = (Button) findViewById(R.id.input_btc);
            Button btn_ulang = (Button) findViewById(R.id.ulang);
            btn_btc.setVisibility(View.GONE);
            btn_ulang.setVisibility(View.GONE);

            preferences.edit().putString("sinkron_proses_cabang", "mulai").apply();
            // Reruns from the first step. The status list keeps the rows from the earlier run, and
            // the new rows are added after them.
            sinkron_center();

        }
    }

    public Integer meetingday() {

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        Integer mds = null;
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        String dayOfTheWeek = sdf.format(date.getTime()); //dayOfTheWeek adalah hari dalam bahasa inggris

        if (dayOfTheWeek.equals("Monday")) {mds = 2;} else
        if (dayOfTheWeek.equals("Tuesday")) {mds = 3;}else
        if (dayOfTheWeek.equals("Wednesday")) {mds = 4;}else
        if (dayOfTheWeek.equals("Thursday")) {mds = 5;}else
        if (dayOfTheWeek.equals("Friday")) {mds = 6;}else
        if (dayOfTheWeek.equals("Saturday")) {mds = 0;}else
        if (dayOfTheWeek.equals("Sunday")) {mds = 1;}
        return mds;
    }


    @Override
    public void onBackPressed(){

        // The flag is "mulai" from onCreate or a retry until update_kode answers. While it holds, leaving
        // needs confirmation in a dialog. Otherwise back goes straight to MainActivity.
        String proses_sinkron = preferences.getString("sinkron_proses_cabang", "");
        if (proses_sinkron.equals("mulai")){
            ViewGroup viewGroup = findViewById(android.R.id.content);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_sinkron, viewGroup, false);
            // The dialog cannot be dismissed by tapping outside it or by pressing back, so the
            // user must pick one of its two buttons.
            builder.setCancelable(false);
            builder.setView(dialogView);
            final android.app.AlertDialog alertDialog = builder.create();

            TextView txtCancel = dialogView.findViewById(R.id.batal);
            Button btnUpdate = dialogView.findViewById(R.id.btn_dialog);

            // A transparent window background lets the inflated layout's own shape and corners
            // show.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Leaving during a run cancels the current step's request and the pending
                    // next step, then opens MainActivity and finishes this screen.
                    handler.removeCallbacksAndMessages(null);
                    if (requestQueue != null) {
                        // A filter that accepts every request cancels all queued and in-flight
                        // requests. Volley delivers no callback for a cancelled request, so no
                        // later step is called.
                        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                            @Override
                            public boolean apply(Request<?> request) {
                                return true;
                            }
                        });
                    }
                    Intent home = new Intent(load_pengajuan.this, MainActivity.class);
                    startActivity(home);

                    // Finishing removes this screen, so pressing back from MainActivity does not
                    // return to a half-finished sync.
                    finish();

                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling only closes the dialog; the run continues.
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }else {
            Intent home = new Intent(load_pengajuan.this, MainActivity.class);
            startActivity(home);

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of the shared queue when the screen is destroyed. The null
        // check covers the case where no request was ever queued.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
