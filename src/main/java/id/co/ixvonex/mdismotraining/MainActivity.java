/*
 * Runs the app's home screen. On creation it keeps the screen awake, starts an anonymous Firebase
 * sign-in, registers the device with OneSignal, shows the staff profile held in shared
 * preferences, checks permissions and reports the installed version code to the server. It then
 * enforces the stored login expiry and brings the local SQLite file md.db to the expected schema:
 * it adds missing columns and tables, or rebuilds most tables when a marker table is absent. Menu
 * buttons go through clickAction, which gates screens on network state and on a same-day sync
 * flag. The sync button chains two Volley POST checks before offering to start loading_btc, and a
 * guarded reset wipes app files and preferences.
 */
package id.co.ixvonex.mdismotraining;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{

    /**
     * cDate is the moment onCreate ran. nowDate is the same day formatted as yyyy-MM-dd and is
     * compared with fDate to decide whether today's sync is done, which opens several menus.
     */
    Date cDate;
    String nowDate;
    private PowerManager.WakeLock wakeLock;
    /**
     * Staff profile values copied from shared preferences in onCreate. They are public and static,
     * so they stay set after this instance is gone and any class can read them. Within this class,
     * poto_profil, the dialog titles and the POST parameters read these fields rather than going
     * back to preferences.
     */
    public static String nik_st,nama_st,dev_st,cab_st,kode_cab_st,jab_st,hp_st;
    TextView nama_staff_tv,nik_staff_tv,dev_staff_tv,cab_staff_tv,kode_cab_staff_tv,jab_staff_tv,hp_staff_tv;
    /**
     * Value of sinkron_proses, read once in onCreate. Only the exact text "selesai" opens the
     * droping, input_btc and upload menus, and this class never reads it again. A sync finished
     * while this activity stays alive is therefore only seen after the activity is created again.
     */
    String status_sinkron;
    /**
     * The one preferences file every read and write in this class uses: the profile, the login
     * flag and expiry, the sync state and the daily cleanup marker "tgl".
     */
    private SharedPreferences preferences;
    private CustomDialog dialog;
    /**
     * Created lazily by whichever of cek_absen_hris or cek_nik runs first, shared by both, and
     * stopped in onDestroy. daftar_device_login builds a separate queue of its own.
     */
    private RequestQueue requestQueue;
    String cekhar,cekver,cekdev;
    /**
     * Name of the database file opened everywhere in this class. database_mdismo is reassigned by
     * every open, including the ones inside isTableExists and existsColumnInTable, so whether it
     * is open at a given point depends on which helper ran last.
     */
    String DB_NAME="md.db";
    SQLiteDatabase database_mdismo;
    /**
     * Value stored under tgl_sinkron. The menu gates need it to equal nowDate exactly, so whatever
     * writes it must use the same yyyy-MM-dd text for those menus ever to open.
     */
    String fDate;
    /**
     * Request code shared by every permission request here. This class defines no
     * permission-result callback that would tell the requests apart.
     */
    private final static int REQUEST_CODE = 1;
    /**
     * POST endpoint used by cek_nik. The constant below is the endpoint used by cek_absen_hris.
     */
    private static final String URL_CEK_NIK = "https://app-server.example/mdismo/syn_java/cek_nik.php";
    private static final String URL_CEK = "https://app-server.example/hris/cek_abs_nik_2.php";
    /**
     * Root content view, used as the anchor for every snackbar. It is assigned in onCreate before
     * verifyPermission3 runs, because that method's snackbars need it.
     */
    private View parent_view;
    private FirebaseAuth mAuth;
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    AsyncTask<Void, Void, Void> mTask2;
    AsyncTask<Void, Void, Void> mTask3;
    public static String haripakai_st, bulanpakai_st;
    TextView haripakai_tv, bulanpakai_tv;
    View jmlhari_view;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Permits all operations on the main thread under StrictMode, so disk and network work
        // done on the UI thread, such as the database opens below, is not reported or rejected as
        // a violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // The anonymous sign-in is started without waiting for or checking its result, so the rest
        // of onCreate runs whether or not it succeeds.
        mAuth = FirebaseAuth.getInstance();
        mAuth.signInAnonymously();

        // Acquired with no timeout and released in onDestroy. Together with FLAG_KEEP_SCREEN_ON it
        // keeps the screen on while this activity runs.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "YourApp:WakeLockTag");
        wakeLock.acquire();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // Every preference in the class lives in this one private file. That includes the keys
        // SplashScreen-related logic relies on, such as login_app and login_expire.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        parent_view = findViewById(android.R.id.content);

        //OneSignal
        String myCustomUniqueUserId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device's ANDROID_ID becomes the OneSignal external user id. The SDK is then
        // initialised with this context and the app id.
        OneSignal.setExternalUserId(myCustomUniqueUserId);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        //TOOLBAR
        initToolbar();

        // Each profile value is read with an empty-string default, so a missing key shows a blank
        // field and leaves the static string empty rather than null. Later calls such as
        // jab_st.equals and nik_st.replace rely on that.
        nama_st = preferences.getString("nama","");
        nama_staff_tv = (TextView) findViewById(R.id.nama_staff);
        nama_staff_tv.setText(nama_st);

        nik_st = preferences.getString("nik","");
        nik_staff_tv = (TextView) findViewById(R.id.nik_staff);
        nik_staff_tv.setText(nik_st);

        dev_st = preferences.getString("devid","");
        dev_staff_tv = (TextView) findViewById(R.id.devid_staff);
        dev_staff_tv.setText(dev_st);
        //branchname
        cab_st = preferences.getString("cabang","");
        // kodecabang is also rewritten by cek_nik with the branch code the server returns. The
        // next onCreate therefore shows that branch here, while this instance keeps the value it
        // read now.
        kode_cab_st = preferences.getString("kodecabang","");
        cab_staff_tv = (TextView) findViewById(R.id.cabang_staff);
        kode_cab_staff_tv = (TextView) findViewById(R.id.kode_cabang_staff);
        cab_staff_tv.setText(cab_st);
        kode_cab_staff_tv.setText(kode_cab_st);

        jab_st = preferences.getString("jabatan","");
        jab_staff_tv = (TextView) findViewById(R.id.jabatan_staff);
        jab_staff_tv.setText(jab_st);

        hp_st = preferences.getString("hp","");
        hp_staff_tv = (TextView) findViewById(R.id.hp_staff);
        hp_staff_tv.setText(hp_st);

        //TANGGAL
        cDate = new Date();
        // Uses the default locale. nowDate only takes part in string equality with fDate, so both
        // sides must use the same pattern.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        fDate = preferences.getString("tgl_sinkron","");

        // Must run after parent_view is assigned, because the permission snackbars anchor to it.
        // The declared IOException is rethrown unchecked, which would abort onCreate.
        try {
            verifyPermission3();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        //FOTO PROFIL
        poto_profil();

        //VERSI
        String versionName = null;
        try {
            // Looks up this app's own package, which is expected to succeed. If it does not, the
            // rethrown exception ends onCreate.
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        TextView versi_tv = (TextView) findViewById(R.id.versi);
        versi_tv.setText("Version " + versionName);

        //PULL SINKRON
        status_sinkron = preferences.getString("sinkron_proses", "");

        String nama_staff_lap = preferences.getString("nama_staff_lapang","");

        // Version reporting happens only when a network is active. Without one nothing is sent,
        // and this class never retries later.
        if (adaInternet()) {
            daftar_device_login();
        }

        // login_expire defaults to 0, so a device that never stored an expiry always fails the
        // time test below and is sent back to SplashScreen.
        long expireAt = preferences.getLong("login_expire", 0);
        boolean isLogin = preferences.getBoolean("login_app", false);

        // Both conditions must hold: the login flag is true, and the current epoch-millisecond
        // time is strictly before the stored expiry. Example: with expireAt 1000, a time of 999
        // stays signed in, while 1000 or later signs out.
        if (isLogin && (System.currentTimeMillis() < expireAt)) {
            Log.e("login","masuk");
        } else {
            Log.e("cekjam2","jam sekarang : "+ System.currentTimeMillis()+", jam expire : "+expireAt);
            // The flag is cleared before leaving, so SplashScreen and later launches see a
            // logged-out state. finish() does not return from onCreate, so the header, schema and
            // cleanup steps below still run before the activity is torn down.
            preferences.edit().putBoolean("login_app", false).apply();
            Intent intent = new Intent(this, SplashScreen.class);
            Toast.makeText(this, "Sesi device habis \n Silahkan login kembali", Toast.LENGTH_LONG).show();
            startActivity(intent);
            finish();
        }

        //GBR HEADER
        int resId = this.getResources().getIdentifier("hedap", "drawable", this.getPackageName());
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getResources().getDrawable(resId);
        Bitmap bitmap = bitmapDrawable.getBitmap();

        // Halves the width and keeps the aspect ratio. Example: a 1080×600 bitmap gives width 540
        // and height 600 × (540 / 1080) = 300. An odd width such as 1081 is truncated to 540 by
        // integer division.
        int imageWidth = bitmap.getWidth() / 2; // Ubah resolusi menjadi setengah dari ukuran asli
        int imageHeight = (int) (bitmap.getHeight() * ((float) imageWidth / bitmap.getWidth())); // Hitung tinggi gambar berdasarkan proporsi lebar

        ImageView image_header = findViewById(R.id.image_header);

        // Glide loads the same resource id again and scales it to the computed size. The bitmap
        // decoded above only supplies the dimensions.
        Glide.with(this)
                .load(resId)
                .override(imageWidth, imageHeight)
                .into(image_header);

        /*------------------------------------------------------------------------------------------------------------*/
        //VERIFIKASI ADA COLUMN DI TABEL

        AssetDatabaseOpenHelper assetDatabaseOpenHelper=new AssetDatabaseOpenHelper(MainActivity.this,DB_NAME);
        // Runs before every schema check below, and each of those checks opens the same DB_NAME
        // file by name.
        assetDatabaseOpenHelper.saveDatabase();

        //VERIFIKASI VERIVIKASI KOLOM

        if(existsColumnInTable("pengajuan","tgl_ttd")==false)
        {
            // A fresh handle is opened because existsColumnInTable has just closed
            // database_mdismo. The block closes it again when done.
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE pengajuan ADD COLUMN tgl_ttd TEXT DEFAULT NULL";
            database_mdismo.execSQL(tampung);
            database_mdismo.close();
        }


        if(existsColumnInTable("pengajuan","jam_aju")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE pengajuan ADD COLUMN jam_aju TEXT DEFAULT NULL";
            database_mdismo.execSQL(tampung);
            String tampung2="ALTER TABLE pengajuan ADD COLUMN jam_ttd TEXT DEFAULT NULL";
            database_mdismo.execSQL(tampung2);
            database_mdismo.close();
        }

        if(existsColumnInTable("center","latitude")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE center ADD COLUMN latitude TEXT DEFAULT NULL";
            database_mdismo.execSQL(tampung);
            String tampung2="ALTER TABLE center ADD COLUMN longitude TEXT DEFAULT NULL";
            database_mdismo.execSQL(tampung2);
            database_mdismo.close();
        }

        if(existsColumnInTable("center_all","latitude")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE center_all ADD COLUMN latitude TEXT DEFAULT NULL";
            database_mdismo.execSQL(tampung);
            String tampung2="ALTER TABLE center_all ADD COLUMN longitude TEXT DEFAULT NULL";
            database_mdismo.execSQL(tampung2);
            database_mdismo.close();
        }

        if(existsColumnInTable("geser","phone")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE geser ADD COLUMN phone TEXT DEFAULT NULL";
            database_mdismo.execSQL(tampung);

            database_mdismo.close();
        }

        if(existsColumnInTable("trx","lat")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            // 'long' is the column name used for the second coordinate. It matches the trx and
            // logtrx definitions in the full rebuild further down.
            database_mdismo.execSQL("ALTER TABLE trx ADD COLUMN lat TEXT");

            database_mdismo.execSQL("ALTER TABLE trx ADD COLUMN long TEXT");

            database_mdismo.execSQL("ALTER TABLE trx ADD COLUMN inputer TEXT");
            database_mdismo.close();
        }

        if(existsColumnInTable("mdloan","JenisTopUp")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE mdloan ADD COLUMN JenisTopUp integer";
            database_mdismo.execSQL(tampung);
            database_mdismo.close();
        }

        if(existsColumnInTable("mdloan_all","JenisTopUp")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE mdloan_all ADD COLUMN JenisTopUp integer";
            database_mdismo.execSQL(tampung);
            database_mdismo.close();
        }

        if(existsColumnInTable("logtrx","lat")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE logtrx ADD COLUMN lat TEXT");

            database_mdismo.execSQL("ALTER TABLE logtrx ADD COLUMN long TEXT");
            database_mdismo.close();
        }

        if(existsColumnInTable("disburse","lat")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE disburse ADD COLUMN lat TEXT");

            database_mdismo.execSQL("ALTER TABLE disburse ADD COLUMN long TEXT");
            database_mdismo.close();
        }

        if(existsColumnInTable("client","par")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE client ADD COLUMN par TEXT");

            database_mdismo.close();
        }

        // monitoring may not exist yet at this point, because it is created further down, and a
        // missing table makes existsColumnInTable return false. The isTableExists guard keeps this
        // ALTER away from an absent table, and short-circuit evaluation skips the column probe
        // entirely in that case.
        if(isTableExists("monitoring") && existsColumnInTable("monitoring","tujuan")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE monitoring ADD COLUMN tujuan TEXT";
            database_mdismo.execSQL(tampung);
            database_mdismo.close();
        }

        if(existsColumnInTable("client","suami_meninggal")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE client ADD COLUMN suami_meninggal TEXT";
            database_mdismo.execSQL(tampung);
            database_mdismo.execSQL("ALTER TABLE client ADD COLUMN meninggal TEXT");
            database_mdismo.close();
        }

        if(existsColumnInTable("client_all","par")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE client_all ADD COLUMN par TEXT");

            database_mdismo.close();
        }

        if(existsColumnInTable("foto_pen","kode_file_foto_rin")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE foto_pen ADD COLUMN kode_file_foto_rin TEXT");

            database_mdismo.close();
        }

        // From here on, tables missing from the database are created. When isTableExists has just
        // reported a table absent, the DROP IF EXISTS before its CREATE finds nothing. Foreign-key
        // enforcement is switched off around the pair so that references cannot block the drop.
        if(isTableExists("renteng")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'renteng'");
            database_mdismo.execSQL("CREATE TABLE 'renteng' ('cab' text NOT NULL, 'cen' text NOT NULL, 'clientid' text NOT NULL,'ket' TEXT,'tanggal' TEXT,PRIMARY KEY ('clientid'))");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }


        if(isTableExists("sinkron_staff")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'sinkron_staff'");
            database_mdismo.execSQL("CREATE TABLE 'sinkron_staff' ( 'no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 'tanggal' date, 'jam' text(20), 'cabang' TEXT(3), 'officercode' TEXT(20), 'ket' TEXT(20))");
            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'sinkron_staff'");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }

        if(isTableExists("bank_list")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'bank_list'");
            database_mdismo.execSQL("CREATE TABLE 'bank_list' ( 'BankCode' TEXT(3) NOT NULL PRIMARY KEY, 'BankName' TEXT(50), 'sts' INTEGER DEFAULT 1)");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }


        // Unlike the blocks around it, this block opens no handle of its own, and neither do the
        // four later ones for foto_ppi, lokasi_pencairan, lokasi_ppi and ppi. They run on the
        // connection isTableExists has just opened and left in database_mdismo, so isTableExists
        // must stay the call made immediately before each of them.
        if(isTableExists("foto_pencairan")==false)
        {
            database_mdismo.execSQL("PRAGMA foreign_keys=false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'foto_pencairan'");
            database_mdismo.execSQL("CREATE TABLE 'foto_pencairan' ('id' text NOT NULL, 'kode_file_foto' TEXT, 'kode_file_ttd_1' TEXT, 'kode_file_ttd_saksi1' TEXT, 'kode_file_ttd_saksi2' TEXT, 'nama_saksi1' TEXT, 'nama_saksi2' TEXT, PRIMARY KEY ('id'))");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
        }

        // Runs after the create above, so a freshly made foto_pencairan already has these four
        // columns and the block is skipped. It only adds them to an existing table that lacks
        // kode_file_ttd_saksi1.
        if(existsColumnInTable("foto_pencairan","kode_file_ttd_saksi1")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE foto_pencairan ADD COLUMN kode_file_ttd_saksi1 TEXT";
            database_mdismo.execSQL(tampung);
            String tampung2="ALTER TABLE foto_pencairan ADD COLUMN kode_file_ttd_saksi2 TEXT";
            database_mdismo.execSQL(tampung2);
            String tampung3="ALTER TABLE foto_pencairan ADD COLUMN nama_saksi1 TEXT";
            database_mdismo.execSQL(tampung3);
            String tampung4="ALTER TABLE foto_pencairan ADD COLUMN nama_saksi2 TEXT";
            database_mdismo.execSQL(tampung4);

            database_mdismo.close();
        }

        if(isTableExists("foto_ppi")==false)
        {
            database_mdismo.execSQL("PRAGMA foreign_keys=false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'foto_ppi'");
            database_mdismo.execSQL("CREATE TABLE 'foto_ppi' ('id' text NOT NULL, 'kode_file_foto' TEXT, 'file_foto' TEXT, 'kode_file_ttd_1' TEXT, 'file_ttd_1' TEXT, 'nama_ttd_2' TEXT, 'kode_file_ttd_2' TEXT, 'file_ttd_2' TEXT, 'nama_ttd_3' TEXT, PRIMARY KEY ('id'))");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
        }

        if(isTableExists("lokasi_pencairan")==false)
        {
            database_mdismo.execSQL("PRAGMA foreign_keys=false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'lokasi_pencairan'");
            database_mdismo.execSQL("CREATE TABLE 'lokasi_pencairan' ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'id' text (40),  'lokasi_foto' TEXT (50),'lokasi_ttd_agt' TEXT  )");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
        }

        if(isTableExists("lokasi_ppi")==false)
        {
            database_mdismo.execSQL("PRAGMA foreign_keys=false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'lokasi_ppi'");
            database_mdismo.execSQL("CREATE TABLE 'lokasi_ppi' ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'id' text (40),'lokasi_ppi' TEXT,'lokasi_foto' TEXT (50),'lokasi_ttd_agt' TEXT,'lokasi_ttd_sl' TEXT,'lokasi_ttd_mgr' TEXT,'lokasi_ttd_suami' TEXT)");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
        }

        if(isTableExists("ppi")==false)
        {
            database_mdismo.execSQL("PRAGMA foreign_keys=false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'ppi'");
            database_mdismo.execSQL("CREATE TABLE 'ppi' ('id' text NOT NULL,'clientid' text NOT NULL, 'soala' TEXT, 'soalb' TEXT, 'soalc' TEXT, 'soal1' TEXT,'soal2' TEXT,'soal3' TEXT,'soal4' TEXT,'soal5' TEXT,'soal6' TEXT,'soal7' TEXT,'soal8' TEXT," +
                    "'soal9' TEXT,'soal10' TEXT,'soal11' TEXT,'soal12' TEXT,'soal13' TEXT,'soal14a' TEXT,'soal14b' TEXT,'soal14c' TEXT,'soal14d' TEXT,'soal15' TEXT," +
                    "'soal16a' TEXT,'soal16b' TEXT,'soal16c' TEXT,'soal16d' TEXT,'soal17' TEXT,'soal18' TEXT,'soal19' TEXT,'soal20' TEXT,'soal21a' TEXT,'soal21b' TEXT," +
                    " 'soal3l' TEXT, 'soal4l' TEXT, 'soal5l' TEXT, 'soal7l' TEXT, 'soal10l' TEXT, PRIMARY KEY ('id'))");
            database_mdismo.execSQL("CREATE INDEX 'ids' ON 'ppi' ('id' ASC)");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
        }

        if(isTableExists("lokasi_pen")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'lokasi_pen'");
            database_mdismo.execSQL("CREATE TABLE 'lokasi_pen' ( 'no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 'id' text(40), 'lokasi_capres' TEXT(50), 'lokasi_pengajuan' TEXT(50), 'lokasi_foto' TEXT(50))");
            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'lokasi_pen'");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }


        // This creation must stay ahead of the monitoring column checks below, since a missing
        // table would make them attempt ALTERs on a table that is not there. A table created here
        // already has tgl, nikof, namaof and tujuan but not ketmon, so the ketmon block still adds
        // that column on the same run.
        if(isTableExists("monitoring")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'monitoring'");
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS monitoring (id TEXT PRIMARY KEY,loandate DATE,branchcode TEXT,centerid TEXT,groupid TEXT, clientid TEXT,clientname TEXT,loanno TEXT,status_cair TEXT,status_monitoring TEXT,disbdate DATE,productid TEXT, productname TEXT,rate INTEGER,period INTEGER,loanamount INTEGER,purposename TEXT,sts TEXT, tgl TEXT, nikof TEXT, namaof TEXT, tujuan TEXT);");
            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'monitoring'");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }

        // ppi is certain to exist here because of the block above. A ppi created there already has
        // these five columns, so this block only fills in a table that lacks soal3l.
        if(existsColumnInTable("ppi","soal3l")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal3l TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal4l TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal5l TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal7l TEXT");
            database_mdismo.execSQL("ALTER TABLE ppi ADD COLUMN soal10l TEXT");
            database_mdismo.close();
        }
        if(existsColumnInTable("monitoring","tgl")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("ALTER TABLE monitoring ADD COLUMN tgl TEXT");
            database_mdismo.execSQL("ALTER TABLE monitoring ADD COLUMN nikof TEXT");
            database_mdismo.execSQL("ALTER TABLE monitoring ADD COLUMN namaof TEXT");
            database_mdismo.close();
        }
        if(existsColumnInTable("monitoring","ketmon")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("ALTER TABLE monitoring ADD COLUMN ketmon TEXT");
            database_mdismo.close();
        }
        if(existsColumnInTable("dailysaving","enddate")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            String tampung="ALTER TABLE dailysaving ADD COLUMN enddate TEXT";
            database_mdismo.execSQL(tampung);
            database_mdismo.close();
        }

        if(existsColumnInTable("pengajuan","cashortransfer")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN cashortransfer TEXT");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN kodebank TEXT");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN norek TEXT");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN namarek TEXT");
            database_mdismo.execSQL("ALTER TABLE pengajuan ADD COLUMN kk TEXT");

            database_mdismo.close();


        }

        if(isTableExists("hariraya_ambil")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'hariraya_ambil'");
            // hariraya_ambil has no key, so several rows with the same branchcode can coexist.
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS hariraya_ambil (branchcode  TEXT, ambil TEXT );");
            database_mdismo.close();
        }

        if(isTableExists("lokasi_mon")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'lokasi_mon'");
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS lokasi_mon ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,id TEXT,lokasi_foto TEXT,lokasi_ttd TEXT);");
            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'lokasi_mon'");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }

        if(isTableExists("foto_mon")==false)
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys = false");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'foto_mon'");
            database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS foto_mon (id TEXT PRIMARY KEY,kode_file_foto TEXT,kode_file_ttd_1 TEXT);");
            database_mdismo.execSQL("UPDATE 'sqlite_sequence' SET seq = 1 WHERE name = 'foto_mon'");
            database_mdismo.execSQL("PRAGMA foreign_keys = true");
            database_mdismo.close();
        }

        // Full rebuild. When either marker table is missing, every table in this block is dropped
        // and recreated empty, so rows they held are lost. Tables made by the earlier blocks are
        // left as they are: renteng, sinkron_staff, bank_list, foto_pencairan, foto_ppi, foto_mon,
        // the lokasi_ tables, ppi, monitoring and hariraya_ambil. officer_all is created last, so
        // if the rebuild stops partway, its absence makes this condition true and the whole block
        // repeats on the next onCreate.
        if((isTableExists("auto_alasan_keluar")==false) || (isTableExists("officer_all")==false))
        {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            database_mdismo.execSQL("PRAGMA foreign_keys=false");

            database_mdismo.execSQL("DROP TABLE IF EXISTS 'absen'");
            database_mdismo.execSQL("CREATE TABLE 'absen' ('tanggal' date,'cabang' TEXT (3),'center' TEXT (3),'officercode' TEXT (100),'nik' TEXT (100),'absen' TEXT (20),'alasan' TEXT (200))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'active_pen'");
            database_mdismo.execSQL("CREATE TABLE 'active_pen' ('clientid' text NOT NULL,PRIMARY KEY ('clientid'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'auto_agt_keluar'");
            database_mdismo.execSQL("CREATE TABLE 'auto_agt_keluar' ('clientid' text NOT NULL,'accno' text NOT NULL,'prodid' text,'prodname' TEXT,'balance' integer,'withdrawal' integer)");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'auto_alasan_keluar'");
            database_mdismo.execSQL("CREATE TABLE 'auto_alasan_keluar' ('clientid' text NOT NULL,'branchcode' TEXT,'centerid' text,'PinjamanLembagaLain' integer,'Sakit' integer,'TidakAdaIjinSuami' integer,'PindahRumah' integer,'Bankrut' integer,'Rugi' integer,'PinjamanLebihBesar' integer,'TidakSenangProduk' integer,'TidakSenangPelayanan' integer,'TidakSenangPeraturan' integer,'MintaKeluar' integer,'Bubar' integer,'KonflikAnggota' integer,'KonflikKetua' integer,'TidakNyaman' integer,'TidakHadir' integer,'TidakButuhPinjaman' integer,'ButuhUang' integer,'MasalahKehadiran' integer,'MasalahAngsuran' integer,'PindahAlamat' integer,'KerjaKeluarNegeri' integer,'MeninggalDunia' integer,PRIMARY KEY ('clientid'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'auto_bayar_cicilan'");
            database_mdismo.execSQL("CREATE TABLE 'auto_bayar_cicilan' ('jumlah_bayar' integer,'sisa_bayar' integer,'idtrx' TEXT,'loanno' text,'urutan' integer)");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'auto_bayar_simpanan'");
            database_mdismo.execSQL("CREATE TABLE 'auto_bayar_simpanan' ('jenis' TEXT,'jumlah_bayar' integer,'idtrx' TEXT,'accountno' text,'urutan' TEXT,'jenis_simpanan' TEXT,'nama_simpanan' TEXT)");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'biaya'");
            database_mdismo.execSQL("CREATE TABLE 'biaya' ('agt' TEXT (100),'accountno' text (100),'biaya' integer (10))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'cabang'");
            database_mdismo.execSQL("CREATE TABLE 'cabang' ('branchcode' text (3) NOT NULL,'branchname' TEXT (100),'areaid' text (5),'branchmanager' TEXT (100),'server' TEXT (20),PRIMARY KEY ('branchcode'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'center'");
            // The rebuilt tables already contain every column the ALTER blocks above probe for,
            // such as latitude and longitude here or JenisTopUp in mdloan. Those probes find them
            // on later runs and add nothing.
            database_mdismo.execSQL("CREATE TABLE 'center' ('branchcode' text (3) NOT NULL,'centerid' text (3) NOT NULL,'centername' TEXT (100),'officercode' TEXT (20),'meetingday' integer (5),'meetingtime' TEXT (20),'latitude' TEXT DEFAULT NULL,'longitude' TEXT DEFAULT NULL,PRIMARY KEY ('branchcode','centerid'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'center_all'");
            database_mdismo.execSQL("CREATE TABLE 'center_all' ('branchcode' text (3) NOT NULL,'centerid' text (3) NOT NULL,'centername' TEXT (100),'officercode' TEXT (20),'meetingday' integer (5),'meetingtime' TEXT (20),'latitude' TEXT DEFAULT NULL,'longitude' TEXT DEFAULT NULL,PRIMARY KEY ('branchcode','centerid'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'client'");
            database_mdismo.execSQL("CREATE TABLE 'client' ('branchcode' text,'centerid' text,'groupid' text (3),'clientid' text (200),'clientname' TEXT (300),'joindate' TEXT (20),'stskawin' TEXT (200),'tempatlahir' TEXT (200),'tgllahir' TEXT (200),'noid' INTEGER (50),'phone' TEXT (200),'namapasangan' TEXT (200),'status' TEXT (200),'entriedby' TEXT (200),'entrieddate' TEXT (200),'approvedby' TEXT (200),'approveddate' TEXT (200),'namaibukandung' TEXT (200),'address' TEXT (500),'jml_family' integer (2),'par' TEXT,'suami_meninggal' TEXT,'meninggal' TEXT)");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'client_all'");
            database_mdismo.execSQL("CREATE TABLE 'client_all' ('branchcode' text,'centerid' text,'groupid' text (3),'clientid' text (200),'clientname' TEXT (300),'joindate' TEXT (20),'stskawin' TEXT (200),'tempatlahir' TEXT (200),'tgllahir' TEXT (200),'noid' INTEGER (50),'phone' TEXT (200),'namapasangan' TEXT (200),'status' TEXT (200),'entriedby' TEXT (200),'entrieddate' TEXT (200),'approvedby' TEXT (200),'approveddate' TEXT (200),'namaibukandung' TEXT (200),'address' TEXT (500),'jml_family' integer (2),'par' TEXT)");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dailyloan'");
            database_mdismo.execSQL("CREATE TABLE 'dailyloan' ('tanggal' TEXT (50) NOT NULL,'clientid' text (100) NOT NULL,'loanno' text (100) NOT NULL,'branchcode' TEXT (5) NOT NULL,'centerid' text (5),'groupid' text (5),'disbursement' integer (100),'loanamount' integer (100),'osprincipal' integer (100),'osnishbah' integer (100),'principaldue' integer (100),'nishbahdue' integer (100),'principalpaid' INTEGER (100),'nishbahpaid' INTEGER (100),'cicilanke' integer (5),'cicilankereal' integer (5),'isminggon' integer (5),'officercode' TEXT (20),'curprincipalpaid' INTEGER (100),'curnisbahpaid' INTEGER (100),'productid' text (20),'principalcur' integer (20),'nishbahcur' integer (20),'lsledgerinfo' TEXT (50),'pinjamanke' integer (10),'rate' integer (5),'period' integer (5),PRIMARY KEY ('tanggal','clientid','loanno','branchcode'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dailyloan_all'");
            database_mdismo.execSQL("CREATE TABLE 'dailyloan_all' ('tanggal' TEXT (50) NOT NULL,'clientid' text (100) NOT NULL,'loanno' text (100) NOT NULL,'branchcode' TEXT (5) NOT NULL,'centerid' text (5),'groupid' text (5),'disbursement' integer (100),'loanamount' integer (100),'osprincipal' integer (100),'osnishbah' integer (100),'principaldue' integer (100),'nishbahdue' integer (100),'principalpaid' INTEGER (100),'nishbahpaid' INTEGER (100),'cicilanke' integer (5),'cicilankereal' integer (5),'isminggon' integer (5),'officercode' TEXT (20),'curprincipalpaid' INTEGER (100),'curnisbahpaid' INTEGER (100),'productid' text (20),'principalcur' integer (20),'nishbahcur' integer (20),'lsledgerinfo' TEXT (50),'pinjamanke' integer (10),'rate' integer (5),'period' integer (5),PRIMARY KEY ('tanggal','clientid','loanno','branchcode'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dailysaving'");
            database_mdismo.execSQL("CREATE TABLE 'dailysaving' ('tanggal' text (20) NOT NULL,'clientid' text (100) NOT NULL,'accountno' text (100) NOT NULL,'branchcode' TEXT (5) NOT NULL,'centerid' text (5),'groupid' text (5),'balance' integer (20),'balanceavailable' integer (20),'depositmust' integer (20),'deposit' integer (20),'withdrawalmust' integer (20),'withdrawal' integer (20),'nabungketikacair' integer (20),'isminggon' integer (5),'productid' text (20),'bunga' integer (5),'enddate' TEXT,PRIMARY KEY ('tanggal','clientid','accountno','branchcode'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dailysaving_all'");
            database_mdismo.execSQL("CREATE TABLE 'dailysaving_all' ('tanggal' text (20) NOT NULL,'clientid' text (100) NOT NULL,'accountno' text (100) NOT NULL,'branchcode' TEXT (5) NOT NULL,'centerid' text (5),'groupid' text (5),'balance' integer (20),'balanceavailable' integer (20),'depositmust' integer (20),'deposit' integer (20),'withdrawalmust' integer (20),'withdrawal' integer (20),'nabungketikacair' integer (20),'isminggon' integer (5),'productid' text (20),'bunga' integer (5),PRIMARY KEY ('tanggal','clientid','accountno','branchcode'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'disburse'");
            database_mdismo.execSQL("CREATE TABLE 'disburse' ('clientid' TEXT (100) NOT NULL,'clientname' TEXT (200),'branchcode' TEXT (3) NOT NULL,'centerid' text (3),'branchname' TEXT (100),'loandate' TEXT (20),'loanno' integer NOT NULL,'loan_lama' TEXT (100),'pokok' TEXT (50),'productid' TEXT (20),'productname' TEXT (50),'rate' TEXT (10),'period' TEXT (10),'loanamount' INTEGER (50),'rental' INTEGER (50),'firstdue' TEXT (20),'disbdate' TEXT (20),'PurposeCode' TEXT (20),'purposename' TEXT (20),'status' TEXT (10),'EntriedBy' TEXT (10),'ApprovedBy' TEXT (10),'pinjke' TEXT (5),'cair' TEXT (10),'alasan' TEXT (200),'lat' TEXT,'long' TEXT,PRIMARY KEY ('clientid','branchcode','loanno'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'dnr'");
            database_mdismo.execSQL("CREATE TABLE 'dnr' ('cab' TEXT (3),'cen' TEXT (3),'tanggal' TEXT (20),'clientid' text (50),'loanno' text (20),'dnr' integer (10),'nikof' TEXT (100))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'droping'");
            database_mdismo.execSQL("CREATE TABLE 'droping' ('nik' TEXT (20),'cabang' TEXT (3),'center' TEXT,'tanggal' TEXT (20),'dari' TEXT (3),'jumlah' integer (20),'ke' TEXT (3),'disburse' TEXT (10),'loan' TEXT)");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'foto_pen'");
            database_mdismo.execSQL("CREATE TABLE 'foto_pen' ('id' text NOT NULL,'kode_file_foto' TEXT,'file_foto' TEXT,'kode_file_ttd_1' TEXT,'file_ttd_1' TEXT,'nama_ttd_2' TEXT,'kode_file_ttd_2' TEXT,'file_ttd_2' TEXT,'nama_ttd_3' TEXT,'kode_file_ttd_3' TEXT,'file_ttd_3' TEXT,'nama_ttd_4' TEXT,'kode_file_ttd_4' TEXT,'file_ttd_4' TEXT, 'kode_file_foto_rin' TEXT,PRIMARY KEY ('id'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'geser'");
            database_mdismo.execSQL("CREATE TABLE 'geser' ('nourut' INTEGER NOT NULL,'clientid' text,'clientname' TEXT,'groupid' TEXT,'joindate' text,'ktp' TEXT,'phone' TEXT,PRIMARY KEY ('nourut'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'keluar'");
            database_mdismo.execSQL("CREATE TABLE 'keluar' ('idkeluar' text (100) NOT NULL,'tgl' TEXT (20),'cab' TEXT,'cen' TEXT,'nikof' TEXT,'clientid' text (100),'accountno' text (100),'penarikan' integer (20))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'loanperiod'");
            database_mdismo.execSQL("CREATE TABLE 'loanperiod' ('code' TEXT (10) NOT NULL,'productid' text (50),'period' integer (10),'bunga' integer (10),'gp' integer (2),PRIMARY KEY ('code'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'loanpurpose'");
            database_mdismo.execSQL("CREATE TABLE 'loanpurpose' ('kode' TEXT (10),'nama' TEXT (100),'kodesektor' TEXT (10),'productid' text (20))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'logtrx'");
            database_mdismo.execSQL("CREATE TABLE 'logtrx' ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'tanggal' TEXT (50),'officercode' TEXT (20),'cab' TEXT (5),'center' TEXT (5),'clientid' text (50),'accountno' text (50),'jenis' TEXT (20),'aksi' TEXT (20),'dari' integer (20),'ke' integer (20),'lat' TEXT,'long' TEXT)");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'mdloan'");
            database_mdismo.execSQL("CREATE TABLE 'mdloan' ('BranchCode' TEXT (5) NOT NULL,'CenterID' TEXT (5) NOT NULL,'OfficerCode' TEXT (20) NOT NULL,'ClientID' TEXT (50) NOT NULL,'LoanNo' TEXT (50) NOT NULL,'LoanDate' TEXT (50),'TermDate' TEXT (50),'ProductID' TEXT (50),'productname' TEXT (50),'Rate' TEXT (5),'Period' TEXT (5),'LoanAmount' integer (50),'Rental' integer (50),'FirstDue' TEXT (50),'DisbDate' TEXT (50),'PurposeName' TEXT (50),'Status' TEXT (5),'PinjKe' integer (5),'PensiunAccountNo' TEXT (50),'TopUpLoanNo' TEXT (50),'NilaiTopUp' integer (50),'JenisTopUp' integer,PRIMARY KEY ('BranchCode','CenterID','OfficerCode','ClientID','LoanNo'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'mdloan_all'");
            database_mdismo.execSQL("CREATE TABLE 'mdloan_all' ('BranchCode' TEXT (5) NOT NULL,'CenterID' TEXT (5) NOT NULL,'OfficerCode' TEXT (20) NOT NULL,'ClientID' TEXT (50) NOT NULL,'LoanNo' TEXT (50) NOT NULL,'LoanDate' TEXT (50),'TermDate' TEXT (50),'ProductID' TEXT (50),'productname' TEXT (50),'Rate' TEXT (5),'Period' TEXT (5),'LoanAmount' integer (50),'Rental' integer (50),'FirstDue' TEXT (50),'DisbDate' TEXT (50),'PurposeName' TEXT (50),'Status' TEXT (5),'PinjKe' integer (5),'PensiunAccountNo' TEXT (50),'TopUpLoanNo' TEXT (50),'NilaiTopUp' integer (50),'JenisTopUp' integer,PRIMARY KEY ('BranchCode','CenterID','OfficerCode','ClientID','LoanNo'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'nmen'");
            database_mdismo.execSQL("CREATE TABLE 'nmen' ('noa' TEXT (5),'nob' TEXT (5))");
            // nmen is the only table the rebuild fills. It gets one row straight after creation.
            database_mdismo.execSQL("INSERT INTO 'nmen' VALUES ('10','10')");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'officer'");
            database_mdismo.execSQL("CREATE TABLE 'officer' ('officercode' TEXT (200),'officername' TEXT (200),'branchcode' TEXT (3),'joindate' TEXT (20),'noktp' TEXT (200),'nohp' TEXT (200))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'pelunasan'");
            database_mdismo.execSQL("CREATE TABLE 'pelunasan' ('idpln' TEXT (100) NOT NULL,'tgl' TEXT (20),'cab' TEXT,'cen' TEXT,'nikof' TEXT,'clientid' text (100) NOT NULL,'loanno' text (100) NOT NULL,'pokok' integer (100),'nisbah' integer (100))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'pengajuan'");
            database_mdismo.execSQL("CREATE TABLE 'pengajuan' ('id' text NOT NULL,'tgl' TEXT,'branchcode' text,'centerid' text,'groupid' text,'clientid' text,'namaagt' TEXT,'statusnikah' TEXT,'namasuami' TEXT,'alamat' TEXT,'jml_family' TEXT,'nohp' TEXT,'pinjke' integer,'loanamount' integer,'period' integer,'jmlmg' integer,'purposename' TEXT,'saldowajib' integer,'saldopensiun' integer,'saldosukarela' integer,'saldohariraya' integer,'totalsimpanan' integer,'kehadiran' TEXT,'menunggak' TEXT,'tanggungrenteng' TEXT,'dinding' integer,'atap' integer,'lantai' integer,'kondisiasetnonpro' TEXT,'totalasetnonpro' integer,'adalembaga' TEXT,'namalembaga' TEXT,'pinjamanlembagalain' TEXT,'proyeksilunaslembagalain' TEXT,'catatan' TEXT,'pendapatansuami' integer,'pendapatanistri' integer,'pendapatanlain' integer,'biayarumahtangga' integer,'biayapendidikan' integer,'biayalain' integer,'angsurankomida' integer,'angsuranlain' integer,'totalpendapatanrumahtangga' integer,'totalbiayarumahtangga' integer,'pendapatanbersih' integer,'kemampuanbayar' integer,'namapinjaman' text,'productname' TEXT,'tujuanpinjaman' TEXT,'jenispinjaman' TEXT,'pinjamanke' integer,'jumlahpinjaman' integer,'jkwaktubayar' integer,'jkwaktupensiun' integer,'setujustafflapang' integer,'tgl_aju' TEXT,'setujumanagercabang' text,'catatanmanager' text,'status' TEXT,'inputer_capres' TEXT,'nama_inputer' TEXT,'aprv_nikof' TEXT,'nama_nikof' TEXT,'tgl_ttd' TEXT DEFAULT NULL,'jam_aju' TEXT DEFAULT NULL,'jam_ttd' TEXT DEFAULT NULL,'cashortransfer' TEXT,'kodebank' TEXT,'norek' TEXT,'namarek' TEXT,'kk' TEXT,PRIMARY KEY ('id'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'productloan'");
            database_mdismo.execSQL("CREATE TABLE 'productloan' ('productid' text (20) NOT NULL,'productname' TEXT (100),'period' TEXT (5),'minamount' integer (20),'maxamount' integer (20),'minterm' integer (5),'maxterm' integer (5),PRIMARY KEY ('productid'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'productsaving'");
            database_mdismo.execSQL("CREATE TABLE 'productsaving' ('productid' text (20) NOT NULL,'productname' TEXT (100),PRIMARY KEY ('productid'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'status_login'");
            database_mdismo.execSQL("CREATE TABLE 'status_login' ('tgl' TEXT (20),'nik' TEXT (20),'nama' TEXT (200),'masuk' TEXT (5),'image' TEXT)");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'totaltrx'");
            database_mdismo.execSQL("CREATE TABLE 'totaltrx' ('tgl' TEXT (20),'clientid' text (100),'totaltrx' TEXT (10))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'trx'");
            database_mdismo.execSQL("CREATE TABLE 'trx' ('id' text (100) NOT NULL,'tgl' TEXT (100),'cabang' TEXT (5),'center' TEXT (5),'groupid' TEXT (5),'clientid' text (100),'accountno' text (100),'nik' TEXT (20),'jenis' TEXT (20),'urutan' integer (5),'value' integer (100),'withdrawal' integer (100),'lat' TEXT,'long' TEXT,'inputer' TEXT,PRIMARY KEY ('id'))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'upload'");
            database_mdismo.execSQL("CREATE TABLE 'upload' ('no' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,'tanggal' date,'jam' text (20),'cabang' TEXT (3),'officercode' TEXT (20),'ket' TEXT (20))");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'versi'");
            database_mdismo.execSQL("CREATE TABLE 'versi' ('versi' TEXT (10))");
            // The indexes are created without IF NOT EXISTS. This works because every table
            // indexed here is dropped earlier in this same block, and dropping a table also drops
            // its indexes, which frees each name again.
            database_mdismo.execSQL("CREATE INDEX 'cbg_idx' ON 'absen' ('cabang' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'ctr_idx' ON 'absen' ('center' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'officer_idx2' ON 'absen' ('officercode' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'tgl_idx2' ON 'absen' ('tanggal' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'center_idx' ON 'client' ('centerid' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'group_idx' ON 'client' ('groupid' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'center_idx_copy1' ON 'client_all' ('centerid' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'group_idx_copy1' ON 'client_all' ('groupid' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'branch_idx' ON 'dailyloan' ('branchcode' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'center_idx2' ON 'dailyloan' ('centerid' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'client_idx' ON 'dailyloan' ('clientid' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'loanno_idx' ON 'dailyloan' ('loanno' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'officer_idx' ON 'dailyloan' ('officercode' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'tgl_idx' ON 'dailyloan' ('tanggal' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'branch_idx_copy1' ON 'dailyloan_all' ('branchcode' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'center_idx2_copy1' ON 'dailyloan_all' ('centerid' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'client_idx_copy1' ON 'dailyloan_all' ('clientid' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'loanno_idx_copy1' ON 'dailyloan_all' ('loanno' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'officer_idx_copy1' ON 'dailyloan_all' ('officercode' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'tgl_idx_copy1' ON 'dailyloan_all' ('tanggal' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'id' ON 'loanpurpose' ('productid' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'kode' ON 'loanpurpose' ('kode' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'idx' ON 'logtrx' ('tanggal' ASC,'officercode' ASC,'cab' ASC,'center' ASC,'clientid' ASC,'accountno' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'branch' ON 'mdloan' ('BranchCode' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'centerind' ON 'mdloan' ('CenterID' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'clientind' ON 'mdloan' ('ClientID' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'officerind' ON 'mdloan' ('OfficerCode' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'branch_copy1' ON 'mdloan_all' ('BranchCode' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'centerind_copy1' ON 'mdloan_all' ('CenterID' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'clientind_copy1' ON 'mdloan_all' ('ClientID' ASC)");
            database_mdismo.execSQL("CREATE INDEX 'officerind_copy1' ON 'mdloan_all' ('OfficerCode' ASC)");
            database_mdismo.execSQL("DROP TABLE IF EXISTS 'officer_all'");
            database_mdismo.execSQL("CREATE TABLE 'officer_all' ('officercode' TEXT (200),'officername' TEXT (200),'branchcode' TEXT (3),'joindate' TEXT (20),'noktp' TEXT (200),'nohp' TEXT (200))");
            database_mdismo.execSQL("PRAGMA foreign_keys=true");
            database_mdismo.close();
        }

        // Daily cleanup keyed by the preference "tgl", stored as yyyyMMdd. On the first onCreate
        // of a new day, rows in pelunasan and keluar whose tgl differs from today's yyyy-MM-dd
        // text are deleted. The marker is then set so that later launches on the same day skip the
        // deletes.
        String timeStamp = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String timeStamp2 = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String tgl = preferences.getString("tgl","");
        if(tgl.equals(timeStamp))
        {
            if (adaInternet())
            {


            }
        }
        else
        {
            database_mdismo=openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
            // The comparison is textual, so a row whose tgl is written in any other form than
            // yyyy-MM-dd also counts as different and is removed.
            String del="delete from pelunasan where tgl != '"+ timeStamp2 +"'";
            String del2="delete from keluar where tgl != '"+ timeStamp2 +"'";

            database_mdismo.execSQL(del);
            database_mdismo.execSQL(del2);

            // The marker is written only after both deletes have succeeded. If one of them throws,
            // the cleanup is attempted again on the next onCreate.
            preferences.edit().putString("tgl",timeStamp).apply();

        }

    }

    /**
     * Looks the name up in sqlite_master, restricted to type 'table', so a view or index with the
     * same name does not count. The name is bound as a query argument. The handle it opens is left
     * open in database_mdismo, and several table-creation blocks in onCreate run on it directly.
     */
    public boolean isTableExists(String tableName)
    {
        database_mdismo=openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Cursor cursor = database_mdismo.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        boolean isExist = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    /**
     * Runs a zero-row query on the table and asks the cursor for the column's index, which is -1
     * when the column is absent. Any exception, including a missing table, yields false, so
     * callers cannot tell a missing table from a missing column. The table name is pasted into the
     * SQL text, so it must be a plain table name. finally always closes the handle, leaving
     * database_mdismo closed after every call.
     */
    private boolean existsColumnInTable( String inTable, String columnToCheck)
    {

        Cursor cursor = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        try {
            //Query 0 rows, only the column names are needed
            cursor = database_mdismo.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            //getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            if (cursor.getColumnIndex(columnToCheck) != -1)
                return true;
            else
                return false;

        } catch (Exception Exp) {
            //Something went wrong. Missing the database? The table?
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
            database_mdismo.close();
        }
    }


    //FUNGSI
    private void poto_profil()
    {
        // The slash-free form of nik_st builds the remote picture address below. The image
        // actually shown is chosen only from local storage.
        String niks = nik_st.replace("/", "-");

        String url = "https://www.app-server.example/apphris/muka/"+niks+ ".jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir creates imageDir under the app's private storage if it is absent, so the
        // directory exists. Only the file inside it may be missing.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"profil.jpg");

        if (mypath.exists()) {
            // decodeFile returns null for a file it cannot decode, which leaves the ImageView
            // empty instead of falling back to the logo.
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView imgLogos = (ImageView) findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);

        } else {
            // Fallback when no saved profile picture exists: the bundled logo drawable, addressed
            // through an android.resource URI built from the package name.
            Uri pathds = Uri.parse("android.resource://" + getPackageName() + "/drawable/logo");
            ImageView imgLogo = (ImageView) findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }
    }


    private void initToolbar() {
        // Must run after setContentView, since the toolbar is found in the inflated layout.
        // getSupportActionBar returns the bar only after setSupportActionBar has been called with
        // it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("MDIS MOBILE");
        Tools.setSystemBarColor(this, R.color.green_400);
    }

    /**
     * Dispatches on the clicked view's id. Each button has its own gate. Sync needs a network and
     * the exact job title "FIELD OFFICER". Input and info need only a network. Droping needs a
     * network and then today's sync, input_btc needs only today's sync, and upload checks today's
     * sync before the network. Pengajuan opens with no check. Today's sync means status_sinkron
     * equals "selesai" and fDate equals nowDate, both as read in onCreate.
     */
    public void clickAction(View view)
    {

        if(view.getId()==R.id.sinkron_tombol)
        {

            if (adaInternet()) {
                // The title match is exact and case-sensitive. Any other value, including the
                // empty default, leads to bukan_staff_lapang.
                if(jab_st.equals("FIELD OFFICER"))
                {
                    // Starts the asynchronous chain: cek_absen_hris, then cek_nik when attendance
                    // is confirmed, then konfirm_nik, whose positive button starts loading_btc.
                    cek_absen_hris();
                    Intent ttdIntent = new Intent(this, ttd.class);
                }
                else
                {
                    bukan_staff_lapang();
                }
            } else {
                konfirm_koneksi();
            }
        }
        else if(view.getId()==R.id.input_tombol)
        {
            if (adaInternet()) {
                Intent verif = new Intent(this, verifikasi.class);
                startActivity(verif);
            } else {
                konfirm_koneksi();
            }

        }
        else if(view.getId()==R.id.droping)
        {
            if (adaInternet()) {
                if (status_sinkron.equals("selesai") && fDate.equals(nowDate)) {
                    Intent btc1 = new Intent(this, daftar_droping.class);
                    startActivity(btc1);
                } else {
                    dialog = new CustomDialog(this, "Mohon Maaf", "Anda belum mensinkron data");
                    dialog.show();
                }
            } else {
                konfirm_koneksi();
            }

        }
        else if(view.getId()==R.id.input_btc)
        {
            if (status_sinkron.equals("selesai") && fDate.equals(nowDate)) {
                Intent btc1 = new Intent(this, btc.class);
                startActivity(btc1);
            } else {
                dialog = new CustomDialog(this, "Mohon Maaf", "Anda belum mensinkron data");
                dialog.show();
            }



        }
        else if(view.getId()==R.id.upload)
        {
            // Sync is checked before connectivity here, so a device that has not synced sees the
            // sync message even when it is offline.
            if (status_sinkron.equals("selesai") && fDate.equals(nowDate))
            {
                if (adaInternet()) {
                    Intent verif = new Intent(this, upload.class);
                    startActivity(verif);
                } else {
                    konfirm_koneksi();
                }
            }
            else
            {
                dialog = new CustomDialog(this, "Mohon Maaf", "Anda belum mensinkron data");
                dialog.show();
            }
        }

        else if(view.getId()==R.id.pengajuan)
        {
            Intent pengajuan = new Intent(this, pengajuan.class);
            startActivity(pengajuan);
        }

        else if(view.getId()==R.id.synmdis)
        {
            dialog = new CustomDialog(this, "Mohon Maaf", "Menu ini bukan untuk versi Training");
            dialog.show();
        }
        else if(view.getId()==R.id.jmlhari)
        {
            snackBarIconSuccess("Total dari penjumlahan sampai hari kemarin");
        }
        else if (view.getId() == R.id.reset_tombol)
        {

            // First of three confirmations before the wipe: this dialog, then the arithmetic
            // question in showDialog, then a final confirmation inside it.
            CustomDialog_new customDialog = new CustomDialog_new(this, "Anda Yakin?", "Semua data dan sesi login akan terhapus", new CustomDialog_new.OnOkButtonClickListener()
            {
                @Override
                public void onOkButtonClick()
                {
                    showDialog();
                }
            });
            customDialog.show();
        }
        else if(view.getId()==R.id.info)
        {
            if (adaInternet())
            {
                Intent pengajuan = new Intent(this, info.class);
                startActivity(pengajuan);
            }
            else {
                konfirm_koneksi();
            }
        }

    }

    public void showDialog()
    {
        // Two operands come from Tools.acakAngka over the digits 0 to 9, and the expected answer
        // is their integer sum.
        Integer soal1 = Tools.acakAngka(new int[]{0,1,2,3,4,5,6,7,8,9});
        Integer soal2 = Tools.acakAngka(new int[]{0,1,2,3,4,5,6,7,8,9});
        Integer jawaban = soal1+soal2;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.tanya_reset_dialog_layout, null);
        TextView textView = dialogView.findViewById(R.id.textView);
        EditText editText = dialogView.findViewById(R.id.editText);

        builder.setView(dialogView);
        builder.setTitle("Jawab Soal Berikut");
        textView.setText(soal1 +" + "+soal2);

        builder.setPositiveButton("OK", (dialog, which) -> {
            String enteredText = editText.getText().toString();

            // The typed text is compared with String.valueOf of the sum, with no trimming or
            // parsing. Example: for 4 + 5 only "9" passes, while "09" or "9 " count as wrong and
            // just show a message, leaving the data untouched.
            if (enteredText.equals(String.valueOf(jawaban)))
            {

                CustomDialog_new customDialog = new CustomDialog_new(this, "Masih Yakin?", "Jika klik oke maka data akan terhapus", new CustomDialog_new.OnOkButtonClickListener()
                {
                    @Override
                    public void onOkButtonClick()
                    {
                        // Wipe order: first the whole data directory (getDataDir exists from API
                        // 24) and the cache directory through Commons IO. Then clearAppData
                        // repeats the deletion by hand, and finally the preferences are cleared.
                        // An IOException from the first step is only logged, so the later steps
                        // still run.
                        Context mContext  = getApplicationContext();
                        try
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            {
                                FileUtils.deleteDirectory(mContext.getDataDir());

                            }
                            FileUtils.deleteDirectory(mContext.getCacheDir());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        clearAppData(mContext);
                        clearAllPreferences(mContext);
                        //mengganti nilai login menjadi false untuk menolak login dan meminta keluar dari halaman ini
                        preferences.edit().putBoolean("login_app", false).apply();
                        // Written after clearAllPreferences, so these two keys are present again
                        // in the otherwise empty preferences, both holding the logged-out state.
                        // finishAffinity then closes every activity in this task.
                        preferences.edit().putString("sinkron_proses", "").apply();
                        finishAffinity();
                    }
                });
                customDialog.show();

            } else
            {
                CustomDialog_new customDialog = new CustomDialog_new(this, "Mohon Maaf", "Jawaban anda salah, silahkan coba kembali dengan kalkulator", new CustomDialog_new.OnOkButtonClickListener()
                {
                    @Override
                    public void onOkButtonClick()
                    {
                    }
                });
                customDialog.show();

            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Empties the file behind the preferences field, committing with an asynchronous apply.
     */
    public void clearAllPreferences(Context context) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Deletes the cache directory and then the parent of getFilesDir, the app's data directory,
     * using the recursive helper below. Any exception is caught and logged, so the caller still
     * goes on to clear preferences.
     */
    public void clearAppData(Context context) {
        try {
            // Clear cache files
            File cacheDir = context.getCacheDir();
            if (cacheDir != null && cacheDir.isDirectory()) {
                deleteDirectory(cacheDir);
            }
            File dataDir = context.getFilesDir().getParentFile();
            if (dataDir != null && dataDir.isDirectory()) {
                deleteDirectory(dataDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first, because File.delete only removes empty directories, so children must go before
     * their parent. The first failing child stops the walk and returns false, leaving the
     * remaining entries in place. A plain file skips the loop and is deleted directly, and null
     * gives false.
     */
    private boolean deleteDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (String child : children) {
                boolean success = deleteDirectory(new File(directory, child));
                if (!success) {
                    return false;
                }
            }
        }
        return directory != null && directory.delete();
    }


    /**
     * POSTs nik_st as the form field nik and expects a JSON object with stat and cab. stat "1"
     * passes the branch code on to cek_nik, while "0" and "2" show their messages. Any other stat
     * value does nothing at all. Network errors end in konfirm_koneksi.
     */
    private void cek_absen_hris()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CEK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // JSONObject.getString throws when a key is missing. Because cab is
                            // read before branching, a reply without cab goes to the catch and
                            // shows the connection dialog even when stat is "0" or "2".
                            JSONObject jsonObject = new JSONObject(response);
                            String stat = jsonObject.getString("stat");
                            String cab_masuk = jsonObject.getString("cab");
                            if (stat.equals("1"))
                            {
                                cek_nik(cab_masuk);
                            } else if (stat.equals("0"))
                            {
                                dialog = new CustomDialog(MainActivity.this, "Maaf " + nama_st, "Anda terdeteksi belum melakukan absen");
                                dialog.show();

                            } else if (stat.equals("2"))
                            {
                               dialog = new CustomDialog(MainActivity.this, "Maaf " + nama_st, "Silahkan update aplikasi di PlayStore dahulu");
                                dialog.show();
                            }

                        } catch (JSONException e) {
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
                // Volley sends these entries as form-encoded fields in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("nik", nik_st);
                return params;
            }
        };

        //menambahkan request ke request queue
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Second step of the sync chain. It POSTs nikof and cab. stat "1" saves the branch and asks
     * for confirmation through konfirm_nik, stat "0" reports that the NIK registered in MDIS is
     * outdated, and any other value shows nothing. A malformed reply or a network error shows the
     * connection dialog.
     */
    private void cek_nik(String cab_masuk)
    {
        //membuat request baru
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CEK_NIK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String stat = jsonObject.getString("stat");

                            if(stat.equals("1"))
                            {
                                // Saved before the confirmation dialog, so the server's branch
                                // code persists even if the user then cancels. Only the preference
                                // changes; kode_cab_st and its TextView keep the values read in
                                // onCreate.
                                preferences.edit().putString("kodecabang", cab_masuk).apply();

                                konfirm_nik(nik_st, nama_st, cab_st, cab_masuk);

                            }
                            if (stat.equals("0"))
                            {
                                    dialog = new CustomDialog(MainActivity.this, "Maaf " + nama_st, "NIK anda di MDIS masih terdaftar NIK lama, segera hubungi staff MIS");
                                    dialog.show();
                            }

                        } catch (JSONException e) {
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
                Map<String, String> params = new HashMap<>();
                params.put("nikof", nik_st);
                params.put("cab", cab_masuk);
                return params;
            }
        };

        //menambahkan request ke request queue
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Shared message for a missing network, Volley errors and unparsable replies. The button has a
     * null listener, so pressing it just closes the dialog.
     */
    private void konfirm_koneksi()
    {
        //membuat alertDialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Device anda belum terhubung ke internet");
        builder.setNegativeButton("Oke", null);
        builder.show();
    }

    /**
     * Last step before loading. The positive button starts loading_btc with the extras kode
     * (empty), nik taken from nik_st, nama, kode_cabang and cabang. This activity stays on the
     * stack underneath, and cancelling does nothing further.
     */
    private void konfirm_nik(String nik, String nama, String cabang, final String kode_cabang)
    {
        //membuat alertDialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin mensinkron data anggota dan BTC Cabang " + kode_cabang + " hari ini ?");
        builder.setPositiveButton("Lanjut Sinkron", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent btc = new Intent(MainActivity.this, loading_btc.class);
                btc.putExtra("kode", "");
                btc.putExtra("nik", nik_st);
                btc.putExtra("nama", nama);
                btc.putExtra("kode_cabang", kode_cabang);
                btc.putExtra("cabang", cabang);
                startActivity(btc);
            }
        });
        builder.setNegativeButton("Batal", null);
        builder.show();

    }

    private void bukan_staff_lapang()
    {
        //membuat alertdialog
        dialog = new CustomDialog(this, "Halo " + nama_st, "Maaf anda bukan staff lapang, silahkan sinkron data menggunakan kode verifikasi");
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatchers of the shared queue used by the sync checks. The separate queue in
        // daftar_device_login stops itself in its own callbacks.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // Balances the single acquire made in onCreate. The lock is taken once with no timeout, so
        // it is still held when this runs.
        wakeLock.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back action with a confirmation dialog. setCancelable(false) stops
        // back presses and outside taps from closing it. btn_dialog calls finishAffinity to close
        // every activity in the task, and batal only dismisses. The transparent window background
        // leaves only the inflated layout visible.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog,viewGroup,false);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        TextView txtCancel =  view.findViewById(R.id.batal);
        Button btnUpdate = view.findViewById(R.id.btn_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Below API 30 it checks camera, both location permissions and both external storage
     * permissions. From API 30 on, the two storage entries are replaced by READ_MEDIA_VIDEO and
     * READ_MEDIA_IMAGES. If any of the five is missing, all five are requested together and one
     * snackbar is shown.
     */
    private void verifyPermission() {

        String[] permission;

        if (Build.VERSION.SDK_INT < 30) {
            permission = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission[0]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission[1]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission[2]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission[3]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission[4]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);
                Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi 1", Snackbar.LENGTH_SHORT).show();
            }
        } else {

            permission = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission[0]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission[1]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission[2]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission[3]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission[4]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);
                Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi 2", Snackbar.LENGTH_SHORT).show();
            }

        }
    }



    /**
     * Called from onCreate. Above API 30 it checks camera, both location permissions and
     * POST_NOTIFICATIONS. At API 30 and below it also checks both external storage permissions;
     * note that API 30 itself takes the storage branch here, unlike verifyPermission. Denied
     * entries are collected in array order. Example: above API 30 with camera and fine location
     * denied, the list is [CAMERA, ACCESS_FINE_LOCATION], giving the camera snackbar followed by
     * the location one.
     */
    private void verifyPermission3() throws IOException {
        String[] permission;
        List<String> deniedPermissions;

        if (Build.VERSION.SDK_INT > 30) {
            permission = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS};
            deniedPermissions = new ArrayList<>();

            for (String perm : permission) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(perm);
                }
            }
            if(!deniedPermissions.isEmpty()){
                // The full array is passed, not only deniedPermissions. The system prompts only
                // for the entries that are not yet granted.
                ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);

                // You can also notify the user which permissions were denied
                for (String deniedPermission : deniedPermissions) {
                    // One check per denied entry. Coarse and fine location share a message, so it
                    // can be shown twice when both are denied.
                    if (deniedPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || deniedPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Lokasi", Snackbar.LENGTH_SHORT).show();
                    }
                    if (deniedPermission.equals(Manifest.permission.CAMERA)) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Kamera", Snackbar.LENGTH_SHORT).show();
                    }
                    if (deniedPermission.equals(Manifest.permission.POST_NOTIFICATIONS)) {
                        Snackbar.make(parent_view, "Tolong Berikan Notifikasi", Snackbar.LENGTH_SHORT).show();
                    }

                }
            }
        } else {

            permission = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS};
            deniedPermissions = new ArrayList<>();

            for (String perm : permission) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(perm);
                }
            }
            if (!deniedPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);

                // You can also notify the user which permissions were denied
                for (String deniedPermission : deniedPermissions) {
                    if (deniedPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || deniedPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Lokasi", Snackbar.LENGTH_SHORT).show();
                    }
                    if (deniedPermission.equals(Manifest.permission.CAMERA)) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Kamera", Snackbar.LENGTH_SHORT).show();
                    }
                    if (deniedPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || deniedPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Media", Snackbar.LENGTH_SHORT).show();
                    }
                    if (deniedPermission.equals(Manifest.permission.POST_NOTIFICATIONS) ||
                        deniedPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                    {
                        Snackbar.make(parent_view, "Tolong Berikan Izin Notifikasi", Snackbar.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }



    /**
     * Same all-or-nothing check as the older branch of verifyPermission, but with no API split.
     * The five permissions are requested together whenever any one is missing.
     */
    private void verifyPermission2() {
        String[] permission;
        permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission[0]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permission[1]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permission[2]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permission[3]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permission[4]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);
            Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi ", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void snackBarIconSuccess(String text)
    {
        // Starts from a snackbar with empty text. Its own background is made transparent and its
        // padding removed so that only the custom view shows. The inflated view, with the given
        // text, the done icon and a green_500 background, is then inserted at index 0 of the
        // snackbar layout.
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);  // transparent background

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);

        ((TextView) custom_view.findViewById(R.id.message)).setText(text);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));

        //menambahkan custom snackbar
        layout.addView(custom_view, 0);
        snackbar.show();
    }

    /**
     * Non-cancelable dialog that shows ketnih in the ket field. Only btn_dialog closes it.
     */
    private void gagal_app(String ketnih) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        Button btnUpdate = view.findViewById(R.id.btn_dialog);
        TextView teksket = view.findViewById(R.id.ket);
        teksket.setText(ketnih);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    //fungsi untuk memeriksa koneksi internet
    public boolean adaInternet()
    {
        boolean internet;
        ConnectivityManager koneksi = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Any non-null active network counts as internet. No request is made to confirm that the
        // server can actually be reached.
        NetworkInfo networkInfo = koneksi.getActiveNetworkInfo();
        if (networkInfo != null)
        {
            internet = true;
        } else
        {
            internet = false;
        }
        return internet;
    }

    /**
     * Reports the installed version code together with nik_st to the server. It uses a queue of
     * its own that is stopped in both the response and the error callback, so each call leaves no
     * running queue behind.
     */
    private void daftar_device_login() {
        Log.e("cekdo","jalan depan");
        String URL = "https://app-server.example/mdismo/simpan_device_versi.php";
        String ANDROID_ID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        final String RELEASE = Build.VERSION.RELEASE;
        final String DEVICE = Build.DEVICE;

        int versionCode = 0;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
            // getLongVersionCode exists from API 28. On older devices versionCode stays 0, so the
            // server receives "0". The long value is narrowed to int, which keeps its low 32 bits.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = (int) pInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String VERSI = String.valueOf(versionCode);
        String MODEL = Build.MODEL;
        String brand = Build.BRAND;
        String board = System.getProperty("os.name");
        String make = Build.MANUFACTURER;
        String serial = Build.SERIAL;


        final RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        // Any reply other than "Loi", compared case-insensitively after trimming
                        // whitespace, is only logged. The user sees nothing either way.
                        if (!(response.trim().equalsIgnoreCase("Loi"))) {
                           Log.e("cekdo",nik_st + " - "+ RELEASE);

                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("versi", VERSI);
                params.put("nik", nik_st);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Blocking GET with 10-second connect and read limits. It returns only the first line of the
     * body, or null when the body is empty. If it is called on the main thread, the permitAll
     * policy set in onCreate keeps StrictMode from rejecting the network access.
     */
    public static String getJsonFromServer(String url) throws IOException {
        URL myUrl = new URL(url);
        URLConnection connection = myUrl.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        BufferedReader inputStream = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String result = inputStream.readLine();
        return result;
    }

    /**
     * Reads only the login_app flag, with false as the default. It does not apply the login_expire
     * comparison that onCreate uses.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean("login_app",false);
    }

    /**
     * Returns the ijin flag, false when it was never stored. Nothing in this class writes that
     * key.
     */
    public boolean isijinin(){return preferences.getBoolean("ijin",false);}
}
