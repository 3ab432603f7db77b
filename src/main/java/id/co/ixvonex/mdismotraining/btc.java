/*
 * Shows a field officer's daily center work, built from a local SQLite database and shown in two
 * expandable lists with money totals. onCreate reads the staff identity and sync date from shared
 * preferences into fields, fills the header and the center and member counts, then hands
 * load_pencairan to BackgroundTask; load_pencairan ends by calling load_center, so both lists fill
 * in one pass. Each query method opens md.db itself, closes it when done, and posts its view
 * changes through runOnUiThread. A center's third action reads a Firebase Realtime Database node
 * and then opens either cek_map (saved location and photo) or simpan_map (pick a location). Both
 * dialogs share mapView, mapboxMap and lokasiTerakhir, and onMapReady reads lokasiTerakhir to
 * place the camera, so that field must be set before getMapAsync is called.
 */
package id.co.ixvonex.mdismotraining;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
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
import id.co.ixvonex.mdismotraining.model.ListCair;
import id.co.ixvonex.mdismotraining.model.ListCenter;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class btc extends AppCompatActivity  implements OnMapReadyCallback, PermissionsListener {

    /**
     * Endpoint that upload_log posts error reports to as form fields.
     */
    private static final String URL_KIRIM_KODE = "https://www.microfinance.example/mdismo/tangkep_eror.php";

    /**
     * Root content view, kept as the anchor for the Snackbar shown by verifyPermission.
     */
    private View parent_view;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private Intent detil;
    private SharedPreferences preferences;
    /**
     * SQLite file name; every query method opens this file and closes it again before returning.
     */
    String DB_NAME = "md.db";
    private AdapterListCenter mAdapter2;
    private AdapterListCair mAdapter3;
    /**
     * Center rows appended by load_center; the list is created once in onCreate and handed to
     * AdapterListCenter.
     */
    List<ListCenter> items;
    /**
     * Disbursement rows; load_pencairan replaces this list with a new one on each run.
     */
    List<ListCair> itemcair;
    TextView tot_ctr_tv, tot_agt_tv, totlo_tv;
    private CustomDialog dialog;
    SQLiteDatabase database_mdismo;
    SimpleDateFormat df;
    String nowDate;
    Date cDate;
    /**
     * Static copies of the preference values read in onCreate; nik is bound as the officer code
     * and md as the meetingday filter in the queries, and upload_log sends nik.
     */
    public static String nik, nama, kode, md;
    /**
     * kode_cabang is read from the "cab_staff_lapang" key and cabang from "kode_cab_staff_lapang";
     * every query binds kode_cabang as the branch code.
     */
    public static String cabang, kode_cabang;
    TextView cab_staff, nama_staff, nik_staff;
    String fDate;

    FirebaseDatabase database;
    DatabaseReference databaseReference;
    /**
     * Device description copied from Build and the os.name system property in onCreate, for the
     * parameters upload_log sends.
     */
    public static String DEVICE, MODEL, PRODUCT, BRAND, OSNAME, RELEASE;

    /**
     * Replaced each time a map dialog opens; mapboxMap is set in onMapReady and keeps the most
     * recently readied map, which the dialog buttons use.
     */
    private MapView mapView;
    private MapboxMap mapboxMap;
    private PermissionsManager permissionsManager;
    /**
     * Center location as "latitude,longitude" text that onMapReady centers on; cek_map sets it,
     * and cekdatad2d clears it before opening simpan_map.
     */
    private String lokasiTerakhir = "";

    /**
     * Download URL stored by the storage lookup in cek_map and opened by the enlarged-photo popup;
     * it stays "" until a lookup succeeds.
     */
    private String urlFotoAgt="";

    /**
     * Running sum of loan amounts added row by row in load_pencairan and shown as the disbursement
     * total.
     */
    Integer totlo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btc);

        // Private preferences file that holds the staff identity fields and the sync date read
        // below.
        this.preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // get data dari activity sebelumnya
        detil = getIntent();
        detil.getExtras();

        // Mapbox has to be initialized with the access token before a MapView is inflated, which
        // first happens in the map dialogs.
        Mapbox.getInstance(this, getString(R.string.access_token));

        parent_view = findViewById(android.R.id.content);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView2 = findViewById(R.id.recyclerViewCair);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        // Both lists use a fixed size, so changes to their content don't trigger a new size
        // measurement of the RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView2.setHasFixedSize(true);

        // Must exist before load_center runs, because load_center only appends to it.
        items = new ArrayList<>();
        // For device info
        btc.RELEASE = Build.VERSION.RELEASE;
        btc.DEVICE = Build.DEVICE;
        btc.MODEL = Build.MODEL;
        btc.PRODUCT = Build.PRODUCT;
        btc.BRAND = Build.BRAND;
        btc.OSNAME = System.getProperty("os.name");

        // variable user
        this.nik = this.preferences.getString("nik_staff_lapang", "");
        this.nama = this.preferences.getString("nama_staff_lapang", "");
        this.md = this.preferences.getString("md", "");
        this.kode_cabang = this.preferences.getString("cab_staff_lapang", "");
        this.cabang = this.preferences.getString("kode_cab_staff_lapang", "");

        // buat menu expand collapse
        ImageButton bt_toggle_items = (ImageButton) findViewById(R.id.bt_toggle_items);
        ImageButton bt_toggle_items_map = (ImageButton) findViewById(R.id.bt_toggle_items_map);
        final View lyt_expand_items = findViewById(R.id.rinci);
        final View lyt_expand_items_map = findViewById(R.id.rinci_map);
        final View bgdp = findViewById(R.id.bgagtmap);
        final View bgpd = findViewById(R.id.hedco);

        // Tapping the header passes the arrow button rather than the header, so the arrow rotation
        // stays in step with the section state.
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

        bt_toggle_items_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(view, lyt_expand_items_map);
            }
        });

        // Same pairing for the map section: the tapped background rotates the map arrow and
        // toggles the map detail view.
        bgdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(bt_toggle_items_map, lyt_expand_items_map);
            }
        });

        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText(nama);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nik);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        // Shows kode_cabang first, then cabang, joined by " - ".
        cab_staff.setText(kode_cabang+" - "+cabang);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setTitle("Transaksi Harian Center");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        // Tanggal sinkron
        fDate = preferences.getString("tgl_sinkron", "");

        String DATABASE_URL = "https://your-project-default-rtdb.asia-southeast1.firebasedatabase.app/";

        // Firebase database instance whose root reference is kept; cekdatad2d reads its own child
        // path from the same instance.
        database = FirebaseDatabase.getInstance(DATABASE_URL);
        databaseReference = database.getReference();

        // Depends on nik already being loaded, because it calls nik.replace.
        poto_profil();


        tot_ctr_tv = (TextView) findViewById(R.id.total_center);
        tot_agt_tv = (TextView) findViewById(R.id.total_anggota);

        // Both counts run synchronously on the calling thread, each opening and closing md.db,
        // before the background load starts.
        String totc = Integer.toString(total_center());
        String totagt = Integer.toString(total_agt());
        tot_ctr_tv.setText(totc+" Center");
        tot_agt_tv.setText(totagt+" Agt");

        totlo_tv = (TextView) findViewById(R.id.totalcair);

        // load_pencairan sends its view updates through runOnUiThread, so it works on whatever
        // thread BackgroundTask uses, and it then calls load_center.
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.runInBackground( new Runnable() {
            @Override
            public void run() {
                load_pencairan();
            }
        });

    }

    /**
     * Uses the arrow's current rotation as the open or closed state: at exactly 0 degrees it
     * animates to 180 over 200 ms and returns true (expand); any other angle animates back to 0
     * and returns false. A second tap during the 200 ms animation reads an angle between 0 and
     * 180, so it counts as closing.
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
     * Links the arrow state to the section: true from toggleArrow expands the layout through
     * ViewAnimation, and false collapses it; the finish callback does nothing.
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
     * Any menu item, the Up arrow included, starts MainActivity before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the cached profile photo from the app-private imageDir directory when
     * profil_staff_lapang.jpg exists there; otherwise it shows the bundled logo drawable through
     * an android.resource URI.
     */
    private void poto_profil(){
        String niks = nik.replace("/","-");
        String s =  "https://www.microfinance.example/apphris/muka/"+niks+".jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);


        File mypath = new File(directory, "profil_staff_lapang.jpg");
        if(mypath.exists()){
            // decodeFile returns null for an unreadable file, and setImageBitmap(null) then leaves
            // the image empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView imgLogos = findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);

        }else {
            Uri pathds = Uri.parse("android.resource://" + getPackageName() + "/drawable/logo");

            ImageView imgLogo = findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }


    }

    /**
     * Formats whole numbers with US grouping and no currency sign, for example 1500000 becomes
     * "1,500,000" and -250000 becomes "-250,000".
     */
    private String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    /**
     * Plain alert with a single dismiss button that shows the given text.
     */
    private void gagal_kode(String ket) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setNegativeButton("OKE", null);
        builder.show();
    }

    /**
     * Builds the disbursement list for the sync date and this officer: one query joins disburse
     * with center, client and top-up loans, and each row becomes a ListCair item with
     * HTML-coloured name and status text plus a plain detail text for detil_cair. The section is
     * shown or hidden depending on whether rows exist, the adapter and totals are set on the UI
     * thread, and the database is closed before load_center is called, which reopens it.
     */
    private void load_pencairan() {
        this.database_mdismo = openOrCreateDatabase(this.DB_NAME, Context.MODE_PRIVATE, null);

        String nama_cair = "";
        String cairt = "";
        String caer = "";
        String ket = "";

        String topup = "";
        String color = "";

        final View laycair = findViewById(R.id.lyt_cair);
        TextView view1 = (TextView) findViewById(R.id.nama_cair);
        TextView view2 = (TextView) findViewById(R.id.total_cair);
        TextView view3 = (TextView) findViewById(R.id.status_cair);

        itemcair = new ArrayList<>();
        // Selects disburse rows dated fDate whose center belongs to officer nik, with an inner
        // join to client. The left join to mdloan matches a.loan_lama to TopUpLoanNo on non-empty,
        // status 3 or 4 top-up loans, and ifnull gives '-' when nothing matches. Result columns 0
        // to 10 are, in order: centerid, clientid, clientname, loanamount, loan_lama, phone, cair,
        // loanno, productname, pinjke, jenistopup.
        Cursor res = this.database_mdismo.rawQuery(" SELECT a.centerid,a.clientid,a.clientname,a.loanamount,a.loan_lama,phone,a.cair,a.loanno,a.productname,a.pinjke, ifnull(aa.jenistopup,'-') as jenistopup FROM disburse a left JOIN mdloan aa ON a.loan_lama=aa.TopUpLoanNo and aa.topuploanno != '' and aa.status in ( 3,4) INNER JOIN center b ON a.BranchCode=b.BranchCode AND a.centerid=b.centerid INNER JOIN client c ON a.branchcode=c.BranchCode AND a.centerid=c.CenterID AND a.clientid=c.clientid where a.disbdate = ? and b.OfficerCode = ?", new String[]{fDate, nik});

        if (res.getCount() > 0) {
            // The layout is shown before the loop, and the adapter arrives later in its own
            // runnable.
            this.runOnUiThread(() -> laycair.setVisibility(View.VISIBLE));

            while (res.moveToNext()) {

                String ctr = res.getString(0);
                String cli = res.getString(1);
                String cln = res.getString(2);
                String lnm = res.getString(3);
                // Column 3 is read twice: as text for the row's amount label and as an int for the
                // running total.
                Integer loanam = res.getInt(3);
                String cair = res.getString(6);
                String loanname2 = res.getString(8);
                String pinjke2 = res.getString(9);
                String phone2 = res.getString(5);
                String loanlama = res.getString(4);
                String jenistopup = res.getString(10);


                // Maps the cair value to a coloured label: "no" gives blue "Belum Cair", "sudah"
                // gives green "Sudah Cair", and any other value gives red "Batal Cair".
                if (cair.equals("no")) {
                    caer = "<font color=\"blue\">Belum Cair</font>";
                } else if (cair.equals("sudah")) {
                    caer = "<font color=\"green\">Sudah Cair</font>";
                } else {
                    caer = "<font color=\"red\">Batal Cair</font>";
                }

                // An empty loan_lama means a regular loan. Otherwise jenistopup "1" gives "TOPUP
                // REG " in magenta and "2" gives "TOPUP KHS " in red; any other value, including
                // the '-' fallback from the query, leaves both the label and the colour empty.
                if (loanlama.equals("")) {
                    topup = "REGULER";
                    color = "blue";
                } else {
                    topup = "";
                    color = "";
                    if (jenistopup.equals("1")) {
                        topup = "TOPUP REG ";
                        color = "magenta";
                    } else if (jenistopup.equals("2")) {
                        topup = "TOPUP KHS ";
                        color = "red";
                    }

                }

                // buat nama
                nama_cair = "Center " + ctr + "<br>" + cln + "<br><font color=\"" + color + "\">" + topup + "</font>";
                // Newline-separated detail text used as the detil_cair message: client id,
                // product, loan type, loan cycle and phone.
                ket = cli + "\n" + loanname2 + "\nJenis " + topup + "\nPinjaman Ke " + pinjke2 + "\nHP : " + phone2;
                // The loan amount text must parse as an int; for example "3000000" is shown as
                // "3,000,000".
                cairt = getFormatedAmount(Integer.parseInt(lnm));
                itemcair.add(new ListCair(nama_cair, cairt, caer, ket, cln, phone2));

                // Adds to the field, so the total covers all rows of this pass on top of the value
                // the field already held.
                totlo = totlo+loanam;

            }

            // Built on the loading thread and attached only inside the UI runnable, together with
            // its click listener.
            mAdapter3 = new AdapterListCair(this, itemcair, 0);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView2.setAdapter(mAdapter3);
                    mAdapter3.setOnItemClickListener(new AdapterListCair.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListCair obj, int position) {
                            // Passes the member name, detail text and phone that were stored in
                            // the ListCair item to the contact dialog.
                            detil_cair(obj.nama_agt, obj.ket, obj.phone);
                        }
                    });
                    totlo_tv.setText(getFormatedAmount(totlo));

                    TextView tov = (TextView) findViewById(R.id.totalcair);
                    TextView tov2 = (TextView) findViewById(R.id.totalcair2);
                    // The same total, with a "Rp. " prefix, goes to both total labels.
                    tov.setText("Rp. " + getFormatedAmount(totlo));
                    tov2.setText("Rp. " + getFormatedAmount(totlo));
                }
            });

        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    laycair.setVisibility(View.GONE);
                }
            });

        }

        // Cursor and database are closed here because load_center opens the same file again right
        // after.
        res.close();
        this.database_mdismo.close();

        load_center();
    }

    /**
     * Shows the disbursement detail with three buttons: a neutral button that only closes, a
     * positive button that opens a chat link for the phone number, and a negative button that
     * opens the dialer.
     */
    private void detil_cair(String nama_agt, String ket, String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pencairan Ibu " + nama_agt);
        builder.setMessage(ket);
        builder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Adds the +62 country code to the stored number, for example "81234567890"
                // becomes "+6281234567890".
                String contact = "+62" + phone;
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {
                    PackageManager pm = getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the messaging app's package
                    // is not installed; that case shows a CustomDialog instead of opening the
                    // link.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    startActivity(ie);

                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(btc.this, "Maaf", "HP anda tidak ada aplikasi whatsapp");
                    dialog.show();
                    e.printStackTrace();

                } catch (SecurityException e) {
                    dialog = new CustomDialog(btc.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();

                }

            }
        });
        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // With no SIM inserted the dialer is not opened at all; otherwise ACTION_DIAL only
                // fills in the number and needs no call permission.
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    dialog = new CustomDialog(btc.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        dialog = new CustomDialog(btc.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });
        builder.show();


    }

    /**
     * Sends an error report through Volley as a POST with the stack trace, nik, a device
     * description and the OS release as form parameters. The reply is parsed as JSON and its
     * "data" field is compared to "oke". Every path in both the response listener and the error
     * listener calls System.exit(1). The AsyncTask only builds and queues the request, because
     * Volley runs the network call on its own threads.
     */
    private void upload_log(final String stackTrace) {

        AsyncTask<Void, Void, Void> mTask2 = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_KIRIM_KODE,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // A reply that is not a JSON object, or has no "data" key,
                                        // throws JSONException and goes to the catch below.
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.getString("data").equals("oke")) {
                                            System.exit(1);
                                            dialog = new CustomDialog(btc.this, "Oke", "Log eror sudah terkirim");
                                            dialog.show();
                                        } else {
                                            System.exit(1);
                                            dialog = new CustomDialog(btc.this, "Maaf", "Log eror gagal terkirim");
                                            dialog.show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        gagal_kode(e + "Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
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
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();

                            params.put("eror", stackTrace);
                            params.put("nik", nik);
                            // Five Build-derived values joined by " - ", in the order DEVICE,
                            // MODEL, PRODUCT, BRAND, OSNAME.
                            params.put("hp",btc.DEVICE+" - "+btc.MODEL+" - "+btc.PRODUCT+" - "+btc.BRAND+" - "+btc.OSNAME);
                            params.put("versi",btc.RELEASE);
                            return params;
                        }
                    };


                    // A new request queue is created on each call.
                    RequestQueue requestQueue = Volley.newRequestQueue(btc.this);
                    // menambahkan string request ke dalam queue
                    requestQueue.add(stringRequest);
                } catch (NetworkOnMainThreadException e) {
                    e.printStackTrace();
                    dialog = new CustomDialog(btc.this, "Maaf", "Anda tidak terkoneksi ke internet");
                    dialog.show();
                    // Marks uploads as not allowed in the shared preferences by storing "gabole"
                    // under "boleupload".
                    preferences.edit().putString("boleupload", "gabole").apply();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

            }
        };
        mTask2.execute();

    }

    /**
     * For each center that this officer meets on meetingday md, it sums the day's cash flows from
     * several tables, computes the center's net balance, and appends a ListCenter row. It also
     * keeps grand totals for money in, money out and net. Aggregate queries without GROUP BY
     * always return one row, so each per-center variable is overwritten on every pass. The totals
     * and the adapter, with three click handlers, are set in one UI runnable.
     */
    private void load_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Creates upload_data if it is missing, so the status lookups inside the loop work on a
        // new database.
        database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS upload_data(cabang text, center text, status text, tgl text)");

        String centerid = "";
        String centername = "";
        String meetingjam = "";
        Integer dapat;
        Integer out;
        String totc = "";
        String warna = "";
        String ec = "";
        String es = "";
        String drm = "";
        String drk = "";
        String mas = "";
        String kel = "";
        String tot = "";

        String expec_cicilan = "";
        String expec_simpanan = "";
        Integer drom = 0;
        Integer drok = 0;
        Integer dnr = 0;
        Integer cair = 0;
        Integer tarik = 0;
        Integer lunas = 0;
        String latit = "";
        String longi = "";
        Integer masuk = 0;
        Integer keluar;
        Integer total_all = 0;
        Integer total_masuk = 0;
        Integer total_keluar = 0;
        Integer total = 0;

            // The outer query groups the branch's centers for officer nik and meetingday md,
            // counts their clients and orders them by meeting time. Subquery c sums trx value
            // (dapat) and withdrawal (keluar) per center on fDate, with ifnull turning a center
            // with no trx rows into 0. The parameters are bound in the order nik, md, fDate,
            // kode_cabang for the subquery, then kode_cabang, nik, md for the outer query.
            Cursor res = database_mdismo.rawQuery("SELECT a.centerid,a.centername,a.meetingtime,c.dapat,c.keluar ,count(b.clientid) as tot,  a.latitude, a.longitude FROM center a INNER JOIN client b ON a.branchcode=b.branchcode AND a.centerid=b.centerid INNER JOIN (SELECT a.centerid, ifnull(sum(b.value),0) AS dapat, ifnull(sum(b.withdrawal),0) AS keluar FROM client a INNER JOIN center aa ON a.centerid=aa.centerid AND aa.officercode = ? AND meetingday = ? LEFT JOIN trx b ON a.clientid=b.clientid AND b.tgl = ? WHERE a.branchcode = ? GROUP BY a.centerid ORDER BY aa.meetingtime) c ON a.centerid=c.centerid WHERE a.branchcode = ? AND officercode = ? AND meetingday = ? GROUP BY a.centerid,a.centerid ORDER BY meetingtime", new String[]{nik, md, fDate, kode_cabang, kode_cabang, nik, md});

            StringBuffer buffer = new StringBuffer();
            StringBuffer bufdms;
            StringBuffer bufdks;
            String stsupld = "";
            while (res.moveToNext()) {
                centerid = res.getString(0);
                centername = res.getString(1);
                meetingjam = res.getString(2);
                dapat = res.getInt(3);
                out = res.getInt(4);
                totc = res.getString(5);
                latit = res.getString(6);
                longi = res.getString(7);

                // cek status upload per center
                stsupld = "";
                // If there are several rows, the status of the last one read is kept.
                Cursor cekdu = database_mdismo.rawQuery("select status from upload_data where cabang = ? and center = ? and tgl = ?", new String[]{kode_cabang, centerid, fDate});
                while (cekdu.moveToNext()) {
                    stsupld = cekdu.getString(0);
                }
                cekdu.close();

                // Unless the center is already marked "upload", its rows for this branch and date
                // are replaced by a single row with an empty status, so repeated loads do not pile
                // up duplicate rows.
                if (!stsupld.equals("upload")) {
                    String deldu = "delete from upload_data where cabang = ? and center = ? and tgl = ? ";
                    String isidu = "insert into upload_data values (?, ?, '', ?)";
                    database_mdismo.execSQL(deldu, new Object[]{kode_cabang, centerid, fDate});
                    database_mdismo.execSQL(isidu, new Object[]{kode_cabang, centerid, fDate});
                }

                // Expected installment total (principal plus nisbah due) from dailyloan for the
                // center, with no date filter, kept as text and parsed later.
                Cursor rese = database_mdismo.rawQuery("select  ifnull(sum((principaldue + nishbahdue)),0) as total  from dailyloan where  branchcode = ? and centerid = ?", new String[]{kode_cabang, centerid});
                while (rese.moveToNext()) {
                    expec_cicilan = rese.getString(0);
                }
                rese.close();

                Cursor cic = database_mdismo.rawQuery("select ifnull(sum(deposit),0) as total from dailysaving where branchcode = ? and centerid = ? ", new String[]{kode_cabang, centerid});
                while (cic.moveToNext()) {
                    expec_simpanan = cic.getString(0);
                }
                cic.close();

                // Membaca droping
                Cursor dm = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping where tanggal = ? and  ke = ?  and nik = ?", new String[]{fDate, centerid, nik});
                while (dm.moveToNext()) {
                    drom = dm.getInt(0);
                }
                dm.close();

                bufdms = new StringBuffer();
                bufdks = new StringBuffer();
                // Source centers of the incoming transfers, joined with a trailing separator, for
                // example "C02, C05, ".
                Cursor dms = database_mdismo.rawQuery("select dari from droping where tanggal = ? and  ke = ?  and nik = ? and jumlah > 0", new String[]{fDate, centerid, nik});
                while (dms.moveToNext()) {
                    bufdms.append(dms.getString(0) + ", ");
                }
                dms.close();

                // Transfers out of this center: droping rows whose dari field is the center.
                Cursor dk = database_mdismo.rawQuery("select ifnull(sum(jumlah),0) as total from droping where tanggal = ? and  dari = ? and nik = ?", new String[]{fDate, centerid, nik});
                while (dk.moveToNext()) {
                    drok = dk.getInt(0);
                }
                dk.close();

                Cursor dks = database_mdismo.rawQuery("select ke from droping where tanggal = ? and  dari = ? and nik = ? and jumlah > 0", new String[]{fDate, centerid, nik});
                while (dks.moveToNext()) {
                    bufdks.append(dks.getString(0) + ", ");
                }
                dks.close();

                // date(tanggal) cuts a timestamp down to its date part so it can match the
                // date-only fDate.
                Cursor dnrs = database_mdismo.rawQuery("select ifnull(sum(dnr),0) as dnr from dnr where cab = ? and cen = ? and date(tanggal) = ?", new String[]{kode_cabang, centerid, fDate});
                while (dnrs.moveToNext()) {
                    dnr = dnrs.getInt(0);
                }
                dnrs.close();

                // Counts only loans already paid out (cair = 'sudah') on fDate as outflow.
                Cursor car = database_mdismo.rawQuery("select ifnull(sum(loanamount),0) as total from disburse where branchcode = ? and centerid = ? and disbdate = ? and cair = 'sudah'", new String[]{kode_cabang, centerid, fDate});
                while (car.moveToNext()) {
                    cair = car.getInt(0);
                }
                car.close();

                Cursor tar = database_mdismo.rawQuery("SELECT ifnull(sum(b.penarikan),0) as total  FROM client a inner join keluar b on a.clientid = b.clientid  WHERE branchcode = ? AND centerid = ?  and b.tgl = ?", new String[]{kode_cabang, centerid, fDate});
                while (tar.moveToNext()) {
                    tarik = tar.getInt(0);
                }
                tar.close();

                // Early payoffs: principal plus nisbah from pelunasan for the center's clients on
                // fDate.
                Cursor lun = database_mdismo.rawQuery("SELECT ifnull(sum(b.pokok + b.nisbah),0) as total  FROM client a inner join pelunasan b on a.clientid = b.clientid  WHERE branchcode = ? AND centerid = ?  and b.tgl = ?", new String[]{kode_cabang, centerid, fDate});
                while (lun.moveToNext()) {
                    lunas = lun.getInt(0);
                }
                lun.close();

                // Money in is collections plus dnr plus payoffs; for example dapat 500,000, dnr
                // 20,000 and lunas 100,000 give 620,000, and with 50,000 transferred in,
                // total_masuk grows by 670,000.
                masuk = dapat + dnr + lunas;
                total_masuk = total_masuk + masuk + drom;

                // Money out is savings withdrawals plus disbursements plus withdrawals from the
                // keluar table; for example 30,000 + 400,000 + 10,000 = 440,000. Outgoing
                // transfers are not added to total_keluar.
                keluar = out + cair + tarik;
                total_keluar = total_keluar + keluar;

                // Net for the center. With the numbers above and 20,000 transferred out: (620,000
                // + 50,000) - (440,000 + 20,000) = 210,000, shown in blue. Because drok is left
                // out of total_keluar, total_all equals total_masuk minus total_keluar minus all
                // outgoing transfers.
                total = (masuk + drom) - (keluar + drok);
                total_all = total_all + total;

                if (total < 0) {
                    warna = "red";
                } else {
                    warna = "blue";
                }

                // The summed text from SQLite must parse as an int before it is formatted.
                ec = "<font color=\"blue\">" + getFormatedAmount(Integer.parseInt(expec_cicilan)) + "</font>";
                es = "<font color=\"blue\">" + getFormatedAmount(Integer.parseInt(expec_simpanan)) + "</font>";
                drm = "<font color=\"blue\">" + getFormatedAmount(drom) + "</font>";
                drk = "<font color=\"red\">" + getFormatedAmount(drok) + "</font>";
                mas = "<font color=\"blue\">" + getFormatedAmount(masuk) + "</font>";
                kel = "" + getFormatedAmount(keluar);
                tot = "<font color=\"" + warna + "\">" + getFormatedAmount(total) + "</font>";

                // The first argument is the HTML title: center id, name, meeting time, member
                // count and the coloured net. The raw net, the two transfer buffers and the
                // coordinates are passed as well, and the map click handler reads latit and longi
                // from the item.
                items.add(new ListCenter(centerid + "<br>" + centername + "<br><small>" + meetingjam + "  (" + totc + " Orang)<br>Rp. " + tot + "</small>", "", "Cicilan<br>" + ec, "Simpanan<br>" + es, drm, drk, mas, kel, tot, kode_cabang, centerid, totc, total, bufdms, bufdks, latit, longi));
            }
            res.close();

            // Copied into effectively final locals so the anonymous Runnable can capture them.
            Integer finalTotal_masuk = total_masuk;
            Integer finalTotal_keluar = total_keluar;
            Integer finalTotal_all = total_all;
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView tv_tom = (TextView) findViewById(R.id.pemasukan_total);
                    TextView tv_tok = (TextView) findViewById(R.id.pengeluaran_total);
                    TextView tv_tot2 = (TextView) findViewById(R.id.total2);
                    TextView tv_tot = (TextView) findViewById(R.id.total_maskel);
                    tv_tom.setText(getFormatedAmount(finalTotal_masuk));
                    tv_tok.setText(getFormatedAmount(finalTotal_keluar));
                    tv_tot2.setText("Rp. " + getFormatedAmount(finalTotal_all));
                    tv_tot.setText("Rp. " + getFormatedAmount(finalTotal_all));

                    // Three handlers are set on the adapter: a row click opens the center activity
                    // with the center, branch and member-count extras; the second opens the
                    // center's coordinates through Tools.buka_map; the third checks connectivity
                    // and then runs cekdatad2d or shows konfirm_koneksi.
                    mAdapter2 = new AdapterListCenter(btc.this, items, 0);
                    recyclerView.setAdapter(mAdapter2);
                    mAdapter2.setOnItemClickListener(new AdapterListCenter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListCenter obj, int position) {
                            Intent intent = new Intent(btc.this, center.class);
                            intent.putExtra("center_agt", obj.center);
                            intent.putExtra("cabang_agt", obj.cabang);
                            intent.putExtra("totc", obj.totc);
                            startActivity(intent);
                        }
                    });

                    // On click item list open map
                    mAdapter2.setOnItemClickListener2(new AdapterListCenter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListCenter obj, int position) {
                            Tools.buka_map(obj.latit, obj.longi, btc.this);

                        }
                    });

                    mAdapter2.setOnItemClickListener3(new AdapterListCenter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListCenter obj, int position) {
                            if (adaInternet()) {
                                cekdatad2d(obj.center);
                            } else {
                                konfirm_koneksi();
                            }
                        }
                    });

                }
            });

        // The database can close before the runnable runs, because the runnable only uses values
        // that are already in memory.
        database_mdismo.close();
    }

    /**
     * Reads the node FOTO_CENTER/<kode_cabang>/<centerid> once and decides which dialog to open. A
     * missing snapshot, a value that is not a map, a missing or empty "data" entry, or an empty
     * array opens simpan_map. Otherwise the first array element's "lokasi" goes to cek_map. For
     * example, data "[{\"lokasi\":\"-6.2,106.8\"}]" calls cek_map(centerid, "-6.2,106.8"). A parse
     * failure only shows a toast.
     */
    private void cekdatad2d(String centerid){
        String keys_d2d = "FOTO_CENTER/" + kode_cabang + "/" + centerid;
        DatabaseReference myRef = database.getReference(keys_d2d);
        Log.e("ceku", keys_d2d);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared first, so a simpan_map map does not center on the location of a center
                // checked earlier.
                lokasiTerakhir = "";
                if (!dataSnapshot.exists()) {
                    Log.e("ceku_data", "DataSnapshot kosong, simpan map");
                    simpan_map(centerid);
                    return;
                }

                Object value = dataSnapshot.getValue();
                Log.e("ceku_data", "Value raw: " + value);

                // Pastikan value berupa Map
                if (value instanceof Map) {
                    try {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> map = (Map<String, Object>) value;
                        if (!map.containsKey("data")) {
                            Log.e("ceku_data", "Key 'data' tidak ditemukan, simpan map");
                            simpan_map(centerid);
                            return;
                        }
                        // String.valueOf turns a null entry into the text "null", which is why the
                        // check below compares against "null"; dataStr itself is never null.
                        String dataStr = String.valueOf(map.get("data"));
                        Log.e("ceku_data", "Isi data string: " + dataStr);

                        if (dataStr == null || dataStr.isEmpty() || dataStr.equals("null")) {
                            Log.e("ceku_data", "Data kosong/null, simpan map");
                            simpan_map(centerid);
                            return;
                        }

                        // Konversi string ke JSONArray
                        JSONArray jsonArray = new JSONArray(dataStr);

                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String lokasi = jsonObject.optString("lokasi", "");
                            // alasan is only written to the log.
                            String alasan = jsonObject.optString("alasan", "");

                            Log.e("ceku_data", "lokasi: " + lokasi + ", alasan: " + alasan);
                            cek_map(centerid, lokasi);
                        } else {
                            Log.e("ceku_data", "JSONArray kosong, simpan map");
                            simpan_map(centerid);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ceku_data", "Format Data Error: " + e.getMessage());
                        Toast.makeText(getApplicationContext(), "Format Data Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.e("ceku_data", "Bukan Map atau value null, simpan map");
                    simpan_map(centerid);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read only shows a toast.
                Toast.makeText(getApplicationContext(), "Gagal Tarik Data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a full-width dialog with its own MapView, a button that moves the camera to the
     * device's last known location, and a save button that goes on to the photo screen. The
     * MapView is created, started, and then stopped and destroyed on dismiss, because a MapView
     * inside a dialog receives no lifecycle calls from the activity. getMapAsync leads to
     * onMapReady, and an UnsatisfiedLinkError thrown there is caught so the dialog still opens.
     */
    public void simpan_map(String center){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simpan_map_center);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mapView = (MapView) dialog.findViewById(R.id.mapView);
        // Passing null starts the map with no saved instance state.
        mapView.onCreate(null);
        final MapView dialogMap = mapView;
        dialogMap.onStart();
        dialog.setOnDismissListener(d -> { dialogMap.onStop(); dialogMap.onDestroy(); });
        try {
            mapView.getMapAsync(btc.this);
        } catch (UnsatisfiedLinkError ule){

        }

        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button device_button = (Button) dialog.findViewById(R.id.device_button);
        device_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until onMapReady has stored a map.
                if (mapboxMap == null) return;
                // Only available once enableLocationComponent has activated the location
                // component; a null fix leaves the camera unchanged.
                Location lastKnownLocation = mapboxMap.getLocationComponent().getLastKnownLocation();
                if (lastKnownLocation != null) {
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()))
                            .zoom(16)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    // Moves to zoom 16, facing north and flat, over 7000 ms.
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 7000);
                }

            }
        });
        Button save_d2d = (Button) dialog.findViewById(R.id.bt_save_d2d);
        save_d2d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo screen for this center; dismissing the dialog then stops and
                // destroys its map through the dismiss listener.
                ambil_foto_agt(center);
                dialog.dismiss();
            }
        });



        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Starts ambil_foto_center with the center id in the "center" extra.
     */
    private void ambil_foto_agt(String center) {
        Intent ambil_foto = new Intent(btc.this,ambil_foto_center.class);
        ambil_foto.putExtra("center",center);
        startActivity(ambil_foto);
    }

    /**
     * Shows a center's saved location and photo. lokasiTerakhir is set first so that onMapReady,
     * reached through getMapAsync, centers on the location and marks it. The photo is fetched from
     * Firebase Storage at FOTO_CENTER/<kode_cabang>/<center>_FOTO; for example branch "K1" and
     * center "C01" give "FOTO_CENTER/K1/C01_FOTO". The other buttons close the dialog, open the
     * location in Tools.buka_map, or reopen simpan_map to pick again.
     */
    public void cek_map(String center,String lokasi){
        lokasiTerakhir = lokasi;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cek_map_center);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mapView = (MapView) dialog.findViewById(R.id.mapView);
        mapView.onCreate(null);
        final MapView dialogMap = mapView;
        dialogMap.onStart();
        dialog.setOnDismissListener(d -> { dialogMap.onStop(); dialogMap.onDestroy(); });
        mapView.getMapAsync(btc.this);

        Button btArah = (Button) dialog.findViewById(R.id.bt_arah);
        btArah.setOnClickListener(v -> {
            if (mapboxMap == null) return;
            try {
                // lokasi berformat "latitude,longitude"
                String[] parts = lokasi.split(",");
                // For "-6.2, 106.8" the trimmed parts parse to -6.2 and 106.8; text without a
                // comma, or with parts that are not numbers, throws and ends in the toast.
                double latitude = Double.parseDouble(parts[0].trim());
                double longitude = Double.parseDouble(parts[1].trim());

                CameraPosition position = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude))
                        .zoom(16)
                        .bearing(0)
                        .tilt(0)
                        .build();
                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
            } catch (Exception e) {
                Toast.makeText(this, "Format lokasi salah", Toast.LENGTH_SHORT).show();
            }
        });

        // Referensi ke Firebase Storage
        String folder = "FOTO_CENTER/"+ kode_cabang;
        StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(folder);
        // Mengambil URL gambar berdasarkan nama gambar
        String imageNames2 = center+"_FOTO";
        StorageReference imageRef2 = storageReference.child(imageNames2);
        ImageView img_d2d = (ImageView) dialog.findViewById(R.id.img_fotoagt_d2d);

        // The lookup is asynchronous, so urlFotoAgt changes only when it succeeds; a failure
        // leaves the image view empty.
        imageRef2.getDownloadUrl().addOnSuccessListener(uri -> {
            // Gambar ditemukan, tampilkan menggunakan Glide
            urlFotoAgt = uri.toString();
            Glide.with(this)
                    .load(uri)
                    .into(img_d2d);

        }).addOnFailureListener(e -> {
            // Gambar tidak ditemukan atau terjadi kesalahan: dibiarkan kosong
        });


        View bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(v -> dialog.dismiss());
        Button btMaps = (Button) dialog.findViewById(R.id.bt_arah);
        btMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // lokasi berformat "latitude,longitude"
                    String[] parts = lokasi.split(",");
                    // The coordinates are passed on as trimmed text; any exception is ignored and
                    // the dialog is dismissed either way.
                    String latitude = parts[0].trim();
                    String longitude = parts[1].trim();
                    Log.e("mapku",latitude+" - "+longitude);
                    Tools.buka_map(latitude,longitude,btc.this);
                }catch (Exception e){}


                dialog.dismiss();
            }
        });
        Button ubahFotoAgt = (Button) dialog.findViewById(R.id.bt_ubah);
        ubahFotoAgt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // simpan_map leaves lokasiTerakhir as it is, so the new map opens centered on this
                // center's saved location.
                simpan_map(center);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.img_fotoagt_d2d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens whatever URL urlFotoAgt holds when the image is tapped.
                showLargerImagePopupFirebase(urlFotoAgt);
                dialog.dismiss();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Alert greeting the staff member by name and saying the device is offline.
     */
    private void konfirm_koneksi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama);
        builder.setMessage("Device anda belum terhubung ke internet");
        builder.setNegativeButton("Oke", null);
        builder.show();

    }

    /**
     * Returns true whenever getActiveNetworkInfo reports any network, without checking whether
     * that network is connected.
     */
    public boolean adaInternet() {
        ConnectivityManager koneksi =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo infoKoneksi = koneksi.getActiveNetworkInfo();
        return (infoKoneksi != null);
    }

    /**
     * Shows the photo at the given URL through Glide in a PopupWindow centered on screen, 10 dp
     * narrower than the display on each side; for example a 1080 px wide screen at density 3 gives
     * a margin of 30 px and a popup width of 1020 px.
     */
    private void showLargerImagePopupFirebase(String urlGambar) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        // Menggunakan Glide untuk memuat gambar dari Firebase Storage
        Glide.with(this)
                .load(urlGambar)
                .into(largerImageView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // Calculate the width with margins (10dp on each side)
        int marginPixels = (int) (10 * displayMetrics.density); // Convert dp to pixels
        int popupWidth = width - 2 * marginPixels;

        // Create the PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Atur animasi
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Atur posisi PopupWindow (di tengah layar)
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Pengaturan listener untuk tombol close
        ImageButton closeButton = popupView.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against dismissing a popup that is no longer showing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Counts the distinct centers that have at least one client (the inner join) for this branch,
     * officer and meetingday. COUNT always returns one row, so total is assigned exactly once.
     */
    private Integer total_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Integer total = null;
        String q="SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center a\n" +
                "        INNER JOIN client b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?\n" +
                "        AND a.officercode = ?\n" +
                "        AND a.meetingday = ?";

        Cursor res = database_mdismo.rawQuery(q, new String[]{kode_cabang, nik, md});

        while (res.moveToNext()) {
            total = res.getInt(0);
        }

        res.close();
        database_mdismo.close();

        return total;

    }

    /**
     * Counts the client rows joined to this officer's centers on centerid alone; the branch filter
     * applies only to the center table.
     */
    private Integer total_agt() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Integer total = null;
        String q = "select count(b.branchcode) as total from center a inner join client b on a.centerid = b.centerid  where a.branchcode = ? and a.officercode = ? and a.meetingday = ?";

        Cursor res = database_mdismo.rawQuery(q, new String[]{kode_cabang, nik, md});

        while (res.moveToNext()) {
            total = res.getInt(0);
        }

        res.close();
        database_mdismo.close();

        return total;

    }

    /**
     * Back starts MainActivity; super is not called, so the back press does not finish this
     * activity.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

    }

    /**
     * Opens MainActivity when the clicked view's id is logob; any other id does nothing.
     */
    public void clickAction(View view) {
        int id = view.getId();
        if (id == R.id.logob) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Request code sent with the permission request in verifyPermission.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * If any of the camera, storage or location permissions is missing, it asks for all five
     * together and shows a Snackbar on parent_view.
     */
    private void verifyPermission() {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                permissions[0]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this.getApplicationContext(),
                        permissions[1]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this.getApplicationContext(),
                        permissions[2]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this.getApplicationContext(),
                        permissions[3]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this.getApplicationContext(),
                        permissions[4]) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi ", Snackbar.LENGTH_SHORT).show();
        }
    }

    // Metode untuk menginisialisasi komponen lokasi
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        // When PermissionsManager reports location permission, the component is activated with the
        // loaded style and then turned on with tracking camera and compass rendering. Otherwise a
        // PermissionsManager asks for permission, and its result goes to the empty listener
        // methods below, so granting it does not turn the component on here.
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();

            locationComponent.activateLocationComponent(
                    LocationComponentActivationOptions.builder(this, loadedMapStyle).build()
            );

            // Periksa izin lokasi dan aktifkan komponen lokasi
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Meminta izin lokasi kepada pengguna
                verifyPermission();
                // Returns after the request, so the component stays activated but not enabled.
                return;
            }
            locationComponent.setLocationComponentEnabled(true);
            locationComponent.setCameraMode(CameraMode.TRACKING);
            locationComponent.setRenderMode(RenderMode.COMPASS);
        } else {
            // Meminta izin lokasi jika belum diberikan
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }

    /**
     * Required by PermissionsListener; no explanation is shown.
     */
    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {

    }

    /**
     * Required by PermissionsListener; a granted or denied result changes nothing here.
     */
    @Override
    public void onPermissionResult(boolean granted) {

    }

    /**
     * Stores the map for the dialog buttons and sets a street style. Once the style has loaded, it
     * enables the location component. If lokasiTerakhir holds "latitude,longitude" text, it
     * animates to that point at zoom 16 over 2000 ms and adds a "Lokasi Center" marker. An empty
     * lokasiTerakhir, as in simpan_map after cekdatad2d, skips both steps, and text that does not
     * parse shows a toast.
     */
    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
            enableLocationComponent(style);

            // Ambil lokasi center (format "latitude,longitude") & arahkan ke map
            if (lokasiTerakhir != null && !lokasiTerakhir.isEmpty()) {
                try {
                    String[] parts = lokasiTerakhir.split(",");
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());

                    LatLng targetLokasi = new LatLng(latitude, longitude);

                    // Animate camera ke lokasi center
                    CameraPosition position = new CameraPosition.Builder()
                            .target(targetLokasi)
                            .zoom(16)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);

                    // Tambahkan marker ke lokasi center
                    mapboxMap.addMarker(new MarkerOptions()
                            .position(targetLokasi)
                            .title("Lokasi Center"));

                } catch (Exception e) {
                    Toast.makeText(this, "Format lokasi salah", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
