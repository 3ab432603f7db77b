/*
 * Drives the daily upload screen for one field officer: it lists that officer's centers for the
 * meeting day from the local SQLite file md.db, shows each center's money totals, and offers
 * per-center actions through the adapter's click listeners. Officer, branch and meeting-day values
 * are read from SharedPreferences in onCreate into static fields, and the creation date becomes
 * fDate, the filter in nearly every query. load_center rebuilds the rows and registers the
 * listeners again; the re-upload listener calls upload_trx, which turns ten tables for one center
 * into JSON strings, writes them as separate values under a DATATRX path in Firebase Realtime
 * Database, and sends disbursement images to Firebase Storage. When the last of those writes
 * completes without error, the center's upload_data row is set to "upload" and load_center runs
 * again. database_mdismo is a shared handle that several methods open and some close, so later
 * users reopen it or check isOpen first.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.ContentValues;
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import id.co.ixvonex.mdismotraining.model.ListCenterUpload;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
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
 * Most state lives in fields because the anonymous listeners and Firebase callbacks created in
 * load_center and upload_trx read it after the method that created them has returned. The static
 * identity fields are assigned again on every onCreate.
 */
@SuppressWarnings("all")
public class upload extends AppCompatActivity {

    /**
     * Root content view, used as the anchor for both custom snackbars.
     */
    private View parent_view;
    /**
     * onCreate reads the officer identity from this preference file and writes the boleupload flag
     * into it; load_center copies that flag into each list item.
     */
    private SharedPreferences preferences;
    private RecyclerView recyclerView;
    /**
     * nik is the officer whose records are selected and uploaded, nik_st is stored as the INPUTER
     * value, md is the meeting-day filter, and kode_cabang filters by branch, while the field
     * cabang is only shown in the header. Because these are static, they hold the values from the
     * most recent onCreate.
     */
    public static String nik, nama, md, nik_st, dev_st, cabang, kode, kode_cabang;
    private CustomDialog dialog;
    /**
     * Shared SQLite handle for md.db. load_center and upload_trx reassign it with
     * openOrCreateDatabase, while total_center, total_agt and the Batal button close it, so code
     * that runs later in callbacks or in the PDF builder reopens it when isOpen is false.
     */
    SQLiteDatabase  database_mdismo;
    /**
     * Endpoint of the form POST built in upload_trx; getParams there lists the fields it carries.
     */
    private static String URL_UPLOAD = "https://www.microfinance.example/mdismo/tangkep_java_new.php";
    private static String URL_CEK = "https://www.microfinance.example/mdismo/cek_open.php";
    /**
     * File name of the local database, opened through openOrCreateDatabase in private mode.
     */
    String DB_NAME = "md.db";
    /**
     * Captured once in onCreate, and every date string below comes from it, so a screen left open
     * past midnight keeps using the day on which it was created.
     */
    Date cDate;
    SimpleDateFormat df;
    /**
     * formattedDate is the Indonesian long date printed under the PDF totals, nowDate (yyyy-MM-dd)
     * is the date segment of the Firebase and Storage paths, and tglfile (yyyy_MM_dd_HH_mm_ss) is
     * the timestamp in PDF file names. Two PDFs for the same center from one screen instance
     * therefore get the same name.
     */
    String formattedDate,nowDate,tglfile;
    /**
     * Rows shown by the RecyclerView; load_center clears and refills this list.
     */
    List<ListCenterUpload> items;
    TextView cab_staff,nama_staff,nik_staff;
    /**
     * fDate is the yyyy-MM-dd value matched against the tgl, tanggal and disbdate columns.
     * versionCode is the app version sent as VERSI, and it is "0" when the version could not be
     * read.
     */
    String fDate, versionCode;
    /**
     * Root of the regional Realtime Database instance that receives every DATATRX and
     * DATATRXUPLOAD write in upload_trx.
     */
    DatabaseReference databaseReference;
    private DatabaseReference mDatabase;
    /**
     * lebih is the extra vertical offset that builds up while runQueryAndCreatePdf draws
     * multi-line cells. It carries across the rows of one PDF and is reset to 0 when a PDF is
     * saved or fails to save.
     */
    Integer totlo=0,lebih=0;


    /**
     * Reads identity and dates, wires the collapsible summary panel, then fills the header counts
     * and the list. The order matters: total_center and total_agt close the shared database, and
     * load_center at the end reopens it before querying.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // Every identity value falls back to the empty string, so a missing key gives an empty
        // filter value instead of null; rawQuery would reject a null bind argument with
        // IllegalArgumentException.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent detil = getIntent();
        detil.getExtras();

        mDatabase = FirebaseDatabase.getInstance().getReference();

        parent_view = findViewById(android.R.id.content);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are stacked vertically; setHasFixedSize lets the RecyclerView skip re-measuring
        // itself when only the adapter content changes.
        recyclerView.setHasFixedSize(true);
        FirebaseApp.initializeApp(this);

        items = new ArrayList<>();

        // nik_st comes from the plain "nik" key and is kept apart from the field officer values
        // below, whose data the screen works on.
        nik_st = preferences.getString("nik","");

        nik = preferences.getString("nik_staff_lapang","");
        nama = preferences.getString("nama_staff_lapang","");
        md = preferences.getString("md","");
        dev_st = preferences.getString("devid","");
        kode_cabang = preferences.getString("cab_staff_lapang","");
        cabang = preferences.getString("kode_cab_staff_lapang","");
        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nik);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        // The header shows both branch values joined as kode_cabang - cabang.
        cab_staff.setText(kode_cabang+" - "+cabang);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        tglfile = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(cDate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Upload Transaksi Harian");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);
        // fDate equals nowDate, and queries use fDate while Firebase paths use nowDate, so both
        // refer to the same day.
        fDate = nowDate;
        // Needs no database; it only reads the saved profile image.
        poto_profil();

        final ImageButton bt_toggle_items = (ImageButton) findViewById(R.id.bt_toggle_items);
        final View bgpd = (View) findViewById(R.id.hedco);

        final View lyt_expand_items = (View) findViewById(R.id.rinci);

        // versionCodes stays 0 unless the device runs API 28 or newer, because getLongVersionCode
        // exists only from that level. The int cast keeps the low 32 bits, which hold versionCode
        // when no major version is set.
        int versionCodes=0;
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(this.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCodes = (int)pInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = String.valueOf(versionCodes);


        // Tapping the header rotates the arrow button, not the header itself, so both click
        // targets share one arrow state and toggleArrow decides whether to expand or collapse.
        bgpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(bt_toggle_items, lyt_expand_items);

            }
        });

        bt_toggle_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(view, lyt_expand_items);

            }
        });

        TextView tot_ctr_tv = (TextView) findViewById(R.id.total_center);
        TextView tot_agt_tv = (TextView) findViewById(R.id.total_anggota);
        // Each count comes from its own query that opens and then closes md.db. COUNT without
        // GROUP BY returns exactly one row, so the returned Integer is not null here.
        String totc = Integer.toString(total_center());
        String totagt = Integer.toString(total_agt());
        tot_ctr_tv.setText(totc+" Center");
        tot_agt_tv.setText(totagt+" Anggota");
        // Resets the boleupload flag to "bole" every time the screen is created; load_center
        // passes the stored string to each ListCenterUpload.
        preferences.edit().putString("boleupload", "bole").apply();

        // Writes go to this explicitly addressed instance, not to mDatabase, which points at the
        // default instance.
        FirebaseDatabase database = FirebaseDatabase.getInstance("https://YOUR_PROJECT_ID-default-rtdb.asia-southeast1.firebasedatabase.app/");
        databaseReference = database.getReference();
        Calendar calendar = Calendar.getInstance();
        // The Indonesian locale gives Indonesian day and month names in the long date printed on
        // the PDF.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMMM yyyy", new Locale("id", "ID"));
        formattedDate = sdf.format(calendar.getTime());
        // Reopens the md.db that the two count queries closed, then fills the list.
        load_center();


        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {

                // load_center runs synchronously on the main thread, so the spinner can be stopped
                // as soon as it returns.
                load_center();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Every menu item, including the toolbar up arrow, starts MainActivity. This activity is not
     * finished, so it stays below on the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent btc = new Intent(upload.this, MainActivity.class);
        startActivity(btc);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides from the arrow's current rotation. At 0 it starts a 200 ms turn to 180 and returns
     * true (expand); at any other angle it turns back to 0 and returns false. A second tap during
     * the animation sees an angle between 0 and 180, so it collapses.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    /**
     * Keeps the panel and the arrow in step by taking the direction from toggleArrow; the expand
     * listener has no follow-up work.
     */
    private void toggleSection(View bt, final View lyt) {
        boolean show = toggleArrow(bt);
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    /**
     * Shows the staff photo saved as profil_staff_lapang.jpg in the app-private imageDir
     * directory. When that file does not exist, it shows the bundled logo drawable through an
     * android.resource URI.
     */
    private void poto_profil(){
        Uri pathds;
        nik.replace("/", "-");
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", MODE_PRIVATE);
        File mypath=new File(directory,"profil_staff_lapang.jpg");
        if(mypath.exists()){
            // decodeFile returns null for a file it cannot decode, which leaves the ImageView
            // empty instead of falling back to the logo.
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            final ImageView imgLogos = (ImageView) findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);
        }else {
            pathds = Uri.parse("android.resource://" + getPackageName() + "/drawable/logo");
            final ImageView imgLogo = (ImageView) findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }
    }


