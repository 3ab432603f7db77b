/*
 * Downloads branch, member, loan, savings and product reference data from the sync server into the
 * local SQLite file md.db, and shows each step's outcome as a row in a list. onCreate first
 * fetches and caches the staff photo on a worker thread, then starts a chain of sinkron_* methods.
 * Each method posts one Volley request, rewrites its table from the JSON data array, appends a
 * FolderFile status row and, after a short handler delay, closes its database handle and calls the
 * next step, even when its own step failed. The branch step also starts a holiday-parameter step
 * that runs alongside the chain. The chain ends with a local attendance pass, saved preferences
 * and a final server notification, and the preference sinkron_proses tells back navigation whether
 * a run is under way.
 */
package id.co.ixvonex.mdismotraining;

import android.annotation.SuppressLint;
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
import android.os.Looper;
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
import com.google.android.material.snackbar.Snackbar;

import id.co.ixvonex.DataBaseHelper;
import id.co.ixvonex.mdismotraining.model.FolderFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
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
 * Activity that also becomes the handler for uncaught exceptions in every thread once onCreate
 * registers it. Most of its identity state is kept in static fields, so values read from the
 * launching intent stay visible to the request parameter builders and listeners for the whole
 * chain.
 */
@SuppressLint("Registered")
public class loading_btc extends AppCompatActivity implements Thread.UncaughtExceptionHandler {
    private Intent detil;
    /**
     * Identity of the field officer and branch, copied from the launching intent's extras in
     * onCreate. kode_cabang is posted by every request step and nik by the officer-scoped ones,
     * and these values are written to preferences when the chain completes.
     */
    public static String nama;
    public static String nik;
    public static String cabang;
    public static String kode;
    public static String kode_cabang;
    /**
     * Database file name passed to openOrCreateDatabase by each step; every step opens its own
     * handle and closes it in its listener or in the delayed continuation that starts the next
     * step.
     */
    String DB_NAME = "md.db";
    String TABLE_NAME = "name";
    /**
     * Display timestamp for the newest status row, formatted with df just before each FolderFile
     * is created; it is static and is overwritten by every step.
     */
    public static  String date;
    /**
     * Today's date as yyyy-MM-dd, set in onCreate. sinkron_disburse and sinkron_absen compare
     * stored rows against it, and the final step computes it again before saving it as
     * tgl_sinkron.
     */
    public static  String fDate;
    /**
     * SQL text for the attendance delete and insert, assigned inside the per-client loop of
     * sinkron_absen and bound with that client's values.
     */
    public static  String delete_absen;
    public static  String isi_absen;
    TextView nama_staff;
    TextView proses_ket;
    /**
     * Device id and staff number read from preferences in onCreate, defaulting to an empty string
     * when absent; only update_kode posts them, as devid and nikst.
     */
    public static String nik_st;
    public static String dev_st;
    TextView nik_staff;
    Bitmap bitm;
    TextView cab_staff;
    /**
     * Main-thread handler that every step uses to wait delay milliseconds after showing its result
     * row, so the row is visible before the next step replaces the status text.
     */
    Handler handler;
    public int delay;
    /**
     * Overwritten with each branch row's server value during sinkron_cabang, so after the loop it
     * holds the value from the last row; it is also bound into that row's insert.
     */
    public static String server;
    /**
     * Device description taken from Build and the os.name property in onCreate; these values are
     * sent only with uncaught-exception reports.
     */
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;
    /**
     * Today's meeting-day number as text, computed by meetingday() at the start of sinkron_absen
     * and saved to preferences as md when the run completes.
     */
    public static  String mds;
    LinearLayout lyt_progress;
    /**
     * Status rows shown in the list. Steps append to it and then wrap the same list in a new
     * adapter, so every change shows the full list again. sinkron_cabang and
     * sinkron_hariraya_ambil clear it before queueing their requests.
     */
    List<FolderFile> items;
    DataBaseHelper myDBHelper;
    /**
     * Formatter for the status-row timestamps: day, abbreviated month and four-digit year,
     * followed by a 24-hour time with seconds.
     */
    SimpleDateFormat df;
    private View parent_view;
    private RecyclerView recyclerView;
    private AdapterListBasic mAdapter;
    /**
     * Adapter recreated on every status change and attached to recyclerView again, so each step
     * redraws the whole list instead of notifying a single insertion.
     */
    private AdapterListFolderFile mAdapter2;
    /**
     * Private preference file holding the sync-progress flag, the saved staff identity, the
     * meeting day and the sync date; the same file supplies devid and nik at start-up.
     */
    private SharedPreferences preferences;
    private ProgressBar progress_determinate;
    /**
     * Single Volley queue shared by all sync steps; queue() creates it on first use and onDestroy
     * stops it.
     */
    private RequestQueue syncQueue;
    /**
     * POST endpoints on the sync server, one per step. Each step expects a JSON object whose data
     * array holds the rows for one local table.
     */
    private static final String URL_SYN_MDLOAN = "https://www.sync-server.example/mdismo/syn_java/app_syn_mdloan.php";
    private static final String URL_SYN_PLOAN = "https://www.sync-server.example/mdismo/syn_java/dev_syn_ploan.php";
    private static final String URL_SYN_PENGAJUAN = "https://www.sync-server.example/mdismo/syn_java/dev_syn_pengajuan.php";
    private static final String URL_SYN_PSAVING = "https://www.sync-server.example/mdismo/syn_java/dev_syn_psaving.php";
    private static final String URL_SYN_SAVE = "https://www.sync-server.example/mdismo/syn_java/app_syn_sav.php";
    private static final String URL_SYN_CAB = "https://sync-server.example/mdismo/syn_java/dev_syn_cabang_fire.php";
    private static final String URL_SYN_CLIENT = "https://www.sync-server.example/mdismo/syn_java/dev_syn_client_new_d.php";
    private static final String URL_SYN_CEN = "https://www.sync-server.example/mdismo/syn_java/dev_syn_center_fire_new.php";
    private static final String URL_SYN_LOAN = "https://www.sync-server.example/mdismo/syn_java/dev_syn_loan.php";
    private static final String URL_UPDATE_KODE = "https://www.sync-server.example/mdismo/syn_java/save_syn_new.php";
    private static final String URL_SYN_LOAN_PURPOSE = "https://www.sync-server.example/mdismo/syn_java/dev_syn_loanpurpose.php";
    private static final String URL_SYN_LOAN_PERIOD = "https://www.sync-server.example/mdismo/syn_java/dev_syn_loanperiod.php";
    private static final String URL_SYN_HARIRAYA_AMBIL = "https://www.sync-server.example/mdismo/syn_java/dev_syn_hariraya_ambil.php";
    private static final String URL_SYN_DISBURSE = "https://www.sync-server.example/mdismo/syn_java/dev_syn_disburse.php";
    /**
     * Endpoint that receives uncaught-exception stack traces from upload_log. A reply whose data
     * field equals oke counts as success; any other reply takes the failure branch.
     */
    private static final String URL_KIRIM_KODE= "https://www.sync-server.example/mdismo/tangkep_eror.php";
    /**
     * Sets up the screen from the launching intent and preferences, then downloads the staff photo
     * in the background. Only after that task finishes does it show the photo and call
     * sinkron_cabang. Fields the chain reads (nik, kode_cabang, df, items, handler, proses_ket)
     * are all assigned before the task is executed, so they are ready when the first request is
     * built.
     */
    @SuppressLint({"MissingInflatedId", "LocalSuppress", "SetTextI18n", "SimpleDateFormat"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // allow network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_loading_btc);
        //penerapan shredpreferens
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java",Context.MODE_PRIVATE);
        // Marks a run as in progress so onBackPressed asks for confirmation; the final
        // continuation in sinkron_absen switches it to selesai.
        preferences.edit().putString("sinkron_proses", "mulai").apply();
        //set variabel serta get value dari intent sebelumnya
        detil = getIntent();
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with nik, nama, kode, kode_cabang and cabang present. nik is dereferenced by the
        // photo task and by request parameters.
        Bundle detil_intent = detil.getExtras();
        parent_view = findViewById(android.R.id.content);
        nik = detil_intent.getString("nik");
        nama = detil_intent.getString("nama");
        kode = detil_intent.getString("kode");
        kode_cabang = detil_intent.getString("kode_cabang");
        cabang = detil_intent.getString("cabang");
        dev_st =  preferences.getString("devid", "");
        nik_st =   preferences.getString("nik", "");
        //waktu deley berpindah activity
        handler = new Handler();
        // Pause between a step's result row and the start of the next step; every delayed
        // continuation uses this value.
        delay = 500; //milliseconds
        //get value untuk recycleview
        recyclerView =  findViewById(R.id.recyclerView);
        // The reverse layout draws position 0 at the bottom, so the most recently appended status
        // row appears at the top of the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL= Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        // The name of the operating system that we use
        OSNAME = System.getProperty("os.name");
        recyclerView.setHasFixedSize(true);
        //generate list items
        items = new ArrayList<>();
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        Date cDate = new Date();
        // Date only, in yyyy-MM-dd order. Stored tanggal and disbdate values are compared with it
        // as plain strings in SQL, so they match only when written in the same form.
        fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText(nama);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(nik);
        cab_staff = findViewById(R.id.cab_staff);
        // Header line in the form code - name, e.g. a branch code 101 with name Central shows as
        // 101 - Central.
        cab_staff.setText(kode_cabang+" - "+cabang);
        //set ToolBar
        // initialize the ToolBar as ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Proses Sinkronisasi Data");

        Tools.setSystemBarColor(this, R.color.green_400);
        lyt_progress = findViewById(R.id.p_cabang);
        progress_determinate =  findViewById(R.id.progress_cabang);
        proses_ket = findViewById(R.id.ket);

        // The photo download blocks on network I/O, so it runs in doInBackground on a worker
        // thread. onPostExecute runs back on the main thread, where views can be updated and the
        // first Volley request can be queued.
        AsyncTask<Void, Void, Void> mTask2 = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                CharSequence niks = nik.replace("/","-"); //replace/(slash)to-(dash)
                // Slashes in nik are turned into dashes to form a single file name, e.g. a nik of
                // A/B requests A-B.jpg.
                String urlp="https://sync-server.example/apphris/muka/"+niks+".jpg";
                try {
                    // getBitmapFromURL returns null on an IOException; the saved photo is then kept.
                    bitm = getBitmapFromURL(urlp);
                    if (bitm != null) {
                        saveToInternalStorage(bitm);
                    }
                } catch (NetworkOnMainThreadException E) {
                    E.printStackTrace();
                    gagal_kode("Anda tidak terkoneksi ke internet");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Shows whichever photo is cached now, then starts the chain; both happen whether
                // or not the download succeeded.
                poto_profil2();
                sinkron_cabang();
            }
        };

        mTask2.execute();
        // Registered last, replacing the default handler for every thread in the process. From
        // here on a crash is reported through uncaughtException instead of the platform's default
        // crash handling.
        Thread.setDefaultUncaughtExceptionHandler(loading_btc.this);
    }

