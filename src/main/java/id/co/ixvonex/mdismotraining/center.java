/*
 * Shows one center's members for the current sync date, together with a Mapbox map that follows
 * the device. It reads the field staff profile from shared preferences and then builds a
 * per-member list and center totals from the local SQLite database in load_agt, which runs only
 * when the stored sync date equals today. Tapping a row either opens the member detail screen or
 * offers to cancel that member's exit. A long press records attendance, after which the activity
 * restarts itself so the list reloads. Fused location updates store each real fix, and on a mock
 * fix they show a dialog whose OK button closes the screen.
 */
package id.co.ixvonex.mdismotraining;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import id.co.ixvonex.mdismotraining.model.BackgroundTask;
import id.co.ixvonex.mdismotraining.model.ListAgt;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Registered as the Mapbox map callback through getMapAsync and as the PermissionsListener that
 * PermissionsManager reports back to when enableLocationComponent asks for location access.
 */
public class center extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {
    NestedScrollView nested_scroll_view;
    TextView nama_staff, nik_staff, cab_staff, datagt,totc;
    String DB_NAME = "md.db";
    /**
     * Static, so every instance of this activity shares these values, and each onCreate overwrites
     * them from the launching intent and from preferences. poto_profil reads nik through this.nik,
     * which resolves to the same static field.
     */
    public static String nik,nama,md,kode_cabang,cabang,tot_c,center_agt,cabang_agt,kode;
    List<ListAgt> items;
    private AdapterListAgt mAdapter2;
    AsyncTask<Void, Void, Void> mTask2;
    SimpleDateFormat df;
    private SharedPreferences preferences;
    Date cDate;
    /**
     * fDate holds the stored tgl_sinkron value, and every load_agt query and attendance update
     * filters on it. nowDate is today's date formatted as yyyy-MM-dd.
     */
    String fDate,nowDate;
    /**
     * A single connection field reused by several methods. Each one opens the database, assigns it
     * here and closes it again, so a method must not expect a connection left open by another.
     */
    SQLiteDatabase database_mdismo;
    private View parent_view;
    Integer versionCode;
    Bitmap bitm;
    private Intent detil;
    /**
     * REQUEST_CODE and REQUEST_LOCATION_PERMISSION are both 1, so onRequestPermissionsResult
     * cannot tell the verifyPermission request apart from the checkLocationPermission request.
     */
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    private RecyclerView recyclerViewAgt;
    private static final int LOADING_DURATION = 1000;
    private PermissionsManager permissionsManager;
    private MapboxMap mapboxMap;
    private MapView mapView;
    /**
     * These start empty and are overwritten with the decimal text of every non-mock fix that
     * handleLocation receives.
     */
    String latitude_ = "";
    String longitude_ = "";
    /**
     * Points at the positive button of whichever attendance dialog was created last. Both dialogs'
     * choice listeners enable it once an option is picked.
     */
    Button buttonPositiveInvolvement;
    LocationRequest locationRequest;
    private FusedLocationProviderClient mFusedLocation;
    /**
     * Stays null until location permission is available. Both requestLocationUpdates and
     * onRequestPermissionsResult use its null state to decide whether updates can start or still
     * need to be set up.
     */
    private LocationCallback mLocationCallback;
    private CustomDialog dialog;
    /**
     * Kept so that a stream of mock fixes, one every two seconds, reuses the open dialog instead
     * of stacking a new one each time.
     */
    private CustomDialog_finish mockDialog;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox must be initialised with the access token before setContentView inflates the
        // MapView in the layout.
        Mapbox.getInstance(this, getString(R.string.access_token));
        setContentView(R.layout.activity_center);
        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);

        detil = getIntent();
        // The launching intent must carry the cabang_agt, center_agt and totc extras. simpan_hadir
        // and batal_keluar pass all three again when they restart this screen.
        Bundle detil_intent = detil.getExtras();
        cabang_agt = detil_intent.getString("cabang_agt" );
        center_agt = detil_intent.getString("center_agt" );
        tot_c =  detil_intent.getString("totc");

        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs every activity lifecycle event forwarded to it. onCreate is forwarded
        // here, and the remaining events are forwarded in the lifecycle overrides below.
        mapView.onCreate(savedInstanceState);
        try {
            // If the native map library fails to load, the error is swallowed. onMapReady then
            // never runs, mapboxMap stays null, and the device button handler returns early.
            mapView.getMapAsync(this);
        } catch (UnsatisfiedLinkError e) {
        }

        parent_view = findViewById(android.R.id.content);
        recyclerViewAgt = (RecyclerView) findViewById(R.id.recyclerViewAgt);
        recyclerViewAgt.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAgt.setHasFixedSize(true);
        // A new list is made for each instance, so a screen restarted by simpan_hadir or
        // batal_keluar fills its rows from scratch in load_agt.
        items = new ArrayList<ListAgt>();

        nik = preferences.getString("nik_staff_lapang","");
        nama = preferences.getString("nama_staff_lapang","");
        md = preferences.getString("md","");
        kode_cabang = preferences.getString("cab_staff_lapang","");
        cabang = preferences.getString("kode_cab_staff_lapang","");
        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama);
        datagt = (TextView) findViewById(R.id.datagt);
        // The datagt view shows the member count passed in as totc, followed by " Orang", while
        // the totc view shows the center id.
        datagt.setText(tot_c+" Orang");
        totc = (TextView) findViewById(R.id.totc);
        totc.setText(center_agt);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nik);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        cab_staff.setText(kode_cabang+" - "+cabang);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

        cDate = new Date();

        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        // The equality test below matches only when tgl_sinkron was stored in this same yyyy-MM-dd
        // form; an empty or differently formatted value never matches.
        nowDate = dates.format(cDate);
        fDate    = preferences.getString("tgl_sinkron", "");

        // Must run after nik is read from preferences, because the nik is used when building the
        // image path.
        poto_profil();
        NestedScrollView view = (NestedScrollView) findViewById(R.id.nested_content);
        final Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);

        getSupportActionBar().setTitle("Data Anggota Center");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        // -- Alter Tabel
        if(existsColumnInTable("geser", "phone")) {
            // do nothing
        }else{
            // Adds the phone column that load_agt writes into the geser table. existsColumnInTable
            // closes its own connection, so the database is reopened here, and this step has to
            // come before load_agt runs.
            database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            database_mdismo.execSQL("ALTER TABLE geser ADD COLUMN phone TEXT DEFAULT NULL");
            database_mdismo.close();
        }

        BackgroundTask backgroundTask = new BackgroundTask();


        // Member data is loaded only when the last sync happened today. Otherwise MainActivity is
        // started; this activity is not finished, so it stays behind with an empty list.
        if(fDate.equals(nowDate) ){

                // load_agt does all its database work first and then pushes its view updates
                // through runOnUiThread, so it can run away from the main thread.
                backgroundTask.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        load_agt();
                    }
                });

        }else{
            Intent center = new Intent(center.this, MainActivity.class);
            startActivity(center);
        }
        nested_scroll_view = (NestedScrollView) findViewById(R.id.nested_content);

        final ImageButton bt_toggle_items = (ImageButton) findViewById(R.id.bt_toggle_items);
        final ImageButton bt_toggle_items_map = (ImageButton) findViewById(R.id.bt_toggle_items_map);
        final View lyt_expand_items = findViewById(R.id.rinci);
        final View lyt_expand_items_map = findViewById(R.id.rinci_map);
        final View hedmap = findViewById(R.id.headeragtmap);
        final View hedagt = findViewById(R.id.headeragt);

        // The header and its arrow button toggle the same section. The arrow's rotation is the
        // only record of whether the section is open.
        hedmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(bt_toggle_items_map, lyt_expand_items_map);
            }
        });


        hedagt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(bt_toggle_items, lyt_expand_items);
            }
        });
        // expand items
        bt_toggle_items.setOnClickListener(v -> {
            toggleSection(v, lyt_expand_items);
        });

        bt_toggle_items_map.setOnClickListener(v -> {
            toggleSection(v, lyt_expand_items_map);
        });

        mTask2 = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                map();
                buildLocationRequest();
                return null;
            }

        };

        findViewById(R.id.device_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mapboxMap is set only in onMapReady, so a tap before the map is ready does
                // nothing.
                if (mapboxMap == null) {
                    return;
                }
                // Uses the Mapbox location component's own last fix, not latitude_ and longitude_
                // from the fused client. If there is no fix yet, the camera stays where it is.
                Location lastLocation = mapboxMap.getLocationComponent().getLastKnownLocation();
                if (lastLocation != null) {
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
                            .zoom(16d)
                            .bearing(0)
                            .tilt(0).build();
                    // Flies north-up and flat to zoom 16 over 7000 ms.
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 7000);
                }
            }
        });

        // Inisialisasi FusedLocationProviderClient
        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // When permission is missing, checkLocationPermission asks for it and returns false. The
        // callback and the updates are then started from onRequestPermissionsResult once the user
        // grants access.
        if (checkLocationPermission()) {
            initializeLocationCallback();
            requestLocationUpdates();
        }
    }

    /**
     * Returns true if either fine or coarse location is granted. Only when neither is granted does
     * it request both and return false; the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return false;
        }
        return true;
    }

    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Skips results that carry no location, so handleLocation always receives a
                // non-null fix.
                if (locationResult == null || locationResult.getLastLocation() == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();
                Log.e("LocationOke", "ada");
                handleLocation(location); // Panggil fungsi untuk menangani lokasi
            }
        };
    }

    private void requestLocationUpdates() {
        // Builds a local high-accuracy request at a 2000 ms interval. It is separate from the
        // locationRequest field that buildLocationRequest fills.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2000); // Interval pembaruan lokasi (dalam milidetik)
        // Before permission has been granted the callback does not exist yet. The call from
        // onResume then does nothing, and updates start later from onRequestPermissionsResult.
        if (mLocationCallback == null) {
            return;
        }
        // Callbacks are delivered on the main looper, so handleLocation runs on the UI thread and
        // can show a dialog directly.
        mFusedLocation.requestLocationUpdates(locationRequest, mLocationCallback, getMainLooper());
    }

    private void handleLocation(Location location) {
        // Each real fix overwrites the stored coordinates, while each mock fix leads to the
        // blocking dialog instead.
        boolean isMockLocation = location.isFromMockProvider();
        if (!isMockLocation) {
            double Lat = location.getLatitude();
            double Long = location.getLongitude();
            latitude_ = String.valueOf(Lat);
            longitude_ = String.valueOf(Long);

        } else {
            // While a mock dialog is already showing, further mock fixes return early, so at most
            // one such dialog is open at a time.
            if (mockDialog != null && mockDialog.isShowing()) {
                return;
            }
            mockDialog = new CustomDialog_finish(
                    this,
                    "Hmmm",
                    "Sepertinya anda memakai fakegps",
                    new CustomDialog_finish.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            // Tapping OK closes this screen. onPause then removes the location
                            // callback.
                            finish(); // Tutup activity setelah tombol OK di-tap
                        }
                    }
            );

            mockDialog.show();
        }
    }


    /**
     * Reports whether a table has the named column by reading the column names of an empty result.
     * It opens and then closes the shared connection itself.
     */
    private boolean existsColumnInTable(String inTable, String columnToCheck) {
        Cursor cursor = null;
        database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        try {
            String TABLE_NAME = inTable;
            // LIMIT 0 returns no rows, but the cursor still knows the table's column names.
            cursor = database_mdismo.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT 0", null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(columnToCheck);
                // getColumnIndex returns -1 for a name the result does not have.
                if (columnIndex != -1) {
                    return true; // Column exists
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on both the true and the false path, so the connection is closed before the
            // result reaches the caller.
            database_mdismo.close();
        }
        return false;
    }


    /**
     * Expands or collapses the section depending on which way toggleArrow turned the arrow.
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
     * Uses the view's rotation as the open or closed state. At 0 it turns to 180 and returns true.
     * At any other angle, including partway through a 200 ms turn such as 90, it turns back to 0
     * and returns false.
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
     * Every menu item, including the home-up arrow enabled in onCreate, opens btc. This activity
     * is not finished.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent btc = new Intent(center.this, btc.class);
        startActivity(btc);
        return super.onOptionsItemSelected(item);
    }


    private void poto_profil(){
        // Replaces every "/" in the nik with "-", so a nik containing slashes gives a dashed
        // string.
        String niks = this.nik.replace("/","-");
        String url = "https://www.microfinance.example/apphris/muka/"+niks+".jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir returns the app-private directory, creating it if it does not exist yet.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"profil_staff_lapang.jpg");
        // Shows the cached staff photo when the file exists; otherwise it shows the packaged logo
        // drawable through an android.resource URI.
        if(mypath.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView imgLogos = (ImageView) findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);
        }else{
            Uri pathds = Uri.parse("android.resource://"+getPackageName()+"/drawable/logo");
            ImageView imgLogo = (ImageView) findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }
    }


    /**
     * Uses US grouping with no decimals. For example, 1500000 gives "1,500,000" and -25000 gives
     * "-25,000".
     */
    private String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    private void gagal_kode(String ket){

        // The single OKE button has no listener, so tapping it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setNegativeButton("OKE", null);
        builder.show();
    }

     public void clickAction(View view) {
        // Only the logob view is handled, and it opens MainActivity. Any other view id falls
        // through and nothing happens.
        switch(view.getId()) {
            case R.id.logob :
                Intent btc = new Intent(center.this, MainActivity.class);
                startActivity(btc);
                break;

        }
    }

    /**
     * Makes a one-time check of the fused client's last known location. A mock fix brings up a
     * fake-GPS message, and a missing fix asks the user to turn on GPS.
     */
    public void map(){
        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Because the listener is tied to this activity, it is dropped when the activity stops,
        // and it runs on the main thread, where showing a dialog works.
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(Location location) {
                // A null result means the provider has no last known fix, for example when
                // location is turned off.
                if (location != null) {
                    boolean isMockLocation = location.isFromMockProvider();
                    if (!isMockLocation) {
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();
                    } else {
                        buildLocationRequest();
                        dialog = new CustomDialog(center.this, "Maaf", "Anda menggunakan fake gps");
                        dialog.show();
                        }
                }
                else {
                            buildLocationRequest();
                            dialog = new CustomDialog(center.this, "Maaf", "Tolong Aktifkan gps anda");
                            dialog.show();
                    }
                }
            });
        }


    /**
     * Builds one list row per member of the current center from the sync date's records and adds
     * up the center totals. It then hands everything to the UI thread, which also closes the
     * connection opened here.
     */
    private void load_agt(){
        database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // The left join keeps members without a renteng record, whose ket then becomes ''. GROUP
        // BY clientid collapses duplicate renteng rows into one row per member, and ORDER BY
        // groupid keeps members of the same group together.
        String quer= "SELECT a.groupid,a.clientid,a.clientname, date(a.joindate) as joindate, noid as ktp, phone, par, suami_meninggal, meninggal, ifnull(b.ket,'') as ket FROM client a  left join renteng b on a.clientid = b.clientid WHERE a.branchcode=? AND a.centerid=? GROUP BY a.clientid ORDER BY a.groupid";
        // cabang_agt and center_agt come from the launching intent and are bound as parameters.
        Cursor res = database_mdismo.rawQuery(quer,new String[]{String.valueOf(cabang_agt), String.valueOf(center_agt)});
        final StringBuffer buffer = new StringBuffer();
        String alasankeluar = "";

        Integer nop = 1;
        // Empties geser before refilling it, so afterwards it holds only this center's current
        // members, numbered 1 to n in list order.
        String gese = "delete from geser";
        database_mdismo.execSQL(gese);
        // These center-wide sums cover every member row, including members who have left.
        Integer totcair = 0;
        Integer totdnr = 0;
        Integer totcicilan = 0;
        Integer totwajib = 0;
        Integer totsukarela = 0;
        Integer totpensiun = 0;
        Integer tothariraya = 0;
        Integer totsipadan = 0;
        Integer totkhusus = 0;
        Integer totqurban = 0;
        Integer total_all = 0;

        while(res.moveToNext()){
            // Reset for each member, so a member with no matching records shows zero amounts and
            // empty account numbers.
            Integer cicilan = 0;
            Integer wajib = 0;
            Integer sukarela = 0;
            Integer pensiun = 0;
            Integer hariraya = 0;
            Integer khusus = 0;
            Integer qurban = 0;
            Integer sipadan = 0;
            Integer disbursey = 0;
            Integer disburseno = 0;
            Integer disburse;
            Integer dnr = 0;
            Integer noc = 0;
            Integer total;
            Integer tot = 0;
            Integer totkel = 0;
            Integer tottr;
            Integer udahtrx = 0;
            String nowajib = "";
            String nosukarela = "";
            String nopensiun = "";
            String nohariraya = "";
            String nokhusus = "";
            String noqurban = "";
            String nosipadan = "";
            String absen = "";
            String alasan = "";

            String groupid = res.getString(0);
            String clientid = res.getString(1);
            String clientname = res.getString(2);
            String joindate = res.getString(3);
            String ktp = res.getString(4);
            String phone = res.getString(5);
            String par = res.getString(6);
            String suami_meninggal = res.getString(7);
            String meninggal = res.getString(8);
            String ket = res.getString(9);

            // Sums the member's LOAN transactions on the sync date for this branch and center.
            // ifnull turns "no rows" into 0.
            String sqlcic= "select ifnull(sum(value),0) as value from trx where tgl = ? and cabang = ? and center = ? and clientid = ? and jenis = 'LOAN'";
            Cursor cic = database_mdismo.rawQuery(sqlcic,new String[]{String.valueOf(fDate), String.valueOf(cabang_agt), String.valueOf(center_agt), String.valueOf(clientid)});
            while(cic.moveToNext()){
                cicilan = cic.getInt(0);
            }
            cic.close();

            // This is the first of seven pairs, one per savings product id: the account number
            // from dailysaving, then the net amount from trx for the matching jenis. Each while
            // loop keeps the last row it reads, and a value stays "" or 0 when nothing matches.
            Cursor nowa = database_mdismo.rawQuery("SELECT accountno FROM dailysaving  where date(tanggal) = '"+fDate+"' and clientid = '"+clientid+"' and productid = '002.0001'",null);
            while(nowa.moveToNext()){
                nowajib = nowa.getString(0);
            }
            nowa.close();

            // The net amount is deposit minus withdrawal. For example, a value of 10,000 with a
            // withdrawal of 3,000 gives 7,000, and a withdrawal alone of 3,000 gives -3,000.
            Cursor niwa = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '"+fDate+"' and clientid = '"+clientid+"' and jenis = 'WAJIB'",null);
            while(niwa.moveToNext()){
                wajib = niwa.getInt(0);
            }
            niwa.close();

            Cursor nosu = database_mdismo.rawQuery("SELECT accountno FROM dailysaving where date(tanggal) = '"+fDate+"' and clientid = '"+clientid+"' and productid = '002.0003'",null);
            while(nosu.moveToNext()){
                nosukarela = nosu.getString(0);
            }
            nosu.close();

            Cursor nisu = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '"+fDate+"' and clientid = '"+clientid+"' and jenis = 'SUKARELA'",null);
            while(nisu.moveToNext()){
                sukarela = nisu.getInt(0);
            }
            nisu.close();

            Cursor nopen = database_mdismo.rawQuery("SELECT accountno FROM dailysaving where date(tanggal) = '"+fDate+"' and clientid = '"+clientid+"' and productid = '002.0004'",null);
            while(nopen.moveToNext()){
                nopensiun = nopen.getString(0);
            }
            nopen.close();

            Cursor nipe = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '"+fDate+"' and clientid = '"+clientid+"' and jenis = 'PENSIUN'",null);
            while(nipe.moveToNext()){
                pensiun = nipe.getInt(0);
            }
            nipe.close();

            Cursor nohar = database_mdismo.rawQuery("SELECT accountno FROM dailysaving where date(tanggal) = '"+fDate+"' and clientid = '"+clientid+"' and productid = '002.0007'",null);
            while(nohar.moveToNext()){
                nohariraya = nohar.getString(0);
            }
            nohar.close();

            Cursor nihar = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '"+fDate+"' and clientid = '"+clientid+"' and jenis = 'HARIRAYA'",null);
            while(nihar.moveToNext()){
                hariraya = nihar.getInt(0);
            }
            nihar.close();

            Cursor nokhu = database_mdismo.rawQuery("SELECT accountno FROM dailysaving where date(tanggal) = '"+fDate+"' and clientid = '"+clientid+"' and productid = '002.0008'",null);
            while(nokhu.moveToNext()){
                nokhusus = nokhu.getString(0);
            }
            nokhu.close();

            Cursor nikhu = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '"+fDate+"' and clientid = '"+clientid+"' and jenis = 'KHUSUS'",null);
            while(nikhu.moveToNext()){
                khusus = nikhu.getInt(0);
            }
            nikhu.close();

            Cursor noqur = database_mdismo.rawQuery("SELECT accountno FROM dailysaving where date(tanggal) = '"+fDate+"' and clientid = '"+clientid+"' and productid = '002.0009'",null);
            while(noqur.moveToNext()){
                noqurban = noqur.getString(0);
            }
            noqur.close();

            Cursor niqur = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '"+fDate+"' and clientid = '"+clientid+"' and jenis = 'QURBAN'",null);
            while(niqur.moveToNext()){
                qurban = niqur.getInt(0);
            }
            niqur.close();

            Cursor nosip = database_mdismo.rawQuery("SELECT accountno FROM dailysaving where date(tanggal) = '"+fDate+"' and clientid = '"+clientid+"' and productid = '002.0010'",null);
            while(nosip.moveToNext()){
                nosipadan = nosip.getString(0);
            }
            nosip.close();

            Cursor nisip = database_mdismo.rawQuery("SELECT ( IFNULL( value, 0 ) - IFNULL( withdrawal, 0 ) ) AS wajib from trx where tgl = '"+fDate+"' and clientid = '"+clientid+"' and jenis = 'SIPADAN'",null);
            while(nisip.moveToNext()){
                sipadan = nisip.getInt(0);
            }
            nisip.close();

            // Adds up loans disbursed on the sync date whose cair status is 'sudah'.
            Cursor nidisca = database_mdismo.rawQuery("select ifnull(sum(loanamount),0) as loanamount from disburse where disbdate = '"+fDate+"' and clientid = '"+clientid+"' and cair = 'sudah'",null);
            while(nidisca.moveToNext()){
                disbursey = nidisca.getInt(0);
            }
            nidisca.close();

            // Adds up loans due on the sync date whose cair status is 'no' or 'batal'.
            Cursor nidisgaca = database_mdismo.rawQuery("select ifnull(sum(loanamount),0) as loanamount from disburse where disbdate = '"+fDate+"' and clientid = '"+clientid+"' and cair in ( 'no', 'batal' )",null);
            while(nidisgaca.moveToNext()){
                disburseno = nidisgaca.getInt(0);
            }
            nidisgaca.close();

            Cursor nidnr = database_mdismo.rawQuery("SELECT ifnull(sum(dnr),0) as dnr from dnr where date(tanggal) = '"+fDate+"' and clientid = '"+clientid+"'",null);
            while(nidnr.moveToNext()){
                dnr = nidnr.getInt(0);
            }
            nidnr.close();

            // Any undisbursed amount takes priority and shows as positive. Otherwise the disbursed
            // amount shows as negative. For example, 0 undisbursed and 2,000,000 disbursed gives
            // -2,000,000 in red; 500,000 undisbursed gives 500,000 whatever was disbursed.
            if(disburseno> 0){
                disburse = disburseno;
            }else{
                disburse = disbursey * -1;
            }

            final StringBuffer buf = new StringBuffer();
            // Counts the member's LOAN rows for the day in noc. separated[0] is the account number
            // up to its first "-", or the whole number if it has no dash.
            Cursor ric = database_mdismo.rawQuery("select accountno, value from trx where tgl = '"+fDate+"' and clientid = '"+clientid+"' and jenis = 'LOAN'",null);
            while(ric.moveToNext()){
                String acc = ric.getString(0);
                String val = ric.getString(1);
                String[] separated = acc.split("-");

                String namc = separated[0];
                String ff = namc+" - "+val +"\n";
                buffer.append(ff);
                noc =noc +1;
            }
            ric.close();

            if (noc > 1){
                String temp =buf.toString();
            }

            // Any keluar row for this member on the sync date marks the member as exited. The
            // count later becomes totkel and then ListAgt's kel.
            Cursor kel = database_mdismo.rawQuery("select count(idkeluar) as idkeluar from keluar where  tgl = '"+fDate+"' and clientid = '"+clientid+"'",null);
            while(kel.moveToNext()){
                tot = kel.getInt(0);
            }
            kel.close();

            // The absen table stores the client id in its nik column. The last matching row wins,
            // and both values stay "" when there is none.
            Cursor had = database_mdismo.rawQuery("select absen, ifnull(alasan, '') from absen where tanggal = '"+fDate+"' and nik = '"+clientid+"'",null);
            while(had.moveToNext()){
                absen = had.getString(0);
                alasan = had.getString(1);
            }
            had.close();

            String cekalasan;

            // For an exited member, each savings amount is replaced by its withdrawal from keluar
            // as a negative number. Products with no keluar row keep the net trx value found
            // above.
            if ( tot > 0 ){

                totkel = tot;


                // For example, a recorded penarikan of 150,000 on the wajib account makes wajib
                // -150,000.
                Cursor kelwa = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where accountno = '"+nowajib+"' and tgl = '"+fDate+"'",null);
                while(kelwa.moveToNext()){
                    wajib = kelwa.getInt(0) * -1;
                }
                kelwa.close();

                Cursor kelsu = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where accountno = '"+nosukarela+"' and tgl = '"+fDate+"'",null);
                while(kelsu.moveToNext()){
                    sukarela = kelsu.getInt(0) * -1;
                }
                kelsu.close();

                Cursor kelpen = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where accountno = '"+nopensiun+"' and tgl = '"+fDate+"'",null);
                while(kelpen.moveToNext()){
                    pensiun = kelpen.getInt(0) * -1;
                }
                kelpen.close();

                Cursor kelray = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where accountno = '"+nohariraya+"' and tgl = '"+fDate+"'",null);
                while(kelray.moveToNext()){
                    hariraya = kelray.getInt(0) * -1;
                }
                kelray.close();

                Cursor kelkhu = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where accountno = '"+nokhusus+"' and tgl = '"+fDate+"'",null);
                while(kelkhu.moveToNext()){
                    khusus = kelkhu.getInt(0) * -1;
                }
                kelkhu.close();

                Cursor kelqur = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where accountno = '"+noqurban+"' and tgl = '"+fDate+"'",null);
                while(kelqur.moveToNext()){
                    qurban = kelqur.getInt(0) * -1;
                }
                kelqur.close();

                Cursor keldan = database_mdismo.rawQuery("select ifnull(penarikan,0) as penarikan from keluar where accountno = '"+nosipadan+"' and tgl = '"+fDate+"'",null);
                while(keldan.moveToNext()){
                    sipadan = keldan.getInt(0) * -1;
                }
                keldan.close();


                // Reads the member's exit-reason flags. ifnull makes a missing value count as 0,
                // meaning the reason is not set.
                cekalasan= "SELECT ifnull(PinjamanLembagaLain,0) AS PinjamanLembagaLain,ifnull(Sakit,0) AS Sakit,ifnull(TidakAdaIjinSuami,0) AS TidakAdaIjinSuami,  ifnull(PindahRumah,0) AS PindahRumah,ifnull(Bankrut,0) AS Bankrut,ifnull(Rugi,0) AS Rugi,ifnull(PinjamanLebihBesar,0) AS PinjamanLebihBesar,  ifnull(TidakSenangProduk,0) AS TidakSenangProduk,ifnull(TidakSenangPelayanan,0) AS TidakSenangPelayanan,ifnull(TidakSenangPeraturan,0) AS TidakSenangPeraturan,  ifnull(MintaKeluar,0) AS MintaKeluar,ifnull(Bubar,0) AS Bubar,ifnull(KonflikAnggota,0) AS KonflikAnggota,ifnull(KonflikKetua,0) AS KonflikKetua,  ifnull(TidakNyaman,0) AS TidakNyaman,ifnull(TidakHadir,0) AS TidakHadir,ifnull(TidakButuhPinjaman,0) AS TidakButuhPinjaman,ifnull(ButuhUang,0) AS ButuhUang,  ifnull(MasalahKehadiran,0) AS MasalahKehadiran,ifnull(MasalahAngsuran,0) AS MasalahAngsuran,ifnull(PindahAlamat,0) AS PindahAlamat, ifnull(KerjaKeluarNegeri,0) AS KerjaKeluarNegeri,ifnull(MeninggalDunia,0) AS MeninggalDunia FROM auto_alasan_keluar WHERE clientid='"+clientid+"'";
                Cursor cekal = database_mdismo.rawQuery(cekalasan,null);

                while(cekal.moveToNext()){
                    Integer PinjamanLembagaLain;
                    Integer Sakit;
                    Integer TidakAdaIjinSuami;
                    Integer PindahRumah;
                    Integer Bankrut;
                    Integer Rugi;
                    Integer PinjamanLebihBesar;
                    Integer TidakSenangProduk;
                    Integer TidakSenangPelayanan;
                    Integer TidakSenangPeraturan;
                    Integer MintaKeluar;
                    Integer Bubar;
                    Integer KonflikAnggota;
                    Integer KonflikKetua;
                    Integer TidakNyaman;
                    Integer TidakHadir;
                    Integer TidakButuhPinjaman;
                    Integer ButuhUang;
                    Integer MasalahKehadiran;
                    Integer MasalahAngsuran;
                    Integer PindahAlamat;
                    Integer KerjaKeluarNegeri;
                    Integer MeninggalDunia;

                    PinjamanLembagaLain = cekal.getInt(0);
                    Sakit= cekal.getInt(1);
                    TidakAdaIjinSuami= cekal.getInt(2);
                    PindahRumah= cekal.getInt(3);
                    Bankrut= cekal.getInt(4);
                    Rugi= cekal.getInt(5);
                    PinjamanLebihBesar= cekal.getInt(6);
                    TidakSenangProduk= cekal.getInt(7);
                    TidakSenangPelayanan= cekal.getInt(8);
                    TidakSenangPeraturan= cekal.getInt(9);
                    MintaKeluar= cekal.getInt(10);
                    Bubar= cekal.getInt(11);
                    KonflikAnggota= cekal.getInt(12);
                    KonflikKetua= cekal.getInt(13);
                    TidakNyaman= cekal.getInt(14);
                    TidakHadir= cekal.getInt(15);
                    TidakButuhPinjaman= cekal.getInt(16);
                    ButuhUang= cekal.getInt(17);
                    MasalahKehadiran= cekal.getInt(18);
                    MasalahAngsuran= cekal.getInt(19);
                    PindahAlamat= cekal.getInt(20);
                    KerjaKeluarNegeri= cekal.getInt(21);
                    MeninggalDunia= cekal.getInt(22);

                    // Each flag above 0 adds one line to the list. For example, Sakit=1 and Rugi=2
                    // give "- Sakit \n- Usaha tidak berjalan baik / rugi \n". If there are several
                    // rows, the last one wins.
                    StringBuilder stringBuilder = new StringBuilder();

                    if(PinjamanLembagaLain > 0) {String currentString = "- Ada pinjaman lembaga lain \n"; stringBuilder.append(currentString); }
                    if(Sakit > 0) {String currentString = "- Sakit \n"; stringBuilder.append(currentString); }
                    if(TidakAdaIjinSuami > 0) {String currentString = "- Tidak ada izin dari suami \n"; stringBuilder.append(currentString); }
                    if(PindahRumah > 0) {String currentString = "- Pindah Rumah \n"; stringBuilder.append(currentString); }
                    if(Bankrut > 0) {String currentString = "- Bangkrut \n"; stringBuilder.append(currentString); }
                    if(Rugi > 0) {String currentString = "- Usaha tidak berjalan baik / rugi \n"; stringBuilder.append(currentString); }
                    if(PinjamanLebihBesar > 0) {String currentString = "- Mendapat pinjaman besar dari lembaga lain \n"; stringBuilder.append(currentString); }
                    if(TidakSenangProduk > 0) {String currentString = "- Tidak senang terhadap produknya \n"; stringBuilder.append(currentString); }
                    if(TidakSenangPelayanan > 0) {String currentString = "- Tidak senang dengan pelayanan / sikap staff \n"; stringBuilder.append(currentString); }
                    if(TidakSenangPeraturan > 0) {String currentString = "- Tidak senang dengan peraturan dan syaratnya \n"; stringBuilder.append(currentString); }
                    if(MintaKeluar > 0) {String currentString = "- Kelompok meminta saya keluar \n"; stringBuilder.append(currentString); }
                    if(Bubar > 0) {String currentString = "- Kelompok Bubar \n"; stringBuilder.append(currentString); }
                    if(KonflikAnggota > 0) {String currentString = "- Konflik dengan anggota lain \n"; stringBuilder.append(currentString); }
                    if(KonflikKetua > 0) {String currentString = "- Konflik dengan ketua kelompok \n"; stringBuilder.append(currentString); }
                    if(TidakNyaman > 0) {String currentString = "- Tidak nyaman dikelompoknya \n"; stringBuilder.append(currentString); }
                    if(TidakHadir > 0) {String currentString = "- Tidak dapat hadir dicenter \n"; stringBuilder.append(currentString); }
                    if(TidakButuhPinjaman > 0) {String currentString = "- Tidak membutuhkan pinjaman lagi \n"; stringBuilder.append(currentString); }
                    if(ButuhUang > 0) {String currentString = "- Butuh uang / ambil simpanan wajib \n"; stringBuilder.append(currentString); }
                    if(MasalahKehadiran > 0) {String currentString = "- Bermasalah dengan kehadiran dicenter \n"; stringBuilder.append(currentString); }
                    if(MasalahAngsuran > 0) {String currentString = "- Bermasalah dengan angsuran \n"; stringBuilder.append(currentString); }
                    if(PindahAlamat > 0) {String currentString = "- Kabur / pindah alamat \n"; stringBuilder.append(currentString); }
                    if(KerjaKeluarNegeri > 0) {String currentString = "- Menjadi TKI / TKW ke luar negeri / pekerja \n"; stringBuilder.append(currentString); }
                    if(MeninggalDunia > 0) {String currentString = "- Meninggal dunia \n"; stringBuilder.append(currentString); }

                    alasankeluar = stringBuilder.toString();

                }
                cekal.close();
            }else{
                // The marker "tidak" tells the row that this member has not exited.
                alasankeluar = "tidak";
                //belum keluar
            }


            Integer pelunasan = 0;
            // Payoffs count as principal plus the nisbah column for the sync date.
            Cursor pelu = database_mdismo.rawQuery("select ifnull(sum(pokok + nisbah),0) as total from pelunasan where tgl = '"+fDate+"' and clientid = '"+clientid+"' ",null);
            while(pelu.moveToNext()){
                pelunasan = pelu.getInt(0);
            }
            pelu.close();

            // Payoffs are folded into the installment figure. The total that follows adds DNR,
            // installments and the seven savings amounts but leaves out disbursement. For example,
            // a DNR of 0, cicilan of 100,000, wajib of 5,000 and sukarela of -20,000 give 85,000.
            cicilan = cicilan + pelunasan;

            //total
            total = dnr+cicilan+wajib+sukarela+pensiun+hariraya+khusus+qurban+sipadan;
            String ambil;

            // The flag ambil is "ada" when any savings amount is negative, meaning a withdrawal,
            // and "gak" when all seven are zero or above.
            if (      wajib >= 0
                    && sukarela >= 0
                    && pensiun >= 0
                    && hariraya >= 0
                    && khusus >= 0
                    && qurban >= 0
                    && sipadan >= 0 ){
                ambil = "gak";
            }else{
                ambil = "ada";
            }

            // A zero total is ambiguous, so any trx row on the sync date sets udahtrx to 1,
            // meaning the member did transact even though the sums cancel out. When the total is
            // not zero, udahtrx stays 0.
            if (total ==0){
                //cek
                Cursor cekt = database_mdismo.rawQuery("select clientid from trx where tgl = '"+fDate+"' and clientid = '"+clientid+"' ",null);

                // Only the number of matching rows matters here, not their contents.
                tottr = cekt.getCount();
                cekt.close();
                if(tottr > 0){
                    udahtrx = 1;
                }else{
                    udahtrx = 0;
                }
            }

            String nos;
            //geser
            if ( totkel > 0 ){

                // An exited member gets no sequence number and no geser row.
                nos = "";

            }else{
                // values are bound as text; a null value is stored as the text 'null'
                String ges = "insert into geser (nourut, clientid, clientname, groupid, joindate, ktp, phone ) values (?,?,?,?,?,?,?)";
                database_mdismo.execSQL(ges, new Object[]{String.valueOf(nop), String.valueOf(clientid), String.valueOf(clientname), String.valueOf(groupid), String.valueOf(joindate), String.valueOf(ktp), String.valueOf(phone)});

                // The counter goes up only for members who have not exited. For example, members
                // A, B (exited) and C are labelled "(1)", "" and "(2)", and geser holds rows 1 and
                // 2.
                nos = "("+nop+")";
                nop = nop + 1;
            }

            //total
            totcair = totcair  + disburse;
            // These lines add every member to the center totals, exited members included.
            totdnr = totdnr + dnr;
            totcicilan = totcicilan + cicilan;
            totwajib = totwajib + wajib;
            totsukarela =  totsukarela + sukarela;
            totpensiun =  totpensiun + pensiun;
            tothariraya =  tothariraya + hariraya;
            totsipadan =  totsipadan + sipadan;
            totkhusus =  totkhusus + khusus;
            totqurban =  totqurban + qurban;
            total_all =  total_all + total;

            // Each figure becomes HTML with a label, a line break and a colour from warna: blue
            // above zero, red below. Html.fromHtml in the adapter or views renders the markup.
            String disb_t = getFormatedAmount(disburse);
            String disburse_u = "Pencairan<br><font color=\""+warna(disburse)+"\">"+disb_t+"</font>";
            String dnr_u = "DNR<br><font color=\""+warna(dnr)+"\">"+getFormatedAmount(dnr)+"</font>";
            String cicilan_u = "Cicilan<br><font color=\""+warna(cicilan)+"\">"+getFormatedAmount(cicilan)+"</font>";
            String wajib_u = "Wajib<br><font color=\""+warna(wajib)+"\">"+getFormatedAmount(wajib)+"</font>";
            String sukarela_u = "Sukarela<br><font color=\""+warna(sukarela)+"\">"+getFormatedAmount(sukarela)+"</font>";
            String pensiun_u = "Pensiun<br><font color=\""+warna(pensiun)+"\">"+getFormatedAmount(pensiun)+"</font>";
            String hariraya_u = "Hari Raya<br><font color=\""+warna(hariraya)+"\">"+getFormatedAmount(hariraya)+"</font>";
            String khusus_u = "Khusus<br><font color=\""+warna(khusus)+"\">"+getFormatedAmount(khusus)+"</font>";
            String qurban_u = "Qurban<br><font color=\""+warna(qurban)+"\">"+getFormatedAmount(qurban)+"</font>";
            String sipadan_u = "Sipadan<br><font color=\""+warna(sipadan)+"\">"+getFormatedAmount(sipadan)+"</font>";
            String total_u = "<b><font color=\""+warna(total)+"\">"+getFormatedAmount(total)+"</font></b>";
            String s = clientname +"<br><small>" + nos +". " + clientid +"</small>";

            String detclt,detcln;
            detcln = clientname;
            // The subtitle reads "(n) clientid | groupid", then "Rp." followed by the coloured
            // total. Exited members show no "(n)".
            detclt = "<small>" + nos + " "+  clientid + " | "+ groupid+"<br>Rp. "+ total_u  +"</small>";

            // The row gets both disbursement sums added together, disburseno plus disbursey,
            // alongside the signed disburse value used for display.
            items.add(new ListAgt(detclt,detcln,disburse_u,dnr_u,cicilan_u,wajib_u,sukarela_u,pensiun_u,hariraya_u,khusus_u,qurban_u,sipadan_u, total_u,clientid,groupid,total,joindate, ktp, totkel, clientname,absen, alasan, udahtrx, phone,disburseno + disbursey,alasankeluar,ambil, par, suami_meninggal, meninggal, ket));

        }
        res.close();
        // These snapshots exist because the anonymous Runnable below can only capture effectively
        // final locals, and the running totals were reassigned inside the loop.
        Integer finalTotcair = totcair;
        Integer finalTotdnr = totdnr;
        Integer finalTotcicilan = totcicilan;
        Integer finalTotwajib = totwajib;
        Integer finalTotsukarela = totsukarela;
        Integer finalTotpensiun = totpensiun;
        Integer finalTotsipadan = totsipadan;
        Integer finalTothariraya = tothariraya;
        Integer finalTotkhusus = totkhusus;
        Integer finalTotqurban = totqurban;
        Integer finalTotal_all = total_all;
        // Views and the adapter must be touched on the main thread, so every UI step of the load
        // happens in this runnable.
        runOnUiThread(new Runnable() {
            public void run() {

                mAdapter2 = new AdapterListAgt(center.this, items, 0);
                final View rinci =   findViewById(R.id.rinci);
                final TextView cair_tv =  (TextView) findViewById(R.id.cair);
                final TextView dnr_tv =  (TextView) findViewById(R.id.dnr);
                final TextView cicilan_tv =  (TextView) findViewById(R.id.cicilan);
                final TextView wajib_tv =  (TextView) findViewById(R.id.wajib);
                final TextView sukarela_tv =  (TextView) findViewById(R.id.sukarela);
                final TextView pensiun_tv =  (TextView) findViewById(R.id.pensiun);
                final TextView hariraya_tv =  (TextView) findViewById(R.id.hariraya);
                final TextView khusus_tv =  (TextView) findViewById(R.id.khusus);
                final TextView qurban_tv =  (TextView) findViewById(R.id.qurban);
                final TextView sipadan_tv =  (TextView) findViewById(R.id.sipadan);
                final TextView total_tv =  (TextView) findViewById(R.id.total);


                TextView total2_tv =  (TextView) findViewById(R.id.total2);


                cair_tv.setText(Html.fromHtml("Pencairan<br><font color=\""+warna(finalTotcair)+"\">"+getFormatedAmount(finalTotcair)+"</font>"));
                dnr_tv.setText(Html.fromHtml("DNR<br><font color=\""+warna(finalTotdnr)+"\">"+getFormatedAmount(finalTotdnr)+"</font>"));
                cicilan_tv.setText(Html.fromHtml("Cicilan<br><font color=\""+warna(finalTotcicilan)+"\">"+getFormatedAmount(finalTotcicilan)+"</font>"));
                wajib_tv.setText(Html.fromHtml("Wajib<br><font color=\""+warna(finalTotwajib)+"\">"+getFormatedAmount(finalTotwajib)+"</font>"));
                sukarela_tv.setText(Html.fromHtml("Sukarela<br><font color=\""+warna(finalTotsukarela)+"\">"+getFormatedAmount(finalTotsukarela)+"</font>"));
                pensiun_tv.setText(Html.fromHtml("Pensiun<br><font color=\""+warna(finalTotpensiun)+"\">"+getFormatedAmount(finalTotpensiun)+"</font>"));
                sipadan_tv.setText(Html.fromHtml("Sipadan<br><font color=\""+warna(finalTotsipadan)+"\">"+getFormatedAmount(finalTotsipadan)+"</font>"));
                hariraya_tv.setText(Html.fromHtml("Hari Raya<br><font color=\""+warna(finalTothariraya)+"\">"+getFormatedAmount(finalTothariraya)+"</font>"));
                khusus_tv.setText(Html.fromHtml("Khusus<br><font color=\""+warna(finalTotkhusus)+"\">"+getFormatedAmount(finalTotkhusus)+"</font>"));
                qurban_tv.setText(Html.fromHtml("Qurban<br><font color=\""+warna(finalTotqurban)+"\">"+getFormatedAmount(finalTotqurban)+"</font>"));
                // The total and total2 views both show the same center grand total.
                total_tv.setText(Html.fromHtml("<b><font color=\""+warna(finalTotal_all)+"\">"+getFormatedAmount(finalTotal_all)+"</font>"));

                total2_tv.setText(Html.fromHtml("<b><font color=\""+warna(finalTotal_all)+"\">"+getFormatedAmount(finalTotal_all)+"</font>"));
                recyclerViewAgt.setAdapter(mAdapter2);

                mAdapter2.setOnItemClickListener(new AdapterListAgt.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgt obj, int position) {

                        // kel is greater than 0 only for members with a keluar row on the sync
                        // date. Such a member is offered cancellation of the exit instead of the
                        // detail screen.
                        if(obj.kel > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(center.this);
                            builder.setTitle("Halo " + nama);
                            builder.setMessage("Ibu " + obj.namec + " sudah dikeluarkan \n\nMau dibatalkan?");
                            builder.setPositiveButton("Batalkan Anggota Keluar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // batal_keluar deletes the exit records and restarts this
                                    // screen.
                                    batal_keluar(obj.cld);
                                }
                            });
                            builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();

                        }else {
                            // Opens the member detail screen for result, so onActivityResult can
                            // refresh this row afterwards.
                            onItemGridClicked(view, obj, position);

                        }
                    }

                    @Override
                    public void onLongItemClick(View view, ListAgt obj, int position) throws JSONException, IOException {
                        // A long press on a row opens the attendance prompt for that member.
                        tanya_absen(obj.cld , obj.namec);
                    }
                });

                // A second long-click hook on the adapter also leads to the attendance prompt; its
                // plain click does nothing.
                mAdapter2.setOnLongClickListener2(new AdapterListAgt.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgt obj, int position) {
                    }

                    @Override
                    public void onLongItemClick(View view, ListAgt obj, int position) throws JSONException, IOException {
                        tanya_absen(obj.cld  , obj.namec);

                    }
                });

                // Closes the connection that load_agt opened at its start. The connection
                // therefore stays open until this runnable has run.
                database_mdismo.close();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code 111 belongs to the detail screen opened by onItemGridClicked.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                Integer total = data.getIntExtra("total",0);
                // posisi travels as a String because onItemGridClicked sends the position with
                // String.valueOf. It is parsed back here into the adapter index.
                Integer posisi = Integer.parseInt(data.getStringExtra("posisi"));
                String totu = Tools.getDecimalFormattedString(String.valueOf(total));
                // Updates only that one row's total, with no reload from the database. This relies
                // on mAdapter2 having been set by load_agt.
                mAdapter2.updatetotal(posisi, total,totu);


            }

        }
    }

    /**
     * Passes the member's data and the center context to the agt screen under the extra names
     * shown.
     */
    private void onItemGridClicked(View sharedElement,ListAgt obj, Integer position) {
        Intent btc = new Intent(center.this, agt.class);
        btc.putExtra("clientid_detil", obj.cld);
        btc.putExtra("clientname_detil", obj.clientname);
        btc.putExtra("cabang_agt", cabang_agt);
        btc.putExtra("center_agt", center_agt);
        btc.putExtra("group_agt", obj.groupid);
        btc.putExtra("totc",  tot_c);
        btc.putExtra("joindate",  obj.joindate);
        btc.putExtra("ktp",  obj.ktp);
        btc.putExtra("phone",  obj.phone);
        btc.putExtra("posisi", String.valueOf(position));
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, sharedElement, "EXTRA_VIEW");
        // The result comes back to onActivityResult under request code 111.
        startActivityForResult(btc,111);
    }

    /**
     * Stores the attendance choice for a member on the sync date, then restarts this screen so
     * load_agt rebuilds the list.
     */
    private void simpan_hadir(String hadir,String alasan, String clientid,String namac){
        database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("absen", hadir);
        cv.put("alasan", alasan);

        // This is an update only: when no absen row exists for this member and date, no row
        // changes.
        database_mdismo.update("absen", cv, " nik = ? and tanggal = ?", new String[] {clientid, fDate});

        database_mdismo.close();
        // The restarted instance needs the same three extras that onCreate reads, and finish()
        // removes the old instance from the back stack.
        Intent btc = new Intent(center.this, center.class);
        btc.putExtra("center_agt", center_agt);
        btc.putExtra("cabang_agt", cabang_agt);
        btc.putExtra("totc",  tot_c);
        startActivity(btc);
        finish();
    }

    /**
     * Asks whether the member attended. "Hadir" is saved straight away with an empty reason, while
     * "Tidak" moves on to the reason dialog.
     */
    private void tanya_absen(String clientids,String namac){
        String[] selection = new String[1];
        CharSequence tujuansy[] = new CharSequence[]{"Hadir","Tidak"};
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder =  new android.app.AlertDialog.Builder(this);
        builder.setTitle("Pilih kehadiran :");
        builder.setCancelable(false);
        // With -1 no option starts selected, which is why the Pilih button begins disabled.
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The one-element array lets the listener store the choice, because anonymous
                // classes can only capture effectively final locals.
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String status = selection[0];

                // Pilih can only be tapped after an option has enabled it, so selection[0] is set
                // by the time this runs.
                if (status.equals("Hadir")){
                    simpan_hadir(status, "", clientids, namac);

                }else{
                    tanya_absen_alasan(status, clientids, namac);
                }
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The button is fetched after show(), once the dialog has created it. It is disabled so
        // that nothing can be saved before a choice is made.
        buttonPositiveInvolvement = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);

    }

    /**
     * Second step for absent members: hadir arrives as "Tidak", and the chosen reason is saved
     * with it through simpan_hadir.
     */
    private void tanya_absen_alasan(String hadir,String clientids,String namac){
        String[] selection = new String[1];
        CharSequence tujuansy[] = new CharSequence[]{"Sakit","Izin","Cuti","Alpa"};
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder =  new android.app.AlertDialog.Builder(this);
        builder.setTitle("Alasan Tidak Hadir :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String alasan = selection[0];
                simpan_hadir(hadir, alasan, clientids, namac);

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // This replaces the field with this dialog's button, so the reason choices enable the
        // right Pilih button.
        buttonPositiveInvolvement = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);

    }

    /**
     * Deletes every keluar row for the member, whatever its date, and then restarts this screen
     * with the same extras.
     */
    public void batal_keluar(String client){
        database_mdismo = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        String del = "delete from keluar where clientid = ?";
        database_mdismo.execSQL(del, new Object[]{client});
        database_mdismo.close();

        Intent btc = new Intent(center.this, center.class);
        btc.putExtra("center_agt", center_agt);
        btc.putExtra("cabang_agt", cabang_agt);
        btc.putExtra("totc",  tot_c);
        startActivity(btc);
        finish();

    }

    /**
     * Maps the sign of the value to a font colour: blue above zero, red below zero, and null for
     * zero.
     */
    public String warna(Integer nilai){
        String warna = null;
        if ( nilai > 0 ){
            warna = "blue";
        }

        if ( nilai < 0 ){
            warna = "red";
        }
        return warna;
    }

    /**
     * Back goes to btc and closes this screen, rather than returning to whatever screen opened it.
     */
    @Override
    public void onBackPressed() {
        Intent center = new Intent(center.this, btc.class);
        startActivity(center);
        finish();
    }

    /**
     * Configures the locationRequest field with a 1000 ms interval, a 1000 ms fastest interval and
     * a 10 m minimum movement. It is separate from the 2000 ms request built in
     * requestLocationUpdates.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setSmallestDisplacement(10f);
    }

    /**
     * If any of the five permissions is missing, it requests all five together and shows a
     * Snackbar prompt. The answer arrives in onRequestPermissionsResult under code 1.
     */
    @SuppressLint("WrongConstant")
    private void verifyPermission() {
        final String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) != PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permissions[3]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permissions[4]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi ", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns on the Mapbox location puck with the loaded style. If location permission is missing,
     * it asks PermissionsManager, whose answer comes back in onPermissionResult.
     */
    @SuppressWarnings( {"MissingPermission"})
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            // Get an instance of the component
            LocationComponent locationComponent = mapboxMap.getLocationComponent();

            // Set the LocationComponent activation options
            LocationComponentActivationOptions locationComponentActivationOptions = LocationComponentActivationOptions.builder(this,loadedMapStyle).build();

            // Activate with the LocationComponentActivationOptions object
            locationComponent.activateLocationComponent(locationComponentActivationOptions);

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If neither fine nor coarse access is granted here, it falls back to the broader
                // permission request and leaves the component enabled but not shown.
                verifyPermission();
                return;
            }

            // Enable to make component visible
            locationComponent.setLocationComponentEnabled(true);
            // The camera follows the device, and the puck shows the compass heading.
            locationComponent.setCameraMode(CameraMode.TRACKING);
            locationComponent.setRenderMode(RenderMode.COMPASS);


        } else {
            // Created only on this path, which is why onRequestPermissionsResult checks the field
            // for null before forwarding.
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to PermissionsManager first, so its onPermissionResult can continue setting
        // up the map.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // only set once the map asked for location permission
        if (permissionsManager != null) {
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Starts fused updates only once, when the callback does not exist yet and either location
        // permission has now been granted. This covers a grant given after the request made in
        // onCreate.
        if (requestCode == REQUEST_LOCATION_PERMISSION && mLocationCallback == null
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            initializeLocationCallback();
            requestLocationUpdates();
        }
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
        // PermissionsManager calls this when the user should be told why location access is
        // needed.
        Toast.makeText(this, "Berikan Akses Lokasi", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionResult(boolean granted) {


        // After a grant, the location component is enabled against the current style. After a
        // denial, the screen closes.
        if (granted) {

            // getStyle hands over the style once it is loaded, which activating the location
            // component requires.
            mapboxMap.getStyle(new Style.OnStyleLoaded() {
                @Override
                public void onStyleLoaded(@NonNull Style style) {
                    enableLocationComponent(style);
                }
            });
        } else {
            Toast.makeText(this, "Berikan akses lokasi", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    @SuppressWarnings( {"MissingPermission"})
    protected void onStart() {
        super.onStart();
        // These three forwards check mapView for null, while onResume, onPause,
        // onSaveInstanceState and onLowMemory call it directly.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Re-registers the location callback that onPause removed. Before permission is granted,
        // the callback is still null and the call does nothing.
        requestLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops fused updates while the screen is not in the foreground; onResume starts them
        // again.
        if (mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its camera and state, which mapView.onCreate in onCreate gets
        // back.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }



    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Keeping the map instance lets the device button and onPermissionResult use it later.
        this.mapboxMap = mapboxMap;

        // Loads the Mapbox streets style and enables the location component only once that style
        // has loaded.
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                enableLocationComponent(style);
            }
        });

    }
}
