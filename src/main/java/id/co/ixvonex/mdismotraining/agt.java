/*
 * Drives the screen for one group member on a field collection day. It takes the member's identity
 * from the launching intent and lists their loans and savings from the local SQLite database
 * md.db. It records instalments, deposits, withdrawals, early payoffs, attendance, joint-liability
 * answers, fund transfers between centers, member exits and same-day loan disbursements. Most
 * actions run the same way: a click opens a choice or input dialog, its confirm button calls a
 * simpan_ or batal_ method that writes trx, logtrx, pelunasan, disburse or dailysaving rows, and
 * total_dapat and load_pencairan then refresh the received total and the lists. load_pencairan
 * calls load_pinjaman, which calls load_simpanan, and those two rebuild the auto_bayar_cicilan and
 * auto_bayar_simpanan staging tables that the pay-all and pay-zero actions replay row by row,
 * while SharedPreferences flags track the disbursement photo and signatures and gate each capture
 * step.
 */
package id.co.ixvonex.mdismotraining;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.LocationRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import id.co.ixvonex.mdismotraining.model.BackgroundTask;
import id.co.ixvonex.mdismotraining.model.ListAgtCair;
import id.co.ixvonex.mdismotraining.model.ListPinjaman;
import id.co.ixvonex.mdismotraining.model.ListSimpanan;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import androidx.appcompat.app.AlertDialog;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import id.co.ixvonex.mdismotraining.model.ListSimpananKeluar;
import android.content.ContentValues;
import android.widget.CheckBox;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import java.text.ParseException;
import java.util.Locale;
import java.util.StringTokenizer;
import androidx.appcompat.widget.AppCompatButton;
import android.os.Handler;
import java.util.Objects;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import java.text.NumberFormat;
import android.Manifest;
import android.graphics.Color;
import android.widget.FrameLayout;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Implements OnMapReadyCallback so the map dialogs opened by cek_map and simpan_map hand their
 * MapboxMap to onMapReady. Implements PermissionsListener so enableLocationComponent can pass this
 * activity to the Mapbox PermissionsManager; both listener callbacks are empty, so a permission
 * granted there has no effect until a map dialog is opened again.
 */
public class agt extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {

    /**
     * Message dialog most recently shown through CustomDialog; each new message replaces the
     * reference. Several methods declare a local Dialog with the same name, which hides this field
     * inside them.
     */
    private CustomDialog dialog;

    /**
     * Member and session values copied once in onCreate. The *_detil and *_agt values, tot_c and
     * the contact fields come from intent extras; nik, nik_st, nama, md, kode_cabang and cabang
     * come from SharedPreferences. fDate is the stored sync date and keys most disbursement,
     * savings and attendance rows, while nowDate is today's date and keys instalment trx rows and
     * the totals, so both kinds of row describe the same day only when the two strings are equal.
     */
    String clientid_detil, clientname_detil, md, kode_cabang, cabang, cabang_agt, center_agt, group_agt, fDate, nowDate, nowDateLengkap, tot_c,nik, nik_st, nama,hp_agt,ktp_agt, joindate_agt;
    /**
     * recyclerView lists loans, recyclerView2 lists savings accounts and recyclerViewCair lists
     * the day's disbursements; each list below is cleared and refilled by its load_ method before
     * a new adapter is set.
     */
    private RecyclerView recyclerView, recyclerView2, recyclerViewCair;
    private AdapterListPinjaman mAdapter;
    private AdapterListSimpanan mAdapter2;
    private AdapterListAgtCair mAdapter3;
    List<ListPinjaman> items;
    List<ListSimpanan> itemsim;
    List<ListAgtCair> itemcair;
    TextView clientname, clientid, terima_tv;
    /**
     * Positive button of whichever single-choice AlertDialog was opened last. Each tanya_ method
     * disables it right after show() and the item listener enables it, so Pilih cannot be pressed
     * before an item is chosen and the selection array is filled whenever the positive handler
     * runs.
     */
    Button buttonPositiveInvolvement;
    ImageView droptom, tgrtom, icon, iconpar;
    /**
     * Handle to md.db that nearly every method reassigns by calling openOrCreateDatabase and later
     * closes. A method that loops over a cursor while calling other simpan_ methods therefore
     * reads through its own local handle instead of this field.
     */
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    String posisih = "";

    /**
     * sLat and sLong hold the coordinates stored in preferences at onCreate and are passed on to
     * the photo screen. sudah is set by load_pencairan to "sudah" when the photo, the member
     * signature and both witness signatures are stored, and to "belum" otherwise; tanya_cair
     * refuses Cair unless it reads "sudah".
     */
    String sLat, sLong, sudah = "";

    /**
     * Realtime Database client and its root reference; cekdatad2d builds its own child reference
     * from the database instead of using databaseReference.
     */
    FirebaseDatabase database;
    DatabaseReference databaseReference;
    /**
     * Assigned by buildLocationRequest when map() finds no usable location.
     */
    LocationRequest locationRequest;

    private View parent_view;
    /**
     * Preferences file shared with the rest of the app; it holds staff identity, the sync date,
     * the last coordinates, status_cair and the four disbursement capture flags.
     */
    private SharedPreferences preferences;
    /**
     * total is the instalment count and toba the amount currently chosen in the instalment dialog;
     * the plus and minus buttons change both, and the save button reads toba.
     */
    private int total, toba;

    /**
     * mapView points to the MapView of the map dialog opened last, so onLowMemory reaches only
     * that one; mapboxMap is null until onMapReady runs and the map buttons return early while it
     * is.
     */
    private MapView mapView;
    private PermissionsManager permissionsManager;
    private MapboxMap mapboxMap;

    private static final int REQUEST_CODE = 1;

    /**
     * "yes" when the client row is flagged par = 'yes' at onCreate, otherwise "no";
     * dialog_bayar_cicilan reads it to decide whether to show the must-pay notice.
     */
    String par = "";
    /**
     * Copies of the last coordinates written by setLat and setLong; getLat and getLong read
     * preferences, not these fields.
     */
    String lati, longi;

    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Request codes for the photo screen and for the three signature screens; onActivityResult
     * reloads the disbursement section for either of them.
     */
    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_TTD_AGT = 101;

    /**
     * urlFotoAgt keeps the download URL of the member photo shown in cek_map, and lokasiTerakhir
     * keeps the "lat,lng" text of the last visit, which onMapReady uses to centre the map and drop
     * a marker.
     */
    private String urlFotoAgt = "", lokasiTerakhir = "";

    /**
     * Reads the member's intent extras and staff preferences, binds the header views and checks
     * the client's par flag. The disbursement, attendance and joint-liability sections are loaded
     * only when the stored sync date equals today's date, so after a day change without a new sync
     * they keep their layout defaults. The received total and the location check run last.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agt);

        // Points the Realtime Database client at the app's instance; cekdatad2d reads the
        // door-to-door records from it.
        database = FirebaseDatabase.getInstance("https://app-db.firebasedatabase.example/");
        databaseReference = database.getReference();

        // Mapbox must be initialised with the access token before any MapView is created, which
        // happens later in the cek_map and simpan_map dialogs.
        Mapbox.getInstance(this, getString(R.string.access_token));

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        // status_cair starts as "belum" on every entry. Only simpan_cair sets it to "cair", which
        // makes the next load_simpanan call auto_bayar_pas_cair once; auto_bayar_pas_cair sets it
        // back first, so the reload it triggers does not repeat the payment.
        preferences.edit().putString("status_cair", "belum").apply();

        // getExtras is assumed to be non-null here, so every caller must start this screen with
        // the member extras, as cari_next, reset_cair, simpan_renteng and simpan_hadir do.
        Intent detil = getIntent();
        Bundle detil_intent = detil.getExtras();
        clientid_detil = detil_intent.getString("clientid_detil");
        clientname_detil = detil_intent.getString("clientname_detil");
        joindate_agt = detil_intent.getString("joindate");
        ktp_agt = detil_intent.getString("ktp");
        hp_agt = detil_intent.getString("phone");
        posisih = getIntent().getStringExtra("posisi");


        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change;
        // the lists are replaced wholesale by new adapters anyway.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();

        icon = findViewById(R.id.logobiasa);
        iconpar = findViewById(R.id.logopar);

        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setHasFixedSize(true);
        itemsim = new ArrayList<>();

        recyclerViewCair = findViewById(R.id.recyclerViewAgtCair);
        recyclerViewCair.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCair.setHasFixedSize(true);
        itemcair = new ArrayList<>();

        parent_view = findViewById(android.R.id.content);
        // nik_st is stored as the inputer of every trx row, while nik becomes the officer code in
        // trx, logtrx, droping, pelunasan and keluar rows and in the center query of the transfer
        // lists.
        nik_st = preferences.getString("nik","");
        nik = preferences.getString("nik_staff_lapang","");
        nama = preferences.getString("nama_staff_lapang","");
        md = preferences.getString("md","");
        // kode_cabang is read from cab_staff_lapang and cabang from kode_cab_staff_lapang. The
        // Firebase paths, the pending-loan list and the savings query use kode_cabang, and the
        // signature screens receive both.
        kode_cabang = preferences.getString("cab_staff_lapang","");
        cabang = preferences.getString("kode_cab_staff_lapang","");
        cabang_agt = detil_intent.getString("cabang_agt");
        center_agt = detil_intent.getString("center_agt");
        group_agt = detil_intent.getString("group_agt");
        tot_c = detil_intent.getString("totc");
        Date cDate = new Date();

        // Both strings use the pattern yyyy-MM-dd, so comparing fDate with nowDate below is a
        // plain string comparison of two values in that form.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        // Empty when no sync has run, in which case the comparison below fails and the
        // disbursement, attendance and joint-liability sections are not loaded.
        fDate =  preferences.getString("tgl_sinkron","");
        nowDateLengkap = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cDate);

        clientname = findViewById(R.id.clientname);
        clientid = findViewById(R.id.clientid);

        TextView joindate_tv = findViewById(R.id.lamagabung);
        TextView ktp_tv = findViewById(R.id.ktp);
        TextView nomorhp = findViewById(R.id.nohp);

        clientname.setText(clientname_detil);
        clientid.setText(clientid_detil);
        joindate_tv.setText(joindate_agt);
        ktp_tv.setText(ktp_agt);
        nomorhp.setText(hp_agt);

        terima_tv = findViewById(R.id.terima);

        initToolbar();

        // The database is created if missing; the par lookup only needs to know whether a matching
        // row exists, so getCount decides and no column is read.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // LIMIT 1 is enough because only existence matters; a hit swaps the plain icon for the par
        // icon and sets par to "yes".
        Cursor cekpar = database_mdismo.rawQuery("select par from client where clientid = ? and par = 'yes' limit 1", new String[]{String.valueOf(clientid_detil)});
        if(cekpar.getCount() > 0){
            iconpar.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            par = "yes";
        }else{
            par = "no";
        }

        // These are the coordinates saved by the last successful map() call, possibly from an
        // earlier screen; map() at the end of onCreate refreshes the stored values but not these
        // two fields.
        sLat = getLat();
        sLong = getLong();



        // The swipe listener sits on the scrolling content, so a right swipe goes to the previous
        // member and a left swipe to the next one through cari_next, which replaces this screen.
        View prof = (View) findViewById(R.id.nested_content);

        // Swipe to move to the previous / next member
        prof.setOnTouchListener(new OnSwipeTouchListener(agt.this) {
            @Override
            public void onSwipeRight() {
                cari_next("before");
            }

            @Override
            public void onSwipeLeft() {
                cari_next("after");
            }

        });

        // The contact button offers message, call and close options for the member's stored phone
        // number.
        findViewById(R.id.nav_menu_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hub_agt(clientname_detil,hp_agt);
            }
        });


        // The four capture areas form a chain: member photo, member signature, first witness,
        // second witness. Each handler checks the flag of the step before it and, once its own
        // step is done, shows the stored image instead of opening the capture screen.
        findViewById(R.id.lyt_fotoagt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ambil_foto();
            }
        });

        findViewById(R.id.lyt_ttd1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ambil_ttd();
            }
        });

        findViewById(R.id.lyt_ttd_saksi1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ambil_ttd_saksi1();
            }
        });

        findViewById(R.id.lyt_ttd_saksi2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ambil_ttd_saksi2();
            }
        });

        // Only on the day of the sync do fDate and nowDate agree, so disbursement rows, attendance
        // and joint-liability rows are read only then.
        if (fDate.equals(nowDate)) {
            load_pencairan();
            cek_hadir();
            cek_renteng();
        }


        // The runnable handed to BackgroundTask posts straight back to the UI thread, so
        // total_dapat's five queries and the location request run on the main thread, whichever
        // thread BackgroundTask itself uses.
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The total and the location check touch views, so they run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows today's received amount with US grouping, for example 1234567 as
                        // 1,234,567.
                        terima_tv.setText(getFormatedAmount(total_dapat()));
                        map();
                    }
                });
            }
        });

    }


    /**
     * Either capture screen returning, with any result code, reloads the disbursement section so
     * new images and the preference flags set by load_pencairan are picked up; a cancelled capture
     * simply reloads the same state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == KODE_REQUEST_FOTO) {
            load_pencairan();
        }  else if (requestCode == KODE_REQUEST_TTD_AGT ) {
            load_pencairan();
        }

    }

    /**
     * Reads ANGGOTA_D2D/<kode_cabang>/<client id> once from the Realtime Database. The node is
     * expected to be a map whose data entry is a JSON array string; when the node, the key, the
     * string or the array is missing or empty, simpan_map opens the form for a new visit,
     * otherwise the first element's lokasi and alasan go to cek_map. Only the offline check in
     * clickAction guards the call.
     */
    private void cekdatad2d(){

        // Firebase paths use '/' as a separator, so slashes in the client id become underscores;
        // an id written as A/12 is looked up under A_12.
        String id_agt_n = clientid_detil.replace('/','_');
        String keys_d2d = "ANGGOTA_D2D/" + kode_cabang + "/" + id_agt_n;
        DatabaseReference myRef = database.getReference(keys_d2d);

        // Logs the full path at error level under the tag ceku so it can be compared with the
        // storage path used in cek_map.
        Log.e("ceku",keys_d2d);

        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node means no visit has been recorded yet, so the form for recording
                // one is opened directly.
                if (!dataSnapshot.exists()) {
                    Log.e("ceku_data", "DataSnapshot kosong, simpan map");
                    simpan_map();
                    return;
                }

                // A node with children arrives as a Map; a scalar node or null takes the else
                // branch at the bottom and also opens the new-visit form.
                Object value = dataSnapshot.getValue();
                Log.e("ceku_data", "Value raw: " + value);

                // The unchecked cast is safe only because the instanceof test just confirmed a
                // Map; its values stay untyped Objects.
                if (value instanceof Map) {
                    try {
                        Map<String, Object> map = (Map<String, Object>) value;

                        // No data entry is treated like an empty node.
                        if (!map.containsKey("data")) {
                            Log.e("ceku_data", "Key 'data' tidak ditemukan, simpan map");
                            simpan_map();
                            return;
                        }

                        // String.valueOf turns a null entry into the text "null", which is why
                        // that literal is tested below alongside the empty string.
                        String dataStr = String.valueOf(map.get("data"));
                        Log.e("ceku_data", "Isi data string: " + dataStr);

                        // dataStr can't be null after String.valueOf, so the null test never
                        // fires; the empty and "null" cases lead to the new-visit form.
                        if (dataStr == null || dataStr.isEmpty() || dataStr.equals("null")) {
                            Log.e("ceku_data", "Data kosong/null, simpan map");
                            simpan_map();
                            return;
                        }

                        // A string that is not a JSON array throws JSONException, which the catch
                        // below turns into a toast without opening either dialog.
                        JSONArray jsonArray = new JSONArray(dataStr);

                        // Only the first element is used; later entries in the array are ignored,
                        // and a missing lokasi or alasan becomes an empty string through
                        // optString.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String lokasi = jsonObject.optString("lokasi", "");
                            String alasan = jsonObject.optString("alasan", "");
                            Log.e("ceku_data", "lokasi: " + lokasi + ", alasan: " + alasan);

                            // cek_map stores lokasi in lokasiTerakhir before the map loads, so
                            // onMapReady can centre on it.
                            cek_map(alasan,lokasi);
                        } else {
                            Log.e("ceku_data", "JSONArray kosong, simpan map");
                            simpan_map();
                        }

                    } catch (Exception e) {
                        // Any parsing or casting failure ends here: a toast is shown and neither
                        // dialog opens, so the user can retry by pressing the location button
                        // again.
                        e.printStackTrace();
                        Log.e("ceku_data", "Format Data Error: " + e.getMessage());
                        Toast.makeText(getApplicationContext(), "Format Data Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Reached for scalar or null values; they are handled like a missing record.
                    Log.e("ceku_data", "Bukan Map atau value null, simpan map");
                    simpan_map();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), "Gagal Tarik Data", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows the image at a download URL in a focusable popup centred on the screen; cek_map calls
     * it with the member photo URL it received from Firebase Storage. Glide loads the image
     * asynchronously, so the popup may appear before the picture does, and an empty URL leaves the
     * view blank.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showLargerImagePopupFirebase(String urlGambar) {
        // Inflate layout for popup window
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);

        // The popup layout supplies both the image view and the close button used below.
        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);

        // Load image from URL into ImageView
        Glide.with(this)
                .load(urlGambar)
                .into(largerImageView);

        // Dapatkan lebar layar
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The popup width is the screen width minus 10dp on each side; on a 1080-pixel screen at
        // density 3.0 the margin is 30 pixels per side, so the popup is 1080 - 60 = 1020 pixels
        // wide.
        int screenWidth = displayMetrics.widthPixels;

        // Kurangi lebar popup 10dp dari lebar layar
        int popupWidth = screenWidth - (int) (10 * displayMetrics.density) * 2; // 10dp * 2 sisi

        // Buat instance PopupWindow dengan padding
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                popupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true // Focus
        );