    /**
     * Writes the throwable's full stack trace, including its causes, into a string and passes it
     * to upload_log. This method does not exit itself; the upload's listeners end the process once
     * the report is answered or fails.
     */
    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stackTrace = result.toString();
        upload_log(stackTrace);
        if (t == Looper.getMainLooper().getThread()) {
            // The main looper stopped with this exception. Running it again lets the queued
            // reply be delivered, and its listener ends the process.
            Looper.loop();
        }
    }
    /**
     * Builds the error-report request inside an AsyncTask and adds it to a new Volley queue
     * created for this report, separate from the shared sync queue. Volley delivers listeners on
     * the main thread, which is why uncaughtException runs the main looper again when the crash
     * happened there. Every listener path calls System.exit(1).
     */
    @SuppressLint("StaticFieldLeak")
    private void upload_log(String stackTrace) {

        AsyncTask<Void, Void, Void> mTask2 = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try  {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_KIRIM_KODE,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Success requires the data field to equal oke. Any other
                                        // value takes the second branch, and a body that is not
                                        // JSON or has no data field goes to the catch, which also
                                        // exits.
                                        if (jsonObject.getString("data").equals("oke")) {
                                            System.exit(1);
                                             dialog("Oke","Log eror sudah terkirim");
                                        } else {
                                            System.exit(1);
                                            dialog("Maaf","Log eror gagal terkirim");
                                             }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        gagal_kode(e+"Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
                                        System.exit(1);
                                        }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda");
                                    System.exit(1);
                                    }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // Form fields of the report: eror holds the trace, nik the staff
                            // number, hp one string in the form DEVICE - MODEL - PRODUCT - BRAND -
                            // OSNAME, and versi the Android release string.
                            params.put("eror", stackTrace);
                            params.put("nik", nik);
                            params.put("hp", DEVICE + " - " + MODEL + " - "+PRODUCT+" - "+BRAND+" - "+OSNAME);
                            params.put("versi", RELEASE);
                            return params;
                            }
                        };
                    RequestQueue requestQueue = Volley.newRequestQueue(loading_btc.this);
                    requestQueue.add(stringRequest);
                } catch (NetworkOnMainThreadException E) {
                    E.printStackTrace();
                    dialog("Maaf","Anda tidak terkoneksi ke internet");
                    preferences.edit().putString("boleupload", "gabole").apply();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        mTask2.execute();
    }

    /**
     * Shows a cancelable info dialog built from the dialog_info layout with the given title and
     * text; its close button only dismisses it. Nothing is shown when the activity is finishing or
     * destroyed, because a dialog window cannot be added for an activity that is going away.
     */
    private void dialog(String title, String infod) {
        Dialog dialog = new Dialog(loading_btc.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        TextView title_info =   dialog.findViewById(R.id.title_info);
        title_info.setText(title);
        TextView content_info =   dialog.findViewById(R.id.content_info);
        content_info.setText(infod);
        // Copies the dialog window's current attributes and sets width and height to wrap content;
        // the copy is applied right after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton dialogButtonmain = dialog.findViewById(R.id.bt_close);
        dialogButtonmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        }
    }
    /**
     * Displays the cached profile photo from the app-private imageDir when that file exists,
     * otherwise the packaged logo drawable. It reads the file name that saveToInternalStorage
     * writes. decodeFile detects the format from the bytes, so PNG content stored under a .jpg
     * name still decodes, but a file that fails to decode yields null and leaves the image empty.
     */
    private void poto_profil2() {
        CharSequence niks = nik.replace("/","-"); //replace/(slash)to-(dash)
        String s="https://www.sync-server.example/apphris/muka/"+niks+".jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/yourapp/app_data/imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        CharSequence file_name = "profil_staff_lapang.jpg";
        File mypath = new File(directory, file_name+"");
        if (mypath.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView imgLogos = findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);
        } else {
            Uri pathds = Uri.parse("android.resource://" + getPackageName() + "/drawable/logo");
            ImageView imgLogo = findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }
    }
