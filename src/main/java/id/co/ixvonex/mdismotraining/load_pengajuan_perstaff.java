/*
 * Downloads one branch and officer's data from POST endpoints into the SQLite file md.db, listing
 * each step's outcome. onCreate reads both from the intent, starts the chain at sinkron_center and
 * fetches a profile photo in the background. Each step stores the response's data array, appends a
 * status row and, after a 500 ms Handler delay, closes its handle and calls the next, on success,
 * empty data, JSONException or request error alike: center, client, loan, saving, ploan, loan
 * purpose, loan period, psaving, mdloan, update_kode. The preference sinkron_proses_cabang stays
 * mulai until update_kode sets selesai; onBackPressed checks it.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.ContentResolver;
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
import java.net.HttpURLConnection;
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
 * Activity that runs the sync chain. Its callbacks share mutable state on the main thread: items
 * and mAdapter2 collect the status rows, date is rewritten before each row, and the static fields
 * hold the branch and officer that every request sends. The static fields are public and static,
 * so they keep their values after this activity finishes and can be read from other classes of the
 * app.
 */
public class load_pengajuan_perstaff extends AppCompatActivity {

    /**
     * Shows items as status rows. The layout manager set in onCreate uses reverse layout, so the
     * row added last is drawn at the top.
     */
    private RecyclerView recyclerView;
    private AdapterListBasic mAdapter;
    /**
     * Replaced by a fresh adapter over the same items list after every step, instead of telling
     * the existing adapter that one row was added.
     */
    private AdapterListFolderFile mAdapter2;

    Bitmap bitm;
    LinearLayout lyt_progress;
    /**
     * Visible while the chain runs. It is hidden when the chain ends and shown again by the retry
     * button in clickAction.
     */
    private ProgressBar progress_determinate;
    /**
     * Milliseconds each step waits before closing its handle and starting the next. With the 500
     * set in onCreate, the nine hand-offs from sinkron_center through update_kode add 9 × 500 =
     * 4.5 seconds of pauses on top of network time.
     */
    public int delay;
    /**
     * Created in onCreate on the main thread, so the delayed runnables that chain the steps run
     * there and may touch views. Confirming exit in onBackPressed removes all of its pending
     * callbacks, which stops the chain.
     */
    Handler handler;
    /**
     * Headline for the running step. Each step sets it when it starts and sets it again with its
     * outcome.
     */
    TextView proses_ket;

    /**
     * Looked up with findViewById only when the chain ends or in clickAction. They are made
     * visible at the end of a run and hidden again when a retry starts.
     */
    Button btn_btc, btn_ulang;
    /**
     * Status rows, one appended per step. Only sinkron_center clears the list, so a retry begins
     * with an empty list.
     */
    List<FolderFile> items;
    /**
     * kode comes from the intent extras. date is overwritten with a df timestamp just before each
     * status row is built, so it always holds the time of the latest row.
     */
    public static String nik, nama, date, kode;
    /**
     * Branch code and name from the intent. kode_cabang_pengajuan is sent as cab or kode in every
     * request, and both values are stored in preferences when the chain ends.
     */
    public static String kode_cabang_pengajuan, cabang_pengajuan;
    /**
     * Header labels, filled once in onCreate.
     */
    TextView nama_staff, nik_staff, cab_staff;
    /**
     * nik_st is the officer code. It is sent as officer or nikof, it selects which loan and mdloan
     * rows are deleted, and it forms the photo file name. nik_st and nama_st are copied from the
     * resolved values in onCreate. cab_st comes from the stored cabang preference, not from the
     * intent.
     */
    public static String nik_st, nama_st, cab_st;
    /**
     * Resolved officer code and name. They take the stored login values when the intent's nik
     * equals the stored nik, and the intent's values otherwise.
     */
    String nik_st_tamu, nama_st_tamu;
    /**
     * Endpoints for the data steps. Each listener parses the body as a JSON object and reads its
     * data array, so a body without that array fails the step through JSONException.
     */
    private static final String URL_SYN_CEN = "https://www.lender.example/mdismo/syn_java/dev_syn_center_cabang_new_perstaff.php";
    private static final String URL_SYN_CLIENT = "https://www.lender.example/mdismo/syn_java/dev_syn_client_cabang_perstaff.php";

    private static final String URL_SYN_LOAN = "https://www.lender.example/mdismo/syn_java/dev_syn_loan_cabang_perstaff.php";
    private static final String URL_SYN_SAVE = "https://www.lender.example/mdismo/syn_java/app_syn_sav_cabang_perstaff.php";
    private static final String URL_SYN_PLOAN = "https://www.lender.example/mdismo/syn_java/dev_syn_ploan.php";
    private static final String URL_SYN_LOAN_PURPOSE = "https://www.lender.example/mdismo/syn_java/dev_syn_loanpurpose.php";
    private static final String URL_SYN_LOAN_PERIOD = "https://www.lender.example/mdismo/syn_java/dev_syn_loanperiod.php";
    private static final String URL_SYN_PSAVING = "https://www.lender.example/mdismo/syn_java/dev_syn_psaving.php";
    private static final String URL_SYN_MDLOAN = "https://www.lender.example/mdismo/syn_java/app_syn_mdloan_cabang_perstaff.php";
    private static final String URL_SYN_OFFICER = "https://www.lender.example/mdismo/syn_java/dev_syn_staff.php";