        // Touchable, focusable and outside-touchable together let the popup take input and close
        // when the user taps outside it or presses back.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The enter and exit animation comes from the PopupAnimation style resource.
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Tampilkan popup di tengah layar
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Tombol close
        ImageButton bt_close = popupView.findViewById(R.id.bt_close);
        // The close button dismisses the popup; it is effectively final, so the listener can
        // capture it.
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The showing check makes a second tap after dismissal harmless.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Same popup as showLargerImagePopupFirebase, but the image arrives as a Base64 string and is
     * decoded here. Callers pass the result of Tools.decompressString on a foto_pencairan column,
     * so the stored value must be compressed Base64.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showLargerImagePopup(String gambar) {
        // Inflate layout for popup window
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);

        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);

        // Load base64 into bitmap and set to ImageView
        Bitmap decodedBitmap = Tools.decodeBase64StringToBitmap(gambar);
        // The decoded bitmap is set directly; the same width rule as the Firebase popup follows.
        largerImageView.setImageBitmap(decodedBitmap);

        // Dapatkan lebar layar
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // Kurangi lebar popup 10dp dari lebar layar
        int popupWidth = screenWidth - (int) (10 * displayMetrics.density) * 2; // 10dp * 2 sisi

        // Buat instance PopupWindow dengan padding
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                popupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true // Focus
        );

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Tampilkan popup di tengah layar
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Tombol close
        ImageButton bt_close = popupView.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Member signature step of the disbursement. Without the photo flag it asks for the photo
     * first. Without a signature flag it reads the client's disburse row and opens the signature
     * screen with jenis "pencairan"; with the flag it shows the stored signature in the popup. The
     * database is opened here and left open for the next method that reopens it.
     */
    private void ambil_ttd() {
        // Reopened here because earlier methods close the shared handle after use.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // The flags are written by load_pencairan from foto_pencairan, so they reflect the last
        // reload, not the database at this moment; onActivityResult reloads so they catch up after
        // each capture.
        String fotoagt = preferences.getString("foto_anggota_pencairan", "");
        String fotottd1 = preferences.getString("foto_ttd1", "");

        // The member must be photographed before signing, so an empty photo flag stops here with a
        // message.
        if (fotoagt.equals("")) {
            dialog = new CustomDialog(agt.this, "Foto belum ada", "Silahkan foto anggota yang ingin pencairan terlebih dahulu ");
            dialog.show();

        } else {
            // An empty signature flag means no signature is stored yet, so the capture screen is
            // opened; otherwise the stored one is displayed.
            if (fotottd1.equals("")) {
                String namapinjaman = "", jumlah = "", loanno = "" ;
                // ifnull turns missing values into empty text or 0, so a row with nulls still
                // fills the extras; a client with no disburse row leaves all three strings empty.
                String cripinj = "select ifnull(productname, '') as namapinjaman,  " +
                        "ifnull(loanamount, 0) as jumlahpinjaman, " +
                        "ifnull(loanno, 0)  " +
                        "from disburse where clientid = ?   ";

                Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{String.valueOf(clientid_detil)});

                // If the client has several disburse rows, the values from the last row read are
                // the ones sent.
                while (resminmax.moveToNext()) {
                    namapinjaman = resminmax.getString(0);
                    // The amount is grouped for display before it is sent, for example 2000000 as
                    // 2,000,000.
                    jumlah = Tools.getDecimalFormattedString(resminmax.getString(1));
                    loanno = resminmax.getString(2);
                }

                // The signature screen receives the branch code and name, member number and name,
                // loan number, product and formatted amount; jenis tells it which signature slot
                // it is filling.
                Intent ambil_ttd = new Intent(agt.this, ttd.class);
                ambil_ttd.putExtra("kode_cabang", kode_cabang);
                ambil_ttd.putExtra("nama_cabang", cabang);
                ambil_ttd.putExtra("noagt", clientid_detil);
                ambil_ttd.putExtra("nopu", loanno);
                ambil_ttd.putExtra("namaagt", clientname_detil);
                ambil_ttd.putExtra("namapinjaman", namapinjaman);
                ambil_ttd.putExtra("jumlah", jumlah);
                ambil_ttd.putExtra("jenis", "pencairan");
                // All three signature steps use the same request code, so onActivityResult reloads
                // the same way whichever one returns.
                startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);
            } else {
                // foto_pencairan rows are keyed by the client id in column id; ifnull returns
                // empty text when the column is null.
                String cekf = "select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_pencairan where id = ?";
                Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid_detil)});

                String ttd1 = "";

                while (rescekf.moveToNext()) {
                    ttd1 = rescekf.getString(0);
                }

                // The stored signature is compressed Base64, so it is decompressed here and
                // decoded in showLargerImagePopup.
                String dekom = Tools.decompressString(ttd1);
                showLargerImagePopup(dekom);

            }
        }
    }

    /**
     * First witness signature step. It requires the member signature flag, then either opens the
     * signature screen with jenis "pencairan_saksi1" and the center id, or shows the stored
     * witness signature in the popup.
     */
    private void ambil_ttd_saksi1() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        String fotottd1 = preferences.getString("foto_ttd1", "");
        String fotottdsaksi1 = preferences.getString("foto_ttd_saksi1", "");

        // The member signature must exist before a witness can sign.
        if (fotottd1.equals("")) {
            dialog = new CustomDialog(agt.this, "TTD Anggota belum ada", "Silahkan ambil ttd anggota yang ingin pencairan terlebih dahulu ");
            dialog.show();

        } else {
            // An empty flag sends the user to capture; a set flag shows the stored image.
            if (fotottdsaksi1.equals("")) {
                String namapinjaman = "", jumlah = "", loanno = "" ;
                String cripinj = "select ifnull(productname, '') as namapinjaman,  " +
                        "ifnull(loanamount, 0) as jumlahpinjaman, " +
                        "ifnull(loanno, 0)  " +
                        "from disburse where clientid = ?   ";

                // Same loan lookup as the member step; the last disburse row read supplies the
                // extras.
                Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{String.valueOf(clientid_detil)});

                while (resminmax.moveToNext()) {
                    namapinjaman = resminmax.getString(0);
                    jumlah = Tools.getDecimalFormattedString(resminmax.getString(1));
                    loanno = resminmax.getString(2);
                }

                Intent ambil_ttd = new Intent(agt.this, ttd.class);
                ambil_ttd.putExtra("kode_cabang", kode_cabang);
                ambil_ttd.putExtra("nama_cabang", cabang);
                ambil_ttd.putExtra("noagt", clientid_detil);
                ambil_ttd.putExtra("nopu", loanno);
                ambil_ttd.putExtra("namaagt", clientname_detil);
                ambil_ttd.putExtra("namapinjaman", namapinjaman);
                ambil_ttd.putExtra("jumlah", jumlah);
                // The witness screen also receives the center id, which the member step does not
                // send.
                ambil_ttd.putExtra("jenis", "pencairan_saksi1");
                ambil_ttd.putExtra("center", center_agt);
                startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);
            } else {
                // Reads the stored first witness signature for the popup; with no row the text
                // stays empty before decompression.
                String cekf = "select  ifnull(kode_file_ttd_saksi1, '') as ttdsaksi1   from foto_pencairan where id = ?";
                Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid_detil)});

                String ttdsaksi1 = "";

                while (rescekf.moveToNext()) {
                    ttdsaksi1 = rescekf.getString(0);
                }

                String dekom = Tools.decompressString(ttdsaksi1);
                showLargerImagePopup(dekom);

            }
        }
    }




    /**
     * Second witness signature step. It requires the first witness flag, then opens the signature
     * screen with jenis "pencairan_saksi2" or shows the stored second witness signature.
     */
    private void ambil_ttd_saksi2() {
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        String fotottdsaksi1 = preferences.getString("foto_ttd_saksi1", "");
        String fotottdsaksi2 = preferences.getString("foto_ttd_saksi2", "");

        // The gate here is the first witness's flag, so the witnesses must sign in order.
        if (fotottdsaksi1.equals("")){
            dialog = new CustomDialog(
                    agt.this
                    , "TTD Anggota belum ada"
                    , "Silahkan ambil ttd anggota yang ingin pencairan terlebih dahulu ");
            dialog.show();
        }
        else if(fotottdsaksi2.equals("")) {
            // The three loan fields start empty and are filled from the last disburse row found
            // for the client.
            String namapinjaman = "";
            String jumlah = "";
            String loanno = "";

            String cripinj = "select ifnull(productname, '') as namapinjaman,  " +
                    " ifnull(loanamount, 0) as jumlahpinjaman, ifnull(loanno, 0)  from disburse where clientid = ?   ";
            Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{String.valueOf(clientid_detil)});
            while (resminmax.moveToNext()) {
                namapinjaman = resminmax.getString(0);
                jumlah = Tools.getDecimalFormattedString(resminmax.getString(1));
                loanno = resminmax.getString(2);
            }
            Intent ambil_ttd = new Intent(agt.this, ttd.class);
            ambil_ttd.putExtra("kode_cabang", kode_cabang);
            ambil_ttd.putExtra("nama_cabang", cabang);
            ambil_ttd.putExtra("noagt", clientid_detil);
            ambil_ttd.putExtra("nopu", loanno);
            ambil_ttd.putExtra("namaagt", clientname_detil);
            ambil_ttd.putExtra("namapinjaman", namapinjaman);
            ambil_ttd.putExtra("jumlah", jumlah);
            // jenis selects the second witness slot on the signature screen; the center id travels
            // with it as in the first witness step.
            ambil_ttd.putExtra("jenis", "pencairan_saksi2");
            ambil_ttd.putExtra("center", center_agt);
            startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);
        }
        else
        {
            // Reads the stored second witness signature and shows it decompressed.
            String cekf = "select  ifnull(kode_file_ttd_saksi2, '') as ttdsaksi2   from foto_pencairan where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid_detil)});
            String ttdsaksi2 = "";
            while (rescekf.moveToNext()) {
                ttdsaksi2 = rescekf.getString(0);
            }
            String dekom = Tools.decompressString(ttdsaksi2);

            showLargerImagePopup(dekom);
        }
    }

    /**
     * Member photo step, the first of the disbursement capture chain. Without a photo flag it
     * reads the pending loan's details and opens the photo screen with them and the last stored
     * coordinates; with the flag it shows the stored photo. If no disburse row exists, it explains
     * that an application must be entered first.
     */
    private void ambil_foto() {
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        // "ada" is written by load_pencairan when a photo is stored; an empty string means no
        // photo yet.
        String fotoagt = preferences.getString("foto_anggota_pencairan","");
        if (fotoagt.equals("")){
            String namapinjaman = "";
            String jenispinjaman = "";
            String pinjamanke = "";
            String jumlah = "";
            String jkwaktu = "";
            String loanno = "";
            // ifnull keeps each column non-null, so the amount is "0" for a row with a null amount
            // and stays empty only when no disburse row exists for the client.
            String cripinj = "select  ifnull(productname, '') as namapinjaman, ifnull(loan_lama, '') as jenispinjaman,  " +
                    " ifnull(pinjke, 0) as pinjamanke, ifnull(loanamount, 0) as jumlahpinjaman, ifnull(period,0) as jkwaktubayar, ifnull(loanno,'') from disburse where  clientid = ?";
            Log.e("quep",cripinj) ;
            Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{String.valueOf(clientid_detil)});
            // With several disburse rows, the last one read supplies the values sent to the photo
            // screen.
            while (resminmax.moveToNext()){
                namapinjaman = resminmax.getString(0);
                jenispinjaman = resminmax.getString(1);
                pinjamanke = resminmax.getString(2);
                jumlah = resminmax.getString(3);

                jkwaktu = resminmax.getString(4);
                loanno = resminmax.getString(5);
            }
            // An empty amount can only mean that no disburse row was found, which leads to the
            // message below instead of the camera.
            if (!jumlah.equals("")){
                String jumlah2 = Tools.getDecimalFormattedString(jumlah) ;
                Intent ambil_foto = new Intent(agt.this, ambil_foto_pencairan.class);
                ambil_foto.putExtra("id",clientid_detil);
                ambil_foto.putExtra("nopu", loanno);
                ambil_foto.putExtra("noagt", clientid_detil);
                ambil_foto.putExtra("namaagt",clientname_detil);
                ambil_foto.putExtra("namapinjaman", namapinjaman);
                ambil_foto.putExtra("jenispinjaman", jenispinjaman);
                ambil_foto.putExtra("pinjamanke", pinjamanke);
                ambil_foto.putExtra("jumlah", jumlah2);
                ambil_foto.putExtra("jkwaktu",jkwaktu);
                // The coordinates are the ones stored when onCreate ran; they are empty if the
                // last map() call found no location or a mock location.
                ambil_foto.putExtra("latitude_", sLat);
                ambil_foto.putExtra("longitude_", sLong);
                startActivityForResult(ambil_foto, KODE_REQUEST_FOTO);
            }else {
                dialog = new CustomDialog(
                        agt.this
                        , "Belum ada data pencairan"
                        , "Silahkan input data yang ingin pengajuan terlebih dahulu ");
                dialog.show();
            }
        }
        else
        {
            // Reads the stored compressed photo for the popup; with no row the text stays empty.
            String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto from foto_pencairan where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid_detil)});
            String kode_file_foto = "";
            while (rescekf.moveToNext()) {
                kode_file_foto = rescekf.getString(0);
            }
            String dekom = Tools.decompressString(kode_file_foto);
            showLargerImagePopup(dekom);
        }
    }

    /**
     * Starts the door-to-door photo screen with the chosen reason, the member's id and name and
     * the center. It is started without a result code, so this screen does not reload when it
     * returns.
     */
    private void ambil_foto_agt(String alasan) {

        Intent ambil_foto = new Intent(agt.this, ambil_foto_d2d.class);
        ambil_foto.putExtra("id",clientid_detil);
        ambil_foto.putExtra("alasan", alasan);
        ambil_foto.putExtra("nama", clientname_detil);
        ambil_foto.putExtra("center", center_agt);
        startActivity(ambil_foto);
    }

    /**
     * Shows a dialog titled with the member's name offering a message app, a phone call or a plain
     * close. The message text uses the hp_agt field while both actions use the phone parameter;
     * the only caller passes hp_agt for it.
     */
    private void hub_agt(String nama_agt, String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
        builder.setTitle("Kontak Ibu " +nama_agt);
        builder.setMessage(hp_agt);
        builder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The stored number is expected without a country code; "+62" is put in front
                // before building the chat link.
                String contact = "+62"+phone ; // use country code with your phone number
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {
                    PackageManager pm = getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the messaging app is not
                    // installed, which leads to the apology dialog instead of starting the link.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(
                            agt.this
                            , "Maaf"
                            , "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }catch (SecurityException ex){
                    dialog = new CustomDialog(
                            agt.this
                            , "Maaf"
                            , "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    ex.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A missing SIM card means the device can't call, so the dialer is not opened.
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


                if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
                {
                    dialog = new CustomDialog(
                            agt.this
                            , "Maaf"
                            , "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                }
                else
                {
                    try
                    {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed; a device without a dialer throws
                        // ActivityNotFoundException, handled below.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phone));
                        startActivity(callIntent);
                    }
                    catch (ActivityNotFoundException activityException)
                    {
                        dialog = new CustomDialog(
                                agt.this
                                , "Maaf"
                                , "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });

        builder.show();
    }

    /**
     * Reads the joint-liability answer saved for this client on the sync date. When it is "Iya",
     * the answer button is shown and the apply button is hidden; otherwise the answer button is
     * hidden. onCreate calls it only on the sync day.
     */
    public void cek_renteng()
    {
        String ket = ""   ;
        View profil = findViewById(R.id.prof);
        Button strenteng = (Button) findViewById(R.id.strenteng);
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        // With several rows for the same date, the last one read decides; simpan_renteng deletes
        // before inserting, so normally there is at most one.
        Cursor cek =database_mdismo.rawQuery("select  ifnull(ket,'') from renteng where tanggal = ?" +
                " and clientid = ?"
                , new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});

        while (cek.moveToNext()) {
            ket = cek.getString(0);
         }
        cek.close();

        // Only the exact text "Iya" counts as yes; "Tidak" and no row both hide the button.
        if (ket.equals("Iya")){
            strenteng.setVisibility(View.VISIBLE);
            findViewById(R.id.ajub).setVisibility(View.GONE);
        }else {
            strenteng.setVisibility(View.GONE);
        }
     }

    /**
     * Reads this member's attendance for the sync date. When it is "Tidak", the apply, disburse
     * and reset buttons are hidden, and the attendance button shows the reason and lets the user
     * reset to present. Any other value leaves the layout as it is.
     */
    public void cek_hadir()
    {
        String alasan = "" ;
        String hadir = "";

        View layprof = findViewById(R.id.prof);
        Button ajubs = (Button) findViewById(R.id.ajub);
        Button cair = (Button) findViewById(R.id.cairb);
        Button resca = (Button) findViewById(R.id.resetcairb);
        Button hadirbo = (Button) findViewById(R.id.sthadir);
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        // The absen table is matched with the client id in its nik column; simpan_hadir updates
        // with the same key.
        Cursor cek =database_mdismo.rawQuery("select absen, ifnull(alasan,'') from absen where tanggal = ? and nik = ?"
                , new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});

        while (cek.moveToNext()) {
            hadir = cek.getString(0);
            alasan = cek.getString(1);
        }
        cek.close();

        // Only "Tidak" changes the screen; "Hadir" or no row leaves the buttons visible.
        if (hadir.equals("Tidak")){
            ajubs.setVisibility(View.GONE);
            cair.setVisibility(View.GONE);
            resca.setVisibility(View.GONE);
            hadirbo.setVisibility(View.VISIBLE);
            hadirbo.setText(alasan);
            // Tints the profile block so an absent member stands out.
            layprof.setBackgroundResource(R.color.cyan_A100);
        }
    }

    /**
     * Runs from load_simpanan when status_cair is "cair", right after a disbursement. It resets
     * the flag first so the reload triggered by the payments does not call it again. It sums the
     * staged WAJIB and PENSIUN deposits and passes that sum as both the required and the paid
     * amount, so simpan_auto_pascair's check always passes and the staged WAJIB, PENSIUN and POKOK
     * deposits are written.
     */
    public void auto_bayar_pas_cair() {

        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        // Resetting the flag before any payment is written is what stops load_simpanan, reached
        // again through load_pencairan, from re-entering this method.
        preferences.edit().putString("status_cair", "belum").apply();
        Integer cic = 0 , auto_total_simpanan = 0 ;

        Cursor kel = database_mdismo.rawQuery("select sum(jumlah_bayar) as total_pinjaman from auto_bayar_cicilan", null);

        while (kel.moveToNext()) {
            cic = kel.getInt(0);
        }
        kel.close();

        // SUM over no matching rows returns NULL, which Cursor.getInt reads as 0, so a client
        // without these accounts gives 0.
        Cursor simp = database_mdismo.rawQuery("select sum(jumlah_bayar) as total_simpanan from auto_bayar_simpanan where jenis_simpanan in ('WAJIB', 'PENSIUN') ", null);
        while (simp.moveToNext()) {
            auto_total_simpanan = simp.getInt(0);
        }
        simp.close();
        database_mdismo.close() ;
        Integer total_auto = auto_total_simpanan ;
        // Required and paid are the same value, so simpan_auto_pascair never shows its shortfall
        // error from here.
        simpan_auto_pascair(total_auto, total_auto);
    }

    /**
     * Shows the last recorded visit: a map that onMapReady centres on lokasi, the recorded reason
     * and the member photo from Firebase Storage. The directions button opens an external map, the
     * change button records a new visit through simpan_map, and tapping the photo enlarges it.
     * lokasi is expected as "lat,lng".
     */
    public void cek_map(String alasanText, String lokasi) {
        // Stored before the map is created because onMapReady runs asynchronously and reads this
        // field to place the camera and the marker.
        lokasiTerakhir = lokasi;
        // The storage file name uses the same slash-to-underscore rule as the database path in
        // cekdatad2d.
        String id_agt_n = clientid_detil.replace('/', '_') ;
        Dialog dialog = new Dialog(this);
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cek_map);
        dialog.setCancelable(true);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Map

        mapView = (MapView) dialog.findViewById(R.id.mapView);
        // The dialog has no saved state, so null is passed; onDestroy is called when the dialog is
        // dismissed.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
        // The MapView is looked up from the dialog again because the mapView field is shared with
        // simpan_map and may point to another dialog's map by then.
        dialog.setOnDismissListener(d -> ((MapView) dialog.findViewById(R.id.mapView)).onDestroy());

        // TeksView
        TextView alasanTextView = (TextView) dialog.findViewById(R.id.alasan);
        // alasanText is the reason saved with the visit; it is empty when the record had none.
        alasanTextView.setText(alasanText);

        Button btArah = (Button) dialog.findViewById(R.id.bt_arah);
        btArah.setOnClickListener(v -> {
            if (mapboxMap == null) return;

            try {
                String[] parts = lokasi.split(",");
                double latitude = Double.parseDouble(parts[0].trim());
                double longitude = Double.parseDouble(parts[1].trim());

                CameraPosition position = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude)) // Titik tujuan
                        .zoom(16) // Tingkat zoom
                        .bearing(0) // Orientasi kamera
                        .tilt(0)    // Kemiringan kamera
                        .build();

                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000); // Animasi 2 detik
            } catch (Exception e) {
                Toast.makeText(this, "Format lokasi salah", Toast.LENGTH_SHORT).show();
            }
        });

        String folder = "ANGGOTA_D2D/"+kode_cabang;
        // Photos live in a folder per branch under ANGGOTA_D2D, mirroring the database path.
        StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(folder);

        // The file name is the converted client id with the suffix _FOTO_1000x1000.
        String imageNames2 =  id_agt_n+"_FOTO_1000x1000";
        StorageReference imageRef2 = storageReference.child(imageNames2);
        ImageView img_d2d = (ImageView) dialog.findViewById(R.id.img_fotoagt_d2d);
        // On success the URL is kept for the enlarge popup and Glide loads the image. A failure is
        // ignored, leaving the image empty and urlFotoAgt at its previous value, which starts as
        // an empty string.
        imageRef2.getDownloadUrl().addOnSuccessListener(uri -> {
            urlFotoAgt = uri.toString();
            Glide.with(agt.this).load(uri).into(img_d2d);
        }).addOnFailureListener(e -> {
        });
        dialog.findViewById(R.id.bt_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        // This listener on bt_arah replaces the one set above, so pressing it opens an external
        // map at the recorded location and then closes the dialog.
        Button button = (Button) dialog.findViewById(R.id.bt_arah);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try {
                    // lokasi is split at the first comma and both parts trimmed, so "1.5, 2.5"
                    // gives "1.5" and "2.5". A value without a comma throws, the exception is
                    // swallowed, and the dialog still closes.
                    String[] parts = lokasi.split(",");
                    String latitude = parts[0].trim();
                    String longitude = parts[1].trim();
                    Log.e("mapku", latitude + " - " + longitude);

                    // Any parse failure is swallowed, and the dialog still closes.
                    Tools.buka_map(latitude, longitude, agt.this);
                } catch (Exception ex) {
                }
                dialog.dismiss();
            }

        });

        // The change button records a new visit: it opens the new-visit form and closes this
        // dialog.
        Button btn_p_kasus = (Button) dialog.findViewById(R.id.bt_ubah);
        btn_p_kasus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

               simpan_map();
                dialog.dismiss();
            }
        });

        // Tapping the photo opens the enlarged popup from the stored URL and closes this dialog;
        // with no URL the popup shows no image.
        dialog.findViewById(R.id.img_fotoagt_d2d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLargerImagePopupFirebase(urlFotoAgt);
                dialog.dismiss();
            }
        });


        dialog.show();
        // Window attributes apply only after show(), so the width of MATCH_PARENT and the wrapped
        // height are set here.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Form for recording a door-to-door visit: a map with the device location, a reason spinner
     * and a save button. Saving requires a reason other than the placeholder and passes it to
     * ambil_foto_agt, which opens the photo screen; the map itself saves no coordinates.
     */
    public void simpan_map() {
        Dialog dialog = new Dialog(this);
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simpan_map);
        dialog.setCancelable(true);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mapView = (MapView) dialog.findViewById(R.id.mapView);
        // No saved state exists for a dialog map, so null is passed; the dismiss listener below
        // destroys it.
        mapView.onCreate(null);

        // If the map's native library fails to load, the error is caught and the form still opens
        // with an empty map, leaving mapboxMap unset by this dialog.
        try {
            mapView.getMapAsync(this);
        } catch (UnsatisfiedLinkError e) {
            // ignored
        }
        // The MapView is looked up from the dialog because the shared mapView field may later
        // point to another map.
        dialog.setOnDismissListener(d -> ((MapView) dialog.findViewById(R.id.mapView)).onDestroy());

        Spinner spinnerPar = (Spinner) dialog.findViewById(R.id.spinner_par);
        // The first entry is a placeholder; the save button refuses it.
        String[] listPar = {"Pilih Alasan", "Anggota PAR", "Bermasalah dengan Ketua Center",
                "Bermasalah dengan Anggota Center", "Bermasalah dengan Suami / Keluarga",
                "Malas ke Center"};

        ArrayAdapter<String> adapterPar = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, listPar);
        spinnerPar.setAdapter(adapterPar);


        ImageButton btn_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Moves the camera to the device's last known location; it does nothing until onMapReady
        // has set mapboxMap or while the location component has no fix.
        Button btn_locationDevice = (Button) dialog.findViewById(R.id.device_button);
        btn_locationDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mapboxMap == null) return;
                // getLastKnownLocation can be null right after the component is activated, in
                // which case the camera stays where it is.
                Location location = mapboxMap.getLocationComponent().getLastKnownLocation();
                if (location != null) {
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .zoom(16)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    // The camera animates over 7000 milliseconds to zoom 16 on the device
                    // location.
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 7000);
                }
            }
        });



        // Save re-reads the spinner from the dialog and checks the choice before opening the photo
        // screen.
        Button button = (Button) dialog.findViewById(R.id.bt_save_d2d);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Spinner spinnerPar = (Spinner) dialog.findViewById(R.id.spinner_par);
                // getSelectedItem returns one of the listed strings, so the placeholder is caught
                // by an exact text match.
                String selected =  spinnerPar.getSelectedItem().toString();
                if (selected.equals("Pilih Alasan")){
                    snackBarIconErrorAtas("Pilih alasan terlebih dahulu");
                }else{
                    // The chosen reason text travels to the photo screen, and the form closes only
                    // when a reason was chosen.
                    ambil_foto_agt(selected);
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }



    /**
     * Pay-all dialog. It sums the staged instalments and all staged savings deposits, shows both
     * sums and their total, and prefills the input with the total. Save reads the input and calls
     * simpan_auto with the total as the required amount, which rejects less and gives any excess
     * to SUKARELA rows. The database is closed once the sums are read.
     */
    public void auto_bayar(){
        final Dialog dialog = new Dialog(this);
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bayar_auto);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes keeps its defaults; only width and height are
        // overridden below.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView nama_agt_tv = dialog.findViewById(R.id.nama_agt);
        TextView topin_tv = dialog.findViewById(R.id.total_bayar_pinjaman);
        TextView tosim_tv = dialog.findViewById(R.id.total_bayar_simpanan);
        TextView ket_tv = dialog.findViewById(R.id.ket);
        EditText text = dialog.findViewById(R.id.depo);
        EditText text1 = dialog.findViewById(R.id.wd);

        Integer auto_total_pinjaman = 0;
        Integer auto_total_simpanan = 0;
        // auto_bayar_cicilan was filled by load_pinjaman on the last reload, so the sum reflects
        // the loans as last shown.
        Cursor kel = database_mdismo.rawQuery("select sum(jumlah_bayar) as total_pinjaman from auto_bayar_cicilan", null);
        while (kel.moveToNext()){
            auto_total_pinjaman = kel.getInt(0);
        }
        kel.close();
        // This sum covers every staged savings row, unlike auto_bayar_pas_cair, which sums only
        // WAJIB and PENSIUN.
        Cursor simp = database_mdismo.rawQuery("select sum(jumlah_bayar) as total_simpanan from auto_bayar_simpanan", null);
        while (simp.moveToNext()){
            auto_total_simpanan = simp.getInt(0);
        }
        simp.close();

        EditText depoauto_tv = dialog.findViewById(R.id.depoauto);

        // Closed here because every value the dialog needs is already read.
        database_mdismo.close();

        nama_agt_tv.setText(clientname_detil);
        topin_tv.setText(Tools.getDecimalFormattedString(String.valueOf(auto_total_pinjaman)));
        tosim_tv.setText(Tools.getDecimalFormattedString(String.valueOf(auto_total_simpanan)));

        // For example, staged instalments of 50,000 and savings of 20,000 give a required total of
        // 70,000.
        Integer total_auto = auto_total_pinjaman + auto_total_simpanan;

        ket_tv.setText(Tools.getDecimalFormattedString(String.valueOf(total_auto)));
        // The input starts at the required total, grouped the same way as the labels.
        depoauto_tv.setText(Tools.getDecimalFormattedString(String.valueOf(total_auto)));

        // Reformats the input after each edit so it keeps the grouped form that the save handler
        // strips.
        depoauto_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // The watcher removes itself before its own setText calls so they don't
                    // re-trigger it, and adds itself back afterwards, also in the catch.
                    depoauto_tv.removeTextChangedListener(this);

                    String value = depoauto_tv.getText().toString();


                    if (value != null && !value.equals("")) {

                        // A leading dot becomes "0." so a bare fraction has a whole part.
                        if (value.startsWith(".")) {
                            depoauto_tv.setText("0.");
                        }
                        // A leading zero not followed by a dot empties the field, so typing "05"
                        // or pressing the zero button, which sets "0", clears the input.
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            depoauto_tv.setText("");

                        }

                        // Commas are stripped and the digits regrouped by
                        // Tools.getDecimalFormattedString, then the cursor moves to the end so
                        // typing continues after the last digit.
                        String str = depoauto_tv.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            depoauto_tv.setText(Tools.getDecimalFormattedString(str));
                        depoauto_tv.setSelection(depoauto_tv.getText().toString().length());

                    }

                    // Re-adding the watcher here and in the catch keeps formatting active even
                    // when reformatting throws.
                    depoauto_tv.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    depoauto_tv.addTextChangedListener(this);
                }

            }

        });


        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        }
        );

        ((ImageView) dialog.findViewById(R.id.noldepo)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Sets "0", which the watcher then clears; the save handler reads an empty field
                // as 0.
                depoauto_tv.setText("0");
            }
        }
        );

        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                Integer jumlah_bayar_auto = 0;
                                                                                String jmldepot = String.valueOf(depoauto_tv.getText());

                                                                                // An empty field means 0, which simpan_auto rejects
                                                                                // unless the required total is also 0.
                                                                                if(jmldepot.equals("")){
                                                                                    jumlah_bayar_auto = 0;
                                                                                }else{
                                                                                    // Commas are removed and the text parsed as a double
                                                                                    // and truncated, so "70,000" becomes 70000 and
                                                                                    // "70,000.9" becomes 70000; other text throws
                                                                                    // NumberFormatException.
                                                                                    jumlah_bayar_auto = (int) Double.parseDouble(String.valueOf(depoauto_tv.getText()).replace(",", ""));
                                                                                }


                                                                                // The required total was fixed when the dialog
                                                                                // opened, so editing the input only changes the paid
                                                                                // amount.
                                                                                simpan_auto(total_auto, jumlah_bayar_auto);
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
        );
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Early payoff dialog for one loan. It reads the loan's product, amount, instalment counters,
     * outstanding principal and outstanding margin, shows them, and prefills an editable margin
     * amount with the outstanding margin. Save passes the outstanding principal, the outstanding
     * margin and the entered margin to simpan_lunas, which rejects an entered margin above the
     * outstanding one.
     */
    public void dialog_lunas(String loanno){

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // The detailed lookup below runs only when the client has some dailyloan row; otherwise
        // every shown value stays at its default.
        Cursor res = database_mdismo.rawQuery("select loanno from dailyloan where clientid = ?", new String[]{String.valueOf(clientid_detil)});
        String productname = "";
        String cicilanke = "";
        String cicilankereal = "";
        Integer loanamount = 0;
        Integer osprincipal = 0;
        Integer osnishbah = 0;
        Integer period = 0;
        // getCount on this first cursor only checks that some loan exists; the loan itself is
        // chosen by loanno in the next query.
        if (res.getCount() > 0)
        {
            // The joins require the loan to belong to this branch, center and client; without a
            // match the fields keep their empty or zero defaults.
            Cursor resp = database_mdismo.rawQuery("SELECT  c.loanno, d.productid,d.productname,c.cicilanke,c.cicilankereal,c.pinjamanke,c.loanamount, c.osprincipal, c.osnishbah, b.groupid,c.rate,c.period FROM center a INNER JOIN client b ON a.centerid=b.centerid INNER JOIN dailyloan c ON b.clientid=c.clientid INNER JOIN productloan d ON d.productid=c.productid WHERE a.branchcode = ? AND a.centerid = ? AND b.clientid=? AND c.loanno = ?",
                    new String[]{String.valueOf(cabang_agt), String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(loanno)});
            // With several rows, the last one read wins; by loan number there is normally one.
            while (resp.moveToNext()) {
                productname = resp.getString(2);
                cicilanke = resp.getString(3);
                cicilankereal = resp.getString(4);
                loanamount = resp.getInt(6);
                osprincipal = resp.getInt(7);
                osnishbah = resp.getInt(8);
                period = resp.getInt(11);
            }
            resp.close();
        }
        res.close();

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_lunas);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView nama_agt_tv = dialog.findViewById(R.id.nama_agt);
        TextView prodname_tv = dialog.findViewById(R.id.productname);
        TextView loanamount_tv = dialog.findViewById(R.id.loanamount);
        TextView loanno_tv = dialog.findViewById(R.id.loanno);
        TextView kereal_tv = dialog.findViewById(R.id.kereal);
        TextView pokok_tv = dialog.findViewById(R.id.pokok);
        EditText depo_tv = dialog.findViewById(R.id.nishbah);

        // The database is closed before the views are filled because everything needed was read
        // into locals.
        database_mdismo.close();

        nama_agt_tv.setText(clientname_detil);
        prodname_tv.setText(productname);
        loanamount_tv.setText(Tools.getDecimalFormattedString(String.valueOf(loanamount)));
        loanno_tv.setText(loanno);
        // Summarises term and progress, for example a 25-week loan at instalment 10 with 9 really
        // paid reads "25x - Ke:10 - Real:9".
        String ket =  period + "x - Ke:" + cicilanke + " - Real:" + cicilankereal;
        pokok_tv.setText(Tools.getDecimalFormattedString(String.valueOf(osprincipal)));
        kereal_tv.setText(ket);
        // The margin field starts at the outstanding margin, the most simpan_lunas accepts.
        depo_tv.setText(Tools.getDecimalFormattedString(String.valueOf(osnishbah)));

        // Same reformatting watcher as in auto_bayar: leading dot becomes "0.", a leading zero
        // clears the field, and the digits are regrouped with the cursor moved to the end.
        depo_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    depo_tv.removeTextChangedListener(this);

                    String value = depo_tv.getText().toString();


                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            depo_tv.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            depo_tv.setText("");

                        }

                        String str = depo_tv.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            depo_tv.setText(Tools.getDecimalFormattedString(str));
                        depo_tv.setSelection(depo_tv.getText().toString().length());

                    }

                    depo_tv.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    depo_tv.addTextChangedListener(this);
                }

            }

        });

        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onClick(View v) {
                                                                                      dialog.dismiss();
                                                                                  }
                                                                              }
        );

        ((ImageView) dialog.findViewById(R.id.noldepo)).setOnClickListener(new View.OnClickListener()
                                                                           {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   // Sets "0", which the watcher clears; the save
                                                                                   // handler reads an empty field as margin 0.
                                                                                   depo_tv.setText("0");
                                                                               }
                                                                           }
        );

        // Effectively final copies let the save listener capture the outstanding amounts read
        // above.
        Integer finalOsprincipal = osprincipal;
        Integer finalOsnishbah = osnishbah;
        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                Integer jumlah_nishbah = 0;
                                                                                String depoinput = String.valueOf(depo_tv.getText());

                                                                                // An empty field means the payoff is recorded with
                                                                                // margin 0.
                                                                                if(depoinput.equals("")){
                                                                                    jumlah_nishbah = 0;
                                                                                }else{
                                                                                    jumlah_nishbah = (int) Double.parseDouble(String.valueOf(depo_tv.getText()).replace(",", ""));
                                                                                }


                                                                                // simpan_lunas compares the entered margin against
                                                                                // the outstanding one, for example 35,000 entered
                                                                                // against 30,000 outstanding is refused.
                                                                                simpan_lunas(loanno, finalOsprincipal, finalOsnishbah, jumlah_nishbah);
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
        );
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Amount dialog for a fund transfer between two places chosen in the previous dialogs, each
     * "Kas" or a center id. Save parses the grouped amount and calls simpan_droping, which refuses
     * 0 and below.
     */
    public void dialog_droping(String dropdari, String dropke){
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_droping);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView dropdari_tv = dialog.findViewById(R.id.daridrop);
        TextView dropke_tv = dialog.findViewById(R.id.kedrop);
        EditText nilaidrop = dialog.findViewById(R.id.nilaidrop);

        // Shows the chosen source and destination exactly as picked from the lists.
        dropdari_tv.setText("Droping dari : "+dropdari);
        dropke_tv.setText("Droping ke : "+dropke);

        // Same reformatting watcher as in auto_bayar: leading dot becomes "0.", a leading zero
        // clears the field, and the digits are regrouped.
        nilaidrop.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    nilaidrop.removeTextChangedListener(this);

                    String value = nilaidrop.getText().toString();


                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            nilaidrop.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            nilaidrop.setText("");

                        }

                        String str = nilaidrop.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            nilaidrop.setText(Tools.getDecimalFormattedString(str));
                        nilaidrop.setSelection(nilaidrop.getText().toString().length());

                    }

                    nilaidrop.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    nilaidrop.addTextChangedListener(this);
                }

            }

        });



        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onClick(View v)
                                                                                  {
                                                                                      dialog.dismiss();
                                                                                  }
                                                                              }
        );
        ((ImageView) dialog.findViewById(R.id.noldepo)).setOnClickListener(new View.OnClickListener()
                                                                           {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   // Sets "0", which the watcher clears; saving an
                                                                                   // empty field gives 0, which simpan_droping refuses.
                                                                                   nilaidrop.setText("0");
                                                                               }
                                                                           }
        );

        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // Reads the grouped text; an empty field counts as
                                                                                // 0.
                                                                                String nival = String.valueOf(nilaidrop.getText());
                                                                                Integer value = 0;
                                                                                if(nival.equals("")){
                                                                                    value = 0;
                                                                                }else{
                                                                                    // Commas are stripped and the value truncated, so
                                                                                    // "1,500,000" becomes 1500000.
                                                                                    value = (int) Double.parseDouble(nival.replace(",",""));
                                                                                }

                                                                                // The dialog closes even when simpan_droping refuses
                                                                                // the amount, so the user reopens the chain to try
                                                                                // again.
                                                                                simpan_droping(dropdari, dropke, value);
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
        );
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * First step of a member exit. It creates the staging table if needed, clears this client's
     * staged rows, and stages a withdrawal for each of today's savings accounts except product
     * 002.0005. Each withdrawal is the balance minus 2,000, and the dialog shows the list and the
     * total. Save moves on to alasan_keluar.
     */
    public void dialog_keluar(){
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // The staging table is created on demand, so a database synced without it still works.
        database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS auto_agt_keluar(clientid text, accno text, prodid text, prodname text, balance integer, withdrawal integer)");

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_agt_keluar);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        TextView nama_agt_tv = dialog.findViewById(R.id.nama_agt);
        TextView totkudb = dialog.findViewById(R.id.totalkudbay);

        nama_agt_tv.setText(clientname_detil);

        RecyclerView recyclerView3 = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView3.setLayoutManager(new LinearLayoutManager(this));
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView

        recyclerView3.setHasFixedSize(true);

        List<ListSimpananKeluar> itemkel = new ArrayList<>();

        // Only savings rows dated on the sync date are read; product 002.0005 is left out of the
        // exit.
        Cursor sel = database_mdismo.rawQuery("SELECT clientid, accountno, b.productid, b.productname, balance  FROM dailysaving a inner join productsaving b on a.productid = b.productid  WHERE clientid = ? and date(tanggal) = ? and b.productid != '002.0005' order by b.productid ",
                new String[]{String.valueOf(clientid_detil), String.valueOf(fDate)});

        // Clearing first means reopening the dialog restages from scratch instead of adding rows a
        // second time.
        String dele = "delete from auto_agt_keluar where clientid = ?";
        database_mdismo.execSQL(dele, new Object[]{String.valueOf(clientid_detil)});

        String accno = "", prodid="", prodname="";
        Integer balance = 0, kudba=0 , totkudba=0 ;

        // Each account keeps 2,000 back: a balance of 52,000 stages a withdrawal of 50,000, and
        // the running total adds these withdrawals.
        while (sel.moveToNext()){
            accno = sel.getString(1);
            prodid = sel.getString(2);
            prodname = sel.getString(3);
            balance = sel.getInt(4);
            kudba = balance - 2000;
            totkudba = totkudba + kudba;

            // The list shows the balance and the staged withdrawal, both grouped for display.
            itemkel.add(new ListSimpananKeluar(clientid_detil,accno, prodid, prodname, getFormatedAmount(balance), getFormatedAmount(kudba)));

            String isi = "insert into auto_agt_keluar (clientid, accno, prodid, prodname, balance, withdrawal) values  (?, ?, ?, ?, ?, ?) ";
            // The staged row carries what simpan_transaksi_keluar later copies into keluar.
            database_mdismo.execSQL(isi, new Object[]{String.valueOf(clientid_detil), accno, prodid, prodname, balance, kudba});
        }

        // Total of staged withdrawals, for example two accounts of 52,000 and 12,000 give 50,000 +
        // 10,000 = 60,000.
        totkudb.setText(getFormatedAmount(totkudba));

        AdapterListSimpananKeluar mAdapter3 = new AdapterListSimpananKeluar(this, itemkel, 0);
        recyclerView3.setAdapter(mAdapter3);

        // An item tap re-reads the sum of staged withdrawals for this client and shows it, so
        // changes made to auto_agt_keluar after staging are reflected.
        mAdapter3.setOnItemClickListener(new AdapterListSimpananKeluar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListSimpananKeluar obj, int position) {
                database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

                // Sums the withdrawal column rather than recomputing from balances.
                Cursor cekil = database_mdismo.rawQuery("select sum(withdrawal) from auto_agt_keluar where clientid = ?", new String[]{String.valueOf(clientid_detil)});
                Integer totc = 0;
                while (cekil.moveToNext()){
                    totc = cekil.getInt(0);
                }

                cekil.close();

                totkudb.setText(getFormatedAmount(totc));
                database_mdismo.close();
            }
        });

        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onClick(View v)
                                                                                  {
                                                                                      dialog.dismiss();
                                                                                  }
                                                                              }
        );
        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // The handle is closed here because alasan_keluar
                                                                                // opens its own and keeps it for the checkbox
                                                                                // updates.
                                                                                database_mdismo.close();
                                                                                alasan_keluar();
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
        );
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Final step of a member exit. It copies each staged withdrawal into keluar under one id, TAK-
     * followed by the client id, with the sync date, branch, center and officer. It then deletes
     * the staged rows and returns to the center screen.
     */
    private void simpan_transaksi_keluar(){
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        String accnos = "", withdrawals="";
        Cursor ceki = database_mdismo.rawQuery("select accno, withdrawal from auto_agt_keluar where clientid= ?", new String[]{String.valueOf(clientid_detil)});

        // Every account row of one exit shares this id, for example TAK-A/12 for client A/12.
        String idkel = "TAK-"+clientid_detil;

        // One keluar row per staged account, each with its own account number and withdrawal.
        while (ceki.moveToNext()){
            accnos = ceki.getString(0);
            withdrawals = ceki.getString(1);
            String isi = "insert into keluar (idkeluar, tgl, cab, cen, nikof, clientid, accountno, penarikan) values "+
                    "(?, ?, ?, ?, ?, ?, ?, ?)";
            database_mdismo.execSQL(isi, new Object[]{idkel, String.valueOf(fDate), String.valueOf(cabang_agt), String.valueOf(center_agt),
                    String.valueOf(nik), String.valueOf(clientid_detil), accnos, withdrawals});
        }

//        pindah table auto ke keluar dan hapus
        String del = "delete from auto_agt_keluar where clientid = ?";
        // Staged rows are removed only after all of them are copied, so a rerun of dialog_keluar
        // starts clean.
        database_mdismo.execSQL(del, new Object[]{String.valueOf(clientid_detil)});
        ceki.close();
        database_mdismo.close();

        // The center screen gets the same center, branch and total-count extras that onBackPressed
        // sends.
        Intent btc = new Intent(agt.this, center.class);
        btc.putExtra("center_agt", center_agt);
        btc.putExtra("cabang_agt", cabang_agt);
        btc.putExtra("totc", tot_c);
        startActivity(btc);
    }



    /**
     * Second step of a member exit. It replaces this client's auto_alasan_keluar row with one
     * holding the client, branch and center. Each reason checkbox then writes its column
     * immediately through update, and save calls simpan_transaksi_keluar. Closing without saving
     * leaves both the reason row and the staged withdrawals in place.
     */
    private void alasan_keluar(){//-----------------------------------------------------------------------------------
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_agt_alasankeluar);
        dialog.setCancelable(true);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView nama_agt = dialog.findViewById(R.id.nama_agt);
        nama_agt.setText(clientname_detil);

        // Deleting first keeps a single reason row per client even when the dialog is opened
        // again.
        String hapus ="delete from auto_alasan_keluar where clientid = ?";
        database_mdismo.execSQL(hapus, new Object[]{String.valueOf(clientid_detil)});

        // The new row starts with only the identifiers; reason columns get values as boxes are
        // toggled.
        String isi = "insert into auto_alasan_keluar (clientid, branchcode, centerid)  values (?, ?, ?)";
        database_mdismo.execSQL(isi, new Object[]{String.valueOf(clientid_detil), String.valueOf(kode_cabang), String.valueOf(center_agt)});

        // cvr is shared by all checkboxes and keeps every key put so far, so each update also
        // rewrites the columns toggled earlier with their current values.
        final ContentValues cvr = new ContentValues();

        CheckBox lembagalain = dialog.findViewById(R.id.lembagalain);
        CheckBox sakit =  dialog.findViewById(R.id.sakit);
        CheckBox tidakizinsuami = dialog.findViewById(R.id.tidakizinsuami);

        CheckBox pindahrumah = dialog.findViewById(R.id.pindahrumah);
        CheckBox bangkrut = dialog.findViewById(R.id.bangkrut);
        CheckBox rugi = dialog.findViewById(R.id.rugi);

        CheckBox dapatpinjamanbesar = dialog.findViewById(R.id.dapatpinjamanbesar);
        CheckBox tidaksenangproduk = dialog.findViewById(R.id.tidaksenangproduk);
        CheckBox tidaksenangpelayanan = dialog.findViewById(R.id.tidaksenangpelayanan);

        CheckBox tidaksenangperaturan = dialog.findViewById(R.id.tidaksenangperaturan);
        CheckBox dimintakeluarkelompok = dialog.findViewById(R.id.dimintakeluarkelompok);
        CheckBox kelompokbubar = dialog.findViewById(R.id.kelompokbubar);

        CheckBox konflikanggota = dialog.findViewById(R.id.konflikanggota);
        CheckBox konflikketua = dialog.findViewById(R.id.konflikketua);
        CheckBox tidaknyamandikelompok = dialog.findViewById(R.id.tidaknyamandikelompok);

        CheckBox tidakhadirdicenter = dialog.findViewById(R.id.tidakhadirdicenter);
        CheckBox tidakbutuh = dialog.findViewById(R.id.tidakbutuh);
        CheckBox butuhuang = dialog.findViewById(R.id.butuhuang);

        CheckBox bermasalahdicenter = dialog.findViewById(R.id.bermasalahdicenter);
        CheckBox bermasalahdiangsuran = dialog.findViewById(R.id.bermasalahdiangsuran);
        CheckBox kabur = dialog.findViewById(R.id.kabur);

        CheckBox tkw = dialog.findViewById(R.id.tkw);
        CheckBox meninggal = dialog.findViewById(R.id.meninggal);

        // Each checkbox below writes the column named in its put call, 1 when checked and 0 when
        // cleared; for example kabur writes PindahAlamat and bermasalahdicenter writes
        // MasalahKehadiran.
        meninggal.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("MeninggalDunia", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("MeninggalDunia", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tkw.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("KerjaKeluarNegeri", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("KerjaKeluarNegeri", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        kabur.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("PindahAlamat", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("PindahAlamat", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        bermasalahdiangsuran.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("MasalahAngsuran", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("MasalahAngsuran", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        bermasalahdicenter.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("MasalahKehadiran", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("MasalahKehadiran", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        butuhuang.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("ButuhUang", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("ButuhUang", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        tidakbutuh.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakButuhPinjaman", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakButuhPinjaman", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        tidakhadirdicenter.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakHadir", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakHadir", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tidaknyamandikelompok.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakNyaman", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakNyaman", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        konflikketua.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("KonflikKetua", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("KonflikKetua", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        konflikanggota.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("KonflikAnggota", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("KonflikAnggota", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        kelompokbubar.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("Bubar", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("Bubar", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        dimintakeluarkelompok.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("MintaKeluar", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("MintaKeluar", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tidaksenangperaturan.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakSenangPeraturan", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakSenangPeraturan", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tidaksenangpelayanan.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakSenangPelayanan", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakSenangPelayanan", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        tidaksenangproduk.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakSenangProduk", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakSenangProduk", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        dapatpinjamanbesar.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("PinjamanLebihBesar", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("PinjamanLebihBesar", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        rugi.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("Rugi", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("Rugi", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        bangkrut.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("Bankrut", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("Bankrut", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        pindahrumah.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("PindahRumah", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("PindahRumah", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        lembagalain.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("PinjamanLembagaLain", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("PinjamanLembagaLain", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        sakit.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("Sakit", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("Sakit", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tidakizinsuami.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakAdaIjinSuami", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakAdaIjinSuami", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing keeps whatever reasons were already written, since each toggle updated
                // the row at once.
                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving moves the staged withdrawals into keluar and leaves this screen for the
                // center screen.
                simpan_transaksi_keluar();
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }//------------------------------------------------------------------------------------------------------------------end of alasan keluar

    /**
     * Asks for confirmation, naming the member, before simpan_nol records zero payments for every
     * staged instalment and savings row.
     */
    public void auto_nol(){
        AlertDialog.Builder nol = new AlertDialog.Builder(agt.this);
        nol.setTitle("Halo "+nama);
        nol.setMessage("Yakin ingin mengosongkan transaksi Ibu "+clientname_detil+" ?");
        nol.setPositiveButton("Yakin", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i){
                simpan_nol();
            }
        });
        nol.setNegativeButton("Batal", null);
        nol.show();
    }

    /**
     * Opens the previous or next member from table geser in a new agt screen and finishes this
     * one. cari_before and cari_after give the target's nourut, its row supplies the new extras,
     * and the branch, center and total count are carried over. If this client is not in geser, the
     * position is 0, no row matches, and the new screen starts with empty strings.
     */
    public void cari_next(String jenis){//-----------------------------------------------------------------------------------------------------------------------------
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
        Integer nor = 0;

        Integer direct = 0;

        // "before" slides in from the left and "after" from the right; the current screen stays in
        // place during the transition.
        if (jenis.equals("before")){
            nor = cari_before();
            direct = R.anim.slide_in_left;
        } else if (jenis.equals("after")){
            nor = cari_after();
            direct = R.anim.slide_in_right;
        }

        // nor is an Integer, so only digits are concatenated into the query text.
        Cursor rese = database_mdismo.rawQuery("SELECT nourut, clientid, clientname, groupid, joindate, ktp, phone from geser where nourut = '"+nor+"' ",null);

        String clt = "";
        String cln = "";
        String grp = "";
        String jdt = "";
        String ktp = "";
        String phone = "";

        // With several rows at the same position, the last one read supplies the extras.
        while (rese.moveToNext()){
            clt = rese.getString(1);
            cln = rese.getString(2);
            grp = rese.getString(3);
            jdt = rese.getString(4);
            ktp = rese.getString(5);
            phone = rese.getString(6);
        }
        rese.close();

        // The posisi extra read in onCreate is not passed on, so the new screen gets null for it.
        Intent inext = new Intent(agt.this, agt.class);
        inext.putExtra("clientid_detil", clt);
        inext.putExtra("clientname_detil", cln);
        inext.putExtra("cabang_agt", cabang_agt);
        inext.putExtra("center_agt", center_agt);
        inext.putExtra("group_agt", grp);
        inext.putExtra("totc", tot_c);
        inext.putExtra("joindate", jdt);
        inext.putExtra("ktp", ktp);
        inext.putExtra("phone", phone);
        startActivity(inext);
        // The override must follow startActivity to apply to this transition.
        overridePendingTransition(direct, R.anim.stay);
        // Finishing keeps the back stack from growing as the user swipes through members.
        finish();

        database_mdismo.close();
    }

    /**
     * Returns the nourut of the member before this one, wrapping from the first to the last: with
     * 12 rows, position 1 gives 12 and position 5 gives 4. It reads through database_mdismo as
     * opened by cari_next and returns 0 when this client is not in geser.
     */
    public Integer cari_before(){
        Cursor rese = database_mdismo.rawQuery("SELECT nourut, clientid, clientname, groupid, joindate, ktp, phone from geser",null);

        // The row count is used as the last position, which holds while nourut runs from 1 to the
        // count without gaps.
        Integer tore = rese.getCount();
        Integer ke = 0;
        Integer bef = 0;
        Integer nourut = 0;

        while (rese.moveToNext()){
            nourut = rese.getInt(0);
            String clientdi = rese.getString(1);
            rese.getString(2);
            rese.getString(3);
            rese.getString(4);
            rese.getString(5);
            rese.getString(6);

            // Every row is scanned and the match sets the result; other rows only advance the
            // cursor.
            if (clientdi.equals(clientid_detil)){
                ke = nourut;

                // the first member wraps around to the last one
                if (ke == 1){
                    bef = tore;
                } else {
                    bef = ke-1;
                }
            }
        }

        // 0 means this client was not found, which makes cari_next look up a nourut that does not
        // exist.
        return bef;
    }



    // Position of the member that follows the current one in "geser", wrapping to the first
    public Integer cari_after(){
        // Reads through database_mdismo as opened by cari_next; with 12 rows, position 12 gives 1
        // and position 5 gives 6, and 0 is returned when this client is absent.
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

            if(clientdi.equals(clientid_detil)){
                ke = nourut;
                // intValue compares the numbers; comparing the two Integer objects with == would
                // compare references instead.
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


    /**
     * Returns the sum of principal plus margin paid off for this client on the sync date, or 0
     * when there is none; total_dapat adds it to the received amount.
     */
    public Integer totalpelunasan(){
        Integer tos = 0;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // GROUP BY returns one row per date and client or none at all, in which case tos stays 0.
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
     * Sums today's trx rows for this client and one jenis: "depo" sums the value column and "wd"
     * the withdrawal column. Rows are matched on nowDate, so instalment rows written by
     * simpan_cicilan count here. SUM over no rows is NULL, which getInt reads as 0.
     */
    public Integer totaltrxloancl(String jenis, String word) {
        String tot = "";
        String[] args = null;
        Integer tos = 0;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // total_dapat calls this only with jenis "LOAN" and word "depo".
        if(word.equals("depo")){
            tot = "select sum(value) as total from trx where clientid = ? and jenis = ? and tgl = ?";
            args = new String[]{clientid_detil, jenis, nowDate};
        }else if(word.equals("wd")){
         tot = "select sum(withdrawal) as total from trx where clientid = ? and jenis = ? and tgl = ?";
            args = new String[]{clientid_detil, jenis, nowDate};
        }
        // The database is opened per call and closed before returning.
        Cursor cek = database_mdismo.rawQuery(tot, args);
        while (cek.moveToNext()){
            tos = cek.getInt(0);
        }
        cek.close();
        database_mdismo.close();
        return tos;
    }
    /**
     * Sums today's non-LOAN trx rows for this client in this branch and center: "depo" sums
     * deposits and "wd" withdrawals. Savings rows are written with fDate, so they count here only
     * when fDate equals today.
     */
    public Integer totaltrxsav(String word) {
        String tot = "";
        String[] args = null;
        Integer tos = 0;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        if(word.equals("depo")){
            // Every savings jenis is included, since only LOAN is excluded.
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

    /**
     * Sums the dnr amounts recorded today for this client in this branch and center; simpan_cair
     * writes these rows with the sync date, so they count only when that date is today.
     */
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

    /**
     * Cash received from this member today: instalments plus savings deposits minus withdrawals
     * plus dnr plus payoffs. Each helper opens and closes the database, so this runs five separate
     * queries.
     */
    public Integer total_dapat(){
        Integer loan_h = totaltrxloancl("LOAN","depo");
        Integer simp_h = totaltrxsav("depo");
        Integer wd_h = totaltrxsav("wd");
        Integer dnr = totaldnr();
        Integer lunas = totalpelunasan();
        // For example instalments 100,000, deposits 30,000, withdrawals 10,000, dnr 20,000 and
        // payoffs 200,000 give 100,000 + 30,000 - 10,000 + 20,000 + 200,000 = 340,000.
        Integer totom = (loan_h + simp_h) - wd_h + dnr + lunas;

        return totom;
    }

    /**
     * Instalment count of the open instalment dialog.
     */
    public void setTotal(int total) {
        this.total = total;
    }
    /**
     * Amount chosen in the open instalment dialog; its save button reads it through getbayar.
     */
    public void setbayar(int toba) {
        this.toba = toba;
    }
    public int getbayar() {
        return toba;
    }

    /**
     * Stores the latitude in preferences for later screens and keeps a copy in lati; getLat reads
     * the preference.
     */
    public void setLat(String latis) {
        preferences.edit().putString("lat", latis).apply();
        lati = latis;
    }
    /**
     * Returns the stored latitude, or an empty string when map() found no usable location;
     * simpan_cair, simpan_cicilan and simpan_simpanan stamp it on their rows.
     */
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
     * onClick handler bound from the layout. Each view id is tested by its own if, so the branches
     * run independently; for example the attendance and joint-liability ids each open their choice
     * dialog.
     */
    public void clickAction(View view) {
        int id = view.getId();
        // The logo returns to the main screen without finishing this one.
        if (id == R.id.logob) {
            Intent btc1 = new Intent(this, MainActivity.class);
            startActivity(btc1);
        }

        // The apply button opens the application screen only after some center has been synced for
        // this branch.
        if (id == R.id.ajub) {
            String pary;
            // total_center counts distinct synced centers for the branch; 0 means no data was
            // synced.
            int total_clinet = total_center();

            if (total_clinet > 0) {
                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                // The application screen receives "yes" or "tidak", not the "no" kept in the par
                // field.
                Cursor cparyy = database_mdismo.rawQuery("select par from client where clientid = ? and par = 'yes' limit 1", new String[]{clientid_detil});
                if (cparyy.getCount() > 0) {
                    pary = "yes";
                } else {
                    pary = "tidak";
                }
                // id "no" is passed as a fixed extra to the application screen.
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
        // The previous and next buttons do the same as the swipes.
        if (id == R.id.before) {
            cari_next("before");
        }
        if (id == R.id.after) {
            cari_next("after");
        }
        // The location check needs a network, so without one only a message is shown.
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

        // The disburse button starts with the choice of loan number.
        if (id == R.id.cairb) {
            tanya_cair_1();
        }

        if (id == R.id.resetcairb) {
            tanya_reset();
        }
        // Two views, a menu item and a button, open the same payoff flow.
        if (id == R.id.pelunasan || id == R.id.tombolpelunasan) {
            tanya_lunas();
        }

        // Exit checks open loans and today's transactions before asking for confirmation.
        if (id == R.id.keluart || id == R.id.keluartom) {
            tanya_keluar();
        }
        // The joint-liability answer can be set from the icon, the label or the status button.
        if (id == R.id.tgrtom || id == R.id.tgrtext) {
            tanya_renteng();
        }

        // Attendance can be set from the label or the icon.
        if (id == R.id.absentext || id == R.id.absentom) {
            tanya_absen();
        }

        if (id == R.id.strenteng) {
            tanya_renteng();
        }


        // The status button shown for an absent member offers to reset attendance to present with
        // an empty reason.
        if (id == R.id.sthadir) {
            AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
            builder.setTitle("Halo " + nama);
            builder.setMessage("Mau mereset absen Ibu " + clientname_detil + " ?");
            builder.setPositiveButton("Reset Absen", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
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

    /**
     * Plain notice that the device has no network; only an acknowledgement button is offered.
     */
    private void konfirm_koneksi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama);
        builder.setMessage("Device anda belum terhubung ke internet");
        builder.setNegativeButton("Oke", null);
        builder.show();
    }

    /**
     * Returns true when any network is active; this does not prove the internet can be reached.
     */
    public boolean adaInternet() {
        ConnectivityManager koneksi = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo aktif = koneksi.getActiveNetworkInfo();
        if (aktif == null) return false;
        return true;
    }

    /**
     * Counts distinct centers of this branch that have client rows in the synced center_all and
     * client_all tables; clickAction uses 0 to mean nothing has been synced.
     */
    private Integer total_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE, null);
        Integer total = null;
        // COUNT returns one row even when nothing matches, so total is set from it.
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


        // Returned as an Integer and unboxed by the caller.
        return total;
    }
    /**
     * Instalment dialog for one loan row from load_pinjaman. It shows the due principal and
     * margin, the outstanding amounts and the chosen count and amount; the starting count comes
     * from today's trx row, the loan's disbursement state or one instalment. The plus and minus
     * buttons change the count in total and the amount in toba, and save calls simpan_cicilan with
     * the outstanding principal plus margin as the cap.
     */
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

        // For a PAR client, a notice appears when the current principal shown differs from the
        // principal due passed in pd.
        if(par.equals("yes")){
            int tompodis = Integer.parseInt(pokoks.replace(",",""));

            // pokoks is grouped text, so commas are removed before parsing, for example "20,000"
            // becomes 20000.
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
        // The member name is passed through Html.fromHtml, so markup in it is rendered rather than
        // shown.
        nama_agt_tv.setText(Html.fromHtml(nama_client));
        loanno_tv.setText(loanno);
        loanamount_tv.setText(loanamount);
        String tots = getFormatedAmount(tobay);

        String bayars = getFormatedAmount(bayar);
        // The save cap is outstanding principal plus outstanding margin, for example 500,000 +
        // 40,000 = 540,000.
        Integer totalsisabay = sisabay + osnishbah;
        // Total due this week is principal due plus margin due, for example 20,000 + 5,000 =
        // 25,000.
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
        // Looks for an instalment already recorded today under this trx id.
        Cursor slt = database_mdismo.rawQuery("select ifnull(value,0) as value from trx where id = ? and tgl = ?",new String[]{idtrx, nowDate});
        while (slt.moveToNext()) {
            udahbayar = slt.getInt(0);
        }
        // An earlier payment today sets the starting count and amount from it: 60,000 paid at
        // 20,000 per instalment gives 3x.
        if(udahbayar > 0){
            Log.e("udah", String.valueOf(udahbayar));
            // Integer division truncates, so 50,000 paid at 20,000 per instalment shows 2x while
            // the amount stays 50,000.
            Integer xbayar = udahbayar/bayar;
            String nibay = getFormatedAmount(udahbayar);
            nibay_tv.setText(nibay);
            setTotal(xbayar);
            setbayar(udahbayar);
            pemb_tv.setText(xbayar+"x Angsuran");
        }else{
            Log.e("loanbaru", String.valueOf(pokoksisa));
           // Without a payment today, a loan already disbursed today and tied to a new loan starts
           // from that loan's principal instead of one instalment.
           if(cair_status.equals("sudah")){
               // No new loan number: one instalment is proposed.
               if(loanbaru.equals("")){
                   String nibay = getFormatedAmount(bayar);
                   nibay_tv.setText(nibay);
                   setTotal(1);
                   setbayar(bayar);
                   pemb_tv.setText("1x Angsuran");
               }else{
                   // The count is the new principal divided by the instalment, truncated:
                   // 1,000,000 at 22,000 gives 45x while the amount stays 1,000,000.
                   Integer xbayar = pokoksisa/bayar;
                   String nibay = getFormatedAmount(pokoksisa);

                   nibay_tv.setText(nibay);
                   setTotal(xbayar);
                   setbayar(pokoksisa);
                   pemb_tv.setText(xbayar+"x Angsuran");
               }
           }else{
               // A loan not disbursed today starts at one instalment.
               String nibay = getFormatedAmount(bayar);
               nibay_tv.setText(nibay);
               setTotal(1);
               setbayar(bayar);
               pemb_tv.setText("1x Angsuran");
           }
        }


        database_mdismo.close();
        ((ImageView) dialog.findViewById(R.id.img_decrease)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view){
                // Stops at 0; otherwise it lowers the count and sets the amount to count times
                // instalment. From an amount that wasn't a multiple, for example 45x at 1,000,000
                // with 22,000 each, the first press gives 44 x 22,000 = 968,000.
                int cektr = getTotal();
                // At 0 the amount is forced to 0, and the count stays 0.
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
                // Raises the count with no upper limit here; simpan_cicilan refuses an amount
                // above the outstanding cap.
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
                // The amount saved is whatever the buttons or the initial state left in toba.
                Integer jmlb = getbayar();
                // Passes the cap, the trx id, loan number, position, principal and margin due, and
                // the current principal parsed from its grouped text for the PAR rule in
                // simpan_cicilan.
                simpan_cicilan(jmlb, totalsisabay, idtrx, loanno, String.valueOf(urutan),pd,nb, Integer.parseInt(pokoks.replace(",","")));

                dialog.dismiss();

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }



    /**
     * Deposit and withdrawal dialog for one savings account. The withdrawal field is disabled for
     * ids containing WAJIB, follows the hari raya flag for HARIRAYA, and for PENSIUN also needs
     * the end date to have passed. The two fields clear each other, so the larger value decides
     * between deposit and withdrawal on save, and simpan_simpanan checks withdrawals against the
     * available balance.
     */
    private void dialog_bayar_simpanan (String nama_simpanan, String nama_client, String accountno, String balance, String balav,
                                        String depo, String wd, String idsi, Integer urutan, String name, String enddate, String ambil){
        final Dialog dialog = new Dialog(agt.this);
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bayar_simpanan);
        dialog.setCancelable(true);
        Log.e("idsi", idsi);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // mengatur isi nama simpanan per member 
        // * tidak semua anggota punya simpanan wajib, pensiun dan hari_raya, jadi kita cek
        // * kalau ambil = ga, maka menu tarik simpanan tidak bisa diakses (khusus pensiun dan hari raya)
        TextView nama_simpanan_tv = dialog.findViewById(R.id.nama_simpanan);
        TextView nama_agt_tv = dialog.findViewById(R.id.nama_agt);
        TextView accountno_tv = dialog.findViewById(R.id.kode_simpanan);
        TextView balance_tv = dialog.findViewById(R.id.balance);
        TextView balav_tv = dialog.findViewById(R.id.balav);
        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        Button bt_save = dialog.findViewById(R.id.bt_save);
        TextView depo_tv = dialog.findViewById(R.id.depo);
        TextView wd_tv = dialog.findViewById(R.id.wd);

        // simpanan wajib tidak dapat ditarik
        if (idsi.contains("WAJIB")) {

            wd_tv.setEnabled(false);

        }

        // ambil comes from hariraya_ambil for the branch: "ga" disables withdrawal and "boleh"
        // enables it; any other value leaves the field as it is.
        if (idsi.contains("HARIRAYA")){
            if(ambil.equals("ga")){ // kalau ga, ga dapat hak withdraw
                wd_tv.setEnabled(false);
            }else if(ambil.equals("boleh")){
                wd_tv.setEnabled(true);
            }

        }

        // PENSIUN uses the same ambil flag, and when it is not "ga" the end date decides.
        if (idsi.contains("PENSIUN")){
            // cek enddate, kalau sudah lewat atau hari ini boleh ditarik
            if(ambil.equals("ga")){ // kalau ga, ga dapat hak withdraw
                wd_tv.setEnabled(false);
            }else{
                // The end date is parsed as midnight of that day, so a date equal to today is
                // before the current time and enables withdrawal.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date_end = null;
                try {
                    date_end = sdf.parse(enddate);
                    Date up = new Date();
                    // equals can only match at exactly midnight; before covers today and earlier
                    // dates. A parse failure leaves the field's current enabled state.
                    if (date_end.before(up) || date_end.equals(up)) {
                        wd_tv.setEnabled(true);
                    } else {
                        wd_tv.setEnabled(false);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        nama_simpanan_tv.setText(nama_simpanan);
        nama_agt_tv.setText(Html.fromHtml(nama_client));

        accountno_tv.setText(accountno);
        balance_tv.setText(balance);
        balav_tv.setText(balav);

        wd_tv.setText(wd);

        // The values arrive grouped, so commas are removed before parsing: "12,000" gives 12000. A
        // recorded withdrawal makes the deposit field start at 0.
        if (Integer.parseInt(wd.replace(",",""))  > 0) {
            depo_tv.setText("0");
        } else {
            depo_tv.setText(depo);
        }

        database_mdismo.close();

        final EditText Field1 = (EditText) dialog.findViewById(R.id.depo);
        final EditText Field2 = (EditText) dialog.findViewById(R.id.wd);

        ImageView noldepo = (ImageView) dialog.findViewById(R.id.noldepo);
        noldepo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Field1.setText("0");
            }
        });

        ImageView nolwd = (ImageView) dialog.findViewById(R.id.nolwd);
        nolwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Field2.setText("0");
            }
        });

        Field1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing into the deposit field clears the withdrawal field. The listeners are
                // added after the initial values are set, so those values don't clear each other.
                Field2.getText().clear();
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    Field1.removeTextChangedListener(this);
                    String value = Field1.getText().toString();

                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            Field1.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            Field1.setText("");

                        }
                        String str = Field1.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            Field1.setText(Tools.getDecimalFormattedString(str));
                        Field1.setSelection(Field1.getText().toString().length());
                    }
                    Field1.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Field1.addTextChangedListener(this);
                }
            }
        });

        Field2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing into the withdrawal field clears the deposit field, keeping only one side
                // filled.
                Field1.getText().clear();

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    Field2.removeTextChangedListener(this);
                    String value = Field2.getText().toString();

                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            Field2.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            Field2.setText("");

                        }
                        String str = Field2.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            Field2.setText(Tools.getDecimalFormattedString(str));
                        Field2.setSelection(Field2.getText().toString().length());
                    }
                    Field2.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Field2.addTextChangedListener(this);
                }
            }
        });

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // parseInt on empty or non-numeric text throws NumberFormatException, which is
                // caught and counted as 0.
                Integer depob;
                if (Field1.getText().equals("")) {
                    depob = 0;
                } else {
                    try {
                        depob = Integer.parseInt(String.valueOf(Field1.getText()).replace(",", ""));
                    } catch(NumberFormatException e) {
                        depob = 0;
                    }
                }

                Integer wdb;
                if (Field2.getText().equals("")) {
                    wdb = 0;
                } else {
                    try {
                        wdb = Integer.parseInt(String.valueOf(Field2.getText()).replace(",", ""));
                    } catch(NumberFormatException e) {
                        wdb = 0;
                    }
                }

                String jenis;
                Integer bayar;
                // The larger side wins and a tie goes to withdrawal: deposit 15,000 with
                // withdrawal 0 saves a deposit of 15,000, and 0 with 0 saves a withdrawal of 0.
                if (depob > wdb) {
                    jenis = "depo";
                    bayar = depob;
                } else {
                    jenis = "wd";
                    bayar = wdb;
                }
                // nama_simpanan goes into the success message and name is used as the trx jenis.
                simpan_simpanan(jenis, bayar, idsi, accountno, urutan, name, nama_simpanan);
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Groups the digits of a number string with dots, keeping a fractional part after the first
     * dot: "1234567" gives "1.234.567" and "1234.5" gives "1.234.5". tanya_hapus_droping uses it
     * to show transfer amounts, and the dots are removed again when an entry is picked.
     */
    public static String getDecimalFormattedStringDot(String value) {
        StringTokenizer tokens = new StringTokenizer(value, ".");
        String whole = value;
        String fraction = "";
        // Only when the text contains two or more dot-separated parts are the first two taken as
        // the whole and the fraction.
        if (tokens.countTokens() > 1) {
            whole = tokens.nextToken();
            fraction = tokens.nextToken();
        }
        String result = "";
        int digitsInGroup = 0;
        int last = whole.length() - 1;
        // A single trailing dot is kept at the end: "1234." gives "1.234.".
        if (whole.charAt(whole.length() - 1) == '.') {
            last--;
            result = ".";
        }
        // digitsInGroup counts digits since the last separator. A dot is inserted before every fourth digit,
        // counting leftward.
        for (int pos = last; pos >= 0; pos--) {
            if (digitsInGroup == 3) {
                result = "." + result;
                digitsInGroup = 0;
            }
            result = whole.charAt(pos) + result;
            digitsInGroup++;
        }
        // The fraction is appended unchanged, without grouping.
        if (fraction.length() > 0)
            result = result + "." + fraction;
        return result;
    }

    /**
     * First disbursement question: lists this client's loan numbers in this branch and center that
     * are not yet disbursed, and passes the chosen one to tanya_cair. The positive button stays
     * disabled until a number is picked.
     */
    private void tanya_cair_1(){
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer buffer = new StringBuffer();
        // cair = 'no' selects loans still waiting; "sudah" and "batal" rows are left out.
        Cursor resp = database_mdismo.rawQuery("SELECT loanno FROM disburse where branchcode = "
                + "? and centerid = ? and clientid=? and cair = 'no' ",
                new String[]{String.valueOf(kode_cabang), String.valueOf(center_agt), String.valueOf(clientid_detil)});

        while (resp.moveToNext()) {
            String loanno = resp.getString(0);
            buffer.append(loanno + ",");
        }
        resp.close();

        final String[] selection = new String[1];
        String tujuansw = String.valueOf(buffer);
        // The numbers are joined with commas and split again; split drops the trailing empty
        // string left by the last comma.
        final CharSequence[] tujuansy = tujuansw.split(",");

        ViewGroup group = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
        builder.setTitle("Pilih Nomor Pinjaman Untuk Dicairkan :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The chosen text is the loan number itself.
                selection[0] = (String) tujuansy[which];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });

        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String pilihanloancair =  selection[0];
                // tanya_cair decides between disbursing and cancelling this loan.
                tanya_cair(pilihanloancair);
            }
        });

        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // cancel dialog
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The button only exists after show(), which is why it is fetched and disabled here.
        buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);

        database_mdismo.close();

    }

    /**
     * Second disbursement question for one loan: "Cair" goes to the funding-source choice only
     * when the photo and all three signatures are stored, and "Batal Cair" goes to the
     * cancellation reasons. load_pencairan's list items call it directly for pending loans.
     */
    private void tanya_cair(String loanno){
        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Cair,Batal Cair".split(",");
        ViewGroup group = findViewById(android.R.id.content);

        AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
        builder.setTitle("Pilih tujuan anda :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selection[0] = (String) tujuansy[which];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });

        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The choice is one of the two split strings, matched by exact text.
                if (selection[0].equals("Cair")) {
                    // sudah is set by load_pencairan, so it reflects the captures as of the last
                    // reload.
                    if (sudah.equals("sudah")) {
                        cek_kas(loanno);
                    } else {
                        snackBarIconError("Harap ambil foto, TTD Anggota dan TTD Saksi 1 dan 2 dahulu");
                    }
                } else {
                    // Any choice other than "Cair" leads to the cancellation reasons.
                    cek_alasan_gagal_cair(loanno);
                }

            }
        });

        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // cancel dialog
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * Lists transfers from or to this center with an amount above 0 that are not linked to a
     * disbursement, and zeroes the chosen one after parsing its display text back into source,
     * destination and amount. With none, a notice is shown.
     */
    private void tanya_hapus_droping(){

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer buffer = new StringBuffer();
        // disburse is null only for manual transfers from simpan_droping; simpan_cair's rows carry
        // 'yes' and are not offered here.
        Cursor resp = database_mdismo.rawQuery("select center, dari, jumlah, ke from droping where (dari = ? or ke = ?) " +
                "and jumlah > 0 and disburse is null ", new String[]{String.valueOf(center_agt), String.valueOf(center_agt)});

        Integer ada = resp.getCount();

        // getCount runs the query before any row is read.
        if (ada > 0) {

            while (resp.moveToNext()) {
                resp.getString(0);
                String dari = resp.getString(1);
                String jumlah = getDecimalFormattedStringDot(resp.getString(2));
                String ke = resp.getString(3);
                // Each entry reads like "Dari :Kas Ke :C01 - 1.500.000", and the trailing comma is
                // dropped by split.
                buffer.append("Dari :" + dari + " Ke :" + ke + " - " + jumlah + ",");
            }
            resp.close();

            final String[] selection = new String[1];
            String tujuansw = String.valueOf(buffer);
            final CharSequence[] tujuansy = tujuansw.split(",");

            ViewGroup group = findViewById(android.R.id.content);
            AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
            builder.setTitle("Pilih Droping Untuk Dihapuskan :");
            builder.setCancelable(false);
            builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    selection[0] = (String) tujuansy[which];
                    buttonPositiveInvolvement.setEnabled(true);
                }
            });

            builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // Splitting "Dari :Kas Ke :C01 - 1.500.000" on ':' gives "Dari ", "Kas Ke "
                    // and "C01 - 1.500.000"; " Ke" then isolates "Kas", " - " isolates "C01" and
                    // "1.500.000", and removing dots gives 1500000.
                    String[] awal = selection[0].split(":");
                    String[] daris = awal[1].split(" Ke");
                    String dari = daris[0];
                    String akhir[] = awal[2].split(" - ");
                    String ke = akhir[0];
                    // The amount is matched as text, so it must equal the stored value once the
                    // grouping dots are removed.
                    String jumlah = akhir[1].replace(".","");

                    String s = "delete from droping where dari = '" + dari + "' and ke = '" + ke + "' and jumlah = '" + jumlah + "'   ";
                    // The row is zeroed, not deleted. The list query above keeps only jumlah > 0,
                    // so a zeroed row no longer appears there.
                    String updte = "update droping set jumlah = 0 where dari = ? and ke = ? and jumlah = ? and disburse is null   ";
                    database_mdismo.execSQL(updte, new Object[]{dari, ke, jumlah});

                    snackBarIconSuccess("Data Droping tersebut sudah dihapus");

                    // The handle is closed in both buttons, since the dialog keeps it open while
                    // shown.
                    database_mdismo.close();
                }
            });

            builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // cancel dialog
                    database_mdismo.close();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonPositiveInvolvement.setEnabled(false);


        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
            builder.setTitle("Tidak ada data droping");
            builder.setCancelable(false);
            builder.setNegativeButton("Oke", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }

    }

    /**
     * Starts an early payoff. It requires the client to have loans, refuses while a disbursement
     * for the sync date is still pending, and otherwise lists the client's loan numbers in this
     * branch and center. The chosen loan goes to cek_loan_lunasin.
     */
    private void tanya_lunas(){

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer buffer = new StringBuffer();
        // Used only to check that the client has any loan; the nisbah column is not read here.
        Cursor res = database_mdismo.rawQuery("select a.loanno, ifnull(b.nisbah, '-') as nishbah from dailyloan a left join pelunasan b on a.loanno = b.loanno where  a.clientid = ?",
                new String[]{String.valueOf(clientid_detil)});

        // No loan rows lead to the no-loan message below.
        if (res.getCount() > 0) {

            // A pending disbursement, cair = 'no' on the sync date, blocks payoffs until it is
            // disbursed or cancelled.
            Cursor resd = database_mdismo.rawQuery("select ifnull(cair,'kosong') from disburse where clientid = ? " +
                    "and disbdate = ? and cair = 'no'" , new String[]{String.valueOf(clientid_detil), String.valueOf(fDate)});

            // Continue only when nothing is pending today.
            if (resd.getCount() == 0) {

                // The LEFT JOIN to disburse can repeat a loan number when several disburse rows
                // name it as their old loan, so the list can contain duplicates.
                Cursor resp = database_mdismo.rawQuery("SELECT b.clientid,b.clientname,c.loanno, e.loanno AS loan_baru,"
                        + " e.pokok,d.productid,d.productname,c.cicilanke,c.cicilankereal,"
                        + "c.pinjamanke,c.loanamount, c.osprincipal,c.principaldue,c.nishbahdue,c.principalcur,c.nishbahcur,"
                        + "a.centerid,a.centername, b.groupid,c.rate,c.period, ifnull(e.cair,'') as cair "
                        + "FROM center a INNER JOIN client b ON a.centerid=b.centerid "
                        + "INNER JOIN dailyloan c ON b.clientid=c.clientid "
                        + "INNER JOIN productloan d ON d.productid=c.productid "
                        + "LEFT JOIN disburse e ON e.loan_lama=c.loanno "
                        + "WHERE a.branchcode = ? AND a.centerid = ? AND b.clientid=?",
                        new String[]{String.valueOf(cabang_agt), String.valueOf(center_agt), String.valueOf(clientid_detil)});
                while (resp.moveToNext()) {
                    String loanno = resp.getString(2);
                    buffer.append(loanno + ",");
                }
                resp.close();

                final String[] selection = new String[1];
                String tujuansw = String.valueOf(buffer);
                final CharSequence[] tujuansy = tujuansw.split(",");

                ViewGroup group = findViewById(android.R.id.content);

                AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
                builder.setTitle("Pilih Nomor Pinjaman :");
                builder.setCancelable(false);
                builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        selection[0] = (String) tujuansy[which];
                        buttonPositiveInvolvement.setEnabled(true);
                    }
                });

                builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String pilihanloanlunas = selection[0];
                        // cek_loan_lunasin decides whether this loan can be paid off, already was,
                        // or is blocked by a same-day top-up.
                        cek_loan_lunasin(pilihanloanlunas);
                    }
                });

                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // cancel dialog
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                buttonPositiveInvolvement.setEnabled(false);

                database_mdismo.close();
                database_mdismo.close();

            }else{
                dialog = new CustomDialog(agt.this, "Halo " + nama, "Pencairan Ibu "+ clientname_detil + " belum diproses");
                dialog.show();
            }
            resd.close();

        } else {
            dialog = new CustomDialog(agt.this, "Halo " + nama, "Ibu "+ clientname_detil + " tidak mempunyai pinjaman");
            dialog.show();
            database_mdismo.close();
        }
        res.close();

    }

    /**
     * Checks a chosen loan before payoff. A same-day top-up disbursement of this loan blocks the
     * payoff whether it is done ("sudah") or pending ("no"). Otherwise a loan without a pelunasan
     * row opens dialog_lunas, and one with a row offers to cancel the payoff.
     */
    private void cek_loan_lunasin(String loanlama){

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer buffer = new StringBuffer();
        String stat = "";
        String cair = "";

        // ifnull turns a null cair into "kosong"; with no disburse row cair stays empty, and both
        // reach the final branch.
        Cursor cek = database_mdismo.rawQuery("select ifnull(cair,'kosong') from disburse where clientid = ? " +
                "and loan_lama = ? and disbdate = ?" ,
                new String[]{String.valueOf(clientid_detil), String.valueOf(loanlama), String.valueOf(fDate)});

        while (cek.moveToNext()) {
            cair = cek.getString(0);
        }
        cek.close();

        // A top-up disbursed today must be cancelled through the disbursement flow rather than
        // paid off here.
        if (cair.equals("sudah")){
            dialog = new CustomDialog(agt.this, "Halo " + nama, "Ibu "+ clientname_detil + " baru saja melakukan pencairan, batalkan saja jika ingin dibatalkan");
            dialog.show();
        }else if (cair.equals("no")){
            // A pending top-up means the disbursement hasn't been processed yet.
            dialog = new CustomDialog(agt.this, "Halo " + nama, "Pencairan Ibu "+ clientname_detil + " belum diproses tuh ");
            dialog.show();
        }else {

            // nisbah becomes "-" when no pelunasan row exists for the loan.
            Cursor res = database_mdismo.rawQuery("select a.loanno, ifnull(b.nisbah, '-') as nishbah from dailyloan a left join pelunasan b on a.loanno = b.loanno where  a.loanno = ?",
                    new String[]{String.valueOf(loanlama)});
            while (res.moveToNext()) {
                stat = res.getString(1);
            }
            res.close();

            // "-" means no payoff yet, so the payoff dialog opens; any stored margin means it is
            // already paid off.
            if (stat.equals("-")) {
                dialog_lunas(loanlama);
            } else {
                tanya_batal_lunas(loanlama);
            }

        }
    };




// Dialog helpers that ask the user to confirm or choose an action (cash disbursement,
// attendance, droping, exit, reset and loan cancellation).




    private void tanya_batal_lunas(final String loanlama){
        // Info dialog whose only button is relabelled "Batalkan"; pressing it dismisses the dialog
        // and calls batal_lunas, while back or an outside tap closes it without change.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.title_info)).setText("Halo " + nama);
        ((TextView) dialog.findViewById(R.id.content_info)).setText("Pinjaman ini sudah lunaskan\n Mau dibatalkan?");
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((AppCompatButton) dialog.findViewById(R.id.bt_close)).setText("Batalkan");
        ((AppCompatButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before batal_lunas runs, because that method may recreate the activity
                // after a delay.
                dialog.dismiss();
                batal_lunas(clientid_detil,loanlama);
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Asks whether joint liability applies and saves "Iya" or "Tidak" through simpan_renteng,
     * which reopens this screen. It uses the platform AlertDialog rather than the AppCompat one.
     */
    private void tanya_renteng(){

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Iya,Tidak".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Benar Tanggung Renteng :");
        builder.setCancelable(false);
        // The selection is kept in a one-element array so the listeners can write to it.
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
                String tujuansw = selection[0];

                String renteng;
                // Both branches pass the chosen text unchanged to simpan_renteng.
                if (tujuansw.equals("Iya")){
                    renteng = tujuansw;
                    simpan_renteng(renteng);
                }else{
                    renteng = tujuansw;
                    simpan_renteng(renteng);
                }

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * Asks for attendance: "Hadir" is saved at once with an empty reason, and "Tidak" asks for a
     * reason first.
     */
    private void tanya_absen(){

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Hadir,Tidak".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Pilih kehadiran :");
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
                String tujuansw = selection[0];

                String hadir ;
                // Only present is saved directly; absent needs a reason from tanya_absen_alasan.
                if (tujuansw.equals("Hadir")){
                    hadir = tujuansw;
                    simpan_hadir(hadir,"");
                }else{
                    hadir = tujuansw;
                    tanya_absen_alasan(hadir);
                }

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * Reason list for an absent member; the chosen reason is saved together with "Tidak" through
     * simpan_hadir.
     */
    private void tanya_absen_alasan(final String hadir){

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Sakit,Izin,Cuti,Alpa".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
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
                String tujuansw = selection[0];

                String alasan = tujuansw;
                // simpan_hadir reopens this screen, so the absence status appears through
                // cek_hadir.
                simpan_hadir(hadir,alasan);

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * First step of a transfer: lists "Kas" followed by the centers in this branch assigned to
     * this officer with meeting day md, ordered by meeting time. The choice goes to
     * tanya_droping_ke.
     */
    private  void tanya_droping_dari(){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        StringBuffer buffer_kelompok = new StringBuffer();
        // GROUP BY a.centerid gives one entry per center even though the query reads client rows.
        Cursor curkelompok = database_mdismo.rawQuery("SELECT a.centerid FROM client a INNER JOIN " +
                "center aa ON a.centerid=aa.centerid AND aa.officercode=? AND meetingday= ? " +
                "WHERE a.branchcode=? GROUP BY a.centerid ORDER BY aa.meetingtime",
                new String[]{String.valueOf(nik), String.valueOf(md), String.valueOf(cabang_agt)});
        // "Kas" is always the first option, ahead of the centers.
        buffer_kelompok.append("Kas,");
        while (curkelompok.moveToNext()) {
            String idkelompok = curkelompok.getString(0);
            buffer_kelompok.append(idkelompok + ",");
        }
        curkelompok.close();

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = String.valueOf(buffer_kelompok).split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Pilih Asal Droping :");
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
                String tujuansw = selection[0];

                String dropdari = tujuansw;
                // The source travels on to the destination question.
                tanya_droping_ke(dropdari);
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
        database_mdismo.close();
    }

    /**
     * Second step of a transfer: the same list of "Kas" and centers, now picking the destination.
     * Source and destination are passed to dialog_droping for the amount; nothing prevents picking
     * the same entry twice.
     */
    private  void tanya_droping_ke(final String dropdari){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        StringBuffer buffer_kelompok = new StringBuffer();
        Cursor curkelompok = database_mdismo.rawQuery("SELECT a.centerid FROM client a INNER JOIN " +
                "center aa ON a.centerid=aa.centerid AND aa.officercode=? AND meetingday= ? " +
                "WHERE a.branchcode=? GROUP BY a.centerid ORDER BY aa.meetingtime",
                new String[]{String.valueOf(nik), String.valueOf(md), String.valueOf(cabang_agt)});
        buffer_kelompok.append("Kas,");
        while (curkelompok.moveToNext()) {
            String idkelompok = curkelompok.getString(0);
            buffer_kelompok.append(idkelompok + ",");
        }
        curkelompok.close();

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = String.valueOf(buffer_kelompok).split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Pilih Tujuan Droping :");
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
                String tujuansw = selection[0];

                String dropke = tujuansw;
                // dialog_droping asks for the amount and saves the transfer.
                dialog_droping(dropdari,dropke);
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
        database_mdismo.close();
    }

    /**
     * Checks before a member exit: a loan without a payoff record blocks it, and so does any
     * instalment, deposit or withdrawal recorded for the sync date. Otherwise it asks for
     * confirmation and opens dialog_keluar.
     */
    private void tanya_keluar(){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String loanno="";
        // The joins find loans of this client that have no pelunasan row; one is enough to block.
        Cursor curl = database_mdismo.rawQuery("SELECT ifnull(d.loanno,'') as loanno FROM center a " +
                "INNER JOIN client b ON a.centerid = b.centerid  INNER JOIN dailyloan d on b.clientid = d.clientid " +
                "INNER JOIN productloan e on d.productid = e.productid  WHERE b.clientid = ? " +
                "and d.loanno not in (select loanno from pelunasan) limit 1",
                new String[]{String.valueOf(clientid_detil)});
        while (curl.moveToNext()) {
            loanno = curl.getString(0);
        }
        curl.close();

        // An empty loan number means every loan is paid off or none exists.
        if(loanno.equals("")) {

            // Deposits and withdrawals are added together, so any transaction today makes the
            // total positive; ifnull keeps the sum at 0 when there are none.
            Cursor cur = database_mdismo.rawQuery("SELECT ifnull(sum(a.value),0) + ifnull(sum(a.withdrawal),0) " +
                    "from trx a   where a.clientid = ? and tgl = ?",
                    new String[]{String.valueOf(clientid_detil), String.valueOf(fDate)});
            Integer trx = 0;
            while (cur.moveToNext()) { trx = cur.getInt(0); }
            cur.close();

            // The user must remove today's transactions before the exit can go on.
            if (trx > 0){
                dialog = new CustomDialog(this, "Halo " + nama, "Ibu " + clientname_detil + " mempunyai transaksi hari ini, tolong hapus terlebih dahulu");
                dialog.show();

                database_mdismo.close();
            }else{

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Halo " + nama);
                builder.setMessage("Yakin ingin mengeluarkan Ibu " + clientname_detil + " ?");

                builder.setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // dialog_keluar stages the withdrawals and leads to the reasons and the
                        // final save.
                        dialog_keluar();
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
        }else{
            dialog = new CustomDialog(this, "Halo " + nama, "Ibu " + clientname_detil + " masih mempunyai pinjaman aktif\nHarap lunaskan terlebih dahulu");
            dialog.show();

            database_mdismo.close();
        }

    }

    /**
     * Asks for confirmation before reset_cair undoes this client's disbursement, payoffs and
     * today's transactions.
     */
    private void tanya_reset(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo "+nama);
        builder.setMessage("Yakin ingin mereset pencairan ini ?");
        builder.setPositiveButton("Lanjut Reset", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                reset_cair();
            }
        });
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

    /**
     * Funding-source question for a disbursement: "Kas" or "Droping". Kas makes simpan_cair also
     * write a transfer row from the cash box to this center.
     */
    private void cek_kas(final String loanno){

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Kas,Droping".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Asal Dana Pencairan :");
        // sumber holds the lowercase key that simpan_cair compares against.
        builder.setCancelable(false);final String[] sumber = new String[1];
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
                String tujuansw = selection[0];

                // Only "Kas" maps to "kas"; the other choice maps to "droping".
                if (tujuansw.equals("Kas")){
                    sumber[0] = "kas";
                }else{
                    sumber[0] = "droping";
                }

                // simpan_cair writes the savings, dnr and transfer effects and marks the loan as
                // disbursed.
                simpan_cair(loanno,sumber[0]);
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * Cancellation reasons for a disbursement; the chosen text is stored with the loan by
     * batal_cair.
     */
    private void cek_alasan_gagal_cair(final String loanno){

        final String[] selection = new String[1];
        // The list is split on commas, so none of the reasons may contain one.
        final CharSequence[] tujuansy = "Dilarang Suami,Punya Pinjaman Dari Lembaga Lain,Anggota banyak yang tidak hadir,Anggota telat hadir,Staf/MIS salah acc,Anggota ingin ganti jangka waktu,Anggota merubah nilai pinjaman,Anggota sulit ditemui,Anggota Ingin Keluar,Lain-lain".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Alasan Gagal Cair :");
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
                String tujuansw = selection[0];

                String alasan = tujuansw;
                // batal_cair marks the loan cancelled and removes its photo and location rows.
                batal_cair(loanno,alasan);

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }


    /**
     * Records a disbursement. It sets the mandatory deposits for the sync date, creates or updates
     * the 002.0004 account, writes a dnr row unless jenistopup is "2", writes a cash transfer when
     * funded from Kas, and marks the loan disbursed with the stored coordinates. It then refreshes
     * the total and, unless jenistopup is "2", sets status_cair to "cair" so the mandatory savings
     * are paid automatically on reload.
     */
    private void simpan_cair(String loanno, String kas){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                String spe;

                Integer loanamounts = 0, wjbs = 0, tiga = 0, sep = 0, depositmustis = 0, dnrs = 0, tows = 0, pens = 0, pinjke = 0;
                spe  = "";
                String productid = "";

                String loanlama = "";

                //1. Kasih simpanan spe
                String jtp="";
                // The WHERE on aa.disbdate keeps only rows whose mdloan top-up record is dated
                // today; when none match, every value below keeps its 0 or empty default.
                Cursor cd = database_mdismo.rawQuery("SELECT a.loanamount, a.clientid, a.pinjke, a.productid , " +
                        "ifnull(b.accountno, '') as accountno , a.loan_lama, aa.jenistopup " +
                        "FROM disburse a " +
                        "LEFT JOIN mdloan aa ON a.loan_lama=aa.TopUpLoanNo " +
                        "left join dailysaving b on a.clientid = b.clientid " +
                        "and b.productid = '002.0004'  " +
                        "WHERE a.loanno = ? and aa.disbdate = ?", new String[] {loanno, nowDate});
                // spe is the client's 002.0004 account number, empty when the client has none.
                while (cd.moveToNext()) {
                    loanamounts = cd.getInt(0);
                    spe = cd.getString(4);
                    pinjke = cd.getInt(2);
                    productid = cd.getString(3);
                    loanlama = cd.getString(5);
                    jtp = cd.getString(6);
                }
                cd.close();

                String cekum = "select count(clientid) as total from mdloan where clientid = ?  and productid = '001.0001' and status = 8";
                Cursor cekah = database_mdismo.rawQuery(cekum, new String[] {clientid_detil});
                Integer total_umn = 0;
                while (cekah.moveToNext()) {
                    total_umn = cekah.getInt(0);
                }
                cekah.close();

                String cekca = "SELECT a.clientid, a.pinjke as disburse_ke, b.total " +
                        "  FROM disburse a " +
                        "left join (( select ClientID, count(LoanNo) as total from mdloan where ClientID = ?)) b on a.clientid = b.clientid " +
                        "where a.ClientID = ?";
                // disburse_ke is the client's loan sequence number and total the count of the
                // client's mdloan rows.
                Cursor cekcah = database_mdismo.rawQuery(cekca, new String[] {clientid_detil, clientid_detil});
                Integer disburse_ke = 0, total = 0;
                while (cekcah.moveToNext()) {
                    disburse_ke = cekcah.getInt(1); total = cekcah.getInt(2);
                }
                cekcah.close();

                // Products 001.0001 and 001.0007 get special handling for the client's very first
                // loan.
                if (productid.equals("001.0001") || productid.equals("001.0007")) {
                    //wajib jika urutan anggota adalah 1
                    if (disburse_ke == 1 && total == 1) {//jika pinjamannya hanya 1 dan pertama dibuatnya maka simpan di wjb 90 ribu
                        // First loan with one mdloan row: no 3% charge, and the 002.0005 row for
                        // the sync date gets 90000 as both required and actual deposit.
                        tiga = 0;
                        String wjbu = "90000";
                        String wj01 = "002.0005";
                        ContentValues wj1 = new ContentValues();
                        wj1.put("depositmust", wjbu); wj1.put("deposit", wjbu);
                        database_mdismo.update("dailysaving", wj1, " clientid  = ? and  productid  = ? and  date(tanggal)  = ? ", new String[] {clientid_detil,wj01,fDate});
                    }else{
                        // loanamounts * 3 is int arithmetic, exact while the amount is below about
                        // 715 million; 2,000,000 gives 60,000.
                        tiga = loanamounts * 3/100;
                    }
                } else {
                    tiga = loanamounts * 3/100;
                }

                //update depositmust dan deposit wajib baik wajib dan wajib pensiun
                double aang = loanamounts / 1000 / 1000.0;
                // 1,000 per started million: integer division first, so 2,500,000 gives 2500, then
                // 2.5, rounded up to 3, times 1,000 is 3,000.
                wjbs = (int) Math.ceil(aang) * 1000;

                // jenistopup "2" skips the 3% part and keeps only the per-million amount.
                if(jtp.equals("2")){
                    tows = wjbs;
                }else {
                    tows = tiga + wjbs;
                }

                Log.e("depositmus",String.valueOf(wjbs));
                Log.e("client",clientid_detil);

                // These products base the mandatory deposit on the client's 001.0001 and 001.0002
                // loans instead.
                if (productid.equals("001.0003") || productid.equals("001.0005") || productid.equals("001.0006") || productid.equals("001.0007") || productid.equals("001.0008")) {
                    Cursor sumwbsep = database_mdismo.rawQuery("select sum(loanamount) as total from dailyloan " +
                            "where clientid = ? and productid in ('001.0001','001.0002')", new String[] {clientid_detil});
                    while (sumwbsep.moveToNext()) {
                        sep = sumwbsep.getInt(0);
                    }
                    sumwbsep.close();

                    Log.e("hasilsep", String.valueOf(sep));
                    //cek ada yg aktif ga wjb sama sep nya
                    if (sep == 0) {
                        depositmustis = 2000;
                    } else {
                        // Same per-million rule on that sum: 3,000,000 gives 3,000; with no such
                        // loans the amount is 2,000.
                        double aangs = sep / 1000 / 1000.0;
                        depositmustis = (int) Math.ceil(aangs) * 1000;
                    }

                    // 001.0003 and 001.0005 add the 3% charge; the other three products use the
                    // per-million amount alone.
                    if (productid.equals("001.0003") || productid.equals("001.0005")) {
                        tows = depositmustis + tiga;
                    } else {
                        tows = depositmustis;
                    }
                    Log.e("stelah cair", String.valueOf(tows));
                }
                String wj1 = "002.0001";
                ContentValues wjbw = new ContentValues();
                wjbw.put("depositmust", tows); wjbw.put("deposit", tows);
                // The result becomes both required and actual deposit of the 002.0001 row for the
                // sync date.
                database_mdismo.update("dailysaving", wjbw, " clientid  = ? and  productid  = ? and  date(tanggal)  = ? ", new String[] {clientid_detil,wj1,fDate});

                Integer bunga = 0;
                // 1% of the loan, for example 20,000 for 2,000,000, goes to the 002.0004 account.
                pens = loanamounts * 1/100;

                // Products 001.0005 to 001.0008 get no 002.0004 deposit.
                if(productid.equals("001.0005") || productid.equals("001.0006") || productid.equals("001.0007") || productid.equals("001.0008")){
                    // produk ini tidak mendapat simpanan SPE
                }else {
                    // On a client's first loan, a missing account is created and an existing one
                    // updated.
                    if(pinjke == 1) {
                        if (spe.equals("")) {
                            // The insert fills dailysaving by column position, so it depends on
                            // that table's column order; the account number is SPE- followed by
                            // the client id.
                            String isi = "insert into dailysaving values (?, ?, ?, ?, ?, ?, '0', '0', ?, ?, '0', '0', '1', '1', '002.0004', '37','')";
                            database_mdismo.execSQL(isi, new Object[] {fDate, clientid_detil, "SPE-" + clientid_detil, cabang_agt, center_agt, group_agt, String.valueOf(pens), String.valueOf(pens)});

                        } else {
                            //update
                            String wj = "002.0004";
                            ContentValues wjb = new ContentValues();
                            wjb.put("depositmust", pens);
                            wjb.put("deposit", pens);
                            database_mdismo.update("dailysaving", wjb, " clientid = ? and productid = ? and date(tanggal) = ?  ", new String[] {clientid_detil, wj, fDate});

                        }
                    } else {
                        //kalau nilai bukan dari top up baru
                        if(!jtp.equals("2")){
                            //update
                            ContentValues wjb = new ContentValues();
                            wjb.put("depositmust", pens);
                            wjb.put("deposit", pens);
                            database_mdismo.update("dailysaving", wjb, " clientid = ? and productid = '002.0004' and date(tanggal) = ?  ", new String[] {clientid_detil, fDate});
                        }
                    }
                }

                //cek topup, insert dnr
                if(!jtp.equals("2")) {
                    // dnr is 2% for 001.0005 and for 001.0008 without an old loan, and 1%
                    // otherwise: 2,000,000 at 2% gives 40,000.
                    if (productid.equals("001.0008") || productid.equals("001.0005")) {
                        if (productid.equals("001.0008") && !loanlama.equals("")) {
                            dnrs = loanamounts * 1 / 100;
                            bunga = 1;
                        } else {
                            dnrs = loanamounts * 2 / 100;
                            bunga = 2;
                        }
                    } else {
                        dnrs = loanamounts * 1 / 100;
                        bunga = 1;
                    }
                    String idn = "insert into dnr values (?, ?, ?, ?, ?, ?, ?)";
                    // One dnr row per disbursement, keyed by loan number; load_pencairan reads it
                    // back to show the amount and its percentage.
                    database_mdismo.execSQL(idn, new Object[] {cabang_agt, center_agt, fDate, clientid_detil, loanno, String.valueOf(dnrs), nik});
                }
                // Only cash-funded disbursements record a transfer from Kas to this center, marked
                // disburse 'yes' with the client id in loan; reset_cair deletes by the same
                // fields.
                if(kas.equals("kas")){
                    String isd = "insert into droping (nik, cabang, center, tanggal, dari, jumlah , ke, disburse, loan) " +
                            "values (?, "+
                            "?, " +
                            "?, " +
                            "?, " +
                            "'Kas', " +
                            "?, " +
                            "?, " +
                            "'yes', " +
                            "?)";
                    database_mdismo.execSQL(isd, new Object[] {nik, cabang_agt, center_agt, fDate, String.valueOf(loanamounts), center_agt, clientid_detil});
                }

                ContentValues cva = new ContentValues();
                cva.put("cair", "sudah"); cva.put("lat", getLat());
                cva.put("long", getLong());
                // Marks the loan disbursed and stamps the stored coordinates, which are empty when
                // map() found no usable location.
                database_mdismo.update("disburse", cva, " loanno = ?", new String[] {loanno});

                database_mdismo.close();
                //hitung pencairan
                Integer todap = total_dapat();
                terima_tv.setText(getFormatedAmount(todap));

                // Setting "cair" makes load_simpanan, reached through load_pencairan just below,
                // run auto_bayar_pas_cair once.
                if(!jtp.equals("2")) {
                    preferences.edit().putString("status_cair", "cair").apply();
                }
                // Reloading shows the new status and, through load_simpanan, may trigger the
                // automatic mandatory payment.
                load_pencairan();
    }

    // pembatalan pencairan oleh AO
    private void batal_cair(String loanno, String alasan){
        // Marks the loan "batal" with the chosen reason and deletes the client's photo and
        // location rows, so a later attempt starts from the photo again. status_cair becomes
        // "batal", which does not trigger the automatic payment.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            ContentValues cvp = new ContentValues();
            cvp.put("cair", "batal"); cvp.put("alasan", alasan);
            database_mdismo.update("disburse", cvp, " loanno = ?", new String[] {loanno});

        // Photo and location rows are keyed by client id, so every stored capture for this client
        // is removed.
        String delfp = "delete from foto_pencairan where id = ?";
        String dellp = "delete from lokasi_pencairan where id = ?";
        database_mdismo.execSQL(delfp, new Object[] {clientid_detil});
        database_mdismo.execSQL(dellp, new Object[] {clientid_detil});
        database_mdismo.close();

        // The reload shows the cancelled loan and, with no capture stored, clears the four capture
        // flags.
        preferences.edit().putString("status_cair", "batal").apply();
        load_pencairan();


    }
    // pembatalan pelunasan oleh AO
    private void batal_lunas(String clientidlunas, String loanlama){
        // Cancels a payoff unless the client already appears in keluar. It deletes the pelunasan
        // row, puts the loan back to Status 8 with a zero TermDate in mdloan and mdloan_all, turns
        // par "pernah" back to "yes", refreshes, and recreates the screen after 3 seconds.
        Cursor cek;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Any keluar row for the client means the exit was saved, and the payoff can no longer be
        // undone here.
        cek  = database_mdismo.rawQuery("select clientid from keluar where clientid = ? limit 1",new String[] {clientidlunas});
        if(cek.getCount()==0){
            // hapus data pelunasan
            String del = "delete from pelunasan where clientid = ? and loanno = ?";
            // Only the chosen loan's payoff row is removed.
            database_mdismo.execSQL(del, new Object[] {clientidlunas, loanlama});

            // update active nya di mdloan
            ContentValues cvp = new ContentValues();
            cvp.put("TermDate", "0000-00-00");
            cvp.put("Status", "8");
            // Status 8 and the zero TermDate are the same values reset_cair writes when it undoes
            // payoffs.
            database_mdismo.update("mdloan", cvp, " ClientID = ? and loanno = ? ", new String[] {clientidlunas, loanlama});
            // update active nya di mdloan_all
            ContentValues cvpa = new ContentValues();
            cvpa.put("TermDate", "0000-00-00");
            cvpa.put("Status", "8");
            database_mdismo.update("mdloan_all", cvpa, " ClientID = ? and loanno = ? ", new String[] {clientidlunas, loanlama});

            // update par nya di client
            ContentValues cvs = new ContentValues();
            cvs.put("par", "yes");
            // Reverses simpan_lunas, which turned "yes" into "pernah"; clients marked otherwise
            // are untouched.
            database_mdismo.update("client", cvs, " clientid  = ? AND par = ? ", new String[]{clientid_detil,"pernah"});
            // update par nya di client_all
            ContentValues cvsa = new ContentValues();
            cvsa.put("par", "yes");
            database_mdismo.update("client_all", cvsa, " clientid  = ? AND par = ? ", new String[]{clientid_detil,"pernah"});
            snackBarIconSuccess("Pelunasan Ibu "+clientname_detil+" Sudah Dihapus");
            database_mdismo.close();

            Integer todap = total_dapat();
            terima_tv.setText(getFormatedAmount(todap));
            load_pencairan();

            // untuk waktu refresh halaman ini
            int delayMillis = 3000;
            // Recreating after 3 seconds lets the success message show before the screen is
            // rebuilt.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run(){
                    agt.this.recreate();
                }
            }, delayMillis);

        }else{
            // The message names the client id, and the lists are reloaded without change.
            snackBarIconError("Maaf Ibu "+clientid_detil+" Sudah Dikeluarkan");
            database_mdismo.close();
            load_pencairan();
        }
        cek.close();
    }

    // pembatalan seluruh pencairan dan pelunasan oleh AO
    private void reset_cair(){
        // Undoes this client's disbursement day. It zeroes the 002.0001 and 002.0004 deposits for
        // the sync date and deletes the SPE account row, every dnr row of the client, the Kas
        // transfer and the capture rows. It sets every disburse row back to "no", deletes the
        // client's trx rows for the sync date and every payoff, and puts all mdloan rows back to
        // Status 8. It then opens a fresh copy of this screen without finishing this one.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

                    //1. Nilai batal_simpanan dari dailysaving
                    ContentValues cvr = new ContentValues();
                    cvr.put("depositmust", "0");
                    cvr.put("deposit", "0");
                    // Required and actual deposits are zeroed rather than deleted, so the account
                    // rows stay.
                    database_mdismo.update("dailysaving", cvr, " clientid = ? and productid = '002.0001' and date(tanggal) = ? ", new String[] {clientid_detil, fDate});
                    ContentValues cvt = new ContentValues();
                    cvt.put("depositmust", "0");
                    cvt.put("deposit", "0");
                    database_mdismo.update("dailysaving", cvt, " clientid = ? and productid = '002.0004' and date(tanggal) = ? ", new String[] {clientid_detil, fDate});
                    // The account created by simpan_cair is named SPE- plus the client id and is
                    // removed for the sync date.
                    String dww = "delete from dailysaving where accountno = ? and date(tanggal) = ?";
                    // dnr rows of this client are removed for every date, not only the sync date.
                    String dnw = "delete from dnr where clientid = ?  ";
                    // Matches the transfer simpan_cair writes: Kas to this center, disburse 'yes',
                    // loan equal to the client id.
                    String dro = "delete from droping where tanggal = ? and cabang = ? and ke = ? and dari = 'Kas' and disburse = 'yes' and loan = ? ";

                    database_mdismo.execSQL(dww, new Object[] {"SPE-" + clientid_detil, fDate});
                    database_mdismo.execSQL(dnw, new Object[] {clientid_detil});
                    database_mdismo.execSQL(dro, new Object[] {fDate, cabang_agt, center_agt, clientid_detil});

                    // Removing the capture rows means the next disbursement starts from the photo
                    // again.
                    String delfp = "delete from foto_pencairan where id = ?";
                    String dellp = "delete from lokasi_pencairan where id = ?";
                    database_mdismo.execSQL(delfp, new Object[] {clientid_detil});
                    database_mdismo.execSQL(dellp, new Object[] {clientid_detil});

                    //2. Nilai batal_simpanan dari trx
                    String dws = "delete from trx where clientid = ? and tgl = ?";


                   //3. Reset Status Cair disburse
                    ContentValues cvg = new ContentValues();
                    cvg.put("cair", "no"); cvg.put("alasan", "");
                    database_mdismo.update("disburse", cvg, "  clientid = ? ", new String[] {clientid_detil});
                    // Deletes every trx row for this client on the sync date, instalments and
                    // savings alike.
                    database_mdismo.execSQL(dws, new Object[] {clientid_detil, fDate});

                    //4. data pelunasan
                    String del = "delete from pelunasan where clientid = ?";
                    // Removes every payoff of this client, not only the current loan's.
                    database_mdismo.execSQL(del, new Object[] {clientid_detil});

                   //5. update active nya di mdloan
                    ContentValues cvp = new ContentValues();
                    cvp.put("TermDate", "0000-00-00");
                    cvp.put("Status", "8");
                    // Every mdloan row of the client gets Status 8 and a zero TermDate.
                    database_mdismo.update("mdloan", cvp, " ClientID = ? ", new String[] {clientid_detil});

         database_mdismo.close();
                    load_pencairan();
                    // Starts a new screen with the same extras so onCreate rereads everything;
                    // this one stays below it on the stack.
                    Intent btc = new Intent(agt.this, agt.class);
        btc.putExtra("clientid_detil", clientid_detil);
        btc.putExtra("clientname_detil", clientname_detil);
        btc.putExtra("cabang_agt", cabang_agt);
        btc.putExtra("center_agt", center_agt);
        btc.putExtra("group_agt", group_agt);
        btc.putExtra("totc", tot_c);
        btc.putExtra("joindate", joindate_agt);
        btc.putExtra("ktp", ktp_agt);
        btc.putExtra("phone", hp_agt);
        startActivity(btc);

    }
    /**
     * Pays the staged WAJIB, PENSIUN and POKOK deposits after a disbursement. When the paid amount
     * reaches the required one, each matching staged row is written through simpan_simpanan with
     * its staged amount, a SUKARELA row would get the excess instead, and the lists reload.
     * Otherwise an error is shown.
     */
    private void simpan_auto_pascair(Integer harus_bayar_auto, Integer jumlah_bayar_auto){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String auto_jenis="", auto_idtrx="", auto_accountno="", auto_jenis_simpanan="", auto_nama_simpanan="";
        Integer auto_jumlah_bayar=0, auto_urutan=0, sisa=0;
    // auto_bayar_pas_cair passes the same value twice, so this branch is taken from there.
    if (jumlah_bayar_auto >= harus_bayar_auto){
        database_mdismo.close();
        // A local handle is used for the cursor because simpan_simpanan reopens and closes
        // database_mdismo on every call.
        SQLiteDatabase autoDb = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database_mdismo = autoDb;
        // Only the WAJIB, PENSIUN and POKOK rows staged by load_simpanan are replayed here.
        Cursor kul  = autoDb.rawQuery("SELECT jenis,jumlah_bayar,idtrx,accountno,urutan,jenis_simpanan,nama_simpanan FROM auto_bayar_simpanan where jenis_simpanan in ('WAJIB', 'PENSIUN','POKOK')",null);
        while (kul.moveToNext()) {
            auto_jenis = kul.getString(0);
            auto_jumlah_bayar = kul.getInt(1);
            auto_idtrx = kul.getString(2);
            auto_accountno = kul.getString(3);
            auto_urutan = kul.getInt(4);
            auto_jenis_simpanan = kul.getString(5);
            auto_nama_simpanan = kul.getString(6);
            // The excess is the paid amount minus the required one, 0 when they are equal.
            if (jumlah_bayar_auto >= harus_bayar_auto){ sisa = jumlah_bayar_auto - harus_bayar_auto; }
            if (auto_jenis_simpanan.equals("SUKARELA")){
                // Each staged row is written with its jenis, trx id, account, position and names
                // exactly as load_simpanan staged them.
                simpan_simpanan(auto_jenis, sisa, auto_idtrx, auto_accountno , auto_urutan, auto_jenis_simpanan,auto_nama_simpanan);
            }else{
                simpan_simpanan(auto_jenis, auto_jumlah_bayar, auto_idtrx, auto_accountno, auto_urutan, auto_jenis_simpanan,auto_nama_simpanan);
            }
        }
        kul.close();
        autoDb.close();
        // One last reload after every row is written; simpan_simpanan also reloads after each row.
        load_pencairan();
        snackBarIconSuccess("Pembayaran Otomatis Ibu "+clientname_detil+" Berhasil");
    }else{
        database_mdismo.close();
        snackBarIconError("Maaf, Jumlah pembayaran kurang dari seharusnya");
    }

    }

    /**
     * Pays every staged instalment and savings row at once. When the entered amount reaches the
     * required total, each instalment goes through simpan_cicilan with its staged amount and cap,
     * then each savings row goes through simpan_simpanan; SUKARELA rows get the excess instead of
     * their staged amount. A smaller amount writes nothing and shows an error.
     */
    private void simpan_auto(Integer harus_bayar_auto, Integer jumlah_bayar_auto){
        // A local handle keeps the cursors readable while simpan_cicilan and simpan_simpanan
        // reopen and close database_mdismo.
        SQLiteDatabase autoDb = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database_mdismo = autoDb;
        String auto_jenis="", auto_idtrx="", auto_loanno="", auto_accountno="", auto_jenis_simpanan="", auto_nama_simpanan="", auto_urutan_cicilan="";
        Integer auto_jumlah_bayar=0, auto_sisa_bayar=0, auto_urutan=0, sisa=0;
        // Nothing is written unless the entered amount covers the required total: entering 75,000
        // against 70,000 gives an excess of 5,000.
        if (jumlah_bayar_auto >= harus_bayar_auto){
            Cursor kel = autoDb.rawQuery("select jumlah_bayar, sisa_bayar, idtrx, loanno, urutan from auto_bayar_cicilan",null);
            while (kel.moveToNext()) {
                auto_jumlah_bayar = kel.getInt(0);
                auto_sisa_bayar = kel.getInt(1);
                auto_idtrx = kel.getString(2);
                auto_loanno = kel.getString(3);
                auto_urutan_cicilan = kel.getString(4);
                // pj and nb are -1, so the PAR test in simpan_cicilan compares the amount with -2,
                // which a non-negative amount never equals; the else branch runs and turns par
                // "pernah" back to "yes".
                simpan_cicilan(auto_jumlah_bayar,auto_sisa_bayar,auto_idtrx, auto_loanno, auto_urutan_cicilan, -1,-1,0);
            }
            kel.close();
        // Savings rows are read after every instalment is written.
        Cursor kul  = autoDb.rawQuery("SELECT jenis,jumlah_bayar,idtrx,accountno,urutan,jenis_simpanan,nama_simpanan FROM auto_bayar_simpanan",null);
        while (kul.moveToNext()) {
            auto_jenis = kul.getString(0);
            auto_jumlah_bayar = kul.getInt(1);
            auto_idtrx = kul.getString(2);
            auto_accountno = kul.getString(3);
            auto_urutan = kul.getInt(4);
            auto_jenis_simpanan = kul.getString(5);
            auto_nama_simpanan = kul.getString(6);

            // The excess is recomputed per row but stays the same throughout.
            if (jumlah_bayar_auto >= harus_bayar_auto){sisa = jumlah_bayar_auto - harus_bayar_auto;}
            // A SUKARELA row receives the excess, which can be 0 when the entered amount equals
            // the total.
            if (auto_jenis_simpanan.equals("SUKARELA")){
                simpan_simpanan(auto_jenis, sisa, auto_idtrx, auto_accountno , auto_urutan, auto_jenis_simpanan,auto_nama_simpanan);
            }else{
                simpan_simpanan(auto_jenis, auto_jumlah_bayar, auto_idtrx, auto_accountno, auto_urutan, auto_jenis_simpanan,auto_nama_simpanan);
            }
        }
        kul.close();
        autoDb.close();
        load_pencairan();
        snackBarIconSuccess("Pembayaran Otomatis Ibu "+clientname_detil+" Berhasil");

        }else{
            database_mdismo.close();
            snackBarIconError("Maaf, Jumlah pembayaran kurang dari seharusnya");
        }
    }




    /**
     * Records an early payoff. An entered margin above the outstanding margin is refused.
     * Otherwise the loan's trx rows are deleted, a pelunasan row TLP-<loan> is written with the
     * outstanding principal and the entered margin, the loan gets Status 10 with the sync date in
     * mdloan and mdloan_all, and par "yes" becomes "pernah". It refreshes the total and recreates
     * the screen after 3 seconds.
     */
    private void simpan_lunas(String loanno, Integer pokok, Integer nishbah, Integer nishbah_input) {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // For example 35,000 entered against 30,000 outstanding is refused; 30,000 or less is
        // accepted.
        if(nishbah_input>nishbah) {
            snackBarIconError("Jumlah pembayaran tidak bisa melebihi sisa nisbah");
            database_mdismo.close();
        } else {
            String deltrx = "delete from trx where accountno = ?";
            String isipelunasan = "insert into pelunasan (idpln, tgl, cab, cen, nikof, clientid, loanno, pokok, nisbah ) " +
                    "values (?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?)";

            // Deletes every trx row whose account is this loan, of any date, so an instalment
            // recorded for it is dropped.
            database_mdismo.execSQL(deltrx, new Object[]{String.valueOf(loanno)});
            // Principal recorded is the full outstanding principal; margin is the entered amount,
            // so 800,000 plus 30,000 adds 830,000 to total_dapat.
            database_mdismo.execSQL(isipelunasan, new Object[]{"TLP-" + loanno, String.valueOf(fDate), String.valueOf(cabang_agt),
                    String.valueOf(center_agt), String.valueOf(nik), String.valueOf(clientid_detil), String.valueOf(loanno),
                    String.valueOf(pokok), String.valueOf(nishbah_input)});
            ContentValues cv = new ContentValues();
            cv.put("TermDate", fDate);
            cv.put("Status", "10");
            // batal_lunas restores Status 8 and a zero TermDate if the payoff is cancelled.
            database_mdismo.update("mdloan", cv, " Loanno  = ? ", new String[]{loanno});

            ContentValues cva = new ContentValues();
            cva.put("TermDate", fDate);
            cva.put("Status", "10");
            database_mdismo.update("mdloan_all", cva, " Loanno  = ? ", new String[]{loanno});


            ContentValues cvs = new ContentValues();
            cvs.put("par", "pernah");
            // Only clients currently "yes" move to "pernah"; batal_lunas moves them back.
            database_mdismo.update("client", cvs, " clientid  = ? AND par = ?", new String[]{clientid_detil, "yes"});

            ContentValues cvsa = new ContentValues();
            cvsa.put("par", "pernah");
            database_mdismo.update("client_all", cvsa, " clientid  = ? AND par = ?", new String[]{clientid_detil, "yes"});

            database_mdismo.close();

            // The payoff is already written, so total_dapat now includes it through
            // totalpelunasan.
            Integer todap = total_dapat();
            terima_tv.setText(getFormatedAmount(todap));

            load_pencairan();

            snackBarIconSuccess("Pelunasan Pinjaman Ibu " + clientname_detil + " Berhasil");
            int delayMillis = 3000;
            // The delay lets the success message show before the screen is rebuilt.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            }, delayMillis);
        }
    }

    private void simpan_nol() {
        // Records a zero payment for every staged instalment, with its remaining balance as the
        // cap, and for every staged savings row with its staged jenis, which load_simpanan always
        // sets to "depo". The result is a trx row worth 0 for each of them today.
        SQLiteDatabase nolDb = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database_mdismo = nolDb;
        Cursor kel = nolDb.rawQuery("select jumlah_bayar, sisa_bayar, idtrx, loanno, urutan from auto_bayar_cicilan",null);
        while (kel.moveToNext()){
            Integer auto_sisa_bayar = 0;
            String auto_idtrx= "";
            String auto_loanno = "";
            String auto_urutan = "";
            auto_sisa_bayar = kel.getInt(1);
            auto_idtrx = kel.getString(2);
            auto_loanno = kel.getString(3);
            auto_urutan = kel.getString(4);
            // pj and nb are -1, so simpan_cicilan takes its else branch and turns par "pernah"
            // back to "yes".
            simpan_cicilan(0,auto_sisa_bayar,auto_idtrx,auto_loanno,auto_urutan,-1,-1,0);
        }
        kel.close();

        // simpan_cicilan reopens and closes database_mdismo on every call, so auto_bayar_simpanan
        // is read through nolDb, the handle opened above.
        Cursor kul = nolDb.rawQuery("SELECT jenis,jumlah_bayar,idtrx,accountno,urutan,jenis_simpanan,nama_simpanan FROM auto_bayar_simpanan", null);
        while (kul.moveToNext()) {
            String auto_jenis = "";
            String auto_idtrx= "";
            String auto_accountno = "";
            Integer auto_urutan = 0;
            String auto_jenis_simpanan = "";
            String auto_nama_simpanan = "";
            auto_jenis = kul.getString(0);
            auto_idtrx = kul.getString(2);
            auto_accountno = kul.getString(3);
            auto_urutan = kul.getInt(4);
            auto_jenis_simpanan = kul.getString(5);
            auto_nama_simpanan = kul.getString(6);
            // A deposit of 0 goes through the deposit path, which inserts or updates the trx row
            // with value 0.
            simpan_simpanan(auto_jenis,0,auto_idtrx,auto_accountno,auto_urutan,auto_jenis_simpanan,auto_nama_simpanan);
        }
        kul.close();
        nolDb.close();
        load_pencairan();
        snackBarIconSuccess("Pembayaran Otomatis NOL Ibu " + clientname_detil + " Berhasil");
    }

    /**
     * Records an instalment. An amount above the cap is refused. Otherwise the trx row for idtrx
     * is replaced by a LOAN row dated today, and a logtrx row records the change from the last
     * logged amount to the new one. The total and lists are refreshed. The par flag becomes
     * "pernah" when the amount equals principal plus margin due and the current principal differs
     * from the principal due; otherwise "pernah" returns to "yes".
     */
    private void simpan_cicilan(Integer jumlah_bayar, Integer sisa_bayar,String idtrx, String loanno, String urutan,Integer pj,Integer nb,Integer jmlpok) {
        // Timestamp for the log row, in the default locale.
        String daten = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // For example a cap of 120,000 refuses three instalments of 50,000, which make 150,000.
        if(sisa_bayar<jumlah_bayar){
            snackBarIconError("Jumlah pembayaran tidak bisa melebihi sisa pembayaran");
            database_mdismo.close();
        } else{
            String isi_trx = "insert into trx (id, tgl, cabang, center, groupid, clientid, accountno, nik,  jenis, urutan, value, lat, long, inputer)" +
                    " values  (?,?,?,?,?,?,?, ?, " +
                    "'LOAN',?,?, ?, ?, ?)";
            String delete_trx =  "delete from trx where id = ?";

            // Takes the most recent log row for this account, by highest no, to know the previous
            // amount; none means 0.
            Cursor sel = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = 'LOAN' order by no desc limit 1",
                    new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                            String.valueOf(clientid_detil), String.valueOf(loanno)});
            Integer dari;
            if (sel.getCount() > 0) {
                sel.moveToFirst();
                dari = sel.getInt(0);
            } else {
                dari = 0;
            }
            sel.close();

            String isi_logtrx = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, dari, ke, lat, long) " +
                    "values (?,?, ?,?,?, " +
                    "?, 'LOAN', ?, ?, ?,?)";

            // Deleting by id before inserting leaves one trx row per loan per day, as the id
            // contains today's date.
            database_mdismo.execSQL(delete_trx, new Object[]{String.valueOf(idtrx)});
            // The trx date is nowDate, while savings rows use fDate; total_dapat matches
            // instalments on nowDate.
            database_mdismo.execSQL(isi_trx, new Object[]{String.valueOf(idtrx), String.valueOf(nowDate), String.valueOf(cabang_agt),
                    String.valueOf(center_agt), String.valueOf(group_agt), String.valueOf(clientid_detil), String.valueOf(loanno),
                    String.valueOf(nik), String.valueOf(urutan), String.valueOf(jumlah_bayar), String.valueOf(getLat()),
                    String.valueOf(getLong()), String.valueOf(nik_st)});
            // dari is the previously logged amount and ke the new one, for example 20,000 to
            // 40,000 when a second instalment is added.
            database_mdismo.execSQL(isi_logtrx, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                    String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(loanno), String.valueOf(dari),
                    String.valueOf(jumlah_bayar), String.valueOf(getLat()), String.valueOf(getLong())});
            database_mdismo.close();
            // The database is closed first because total_dapat and load_pencairan open their own
            // handles.
            Integer todap = total_dapat();
            terima_tv.setText(getFormatedAmount(todap));
            load_pencairan();

            Log.e("jmlpok", String.valueOf(jmlpok));
            // With pd 20,000 and nb 5,000, paying 25,000 while the current principal is 18,000
            // sets "pernah"; any other combination takes the else branch.
            if(jumlah_bayar==(nb+pj)&&!Objects.equals(jmlpok, pj)){
                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                ContentValues cvs = new ContentValues();
                cvs.put("par", "pernah");
                database_mdismo.update("client", cvs, " clientid  = ? AND par = ?", new String[]{clientid_detil, "yes"});

                ContentValues cvsa = new ContentValues();
                cvsa.put("par", "pernah");
                database_mdismo.update("client_all", cvsa, " clientid  = ? AND par = ?", new String[]{clientid_detil, "yes"});
                database_mdismo.close();
            }else {
                // Reverses the flag for clients whose par was "pernah"; clients without a flag are
                // untouched.
                database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                ContentValues cvs = new ContentValues();
                cvs.put("par", "yes");
                database_mdismo.update("client", cvs, " clientid  = ? AND par = ? ", new String[]{clientid_detil, "pernah"});

                ContentValues cvsa = new ContentValues();
                cvsa.put("par", "yes");
                database_mdismo.update("client_all", cvsa, " clientid  = ? AND par = ? ", new String[]{clientid_detil, "pernah"});
                database_mdismo.close();
            }
            snackBarIconSuccess("Pembayaran Angsuran Ibu " + clientname_detil + " Berhasil");


        }
    }

    /**
     * Replaces this client's joint-liability row for the sync date with the chosen answer, then
     * opens a fresh copy of this screen so cek_renteng shows it. This screen is not finished.
     */
    private void simpan_renteng(String renteng) {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        String del = "delete from renteng where clientid = ? and tanggal = ?   ";
        String isi = "insert into renteng (cab, cen, clientid, ket, tanggal) values " +
                "(?, ?, ?, ?,  ? )";
        // Delete then insert keeps a single row per client and date.
        database_mdismo.execSQL(del, new Object[]{String.valueOf(clientid_detil), String.valueOf(fDate)});
        database_mdismo.execSQL(isi, new Object[]{String.valueOf(cabang_agt), String.valueOf(center_agt),
                String.valueOf(clientid_detil), String.valueOf(renteng), String.valueOf(fDate)});
        snackBarIconSuccess("Tanggung Renteng Ibu " + clientname_detil + " sudah disimpan");
        database_mdismo.close();
        // The new screen gets the same extras, so onCreate reruns the checks with the saved
        // answer.
        Intent intent = new Intent(agt.this, agt.class);
        intent.putExtra("clientid_detil", clientid_detil);
        intent.putExtra("clientname_detil", clientname_detil);
        intent.putExtra("cabang_agt", cabang_agt);
        intent.putExtra("center_agt", center_agt);
        intent.putExtra("group_agt", group_agt);
        intent.putExtra("totc", tot_c);
        intent.putExtra("joindate", joindate_agt);
        intent.putExtra("ktp", ktp_agt);
        intent.putExtra("phone", hp_agt);
        startActivity(intent);
    }

    private void simpan_hadir(String hadir, String alasan) {
        // Writes the attendance and its reason, then opens a fresh copy of this screen so
        // cek_hadir applies the new state; this screen is not finished.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("absen", hadir);
        cv.put("alasan", alasan);
        // This is an update only. If no absen row for fDate has nik equal to this client id,
        // nothing is written, but the success message still shows.
        database_mdismo.update("absen", cv, " nik = ? and tanggal = ?", new String[]{clientid_detil, String.valueOf(fDate)});

        snackBarIconSuccess("Absen Ibu " + clientname_detil + " sudah disimpan");
        database_mdismo.close();
        // The restart is what makes the buttons and the tint follow the saved attendance.
        Intent intent = new Intent(agt.this, agt.class);
        intent.putExtra("clientid_detil", clientid_detil);
        intent.putExtra("clientname_detil", clientname_detil);
        intent.putExtra("cabang_agt", cabang_agt);
        intent.putExtra("center_agt", center_agt);
        intent.putExtra("group_agt", group_agt);
        intent.putExtra("totc", tot_c);
        intent.putExtra("joindate", joindate_agt);
        intent.putExtra("ktp", ktp_agt);
        intent.putExtra("phone", hp_agt);
        startActivity(intent);
    }

    /**
     * Saves a manual transfer of a positive amount. Any transfer for the same officer, sync date,
     * branch, source and destination is replaced, so entering the same route twice keeps the
     * latest amount. Amounts of 0 or below show an error.
     */
    private void simpan_droping(String dropdari, String dropke, Integer value) {

        // 0 comes from an empty field, so an empty entry lands in the error branch.
        if (value > 0) {
            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            String del = "delete from droping where nik = ? and tanggal = ? and cabang = ? " +
                    "and dari = ? and ke = ?";

            String isi = "insert into droping (nik, cabang, center, tanggal, dari, jumlah, ke) " +
                    "values (?, ?, ?,?, ?, ?, ?)";

            // The delete matches route and day, not the amount, so it replaces an earlier entry
            // for the same pair.
            database_mdismo.execSQL(del, new Object[]{String.valueOf(nik), String.valueOf(fDate), String.valueOf(cabang_agt),
                    String.valueOf(dropdari), String.valueOf(dropke)});
            database_mdismo.execSQL(isi, new Object[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                    String.valueOf(fDate), String.valueOf(dropdari), String.valueOf(value), String.valueOf(dropke)});
            database_mdismo.close();
            snackBarIconSuccess("Data droping berhasil ditambahkan");
        } else {
            snackBarIconError("Nilai droping belum diisi atau harus diatas 0");
        }
    }

    /**
     * Records a savings deposit or withdrawal under trx id idtrx, one row per account per day. A
     * withdrawal is limited to the available balance minus 2,000, and for PENSIUN also minus 1% of
     * the client's loans outside 001.0005 to 001.0008. Existing rows are updated and new ones
     * inserted, and logtrx rows record the change in amount when earlier log rows exist. The total
     * and lists are refreshed afterwards.
     */
    private void simpan_simpanan(String jenis, Integer jumlah_bayar,String idtrx, String accountno, Integer urutan, String jenis_simpanan, String nama_simpanan) {
        String daten = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // "wd" is a withdrawal; any other jenis is treated as a deposit.
        if(jenis.equals("wd")){
            //CEK WD sudah ada apa blm
            Cursor sel = database_mdismo.rawQuery("select id from trx where id = ? ", new String[]{String.valueOf(idtrx)});
            Integer hdi = sel.getCount();
            sel.close();

            //CEK SELISIH SISA SALDO
            Integer huv = 0;
            // With several matching rows, the last one read supplies the available balance.
            Cursor cav = database_mdismo.rawQuery("SELECT balanceavailable as total FROM dailysaving where clientid = ? and accountno = ?",
                    new String[]{String.valueOf(clientid_detil), String.valueOf(accountno)});
            while (cav.moveToNext()) {
                huv = cav.getInt(0);
            }
            cav.close();
            Integer sikat, hcpn = 0,dari = 0;
            // 2,000 is kept back: 150,000 available allows 148,000, and 2,000 or less allows 0.
            if (huv > 2000) {
                sikat = (huv - 2000);
            } else {
                sikat =0;
            }

            //CEK SELISIH TAGGUNGAN PENSIUNAN
            if (jenis_simpanan.equals("PENSIUN")) {
                // Loans of products 001.0005 to 001.0008 are left out of the 1% deduction.
                Cursor cpn = database_mdismo.rawQuery("select sum(loanamount) as total from dailyloan where clientid = ? and productid not in ( '001.0005','001.0006', '001.0007','001.0008')",
                        new String[]{String.valueOf(clientid_detil)});
                while (cpn.moveToNext()) {
                    hcpn = cpn.getInt(0);
                }
                cpn.close();
                // For example loans of 5,000,000 take 50,000 off, so 148,000 becomes 98,000.
                if (hcpn > 0) {
                    Integer satup = ((hcpn * 1) / 100);
                    sikat = (sikat - satup);
                } else {
                    hcpn = 0;
                }
            }

            // The request must not exceed the limit; 98,000 is allowed and 98,001 is refused.
            if (jumlah_bayar <= sikat) {
                // An existing row switches to a withdrawal: its deposit value is set to 0.
                if (hdi > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("withdrawal", jumlah_bayar);
                    cv.put("value", 0);
                    database_mdismo.update("trx", cv, " id = ?", new String[]{idtrx});
                    //cek log wd sudah ada atau belum
                    Cursor crt = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = ? and aksi = 'WD' order by no desc limit 1",
                            new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                                    String.valueOf(clientid_detil), String.valueOf(accountno), String.valueOf(jenis_simpanan)});
                    // A WD log row is added only when an earlier one exists; its ke becomes the
                    // new dari.
                    Integer hl = crt.getCount();
                    if (hl > 0) {
                        while (crt.moveToNext()) {
                            dari = crt.getInt(0);
                        }
                        // Logs the move from the previous withdrawal amount to the new one.
                        String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long) values (?,?, ?,?, ?, " +
                                "?, ?, 'WD', ?, ?, ?,?)";
                        database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                                String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                                String.valueOf(jenis_simpanan), String.valueOf(dari), String.valueOf(jumlah_bayar),
                                String.valueOf(getLat()), String.valueOf(getLong())});
                    }
                    crt.close();
                } else {
                    String ins = "insert into trx (id, tgl, cabang, center, groupid, clientid, accountno, nik, jenis, urutan, withdrawal, lat, long, inputer)" +
                            " values(?,?,?,?,?, ?,?, ?, " +
                            "?,?,?,?,?,?)";
                    String del = "delete from trx where id = ?";
                    // Deleting by id first keeps one row even if the count above changed since.
                    database_mdismo.execSQL(del, new Object[]{String.valueOf(idtrx)});
                    database_mdismo.execSQL(ins, new Object[]{String.valueOf(idtrx), String.valueOf(fDate), String.valueOf(cabang_agt),
                            String.valueOf(center_agt), String.valueOf(group_agt), String.valueOf(clientid_detil),
                            String.valueOf(accountno), String.valueOf(nik), String.valueOf(jenis_simpanan), String.valueOf(urutan),
                            String.valueOf(jumlah_bayar), String.valueOf(getLat()), String.valueOf(getLong()), String.valueOf(nik_st)});

                    // A first withdrawal logs from 0 to the amount.
                    String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long) values (?,?, ?,?, ?, " +
                            "?, ?, 'WD', '0', ?,?,?)";
                    database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                            String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                            String.valueOf(jenis_simpanan), String.valueOf(jumlah_bayar), String.valueOf(getLat()),
                            String.valueOf(getLong())});
                }
                // Closed before refreshing, because total_dapat and load_pencairan open their own
                // handles.
                database_mdismo.close();
                Integer todap = total_dapat();
                terima_tv.setText(getFormatedAmount(todap));
                load_pencairan();
                snackBarIconSuccess("Penarikan " + nama_simpanan + " Ibu " + clientname_detil + " Berhasil");
            } else {
                database_mdismo.close();
                snackBarIconError("Penarikan tidak boleh lebih dari sisa simpanan");
            }
        }else {
            // The deposit path starts the same way, checking for today's row.
            Cursor sel = database_mdismo.rawQuery("select id from trx where id = ? ", new String[]{String.valueOf(idtrx)});
            Integer hdi = sel.getCount();
            sel.close();
            // An existing row switches to a deposit with withdrawal set to 0; a DEPO log is added
            // only when an earlier one exists.
            if (hdi > 0) {
                ContentValues cv = new ContentValues();
                cv.put("value", jumlah_bayar);
                cv.put("withdrawal", 0);
                database_mdismo.update("trx", cv, " id = ?", new String[]{idtrx});
                //cek log depo sudah ada apa blm
                Cursor crt = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = ? and aksi = 'DEPO' order by no desc limit 1",
                        new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                                String.valueOf(clientid_detil), String.valueOf(accountno), String.valueOf(jenis_simpanan)});
                // The most recent DEPO log row gives the previous amount.
                Integer hl = crt.getCount();
                if (hl > 0) {
                    Integer dari = 0;
                    while (crt.moveToNext()) {
                        dari = crt.getInt(0);
                    }
                    String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long) values (?,?, ?,?, ?, " +
                            "?, ?, 'DEPO', ?, ?, ?,?)";
                    database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                            String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                            String.valueOf(jenis_simpanan), String.valueOf(dari), String.valueOf(jumlah_bayar),
                            String.valueOf(getLat()), String.valueOf(getLong())});
                }
                crt.close();
            } else {
                // A new deposit row is inserted after deleting any leftover with the same id.
                String ins = "insert into trx (id, tgl, cabang, center, groupid, clientid, accountno, nik, jenis, urutan, value, lat, long, inputer)" +
                        " values(?,?,?,?,?, ?,?, ?, " +
                        "?,?,?,?,?,?)";
                String del = "delete from trx where id = ?";
                database_mdismo.execSQL(del, new Object[]{String.valueOf(idtrx)});
                database_mdismo.execSQL(ins, new Object[]{String.valueOf(idtrx), String.valueOf(fDate), String.valueOf(cabang_agt),
                        String.valueOf(center_agt), String.valueOf(group_agt), String.valueOf(clientid_detil),
                        String.valueOf(accountno), String.valueOf(nik), String.valueOf(jenis_simpanan), String.valueOf(urutan),
                        String.valueOf(jumlah_bayar), String.valueOf(getLat()), String.valueOf(getLong()), String.valueOf(nik_st)});

                //cek log wd
                Cursor crtsd = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = ? and aksi = 'WD' order by no desc limit 1",
                        new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                                String.valueOf(clientid_detil), String.valueOf(accountno), String.valueOf(jenis_simpanan)});
                // A previous WD log is closed with a DEPO row from its amount down to 0, recording
                // that the withdrawal was replaced.
                Integer hlsd = crtsd.getCount();
                Integer darisd = 0;
                if (hlsd > 0) {
                    while (crtsd.moveToNext()) {
                        darisd = crtsd.getInt(0);
                    }
                    String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long) " +
                            "values (?,?, ?,?,?, ?, ?, 'DEPO', ?, '0', ?, ?)";
                    database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                            String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                            String.valueOf(jenis_simpanan), String.valueOf(darisd), String.valueOf(getLat()),
                            String.valueOf(getLong())});
                }
                crtsd.close();

                //cek log depo
                Cursor crt = database_mdismo.rawQuery("select ke from logtrx where officercode = ? and cab = ? and center = ? and clientid = ? and accountno = ? and jenis = ? and aksi = 'DEPO' order by no desc limit 1",
                        new String[]{String.valueOf(nik), String.valueOf(cabang_agt), String.valueOf(center_agt),
                                String.valueOf(clientid_detil), String.valueOf(accountno), String.valueOf(jenis_simpanan)});
                // The most recent DEPO log supplies dari, or 0 without one.
                Integer hl = crt.getCount();
                Integer dari = 0;
                if (hl > 0) {
                    while (crt.moveToNext()) {
                        dari = crt.getInt(0);
                    }
                }
                crt.close();
                // A new deposit is always logged, from the previous DEPO amount to the new one.
                String is = "insert into logtrx (tanggal, officercode, cab, center, clientid, accountno, jenis, aksi, dari, ke, lat, long)" +
                        " values (?,?, ?,?, ?,?, ?, 'DEPO', ?, ?, ?, ?)";
                database_mdismo.execSQL(is, new Object[]{daten, String.valueOf(nik), String.valueOf(cabang_agt),
                        String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(accountno),
                        String.valueOf(jenis_simpanan), String.valueOf(dari), String.valueOf(jumlah_bayar),
                        String.valueOf(getLat()), String.valueOf(getLong())});
            }
            // Closed before total_dapat and load_pencairan open their own handles.
            database_mdismo.close();
            Integer todap = total_dapat();
            terima_tv.setText(getFormatedAmount(todap));
            load_pencairan();
            snackBarIconSuccess("Pembayaran " + nama_simpanan + " Ibu " + clientname_detil + " Berhasil");
        }
    }










    /**
     * Reads the device's last known location once. A real fix is stored as the latitude and
     * longitude strings; a mock location or no fix stores empty strings, builds a location request
     * and shows an error. Transactions written afterwards carry whatever was stored.
     */
    @SuppressLint("MissingPermission")
    public void map() {
        // The fused provider returns the cached location, which can be null right after GPS is
        // switched on.
        FusedLocationProviderClient mFusedLocation  = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                if (location != null) {
                    String sLats, sLongs;

                    // A location from a mock provider is rejected, and its coordinates are not
                    // stored.
                    boolean isMockLocation = location.isFromMockProvider();
                    if (!isMockLocation) {
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();
                        sLats = String.valueOf(Lat);
                        sLongs = String.valueOf(Long);
                        setLat(sLats);
                        setLong(sLongs);

                    } else {
                        // Empty strings overwrite older coordinates, so later rows are stamped
                        // with no location.
                        sLats = "";
                        sLongs = "";
                        setLat(sLats);
                        setLong(sLongs);
                        buildLocationRequest();
                        snackBarIconError("Maaf, Anda menggunakan fake gps");
                    }

                } else {
                    // With no fix at all, the stored coordinates are cleared in the same way.
                    String sLats = "", sLongs = "";
                    setLat(sLats);
                    setLong(sLongs);
                    buildLocationRequest();
                    snackBarIconError("Tolong Aktifkan GPS Anda");
                }

            }
        });

    }

    /**
     * Sets high accuracy, a 5-second interval, a 3-second fastest interval and a 10-metre minimum
     * displacement on the locationRequest field.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setSmallestDisplacement(10f);
    }

    /**
     * Generic info dialog saying the module is still being developed, closed by its button.
     */
    private void dialog_info () {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView title = (TextView) dialog.findViewById(R.id.title_info);
        title.setText("info");

        TextView isi = (TextView) dialog.findViewById(R.id.content_info);
        isi.setText("Mohon maaf, modul ini masih dalam tahap pengembangan");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton bt_close = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Groups with commas in the US locale, for example 1234567 becomes "1,234,567"; the parsers
     * elsewhere strip commas to read such text back.
     */
    private String getFormatedAmount(int amount){
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    /**
     * Refreshes the disbursement section for the sync date. With a disbursement, it shows the
     * captured photo and signatures, sets the capture flags and sudah, and lists the loans with
     * their dnr. While any loan is pending it disables pay-all and pay-zero and does not reload
     * the loans; otherwise it shows reset and calls load_pinjaman. Without a disbursement, it
     * shows the apply button and calls load_pinjaman.
     */
    private void load_pencairan() {
        database_mdismo=openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // The list is cleared before refilling so repeated reloads don't duplicate entries.
        itemcair.clear();

        Integer dnr = 0, huph;
        huph = 0;

        Button ajub = (Button) findViewById(R.id.ajub);
        Button cairb = (Button) findViewById(R.id.cairb);
        Button resetcairb = (Button) findViewById(R.id.resetcairb);

        // The joins require the disbursement's branch, center and client to exist in center and
        // client.
        Cursor res = database_mdismo.rawQuery("select a.clientid from disburse a inner join center b on a.BranchCode = b.BranchCode and a.centerid = b.centerid inner join client c on a.branchcode = c.BranchCode and a.centerid = c.CenterID and a.clientid = c.clientid where disbdate = ? and c.clientid = ?", new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});
        if (res.getCount()>0) {

            // A disbursement replaces the apply button with the photo and signature section.
            ajub.setVisibility(View.GONE);
            findViewById(R.id.fotodanttdpencairan).setVisibility(View.VISIBLE);

            // The most recent row read supplies all six values; every column defaults to empty
            // text.
            String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1  , ifnull(kode_file_ttd_saksi1, ''), ifnull(nama_saksi1, ''), ifnull(kode_file_ttd_saksi2,''), ifnull(nama_saksi2,'') from foto_pencairan where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid_detil)});

            String kode_file_foto_pencairan = "", ttd1 = "", kode_file_ttd_saksi1 = "", kode_file_ttd_saksi2 = "", nama_saksi1 = "", nama_saksi2 = "";

            while (rescekf.moveToNext()) {

                kode_file_foto_pencairan = rescekf.getString(0);
                ttd1 = rescekf.getString(1);
                kode_file_ttd_saksi1 = rescekf.getString(2);
                nama_saksi1 = rescekf.getString(3);
                kode_file_ttd_saksi2 = rescekf.getString(4);
                nama_saksi2 = rescekf.getString(5);

            }

            // All four images must be stored for tanya_cair to allow disbursing.
            if (kode_file_foto_pencairan.equals("") || ttd1.equals("") || kode_file_ttd_saksi1.equals("") || kode_file_ttd_saksi2.equals("") ) {
                sudah = "belum";

            } else {
                sudah = "sudah";

            }

            // Each stored image is decompressed, decoded into its view and mirrored into a
            // preference flag that the capture handlers read.
            if (!kode_file_foto_pencairan.equals("")) {
                String originalDataDatang = Tools.decompressString(kode_file_foto_pencairan);
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
                ImageView img_agt = (ImageView) findViewById(R.id.img_fotoagt);
                img_agt.setImageBitmap(decodedBitmapdatang);

                TextView text_fotoa = (TextView) findViewById(R.id.txt_ambilfoto);
                text_fotoa.setText(clientname_detil);

                // "ada" marks the step as done; an empty string marks it as missing.
                preferences.edit().putString("foto_anggota_pencairan", "ada").apply();
            } else {
                preferences.edit().putString("foto_anggota_pencairan", "").apply();

            }

            if (!ttd1.equals("")) {
                TextView text_ttd = (TextView) findViewById(R.id.text_ttd1);
                text_ttd.setText(clientname_detil);

                String originalDataDatang = Tools.decompressString(ttd1);
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
                ImageView img_agt = (ImageView) findViewById(R.id.foto_ttd1);
                img_agt.setImageBitmap(decodedBitmapdatang);
                preferences.edit().putString("foto_ttd1", "ada").apply();
            } else {
                preferences.edit().putString("foto_ttd1", "").apply();

            }

            if (!kode_file_ttd_saksi1.equals("")) {
                TextView text_ttd_saksi1 = (TextView) findViewById(R.id.text_ttd_saksi1);
                text_ttd_saksi1.setText(nama_saksi1);

                String originalDataDatang = Tools.decompressString(kode_file_ttd_saksi1);
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
                ImageView img_agt = (ImageView) findViewById(R.id.foto_ttd_saksi1);
                img_agt.setImageBitmap(decodedBitmapdatang);
                preferences.edit().putString("foto_ttd_saksi1", "ada").apply();
            } else {
                preferences.edit().putString("foto_ttd_saksi1", "").apply();

            }

            if (!kode_file_ttd_saksi2.equals("")) {
                TextView text_ttd_saksi2 = (TextView) findViewById(R.id.text_ttd_saksi2);
                text_ttd_saksi2.setText(nama_saksi2);

                String originalDataDatang = Tools.decompressString(kode_file_ttd_saksi2);
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
                ImageView img_agt = (ImageView) findViewById(R.id.foto_ttd_saksi2);
                img_agt.setImageBitmap(decodedBitmapdatang);
                preferences.edit().putString("foto_ttd_saksi2", "ada").apply();
            } else {
                preferences.edit().putString("foto_ttd_saksi2", "").apply();

            }

            // mdloan is joined only for status-4 rows with a top-up number, so jenistopup is "-"
            // for other loans.
            Cursor car = database_mdismo.rawQuery("select a.centerid, a.clientid, a.clientname, a.loanamount , a.loan_lama, a.period, a.pinjke, phone, a.cair, a.alasan, a.loanno, a.productid, a.productname,  ifnull(aa.jenistopup,'-') as jenistopup from disburse a LEFT JOIN mdloan aa ON a.loan_lama=aa.TopUpLoanNo and aa.topuploanno != '' and aa.status = 4 inner join center b on a.BranchCode = b.BranchCode and a.centerid = b.centerid inner join client c on a.branchcode = c.BranchCode and a.centerid = c.CenterID and a.clientid = c.clientid where a.disbdate = ? and c.clientid = ? ", new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});
            while (car.moveToNext()) {

                Integer loan_amount = car.getInt(3);
                String loanlama = car.getString(4);
                String periode = car.getString(5);
                String tgl_bayar = car.getString(6);

                String cair = car.getString(8);
                String alasan = car.getString(9);
                String loan_no = car.getString(10);
                String productid = car.getString(11);
                String productname = car.getString(12);
                String jenistopup = car.getString(13);

                Integer batas_pengembalian = Integer.parseInt(tgl_bayar);

                dnr = 0;
                // dnr row for this loan; 0 when none exists.
                Cursor cdn = database_mdismo.rawQuery("SELECT ifnull(dnr,0) FROM dnr where loanno = ?", new String[]{String.valueOf(loan_no)});
                while (cdn.moveToNext()){
                    dnr = cdn.getInt(0);
                }
                cdn.close();
                Integer p_dnr;
                if (dnr>0){
                    // Integer steps: 2,000,000 with dnr 40,000 gives 100 / 50 = 2, and 20,000
                    // gives 100 / 100 = 1.
                    p_dnr=100/(loan_amount/dnr);
                } else {
                    p_dnr = 0;
                }

                // One list entry per disbursement, carrying the status, reason, dnr amount and
                // percentage.
                itemcair.add(new ListAgtCair(loan_amount, loanlama, periode, tgl_bayar, cair, alasan, loan_no, productid, productname, dnr, p_dnr, jenistopup));

            }
            car.close();



            mAdapter3 = new AdapterListAgtCair(agt.this, itemcair, 0);
            recyclerViewCair.setAdapter(mAdapter3);

            // Tapping a pending loan opens the disburse or cancel choice; disbursed and cancelled
            // loans do nothing.
            mAdapter3.setOnItemClickListener(new AdapterListAgtCair.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListAgtCair obj, int position) {

                    if (obj.cair.equals("no")) {
                        tanya_cair(obj.loan_no);
                    }

                }
            });

            // todi sums pending loans and toti disbursed loans for the sync date; SUM over no rows
            // reads as 0.
            Cursor clo = database_mdismo.rawQuery("select sum(loanamount) from disburse where disbdate = ? and clientid = ? and cair = 'no' ", new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});
            Cursor clot = database_mdismo.rawQuery("select sum(loanamount) from disburse where disbdate = ? and clientid = ? and cair = 'sudah' ", new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});
            Integer todi = 0, toti = 0;

            ImageView bayarall = (ImageView) findViewById(R.id.autobayar);
            ImageView bayarnoll = (ImageView) findViewById(R.id.autonol);

            while (clo.moveToNext()) {
                todi = clo.getInt(0);

            }

            while (clot.moveToNext()) {
                toti = clot.getInt(0);

            }

            clo.close();


            // Nothing pending: the reset button and the pay-all and pay-zero icons are enabled.
            if (todi == 0) {

                cairb.setVisibility(View.GONE);
                resetcairb.setVisibility(View.VISIBLE);

                bayarall.setEnabled(true);
                bayarnoll.setEnabled(true);

                // The capture section stays visible only when some loan was actually disbursed.
                if (toti>0) {
                    findViewById(R.id.fotodanttdpencairan).setVisibility(View.VISIBLE);

                } else {
                    findViewById(R.id.fotodanttdpencairan).setVisibility(View.GONE);

                }

                database_mdismo.close();
                // Loans and savings are reloaded only in this branch and when there is no
                // disbursement.
                load_pinjaman();


            } else {

                // While a loan is pending, the lists keep their previous contents.
                database_mdismo.close();
                resetcairb.setVisibility(View.GONE);

                bayarall.setEnabled(false);
                bayarnoll.setEnabled(false);

            }




        } else {

            // No disbursement today: the disbursement menu is hidden and the apply button shown.
            ImageButton fotopenc = (ImageButton)findViewById(R.id.titiktiga);
            fotopenc.setVisibility(View.GONE);
            ajub.setVisibility(View.VISIBLE);

            cairb.setVisibility(View.GONE);

            database_mdismo.close();

            // load_pinjaman opens its own handle, so this one is closed first.
            load_pinjaman();

        }
        res.close();
    }

    /**
     * Rebuilds the loan list and the auto_bayar_cicilan staging table from dailyloan. For each
     * loan it builds today's trx id, reads any instalment already recorded under it, and stages
     * one instalment unless a payoff exists. It then calls load_simpanan with whether loans exist
     * and the loan amount of the last row read.
     */
    private void load_pinjaman() {

        database_mdismo=openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // Cleared with the staging table so both match the rows read below.
        items.clear();

        // Rebuilt on every reload, so pay-all and pay-zero always replay the current list.
        database_mdismo.execSQL("delete from auto_bayar_cicilan");

        Integer urutan = 0, totb = 0, principaldue = 0, nishbahdue = 0,
                pokoks = 0, totalbayarpinjaman = 0, ldn = 0;

        Integer adapinjaman = 0;

        // Only used to check that the client has loans.
        Cursor res = database_mdismo.rawQuery("select loanno from dailyloan where clientid = ?", new String[]{String.valueOf(clientid_detil)});
        if (res.getCount()>0){

            // The loan menu appears only for clients with loans.
            ImageButton fotopenc = (ImageButton) findViewById(R.id.titiktiga);
            fotopenc.setVisibility(View.VISIBLE);

            adapinjaman = 1;

            String loanno = "", loanbaru = "", productid = "", productname = "", cicke = "",
                    cicre = "", pinjke = "", rate = "", period = "", loansts = "";

            // The LEFT JOINs bring in a top-up disbursement that names this loan as its old loan
            // and any payoff of the loan; lunas is principal plus margin paid off, or 0.
            String quer = "SELECT b.clientid,b.clientname,c.loanno,e.loanno AS loan_baru, e.pokok,d.productid,d.productname,c.cicilanke,c.cicilankereal,c.pinjamanke,c.loanamount, c.osprincipal,c.principaldue,c.nishbahdue,c.principalcur,c.nishbahcur,a.centerid,a.centername, b.groupid,c.rate,c.period, ifnull(e.cair,'') as cair, ifnull(f.pokok + f.nisbah,0) as lunas, c.osnishbah " +
                    "FROM center a INNER JOIN client b ON a.centerid=b.centerid " +
                    "INNER JOIN dailyloan c ON b.clientid=c.clientid " +
                    "INNER JOIN productloan d ON d.productid=c.productid " +
                    "LEFT JOIN disburse e ON e.loan_lama=c.loanno " +
                    "left join pelunasan f on c.loanno = f.loanno " +
                    " WHERE a.branchcode = ? AND a.centerid = ? AND b.clientid=? ";

            Cursor resp = database_mdismo.rawQuery(quer, new String[]{String.valueOf(cabang_agt), String.valueOf(center_agt), String.valueOf(clientid_detil)});
            // Loan positions start at 1 and follow query order.
            urutan = 1;

            Integer ptokotdue = 0, pnishbahtdue = 0, osmarginn;

            Log.e("quer",quer);

            while (resp.moveToNext()){

                loanno = resp.getString(2);
                loanbaru = resp.getString(3);
                pokoks = resp.getInt(4);
                productid = resp.getString(5);
                productname = resp.getString(6);
                cicke = resp.getString(7);
                cicre = resp.getString(8);
                pinjke = resp.getString(9);
                totalbayarpinjaman = resp.getInt(10);
                totb = resp.getInt(11);
                principaldue = resp.getInt(12);
                nishbahdue = resp.getInt(13);
                ptokotdue = resp.getInt(14);
                pnishbahtdue = resp.getInt(15);
                rate = resp.getString(19);
                period = resp.getString(20);
                loansts = resp.getString(21);
                ldn = resp.getInt(22);
                osmarginn = resp.getInt(23);

                // The id uses '-' for slashes in the client id and drops dots from the product id:
                // product 001.0001 and client A/12 give
                // LOAN_0010001_<branch>_<center>_A-12_<date>.
                String agc = clientid_detil.replace("/","-");
                String prdid = productid.replace(".","");

                String idtrx = "LOAN_"+prdid+"_"+cabang_agt+"_"+center_agt+"_"+agc+"_"+nowDate;
                // The instalment is current principal plus current margin, for example 20,000 +
                // 5,000 = 25,000.
                Integer totbs = ptokotdue + pnishbahtdue;
                String loan_am = getFormatedAmount(totalbayarpinjaman);
                String pinke = "Ke "+cicke+" / Ril "+cicre;
                String per = period+" Mg / "+rate+"%";
                String pin = productname+"\nKe "+pinjke;
                String pokok = getFormatedAmount(ptokotdue);
                String margin = getFormatedAmount(pnishbahtdue);
                String sisap = getFormatedAmount(totb);
                String bay = getFormatedAmount(totbs);
                Integer adatrx = 0, udahbayar = 0, xbayar = 0;

                // Any amount already recorded today under this id sets the paid count and value.
                Cursor slt = database_mdismo.rawQuery("select ifnull(value,0) as value from trx where id = ? and tgl = ?", new String[]{idtrx, String.valueOf(nowDate)});
                while (slt.moveToNext()) {
                    udahbayar = slt.getInt(0);
                }

                slt.close();

                String nibay;

                if (udahbayar>0) {
                    adatrx = 1;
                    // Integer division: 60,000 paid at 25,000 each gives 2.
                    xbayar = udahbayar /totbs;
                    nibay = getFormatedAmount(udahbayar);
                } else {
                    nibay = getFormatedAmount(0);
                }

                //kalau sudah cair dan ada pinjaman baru, jumlah bayar diganti dengan pokok pinjaman baru
                if (loansts.equals("sudah") && loanbaru != "") {
                    // After a top-up disbursement, the staged payment becomes the new loan's
                    // principal.
                    totbs = pokoks;
                }

                // Loans already paid off are not staged, so pay-all skips them.
                if (ldn == 0) {
                    // The cap staged is the outstanding principal, while the instalment dialog
                    // allows principal plus margin.
                    String isicito = "insert into auto_bayar_cicilan (jumlah_bayar, sisa_bayar, idtrx, loanno, urutan) values (?,?,?,?,? )";
                    database_mdismo.execSQL(isicito, new Object[]{String.valueOf(totbs), String.valueOf(totb), idtrx, String.valueOf(loanno), String.valueOf(urutan)});
                }

            // The list entry carries every value the instalment dialog needs.
            items.add(new ListPinjaman(pin, loanno, loan_am, pinke, per,  "B: " + bay, "S: " + sisap, "P: " + pokok, "M: " + margin, productname, totbs, pokok, margin, urutan, totb, idtrx, adatrx, xbayar, nibay, loanbaru, pokoks, loansts, ldn, osmarginn, principaldue, nishbahdue));

            urutan = urutan + 1;

            }

            resp.close();

            mAdapter =  new AdapterListPinjaman(agt.this, items, 0);
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new AdapterListPinjaman.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListPinjaman obj, int position) {

                    // A loan with a payoff amount shows a reminder instead of the payment dialog.
                    if (obj.lunas>0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);

                        builder.setTitle("Halo "+nama);
                        builder.setMessage( obj.nama_pinjaman + " Ibu "+clientname_detil+" Sudah dilunaskan, lupa ya?");

                        builder.setNegativeButton("Oh Iya", null);
                        builder.show();
                    } else {

                        // Opens the instalment dialog with the stored row values.
                        dialog_bayar_cicilan(obj.nama_pinjaman, clientname_detil, obj.loanno, obj.loanamount, obj.cicilan, obj.pokok_asli, obj.margin_asli, obj.urutan, obj.sisabay, obj.idtrx, obj.loanbaru, obj.pokoksisa, obj.cair_status, obj.osnishbah, obj.pd, obj.nb);

                    }
                }
            });

        } else {

            // Without loans, both the savings menu icon and the loan list are hidden;
            // load_simpanan shows the menu again if the client has savings.
            ImageButton fotopenc2 = (ImageButton) findViewById(R.id.titiktiga2);
            fotopenc2.setVisibility(View.GONE);

            recyclerView.setVisibility(View.GONE);
        }
        res.close();

        database_mdismo.close();

        // With several loans, the amount passed is that of the last row read, and 0 when there is
        // none.
        load_simpanan(adapinjaman, totalbayarpinjaman);
    }








	/**
	 * Rebuilds the savings list and the auto_bayar_simpanan staging table. For each account it
	 * computes a withdrawable balance and, for 002.0001 before any disbursement today, the
	 * required deposit. It builds today's trx id and reads today's deposit and withdrawal. Every
	 * account is staged as a deposit of its required amount, and at the end a pending automatic
	 * payment from simpan_cair is run.
	 */
	private void load_simpanan(Integer adapin, Integer loanamount) {
		database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
		itemsim.clear();
		// Cleared on each reload so the staged rows match the accounts read below.
		database_mdismo.execSQL("delete from auto_bayar_simpanan");
		Integer hcp = 0, hsep = 0;
		CardView card = (CardView) findViewById(R.id.simpananno);
		// Only checks whether the client has savings accounts.
		Cursor res = database_mdismo.rawQuery("select clientid as total from dailysaving where clientid = ?", new String[]{clientid_detil});
		if (res.getCount() > 0) {
			ImageButton ttg = (ImageButton) findViewById(R.id.titiktiga2);
			ttg.setVisibility(View.VISIBLE);
			card.setVisibility(View.GONE);
			String s1 = "SELECT a.clientid,b.accountno,b.productid,d.productname,b.balance,b.balanceavailable,b.deposit,b.depositmust,a.clientname,c.centername,a.groupid, b.enddate FROM client a INNER JOIN dailysaving b ON a.clientid=b.clientid INNER JOIN center c ON c.branchcode = '" + kode_cabang +"' and a.centerid=c.centerid INNER JOIN productsaving d ON b.productid=d.productid WHERE a.clientid= '" + clientid_detil + "' AND b.productid !='002.00005' ORDER BY b.productid";
			// 002.0005 is listed first, then the rest by product id.
			String ceki = "SELECT a.clientid,b.accountno,b.productid,d.productname,b.balance,b.balanceavailable,b.deposit,b.depositmust,a.clientname,c.centername,a.groupid, b.enddate FROM client a INNER JOIN dailysaving b ON a.clientid=b.clientid INNER JOIN center c ON c.branchcode = ? and a.centerid=c.centerid INNER JOIN productsaving d ON b.productid=d.productid WHERE a.clientid= ? ORDER BY CASE WHEN b.productid = '002.0005' THEN 0 ELSE 1 END, b.productid";
			Cursor resp = database_mdismo.rawQuery(ceki, new String[]{kode_cabang, clientid_detil});
			Log.e("ceki", ceki);
			Integer urutan = 1;
			String cekih = " select ambil from hariraya_ambil where branchcode = ? ";
			// The last row read decides the hari raya withdrawal flag; it stays empty without one.
			Cursor resph = database_mdismo.rawQuery(cekih, new String[]{kode_cabang});
			String ambil = "";
			while (resph.moveToNext()) {
				ambil = resph.getString(0);
			}
			while (resp.moveToNext() ) {
				Integer swa = 0;
				Integer swad = 0;
				String acountno = resp.getString(1);
				String productid = resp.getString(2);
				String productname = resp.getString(3);
				Integer balance = resp.getInt(4);
				Integer balanceavailable = resp.getInt(5);
				Integer deposit = resp.getInt(6);
				Integer depositmust = resp.getInt(7);
				String grup = resp.getString(10);
				String enddate = resp.getString(11);
				Integer newbal;
				// For the 002.0004 account, a nonzero balance loses 2,000 and, when the client has
				// loans, 1% of the loan amount passed in, with a floor of 0: 150,000 with a
				// 2,000,000 loan gives 128,000.
				if (productid.equals("002.0004")) {
					if (balanceavailable != 0) {
						Integer persen;
						if (adapin == 0) {
							persen = 0;
						} else {
							persen = (loanamount * 1 / 100);
						}
						newbal = balanceavailable - 2000 - persen;
						if (newbal < 0) {
							newbal = 0;
						}
						balanceavailable = newbal;
					}
				} else {
					// Other accounts lose 2,000 with no floor, so 1,500 shows as -500.
					newbal = balanceavailable - 2000;
					balanceavailable = newbal;
				}
				// The required deposit of 002.0001 is recomputed only when nothing was disbursed
				// to the client today.
				if (productid.equals("002.0001")) {
					// hcp keeps the last disbursed amount across accounts because it is declared
					// outside the loop.
					Cursor cek = database_mdismo.rawQuery("select ifnull(a.loanamount,0) as loanamount, b.jenistopup from disburse a left join mdloan b on a.loanno = b.loanno where a.disbdate = ? and a.clientid = ? and a.cair = 'sudah'" , new String[]{fDate, clientid_detil});
					while (cek.moveToNext()) {
						hcp = cek.getInt(0) ;
						String jns_toup = cek.getString(1);
					}
					cek.close();
					if (hcp < 1) {
						Cursor sep = database_mdismo.rawQuery("select sum(loanamount) as total from dailyloan where clientid = ? and productid in ('001.0001','001.0002')", new String[]{clientid_detil});
						while (sep.moveToNext()) {
							hsep = sep.getInt(0);
						}
						sep.close();
						Log.e("hasilsep", String.valueOf(hsep));
						if (hsep == 0){
							depositmust = 2000;
						} else {
							// Integer division first: 3,200,000 gives 3200, then 3.2, rounded up
							// to 4, times 1,000 is 4,000; without such loans the amount is 2,000.
							Double aang = Double.valueOf(hsep/1000)/1000;
							Integer wajibs = (int) Math.ceil(aang)*1000;
							depositmust = wajibs;
							Log.e("depositmus", String.valueOf(wajibs));
							Log.e("client", clientid_detil);
						}
					}
				}
				String agc = clientid_detil.replace("/", "-");
				String prdid = productid.replace(".","");
				// The product name is split at its first space, so a name without one throws when
				// its second part is read.
				String[] pn = productname.split(" ", 2);
				// The part after the first space, with spaces removed and upper-cased, becomes the
				// savings type name, for example "Simpanan Wajib" gives WAJIB.
				String name = pn[1].replace(" ", "").toUpperCase(Locale.ROOT);
				// Ids begin with 8 and the type name; the dialogs check for WAJIB, HARIRAYA,
				// PENSIUN and POKOK inside them.
				String idsi = "8" + name + "_" + prdid + "_" + cabang_agt + "_" + center_agt + "_"  + agc + "_" + fDate;
				String s2 = "WD8" + name + "_" + prdid + "_" + cabang_agt + "_" + center_agt + "_"  + agc + "_" + fDate;
				// Today's deposit for the account, read from the row with this id.
				Cursor swaw = database_mdismo.rawQuery("select value from trx where id = ? and tgl = ?", new String[]{idsi, fDate});
				while (swaw.moveToNext()) {
					 swa = swaw.getInt(0);
				}
				swaw.close();
				// Today's withdrawal comes from the same row.
				Cursor swawd = database_mdismo.rawQuery("select withdrawal from trx where id = ? and tgl = ?", new String[]{idsi, fDate});
				while (swawd.moveToNext()) {
					swad = swawd.getInt(0);
				}
				swawd.close();
				Integer bal = 0;
				// deposit shown: today's deposit, or the mandatory amount when none was made
				Integer ccwa;
				if (swa == 0) {
					ccwa = depositmust;
				} else {
					ccwa = swa;
					// The real balance adds today's deposit; a withdrawal below replaces it with
					// balance minus withdrawal, and with neither it stays 0.
					bal = balance + ccwa;
				}
				Integer ccwad;
				if (swad == 0) {
					ccwad = 0;
				} else {
					ccwad = swad;
					bal = balance - ccwad;
				}
				String bals = getFormatedAmount(balance);
				String balv = getFormatedAmount(balanceavailable);
				String salbal = getFormatedAmount(bal);
				String nidepo = getFormatedAmount(ccwa);
				String niwd = getFormatedAmount(ccwad);
				String depo = getFormatedAmount(swa);
				String wd = getFormatedAmount(swad);
				// Every account, POKOK included, is staged as a deposit of its required amount
				// rather than of today's deposit.
				String isisimto = "insert into auto_bayar_simpanan ('jenis', 'jumlah_bayar', 'idtrx', 'accountno', 'urutan', 'jenis_simpanan', 'nama_simpanan') values ('depo', ?, ?, ?, ?, ?, ? )";
				database_mdismo.execSQL(isisimto, new Object[]{String.valueOf(depositmust), idsi, acountno, String.valueOf(urutan), name, productname});
				// The entry carries the id, type name, end date and hari raya flag that the
				// savings dialog needs.
				itemsim.add(new ListSimpanan(productname, acountno,  bals, balv, "Real " + salbal, depo, wd, depositmust, "Must " + getFormatedAmount(depositmust), nidepo, niwd, idsi, urutan, name, swa, swad, enddate, ambil));
				urutan++;
			}
			resp.close();
			mAdapter2 = new AdapterListSimpanan(agt.this, itemsim,0);
			recyclerView2.setAdapter(mAdapter2);
			mAdapter2.setOnItemClickListener(new AdapterListSimpanan.OnItemClickListener() {
				@Override
				public void onItemClick(View view, ListSimpanan obj, int position) {
					// principal savings ("POKOK") cannot be paid from this dialog
					if (!obj.idtrx.contains("POKOK")) {
						dialog_bayar_simpanan(obj.namasimp, clientname_detil, obj.nomorsimp, obj.balance, obj.balav, obj.nidepo, obj.niwd, obj.idtrx, obj.urutan, obj.name, obj.enddate, obj.ambil);
					}
				}
			});
		} else {
			// No savings: the list is hidden and the empty card shown.
			recyclerView2.setVisibility(View.GONE);
			card.setVisibility(View.VISIBLE);
		}
		res.close();
		database_mdismo.close();
		 // "cair" is set only by simpan_cair; auto_bayar_pas_cair resets it before writing
		 // anything.
		 if (preferences.getString("status_cair","").equals("cair")){
			auto_bayar_pas_cair();
		}
	}


	/**
	 * Colours the status bar with green_400 through the shared Tools helper.
	 */
	private void initToolbar() {
		 Tools.setSystemBarColor(this, R.color.green_400);
	}

	/**
	 * Shows text with a done icon on a green background in a transparent Snackbar centred on the
	 * screen.
	 */
	private void snackBarIconSuccess(String text) {
		Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

		// inflate the snackbar_icon_text layout
		View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

		// set background to transparent
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

		// remove padding from the Snackbar layout
		Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
		snackBarView.setPadding(0, 0, 0, 0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
		// Centring the Snackbar layout moves it away from its default bottom position.
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
		snackBarView.setLayoutParams(params);

		// change the snackbar text
		TextView text_view = (TextView) custom_view.findViewById(R.id.message);
		text_view.setText(text);
		ImageView imageView = (ImageView) custom_view.findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.ic_done);

		// The green background belongs to the custom view, since the Snackbar's own background was
		// made transparent.
		custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));

		// add the custom snack bar layout to snackbar layout
		snackBarView.addView(custom_view, 0);

		// show the snackbar
		snackbar.show();
	}

	/**
	 * Same layout as the success snackbar on a red background and without setting an icon.
	 */
	private void snackBarIconError(String text) {
		Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

		// inflate the snackbar_icon_text layout
		View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

		// set background to transparent
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

		// remove padding from the Snackbar layout
		Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
		snackBarView.setPadding(0, 0, 0, 0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
		snackBarView.setLayoutParams(params);

		// change the snackbar text
		TextView text_view = (TextView) custom_view.findViewById(R.id.message);
		text_view.setText(text);

		custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));

		// add the custom snack bar layout to snackbar layout
		snackBarView.addView(custom_view, 0);
		// setTop only moves the view until its next layout pass.
		snackBarView.setTop(0);
		// show the snackbar
		snackbar.show();
	}

	/**
	 * Error snackbar pinned to the top of the content view; simpan_map uses it while its dialog
	 * covers the lower part of the screen.
	 */
	private void snackBarIconErrorAtas(String text) {
		Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

		// inflate the snackbar_icon_text layout
		View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

		// set background to transparent
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

		// remove padding from the Snackbar layout
		Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
		snackBarView.setPadding(0, 0, 0, 0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
		// TOP gravity replaces the centred placement of the other two snackbars.
		params.gravity = Gravity.TOP;
		snackBarView.setLayoutParams(params);

		// change the snackbar text
		TextView text_view = (TextView) custom_view.findViewById(R.id.message);
		text_view.setText(text);

		custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));

		// add the custom snack bar layout to snackbar layout
		snackBarView.addView(custom_view, 0);

		// show the snackbar
		snackbar.show();
	}




	 /**
	  * Back opens the center screen with its extras and doesn't call super, so this screen is not
	  * finished and stays on the stack.
	  */
	 @Override
	 public void onBackPressed() {
		Intent intent = new Intent(this, center.class);
		intent.putExtra("center_agt", center_agt);
	    intent.putExtra("cabang_agt", cabang_agt);
		intent.putExtra("totc", tot_c);
		// The center screen receives the same three extras as after a member exit.
		startActivity(intent);
	 }




	/**
	 * Shows the device location on the map when Mapbox reports location permission. If neither
	 * fine nor coarse permission is granted, it asks for all five app permissions and returns
	 * without enabling the component. Otherwise the component follows the device with a compass
	 * marker. Without Mapbox permission, the PermissionsManager requests it.
	 */
	private void  enableLocationComponent(@NonNull Style loadedMapStyle) {
		// Check if permissions are enabled and if not request
		if (PermissionsManager.areLocationPermissionsGranted(this)) {
			// Get an instance of the LocationComponent.
			LocationComponent locationComponent = mapboxMap.getLocationComponent();

			// Activate the LocationComponent
			locationComponent.activateLocationComponent(
					LocationComponentActivationOptions.builder(this, loadedMapStyle).build());

			// Enable to make the LocationComponent visible
if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    verifyPermission();
           return;
            }
			// The component is made visible only after the permission check above passed.
			locationComponent.setLocationComponentEnabled(true);

			// Set the LocationComponent's camera mode
			locationComponent.setCameraMode(CameraMode.TRACKING);

			// Set the LocationComponent's render mode
			locationComponent.setRenderMode(RenderMode.COMPASS);
		} else {
			// The request result goes to onPermissionResult, which is empty, so the location
			// appears only when a map is opened again.
			permissionsManager = new PermissionsManager(this);
			permissionsManager.requestLocationPermissions(this);
		}
	}

	/**
	 * Called when Mapbox wants the permission explained; nothing is shown.
	 */
	@Override
	public void onExplanationNeeded(List<String> permissionsToExplain) {

	}

	/**
	 * Called with the request result; nothing is done with it.
	 */
	@Override
	public void onPermissionResult(boolean granted) {

	}

	/**
	 * Requests camera, storage and location permissions; the request itself happens only when at
	 * least one of them is missing.
	 */
	private void verifyPermission() {
		String[] izin = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

		// If any of the five is missing, all five are requested together under REQUEST_CODE.
		if (ContextCompat.checkSelfPermission(getApplicationContext(), izin[0]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), izin[1]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), izin[2]) != PackageManager.PERMISSION_GRANTED  || ContextCompat.checkSelfPermission(getApplicationContext(), izin[3]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), izin[4]) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions(agt.this
					, izin
					, REQUEST_CODE);
			// The snackbar appears together with the permission prompt, asking the user to grant
			// access.
			Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi ", Snackbar.LENGTH_SHORT).show();
		}
	}

	/**
	 * Forwards low memory to the map of the dialog opened last, if any.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null) mapView.onLowMemory();
	}

	/**
	 * Keeps the map for the dialog buttons, loads the streets style and, once it is loaded,
	 * enables the location display. If lokasiTerakhir holds "lat,lng", it moves the camera there
	 * and adds a marker. lokasiTerakhir is set only by cek_map and never cleared, so a later
	 * simpan_map on this screen also centres on that point.
	 */
	@Override
	public void onMapReady(MapboxMap mapboxMap) {
		this.mapboxMap = mapboxMap;

		// The location component needs a loaded style, so it is enabled inside the callback.
		mapboxMap.setStyle(Style.MAPBOX_STREETS, style -> {
			enableLocationComponent(style);

			// cek apakah lokasiTerakhir sudah ada
			if (lokasiTerakhir != null && !lokasiTerakhir.isEmpty()) {
				try {
					String[] parts = lokasiTerakhir.split(",");
					double lat = Double.parseDouble(parts[0].trim());
					double lng = Double.parseDouble(parts[1].trim());
					LatLng targetLokasi = new LatLng(lat, lng);

					// pindahkan kamera langsung ke lokasi anggota
					CameraPosition position = new CameraPosition.Builder()
							.target(targetLokasi)
							.zoom(16.0)
							.bearing(0)
							.tilt(0)
							.build();

					// The camera animates over 2000 milliseconds to zoom 16 on the member's
					// location.
					mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);

					// tambahkan marker manual di lokasi anggota
					mapboxMap.addMarker(new MarkerOptions()
							.position(targetLokasi)
							.title("Lokasi Anggota"));

				} catch (Exception e) {
					// A value without a comma or with non-numeric parts only shows a toast; the
					// map stays at its default view.
					Toast.makeText(this, "Format lokasi salah", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}




}