    /**
     * Groups thousands with commas in the US style, for example 1500000 becomes "1,500,000" and
     * -25000 becomes "-25,000"; the list summary and the report dialog format their amounts with
     * it.
     */
    private String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    /**
     * Shows a message dialog whose only button has a null listener, so pressing it just dismisses
     * the dialog.
     */
    private void gagal_kode(String ket) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setNegativeButton("OKE", null);
        builder.show();
        return;
    }

    /**
     * Stores one disbursement image as a full-quality JPEG at
     * PENCAIRAN/<kode_cabang>/<nowDate>/<nopu>_<jenis>; for example, loan L1 with jenis TTD
     * becomes the object L1_TTD in that day's branch folder. The upload runs asynchronously:
     * success does nothing, and failure only shows an error snackbar, so upload_trx carries on
     * either way.
     */
    private void uploadBitmapToFirebase(Bitmap bitmap, String nopu, String jenis) {

        nik_st.replace("/", "-");
        String folder = "PENCAIRAN/"+kode_cabang+"/"+nowDate;
        StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(folder);
        String imageNames = nopu+"_"+jenis;
        StorageReference imageRef = storageReference.child(imageNames);
        // Quality 100 keeps the JPEG as close to the decoded bitmap as the format allows, and the
        // whole image is held in memory as a byte array before putBytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        // Writing to the same name again replaces the stored object, so re-uploading a loan
        // overwrites its earlier images.
        UploadTask uploadTask = imageRef.putBytes(data);

        uploadTask.addOnSuccessListener(taskSnapshot -> {
        }).addOnFailureListener(e -> {
            snackBarIconError("Gagal upload " + jenis + " " + nopu);
        });
    }

    /**
     * Gathers the current day's records of one center for the officer into JSON arrays, sends
     * images for signed disbursements to Storage, and writes each array as a JSON string under
     * DATATRX/<nowDate>/<kode_cabang>/<nik>/<center>. The method itself runs on the caller's
     * thread, and only the Firebase callbacks finish later. The database handle stays open because
     * the final completion callback updates upload_data through it.
     */
    public void upload_trx(String center_upload) throws JSONException, IOException {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
        // Droping rows are filtered by branch, date and officer but not by center, so every center
        // upload carries the officer's full droping list for the day.
        String sqld = "SELECT nik, cabang, center, tanggal, dari, jumlah, ke, disburse from droping " +
                "where cabang = ? and tanggal = ? and nik = ? ";
        Cursor cdn = database_mdismo.rawQuery(sqld, new String[]{kode_cabang, fDate, nik});

        JSONArray data_droping = new JSONArray();
        // Every column goes in through getString, so numeric amounts reach the JSON as text.
        while (cdn.moveToNext()){
            JSONObject body_droping = new JSONObject();
            body_droping.put("nik",cdn.getString(0));
            body_droping.put("cabang",cdn.getString(1));
            body_droping.put("center",cdn.getString(2));
            body_droping.put("tanggal",cdn.getString(3));
            body_droping.put("dari",cdn.getString(4));
            body_droping.put("jumlah",cdn.getString(5));
            body_droping.put("ke",cdn.getString(6));
            body_droping.put("disburse",cdn.getString(7));
            data_droping.put(body_droping);
        }
        cdn.close();

        // date(tanggal) strips any time part, so a stored timestamp still matches the yyyy-MM-dd
        // fDate; the logtrx query below does the same.
        Cursor ddnr = database_mdismo.rawQuery("SELECT cab, cen, date(tanggal) as tanggal, clientid, loanno, dnr, nikof from dnr " +
                "where cab = ? and cen = ? and " +
                "date(tanggal) = ? and nikof = ? ", new String[]{kode_cabang, center_upload, fDate, nik});
        JSONArray data_dnr = new JSONArray();
        while (ddnr.moveToNext()){
            JSONObject body_dnr = new JSONObject();
            body_dnr.put("cab",ddnr.getString(0));
            body_dnr.put("cen",ddnr.getString(1));
            body_dnr.put("tanggal",ddnr.getString(2));
            body_dnr.put("clientid",ddnr.getString(3));
            body_dnr.put("loanno",ddnr.getString(4));
            body_dnr.put("dnr",ddnr.getString(5));
            body_dnr.put("nikof",ddnr.getString(6));
            data_dnr.put(body_dnr);
        }
        ddnr.close();

        // The ifnull wrappers turn SQL NULL into an empty string. Without them getString returns
        // null, and JSONObject.put with a null value removes the key, so the row would go out
        // without that field.
        Cursor dtrx = database_mdismo.rawQuery("select id, tgl, cabang, center, " +
                "groupid, clientid, accountno, nik, jenis, urutan, " +
                "ifnull(value,''), ifnull(withdrawal,''), ifnull(lat,''), ifnull(long, ''), " +
                "ifnull(inputer, '')  " +
                "from trx where tgl = ? and cabang = ? and center = ? and nik = ? ", new String[]{fDate, kode_cabang, center_upload, nik});
        JSONArray data_trx = new JSONArray();
        while (dtrx.moveToNext()){
            JSONObject body_trx = new JSONObject();
            body_trx.put("id",dtrx.getString(0));
            body_trx.put("tgl",dtrx.getString(1));
            body_trx.put("cabang",dtrx.getString(2));
            body_trx.put("center",dtrx.getString(3));
            body_trx.put("groupid",dtrx.getString(4));
            body_trx.put("clientid",dtrx.getString(5));
            body_trx.put("accountno",dtrx.getString(6));
            body_trx.put("nik",dtrx.getString(7));
            body_trx.put("jenis",dtrx.getString(8));
            body_trx.put("urutan",dtrx.getString(9));
            body_trx.put("value",dtrx.getString(10));
            body_trx.put("withdrawal",dtrx.getString(11));
            body_trx.put("lat",dtrx.getString(12));
            body_trx.put("long",dtrx.getString(13));
            body_trx.put("inputer",dtrx.getString(14));
            data_trx.put(body_trx);
        }
        dtrx.close();

        // The join on center limits disbursements to centers that meet on md and belong to the
        // officer. Bind order is md, nik, kode_cabang, center_upload, fDate, matching the
        // placeholders from left to right.
        String sqlds = "SELECT a.clientid,a.clientname,a.branchcode,a.centerid,a.branchname,a.loandate," +
                "a.loanno,a.productid,a.productname,a.rate,a.period,a.loanamount," +
                "a.rental,a.firstdue,a.disbdate,a.PurposeCode,a.purposename,a.status," +
                "a.EntriedBy,a.ApprovedBy,a.pinjke,a.cair,a.alasan,b.officercode, " +
                "ifnull(a.lat,''), ifnull(a.long, '') " +
                "FROM disburse a INNER JOIN center b ON a.centerid=b.centerid " +
                "AND b.meetingday= ? AND b.officercode=? WHERE a.branchcode=? and a.centerid = ? AND disbdate=?  ";
        Cursor ddsb = database_mdismo.rawQuery(sqlds, new String[]{md, nik, kode_cabang, center_upload, fDate});
        JSONArray data_disb = new JSONArray();

        while (ddsb.moveToNext()){
            JSONObject body_dsb = new JSONObject();
            body_dsb.put("clientid",ddsb.getString(0));
            body_dsb.put("clientname",ddsb.getString(1));
            body_dsb.put("branchcode",ddsb.getString(2));
            body_dsb.put("centerid",ddsb.getString(3));
            body_dsb.put("branchname",ddsb.getString(4));
            body_dsb.put("loandate",ddsb.getString(5));
            body_dsb.put("loanno",ddsb.getString(6));

            // For each disbursement, looks up the stored photo and signature data keyed by the
            // client id from column 0. With several matching rows the last one read wins; with
            // none, every value stays empty.
            String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto, " +
                    "ifnull(kode_file_ttd_1, '') as ttd1, " +
                    "ifnull(kode_file_ttd_saksi1,''), " +
                    "ifnull(kode_file_ttd_saksi2,''), " +
                    "ifnull(nama_saksi1,''), " +
                    "ifnull(nama_saksi2,'') " +
                    " from foto_pencairan where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{ddsb.getString(0)});
            String kode_file_foto_pencairan = "";
            String ttd1 = "";
            String ttdsaksi1 = "";
            String ttdsaksi2 = "";
            String namasaksi1 = "";
            String namasaksi2 = "";
            while (rescekf.moveToNext()){
                kode_file_foto_pencairan = rescekf.getString(0);
                ttd1 = rescekf.getString(1);
                ttdsaksi1 = rescekf.getString(2);
                ttdsaksi2 = rescekf.getString(3);
                namasaksi1 = rescekf.getString(4);
                namasaksi2 = rescekf.getString(5);
            }
            rescekf.close();

            // Images are sent only when the first signature is present. Each of the four stored
            // strings goes through Tools.decompressString and then
            // Tools.decodeBase64StringToBitmap, and the results are filed under the loan number
            // from column 6.
            if (!ttd1.equals("")) {
                String originalDataFOTO = Tools.decompressString(kode_file_foto_pencairan);
                String originalDataTTD = Tools.decompressString(ttd1);
                String originalDataTTDsaksi1 = Tools.decompressString(ttdsaksi1);
                String originalDataTTDsaksi2 = Tools.decompressString(ttdsaksi2);
                Bitmap decodedBitmapFOTO = Tools.decodeBase64StringToBitmap(originalDataFOTO);
                Bitmap decodedBitmapTTD = Tools.decodeBase64StringToBitmap(originalDataTTD);
                Bitmap decodedBitmapTTDsaksi1 = Tools.decodeBase64StringToBitmap(originalDataTTDsaksi1);
                Bitmap decodedBitmapTTDsaksi2 = Tools.decodeBase64StringToBitmap(originalDataTTDsaksi2);
                uploadBitmapToFirebase(decodedBitmapFOTO, ddsb.getString(6),"FOTO");
                uploadBitmapToFirebase(decodedBitmapTTD, ddsb.getString(6),"TTD");
                uploadBitmapToFirebase(decodedBitmapTTDsaksi1, ddsb.getString(6),"TTDSAKSI1");
                uploadBitmapToFirebase(decodedBitmapTTDsaksi2, ddsb.getString(6),"TTDSAKSI2");
            }

            body_dsb.put("productid",ddsb.getString(7));
            body_dsb.put("productname",ddsb.getString(8));
            body_dsb.put("rate",ddsb.getString(9));
            body_dsb.put("period",ddsb.getString(10));
            body_dsb.put("loanamount",ddsb.getString(11));
            body_dsb.put("rental",ddsb.getString(12));
            body_dsb.put("firstdue",ddsb.getString(13));
            body_dsb.put("disbdate",ddsb.getString(14));
            body_dsb.put("PurposeCode",ddsb.getString(15));
            body_dsb.put("purposename",ddsb.getString(16));
            body_dsb.put("status",ddsb.getString(17));
            body_dsb.put("EntriedBy",ddsb.getString(18));
            body_dsb.put("ApprovedBy",ddsb.getString(19));
            body_dsb.put("pinjke",ddsb.getString(20));
            body_dsb.put("cair",ddsb.getString(21));
            body_dsb.put("alasan",ddsb.getString(22));
            body_dsb.put("officercode",ddsb.getString(23));
            body_dsb.put("lat",ddsb.getString(24));
            body_dsb.put("long",ddsb.getString(25));
            // The witness names travel inside the disbursement record, while the images go to
            // Storage separately.
            body_dsb.put("namasaksi1",namasaksi1);
            body_dsb.put("namasaksi2",namasaksi2);
            data_disb.put(body_dsb);
        }
        ddsb.close();

        // Member exits for the center, joined to that day's dailysaving row for the same account.
        // biaya is penarikan minus balance; for example, penarikan 1,050,000 against a balance of
        // 1,000,000 gives 50,000. Exits with no dailysaving row for fDate drop out of the inner
        // join. Binds are fDate twice, then branch, center and md.
        Cursor dkel = database_mdismo.rawQuery("SELECT a.idkeluar,a.tgl,a.clientid,a.cab,a.cen,a.accountno,d.balance,(a.penarikan-d.balance) AS biaya,a.penarikan,c.officercode " +
                "FROM keluar a INNER JOIN client b ON a.clientid=b.clientid INNER JOIN center c ON b.centerid=c.centerid " +
                "INNER JOIN dailysaving d ON a.accountno=d.accountno AND date(d.tanggal)=? " +
                "WHERE a.tgl=? AND b.branchcode=? and b.centerid = ? AND c.meetingday= ?", new String[]{fDate, fDate, kode_cabang, center_upload, md});
        JSONArray data_kel = new JSONArray();

        while (dkel.moveToNext()){
            JSONObject body_kel = new JSONObject();
            body_kel.put("idkeluar",dkel.getString(0));
            body_kel.put("tgl", dkel.getString(1));
            body_kel.put("clientid", dkel.getString(2));
            body_kel.put("branchcode", dkel.getString(3));
            body_kel.put("centerid", dkel.getString(4));
            body_kel.put("accountno", dkel.getString(5));
            body_kel.put("balance", dkel.getString(6));
            body_kel.put("biaya", dkel.getString(7));
            body_kel.put("penarikan", dkel.getString(8));
            body_kel.put("officercode", dkel.getString(9));
        data_kel.put(body_kel);
        }
        dkel.close();

        // Exit-reason flags are selected by branch and center only, with no date filter, so every
        // stored row for the center is sent each time; ifnull turns missing flags into 0.
        String alasank = "SELECT a.clientid, branchcode, centerid," +
                "ifnull(PinjamanLembagaLain,0) AS PinjamanLembagaLain," +
                "ifnull(Sakit,0) AS Sakit,  " +
                "ifnull(TidakAdaIjinSuami,0) AS TidakAdaIjinSuami,ifnull(PindahRumah,0) AS PindahRumah," +
                "ifnull(Bankrut,0) AS Bankrut,ifnull(Rugi,0) AS Rugi,  " +
                "ifnull(PinjamanLebihBesar,0) AS PinjamanLebihBesar,ifnull(TidakSenangProduk,0) AS TidakSenangProduk," +
                "ifnull(TidakSenangPelayanan,0) AS TidakSenangPelayanan,  " +
                "ifnull(TidakSenangPeraturan,0) AS TidakSenangPeraturan,ifnull(MintaKeluar,0) AS MintaKeluar," +
                "ifnull(Bubar,0) AS Bubar,ifnull(KonflikAnggota,0) AS KonflikAnggota,  " +
                "ifnull(KonflikKetua,0) AS KonflikKetua,ifnull(TidakNyaman,0) AS TidakNyaman," +
                "ifnull(TidakHadir,0) AS TidakHadir,ifnull(TidakButuhPinjaman,0) AS TidakButuhPinjaman,  " +
                "ifnull(ButuhUang,0) AS ButuhUang,ifnull(MasalahKehadiran,0) AS MasalahKehadiran," +
                "ifnull(MasalahAngsuran,0) AS MasalahAngsuran,ifnull(PindahAlamat,0) AS PindahAlamat,  " +
                "ifnull(KerjaKeluarNegeri,0) AS KerjaKeluarNegeri,ifnull(MeninggalDunia,0) AS MeninggalDunia  " +
                "FROM auto_alasan_keluar a " +
                "WHERE branchcode=? " +
                "AND centerid=?";
        Cursor cekal = database_mdismo.rawQuery(alasank, new String[]{kode_cabang, center_upload});
        JSONArray data_alasan_keluar = new JSONArray();
        while (cekal.moveToNext()){
        JSONObject body_alasan_keluar = new JSONObject();
            String clientid = cekal.getString(0);
            String branchcode = cekal.getString(1);
            String centerid = cekal.getString(2);
            // getInt keeps the flags numeric, so unlike the other arrays these values reach the
            // JSON as numbers rather than strings.
            Integer PinjamanLembagaLain = cekal.getInt(3);
            Integer Sakit = cekal.getInt(4);
            Integer TidakAdaIjinSuami = cekal.getInt(5);
            Integer PindahRumah = cekal.getInt(6);
            Integer Bankrut = cekal.getInt(7);
            Integer Rugi = cekal.getInt(8);
            Integer PinjamanLebihBesar = cekal.getInt(9);
            Integer TidakSenangProduk = cekal.getInt(10);
            Integer TidakSenangPelayanan = cekal.getInt(11);
            Integer TidakSenangPeraturan = cekal.getInt(12);
            Integer MintaKeluar = cekal.getInt(13);
            Integer Bubar = cekal.getInt(14);
            Integer KonflikAnggota = cekal.getInt(15);
            Integer KonflikKetua = cekal.getInt(16);
            Integer TidakNyaman = cekal.getInt(17);
            Integer TidakHadir = cekal.getInt(18);
            Integer TidakButuhPinjaman = cekal.getInt(19);
            Integer ButuhUang = cekal.getInt(20);
            Integer MasalahKehadiran = cekal.getInt(21);
            Integer MasalahAngsuran = cekal.getInt(22);
            Integer PindahAlamat = cekal.getInt(23);
            Integer KerjaKeluarNegeri = cekal.getInt(24);
            Integer MeninggalDunia = cekal.getInt(25);
            body_alasan_keluar.put("clientid",clientid);
            body_alasan_keluar.put("branchcode",branchcode);
            body_alasan_keluar.put("centerid",centerid);
            body_alasan_keluar.put("PinjamanLembagaLain",PinjamanLembagaLain);
            body_alasan_keluar.put("Sakit",Sakit);
            body_alasan_keluar.put("TidakAdaIjinSuami",TidakAdaIjinSuami);
            body_alasan_keluar.put("PindahRumah",PindahRumah);
            body_alasan_keluar.put("Bankrut",Bankrut);
            body_alasan_keluar.put("Rugi",Rugi);
            body_alasan_keluar.put("PinjamanLebihBesar",PinjamanLebihBesar);
            body_alasan_keluar.put("TidakSenangProduk",TidakSenangProduk);
            body_alasan_keluar.put("TidakSenangPelayanan",TidakSenangPelayanan);
            body_alasan_keluar.put("TidakSenangPeraturan",TidakSenangPeraturan);
            body_alasan_keluar.put("MintaKeluar",MintaKeluar);
            body_alasan_keluar.put("Bubar",Bubar);
            body_alasan_keluar.put("KonflikAnggota",KonflikAnggota);
            body_alasan_keluar.put("KonflikKetua",KonflikKetua);
            body_alasan_keluar.put("TidakNyaman",TidakNyaman);
            body_alasan_keluar.put("TidakHadir",TidakHadir);
            body_alasan_keluar.put("TidakButuhPinjaman",TidakButuhPinjaman);
            body_alasan_keluar.put("ButuhUang",ButuhUang);
            body_alasan_keluar.put("MasalahKehadiran",MasalahKehadiran);
            body_alasan_keluar.put("MasalahAngsuran",MasalahAngsuran);
            body_alasan_keluar.put("PindahAlamat",PindahAlamat);
            body_alasan_keluar.put("KerjaKeluarNegeri",KerjaKeluarNegeri);
            body_alasan_keluar.put("MeninggalDunia",MeninggalDunia);
        data_alasan_keluar.put(body_alasan_keluar);
        }
        cekal.close();

        // Repayments recorded today for this center by the officer. pokok and nisbah are sent
        // separately here, while load_center and the PDF add them together.
        Cursor dpel = database_mdismo.rawQuery("SELECT a.idpln,a.tgl,a.clientid,a.cab,a.cen,a.loanno,a.pokok," +
                "a.nisbah,a.nikof " +
                "FROM pelunasan a " +
                "WHERE a.tgl=? AND a.cab=? and a.cen = ? AND a.nikof=? ", new String[]{fDate, kode_cabang, center_upload, nik});
        JSONArray data_pel = new JSONArray();

        while (dpel.moveToNext()){
            JSONObject body_pel = new JSONObject();
            body_pel.put("idpln",dpel.getString(0));
            body_pel.put("tgl",dpel.getString(1));
            body_pel.put("clientid",dpel.getString(2));
            body_pel.put("branchcode",dpel.getString(3));
            body_pel.put("centerid",dpel.getString(4));
            body_pel.put("loanno",dpel.getString(5));
            body_pel.put("pokok",dpel.getString(6));
            body_pel.put("nisbah",dpel.getString(7));
            body_pel.put("officercode",dpel.getString(8));
            data_pel.put(body_pel);
        }
        dpel.close();

        // Attendance rows still marked 'Belum' are left out, so only filled-in attendance is
        // uploaded.
        Cursor dabs = database_mdismo.rawQuery("select tanggal, cabang, center, officercode, nik, absen, ifnull(alasan,'')  " +
                "from absen where tanggal = ? and " +
                "cabang = ? and " +
                "center = ? and officercode = ? and absen != 'Belum'", new String[]{fDate, kode_cabang, center_upload, nik});
        JSONArray data_abs = new JSONArray();

        while (dabs.moveToNext()){
            JSONObject body_abs = new JSONObject();
            body_abs.put("tanggal",dabs.getString(0));
            body_abs.put("cabang",dabs.getString(1));
            body_abs.put("center",dabs.getString(2));
            body_abs.put("officercode",dabs.getString(3));
            body_abs.put("nik",dabs.getString(4));
            body_abs.put("absen",dabs.getString(5));
            body_abs.put("alasan",dabs.getString(6));
            data_abs.put(body_abs);
        }
        dabs.close();


        // Only aksi is wrapped in ifnull here. A NULL in dari, ke, lat or long comes back as null,
        // and JSONObject.put then leaves that key out of the row.
        Cursor dlog = database_mdismo.rawQuery("SELECT tanggal, officercode, cab, center, clientid, " +
                "accountno, jenis, ifnull(aksi, ''), dari, ke, lat, long from logtrx " +
                "where date(tanggal) = ? and officercode = ? and cab = ? and center = ?", new String[]{fDate, nik, kode_cabang, center_upload});
        JSONArray data_log = new JSONArray();

        while (dlog.moveToNext()){
            JSONObject body_log = new JSONObject();
            body_log.put("tanggal",dlog.getString(0));
            body_log.put("officercode",dlog.getString(1));
            body_log.put("cab",dlog.getString(2));
            body_log.put("center",dlog.getString(3));
            body_log.put("clientid",dlog.getString(4));
            body_log.put("accountno",dlog.getString(5));
            body_log.put("jenis",dlog.getString(6));
            body_log.put("aksi",dlog.getString(7));
            body_log.put("dari",dlog.getString(8));
            body_log.put("ke",dlog.getString(9));
            body_log.put("lat",dlog.getString(10));
            body_log.put("long",dlog.getString(11));
            data_log.put(body_log);
        }
        dlog.close();

        // Renteng rows are selected by branch and center with no date or officer filter. This
        // array is written to Firebase but is not among the POST parameters.
        Cursor renteng = database_mdismo.rawQuery("select cab, cen, clientid, ket, tanggal from renteng where  " +
                "cab = ? and " +
                "cen = ?", new String[]{kode_cabang, center_upload});
        JSONArray data_renteng = new JSONArray();

        while (renteng.moveToNext()){
            JSONObject body_renteng = new JSONObject();
            body_renteng.put("cab",renteng.getString(0));
            body_renteng.put("center",renteng.getString(1));
            body_renteng.put("clientid",renteng.getString(2));
            body_renteng.put("ket",renteng.getString(3));
            body_renteng.put("tanggal",renteng.getString(4));
            data_renteng.put(body_renteng);
        }
        renteng.close();


        // Final aliases read by the request's getParams.
        final JSONArray data_droping_a = data_droping;
        final JSONArray data_dnr_a = data_dnr;
        final JSONArray data_trx_a = data_trx;
        final JSONArray data_disb_a = data_disb;
        final JSONArray data_kel_a = data_kel;
        final JSONArray data_alasan_keluar_a = data_alasan_keluar;
        final JSONArray data_pel_a = data_pel;
        final JSONArray data_abs_a = data_abs;
        final JSONArray data_log_a = data_log;

        // The request is built but never queued; the data goes out through Firebase below
        StringRequest strReq = new StringRequest(Request.Method.POST, URL_UPLOAD, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // membuat json parsing dari response
                try {
                    // Reads the four fields data, ket, ketdata and gada; if any is missing,
                    // getString throws JSONException, which lands in the catch below.
                    JSONObject jsonObject =new JSONObject(response);

                    String sukses = jsonObject.getString("data");
                    String ket = jsonObject.getString("ket");
                    String ketdata = jsonObject.getString("ketdata");
                    String ketgadata = jsonObject.getString("gada");
                    String ketisi;
                    // ketisi describes completeness: "Data lengkap" is shown as it is, while any
                    // other ketdata gets " di :" and the gada text appended, for example ketdata X
                    // and gada C1 give "X di :C1".
                    if (ketdata.equals("Data lengkap")){
                        ketisi = ketdata;
                    }else{
                        ketisi = ketdata+" di :"+ketgadata;
                    }

                    // "oke" marks the center's upload_data row for this branch and day as uploaded
                    // and reloads the list so the new status shows.
                    if (sukses.equals("oke")) {
                        snackBarIconSuccess("Upload Data Center "+ center_upload + " Berhasil\n"+ketisi);
                        ContentValues cvs = new ContentValues();
                        cvs.put("status", "upload");
                        int ceks = database_mdismo.update("upload_data", cvs, " cabang = ? and center = ? and tgl = ?  ", new String[]{kode_cabang, center_upload, fDate});
                        load_center();
                    } else {
                        snackBarIconError("Gagal upload data center "+ center_upload + "\nKetika upload : "+ket);
                    }
                } catch (JSONException e) {
                    // JSON error
                    snackBarIconError("Gagal upload data center "+ center_upload);
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                snackBarIconError("Upload Gagal, cek koneksi anda");

            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters ke net url post
                Map<String, String> params = new HashMap<String, String>();
                params.put("cabang",kode_cabang);
                params.put("center",center_upload);
                params.put("nikof",nik);
                params.put("droping_data", data_droping_a.toString());
                params.put("dnr_data", data_dnr_a.toString());
                params.put("trx_data", data_trx_a.toString());
                params.put("disb_data", data_disb_a.toString());
                params.put("kel_data", data_kel_a.toString());
                params.put("pel_data", data_pel.toString());
                params.put("abs_data", data_abs_a.toString());
                params.put("log_data", data_log_a.toString());
                params.put("nik_inputer",nik_st);
                params.put("devid",dev_st);
                params.put("versi",String.valueOf(versionCode));
                params.put("alasan_keluar", data_alasan_keluar_a.toString());


                return params;
            }

        };

        // Every DATATRX key shares the prefix DATATRX/<nowDate>/<kode_cabang>/<nik>/<center>.
        // Slashes in nik become dashes because a slash would add an extra level to the Realtime
        // Database path; for example, nik "12/34" becomes the segment "12-34".
        String keys_devid      = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"/DEV_ID";
        String keys_inputer    = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"/INPUTER";
        String keys_versi      = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"/VERSI";
        String keys_trx        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//TRX";
        String keys_dnr        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//DNR";
        String keys_droping        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//DROPING";
        String keys_disb        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//DISB";
        String keys_kel        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//KEL";
        String keys_pel        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//PEL";
        String keys_abs        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//ABS";
        String keys_log        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//LOG";
        String keys_alasan_keluar        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//ALASAN";
        String keys_renteng        = "DATATRX/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/"+center_upload+"//RENTENG";
        // The DATATRXUPLOAD node has no center segment, so it holds one value per officer per day,
        // and every center upload sets it to "belum" again.
        String keys_upload_status        = "DATATRXUPLOAD/"+nowDate+"/"+kode_cabang+"/"+nik.replace("/", "-")+"/DOWNLOAD";
        String data_devid_   = dev_st;
        String data_inputer_   = nik_st.replace("/", "-");
        String data_versi_ = String.valueOf(versionCode);
        // Each table is stored as one JSON string rather than as nested Firebase children, so
        // anything reading these nodes must parse the text.
        String data_trx_ = data_trx.toString();
        String data_dnr_ = data_dnr.toString();
        String data_droping_ = data_droping.toString();
        String data_disb_ = data_disb.toString();
        String data_kel_ = data_kel.toString();
        String data_pel_ = data_pel.toString();
        String data_abs_ = data_abs.toString();
        String data_log_ = data_log.toString();
        String data_renteng_ = data_renteng.toString();
        String data_alasan_keluar_ = data_alasan_keluar.toString();
        String data_status_upload = "belum";

        // All fourteen setValue calls in this method start here without waiting for one another,
        // and each callback reports its own failure through an error snackbar.
        databaseReference.child(keys_renteng).setValue(data_renteng_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload \'status upload\'");
                }
            }
        });

        databaseReference.child(keys_upload_status).setValue(data_status_upload, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload \'status upload\'");
                }
            }
        });

        databaseReference.child(keys_versi).setValue(data_versi_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data versi ");
                }
            }
        });

        databaseReference.child(keys_devid).setValue(data_devid_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data device ");
                }
            }
        });

        databaseReference.child(keys_inputer).setValue(data_inputer_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data inputer ");
                }
            }
        });

        databaseReference.child(keys_trx).setValue(data_trx_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data trx ");
                }
            }
        });

        databaseReference.child(keys_dnr).setValue(data_dnr_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data dnr ");
                }
            }
        });

        databaseReference.child(keys_droping).setValue(data_droping_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data droping ");
                }
            }
        });

        databaseReference.child(keys_disb).setValue(data_disb_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data disburse ");
                }
            }
        });

        databaseReference.child(keys_kel).setValue(data_kel_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data agt keluar ");
                }
            }
        });

        databaseReference.child(keys_pel).setValue(data_pel_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data pelunasan ");
                }
            }
        });

        databaseReference.child(keys_abs).setValue(data_abs_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload data absen ");
                }
            }
        });

        databaseReference.child(keys_log).setValue(data_log_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError != null) {
                    snackBarIconError("Gagal upload log absen ");
                }
            }
        });

        // Only this last write's completion changes local state: on success it marks upload_data
        // as "upload", reloads the list and shows the success snackbar. Whether the earlier writes
        // succeeded plays no part.
        databaseReference.child(keys_alasan_keluar).setValue(data_alasan_keluar_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                if (databaseError == null) {
                    // The callback may arrive after the Batal button or a count method has closed
                    // the shared handle, so it is reopened before the update.
                    if (!database_mdismo.isOpen()) {
                        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
                    }
                    ContentValues cvs = new ContentValues();
                    cvs.put("status", "upload");
                    // The update changes only rows matching branch, center and fDate; if there is
                    // no such row, nothing changes and the list keeps its old status.
                    int ceks = database_mdismo.update("upload_data", cvs, " cabang = ? and center = ? and tgl = ?  ", new String[]{kode_cabang, center_upload, fDate});
                    load_center();
                    snackBarIconSuccess("Upload Data Center "+ center_upload + " Berhasil");
                } else {
                    snackBarIconError("Gagal upload data center "+ center_upload);
                }
            }
        });

    }

    /**
     * Counts the rows of the given cursor and then closes it, so the cursor cannot be read
     * afterwards; this is why the PDF builder runs its query twice. A null cursor gives 0.
     */
    public int getRowCount(Cursor cursor) {
        int count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Builds a one-page PDF receipt for one center. It draws a block per client with loan,
     * instalment, disbursement and savings columns, then a totals row and the date, saves the file
     * to the public Downloads folder and offers it through a share chooser. The cabang parameter
     * hides the field of the same name, so the branch used here is the caller's argument.
     * Exceptions from queries, drawing or saving reach the caller.
     */
    private void runQueryAndCreatePdf(String center,String cabang) throws Exception {
        // The shared handle may have been closed by total_center, total_agt or the Batal button.
        if (!database_mdismo.isOpen()) {
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
        }

        // Returns one row per client of the center. Each row holds today's settled and unsettled
        // disbursements, the summed LOAN instalment, the account and balance of each savings
        // product from DailySaving, and the day's net movement (value minus withdrawal) for each
        // savings type from trx. GROUP BY a.clientid folds duplicates from the joins, such as
        // several dailyloan rows, into one row, and SQLite takes the non-aggregated columns from
        // one of the grouped rows.
        String query = "SELECT a.groupid,a.clientid,a.clientname,c.loanamount AS disburse, ifnull(cc.loanamount,'-') AS disburseno, ifnull(c.productid, '-') as productid," +
                "d.value AS cicilan,   " +
                "ga.accountno AS nowajib,  ifnull(ga.balanceavailable,0) as bwajib, gb.accountno AS nosukarela, ifnull(gb.balanceavailable,0) as bsukarela, gc.accountno AS nopensiun, ifnull(gc.balanceavailable,0) as bpensiun,  " +
                "gd.accountno AS nohariraya, ifnull(gd.balanceavailable,0) as braya, ge.accountno AS nokhusus, ifnull(ge.balanceavailable,0) as bkhusus, gf.accountno AS noqurban, ifnull(gf.balanceavailable,0) as bqurban, " +
                "gg.accountno AS nosipadan, ifnull(gg.balanceavailable,0) as bpadan," +
                "(IFNULL(e.value,0)-IFNULL(e.withdrawal,0)) AS wajib,(IFNULL(f.value,0)-IFNULL(f.withdrawal,0)) AS sukarela," +
                "(IFNULL(g.value,0)-IFNULL(g.withdrawal,0)) AS pensiun, " +
                "(IFNULL(h.value,0)-IFNULL(h.withdrawal,0)) AS hariraya,(IFNULL(i.value,0)-IFNULL(i.withdrawal,0)) AS khusus," +
                "(IFNULL(j.value,0)-IFNULL(j.withdrawal,0)) AS qurban, (IFNULL(k.value,0)-IFNULL(k.withdrawal,0)) AS sipadan , " +
                "mm.cicilanke, mm.cicilankereal, aac.jenistopup " +
                "FROM client a " +
                "LEFT JOIN disburse c ON a.BranchCode=c.branchcode AND a.CenterID=c.centerid AND a.clientid=c.clientid AND c.disbdate=? AND c.cair='sudah' " +
                "LEFT JOIN mdloan aac ON c.loan_lama = aac.TopUpLoanNo " +
                "LEFT JOIN disburse cc ON a.BranchCode=cc.branchcode AND a.CenterID=cc.centerid AND a.clientid=cc.clientid AND cc.disbdate=? AND cc.cair IN ('no','batal') " +
                "LEFT JOIN (SELECT sum(value) AS value,clientid FROM trx WHERE cabang=? AND center=? AND jenis='LOAN' AND tgl=? GROUP BY clientid) d ON a.clientid=d.clientid " +
                "LEFT JOIN DailySaving ga ON ga.Tanggal=? AND a.BranchCode=ga.BranchCode AND a.CenterID=ga.CenterID AND a.GroupID=ga.GroupID AND a.clientid=ga.ClientID AND ga.ProductID='002.0001' " +
                "LEFT JOIN DailySaving gb ON gb.Tanggal=? AND a.BranchCode=gb.BranchCode AND a.CenterID=gb.CenterID AND a.GroupID=gb.GroupID AND a.clientid=gb.ClientID AND gb.ProductID='002.0003' " +
                "LEFT JOIN DailySaving gc ON gc.Tanggal=? AND a.BranchCode=gc.BranchCode AND a.CenterID=gc.CenterID AND a.GroupID=gc.GroupID AND a.clientid=gc.ClientID AND gc.ProductID='002.0004' " +
                "LEFT JOIN DailySaving gd ON gd.Tanggal=? AND a.BranchCode=gd.BranchCode AND a.CenterID=gd.CenterID AND a.GroupID=gd.GroupID AND a.clientid=gd.ClientID AND gd.ProductID='002.0007' " +
                "LEFT JOIN DailySaving ge ON ge.Tanggal=? AND a.BranchCode=ge.BranchCode AND a.CenterID=ge.CenterID AND a.GroupID=ge.GroupID AND a.clientid=ge.ClientID AND ge.ProductID='002.0008' " +
                "LEFT JOIN DailySaving gf ON gf.Tanggal=? AND a.BranchCode=gf.BranchCode AND a.CenterID=gf.CenterID AND a.GroupID=gf.GroupID AND a.clientid=gf.ClientID AND gf.ProductID='002.0009' " +
                "LEFT JOIN DailySaving gg ON gg.Tanggal=? AND a.BranchCode=gg.BranchCode AND a.CenterID=gg.CenterID AND a.GroupID=gg.GroupID AND a.clientid=gg.ClientID AND gg.ProductID='002.0010' " +
                "LEFT JOIN trx e ON a.BranchCode=e.cabang AND a.CenterID=e.center AND a.clientid=e.clientid AND e.jenis='WAJIB' AND e.tgl=? " +
                "LEFT JOIN trx f ON a.BranchCode=f.cabang AND a.CenterID=f.center AND a.clientid=f.clientid AND f.jenis='SUKARELA' AND f.tgl=? " +
                "LEFT JOIN trx g ON a.BranchCode=g.cabang AND a.CenterID=g.center AND a.clientid=g.clientid AND g.jenis='PENSIUN' AND g.tgl=? " +
                "LEFT JOIN trx h ON a.BranchCode=h.cabang AND a.CenterID=h.center AND a.clientid=h.clientid AND h.jenis='HARIRAYA' AND h.tgl=? " +
                "LEFT JOIN trx i ON a.BranchCode=i.cabang AND a.CenterID=i.center AND a.clientid=i.clientid AND i.jenis='KHUSUS' AND i.tgl=? " +
                "LEFT JOIN trx j ON a.BranchCode=j.cabang AND a.CenterID=j.center AND a.clientid=j.clientid AND j.jenis='QURBAN' AND j.tgl=? " +
                "LEFT JOIN trx k ON a.BranchCode=k.cabang AND a.CenterID=k.center AND a.clientid=k.clientid AND k.jenis='SIPADAN' AND k.tgl=?  " +
                "left join dailyloan mm on a.clientid = mm.clientid " +
                "WHERE a.branchcode=? AND a.centerid=? GROUP BY a.clientid ORDER BY a.groupid,a.clientid";
        // DailySaving.Tanggal is compared with the day plus " 00:00:00", while the trx and
        // disburse dates are compared with the bare fDate.
        String day = fDate + " 00:00:00";
        // Twenty-one arguments in placeholder order: the two disbursement dates, then the LOAN
        // subquery's branch, center and date, then seven DailySaving days, seven trx dates, and
        // finally the branch and center for the WHERE clause.
        String[] queryArgs = new String[]{fDate, fDate, cabang, center, fDate,
                day, day, day, day, day, day, day,
                fDate, fDate, fDate, fDate, fDate, fDate, fDate,
                cabang, center};
        Log.e("query",query);
        Cursor cursor = database_mdismo.rawQuery(query, queryArgs);
        // getRowCount consumes and closes this second cursor over the same query, which leaves the
        // first cursor free for drawing.
        Cursor cursor_count = database_mdismo.rawQuery(query, queryArgs);

        PdfDocument pdfDocument = new PdfDocument();

        Integer jml_row = getRowCount(cursor_count);
        Integer height_row = 0;

// Rows <= 20
        if (jml_row <= 20) {
            height_row = 2500;
        }
// 20 < rows <= 30
        else if (jml_row <= 30) {
            height_row = 3500;
        }
// 30 < rows <= 40
        else if (jml_row <= 40) {
            height_row = 4500;
        }
// rows > 40
        else {
            // Beyond 40 rows each extra client adds 100 units, so 55 rows give 4500 + 15 × 100 =
            // 6000, while 25 rows fall in the middle band and give 3500.
            height_row = 4500 + (jml_row - 40) * 100;
        }

        Log.e("rows",String.valueOf(height_row));

        // The page is 3302 units wide with the computed height and is numbered 1; everything is
        // drawn on this single page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(3302, height_row, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        Paint painth = new Paint();
        painth.setColor(Color.BLACK);
        paint.setColor(Color.BLACK);
        // The title text is 40 units high and all other text is 25.
        painth.setTextSize(40);
        paint.setTextSize(25);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kop3);
        // Header image drawn at half its original size
        int imageWidth = bitmap.getWidth() / 2;
        bitmap.getWidth();
        int imageHeight = bitmap.getHeight() / 2;
        int pageWidth = pageInfo.getPageWidth();
        // With a header image 1200 wide, the halved width is 600 and centerX = (3302 - 600) / 2 =
        // 1351.
        int centerX = (pageWidth - imageWidth) / 2; // Hitung posisi X tengah
        int headerTop = 2;
        // createScaledBitmap makes the half-size copy, which is drawn 2 units below the top edge.
        bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
        canvas.drawBitmap(bitmap, centerX, headerTop, null);
        String text = "BUKTI TRANSAKSI CENTER - MDISMO";
        float textWidth = painth.measureText(text);
        // The title is centred from its measured width, moved 100 units to the right, and drawn at
        // baseline 250.
        int centertulisan = (pageWidth - (int) textWidth) / 2;
        canvas.drawText(text, centertulisan+100, 250, painth);
        // Columns are offsets from startX = 50. From col8 onward they are 130 apart, so TOTAL sits
        // at 50 + 2920 = 2970, and the horizontal rules run from 50 to 3150.
        int startX = 50;
        int startY = 350;
        int col1 = 310;
        int col2 = 420;
        int col3 = 490;
        int col4 = 620;
        int col5 = 750;
        int col6 = 880;
        int col7 = 1020;
        int col8 = 1100;
        int col9 = 1230;
        int col10 = 1360;
        int col11 = 1490;
        int col12 = 1620;
        int col13 = 1750;
        int col14 = 1880;
        int col15 = 2010;
        int col16 = 2140;
        int col17 = 2270;
        int col18 = 2400;
        int col19 = 2530;
        int col20 = 2660;
        int col21 = 2790;
        int col22 = 2920;
        // Summary line above the table: center, officer nik, officer name and branch code.
        canvas.drawText(center+" - "+nik+" - "+nama+" - "+kode_cabang, startX, 300, paint);
        canvas.drawText("ANGGOTA", startX, startY, paint);
        canvas.drawText("Ke - Real", startX+col1, startY, paint);
        canvas.drawText("Jenis", startX+col2, startY, paint);
        canvas.drawText("Amount", startX+col3, startY, paint);
        canvas.drawText("Balance", startX+col4, startY, paint);
        canvas.drawText("CICILAN", startX+col5, startY, paint);
        canvas.drawText("PENCAIRAN", startX+col6, startY, paint);
        canvas.drawText("DNR", startX+col7, startY, paint);
        canvas.drawText("W-Bal", startX+col8, startY, paint);
        canvas.drawText("WAJIB", startX+col9, startY, paint);
        canvas.drawText("S-Bal", startX+col10, startY, paint);
        canvas.drawText("SUKARELA", startX+col11, startY, paint);
        canvas.drawText("P-Bal", startX+col12, startY, paint);
        canvas.drawText("PENSIUN", startX+col13, startY, paint);
        canvas.drawText("H-Bal", startX+col14, startY, paint);
        canvas.drawText("HARIRAYA", startX+col15, startY, paint);
        canvas.drawText("K-Bal", startX+col16, startY, paint);
        canvas.drawText("KHUSUS", startX+col17, startY, paint);
        canvas.drawText("Q-Bal", startX+col18, startY, paint);
        canvas.drawText("QURBAN", startX+col19, startY, paint);
        canvas.drawText("S-Bal", startX+col20, startY, paint);
        canvas.drawText("SIPADAN", startX+col21, startY, paint);
        canvas.drawText("TOTAL", startX+col22, startY, paint);

        // Rules 30 units above and 10 units below the header baseline frame the column titles.
        canvas.drawLine(startX, startY-30, startX+3100, startY-30, paint);
        canvas.drawLine(startX, startY+10, startX+3100, startY+10, paint);


        // Client blocks start 60 units under the header and sit 70 units apart before any extra
        // offset from multi-line cells; s separates the two numbers in the Ke - Real column.
        int dataStartY = startY + 60;
        int dataSpacing = 70;
        int rowCount = 0;
        String s = " - ";

        // Running totals per column, summed over all client blocks and printed in the TOTAL row.
        // gar lifts a block's bottom rule by 30 when its CICILAN cell was drawn.
        Integer dist = 0;
        Integer dnrt = 0;
        Integer cicit = 0;
        Integer wajibt = 0;
        Integer sukat = 0;
        Integer pent = 0;
        Integer harit = 0;
        Integer khut = 0;
        Integer qurt = 0;
        Integer sipt = 0;
        Integer totu = 0;
        Integer gar = 0;

        if (cursor.moveToFirst()) {

            do {
                String nama = cursor.getString(cursor.getColumnIndex("clientname"));
                // Names longer than 20 characters are cut to their first 20 so they end before the
                // Ke - Real column.
                if (nama.length() > 20) {
                    nama = nama.substring(0, 20);
                }
                String clientid = cursor.getString(cursor.getColumnIndex("clientid"));
                Integer disburse = cursor.getInt(cursor.getColumnIndex("disburse"));
                // disburseno holds '-' when there is no unsettled disbursement, and getInt reads
                // that text as 0.
                Integer disburseno = cursor.getInt(cursor.getColumnIndex("disburseno"));
                String productid = cursor.getString(cursor.getColumnIndex("productid"));
                Integer cicilan = cursor.getInt(cursor.getColumnIndex("cicilan"));
                Integer wajib = cursor.getInt(cursor.getColumnIndex("wajib"));
                Integer sukarela = cursor.getInt(cursor.getColumnIndex("sukarela"));
                Integer pensiun = cursor.getInt(cursor.getColumnIndex("pensiun"));
                Integer hariraya = cursor.getInt(cursor.getColumnIndex("hariraya"));
                Integer khusus = cursor.getInt(cursor.getColumnIndex("khusus"));
                Integer qurban = cursor.getInt(cursor.getColumnIndex("qurban"));
                Integer sipadan = cursor.getInt(cursor.getColumnIndex("sipadan"));
                String nowajib = cursor.getString(cursor.getColumnIndex("nowajib"));
                String nosukarela = cursor.getString(cursor.getColumnIndex("nosukarela"));
                String nopensiun = cursor.getString(cursor.getColumnIndex("nopensiun"));
                String nohariraya = cursor.getString(cursor.getColumnIndex("nohariraya"));
                String nokhusus = cursor.getString(cursor.getColumnIndex("nokhusus"));
                String noqurban = cursor.getString(cursor.getColumnIndex("noqurban"));
                String nosipadan = cursor.getString(cursor.getColumnIndex("nosipadan"));
                cursor.getString(cursor.getColumnIndex("cicilanke"));
                cursor.getString(cursor.getColumnIndex("cicilankereal"));
                String bwajib = cursor.getString(cursor.getColumnIndex("bwajib"));
                String bsukarela = cursor.getString(cursor.getColumnIndex("bsukarela"));
                String bpensiun = cursor.getString(cursor.getColumnIndex("bpensiun"));
                String braya = cursor.getString(cursor.getColumnIndex("braya"));
                String bkhusus = cursor.getString(cursor.getColumnIndex("bkhusus"));
                String bqurban = cursor.getString(cursor.getColumnIndex("bqurban"));
                String bpadan = cursor.getString(cursor.getColumnIndex("bpadan"));
                String jenistopup = cursor.getString(cursor.getColumnIndex("JenisTopUp"));
                Integer ns = 0;
                Integer nk = 0;
                Integer disb;
                Integer dnr;

                if (disburseno.equals("-")){
                    disb = 0;
                }else{
                    disb = disburse;
                    // The disbursed amount is shown and totalled as a negative figure in the
                    // PENCAIRAN column.
                    disburse = disburse * -1;
                }

                // dnr depends on today's settled disbursement. None (productid '-') gives 0, and
                // jenistopup "2" gives 0. Otherwise the two listed products take 2 % and all
                // others 1 %, using integer division: 5,000,000 gives 100,000 or 50,000, and
                // 1,234,567 at 1 % gives 12,345.
                if (productid.equals("-")){
                    dnr = 0;
                }else if(productid.equals("001.0008") || productid.equals("001.0005")) {
                    if ("2".equals(jenistopup)){
                        dnr = 0;
                    }else{
                        dnr = disb * 2 / 100;
                    }

                }else{
                    if ("2".equals(jenistopup)){
                        dnr = 0;
                    }else{
                        dnr = disb / 100;
                    }
                }

                // Both counters start at 1 and grow by one per matching row, so a value above 1
                // later means at least one instalment (ns) or repayment (nk) was found today.
                nk=1;
                ns=1;
                // Line buffers with one line per loan or payment: instalment values, repayment
                // totals, Jenis, Ke - Real, loan amount and outstanding principal.
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder stringBuilders = new StringBuilder();
                StringBuilder stringjn = new StringBuilder();
                StringBuilder builder = new StringBuilder();
                StringBuilder stringloa = new StringBuilder();
                StringBuilder stringosp = new StringBuilder();

                // Every dailyloan row of the client adds one line to the loan-level buffers,
                // whether or not that loan has a payment today.
                String cpln = "select loanno, loanamount, osprincipal, cicilanke, cicilankereal from dailyloan where clientid = ?";

                Cursor cpdn = database_mdismo.rawQuery(cpln, new String[]{clientid});
                while (cpdn.moveToNext()) {
                    String loanno = cpdn.getString(0);
                    Integer loan = cpdn.getInt(1);
                    Integer ospn = cpdn.getInt(2);
                    String cic = cpdn.getString(3);
                    String cicre = cpdn.getString(4);
                    // Each Ke - Real line joins cicilanke and cicilankereal with " - ", so 5 and 4
                    // give "5 - 4".
                    builder.append(cic).append(s).append(cicre).append("\n");
                    stringloa.append(Tools.getDecimalFormattedString(String.valueOf(loan))).append("\n");
                    stringosp.append(Tools.getDecimalFormattedString(String.valueOf(ospn))).append("\n");
                    // Jenis shows the loan number up to its first dash, so "ABC-001" gives "ABC";
                    // a number without a dash is shown whole.
                    String [] nac = loanno.split("-");
                    String namc = nac[0];
                    stringjn.append(namc).append("\n");


                    // Instalments posted today against this exact loan account; each one adds a
                    // formatted line and increments ns.
                    String cpin = "select accountno, value from trx where tgl = ? and clientid = ? and jenis = 'LOAN' and accountno = ?";
                    Cursor curn = database_mdismo.rawQuery(cpin, new String[]{fDate, clientid, loanno});
                    while (curn.moveToNext()) {
                        Integer cicilans = curn.getInt(1);
                        String va = Tools.getDecimalFormattedString(String.valueOf(cicilans));
                        stringBuilder.append(va).append("\n");
                        ns += 1;
                    }
                    curn.close();


                    // Grouping by loanno yields at most one row per loan, with pokok plus nisbah
                    // summed over today's repayments.
                    String cpkn = "select ifnull(loanno,'-') as loanno, sum(pokok + nisbah) as total from pelunasan where tgl = ? and clientid = ? and loanno = ? group by loanno ";
                    Cursor cprn = database_mdismo.rawQuery(cpkn, new String[]{fDate, clientid, loanno});
                    while (cprn.moveToNext()) {
                        Integer cicilans = cprn.getInt(1);
                        String va = Tools.getDecimalFormattedString(String.valueOf(cicilans));
                        stringBuilders.append(va).append("\n");
                        nk += 1;

                    }
                    cprn.close();

                }
                cpdn.close();

                // Columns filled when the loan has a repayment (pelunasan) row
                String rrs = "";
                String cik = "";
                String loa = "";
                String osp = "";
                String jn = "";

                // If no repayment was found, the repayment-side strings stay empty; otherwise
                // every loan-level buffer is used, covering all loans of the client.
                if(nk == 0 || nk == 1 ){
                    rrs = "";
                    cik = "";
                    loa = "";
                    osp = "";
                    jn = "";
                }else{
                    rrs = stringBuilders.toString();
                    cik = builder.toString();
                    loa = stringloa.toString();
                    osp = stringosp.toString();
                    jn = stringjn.toString();

                }

                // Columns filled when the loan has an instalment (trx LOAN) row
                String rr ="";
                String ciks ="";
                String loas = "";
                String osps ="";
                String jns = "";

                // The same rule applies to instalments: if ns is still 1, there were no LOAN trx
                // rows today, and this side draws nothing into the loan columns.
                if(ns == 0 || ns == 1 ){
                    rr ="";
                    ciks ="";
                    loas = "";
                    osps ="";
                    jns = "";
                }else{
                    rr = stringBuilder.toString();
                    ciks = builder.toString();
                    loas = stringloa.toString();
                    osps = stringosp.toString();
                    jns = stringjn.toString();
                }

                // Checks whether the client has an exit (keluar) record today. idkl stays empty
                // when there is none, and it becomes '-' only when the stored idkeluar is NULL.
                String ckl = "select ifnull(idkeluar,'-') as idkeluar from keluar  where " +
                        "clientid = ? and tgl = ?";
                Cursor cui = database_mdismo.rawQuery(ckl, new String[]{clientid, fDate});
                String idkl = "";
                if (cui.moveToFirst()){
                    idkl = cui.getString(0);
                }
                cui.close();


                if (!idkl.equals("-")){
                    // For each savings account, the day's withdrawal is looked up in keluar. A
                    // positive penarikan replaces that column's net movement with its negative, so
                    // penarikan 200,000 on the wajib account shows wajib as -200,000.
                    String cw = "select ifnull(penarikan,0) as penarikan from keluar where  " +
                            "tgl = ? and accountno = ?";
                    Cursor w1= database_mdismo.rawQuery(cw, new String[]{fDate, String.valueOf(nowajib)});
                    Log.e("quc", cw);

                    Integer ww1 = 0;
                    if (w1.moveToFirst()){
                        ww1 = w1.getInt(0);
                    }
                    w1.close();
                    if (ww1>0){wajib = ww1*-1;}

                    String cs = "select ifnull(penarikan,0) as penarikan from keluar where  " +
                            "tgl = ? and accountno = ?";
                    Cursor s1= database_mdismo.rawQuery(cs, new String[]{fDate, String.valueOf(nosukarela)});
                    Integer ss1 = 0;
                    if (s1.moveToFirst()){
                        ss1 = s1.getInt(0);
                    }
                    s1.close();
                    if (ss1>0){sukarela = ss1*-1;}

                    String cp = "select ifnull(penarikan,0) as penarikan from keluar where  " +
                            "tgl = ? and accountno = ?";
                    Cursor p1= database_mdismo.rawQuery(cp, new String[]{fDate, String.valueOf(nopensiun)});
                    Integer pp1 = 0;
                    if (p1.moveToFirst()){
                        pp1 = p1.getInt(0);
                    }
                    p1.close();
                    if (pp1>0){pensiun = pp1*-1;}

                    String ch = "select ifnull(penarikan,0) as penarikan from keluar where  " +
                            "tgl = ? and accountno = ?";
                    Cursor h1= database_mdismo.rawQuery(ch, new String[]{fDate, String.valueOf(nohariraya)});
                    Integer hh1 = 0;
                    if (h1.moveToFirst()){
                        hh1 = h1.getInt(0);
                    }
                    h1.close();
                    if (hh1>0){hariraya = hh1*-1;}

                    String ck = "select ifnull(penarikan,0) as penarikan from keluar where  " +
                            "tgl = ? and accountno = ?";
                    Cursor k1= database_mdismo.rawQuery(ck, new String[]{fDate, String.valueOf(nokhusus)});
                    Integer kk1 = 0;
                    if (k1.moveToFirst()){
                        kk1 = k1.getInt(0);
                    }
                    k1.close();
                    if (kk1>0){khusus = kk1*-1;}

                    String cq = "select ifnull(penarikan,0) as penarikan from keluar where  " +
                            "tgl = ? and accountno = ?";
                    Cursor q1= database_mdismo.rawQuery(cq, new String[]{fDate, String.valueOf(noqurban)});
                    Integer qq1 = 0;
                    if (q1.moveToFirst()){
                        qq1 = q1.getInt(0);
                    }
                    q1.close();
                    if (qq1>0){qurban = qq1*-1;}

                    String cm = "select ifnull(penarikan,0) as penarikan from keluar where  " +
                            "tgl = ? and accountno = ?";
                    Cursor m1= database_mdismo.rawQuery(cm, new String[]{fDate, String.valueOf(nosipadan)});
                    Integer mm1 = 0;
                    if (m1.moveToFirst()){
                        mm1 = m1.getInt(0);
                    }
                    m1.close();
                    if (mm1>0){sipadan = mm1*-1;}
                }

                // The client total adds dnr, the instalment and the seven savings figures; the
                // disbursement is printed but left out. For example, dnr 50,000 + cicilan 100,000
                // + wajib 10,000 = 160,000.
                Integer total = dnr+cicilan+wajib+sukarela+pensiun+hariraya+khusus+qurban+sipadan;

                dist = dist+disburse;
                dnrt = dnrt+dnr;
                cicit = cicit+cicilan;
                wajibt = wajibt+wajib;
                sukat = sukat+sukarela;
                pent = pent+pensiun;
                harit = harit+hariraya;
                khut = khut+khusus;
                qurt = qurt+qurban;
                sipt = sipt+sipadan;
                totu = totu + total;

                // The row baseline is dataStartY + rowCount × 70 + lebih, so multi-line cells in
                // earlier blocks push every later block down. The client id is drawn 30 units
                // under the name.
                canvas.drawText(nama, startX, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(clientid, startX, dataStartY + 30 + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(disburse)), startX+col6, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(dnr)), startX+col7, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                // The balance columns come straight from the query as strings, and ifnull there
                // has already turned a missing balance into 0.
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bwajib)), startX+col8, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(wajib)), startX+col9, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bsukarela)), startX+col10, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(sukarela)), startX+col11, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bpensiun)), startX+col12, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(pensiun)), startX+col13, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(braya)), startX+col14, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(hariraya)), startX+col15, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bkhusus)), startX+col16, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(khusus)), startX+col17, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bqurban)), startX+col18, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(qurban)), startX+col19, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(bpadan)), startX+col20, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(sipadan)), startX+col21, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(total)), startX+col22, dataStartY + (rowCount * dataSpacing) + lebih, paint);
                Log.e("lebih kolom ",String.valueOf(dataStartY + (rowCount * dataSpacing) + lebih));
                // Multi-line cells are drawn one line every 30 units, starting at the block
                // baseline. split drops the empty piece after the final newline, so "A\nB\n" draws
                // two lines. The pairs jn/jns, loa/loas, osp/osps and cik/ciks each draw into the
                // same column from the same buffers.
                String[] linejn = jn.split("\n");
                if (! jn.equals("")) {
                    Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                    for (String line : linejn) {

                        canvas.drawText(line, startX+col2, y, paint);
                        y += 30;

                    }
                }
                String[] linejns = jns.split("\n");
                if (! jns.equals("")) {
                    Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                    for (String line : linejns) {

                        canvas.drawText(line, startX+col2, y, paint);
                        y += 30;

                    }
                }
                String[] lineloas = loas.split("\n");
                if (! loas.equals("")) {
                    Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                    for (String line : lineloas) {

                        canvas.drawText(line, startX+col3, y, paint);
                        y += 30;
                        Log.e("loa",line);
                    }
                }
                String[] lineloa = loa.split("\n");
                if (! loa.equals("")) {
                    Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                    for (String line : lineloa) {

                        canvas.drawText(line, startX+col3, y, paint);
                        y += 30;
                        Log.e("loa",line);
                    }
                }
                String[] lineosps = osps.split("\n");
                if (! osps.equals("")) {
                    Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                    for (String line : lineosps) {

                        canvas.drawText(line, startX+col4, y, paint);
                        y += 30;

                    }
                }
                String[] lineosp = osp.split("\n");
                if (! osp.equals("")) {
                    Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                    for (String line : lineosp) {

                        canvas.drawText(line, startX+col4, y, paint);
                        y += 30;

                    }
                }
                String[] linesckr = cik.split("\n");
                if (! cik.equals("")) {
                    Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                    for (String line : linesckr) {

                        canvas.drawText(line, startX+col1, y, paint);
                        y += 30;

                    }
                }
                String[] linesckrs = ciks.split("\n");
                if (! ciks.equals("")) {
                    Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                    for (String line : linesckrs) {

                        canvas.drawText(line, startX+col1, y, paint);
                        y += 30;

                    }
                }

                // CICILAN prefers today's instalment lines (rr) and falls back to repayment lines
                // (rrs), and only this column changes lebih. Each drawn line adds 30, and when
                // more than one line was drawn, 30 is taken back, so one or two lines shift later
                // blocks down by 30 and three lines by 60.
                String[] lines = rr.split("\n");
                String[] liness = rrs.split("\n");

                if (rr.equals("")){
                    if (! rrs.equals("")) {

                        Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                        Integer ih= lebih;
                        Integer ni= 0;
                        for (String line : liness) {

                            canvas.drawText(line, startX+col5, y, paint);
                            y += 30;
                            ih += 30;
                            lebih = ih;
                            ni += 1;
                        }
                        // gar = 30 moves this block's bottom rule up by 30 to offset the shift
                        // just added to lebih.
                        gar = 30;
                        if (ni > 1){
                            lebih = lebih - 30;
                        }

                        Log.e("lebih rrs",String.valueOf(lebih));
                    }
                }else {
                    Integer y = dataStartY + (rowCount * dataSpacing) + lebih;
                    Integer ih= lebih;
                    Integer ni= 0;

                    for (String line : lines) {

                        canvas.drawText(line, startX+col5, y, paint);
                        y += 30;
                        ih += 30;
                        lebih = ih;
                        ni += 1;
                    }
                    if (ni > 1){
                        lebih = lebih - 30;
                    }
                    gar = 30;
                    Log.e("lebih rr",String.valueOf(lebih));

                }
                Log.e("lebih spasi","datastarty:"+ String.valueOf(dataStartY)+"-rowcount:"+ String.valueOf(rowCount)+"-spacing:"+ String.valueOf(dataSpacing)+"-lebih:"+lebih+"- "+nama);
                // The separator is drawn at the updated row position plus 45 minus gar; with one
                // CICILAN line that is the old baseline + 30 + 45 - 30, which equals the old
                // baseline + 45.
                canvas.drawLine(startX, dataStartY + (rowCount * dataSpacing) + lebih+45-gar, startX+3100, dataStartY + (rowCount * dataSpacing) + lebih+45-gar, paint);
                Log.e("lebih baris ",String.valueOf(dataStartY + (rowCount * dataSpacing) + lebih+45));

                rowCount++;
                // gar is cleared so that a block without a CICILAN cell keeps its rule at baseline
                // + 45.
                gar=0;
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The totals row goes where the next client block would have started, accumulated lebih
        // included. The balance columns and the Ke - Real, Jenis, Amount and Balance columns have
        // no total.
        canvas.drawText("TOTAL", startX, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(cicit)), startX+col5, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(dist)), startX+col6, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(dnrt)), startX+col7, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(wajibt)), startX+col9, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(sukat)), startX+col11, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(pent)), startX+col13, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(harit)), startX+col15, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(khut)), startX+col17, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(qurt)), startX+col19, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(sipt)), startX+col21, dataStartY + (rowCount * dataSpacing) + lebih, paint);
        canvas.drawText(Tools.getDecimalFormattedString(String.valueOf(totu)), startX+col22, dataStartY + (rowCount * dataSpacing) + lebih, paint);


        // A closing rule sits 30 units under the totals, and the long Indonesian date goes 80
        // units under them in the SUKARELA column.
        canvas.drawLine(startX, dataStartY + (rowCount * dataSpacing) + lebih+30, startX+3100, dataStartY + (rowCount * dataSpacing) + lebih+30, paint);

        canvas.drawText(formattedDate, startX+col11, dataStartY + (rowCount * dataSpacing) + lebih + 50 + 30, paint);

        // The page must be finished before writeTo, which throws IllegalStateException while a
        // page is still open.
        pdfDocument.finishPage(page);

        File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // For example, branch 101, center 7 and nik "12/34" give BTC_101_7_12_34_<tglfile>.pdf.
        // Here slashes become underscores, unlike the dashes used in Firebase paths.
        File file = new File(downloadsFolder, "BTC_" + kode_cabang +"_" + center + "_" + nik.replace("/","_") +"_" + tglfile + ".pdf");
        // On a write failure the document is closed and lebih is reset before rethrowing, so the
        // caller's toast reports the error and the next PDF starts from a zero offset.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            pdfDocument.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            pdfDocument.close();
            lebih = 0;
            throw e;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        // getUriForFile throws IllegalArgumentException if the file lies outside the roots
        // configured for this authority, which is the package name plus ".fileprovid".
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovid", file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the app chosen in the share sheet open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Bagikan file melalui"));

        // lebih is a field, so it must be reset here; otherwise the next PDF would start with this
        // one's accumulated offset.
        pdfDocument.close();
        lebih = 0;
    }

    /**
     * Click handler referenced by name from the layout; only the logob view does anything, opening
     * MainActivity.
     */
    public void clickAction(View view){
        int id = view.getId();
        if (id == R.id.logob) {
            Intent btc = new Intent(upload.this, MainActivity.class);
            startActivity(btc);
        }
    }

    /**
     * Rebuilds the center list for the officer and day, works out each center's money breakdown
     * with a series of aggregate queries, fills the three summary totals, and attaches a new
     * adapter with every click handler. It reopens md.db first because total_center and total_agt
     * leave it closed.
     */
    private void load_center(){
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
        // The list is cleared first so that refreshes and post-upload reloads do not append
        // duplicate rows.
        items.clear();
        View lyttotal = findViewById(R.id.lyt_total);
        lyttotal.setVisibility(View.VISIBLE);
        // These accumulators are declared outside the loop, but each per-center aggregate below
        // has no GROUP BY and returns exactly one row, so each center overwrites them instead of
        // adding to them. allto and the three total_ values do accumulate.
        Integer drom = 0;
        Integer drok = 0;
        Integer dnr = 0;
        Integer cair = 0;
        Integer tarik = 0;
        Integer lunas = 0;
        Integer allto = 0;
        Integer total_all = 0;
        Integer total_masuk = 0;
        Integer total_keluar = 0;
        String boleuploadga = preferences.getString("boleupload","");
        // Selects the officer's centers for the meeting day that have at least one client, with
        // the client count and the day's trx value and withdrawal sums per center. Bind order is
        // nik, md, fDate, kode_cabang for the inner subquery, then kode_cabang, nik, md for the
        // outer WHERE.
        String sqlq = "SELECT a.centerid,a.centername,a.meetingtime,c.dapat,c.keluar ,count(b.clientid) as tot \n" +
                "                FROM center a INNER JOIN client b ON a.branchcode=b.branchcode AND a.centerid=b.centerid \n" +
                "                INNER JOIN (SELECT a.centerid, ifnull(sum(b.value),0) AS dapat, ifnull(sum(b.withdrawal),0) AS keluar \n" +
                "                FROM client a INNER JOIN center aa ON a.centerid=aa.centerid AND aa.officercode = ? \n" +
                "                AND meetingday = ? LEFT JOIN trx b ON a.clientid=b.clientid AND b.tgl = ? \n" +
                "                WHERE a.branchcode = ? GROUP BY a.centerid ORDER BY aa.meetingtime) c ON a.centerid=c.centerid \n" +
                "                WHERE a.branchcode = ? AND officercode = ? AND meetingday = ? GROUP BY a.centerid,a.centerid \n" +
                "                ORDER BY meetingtime";
        Cursor res = database_mdismo.rawQuery(sqlq, new String[]{nik, md, fDate, kode_cabang, kode_cabang, nik, md});
        while (res.moveToNext()) {
            String centerid = res.getString(0);
            String centername = res.getString(1);
            String meetingtime = res.getString(2);
            Integer dapat = res.getInt(3);
            Integer out = res.getInt(4);
            String totc = res.getString(5);
            // Stays empty when the center has no upload_data row for today; if there are several
            // rows, the last one read wins.
            String sts_upload = "";
            Integer top = 0;
            Integer tosim = 0;
            Integer tosimwd = 0;

            Cursor ceku = database_mdismo.rawQuery("select status from upload_data " +
                    "where cabang = ? and center = ?  " +
                    "and tgl = ?", new String[]{kode_cabang, centerid, fDate});
            while (ceku.moveToNext()){
                sts_upload = ceku.getString(0);
            }
            ceku.close();

            // drom sums the droping received by the center (ke), while drok further down sums the
            // droping sent from it (dari) and is negated.
            Cursor dm = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping " +
                    "where tanggal = ? and  ke = ?  " +
                    "and nik = ?", new String[]{fDate, centerid, nik});
            while (dm.moveToNext()){
                drom = dm.getInt(0);
            }
            dm.close();

            // top is today's LOAN instalments; lunas adds repayments as pokok plus nisbah, and
            // tomp is the sum of the two.
            Cursor cekp = database_mdismo.rawQuery("select ifnull(sum(value),0) as total from trx " +
                    "where cabang = ? and center = ?  " +
                    "and tgl = ? and jenis = 'LOAN' ", new String[]{kode_cabang, centerid, fDate});
            while (cekp.moveToNext()){
                top = cekp.getInt(0);
            }
            cekp.close();

            Cursor cekpe = database_mdismo.rawQuery("SELECT ifnull(sum(b.pokok+b.nisbah),0) AS total FROM client a INNER JOIN pelunasan b ON a.clientid=b.clientid WHERE branchcode=? AND centerid=? AND b.tgl=?", new String[]{kode_cabang, centerid, fDate});
            while (cekpe.moveToNext()){
                lunas = cekpe.getInt(0);
            }
            cekpe.close();

            Integer tomp = lunas+top;

            // tosim is the day's savings deposits and tosimwd the savings withdrawals from trx,
            // both excluding LOAN rows.
            Cursor cekdes = database_mdismo.rawQuery("select ifnull(sum(value),0) as total from trx " +
                    "where cabang = ? and center = ? and " +
                    "tgl = ? and jenis != 'LOAN'", new String[]{kode_cabang, centerid, fDate});
            while (cekdes.moveToNext()){
                tosim = cekdes.getInt(0);
            }
            cekdes.close();

            Cursor cekdesw = database_mdismo.rawQuery("select ifnull(sum(withdrawal),0) as total from trx " +
                    "where cabang = ? and center = ? and " +
                    "tgl = ? and jenis != 'LOAN'", new String[]{kode_cabang, centerid, fDate});
            while (cekdesw.moveToNext()){
                tosimwd = cekdesw.getInt(0);
            }
            cekdesw.close();

            Cursor tar = database_mdismo.rawQuery("SELECT ifnull(sum(b.penarikan),0) as total  " +
                    "FROM client a inner join keluar b on a.clientid = b.clientid  " +
                    "WHERE branchcode = ? AND centerid = ? " +
                    " and b.tgl = ?", new String[]{kode_cabang, centerid, fDate});
            while (tar.moveToNext()){
                tarik = tar.getInt(0);
            }
            tar.close();

            // Savings withdrawals and exit payouts combined into one negative figure, so tarik
            // 100,000 and tosimwd 50,000 give -150,000.
            Integer tomsimwdkel = (tarik+tosimwd)*-1;

            Cursor dk = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping " +
                    "where tanggal = ? and  dari = ? and nik = ?", new String[]{fDate, centerid, nik});
            while (dk.moveToNext()){
                drok = dk.getInt(0)*-1;
            }
            dk.close();

            Cursor dnrs = database_mdismo.rawQuery("select ifnull(sum(dnr),0) as dnr from dnr where cab = ? and cen = ? and " +
                    "date(tanggal) = ?", new String[]{kode_cabang, centerid, fDate});
            while (dnrs.moveToNext()){
                dnr = dnrs.getInt(0);
            }
            dnrs.close();

            // Only settled disbursements (cair = 'sudah') are counted, and the sum is negated.
            Cursor car = database_mdismo.rawQuery("select ifnull(sum(loanamount),0) as total from disburse where " +
                    "branchcode = ? and centerid = ? and disbdate = ?" +
                    " and cair = 'sudah'", new String[]{kode_cabang, centerid, fDate});
            while (car.moveToNext()){
                cair = car.getInt(0)*-1;
            }
            car.close();

            // Net total of the center. For example, tomp 500,000 + tosim 200,000 + dnr 50,000 -
            // drok 100,000 - 150,000 withdrawals - 2,000,000 disbursed = -1,500,000, which is then
            // marked red.
            Integer total = drom+tomp+tosim+dnr+drok+tomsimwdkel+cair;
            allto = allto + total;

            // masuk uses dapat, the trx value sum from the main query that covers LOAN and savings
            // rows alike, plus dnr and repayments. The keluar total adds trx withdrawals and exit
            // payouts as positive numbers.
            Integer masuk = dapat+dnr+lunas;

            total_masuk = total_masuk + masuk;
            total_keluar = total_keluar + out+tarik;

            total_all = total_all+total;
            // Font markup text: red for a negative total, blue for zero or positive.
            String tot = "<font color=\"" + (total < 0 ? "red" : "blue" ) + "\">" + getFormatedAmount(total) +"</font>";


            items.add(new ListCenterUpload(centerid, centername, tot, sts_upload, totc, drom, tomp, tosim, dnr, drok, tomsimwdkel, cair, total, boleuploadga));

        }
        res.close();
        TextView tv_tom = (TextView) findViewById(R.id.pemasukan_total);
        TextView tv_tok = (TextView) findViewById(R.id.pengeluaran_total);
        TextView tv_tot = (TextView) findViewById(R.id.total_maskel);
        tv_tom.setText(getFormatedAmount(total_masuk));
        tv_tok.setText(getFormatedAmount(total_keluar));
        // The three summary figures cover all listed centers, and allto is the overall net total.
        tv_tot.setText(getFormatedAmount(allto));

        // A new adapter is created on every load, so the listeners below are registered again each
        // time.
        AdapterListCenterUpload mAdapter2 = new AdapterListCenterUpload(this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        // The first listener shows a notice dialog and takes no other action.
        mAdapter2.setOnItemClickListener(new AdapterListCenterUpload.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                CustomDialog dialog = new CustomDialog(upload.this,"Mohon Maaf","Menu ini bukan untuk versi Training");
                dialog.show();
            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {

            }
        });

        // Re-upload asks for confirmation first. Yakin runs upload_trx on the main thread and
        // rethrows its checked exceptions as unchecked ones. Batal closes the shared database,
        // which is why later callbacks check isOpen.
        mAdapter2.setOnItemClickListener2(new AdapterListCenterUpload.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                AlertDialog.Builder builder = new AlertDialog.Builder((upload.this));
                builder.setTitle("Halo "+nama);
                builder.setMessage("Yakin ingin mengupload ulang center "+ obj.nomor_center+" ?");
                builder.setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            upload_trx(obj.nomor_center);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        database_mdismo.close();
                    }
                });
                builder.show();
            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {

            }
        });

        // Shows the breakdown stored in the item at the last load, without running any query.
        mAdapter2.setOnItemClickListener3(new AdapterListCenterUpload.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                dialog_report(obj.nomor_center, obj.drom, obj.tomp, obj.tosim, obj.dnr, obj.drok, obj.tomsimwdkel, obj.cair,obj.total_all);
            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {

            }
        });

        // Any PDF failure is logged and shown in a toast with its message.
        mAdapter2.setOnItemClickListener4(new AdapterListCenterUpload.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                try {
                    runQueryAndCreatePdf(obj.nomor_center,kode_cabang);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("gagal",e.getMessage());
                    Toast.makeText(upload.this, "Gagal Buat PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {

            }
        });

        // Opens the center screen with the center number, branch and client count as extras; the
        // long-click listener further down does the same.
        mAdapter2.setOnItemClickListener5(new AdapterListCenterUpload.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                Intent btc = new Intent(upload.this, center.class);
                btc.putExtra("center_agt",obj.nomor_center);
                btc.putExtra("cabang_agt", kode_cabang);
                btc.putExtra("totc", obj.totc);
                startActivity(btc);
            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {

            }
        });

        mAdapter2.setOnLongClickListener2(new AdapterListCenterUpload.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {


            }

            @Override
            public void onLongItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException {
                Intent btc = new Intent(upload.this, center.class);
                btc.putExtra("center_agt",obj.nomor_center);
                btc.putExtra("cabang_agt", kode_cabang);
                btc.putExtra("totc", obj.totc);
                startActivity(btc);
            }

        });
    }

    /**
     * Fills the report dialog from precomputed figures. The cicilan argument receives the item's
     * tomp (instalments plus repayments), and sim_kel receives the negative withdrawal figure.
     */
    private void dialog_report(String centerid, Integer drom, Integer cicilan, Integer sim_masuk, Integer dnr, Integer drok, Integer sim_kel, Integer cair, Integer total) {


        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report_center);
        dialog.setCancelable(true);
        // The layout params are copied from the dialog window and widened to full width, then
        // applied only after show(), once the window is displayed.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView nama_center = (TextView) dialog.findViewById(R.id.nama_center);
        TextView dropm =  (TextView) dialog.findViewById(R.id.dropm);
        TextView baci =  (TextView) dialog.findViewById(R.id.baci);
        TextView sim_masuk_tv =  (TextView) dialog.findViewById(R.id.sim_masuk);
        TextView dnr_tv =  (TextView) dialog.findViewById(R.id.dnr);
        TextView penarikan_simpanan =  (TextView) dialog.findViewById(R.id.penarikan_simpanan);
        TextView pencairan =  (TextView) dialog.findViewById(R.id.pencairan);
        TextView total_tv =  (TextView) dialog.findViewById(R.id.total);
        TextView dropk =  (TextView) dialog.findViewById(R.id.dropk);

        nama_center.setText("Center: "+centerid);
        dropm.setText(getFormatedAmount(drom));
        baci.setText(getFormatedAmount(cicilan));
        sim_masuk_tv.setText(getFormatedAmount(sim_masuk));
        dnr_tv.setText(getFormatedAmount(dnr));
        dropk.setText(getFormatedAmount(drok));
        penarikan_simpanan.setText(getFormatedAmount(sim_kel));
        pencairan.setText(getFormatedAmount(cair));
        total_tv.setText(getFormatedAmount(total));

        (dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button and the oke button both only dismiss the dialog.
                dialog.dismiss();
            }
        });

        (dialog.findViewById(R.id.oke)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Counts the distinct centers in the officer's branch and meeting day that have at least one
     * client. It assigns the shared field and then closes that database, so database_mdismo stays
     * closed until the next openOrCreateDatabase.
     */
    private Integer total_center() {
        SQLiteDatabase database = database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
        // Would stay null only if the cursor had no row, which a COUNT without GROUP BY never
        // produces.
        Integer total = null;
        Cursor res = database.rawQuery("SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center a\n" +
                "        INNER JOIN client b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?\n" +
                "        AND a.officercode = ?\n" +
                "        AND a.meetingday = ?" , new String[]{kode_cabang, nik, md});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database.close();
        return total;
    }

    /**
     * Counts client rows joined to the officer's centers on centerid alone; like total_center, it
     * leaves the shared handle closed.
     */
    private Integer total_agt() {
        SQLiteDatabase database = database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
        Integer total = null;
        Cursor res = database.rawQuery("select count(b.branchcode) as total from center a inner join client b on a.centerid = b.centerid " +
                " where a.branchcode = ? and a.officercode = ? and a.meetingday = ?" , new String[]{kode_cabang, nik, md});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database.close();
        return total;
    }

    /**
     * Green snackbar with a done icon. The default background is made transparent with no padding,
     * and the inflated custom layout is inserted as the snackbar layout's first child.
     */
    private void snackBarIconSuccess(String text) {
        final Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

        // Custom Snackbar Layout
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        TextView message = (TextView) custom_view.findViewById(R.id.message);
        message.setText(text);

        ImageView icon = (ImageView) custom_view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_done);

        ((View) custom_view.findViewById(R.id.parent_view)).setBackgroundColor(getResources().getColor(R.color.green_500));
        snackBarView.addView(custom_view, 0);
        snackbar.show();

    }

    /**
     * Red counterpart of snackBarIconSuccess with a cancel icon; failures from the Firebase and
     * Storage callbacks are reported through it.
     */
    private void snackBarIconError(String text) {
        final Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

        // Custom Snackbar Layout
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        TextView message = (TextView) custom_view.findViewById(R.id.message);
        message.setText(text);

        ImageView icon = (ImageView) custom_view.findViewById(R.id.icon);
        icon.setImageResource(com.pchmn.materialchips.R.drawable.ic_cancel_white_24dp);

        ((View) custom_view.findViewById(R.id.parent_view)).setBackgroundColor(getResources().getColor(R.color.red_500));
        snackBarView.addView(custom_view, 0);
        snackbar.show();

    }

    /**
     * super.onBackPressed is not called, so the back button opens MainActivity on top instead of
     * finishing this screen.
     */
    @Override
    public void onBackPressed() {
        Intent btc = new Intent(upload.this, MainActivity.class);
        startActivity(btc);
    }
}