    /**
     * Called by update_kode at the end of the chain. Its response body is not parsed, and its
     * success and error callbacks take the same path.
     */
    private static final String URL_UPDATE_KODE = "https://www.lender.example/mdismo/syn_java/save_syn_cabang.php";
    private static final String URL_KIRIM_KODE = "https://www.lender.example/mdismo/tangkep_eror.php";
    private AsyncTask<Void, Void, Void> mTask_officer;
    /**
     * df stamps status rows with day, short month name, year and 24-hour time. df2 and jam give
     * the date and time stored in the sinkron_staff row.
     */
    SimpleDateFormat df, df2, jam;
    /**
     * Every step opens this same database file by name in the app's private storage.
     */
    String DB_NAME = "md.db";
    /**
     * Computed once in onCreate. A retry through clickAction therefore records the sinkron_staff
     * row with the date and time of the activity start, not the time of the retry.
     */
    String tanggal, jams;


    /**
     * Preferences file that also holds the login nik, nama and cabang read in onCreate. It also
     * holds sinkron_proses_cabang, the running flag that onBackPressed reads.
     */
    private SharedPreferences preferences;
    private static final String URL_SYN_PENGAJUAN = "https://www.lender.example/mdismo/syn_java/dev_syn_pengajuan.php";
    /**
     * Device details copied from Build and from the os.name system property in onCreate.
     */
    public static String RELEASE, DEVICE, MODEL, PRODUCT, BRAND, OSNAME;

    /**
     * Used only by update_kode. Every data step declares a local final variable with the same
     * name, and that local shadows this field inside the step.
     */
    SQLiteDatabase database_mdismo;
    /**
     * Today's date as yyyy-MM-dd. It is set in onCreate and refreshed when update_kode gets a
     * reply or an error.
     */
    public static String fDate;
    /**
     * Created on first use by antrianRequest and stopped in onDestroy. onBackPressed cancels its
     * requests when the user confirms leaving.
     */
    private RequestQueue requestQueueBersama;