//kode gagal proses
    private void gagal_kode(String ket) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setCancelable(false);
        builder.setNegativeButton(  "OKE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent btc = new Intent( loading_btc.this, MainActivity.class);
                startActivity(btc);
            }
        });
        builder.show();
    }
    /**
     * First step of the chain. It replaces the local cabang table with the branch rows for
     * kode_cabang and then, after the delay, starts both sinkron_center, which leads the main
     * chain, and sinkron_hariraya_ambil, which runs alongside it. On a network error only
     * sinkron_center is started, so the holiday-parameter table is not refreshed in that run.
     */
    @SuppressLint("SimpleDateFormat")
    private void sinkron_cabang() {
        // Starting a run drops the status rows of any earlier run, including when the user
        // restarts with the ulang button.
        items.clear();
        SQLiteDatabase database_mdismo1 = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Cabang");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CAB,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The table is emptied as soon as any response arrives and before it is
                        // parsed, so a reply that is not valid JSON leaves cabang empty.
                        database_mdismo1.execSQL("delete from cabang");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String branchcode = object.getString("branchcode").trim();
                                String branchname = object.getString("branchname").trim();
                                String areaid = object.getString("areaid").trim();
                                String branchmanager = object.getString("branchmanager").trim();
                                server = object.getString("server").trim();
                                // Positional insert of five values, so the cabang table must have
                                // exactly five columns in this order.
                                String isi_cabang = "INSERT INTO cabang VALUES(?,?,?,?,?)";
                                        database_mdismo1.execSQL(isi_cabang, new Object[]{branchcode, branchname, areaid, branchmanager, server});
                            }
                            String ques = "select * from cabang";
                            // Counts every row now in cabang. Because the table was emptied first,
                            // this equals the rows in the reply, e.g. a data array of 3 branches
                            // shows Sinkron Cabang Selesai with 3 Data.
                            Cursor cek = database_mdismo1.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Cabang Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Cabang Selesai");
                                // Both the success and the empty case close this handle and start
                                // the two next steps only after the delay; the cursor is closed
                                // below, before the delayed runnable runs.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo1.close();
                                        sinkron_center();
                                        sinkron_hariraya_ambil();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Cabang 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Cabang Kosong\n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo1.close();
                                        sinkron_center();
                                        sinkron_hariraya_ambil();
                                    }
                                }, delay);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Cabang ");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Cabang Gagal\n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo1.close();
                                    sinkron_hariraya_ambil();
                                    sinkron_center();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: records a failure row and continues with
                        // sinkron_center only.
                        proses_ket.setText("Gagal Sinkron Cabang");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Cabang Gagal\n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo1.close();
                                sinkron_center();
                            }
                        }, delay);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang);
                return params;
            }
        };
        // Add the request to the RequestQueue.
        queue().add(stringRequest);
    }
    /**
     * Replaces hariraya_ambil with the server rows (branch code and an ambil value) and reports
     * how many of them belong to this branch. It runs in parallel with the center chain, starts no
     * further step, and closes its database handle directly in its listeners instead of after a
     * delay.
     */
    private void sinkron_hariraya_ambil() {
        items.clear();
        SQLiteDatabase database_mdismo1 = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_HARIRAYA_AMBIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Emptied before parsing, as in sinkron_cabang, so a reply that is not
                        // JSON leaves the table empty.
                        database_mdismo1.execSQL("delete from hariraya_ambil");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String branchcode = object.getString("branchcode").trim();
                                String ambil = object.getString("ambil").trim();
                                String isi_hariraya_ambil = "INSERT INTO hariraya_ambil (branchcode, ambil) VALUES(?, ?)";
                                database_mdismo1.execSQL(isi_hariraya_ambil, new Object[]{branchcode, ambil});
                            }
                            // Unlike the other steps, the reported count is filtered to the
                            // current branch, e.g. 5 stored rows of which 2 carry kode_cabang show
                            // 2 Data.
                            String ques = "select * from hariraya_ambil where branchcode = ?";
                            Cursor cek = database_mdismo1.rawQuery(ques, new String[]{String.valueOf(kode_cabang)});
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Parameter Hari Raya Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Parameter Hari Raya Selesai");
                            } else {
                                proses_ket.setText("Data Cabang 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Parameter Hari Raya Kosong\n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Parameter Hari Raya ");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Parameter Hari Raya Gagal\n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                        }
                        // Closed here after the success, empty and parse-failure outcomes alike,
                        // since no later step uses this handle.
                        database_mdismo1.close();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Parameter Hari Raya Cabang");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Parameter Hari Raya Gagal\n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        database_mdismo1.close();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang);
                return params;
            }
        };
        // Add the request to the RequestQueue.
        queue().add(stringRequest);
    }
    /**
     * Refreshes the centers for this branch and officer (cab and nikof) and then moves to
     * sinkron_client on every outcome. Rows are upserted: each incoming branchcode and centerid
     * pair is deleted before it is inserted, so centers missing from the reply stay in the table.
     */
    @SuppressLint("SimpleDateFormat")
    //sinkron center
    private void sinkron_center() {
        SQLiteDatabase database_mdismo2 = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Center");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CEN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String branchcode = object.getString("branchcode").trim();
                                String centerid = object.getString("centerid").trim();
                                String centername = object.getString("centername").trim();
                                String officercode = object.getString("officercode").trim();
                                String meetingday = object.getString("meetingday").trim();
                                String meetingtime = object.getString("meetingtime").trim();
                                String latitude = object.getString("latitude").trim();
                                String longitude = object.getString("longitude").trim();
                                // Delete-then-insert per key leaves exactly one row for each
                                // branchcode and centerid pair in the reply, even when the same
                                // pair appears twice or the step runs again.
                                database_mdismo2.execSQL("delete from center where branchcode = ? and centerid = ?", new Object[]{branchcode, centerid});
                                String isi_center = "INSERT INTO center (branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude) VALUES(?,?,?,?,?,?,?,?)";
                                // Logs the statement text with its placeholders, not the bound
                                // values, once for every row.
                                Log.e("quer", isi_center);

                                database_mdismo2.execSQL(isi_center, new Object[]{branchcode, centerid, centername, officercode, meetingday, meetingtime, latitude, longitude});
                            }
                            // Counts all centers, including ones kept from earlier runs, e.g. 4
                            // stored centers plus 2 new ones in the reply show 6 Data.
                            String ques = "select * from center";
                            Cursor cek = database_mdismo2.rawQuery(ques, null);
                            if (cek.getCount() >= 1) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Center Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Center Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo2.close();

                                        sinkron_client();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Center 0");
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Center Kosong \n" + jml + " Data", date, R.drawable.quest2,  true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo2.close();

                                        sinkron_client();
                                    }
                                }, delay);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            // A missing field stops the loop; centers already upserted in this
                            // call remain, and the chain still moves on to sinkron_client.
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Center");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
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
                        // Network or HTTP failure leaves the center table unchanged and still
                        // continues the chain after the delay.
                        proses_ket.setText("Gagal Sinkron Center");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Center Gagal\n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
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
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };
        queue().add(stringRequest);
    }
    /**
     * Replaces the client table with the members for this branch and officer, then continues to
     * sinkron_loan on every outcome. The table is emptied only after the data array is found, so a
     * reply without it keeps the previous clients; a failure partway through the loop leaves only
     * the rows inserted so far.
     */
    private void sinkron_client() {
        SQLiteDatabase database_mdismo3 = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Client");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_CLIENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            database_mdismo3.execSQL("delete from client");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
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
                                String suami_meninggal = object.getString("suami_meninggal").trim();
                                String meninggal = object.getString("meninggal").trim();
                                // 23 positional placeholders, grouped by ten, for the 23 values
                                // bound below; the client table must have exactly 23 columns in
                                // this order.
                                String isi_client = "INSERT INTO client VALUES(" +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?)";
                                database_mdismo3.execSQL(isi_client, new Object[]{
                                        BranchCode, CenterID, GroupID, ClientID, ClientName,
                                        JoinDate, StsKawin, TempatLahir, TglLahir, NoID,
                                        Phone, NamaPasangan, Status, EntriedBy, EntriedDate,
                                        ApprovedBy, ApprovedDate, NamaIbuKandung, Address, jml_family,
                                        par, suami_meninggal, meninggal});
                            }
                            String ques = "select * from client";
                            Cursor cek = database_mdismo3.rawQuery(ques, null);
                            // Because the table was emptied before the inserts, this count equals
                            // the number of clients in the reply.
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Client Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Client Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo3.close();

                                        sinkron_loan();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Client 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Client Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo3.close();

                                        sinkron_loan();
                                    }
                                }, delay);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Client");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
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
                        // Network or HTTP failure leaves the previous clients in place and still
                        // moves on to sinkron_loan.
                        proses_ket.setText("Gagal Sinkron Client");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Client Gagal \n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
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
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Replaces dailyloan with the loan rows for this branch and officer and continues to
     * sinkron_saving on every outcome. As in sinkron_client, the delete waits until the data array
     * has been found.
     */
    private void sinkron_loan() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Loan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            database_mdismo.execSQL("delete from dailyloan");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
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
                                // 27 placeholders (two groups of ten plus seven) for the 27 values
                                // bound below, in the dailyloan column order.
                                String isi_loan = "INSERT INTO dailyloan VALUES(" +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?)";
                                database_mdismo.execSQL(isi_loan, new Object[]{
                                        Tanggal, ClientID, LoanNo, BranchCode, CenterID,
                                        GroupID, Disbursement, LoanAmount, OsPrincipal, OsNishbah,
                                        PrincipalDue, NishbahDue, PrincipalPaid, NishbahPaid, CicilanKe,
                                        CicilanKeReal, IsMinggon, OfficerCode, CurPrincipalPaid, CurNishbahPaid,
                                        ProductID, PrincipalCur, NishbahCur, LsLedgerInfo, pinjke,
                                        rate, period});
                            }
                            String ques = "select * from dailyloan";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            // Counts the whole table, which after the delete equals the number of
                            // loan rows in this reply.
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Loan Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();

                                        sinkron_saving();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Loan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();

                                        sinkron_saving();
                                    }
                                }, delay);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Loan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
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
                        // Network or HTTP failure keeps the existing dailyloan rows and still
                        // hands over to sinkron_saving.
                        proses_ket.setText("Gagal Sinkron Loan");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Loan Gagal\n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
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
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Replaces dailysaving with the savings-account rows for this branch and officer, inserting
     * through ContentValues in a transaction on a second handle, then continues to sinkron_ploan
     * on every outcome. The delete runs on the first handle before the transaction begins, so a
     * parse error partway through undoes only the inserts and leaves the table empty.
     */
    private void sinkron_saving() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        SQLiteDatabase database_mdismod = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Saving");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_SAVE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            database_mdismo.execSQL("delete from dailysaving");
                            SQLiteDatabase db=database_mdismod;
                            // One ContentValues object is reused for every row; all 17 keys are
                            // set again on each pass, so no value carries over from the previous
                            // row.
                            ContentValues values = new ContentValues();

                            // rows are inserted in one transaction; a parse error rolls it back
                            db.beginTransaction();
                            try
                            {
                                for(int i = 0; i < array.length(); i++)
                                {
                                    JSONObject object = array.getJSONObject(i);
                                    String Tanggal = object.getString("Tanggal").trim();
                                    String ClientID = object.getString("ClientID").trim();
                                    String AccountNo = object.getString("AccountNo").trim();
                                    String BranchCode = object.getString("BranchCode").trim();
                                    String CenterID = object.getString("CenterID").trim();
                                    String GroupID = object.getString("GroupID").trim();
                                    String Balance = object.getString("Balance").trim();
                                    String BalanceAvailable = object.getString("BalanceAvailable").trim();
                                    String DepositMust = object.getString("DepositMust").trim();
                                    String WithdrawalMust = object.getString("WithdrawalMust").trim();
                                    String Deposit = object.getString("Deposit").trim();
                                    String Withdrawal = object.getString("Withdrawal").trim();
                                    String NabungKetikaCair = object.getString("NabungKetikaCair").trim();
                                    String IsMinggon = object.getString("IsMinggon").trim();
                                    String ProductID = object.getString("ProductID").trim();
                                    String Bunga = object.getString("Bunga").trim();
                                    String EndDate = object.getString("EndDate").trim();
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
                                    values.put("enddate", EndDate);
                                    // insert returns -1 instead of throwing when a row is
                                    // rejected, so a rejected row is skipped and the loop
                                    // continues.
                                    db.insert("dailysaving", null, values);
                                }
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                            }
                            // The transaction handle is closed as soon as the transaction ends;
                            // the parse-failure and network-failure paths close it themselves
                            // because they do not reach this line.
                            database_mdismod.close();

                            // count(clientid) skips rows whose clientid is NULL. The loop reads
                            // the single row the aggregate returns, and with no rows the result is
                            // 0, which selects the empty branch.
                            String ques = "select count(clientid) as total from dailysaving";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            Integer cok = 0;
                            while (cek.moveToNext()) {
                                cok = cek.getInt(0);
                            }
                            if (cok > 0) {
                                String jml = Integer.toString(cok);
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Saving Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Saving Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();

                                        sinkron_ploan();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Saving 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Saving Kosong\n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();

                                        sinkron_ploan();
                                    }
                                }, delay);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            database_mdismod.close();
                            proses_ket.setText("Gagal Sinkron Saving");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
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
                        // Network or HTTP failure: both handles are closed, the second one here
                        // and the first in the delayed continuation, and the chain moves on to
                        // sinkron_ploan.
                        database_mdismod.close();
                        proses_ket.setText("Gagal Sinkron Saving");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Saving Gagal\n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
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
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Replaces productloan with the product rows for the branch (id, name, period, amount limits
     * and term limits) and continues to sinkron_loan_purpose on every outcome.
     */
    private void sinkron_ploan() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Product Loan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PLOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            database_mdismo.execSQL("delete from productloan");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String productid = object.getString("productid").trim();
                                String productname = object.getString("productname").trim();
                                String period = object.getString("period").trim();
                                String minamount = object.getString("minamount").trim();
                                String maxamount = object.getString("maxamount").trim();
                                String minterm = object.getString("minterm").trim();
                                String maxterm = object.getString("maxterm").trim();
                                // Seven positional values, so productloan must have exactly seven
                                // columns in this order.
                                String isi_productloan = "INSERT INTO productloan VALUES(?,?,?,?,?,?,?)";
                                database_mdismo.execSQL(isi_productloan, new Object[]{productid, productname, period, minamount, maxamount, minterm, maxterm});
                            }
                            String ques = "select * from productloan";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Loan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Product Loan Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();

                                        sinkron_loan_purpose();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Product Loan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Loan Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();

                                        sinkron_loan_purpose();
                                    }
                                }, delay);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Product Loan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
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
                        // Network or HTTP failure keeps the previous product rows and still
                        // continues to sinkron_loan_purpose.
                        proses_ket.setText("Gagal Sinkron Product Loan");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Product Loan Gagal \n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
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
                params.put("kode", kode_cabang);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Replaces loanpurpose with code, name, sector code and product rows for the branch, then
     * continues to sinkron_loan_periode on every outcome.
     */
    private void sinkron_loan_purpose() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Loan Purpose");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PURPOSE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            database_mdismo.execSQL("delete from loanpurpose");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // These locals shadow the static kode and nama fields inside the
                                // loop; the activity's own staff name and code are not changed.
                                String kode = object.getString("kode").trim();
                                String nama = object.getString("nama").trim();
                                String kodesektor = object.getString("kodesektor").trim();
                                String productid = object.getString("productid").trim();
                                String isi_loanpurpose = "INSERT INTO loanpurpose VALUES(?,?,?,?)";
                                database_mdismo.execSQL(isi_loanpurpose, new Object[]{kode, nama, kodesektor, productid});
                            }
                            String ques = "select * from loanpurpose";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Purpose Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Loan Purpose Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();

                                        sinkron_loan_periode();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Sinkron Loan Purpose 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Purpose Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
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
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Loan Purpose");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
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
                        proses_ket.setText("Gagal Sinkron Loan Purpose");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Loan Purpose Gagal \n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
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
                params.put("kode", kode_cabang);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Replaces loanperiod with code, product, period, bunga and gp rows for the branch, then
     * continues to sinkron_psaving on every outcome.
     */
    private void sinkron_loan_periode() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Loan Periode");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_LOAN_PERIOD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            database_mdismo.execSQL("delete from loanperiod");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String code = object.getString("code").trim();
                                String productid = object.getString("productid").trim();
                                String period = object.getString("period").trim();
                                String bunga = object.getString("bunga").trim();
                                String gp = object.getString("gp").trim();
                                // Five positional values, matching a five-column loanperiod table.
                                String isi_loanperiod = "INSERT INTO loanperiod VALUES(?,?,?,?,?)";
                                database_mdismo.execSQL(isi_loanperiod, new Object[]{code, productid, period, bunga, gp});
                            }
                            String ques = "select * from loanperiod";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Loan Periode Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Loan Periode Selesai");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_psaving();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Sinkron Loan Periode 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Loan Periode Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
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
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Loan Periode");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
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
                        proses_ket.setText("Gagal Sinkron Loan Periode");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Loan Periode Gagal \n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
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
                params.put("kode", kode_cabang);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Replaces productsaving with product id and name pairs for the branch, then continues to
     * sinkron_disburse on every outcome.
     */
    private void sinkron_psaving() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Produk Saving");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PSAVING,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            database_mdismo.execSQL("delete from productsaving");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String productid = object.getString("productid").trim();
                                String productname = object.getString("productname").trim();
                                String isi_productsaving = "INSERT INTO productsaving VALUES(?,?)";
                                database_mdismo.execSQL(isi_productsaving, new Object[]{productid, productname});
                            }
                            String ques = "select * from productsaving";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Product Saving Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Product Saving Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_disburse();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data Product Saving 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data Product Saving Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_disburse();
                                    }
                                }, delay);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Product Saving");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Product Saving Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_disburse();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Sinkron Product Saving");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Product Saving Gagal\n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();

                                sinkron_disburse();
                            }
                        }, delay);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("kode", kode_cabang);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Refreshes disburse from the branch's rows while keeping rows already marked cair = 'sudah',
     * then continues to sinkron_mdloan on every outcome. An incoming row is not inserted when a
     * matching row already marked sudah is stored.
     */
    private void sinkron_disburse() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Disburse");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_DISBURSE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            // Rows with cair = 'sudah' survive the refresh; every other row is
                            // dropped and rebuilt from the reply.
                            database_mdismo.execSQL("delete from disburse where cair != 'sudah'");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String clientid = object.getString("clientid").trim();
                                String clientname = object.getString("clientname").trim();
                                String branchcode = object.getString("branchcode").trim();
                                String centerid = object.getString("centerid").trim();
                                String branchname = object.getString("branchname").trim();
                                String loandate = object.getString("loandate").trim();
                                String loanno = object.getString("loanno").trim();
                                String loan_lama = object.getString("loan_lama").trim();
                                String pokok = object.getString("pokok").trim();
                                String productid = object.getString("productid").trim();
                                String productname = object.getString("productname").trim();
                                String rate = object.getString("rate").trim();
                                String period = object.getString("period").trim();
                                String loanamount = object.getString("loanamount").trim();
                                String rental = object.getString("rental").trim();
                                String firstdue = object.getString("firstdue").trim();
                                String disbdate = object.getString("disbdate").trim();
                                String PurposeCode = object.getString("PurposeCode").trim();
                                String purposename = object.getString("purposename").trim();
                                String status = object.getString("status").trim();
                                String EntriedBy = object.getString("EntriedBy").trim();
                                String ApprovedBy = object.getString("ApprovedBy").trim();
                                String pinjke = object.getString("pinjke").trim();
                                // 23 bound values followed by four fixed literals ('no' and then
                                // three empty strings), for 27 columns in total.
                                String isi_disburse = "INSERT INTO disburse VALUES(" +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?," +
                                        "'no','','','')";
                                // Skips an incoming row when a row with the same clientid and
                                // loanno, a stored disbdate equal to today's fDate, and cair =
                                // 'sudah' already exists. Example: if loan L1 of client C1 was
                                // marked sudah with today's date, the server's copy of L1 is not
                                // inserted again; a sudah row dated another day does not block the
                                // insert.
                                Cursor cric = database_mdismo.rawQuery("select * from disburse where clientid = ? and loanno = ? and disbdate = ? and cair = 'sudah' " , new String[]{clientid, loanno, fDate});
                                if (cric.getCount() > 0) {
                                } else {
                                    database_mdismo.execSQL(isi_disburse, new Object[]{
                                            clientid, clientname, branchcode, centerid, branchname,
                                            loandate, loanno, loan_lama, pokok, productid,
                                            productname, rate, period, loanamount, rental,
                                            firstdue, disbdate, PurposeCode, purposename, status,
                                            EntriedBy, ApprovedBy, pinjke});
                                }
                                cric.close();
                            }
                            // Counts kept and new rows together. Both branches report completion
                            // with the oke icon, so an empty table is not shown as a warning in
                            // this step.
                            String ques = "select * from disburse";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Disburse Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Disburse Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_mdloan();
                                    }
                                }, delay);
                            } else {

                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Disburse Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Disburse Selesai");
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
                            // Parse failure after the delete leaves only the sudah rows plus any
                            // inserted before the failure; the chain continues to sinkron_mdloan.
                            e.printStackTrace();
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Disburse Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            proses_ket.setText("Gagal Sinkron Disburse");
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
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Disburse Gagal \n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Gagal Sinkron Disburse");
                        handler.postDelayed(new Runnable() {
                            @Override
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
                params.put("kode", kode_cabang);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Replaces mdloan with the loan records for this branch and officer, then continues to
     * sinkron_absen on every outcome, which makes it the last server download in the chain.
     */
    private void sinkron_mdloan() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron MDLoan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_MDLOAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            database_mdismo.execSQL("delete from mdloan");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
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
                                String Statusp = object.getString("Status").trim();
                                String PinjKe = object.getString("PinjKe").trim();
                                String PensiunAccountNo = object.getString("PensiunAccountNo").trim();
                                String TopUpLoanNo = object.getString("TopUpLoanNo").trim();
                                String NilaiTopUp = object.getString("NilaiTopUp").trim();
                                String JenisTopUp = object.getString("JenisTopUp").trim();
                                // 22 placeholders for the 22 values below; the JSON field Status
                                // is stored through the local Statusp.
                                String isi_mdloan = "INSERT INTO mdloan VALUES(" +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?)";
                                database_mdismo.execSQL(isi_mdloan, new Object[]{
                                        BranchCode, CenterID, OfficerCode, ClientID, LoanNo,
                                        LoanDate, TermDate, ProductID, productname, Rate,
                                        Period, LoanAmount, Rental, FirstDue, DisbDate,
                                        PurposeName, Statusp, PinjKe, PensiunAccountNo, TopUpLoanNo,
                                        NilaiTopUp, JenisTopUp});
                            }
                            String ques = "select * from mdloan";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron MDLoan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron MDLoan Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_absen();
                                    }
                                }, delay);
                            } else {
                                proses_ket.setText("Data MDLoan 0");
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Data MDLoan Kosong \n0 Data", date, R.drawable.quest2, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_absen();
                                    }
                                }, delay);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron MDLoan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_absen();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proses_ket.setText("Gagal Sinkron MDLoan");
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron MDLoan Gagal \n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();
                                sinkron_absen();
                            }
                        }, delay);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Replaces pengajuan and foto_pen with the application rows for this branch and officer,
     * creating one foto_pen row per application id, then continues to sinkron_absen on every
     * outcome. Both tables are emptied before the loop, so all earlier foto_pen rows are removed
     * together with any values in their other columns.
     */
    private void sinkron_pengajuan() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Pengajuan");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PENGAJUAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("data");
                            database_mdismo.execSQL("delete from pengajuan");
                            database_mdismo.execSQL("delete from foto_pen");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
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
                                // 64 columns: 57 bound values, two empty-string literals, then
                                // five more bound values. The status and the four inputer and
                                // approver fields come after the gap, so adding a field means
                                // changing both the placeholder groups and the value array.
                                String isi_pengajuan = "INSERT INTO pengajuan VALUES(" +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?," +
                                        "''," +
                                        "''," +
                                        "?,?,?,?,?)";
                                database_mdismo.execSQL(isi_pengajuan, new Object[]{
                                        id, tgl, branchcode, centerid, groupid,
                                        clientid, namaagt, statusnikah, namasuami, alamat,
                                        jml_family, nohp, pinjke, loanamount, period,
                                        jmlmg, purposename, saldowajib, saldopensiun, saldosukarela,
                                        saldohariraya, totalsimpanan, kehadiran, menunggak, tanggungrenteng,
                                        dinding, atap, lantai, kondisiasetnonpro, totalasetnonpro,
                                        adalembaga, namalembaga, pinjamanlembagalain, proyeksilunaslembagalain, catatan,
                                        pendapatansuami, pendapatanistri, pendapatanlain, biayarumahtangga, biayapendidikan,
                                        biayalain, angsurankomida, angsuranlain, totalpendapatanrumahtangga, totalbiayarumahtangga,
                                        pendapatanbersih, kemampuanbayar, namapinjaman, productname, tujuanpinjaman,
                                        jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar, jkwaktupensiun,
                                        setujustafflapang, tgl_aju,
                                        status, inputer_capres, nama_inputer, aprv_nikof, nama_nikof});
                                // Seeds foto_pen with only the id; the table's other columns are
                                // left to their defaults.
                                String isi_fotopen = "INSERT INTO foto_pen (id) VALUES(?)";
                                database_mdismo.execSQL(isi_fotopen, new Object[]{id});
                            }
                            String ques = "select * from pengajuan";
                            Cursor cek = database_mdismo.rawQuery(ques, null);
                            if (cek.getCount() > 0) {

                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Pengajuan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Pengajuan Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_absen();
                                    }
                                }, delay);
                            } else {
                                // An empty table is reported as completed with the oke icon, the
                                // same as a filled one.
                                String jml = Integer.toString(cek.getCount());
                                date = df.format(Calendar.getInstance().getTime());
                                items.add(new FolderFile("Sinkron Pengajuan Selesai \n" + jml + " Data", date, R.drawable.oke, true));
                                mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                                recyclerView.setAdapter(mAdapter2);
                                proses_ket.setText("Proses Sinkron Pengajuan Selesai");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        database_mdismo.close();
                                        sinkron_absen();
                                    }
                                }, delay);
                            }
                            cek.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proses_ket.setText("Gagal Sinkron Pengajuan");
                            date = df.format(Calendar.getInstance().getTime());
                            items.add(new FolderFile("Sinkron Pengajuan Gagal \n0 Data", date, R.drawable.gagal, true));
                            mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    database_mdismo.close();
                                    sinkron_absen();
                                }
                            }, delay);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        date = df.format(Calendar.getInstance().getTime());
                        items.add(new FolderFile("Sinkron Pengajuan Selesai \n0 Data", date, R.drawable.gagal, true));
                        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
                        recyclerView.setAdapter(mAdapter2);
                        proses_ket.setText("Gagal Sinkron Pengajuan");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database_mdismo.close();
                                sinkron_absen();
                            }
                        }, delay);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Last data step, and it runs without a request. For today's meeting day it marks every client
     * of this officer's centers in this branch as Hadir for fDate, unless another attendance value
     * is already stored for them today, and after the delay it finishes the run.
     */
    private void sinkron_absen() {
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        proses_ket.setText("Proses Sinkron Absen Anggota");
        // Example: on a Wednesday mds is the text 4, which is compared with center.meetingday.
        mds = Integer.toString(meetingday());
        // Joins centers to clients on centerid, filtered by branch, officer (the staff nik) and
        // meeting day, so each result row is one client due to meet today. String.valueOf turns a
        // null kode_cabang or nik into the text null instead of an SQL NULL.
        Cursor res = database_mdismo.rawQuery("select clientid , a.centerid, a.officercode from center a inner join client b on a.centerid = b.centerid  where a.branchcode = ? and a.officercode = ? and a.meetingday = ?", new String[]{String.valueOf(kode_cabang), String.valueOf(nik), mds});
        StringBuffer buffer = new StringBuffer();
        while (res.moveToNext()) {
            String a_clientid = res.getString(0);
            String a_centerid = res.getString(1);
            String a_officercode = res.getString(2);
            // A stored non-Hadir value for today takes precedence: the client is left untouched,
            // so a recorded absence is not overwritten. The absen table's nik column holds the
            // client id here.
            Cursor resi = database_mdismo.rawQuery("select absen from absen where tanggal = ? and officercode = ? and nik = ? and absen != 'Hadir'", new String[]{fDate, String.valueOf(a_officercode), String.valueOf(a_clientid)});
            if (resi.getCount() > 0) {

            } else {
                // Otherwise any earlier Hadir row for today is deleted before one is inserted, so
                // repeated runs keep a single Hadir row per client. Because the join filtered
                // a.officercode to nik, the officer code checked above and the nik inserted as
                // officercode are the same value.
                delete_absen = "delete from absen where tanggal = ? and officercode = ? and nik = ? and absen = 'Hadir'";
                database_mdismo.execSQL(delete_absen, new Object[]{fDate, String.valueOf(a_officercode), String.valueOf(a_clientid)});
                isi_absen = "insert into absen (tanggal, cabang, center, officercode, nik, absen) values (?, ?, ?, ?, ?, 'Hadir')";
                database_mdismo.execSQL(isi_absen, new Object[]{fDate, kode_cabang, a_centerid, nik, a_clientid});
            }
            resi.close();
        }
        // The reported count is the number of clients due today, including those left untouched,
        // e.g. 12 matched clients of whom 2 are already marked absent still show 12 Data.
        String jml = Integer.toString(res.getCount());
        res.close();
        date = df.format(Calendar.getInstance().getTime());
        items.add(new FolderFile("Sinkron Absen Anggota Selesai \n" + jml + " Data", date, R.drawable.oke, true));
        mAdapter2 = new AdapterListFolderFile(loading_btc.this, items, 0);
        recyclerView.setAdapter(mAdapter2);
        // Only this final adapter gets a click listener; tapping a row shows its text in a
        // Snackbar.
        mAdapter2.setOnItemClickListener(new AdapterListFolderFile.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FolderFile obj, int position) {
                Snackbar.make(parent_view, obj.name, Snackbar.LENGTH_SHORT).show();
            }
        });
        // After the delay the handle is closed, the progress bar is hidden, the two action buttons
        // appear, the completed-run flag and staff identity are stored, and the completion date is
        // recorded before the server is notified.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                database_mdismo.close();
                proses_ket.setText("Proses Sinkronisasi Selesai");
                progress_determinate.setVisibility(View.GONE);
                Button btn_btc =  findViewById(R.id.input_btc);
                Button btn_ulang =  findViewById(R.id.ulang);
                btn_btc.setVisibility(View.VISIBLE);
                btn_ulang.setVisibility(View.VISIBLE);
                preferences.edit().putString("sinkron_proses", "selesai").apply();
                preferences.edit().putString("nama_staff_lapang", nama).apply();
                preferences.edit().putString("nik_staff_lapang", nik).apply();
                preferences.edit().putString("cab_staff_lapang", kode_cabang).apply();
                preferences.edit().putString("kode_cab_staff_lapang", cabang).apply();
                preferences.edit().putString("md", mds).apply();
                Date cDate = new Date();
                // Computed again so tgl_sinkron holds the day the run finished, even when midnight
                // passed during the chain.
                fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
                preferences.edit().putString("tgl_sinkron", fDate).apply();
                update_kode();
            }
        }, delay);
    }

    /**
     * Posts the branch, officer, device id and stored staff number after a completed run. The
     * reply body is not read; success and failure both show the same completion notice.
     */
    private void update_kode() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPDATE_KODE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        dialog("Info","Proses Sinkron selesai, jika masih ada data penting yang kosong silahkan sinkron ulang");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog("Info","Proses Sinkron selesai, jika masih ada data penting yang kosong silahkan sinkron ulang");
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cab", kode_cabang);
                params.put("nikof", nik);
                params.put("devid", dev_st);
                params.put("nikst", nik_st);
                return params;
            }
        };
        queue().add(stringRequest);
    }

    /**
     * Creates the shared queue on first use, so all sync requests go through one set of dispatcher
     * threads; later calls return the same instance.
     */
    private RequestQueue queue() {
        if (syncQueue == null) {
            syncQueue = Volley.newRequestQueue(this);
        }
        return syncQueue;
    }

    /**
     * Stops the shared queue's dispatchers when the activity is destroyed, so requests still
     * waiting in it are not sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (syncQueue != null) {
            syncQueue.stop();
        }
    }

    /**
     * Click handler for the two buttons shown at the end of a run: input_btc opens the btc screen
     * and finishes this one, and ulang hides the buttons and runs the whole chain again.
     */
    public void clickAction(View view) {

        int viewId = view.getId();

        if (viewId == R.id.input_btc) {
            Intent btc = new Intent(this, btc.class);
            // Finishing removes this screen from the back stack, so going back from btc does not
            // return to the sync screen.
            finish();
            startActivity(btc);
        } else if (viewId == R.id.ulang) {
            // The progress bar comes back while the chain runs again; the final continuation of
            // sinkron_absen hides it.
            progress_determinate.setVisibility(View.VISIBLE);
            Button btn_btc =  findViewById(R.id.input_btc);
            Button btn_ulang =  findViewById(R.id.ulang);
            btn_btc.setVisibility(View.GONE);
            btn_ulang.setVisibility(View.GONE);
            // Restarts the whole chain from the branch step while the buttons stay hidden.
            preferences.edit().putString("sinkron_proses", "mulai").apply();
            sinkron_cabang();

        }

    }
    /**
     * Maps today's English day name to the meeting-day number stored for centers, numbered from
     * Saturday as 0 through Friday as 6. Every name SimpleDateFormat produces for the English
     * locale has a branch, so a value is always assigned.
     */
    public Integer meetingday() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Locale.ENGLISH makes the day name English whatever the device language is, so the
        // comparisons below match.
        String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date.getTime());
        Integer mds = null;
        if ( day.equals("Monday")) {
            mds = 2;
        } else if ( day.equals("Tuesday")) {
            mds = 3;
        } else if (day.equals("Wednesday")) {
            mds = 4;
        } else if ( day.equals("Thursday")) {
            mds = 5;
        } else if (day.equals("Friday")) {
            mds = 6;
        }else if ( day.equals("Saturday")) {
            // Saturday maps to 0 and Sunday to 1, e.g. Monday is 2 and Friday is 6.
            mds = 0;
        }else if ( day.equals("Sunday")) {
            mds = 1;
        }
        return mds;
    }
    /**
     * Writes the bitmap into the app-private imageDir under the fixed name that poto_profil2
     * reads, replacing any earlier photo, and returns the directory path. Exceptions while writing
     * are printed and swallowed.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        // path to /data/data/yourapp/app_data/imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        String file_name = "profil_staff_lapang.jpg";

        File mypath = new File(directory, file_name);

        FileOutputStream fos = null;
        try {

            // Opening the stream truncates the existing file before the new bytes are written.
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
        // Returns the directory, not the file path.
        return directory.getAbsolutePath();
    }

    // Downloads the profile image from the given URL
    @SuppressLint("LongLogTag")
    public Bitmap getBitmapFromURL(String imageUrl) {
        // Blocks until the whole body is read, so it must run off the main thread, as the photo
        // task in onCreate does. decodeStream returns null for a body that is not an image, and
        // any IOException, including an HTTP error status that makes getInputStream throw, also
        // yields null.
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
                // Closed in finally, so the stream is released even when decoding throws.
                input.close();
            }
        } catch (IOException e) {
            return null;

        }
    }

    /**
     * Guards leaving the screen while a sync run is under way; otherwise back goes straight to
     * MainActivity and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // The value mulai is set at start and on restart; the final step replaces it with selesai,
        // after which no confirmation is asked.
        if (preferences.getString("sinkron_proses", "").equals("mulai")) {
            ViewGroup viewGroup = findViewById(android.R.id.content);

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            final View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_exit_sinkron, viewGroup, false);

            builder.setCancelable(false);
            builder.setView(view1);

            // The builder was made non-cancelable, so only the two controls below can close this
            // dialog.
            final android.app.AlertDialog alertDialog = builder.create();

            TextView txtCancel = view1.findViewById(R.id.batal);
            Button btnUpdate = view1.findViewById(R.id.btn_dialog);

            //This line of code will remove the Rounded corner edges from the AlertDialog
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving abandons the chain; finish() leads to onDestroy, which stops the
                    // shared request queue.
                    Intent home = new Intent( loading_btc.this, MainActivity.class);
                    startActivity(home);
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
        } else {
            // With no run in progress, back opens MainActivity and closes this screen.
            Intent home = new Intent(this, MainActivity.class);
            startActivity(home);
            finish();
        }
    }
}
