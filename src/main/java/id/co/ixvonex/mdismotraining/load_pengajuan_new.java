/*
 * Runs a branch data sync on the device: it reads the chosen branch from the launching intent,
 * downloads one data set after another from the server with Volley POST requests, rewrites the
 * matching tables in the local SQLite file md.db, and appends a timestamped status row per step to
 * a RecyclerView log. The steps are chained rather than parallel: every response or error handler
 * posts a delayed runnable on handler that closes that step's database handle and calls the step
 * after it, and the chain ends with update_kode. The preference sinkron_proses_cabang is "mulai"
 * while the chain is running and "selesai" once update_kode gets any answer, and onBackPressed
 * reads it to decide whether leaving needs confirmation. Separately, a background task downloads
 * the staff photo into private storage and then shows it in the header.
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
import android.util.Log;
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
 * Keeps all sync state in instance fields shared by the steps: the log list, the adapter rebuilt
 * after each log entry, the handler that spaces the steps apart, and the request queue created on
 * first use, which onBackPressed cancels and onDestroy stops.
 */
public class load_pengajuan_new extends AppCompatActivity {
    /**
     * Private preference file read for the staff's cabang, nik and nama, and written with the sync
     * flag sinkron_proses_cabang and with the branch code and name once the chain finishes.
     */
    private SharedPreferences preferences;
    /**
     * Each sync step opens its own handle to this same database file and closes it inside the
     * delayed runnable that starts the next step, so only a few handles are open at once.
     */
    String DB_NAME = "md.db";
    /**
     * Endpoint called last, by update_kode, with the branch code and the staff nik; the activity
     * treats both success and error from it as the end of the sync.
     */
    private  static final String URL_UPDATE_KODE = "https://www.microfinance.example/mdismo/syn_java/save_syn_cabang.php";
    private  static final String URL_KIRIM_KODE = "https://www.microfinance.example/mdismo/tangkep_eror.php";
    /**
     * Each endpoint from here down answers with a JSON object holding a "data" array that one step
     * copies into a local table; the officer, center, client, loan, saving, MDLoan and pengajuan
     * steps post the branch code under "cab", while product loan, loan purpose, loan period and
     * product saving post it under "kode".
     */
    private  static final String URL_SYN_CLIENT = "https://www.microfinance.example/mdismo/syn_java/dev_syn_client_cabang.php";
    private  static final String URL_SYN_SAVE = "https://www.microfinance.example/mdismo/syn_java/app_syn_sav_cabang.php";
    private  static final String URL_SYN_LOAN = "https://www.microfinance.example/mdismo/syn_java/dev_syn_loan_cabang.php";
    private  static final String URL_SYN_PENGAJUAN = "https://www.microfinance.example/mdismo/syn_java/dev_syn_pengajuan.php";
    private  static final String URL_SYN_MDLOAN = "https://www.microfinance.example/mdismo/syn_java/app_syn_mdloan_cabang.php";
    private  static final String URL_SYN_LOAN_PURPOSE = "https://www.microfinance.example/mdismo/syn_java/dev_syn_loanpurpose.php";
    private  static final String URL_SYN_OFFICER = "https://www.microfinance.example/mdismo/syn_java/dev_syn_staff.php";
    private  static final String URL_SYN_CEN = "https://www.microfinance.example/mdismo/syn_java/dev_syn_center_cabang_new.php";
    private  static final String URL_SYN_PSAVING = "https://www.microfinance.example/mdismo/syn_java/dev_syn_psaving.php";
    private  static final String URL_SYN_PLOAN = "https://www.microfinance.example/mdismo/syn_java/dev_syn_ploan.php";
    private  static final String URL_SYN_LOAN_PERIOD = "https://www.microfinance.example/mdismo/syn_java/dev_syn_loanperiod.php";
    private RecyclerView recyclerView;
    private AdapterListBasic mAdapter;
    /**
     * Replaced by a new AdapterListFolderFile over the same items list after each log entry,
     * instead of notifying the existing adapter of the change.
     */
    private AdapterListFolderFile mAdapter2;
    private AsyncTask<Void, Void, Void> mTask_officer;
    /**
     * Log of step results shown in recyclerView; steps only append to it, and sinkron_officer
     * clears it so a restart through the ulang button begins with an empty log.
     */
    List<FolderFile> items;
    /**
     * Static, so these values outlive the activity instance; kode_cabang_pengajuan is the branch
     * code posted by every request, and date holds the timestamp of the most recent log entry.
     */
    public static String cab_st, kode, kode_cabang_pengajuan, cabang_pengajuan, date, nik,
            nik_st,nama,nama_st,fDate, RELEASE, DEVICE, MODEL, PRODUCT, BRAND, OSNAME;
    TextView cab_staff, nama_staff, nik_staff, proses_ket;
    CheckBox checkBox;
    /**
     * Pause in milliseconds between a step logging its result and the next step starting; onCreate
     * sets it to 500, so eleven steps add roughly five and a half seconds of waiting.
     */
    public int delay;
    /**
     * Formats the timestamp on each log row as day, short month name, four-digit year and 24-hour
     * time with seconds.
     */
    SimpleDateFormat df;
    /**
     * Created on the main thread in onCreate, so every runnable posted to it runs on the UI thread
     * and can update views and start the next Volley request.
     */
    Handler handler;
    private LinearLayout checkboxContainer;
    LinearLayout lyt_progress;
    private ProgressBar progress_determinate;
    /**
     * Written by the photo task's background thread and only read there before saving, so the UI
     * thread never touches it.
     */
    Bitmap bitm;
    /**
     * Stays null until antrian() is first called, which is why onBackPressed and onDestroy check
     * it before use.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll lifts StrictMode checks for the calling thread, here the main thread, so disk
        // or network work done on it is not reported or blocked by the thread policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_load_pengajuan);
        // The sync flag is written right after the preferences are loaded so that pressing back at
        // any point during the run already finds "mulai".
        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // Marks a sync as running. onBackPressed asks for confirmation while this is "mulai", and
        // update_kode sets it to "selesai". onCreate and ulang set it back to "mulai".
        preferences.edit().putString("sinkron_proses_cabang", "mulai").apply();
        Intent detil = getIntent();
        // The activity needs an extras bundle with kode, kode_cabang_pengajuan and
        // cabang_pengajuan; getExtras() returns null when the intent carries no extras at all, and
        // the getString calls below would then fail.
        Bundle detil_intent = detil.getExtras();
        View view = this.findViewById(android.R.id.content);
        kode  = detil_intent.getString("kode");
        kode_cabang_pengajuan = detil_intent.getString("kode_cabang_pengajuan");
        cabang_pengajuan = detil_intent.getString("cabang_pengajuan");
        // Staff identity comes from preferences saved elsewhere; a missing key yields an empty
        // string, which would make the photo URL end in just ".jpg".
        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        // The handler must exist before sinkron_officer runs, since every response handler posts
        // its next step to it.
        handler = new Handler();
        delay = 500;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // reverseLayout set to true draws adapter position 0 at the bottom, so the newest log row,
        // added last, appears above the older ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();
        // One formatter shared by all steps; they only ever use it on the main thread, where
        // Volley delivers responses.
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        Date c = new Date();
        // fDate holds today's date as year-month-day; the finishing code in sinkron_pengajuan and
        // update_kode refreshes it.
        fDate = new SimpleDateFormat("yyyy-MM-dd").format(c);
        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama_st);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nik_st);
        cab_staff = (TextView) findViewById(id.co.ixvonex.mdismotraining.R.id.cab_staff);
        // Shows the branch chosen for this sync, for example code 101 and name Alpha give "Data
        // Cabang : 101 - Alpha".
        cab_staff.setText("Data Cabang : "+kode_cabang_pengajuan+" - "+cabang_pengajuan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Proses Sinkronisasi Cabang");
        Tools.setSystemBarColor(this, R.color.green_400);
        // The determinate progress bar stays visible while the chain runs and is hidden by the
        // finishing code; lyt_progress itself is not shown or hidden here.
        lyt_progress = (LinearLayout) findViewById(R.id.p_cabang);
        progress_determinate = (ProgressBar) findViewById(R.id.progress_cabang);
        proses_ket = (TextView) findViewById(R.id.ket);
        // Starts the first request; the photo task below runs alongside it and neither waits for
        // the other.
        sinkron_officer();
        // Downloads the staff photo off the main thread, because getBitmapFromURL opens a blocking
        // connection.
        AsyncTask<Void, Void, Void> mTask2 = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Slashes in the nik are swapped for hyphens so the id forms one file name, for
                // example nik "12/345" requests "12-345.jpg".
                String niks = nik_st.replace("/", "-");
                String urlp = "https://microfinance.example/apphris/muka/"+niks+".jpg";
                try {
                    // On failure, getBitmapFromURL returns null and the cached file is left as
                    // it was.
                    bitm = getBitmapFromURL(urlp);
                    if (bitm != null) {
                        saveToInternalStorage(bitm);
                    }
                } catch (NetworkOnMainThreadException e) {
                    e.printStackTrace();
                    gagal_kode("Anda tidak terkoneksi ke internet");
                }

                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                poto_profil2();
            }
        };
        mTask2.execute();
    }

    /**
     * Shows a title and message in the dialog_info layout; the close button dismisses it and,
     * being cancelable, back or a touch outside dismisses it too.
     */
    private void dialog(String title , String infod){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView title_info = (TextView) dialog.findViewById(R.id.title_info);
        title_info.setText(title);
        TextView content_info = (TextView) dialog.findViewById(R.id.content_info);
        content_info.setText(infod);
        // The params start as a copy of the window's current attributes so only width and height
        // change, and they are applied after show() has displayed the window.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton bt_close = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the cached staff photo if the file saved by saveToInternalStorage exists, otherwise
     * the app's logo drawable.
     */
    private void poto_profil2(){
        String niks = nik_st.replace("/", "-");
        String s = "https://www.microfinance.example/apphris/muka/"+niks+".jpg";
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        // getDir creates imageDir inside the app's private storage if it does not yet exist, and
        // saveToInternalStorage writes to the same path, so the two must keep the same directory
        // and file name.
        File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"profil_staff_lapang.jpg");
        if (mypath.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView imgLogos = (ImageView) findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);
        }else{
            // The android.resource URI addresses the drawable named logo inside this package, used
            // when no photo has ever been saved.
            Uri pathds = Uri.parse("android.resource://"+getPackageName()+"/drawable/logo");
            ImageView imgLogo = (ImageView) findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }
    }

    /**
     * Shows a message that the user can only close with OKE, because setCancelable(false) blocks
     * back and outside touches; OKE then opens MainActivity.
     */
    private void gagal_kode(String ket){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setCancelable(false);
        builder.setNegativeButton("OKE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // MainActivity is started without calling finish(), so this activity stays on the
                // back stack behind it.
                Intent btc = new Intent(load_pengajuan_new.this,MainActivity.class);
                startActivity(btc);
            }
        });
        builder.show();
    }
    private void checkAllCheckboxes(boolean checked) {
        // Walks only the direct children of checkboxContainer; checkboxes nested inside child
        // layouts are not reached.
        for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
            View view = checkboxContainer.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                // Skip "Select All" checkbox
                if (!"all".equals(checkBox.getTag())) {
                    checkBox.setChecked(checked);
                }
            }
        }
    }
    /**
     * First step of the chain: replaces the officer_all table with the officers of the selected
     * branch, logs the row count and moves on after delay.
     */
    private void sinkron_officer() {
        // Clearing here makes a rerun started from clickAction begin with an empty log; adapters
        // are rebuilt from this same list.
        items.clear();
        // The handle is final so the listeners and the delayed runnables can capture it; it is
        // closed only inside those runnables, just before the next step starts.
        final SQLiteDatabase database_mdismo2 = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Officer");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_OFFICER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The old rows are deleted before any insert, so if a record fails to parse
                    // partway through, the table holds only the rows inserted before it.
                    database_mdismo2.execSQL("delete from officer_all");
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which sends the
                        // whole response to the catch block below and marks the step as failed.
                        String officercode = object.getString("officercode").trim();
                        String officername = object.getString("officername").trim();
                        String branchcode = object.getString("branchcode").trim();
                        String joindate = object.getString("joindate").trim();
                        String noktp = object.getString("noktp").trim();
                        String nohp = object.getString("nohp").trim();
                        // The insert lists no column names, so officer_all must have exactly these
                        // six columns in this order.
                        String isi_officer = "INSERT INTO officer_all VALUES(?,?,?,?,?,?)";
                        database_mdismo2.execSQL(isi_officer, new Object[]{officercode, officername, branchcode, joindate, noktp, nohp});
                    }

                    String ques = "select * from officer_all";
                    // The count comes from the cursor of a full select; with 12 officers inserted
                    // getCount() returns 12 and the log reads "Sinkron Officer Selesai" followed
                    // by "12 Data".
                    Cursor cek = database_mdismo2.rawQuery(ques, null);
                    if (cek.getCount() >= 1){
                        String jml = Integer.toString(cek.getCount());
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Officer Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Officer Selesai");
                        // Waits delay milliseconds so the log row is visible before the next
                        // step's text replaces proses_ket, then closes this step's handle.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo2.close();
                                update_kode();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data Center 0");
                        String jml = Integer.toString(cek.getCount());
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data Officer Kosong \n" + jml + " Data", date, R.drawable.quest2, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo2.close();
                                sinkron_center();
                            }
                        }, delay);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Officer");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Officer Gagal\n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo2.close();
                            sinkron_center();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Officer");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Officer Gagal\n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo2.close();
                        sinkron_center();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        // One request queue is shared by all steps and kept until the activity is destroyed.
        antrian().add(stringRequest);
    }

    /**
     * Replaces center_all with the centers of the selected branch and then starts sinkron_client
     * whatever the outcome.
     */
    private void sinkron_center(){
        final SQLiteDatabase database_mdismo2 = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Center");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CEN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Delete-then-insert without a transaction; a parse failure halfway leaves
                    // only the centers inserted before it.
                    database_mdismo2.execSQL("delete from center_all");
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        String branchcode = object.getString("branchcode").trim();
                        String centerid = object.getString("centerid").trim();
                        String centername = object.getString("centername").trim();
                        String officercode = object.getString("officercode").trim();
                        String meetingday = object.getString("meetingday").trim();
                        String meetingtime = object.getString("meetingtime").trim();
                        String latitude = object.getString("latitude").trim();
                        String longitude = object.getString("longitude").trim();
                        // Naming the eight columns lets center_all hold further columns, which get
                        // their defaults.
                        String isi_center = "INSERT INTO center_all (branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude) VALUES(?,?,?,?,?,?,?,? )";
                        database_mdismo2.execSQL(isi_center, new Object[]{branchcode, centerid, centername, officercode,
                                meetingday, meetingtime, latitude, longitude});
                    }

                    // count(branchcode) counts rows with a non-null branchcode; every inserted
                    // value comes from getString, so this equals the number of inserted rows.
                    String ques = "select count(branchcode) as total from center_all";
                    Cursor cek = database_mdismo2.rawQuery(ques, null);
                    Integer tocen = 0;
                    // The aggregate query returns one row, so the loop runs once and leaves that
                    // count in tocen; it stays 0 only if the cursor were empty.
                    while (cek.moveToNext()) { tocen = cek.getInt(0);}
                    // For example, a response with 3 centers gives tocen 3 and the log line
                    // "Sinkron Center Selesai" with "3 Data"; 0 centers logs "Data Center Kosong"
                    // with the question icon.
                    if (tocen >= 1){
                        String jml = String.valueOf(tocen);
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Center Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Center Selesai");
                        // Closing the handle inside the runnable, not right after the query, keeps
                        // it open until the step is fully done.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo2.close();
                                sinkron_client();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data Center 0");
                        String jml = Integer.toString(tocen);
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data Center Kosong \n" + jml + " Data", date, R.drawable.quest2, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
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
                    items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo2.close();
                            sinkron_client();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Center");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo2.close();
                        sinkron_client();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Replaces client_all with the clients of the selected branch, 21 fields per client, then
     * starts sinkron_loan.
     */
    private void sinkron_client() {
        final SQLiteDatabase database_mdismo3 = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Client");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CLIENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Old clients are removed before parsing the records; a JSONException on
                    // record 5 leaves records 1 to 4 in the table.
                    database_mdismo3.execSQL("delete from client_all");
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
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
                        // Ten plus eleven placeholders make 21, matching the 21 values bound below
                        // and the column order of client_all, since no column names are given.
                        String isi_client = "INSERT INTO client_all VALUES(?,?,?,?,?,?,?,?,?,?,"+
                                "?,?,?,?,?,?,?,?,?,?,?)";
                        database_mdismo3.execSQL(isi_client, new Object[]{BranchCode, CenterID, GroupID,
                                ClientID, ClientName, JoinDate, StsKawin, TempatLahir,
                                TglLahir, NoID, Phone, NamaPasangan, Status,
                                EntriedBy, EntriedDate, ApprovedBy, ApprovedDate,
                                NamaIbuKandung, Address, jml_family, par});
                    }

                    String ques = "select count(branchcode) as total from client_all";
                    Cursor cek = database_mdismo3.rawQuery(ques, null);
                    Integer tocen = 0;
                    while (cek.moveToNext()) { tocen = cek.getInt(0);}
                    // The cursor is closed before the branch, so neither branch has to close it.
                    cek.close();
                    // A count of 0 happens when the server sends an empty "data" array; that case
                    // logs the "Kosong" row and still continues.
                    if (tocen > 0){
                        String jml = String.valueOf(tocen);
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Client Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Client Selesai");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo3.close();
                                sinkron_loan();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data Client 0");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data Client Kosong \n0 Data", date, R.drawable.quest2, true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo3.close();
                                sinkron_loan();
                            }
                        }, delay);
                    }

                } catch (JSONException e) {
                    // Any missing field in any client record lands here; the log shows 0 data even
                    // if some rows were inserted before the failure.
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Client");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo3.close();
                            sinkron_loan();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Client");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo3.close();
                        sinkron_loan();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Replaces dailyloan_all with the branch's loan records, 27 fields each, then starts
     * sinkron_saving.
     */
    private void sinkron_loan() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Loan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The whole table is emptied first; the server response is the only source of
                    // these rows afterwards.
                    database_mdismo.execSQL("delete from dailyloan_all");
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Amounts and counters arrive as strings and are stored as the trimmed
                        // strings; any conversion depends on the column types of dailyloan_all.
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
                        // Ten, ten and seven placeholders give 27, one per value in the array
                        // below, bound by position to the table's columns.
                        String isi_loan = "INSERT INTO dailyloan_all VALUES(?,?,?,?,?,?,?,?,?,?,"+
                                "?,?,?,?,?,?,?,?,?,?,"+
                                "?,?,?,?,?,?,?)";
                        database_mdismo.execSQL(isi_loan, new Object[]{Tanggal, ClientID, LoanNo,
                                BranchCode, CenterID, GroupID, Disbursement, LoanAmount,
                                OsPrincipal, OsNishbah, PrincipalDue, NishbahDue, PrincipalPaid,
                                NishbahPaid, CicilanKe, CicilanKeReal, IsMinggon,
                                OfficerCode, CurPrincipalPaid, CurNishbahPaid, ProductID,
                                PrincipalCur, NishbahCur, LsLedgerInfo, pinjke,
                                rate, period});
                    }
                    // Counting rows by branchcode after the inserts; for example 250 loan records
                    // give "Sinkron Loan Selesai" with "250 Data".
                    String ques = "select count(branchcode) as total from dailyloan_all";
                    Cursor cek = database_mdismo.rawQuery(ques, null);
                    Integer tocen = 0;
                    while (cek.moveToNext()) { tocen = cek.getInt(0);}
                    cek.close();
                    if (tocen > 0){
                        String jml = String.valueOf(tocen);
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Loan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Loan Selesai");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_saving();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data Loan 0");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data Loan Kosong \n0 Data", date, R.drawable.quest2, true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_saving();
                            }
                        }, delay);
                    }

                } catch (JSONException e) {
                    // A malformed record stops the loop; the rows before it stay and the log still
                    // reports 0 data.
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Loan");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo.close();
                            sinkron_saving();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Loan");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_saving();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Replaces dailysaving_all with the branch's saving records, inserting them inside one
     * transaction, then starts sinkron_ploan.
     */
    private void sinkron_saving() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // A second handle to the same file carries the transaction, while the first does the
        // delete, the count and the final close in the runnable.
        final SQLiteDatabase database_mdismod = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Saving");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_SAVE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The delete runs on the first handle outside the transaction, so it stays
                    // done even when the inserts below are rolled back.
                    database_mdismo.execSQL("delete from dailysaving_all");
                    // Grouping all inserts into one transaction commits them together and avoids a
                    // separate commit per row.
                    database_mdismod.beginTransaction();
                    try {
                        // One ContentValues object is reused for every record and cleared after
                        // each insert.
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
                            // insert keys values by column name, so the JSON field order does not
                            // matter; it returns -1 on a failed insert instead of throwing, so
                            // such a row is skipped without stopping the loop.
                            database_mdismod.insert("dailysaving_all", null, values);
                            values.clear();
                        }
                        // endTransaction in the finally block commits only when this line was
                        // reached; if a JSONException leaves the loop, every insert is rolled back
                        // while the earlier delete stays, leaving the table empty.
                        database_mdismod.setTransactionSuccessful();
                    } finally {
                        database_mdismod.endTransaction();
                    }
                    // The transaction handle is no longer needed once the inserts are committed;
                    // the other handle is closed later in the delayed runnable.
                    database_mdismod.close();
                    // Counts by clientid; for example 480 savings records give "Sinkron Saving
                    // Selesai" with "480 Data".
                    String ques = "select count(clientid) as total from dailysaving_all";
                    Cursor cek = database_mdismo.rawQuery(ques, null);
                    Integer cok = 0;
                    while (cek.moveToNext()) { cok = cek.getInt(0);}
                    cek.close();
                    if (cok > 0){
                        String jml = Integer.toString(cok);
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Saving Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Saving Selesai");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_ploan();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data Saving 0");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data Saving Kosong\n0 Data", date, R.drawable.quest2, true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_ploan();
                            }
                        }, delay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The transaction handle is closed here because the normal close a few lines
                    // up was skipped when parsing failed.
                    database_mdismod.close();
                    proses_ket.setText("Gagal Sinkron Saving");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo.close();
                            sinkron_ploan();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On request errors the delete never ran, so dailysaving_all keeps its previous
                // rows; both handles still get closed.
                database_mdismod.close();
                proses_ket.setText("Gagal Sinkron Saving");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_ploan();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Replaces productloan with the loan products for the branch, then starts
     * sinkron_loan_purpose.
     */
    private void sinkron_ploan() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Product Loan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PLOAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The table is emptied first; an empty "data" array leaves productloan with no
                    // rows.
                    database_mdismo.execSQL("delete from productloan");
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        String productid = object.getString("productid").trim();
                        String productname = object.getString("productname").trim();
                        String period = object.getString("period").trim();
                        String minamount = object.getString("minamount").trim();
                        String maxamount = object.getString("maxamount").trim();
                        String minterm = object.getString("minterm").trim();
                        String maxterm = object.getString("maxterm").trim();
                        // Seven positional placeholders: productloan must have exactly these seven
                        // columns in this order.
                        String isi_productloan = "INSERT INTO productloan VALUES(?,?,?,?,?,?,?)";
                        database_mdismo.execSQL(isi_productloan, new Object[]{productid, productname, period, minamount, maxamount, minterm, maxterm});
                    }

                    String ques = "select * from productloan";
                    Cursor cek = database_mdismo.rawQuery(ques, null);
                    // getCount() on the full select gives the number of products, for example 6
                    // products log "6 Data".
                    if (cek.getCount() > 0){
                        String jml = Integer.toString(cek.getCount());
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Product Loan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Product Loan Selesai");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_loan_purpose();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data Product Loan 0");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data Product Loan Kosong \n0 Data", date, R.drawable.quest2, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_loan_purpose();
                            }
                        }, delay);
                    }
                } catch (JSONException e) {
                    // A missing field in any product lands here and the chain moves on to loan
                    // purposes.
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Product Loan");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo.close();
                            sinkron_loan_purpose();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Product Loan");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_loan_purpose();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Replaces loanpurpose with the purposes sent for the branch, then starts
     * sinkron_loan_periode.
     */
    private void sinkron_loan_purpose() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Loan Purpose");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PURPOSE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Delete-then-insert outside a transaction, like the other positional-insert
                    // steps.
                    database_mdismo.execSQL("delete from loanpurpose");
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        // This local kode hides the static field kode inside the loop; the request
                        // parameter still reads kode_cabang_pengajuan, so it is unaffected.
                        String kode = object.getString("kode").trim();
                        String nama = object.getString("nama").trim();
                        String kodesektor = object.getString("kodesektor").trim();
                        String productid = object.getString("productid").trim();

                        // Four positional values, so loanpurpose must have exactly four columns in
                        // this order.
                        String isi_loanpurpose = "INSERT INTO loanpurpose VALUES(?,?,?,?)";
                        database_mdismo.execSQL(isi_loanpurpose, new Object[]{kode, nama, kodesektor, productid});
                    }

                    String ques = "select * from loanpurpose";
                    Cursor cek = database_mdismo.rawQuery(ques, null);
                    // For example 15 purposes log "Sinkron Loan Purpose Selesai" with "15 Data";
                    // none logs the "Kosong" row.
                    if (cek.getCount() > 0){
                        String jml = Integer.toString(cek.getCount());
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Loan Purpose Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Loan Purpose Selesai");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_loan_periode();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data Sinkron Loan Purpose 0");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data Loan Purpose Kosong \n0 Data", date, R.drawable.quest2, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_loan_periode();
                            }
                        }, delay);
                    }
                } catch (JSONException e) {
                    // Parse failure still advances to the loan period step after delay.
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Loan Purpose");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo.close();
                            sinkron_loan_periode();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Loan Purpose");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_loan_periode();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posted under "kode", the same key as the product steps.
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Replaces loanperiod with the period and rate rows sent for the branch, then starts
     * sinkron_psaving.
     */
    private void sinkron_loan_periode() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Loan Periode");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PERIOD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Old periods are removed before the new ones are parsed.
                    database_mdismo.execSQL("delete from loanperiod");
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        String code = object.getString("code").trim();
                        String productid = object.getString("productid").trim();
                        String period = object.getString("period").trim();
                        String bunga = object.getString("bunga").trim();
                        String gp = object.getString("gp").trim();

                        // Five positional values: code, productid, period, bunga and gp, in the
                        // table's column order.
                        String isi_loanperiod = "INSERT INTO loanperiod VALUES(?,?,?,?,?)";
                        database_mdismo.execSQL(isi_loanperiod, new Object[]{code, productid, period, bunga, gp});
                    }

                    String ques = "select * from loanperiod";
                    Cursor cek = database_mdismo.rawQuery(ques, null);
                    // For example 9 period rows log "9 Data"; zero logs "Data Loan Periode
                    // Kosong".
                    if (cek.getCount() > 0){
                        String jml = Integer.toString(cek.getCount());
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Loan Periode Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Loan Periode Selesai");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_psaving();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data Sinkron Loan Periode 0");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data Loan Periode Kosong \n0 Data", date, R.drawable.quest2, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_psaving();
                            }
                        }, delay);
                    }
                } catch (JSONException e) {
                    // Parse failure logs the gagal row and continues with product savings.
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Loan Periode");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo.close();
                            sinkron_psaving();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Loan Periode");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_psaving();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The branch code goes under "kode" here as well.
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Replaces productsaving with the saving products for the branch, then starts sinkron_mdloan.
     */
    private void sinkron_psaving() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Produk Saving");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PSAVING, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The table is cleared before inserting, so it mirrors the latest response.
                    database_mdismo.execSQL("delete from productsaving");
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        String productid = object.getString("productid").trim();
                        String productname = object.getString("productname").trim();
                        // Two positional values, so productsaving must have exactly two columns.
                        String isi_productsaving = "INSERT INTO productsaving VALUES(?,?)";
                        database_mdismo.execSQL(isi_productsaving, new Object[]{productid, productname});
                    }

                    String ques = "select * from productsaving";
                    Cursor cek = database_mdismo.rawQuery(ques, null);
                    // For example 4 products log "Sinkron Product Saving Selesai" with "4 Data".
                    if (cek.getCount() > 0){
                        String jml = Integer.toString(cek.getCount());
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Product Saving Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Product Saving Selesai");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_mdloan();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data Product Saving 0");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data Product Saving Kosong \n0 Data", date, R.drawable.quest2, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_mdloan();
                            }
                        }, delay);
                    }
                } catch (JSONException e) {
                    // Parse failure logs the gagal row and still starts the MDLoan step.
                    e.printStackTrace();
                    proses_ket.setText("Gagal Sinkron Product Saving");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Product Saving Gagal \n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo.close();
                            sinkron_mdloan();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proses_ket.setText("Gagal Sinkron Product Saving");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Product Saving Gagal\n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_mdloan();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Replaces mdloan_all with the branch's loans, 22 fields each, inserted inside one
     * transaction, then starts sinkron_pengajuan.
     */
    private void sinkron_mdloan() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // As in sinkron_saving, the second handle holds the transaction and the first does the
        // delete, the count and the final close.
        final SQLiteDatabase database_mdismod = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron MDLoan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_MDLOAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The delete is outside the transaction; a parse failure rolls back the
                    // inserts but not this delete, so the table ends up empty.
                    database_mdismo.execSQL("delete from mdloan_all");
                    database_mdismod.beginTransaction();
                    try {
                        // Reused for all records and cleared after each insert; the keys match the
                        // mdloan_all column names.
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
                            values.put("BranchCode", BranchCode);
                            values.put("CenterID", CenterID);
                            values.put("OfficerCode", OfficerCode);
                            values.put("ClientID", ClientID);
                            values.put("LoanNo", LoanNo);
                            values.put("LoanDate", LoanDate);
                            values.put("TermDate", TermDate);
                            values.put("ProductID", ProductID);
                            values.put("productname", productname);
                            values.put("Rate", Rate);
                            values.put("Period", Period);
                            values.put("LoanAmount", LoanAmount);
                            values.put("Rental", Rental);
                            values.put("FirstDue", FirstDue);
                            values.put("DisbDate", DisbDate);
                            values.put("PurposeName", PurposeName);
                            values.put("Status", Status);
                            values.put("PinjKe", PinjKe);
                            values.put("PensiunAccountNo", PensiunAccountNo);
                            values.put("TopUpLoanNo", TopUpLoanNo);
                            values.put("NilaiTopUp", NilaiTopUp);
                            values.put("JenisTopUp", JenisTopUp);
                            // A failed insert returns -1 and is skipped; only a JSONException
                            // aborts the loop and the transaction.
                            database_mdismod.insert("mdloan_all", null, values);
                            values.clear();
                        }
                        // Marks the transaction for commit; without this line endTransaction would
                        // roll back every insert.
                        database_mdismod.setTransactionSuccessful();
                    } finally {
                        database_mdismod.endTransaction();
                    }
                    database_mdismod.close();
                    // Counts by BranchCode after the commit; for example 320 loans give "320
                    // Data".
                    String ques = "select count(BranchCode) as total from mdloan_all";
                    Cursor cek = database_mdismo.rawQuery(ques, null);
                    Integer tocen = 0;
                    while (cek.moveToNext()) { tocen = cek.getInt(0);}
                    cek.close();
                    if (tocen > 0){
                        String jml = String.valueOf(tocen);
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron MDLoan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron MDLoan Selesai");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_pengajuan();
                            }
                        }, delay);
                    }else{
                        proses_ket.setText("Data MDLoan 0");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Data MDLoan Kosong \n0 Data", date, R.drawable.quest2, true));
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                sinkron_pengajuan();
                            }
                        }, delay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Closes the transaction handle here because the close after the commit was
                    // not reached.
                    database_mdismod.close();
                    proses_ket.setText("Gagal Sinkron MDLoan");
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo.close();
                            sinkron_pengajuan();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On request errors mdloan_all is never touched, so it keeps its earlier contents.
                database_mdismod.close();
                proses_ket.setText("Gagal Sinkron MDLoan");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_pengajuan();
                    }
                }, delay);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Last data step: merges the branch's loan applications into pengajuan by id instead of
     * replacing the table, then finishes the UI and calls update_kode on every path.
     */
    private void sinkron_pengajuan() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Pengajuan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PENGAJUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Counts the records actually written in this run, which is what the success
                    // log shows.
                    Integer jmo = 0;
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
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
                        String pinjke = object.getString("pinjke").trim();
                        String loanamount = object.getString("loanamount").trim();
                        String period = object.getString("period").trim();
                        String jmlmg = object.getString("jmlmg").trim();
                        String purposename = object.getString("purposename").trim();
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

                        // The columns are named: 57 bound values, and two empty-string literals
                        // for setujumanagercabang and tgl_ttd, which this sync never sets.
                        String isi_pengajuan = "INSERT INTO pengajuan (id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp, "+
                                "saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, kehadiran, menunggak, tanggungrenteng, dinding, atap, lantai, kondisiasetnonpro, totalasetnonpro, adalembaga, namalembaga, pinjamanlembagalain, proyeksilunaslembagalain, catatan, "+
                                "pendapatansuami, pendapatanistri, pendapatanlain, biayarumahtangga, biayapendidikan, biayalain, angsurankomida, angsuranlain, totalpendapatanrumahtangga, totalbiayarumahtangga, pendapatanbersih, kemampuanbayar, "+
                                "namapinjaman, productname, tujuanpinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar, jkwaktupensiun, setujustafflapang, tgl_aju, setujumanagercabang, tgl_ttd, status, inputer_capres, nama_inputer, aprv_nikof, nama_nikof) VALUES(?,?,?,?,?,?,?,?,?,?,"+
                                "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"+
                                "?,?,?,?,?,?,?,?,?,?,?,?,'','',?,?,?,?,?)";
                        // This order must match the placeholders one to one: 57 values for 57
                        // question marks, in the order of the named columns.
                        Object[] nilai_pengajuan = new Object[]{id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami,
                                alamat, jml_family, nohp,
                                saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, kehadiran, menunggak,
                                tanggungrenteng, dinding, atap, lantai, kondisiasetnonpro, totalasetnonpro, adalembaga,
                                namalembaga, pinjamanlembagalain, proyeksilunaslembagalain, catatan, pendapatansuami, pendapatanistri,
                                pendapatanlain, biayarumahtangga, biayapendidikan, biayalain, angsurankomida, angsuranlain,
                                totalpendapatanrumahtangga, totalbiayarumahtangga, pendapatanbersih, kemampuanbayar, namapinjaman, productname,
                                tujuanpinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar, jkwaktupensiun,
                                setujustafflapang, tgl_aju, status, inputer_capres, nama_inputer, aprv_nikof, nama_nikof};
                        // Logs the SQL text with its placeholders, not the record's values.
                        Log.d("sinkron_pengajuan" ,"Value: " + isi_pengajuan);

                        // Records with an empty id are skipped entirely: nothing is deleted,
                        // inserted or counted for them.
                        boolean equals = id.equals("");
                        if (!equals) {
                            // Deleting by id first turns the insert into a replace: a re-sent
                            // application overwrites its earlier row, and rows with other ids from
                            // earlier syncs stay.
                            database_mdismo.execSQL("delete from pengajuan where id = ?", new Object[]{id});
                            database_mdismo.execSQL("delete from foto_pen where id = ?", new Object[]{id});
                            jmo = jmo + 1;
                            database_mdismo.execSQL(isi_pengajuan, nilai_pengajuan);
                            // Each written application gets a fresh foto_pen row holding only its
                            // id; the other foto_pen columns take their defaults.
                            String isi_fotopen = "INSERT INTO foto_pen (id) VALUES(?)";
                            database_mdismo.execSQL(isi_fotopen, new Object[]{id});
                        }
                    }

                    String ques = "select * from pengajuan";
                    Cursor cek = database_mdismo.rawQuery(ques, null);
                    // The count covers the whole table, including older applications, so it can be
                    // non-zero even when this run wrote nothing.
                    if (cek.getCount() > 0){
                        String jml = Integer.toString(cek.getCount());
                        date = df.format(Calendar.getInstance().getTime());
                        // The message uses jmo, not the table count; for example 5 records with
                        // one empty id give jmo 4 and "4 Data", even if pengajuan holds 30 rows.
                        items.add(new FolderFile("Sinkron Pengajuan Selesai \n" + jmo + " Data", date, R.drawable.oke, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Pengajuan Selesai");
                        // The finishing runnable hides the progress bar, shows the input_btc and
                        // ulang buttons and saves the branch code and name to preferences before
                        // calling update_kode, which makes the same UI changes again when it
                        // answers.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                proses_ket.setText("Proses Sinkronisasi Selesai");
                                progress_determinate.setVisibility(View.GONE);
                                Button btn_btc = (Button) findViewById(R.id.input_btc);
                                Button btn_ulang = (Button) findViewById(R.id.ulang);
                                btn_btc.setVisibility(View.VISIBLE);
                                btn_ulang.setVisibility(View.VISIBLE);
                                Date c = new Date();
                                fDate = new SimpleDateFormat("yyyy-MM-dd").format(c);
                                preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                                preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
                                update_kode();
                            }
                        }, delay);
                    }else{
                        String jml = Integer.toString(cek.getCount());
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Pengajuan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                        cek.close();
                        mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Proses Sinkron Pengajuan Selesai");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                database_mdismo.close();
                                proses_ket.setText("Proses Sinkronisasi Selesai");
                                progress_determinate.setVisibility(View.GONE);
                                Button btn_btc = (Button) findViewById(R.id.input_btc);
                                Button btn_ulang = (Button) findViewById(R.id.ulang);
                                btn_btc.setVisibility(View.VISIBLE);
                                btn_ulang.setVisibility(View.VISIBLE);
                                preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                                preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
                                update_kode();
                            }
                        }, delay);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    date = df.format(Calendar.getInstance().getTime());
                    items.add(new FolderFile("Sinkron Pengajuan Gagal \n0 Data", date, R.drawable.gagal, true));
                    mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    proses_ket.setText("Gagal Sinkron Pengajuan");
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            database_mdismo.close();
                            proses_ket.setText("Proses Sinkronisasi Selesai");
                            progress_determinate.setVisibility(View.GONE);
                            Button btn_btc = (Button) findViewById(R.id.input_btc);
                            Button btn_ulang = (Button) findViewById(R.id.ulang);
                            btn_btc.setVisibility(View.VISIBLE);
                            btn_ulang.setVisibility(View.VISIBLE);
                            preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                            preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
                            update_kode();
                        }
                    }, delay);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Pengajuan Selesai \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_new.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                proses_ket.setText("Gagal Sinkron Pengajuan");
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        proses_ket.setText("Proses Sinkronisasi Selesai");
                        progress_determinate.setVisibility(View.GONE);
                        Button btn_btc = (Button) findViewById(R.id.input_btc);
                        Button btn_ulang = (Button) findViewById(R.id.ulang);
                        btn_btc.setVisibility(View.VISIBLE);
                        btn_ulang.setVisibility(View.VISIBLE);
                        preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                        preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
                        update_kode();
                    }
                }, delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Final call of the chain; whether the server answers or fails, it shows the completion
     * dialog, sets sinkron_proses_cabang to "selesai", shows the buttons and saves the branch.
     */
    private void update_kode(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPDATE_KODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog("Info","Proses Sinkron Staff Lapang selesai");
                // From here on onBackPressed leaves without asking for confirmation.
                preferences.edit().putString("sinkron_proses_cabang", "selesai").apply();
                proses_ket.setText("Proses Sinkronisasi Selesai");
                progress_determinate.setVisibility(View.GONE);
                Button btn_btc = (Button) findViewById(R.id.input_btc);
                Button btn_ulang = (Button) findViewById(R.id.ulang);
                btn_btc.setVisibility(View.VISIBLE);
                btn_ulang.setVisibility(View.VISIBLE);
                Date c = new Date();
                fDate = new SimpleDateFormat("yyyy-MM-dd").format(c);
                preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path does exactly what the success path does, so the flag becomes
                // "selesai" even when this request fails.
                dialog("Info","Proses Sinkron Staff Lapang selesai");
                preferences.edit().putString("sinkron_proses_cabang", "selesai").apply();
                proses_ket.setText("Proses Sinkronisasi Selesai");
                progress_determinate.setVisibility(View.GONE);
                Button btn_btc = (Button) findViewById(R.id.input_btc);
                Button btn_ulang = (Button) findViewById(R.id.ulang);
                btn_btc.setVisibility(View.VISIBLE);
                btn_ulang.setVisibility(View.VISIBLE);
                Date c = new Date();
                fDate = new SimpleDateFormat("yyyy-MM-dd").format(c);
                preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends both the branch code and the staff nik read from preferences in onCreate.
                Map<String, String> params = new HashMap<String, String>();
                params.put("cab", kode_cabang_pengajuan);
                params.put("nikof", nik_st);
                return params;
            }
        };
        antrian().add(stringRequest);
    }

    /**
     * Handles taps on the two buttons shown at the end of a run, told apart by view id.
     */
    public void clickAction(View view) {
        int id1 = view.getId();
        if (id1 == R.id.input_btc) {
            Intent btc = new Intent(this,pengajuan.class);
            // finish() only marks this activity to be closed, so the startActivity call after it
            // still runs.
            finish();
            startActivity(btc);
        } else if (id1 == R.id.ulang) {
            // The rerun restores the running state: progress visible, both buttons hidden and the
            // flag back to "mulai", before restarting the chain.
            progress_determinate.setVisibility(View.VISIBLE);
            final Button btn_btc = (Button) findViewById(R.id.input_btc);
            Button btn_ulang = (Button) findViewById(R.id.ulang);
            btn_btc.setVisibility(View.GONE);
            btn_ulang.setVisibility(View.GONE);
            preferences.edit().putString("sinkron_proses_cabang", "mulai").apply();
            // sinkron_officer clears items, so the log of the previous run disappears when the
            // first new row is added.
            sinkron_officer();
        }
    }
    /**
     * Maps today's weekday to a number with Saturday as 0: Sunday 1, Monday 2, and so on up to
     * Friday 6; on a Wednesday it returns 4.
     */
    public Integer meetingday(){
        String harix;
        Integer harii = null;
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Locale.ENGLISH makes the "EEEE" pattern produce English day names whatever the device
        // language is, so the comparisons below match.
        harix = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date.getTime());
        if (harix.equals("Monday")){
            harii = 2;
        }else{
            if (harix.equals("Tuesday")){
                harii = 3;
            }else{
                if (harix.equals("Wednesday")){
                    harii = 4;
                }else{
                    if (harix.equals("Thursday")){
                        harii = 5;
                    }else{
                        if (harix.equals("Friday")){
                            harii = 6;
                        }else{
                            if (harix.equals("Saturday")){
                                harii = 0;
                            }else{
                                if (harix.equals("Sunday")){
                                    harii = 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        return harii;
    }
    /**
     * Writes the bitmap to imageDir/profil_staff_lapang.jpg in private storage, overwriting any
     * earlier photo, and returns the directory path, which the caller here does not use.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"profil_staff_lapang.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // The bytes are written as PNG, and the quality value 100 has no effect on PNG;
            // BitmapFactory.decodeFile in poto_profil2 detects the format from the content, not
            // the .jpg name.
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
     * Opens a blocking connection and decodes the body as an image, so it must be called off the
     * main thread, as the photo task does.
     */
    public Bitmap getBitmapFromURL(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            URLConnection connection = url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            try {
                Bitmap imageBitmap = BitmapFactory.decodeStream(inputStream);
                return imageBitmap;
            } finally {
                // The stream is closed even when decoding throws, before any IOException is turned
                // into a null result.
                inputStream.close();
            }
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad URL also returns null;
            // decodeStream itself returns null for a body that is not an image.
            return null;
        }
    }
    @Override
    public void onBackPressed() {
        String status_2 = preferences.getString("sinkron_proses_cabang","");
        if (status_2.equals("mulai")){
            ViewGroup viewGroup = findViewById(android.R.id.content);
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_sinkron, viewGroup, false);
            // The dialog cannot be dismissed by back or outside touches; only the batal text
            // dismisses it and only btn_dialog leaves.
            builder.setCancelable(false);
            builder.setView(dialogView);
            android.app.AlertDialog alertDialog =  builder.create();
            TextView textView = (TextView) dialogView.findViewById(R.id.batal);

            Button btn_dialog = (Button) dialogView.findViewById(R.id.btn_dialog);
            // A transparent window background lets the dialog_exit_sinkron layout's own background
            // and shape show.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btn_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing null removes every pending runnable on handler, so the delayed
                    // runnable that would close the current handle and start the next step never
                    // runs.
                    handler.removeCallbacksAndMessages(null);
                    if (requestQueue != null) {
                        // A filter that returns true matches every queued request; Volley delivers
                        // no response to cancelled requests, so their listeners do not post
                        // further steps.
                        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                            @Override
                            public boolean apply(Request<?> request) {
                                return true;
                            }
                        });
                    }
                    Intent home = new Intent(load_pengajuan_new.this, MainActivity.class);
                    startActivity(home);
                    // MainActivity is started before finish(), so this screen is replaced by it
                    // rather than revealing whatever was below.
                    finish();
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }else{
            Intent home = new Intent(this, MainActivity.class);
            startActivity(home);
            finish();
        }
    }

    /**
     * Returns the request queue shared by every step, creating it on first use.
     */
    private RequestQueue antrian() {
        // Created with this activity as context on first request, then reused by every later step
        // and by update_kode.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