    /**
     * Reads the target branch and officer from the intent, fills the header and toolbar, starts
     * the sync chain and fetches the officer's photo. The code reads kode, kode_cabang_pengajuan,
     * cabang_pengajuan, nik and nama from the extras.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a thread policy with every check permitted on this thread, so StrictMode flags no
        // disk or network access made here.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_load_pengajuan_perstaff);
        // Private preferences for the app. The stored nik, nama and cabang are read from this same
        // file below.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        //Kondisi awal pengecekan
        preferences.edit().putString("sinkron_proses_cabang", "mulai").apply();
        // The intent extras carry the branch to sync and the officer. getString returns null for a
        // key that is absent.
        Intent detil = getIntent();
        final Bundle detil_intent = detil.getExtras();
        this.findViewById(android.R.id.content);
        Date currentDate = new Date();
        kode = detil_intent.getString("kode");
        kode_cabang_pengajuan = detil_intent.getString("kode_cabang_pengajuan");
        cabang_pengajuan = detil_intent.getString("cabang_pengajuan");
        cab_st = preferences.getString("cabang", "");

        // Example: if the stored nik is A and the intent's nik is A, the stored nik and nama are
        // used. If the intent's nik is B, then B and the intent's nama are used, so a run can
        // target an officer other than the stored one.
        if(preferences.getString("nik", "").equals(detil_intent.getString("nik"))){
            nik_st_tamu = preferences.getString("nik", "");
            nama_st_tamu = preferences.getString("nama", "");
        } else {
            nik_st_tamu = detil_intent.getString("nik");
            nama_st_tamu = detil_intent.getString("nama");
        }
        // Stores the resolved officer under nik_st_tamu and nama_st_tamu. Each apply call writes
        // asynchronously on its own.
        preferences.edit().putString("nik_st_tamu", nik_st_tamu).apply();
        preferences.edit().putString("nama_st_tamu", nama_st_tamu).apply();

        // The statics that every request and the photo task read must be set before sinkron_center
        // and mTask2 start below.
        nama_st = nama_st_tamu;
        nik_st = nik_st_tamu;

        handler = new Handler();
        delay = 500;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // A vertical list with reverseLayout true puts position 0 at the bottom and stacks later
        // rows above it, so the newest step shows first.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        RELEASE = android.os.Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");

        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();


        // These formatters use the device's default locale, so the month names in status rows
        // follow the device language.
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        df2 = new SimpleDateFormat("yyyy-MM-dd");
        jam = new SimpleDateFormat("HH:mm:ss");

        Date cDate = new Date();
        // fDate is computed here with a fresh formatter and computed again when update_kode
        // finishes.
        fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        // Both values come from the same currentDate taken near the start of onCreate, so the date
        // and time agree.
        jams = jam.format(currentDate);
        tanggal = df2.format(currentDate);

        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama_st_tamu);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nik_st_tamu);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        // With kode_cabang_pengajuan 101 and cabang_pengajuan North, the label reads Data Cabang :
        // 101 - North.
        cab_staff.setText("Data Cabang : " + kode_cabang_pengajuan + " - " + cabang_pengajuan);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Proses Sinkronisasi Cabang");
        Tools.setSystemBarColor(this, R.color.green_400);

        lyt_progress = (LinearLayout) findViewById(R.id.p_cabang);
        progress_determinate = (ProgressBar) findViewById(R.id.progress_cabang);
        proses_ket = (TextView) findViewById(R.id.ket);
        // Starts the chain. Its first request is queued before the photo task below is created,
        // and after that the two run independently.
        sinkron_center();

        // Downloads the photo off the main thread and caches it in a file. onPostExecute, which
        // runs on the main thread, then displays it.
        AsyncTask<Void, Void, Void> mTask2 = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                //poto
                String niks = nik_st.replace("/", "-");
                String urlp = "https://lender.example/apphris/muka/"+niks+".jpg";

                try {
                    // getBitmapFromURL returns null on an I/O error. saveToInternalStorage then
                    // deletes any cached file, so the default logo is shown.
                    bitm = getBitmapFromURL(urlp);
                    saveToInternalStorage(bitm);
                }catch (NetworkOnMainThreadException e){
                    e.printStackTrace();
                    gagal_kode("Anda tidak terkoneksi ke internet");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs after the save has finished, so poto_profil2 sees either the new file or no
                // file.
                poto_profil2();
            }
        };

        mTask2.execute();
    }

    /**
     * Shows an info dialog with a title, a message and a close button. The window parameters are
     * copied from the dialog, set to wrap content in both directions, and applied only after
     * show().
     */
    private void dialog(String title, String infod) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        // Besides bt_close, the back action also closes this dialog.
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.title_info)).setText(title);
        ((TextView) dialog.findViewById(R.id.content_info)).setText(infod);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((AppCompatButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The parameters copied above are applied right after show(), once the dialog's window is
        // on screen.
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the cached photo if its file exists, and otherwise shows the app's logo drawable.
     */
    private void poto_profil2(){
        String niks = load_pengajuan_perstaff.nik_st.replace("/", "-");
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // This folder and file name must match saveToInternalStorage, which writes and deletes the
        // same file.
        File mypath = new File(directory, "profil_staff_lapang.jpg");
        if(mypath.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView imgLogos = findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);
        }else {
            // Builds an android.resource URI from the package name that points at the drawable
            // named logo.
            Uri pathds =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/drawable/logo");
            ImageView imgLogo = (ImageView)findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }
    }

    /**
     * Shows an alert with the given message that cannot be dismissed by cancelling. Its only
     * button, OKE, opens MainActivity. This activity is not finished, so it stays on the back
     * stack.
     */
    private void gagal_kode(String ket) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setCancelable(false);

        builder.setNegativeButton(
                "OKE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent btc = new Intent(load_pengajuan_perstaff.this, MainActivity.class);
                        startActivity(btc);
                    }
                });
        builder.show();
    }

    /**
     * First step of the chain and the only one that clears items. It posts cab and officer, then
     * replaces the center_all row for each center in the data array. It adds a status row whether
     * it loads rows, gets none, fails to parse or gets a request error, and after delay it closes
     * its handle and calls sinkron_client.
     */
    private void sinkron_center() {
        items.clear();
        // Local handle closed only inside the delayed runnable of whichever branch runs, so it
        // stays open across the wait.
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Center");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CEN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object, or that lacks data, throws
                            // JSONException here before any row is written.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Counts the rows written from this response, not the number of rows
                            // in the table.
                            Integer nun = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // Each getString throws JSONException on a missing key. Rows
                                // written before that object stay in center_all, because no
                                // transaction wraps this loop.
                                String branchcode = object.getString("branchcode").trim();
                                String centerid = object.getString("centerid").trim();
                                String centername = object.getString("centername").trim();
                                String officercode = object.getString("officercode").trim();
                                String meetingday = object.getString("meetingday").trim();
                                String meetingtime = object.getString("meetingtime").trim();
                                String latitude = object.getString("latitude").trim();
                                String longitude = object.getString("longitude").trim();

                                String isi_center = "INSERT INTO center_all (branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude) VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
                                // Delete then insert acts as an upsert keyed on branchcode and
                                // centerid. If the response lists center 7 of branch 101 twice,
                                // the second copy replaces the first, yet nun counts 2.
                                database_mdismo.execSQL("delete from center_all where branchcode = ? and centerid = ?", new Object[]{branchcode, centerid});
                                database_mdismo.execSQL(isi_center, new Object[]{branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude});
                                nun++;
                            }
                            // nun >= 1 here and nun > 0 in the later steps are the same test.
                            if (nun >= 1) {
                                date = df.format(Calendar.getInstance().getTime());
                                // Success row with the oke icon. The empty and failure branches
                                // differ only in their text and icon (quest2 and gagal).
                                items.add(new FolderFile("Sinkron Center Selesai \n" + nun + " Data", date, R.drawable.oke, true));
                                // A new adapter over the whole list is set each time, which
                                // redraws every row.
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Center Selesai");
                                // The next step starts after delay. Closing the handle inside the
                                // runnable keeps it open until the step hands off.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_client();
                                    }
                                }, delay);
                            } else {
                                // An empty data array writes nothing and keeps the existing center
                                // rows. It is reported as Kosong with 0 data.
                                proses_ket.setText("Data Center 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Center Kosong \n" + nun + " Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_client();
                                    }
                                }, delay);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // A parse failure still moves the chain on, so one bad endpoint does
                            // not stop the later steps.
                            proses_ket.setText("Gagal Sinkron Center");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_client();
                                }
                            }, delay);
                        }

                    }
                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the step shows the same failure row as a parse error
                // and still continues to sinkron_client.
                proses_ket.setText("Gagal Sinkron Center");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_client();
                    }
                }, delay);
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                params.put("officer", nik_st);
                return params;
            }
        };

        // One RequestQueue is created on first use and shared by every step; it is stopped in
        // onDestroy.
        antrianRequest().add(stringRequest);
    }

    /**
     * Second step. It posts cab and officer and replaces rows of client_all by clientid. Every
     * handled outcome records a status row and, after delay, moves on to sinkron_loan.
     */
    private void sinkron_client() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Client");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CLIENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that cannot be parsed, or that lacks the data array, goes to
                            // the catch below without touching client_all.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Integer nun = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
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


                                // There is no column list, so the 21 placeholders must match
                                // client_all's column count and order. Adding or reordering a
                                // table column would break this insert.
                                String isi_client = "INSERT INTO client_all VALUES("
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "? )";
                                // Keyed on clientid alone, so a client that appears again under
                                // another center or branch is moved rather than duplicated.
                                database_mdismo.execSQL("delete from client_all where clientid = ?", new Object[]{ClientID});
                                database_mdismo.execSQL(isi_client, new Object[]{
                                        BranchCode, CenterID, GroupID, ClientID, ClientName, JoinDate, StsKawin, TempatLahir, TglLahir, NoID,
                                        Phone, NamaPasangan, Status, EntriedBy, EntriedDate, ApprovedBy, ApprovedDate, NamaIbuKandung, Address, jml_family,
                                        par});
                                nun++;
                            }
                            // With an empty data array the loop writes nothing, nun stays 0 and
                            // the Kosong row is shown, while the existing client rows are kept.
                            if (nun > 0) {
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Client Selesai \n" + nun + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Client Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Client 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Client Kosong \n" + nun + " Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan();
                                    }
                                }, delay);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // A parse failure keeps any clients written before the failing object
                            // and continues to sinkron_loan.
                            proses_ket.setText("Gagal Sinkron Client");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_loan();
                                }
                            }, delay);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A request failure leaves client_all untouched and still continues to
                // sinkron_loan.
                proses_ket.setText("Gagal Sinkron Client");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        sinkron_loan();
                    }
                }, delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Same cab and officer fields as sinkron_center.
                params.put("cab", kode_cabang_pengajuan);
                params.put("officer", nik_st);
                return params;
            }
        };

        antrianRequest().add(stringRequest);

    }

    /**
     * Third step. It replaces all of this officer's rows in dailyloan_all with the response, then
     * moves on to sinkron_saving after every handled outcome.
     */
    private void sinkron_loan() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Loan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Integer nun = 0;
                            // This runs only after the data array has been read, so an unparsable
                            // body keeps the old rows. A parsed but empty array clears this
                            // officer's loans.
                            database_mdismo.execSQL("delete from dailyloan_all where officercode = ?", new Object[]{nik_st});
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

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


                                // 27 placeholders in table column order. The arguments below list
                                // 10, 10 and 7 values in the same order.
                                String isi_loan = "INSERT INTO dailyloan_all VALUES("
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?, ?, ?, ?, ?, ?)";
                                database_mdismo.execSQL(isi_loan, new Object[]{
                                        Tanggal, ClientID, LoanNo, BranchCode, CenterID, GroupID, Disbursement, LoanAmount, OsPrincipal, OsNishbah,
                                        PrincipalDue, NishbahDue, PrincipalPaid, NishbahPaid, CicilanKe, CicilanKeReal, IsMinggon, OfficerCode, CurPrincipalPaid, CurNishbahPaid,
                                        ProductID, PrincipalCur, NishbahCur, LsLedgerInfo, pinjke, rate, period});
                                nun++;
                            }
                            // nun is the number of loans inserted from this response.
                            if (nun > 0) {
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Selesai \n" + nun + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Loan Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_saving();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Loan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Kosong \n" + nun + " Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_saving();
                                    }
                                }, delay);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // If an object fails mid-loop, the officer's old rows are already
                            // deleted and only the loans before that object remain. The chain
                            // still moves to sinkron_saving.
                            proses_ket.setText("Gagal Sinkron Loan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                // On a request error the delete above never ran, so dailyloan_all keeps the
                // previous data.
                proses_ket.setText("Gagal Sinkron Loan");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                // Same cab and officer fields as the earlier steps.
                params.put("officer", nik_st);
                return params;
            }
        };

        antrianRequest().add(stringRequest);

    }

    /**
     * Fourth step. It writes dailysaving_all inside one transaction on a second handle, replacing
     * rows by clientid and accountno, then moves to sinkron_ploan after every handled outcome.
     */
    private void sinkron_saving() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Second handle on the same file. database_mdismod carries the transaction and is closed
        // as soon as the response is handled, while database_mdismo is closed in the delayed
        // runnable.
        final SQLiteDatabase database_mdismod = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Saving");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_SAVE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Integer nun = 0;
                            // The transaction batches the deletes and inserts. If a JSONException
                            // is thrown mid-loop, endTransaction below rolls back all of them,
                            // whereas the other steps keep the rows written before the error.
                            database_mdismod.beginTransaction();
                            try {
                                // One ContentValues is reused for every row and cleared after each
                                // insert, so no value carries over to the next row.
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

                                    String[] valuesdel = {ClientID, AccountNo};
                                    // Delete then insert by clientid and accountno, so a client
                                    // with two accounts keeps two rows and a repeated account
                                    // keeps one.
                                    database_mdismod.delete("dailysaving_all", "clientid = ? and accountno = ?", valuesdel);
                                    database_mdismod.insert("dailysaving_all", null, values);
                                    values.clear();

                                    nun++;
                                }
                                // Reached only when every object was read. Without this mark,
                                // endTransaction discards the whole batch.
                                database_mdismod.setTransactionSuccessful();
                            } finally {
                                // Commits if the transaction was marked successful and rolls back
                                // otherwise. This finally block ends the transaction before the
                                // outer catch runs.
                                database_mdismod.endTransaction();
                            }
                            // On success the transactional handle is closed here. The catch and
                            // the error listener close it on their own paths.
                            database_mdismod.close();

                            //Jika data berhasil di sinkron dengan data response lebih dari 0

                            if (nun > 0) {
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Saving Selesai \n" + nun + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Saving Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_ploan();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Saving 0");   // Untuk merubah text pada saat data kosong
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Saving Kosong\n" + nun + " Data", date, R.drawable.quest2, true));  //Untuk merubah text pada saat data kosong
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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

                            // The transaction already ended in the finally block, so the handle
                            // can be closed here.
                            database_mdismod.close();
                            proses_ket.setText("Gagal Sinkron Saving"); //Untuk merubah text pada saat data tidak berhasil di sinkron
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                // No transaction was opened on this path, and the second handle is closed before
                // the chain continues.
                database_mdismod.close();
                proses_ket.setText("Gagal Sinkron Saving");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                // Same cab and officer fields as the earlier steps.
                params.put("officer", nik_st);
                return params;
            }
        };

        antrianRequest().add(stringRequest);

    }

    /**
     * Fifth step. It posts only kode, empties productloan, inserts every product, counts the table
     * for the report, and then moves to sinkron_loan_purpose.
     */
    private void sinkron_ploan() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Product Loan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PLOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The table is wiped after the data array is read and before
                            // inserting, so it mirrors the response. An empty array leaves the
                            // table empty.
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


                                // Seven values in productloan's column order.
                                String isi_productloan = "INSERT INTO productloan VALUES(?, ?, ?, ?, ?, ?, ?)";
                                database_mdismo.execSQL(isi_productloan, new Object[]{productid, productname, period, minamount, maxamount, minterm, maxterm});
                            }
                            String ques = "select * from productloan";
                            // The reported count is the table's row count after the load. Because
                            // the table was emptied first, it equals the number of objects
                            // inserted.
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                // The cursor is closed in each branch before the delayed hand-off.
                                cek.close();
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Loan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Product Loan Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_purpose();
                                    }
                                }, delay);
                            } else {

                                cek.close();
                                proses_ket.setText("Data Product Loan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Loan Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_purpose();
                                    }
                                }, delay);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // If the array was read but one object failed, the table has already
                            // been wiped and holds only the products before that object. The chain
                            // still moves on.
                            proses_ket.setText("Gagal Sinkron Product Loan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                // A request error leaves productloan as it was, because the wipe runs only in the
                // response path.
                proses_ket.setText("Gagal Sinkron Product Loan");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                // Reference data is requested by branch only, sent as kode, with no officer.
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };

        antrianRequest().add(stringRequest);

    }

    /**
     * Sixth step. It replaces the whole loanpurpose table with the response and moves on to
     * sinkron_loan_periode.
     */
    private void sinkron_loan_purpose() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Loan Purpose");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PURPOSE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Same wipe-then-fill order as productloan, so an empty array empties
                            // loanpurpose.
                            database_mdismo.execSQL("delete from loanpurpose");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // This local kode shadows the static kode field inside the loop.
                                // The field itself is unchanged.
                                String kode = object.getString("kode").trim();
                                String nama = object.getString("nama").trim();
                                String kodesektor = object.getString("kodesektor").trim();
                                String productid = object.getString("productid").trim();


                                String isi_loanpurpose = "INSERT INTO loanpurpose VALUES(?, ?, ?, ?)";

                                // Four values in loanpurpose column order: kode, nama, kodesektor
                                // and productid.
                                database_mdismo.execSQL(isi_loanpurpose, new Object[]{kode, nama, kodesektor, productid});

                            }

                            String ques = "select * from loanpurpose";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            // Counting the table after the load gives the number shown in the
                            // status row.
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                cek.close();

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Purpose Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Loan Purpose Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_periode();
                                    }
                                }, delay);
                            } else {

                                cek.close();
                                proses_ket.setText("Data Sinkron Loan Purpose 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Purpose Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_loan_periode();
                                    }
                                }, delay);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // A mid-loop parse failure leaves only the purposes inserted before
                            // it, and the chain continues.
                            proses_ket.setText("Gagal Sinkron Loan Purpose");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                // On a request error loanpurpose is left as it was, and the chain continues to
                // sinkron_loan_periode.
                proses_ket.setText("Gagal Sinkron Loan Purpose");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                Map<String, String> params = new HashMap<>();
                // Branch only, sent as kode, like the other reference steps.
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        antrianRequest().add(stringRequest);
    }

    /**
     * Seventh step. It replaces the whole loanperiod table and moves on to sinkron_psaving.
     */
    private void sinkron_loan_periode() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Loan Periode");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PERIOD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Wiped only after the data array has been read, so a malformed body
                            // keeps the previous periods.
                            database_mdismo.execSQL("delete from loanperiod");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                String code = object.getString("code").trim();
                                String productid = object.getString("productid").trim();
                                String period = object.getString("period").trim();
                                String bunga = object.getString("bunga").trim();
                                String gp = object.getString("gp").trim();

                                String isi_loanperiod = "INSERT INTO loanperiod VALUES(?, ?, ?, ?, ?)";

                                // Five values in loanperiod column order: code, productid, period,
                                // bunga and gp.
                                database_mdismo.execSQL(isi_loanperiod, new Object[]{code, productid, period, bunga, gp});

                            }

                            String ques = "select * from loanperiod";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            // The row count after the load is what the status row reports.
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                cek.close();

                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Periode Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Loan Periode Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_psaving();
                                    }
                                }, delay);
                            } else {

                                cek.close();
                                proses_ket.setText("Data Sinkron Loan Periode 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Periode Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_psaving();
                                    }
                                }, delay);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // A mid-loop failure leaves only the periods before the failing
                            // object, and the chain continues.
                            proses_ket.setText("Gagal Sinkron Loan Periode");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                // On a request error loanperiod is kept and the chain continues to
                // sinkron_psaving.
                proses_ket.setText("Gagal Sinkron Loan Periode");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang_pengajuan);
                return params;
            }
        };
        antrianRequest().add(stringRequest);
    }

    /**
     * Eighth step. It replaces the whole productsaving table with id and name pairs and moves on
     * to sinkron_mdloan.
     */
    private void sinkron_psaving() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Produk Saving");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PSAVING,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Emptied only once the data array is in hand. An empty array leaves
                            // no saving products.
                            database_mdismo.execSQL("delete from productsaving");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                String productid = object.getString("productid").trim();
                                String productname = object.getString("productname").trim();


                                String isi_productsaving = "INSERT INTO productsaving VALUES(?, ?)";
                                // Two columns: productid, then productname.
                                database_mdismo.execSQL(isi_productsaving, new Object[]{productid, productname});
                            }
                            String ques = "select * from productsaving";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                cek.close();
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Saving Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Product Saving Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_mdloan();
                                    }
                                }, delay);
                            } else {
                                cek.close();
                                proses_ket.setText("Data Product Saving 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Saving Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_mdloan();
                                    }
                                }, delay);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // A parse failure after the wipe leaves only the products read so far.
                            // The chain still moves on.
                            proses_ket.setText("Gagal Sinkron Product Saving");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Product Saving Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
                // A request error keeps productsaving unchanged and continues to sinkron_mdloan.
                proses_ket.setText("Gagal Sinkron Product Saving");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron Product Saving Gagal\n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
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
        antrianRequest().add(stringRequest);
    }

    /**
     * Ninth step. It replaces this officer's rows in mdloan_all, then calls update_kode, the last
     * request of the chain.
     */
    private void sinkron_mdloan() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron MDLoan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_MDLOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Integer nun = 0;
                            // As in sinkron_loan, the officer's rows are removed only after the
                            // data array has been read.
                            database_mdismo.execSQL("delete from mdloan_all where officercode = ?", new Object[]{nik_st});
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


                                // 22 placeholders in mdloan_all column order, matching the three
                                // rows of arguments below (10, 10 and 2).
                                String isi_mdloan = "INSERT INTO mdloan_all VALUES("
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?)";
                                database_mdismo.execSQL(isi_mdloan, new Object[]{
                                        BranchCode, CenterID, OfficerCode, ClientID, LoanNo, LoanDate, TermDate, ProductID, productname, Rate,
                                        Period, LoanAmount, Rental, FirstDue, DisbDate, PurposeName, Status, PinjKe, PensiunAccountNo, TopUpLoanNo,
                                        NilaiTopUp, JenisTopUp});
                                nun++;
                            }
                            // nun counts the mdloan rows inserted from this response.
                            if (nun > 0) {
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron MDLoan Selesai \n" + nun + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron MDLoan Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        // After mdloan the chain ends in update_kode, which
                                        // records the run and shows the result.
                                        update_kode();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data MDLoan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data MDLoan Kosong \n" + nun + " Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        update_kode();
                                    }
                                }, delay);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // A mid-loop failure leaves the officer's earlier rows deleted and
                            // only part of the new ones written. update_kode still runs.
                            proses_ket.setText("Gagal Sinkron MDLoan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    update_kode();
                                }
                            }, delay);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error mdloan_all is untouched and update_kode still runs.
                proses_ket.setText("Gagal Sinkron MDLoan");
                date = df.format(Calendar.getInstance().getTime());
                items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal, true));
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        update_kode();
                    }
                }, delay);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                // Same cab and officer fields as the other officer-scoped steps.
                params.put("officer", nik_st);
                return params;
            }
        };

        antrianRequest().add(stringRequest);

    }

    private void sinkron_pengajuanS() {
        final SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        proses_ket.setText("Proses Sinkron Pengajuan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PENGAJUAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Integer nun = 0;

                            for (int i = 0; i < jsonArray.length(); i++) {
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

                                String isi_pengajuan = "INSERT INTO pengajuan VALUES("
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                                        + "?, ?, ?, ?, ?, ?, ?, "
                                        + "'', '', ?, ?, ?, ?, ?, '', '', '' )";
                                Object[] isi_pengajuan_args = new Object[]{
                                        id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat,
                                        jml_family, nohp, pinjke, loanamount, period, jmlmg, purposename, saldowajib, saldopensiun, saldosukarela,
                                        saldohariraya, totalsimpanan, kehadiran, menunggak, tanggungrenteng, dinding, atap, lantai, kondisiasetnonpro, totalasetnonpro,
                                        adalembaga, namalembaga, pinjamanlembagalain, proyeksilunaslembagalain, catatan, pendapatansuami, pendapatanistri, pendapatanlain, biayarumahtangga, biayapendidikan,
                                        biayalain, angsurankomida, angsuranlain, totalpendapatanrumahtangga, totalbiayarumahtangga, pendapatanbersih, kemampuanbayar, namapinjaman, productname, tujuanpinjaman,
                                        jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar, jkwaktupensiun, setujustafflapang, tgl_aju,
                                        status, inputer_capres, nama_inputer, aprv_nikof, nama_nikof};
                                Log.d("sinkron_pengajuan", "Value: "+isi_pengajuan);

                                if (!id.equals("")) {
                                    database_mdismo.execSQL("delete from pengajuan where id = ?", new Object[]{id});
                                    database_mdismo.execSQL("delete from foto_pen where id = ?", new Object[]{id});
                                    nun++;
                                    database_mdismo.execSQL(isi_pengajuan, isi_pengajuan_args);

                                    String isi_fotopen = "INSERT INTO foto_pen (id) VALUES(?)";
                                    database_mdismo.execSQL(isi_fotopen, new Object[]{id});
                                }

                            }
                            String ques = "select * from pengajuan";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Pengajuan Selesai \n" + nun + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Pengajuan Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        proses_ket.setText("Proses Sinkronisasi Selesai");
                                        progress_determinate.setVisibility(View.GONE);
                                        btn_btc = (Button) findViewById(R.id.input_btc);
                                        btn_ulang = (Button) findViewById(R.id.ulang);
                                        btn_btc.setVisibility(View.VISIBLE);
                                        btn_ulang.setVisibility(View.VISIBLE);

                                        Date cDate = new Date();
                                        fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

                                        load_pengajuan_perstaff.this.preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                                        load_pengajuan_perstaff.this.preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
                                        update_kode();
                                    }
                                }, delay);
                            } else {

                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Pengajuan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Pengajuan Selesai");
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        database_mdismo.close();
                                        proses_ket.setText("Proses Sinkronisasi Selesai");
                                        progress_determinate.setVisibility(View.GONE);
                                        btn_btc = (Button) findViewById(R.id.input_btc);
                                        btn_ulang = (Button) findViewById(R.id.ulang);
                                        btn_btc.setVisibility(View.VISIBLE);
                                        btn_ulang.setVisibility(View.VISIBLE);

                                        load_pengajuan_perstaff.this.preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                                        load_pengajuan_perstaff.this.preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
                                        update_kode();
                                    }
                                }, delay);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Pengajuan Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            proses_ket.setText("Gagal Sinkron Pengajuan");
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    database_mdismo.close();
                                    proses_ket.setText("Proses Sinkronisasi Selesai");
                                    progress_determinate.setVisibility(View.GONE);
                                    btn_btc = (Button) findViewById(R.id.input_btc);
                                    btn_ulang = (Button) findViewById(R.id.ulang);
                                    btn_btc.setVisibility(View.VISIBLE);
                                    btn_ulang.setVisibility(View.VISIBLE);

                                    load_pengajuan_perstaff.this.preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                                    load_pengajuan_perstaff.this.preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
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
                mAdapter2 = new AdapterListFolderFile(load_pengajuan_perstaff.this, items, 0);
                recyclerView.setAdapter(mAdapter2);
                proses_ket.setText("Gagal Sinkron Pengajuan");
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database_mdismo.close();
                        proses_ket.setText("Proses Sinkronisasi Selesai");
                        progress_determinate.setVisibility(View.GONE);
                        btn_btc = (Button) findViewById(R.id.input_btc);
                        btn_ulang = (Button) findViewById(R.id.ulang);
                        btn_btc.setVisibility(View.VISIBLE);
                        btn_ulang.setVisibility(View.VISIBLE);

                        load_pengajuan_perstaff.this.preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                        load_pengajuan_perstaff.this.preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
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

        antrianRequest().add(stringRequest);
    }

    /**
     * Final request of the chain. Both the response and the error listener show the info dialog,
     * mark the run selesai, record the sinkron_staff row, show the finish and retry buttons and
     * store the branch in preferences, so the chain finishes even when this request fails.
     */
    private void update_kode() {
        // Assigns the shared field, not a local, and both callbacks below use and close it.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPDATE_KODE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog("Info", "Proses Sinkron selesai, jika masih ada data penting yang kosong silahkan sinkron ulang");
                        // From here onBackPressed leaves without asking.
                        load_pengajuan_perstaff.this.preferences.edit().putString("sinkron_proses_cabang", "selesai").apply();
                        //Tanggal Sinkron
                        String dele = "delete from sinkron_staff where tanggal = ? and officercode = ?";
                        String isi_pengajuan = "INSERT INTO sinkron_staff (tanggal, jam, cabang, officercode, ket)  VALUES(?, ?, ?, ?, 'sinkroned')";
                        // At most one row per tanggal and officer. Running again with the same
                        // tanggal deletes the earlier row before inserting the new one.
                        database_mdismo.execSQL(dele, new Object[]{tanggal, nik_st});
                        database_mdismo.execSQL(isi_pengajuan, new Object[]{tanggal, jams, kode_cabang_pengajuan, nik_st});
                        database_mdismo.close();

                        proses_ket.setText("Proses Sinkronisasi Selesai");
                        // End-of-run UI: the progress bar is hidden and both buttons are shown.
                        progress_determinate.setVisibility(View.GONE);
                        btn_btc = (Button) findViewById(R.id.input_btc);
                        btn_ulang = (Button) findViewById(R.id.ulang);
                        btn_btc.setVisibility(View.VISIBLE);
                        btn_ulang.setVisibility(View.VISIBLE);
                        Date cDate = new Date();
                        fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

                        // The branch of this run is kept in preferences under
                        // kode_cabang_pengajuan and cabang_pengajuan.
                        load_pengajuan_perstaff.this.preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                        load_pengajuan_perstaff.this.preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Same steps as the success path, so the run is recorded and closed even without a
                // reply.
                dialog("Info", "Proses Sinkron selesai, jika masih ada data penting yang kosong silahkan sinkron ulang");
                load_pengajuan_perstaff.this.preferences.edit().putString("sinkron_proses_cabang", "selesai").apply();
                //Tanggal Sinkron
                String dele = "delete from sinkron_staff where tanggal = ? and officercode = ?";
                String isi_pengajuan = "INSERT INTO sinkron_staff (tanggal, jam, cabang, officercode, ket)  VALUES(?, ?, ?, ?, 'sinkroned')";
                database_mdismo.execSQL(dele, new Object[]{tanggal, nik_st});
                database_mdismo.execSQL(isi_pengajuan, new Object[]{tanggal, jams, kode_cabang_pengajuan, nik_st});
                database_mdismo.close();

                proses_ket.setText("Proses Sinkronisasi Selesai");
                progress_determinate.setVisibility(View.GONE);
                btn_btc = (Button) findViewById(R.id.input_btc);
                btn_ulang = (Button) findViewById(R.id.ulang);
                btn_btc.setVisibility(View.VISIBLE);
                btn_ulang.setVisibility(View.VISIBLE);
                Date cDate = new Date();
                fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
                load_pengajuan_perstaff.this.preferences.edit().putString("kode_cabang_pengajuan", kode_cabang_pengajuan).apply();
                load_pengajuan_perstaff.this.preferences.edit().putString("cabang_pengajuan", cabang_pengajuan).apply();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang_pengajuan);
                // The officer is sent as nikof here, not as officer.
                params.put("nikof", nik_st);
                return params;
            }
        };
        antrianRequest().add(stringRequest);
    }


    //Click OK
    public void clickAction(View v) {
        // input_btc closes the screen. ulang resets the UI and the flag and restarts from
        // sinkron_center, which clears the status list.
        int id = v.getId();
        if (id == R.id.input_btc) {
            finish();
        } else if (id == R.id.ulang) {
            // The progress bar comes back and both buttons hide until update_kode shows them
            // again.
            progress_determinate.setVisibility(View.VISIBLE);
            btn_btc = (Button) findViewById(R.id.input_btc);
            btn_ulang = (Button) findViewById(R.id.ulang);
            btn_btc.setVisibility(View.GONE);
            btn_ulang.setVisibility(View.GONE);
            // Set to mulai again so onBackPressed asks for confirmation during the rerun.
            preferences.edit().putString("sinkron_proses_cabang", "mulai").apply();
            sinkron_center();
        }
    }

    /**
     * Maps today's weekday to a number: Monday 2 through Friday 6, Saturday 0 and Sunday 1. This
     * equals Calendar.DAY_OF_WEEK modulo 7; for example, Saturday gives 7 % 7 = 0.
     */
    public Integer meetingday() {

        Calendar calendar = Calendar.getInstance();
        Date d = calendar.getTime();
        // Stays null only if no name matches, and the seven English names cover every day.
        Integer mds = null;

        // English day names are forced so the comparisons below match on any device locale.
        String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(d.getTime());
        if (day.equals("Monday")) {
            mds = 2;
        } else if (day.equals("Tuesday")) {
            mds = 3;
        } else if (day.equals("Wednesday")) {
            mds = 4;
        } else if (day.equals("Thursday")) {
            mds = 5;
        } else if (day.equals("Friday")) {
            mds = 6;
        } else if (day.equals("Saturday")) {
            mds = 0;
        } else if (day.equals("Sunday")) {
            mds = 1;
        }
        return mds;
    }

    /**
     * Writes the photo to imageDir/profil_staff_lapang.jpg in app-private storage and returns the
     * directory path. A null bitmap deletes that file instead, so a failed download does not leave
     * an earlier photo on screen.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profil_staff_lapang.jpg");
        if (bitmapImage == null) {
            mypath.delete();
            return directory.getAbsolutePath();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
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
     * Opens the URL, decodes the stream into a Bitmap, and closes the stream and the HTTP
     * connection in finally. It returns null on any IOException, and decodeStream yields null for
     * data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            URLConnection connection = url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                input.close();
                // Only HTTP connections have disconnect, so connections of other URL schemes skip
                // it.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        } catch (IOException e) {
            return null;

        }
    }

    /**
     * Lazily creates the one queue used by every step, so all requests share its worker threads.
     * Later calls return the same instance.
     */
    private RequestQueue antrianRequest() {
        if (requestQueueBersama == null) {
            requestQueueBersama = Volley.newRequestQueue(this);
        }
        return requestQueueBersama;
    }

    /**
     * Stopping the shared queue halts its dispatch threads when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (requestQueueBersama != null) {
            requestQueueBersama.stop();
        }
        super.onDestroy();
    }

    /**
     * Leaves at once when the flag is not mulai. During a run it shows a confirm dialog:
     * confirming stops the chain and finishes, while the batal text only closes the dialog.
     */
    @Override
    public void onBackPressed() {


        if (!preferences.getString("sinkron_proses_cabang", "").equals("mulai")) {
            finish();
        } else {
            ViewGroup viewGroup = findViewById(android.R.id.content);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_sinkron, viewGroup, false);

            // The dialog can be closed only through one of its two controls, not by back or by
            // cancelling.
            builder.setCancelable(false);
            builder.setView(dialogView);
            final android.app.AlertDialog alertDialog = builder.create();
            TextView txtCancel = dialogView.findViewById(R.id.batal);
            Button btnUpdate = dialogView.findViewById(R.id.btn_dialog);

            // Color 0 is fully transparent, so the window draws no background of its own behind
            // the layout.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            btnUpdate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Removing every pending callback drops the delayed runnable that would start
                    // the next step.
                    handler.removeCallbacksAndMessages(null);
                    if (requestQueueBersama != null) {
                        // The filter accepts every request, so all queued and running requests are
                        // cancelled and their listeners are not called.
                        requestQueueBersama.cancelAll(new RequestQueue.RequestFilter() {
                            @Override
                            public boolean apply(Request<?> request) {
                                return true;
                            }
                        });
                    }
                    // The flag is left as mulai, and onCreate sets it to mulai again on the next
                    // launch anyway.
                    finish();
                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }


    }

}
