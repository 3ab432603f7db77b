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

/**
 * Shows one member's details, identified by the clientid passed in the Intent. It holds the loan,
 * savings and disbursement lists, the photo and signature steps for disbursement, and a map.
 */
public class agt extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {

    private CustomDialog dialog;

    String clientid_detil, clientname_detil, md, kode_cabang, cabang, cabang_agt, center_agt, group_agt, fDate, nowDate, nowDateLengkap, tot_c,nik, nik_st, nama,hp_agt,ktp_agt, joindate_agt;
    private RecyclerView recyclerView, recyclerView2, recyclerViewCair;
    private AdapterListPinjaman mAdapter;
    private AdapterListSimpanan mAdapter2;
    private AdapterListAgtCair mAdapter3;
    List<ListPinjaman> items;
    List<ListSimpanan> itemsim;
    List<ListAgtCair> itemcair;
    TextView clientname, clientid, terima_tv;
    Button buttonPositiveInvolvement;
    ImageView droptom, tgrtom, icon, iconpar;
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    String posisih = "";

    String sLat, sLong, sudah = "";

    FirebaseDatabase database;
    DatabaseReference databaseReference;
    LocationRequest locationRequest;

    private View parent_view;
    private SharedPreferences preferences;
    private int total, toba;

    private MapView mapView;
    private PermissionsManager permissionsManager;
    private MapboxMap mapboxMap;

    private static final int REQUEST_CODE = 1;

    String par = "";
    String lati, longi;

    private static final int REQUEST_LOCATION_PERMISSION = 1;

    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_TTD_AGT = 101;

    private String urlFotoAgt = "", lokasiTerakhir = "";

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agt);

        database = FirebaseDatabase.getInstance("https://app-db.firebasedatabase.example/");
        databaseReference = database.getReference();

        Mapbox.getInstance(this, getString(R.string.access_token));

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        // Every time this screen opens, the stored disbursement status is reset to "belum".
        preferences.edit().putString("status_cair", "belum").apply();

        Intent detil = getIntent();
        Bundle detil_intent = detil.getExtras();
        // The launching Intent must carry extras. getExtras() returns null when there are none,
        // and every read below depends on it.
        clientid_detil = detil_intent.getString("clientid_detil");
        clientname_detil = detil_intent.getString("clientname_detil");
        joindate_agt = detil_intent.getString("joindate");
        ktp_agt = detil_intent.getString("ktp");
        hp_agt = detil_intent.getString("phone");
        posisih = getIntent().getStringExtra("posisi");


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
        nik_st = preferences.getString("nik","");
        nik = preferences.getString("nik_staff_lapang","");
        nama = preferences.getString("nama_staff_lapang","");
        md = preferences.getString("md","");
        // kode_cabang gets the value stored under "cab_staff_lapang" and cabang gets the one under
        // "kode_cab_staff_lapang". The Firebase path and the ttd extras use them in exactly that
        // pairing.
        kode_cabang = preferences.getString("cab_staff_lapang","");
        cabang = preferences.getString("kode_cab_staff_lapang","");
        cabang_agt = detil_intent.getString("cabang_agt");
        center_agt = detil_intent.getString("center_agt");
        group_agt = detil_intent.getString("group_agt");
        tot_c = detil_intent.getString("totc");
        Date cDate = new Date();

        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        fDate =  preferences.getString("tgl_sinkron","");
        // Both strings are formatted from the same Date instance, so the day and the full
        // timestamp always agree.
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

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // par is "yes" only when a client row has par = 'yes'. In that case the par logo replaces
        // the normal one; otherwise the normal logo stays visible.
        Cursor cekpar = database_mdismo.rawQuery("select par from client where clientid = ? and par = 'yes' limit 1", new String[]{String.valueOf(clientid_detil)});
        if(cekpar.getCount() > 0){
            iconpar.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            par = "yes";
        }else{
            par = "no";
        }

        sLat = getLat();
        sLong = getLong();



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

        findViewById(R.id.nav_menu_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hub_agt(clientname_detil,hp_agt);
            }
        });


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

        // Both dates use the yyyy-MM-dd format, so these loads run only when the last sync
        // happened today. If no sync date was stored, the default "" never matches.
        if (fDate.equals(nowDate)) {
            load_pencairan();
            cek_hadir();
            cek_renteng();
        }


        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                terima_tv.setText(getFormatedAmount(total_dapat()));
                map();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so the disbursement data reloads even when the photo or
        // signature screen was cancelled. Both signature flows come back under
        // KODE_REQUEST_TTD_AGT.
        if (requestCode == KODE_REQUEST_FOTO) {
            load_pencairan();
        }  else if (requestCode == KODE_REQUEST_TTD_AGT ) {
            load_pencairan();
        }

    }

    private void cekdatad2d(){

        // Firebase Realtime Database paths treat '/' as a child separator, so a client id such as
        // "12/345" becomes "12_345" and stays a single key instead of splitting into nested nodes.
        String id_agt_n = clientid_detil.replace('/','_');
        String keys_d2d = "ANGGOTA_D2D/" + kode_cabang + "/" + id_agt_n;
        DatabaseReference myRef = database.getReference(keys_d2d);

        Log.e("ceku",keys_d2d);

        // This reads the node once and leaves no listener attached, so later changes on the server
        // are not observed here.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Every empty case (no node, no "data" key, null or empty text, non-map value,
                // empty array) falls back to simpan_map. Only an existing first entry goes to
                // cek_map.
                if (!dataSnapshot.exists()) {
                    Log.e("ceku_data", "DataSnapshot kosong, simpan map");
                    simpan_map();
                    return;
                }

                Object value = dataSnapshot.getValue();
                Log.e("ceku_data", "Value raw: " + value);

                if (value instanceof Map) {
                    try {
                        Map<String, Object> map = (Map<String, Object>) value;

                        if (!map.containsKey("data")) {
                            Log.e("ceku_data", "Key 'data' tidak ditemukan, simpan map");
                            simpan_map();
                            return;
                        }

                        // String.valueOf never returns null. A stored null comes back as the text
                        // "null", which is why that literal is checked below.
                        String dataStr = String.valueOf(map.get("data"));
                        Log.e("ceku_data", "Isi data string: " + dataStr);

                        if (dataStr == null || dataStr.isEmpty() || dataStr.equals("null")) {
                            Log.e("ceku_data", "Data kosong/null, simpan map");
                            simpan_map();
                            return;
                        }

                        // "data" is expected to be a JSON array serialized as a string. If it
                        // fails to parse, the catch block shows a toast and simpan_map is not
                        // called.
                        JSONArray jsonArray = new JSONArray(dataStr);

                        // Only the first array element is read. optString turns a missing "lokasi"
                        // or "alasan" into "", so cek_map always receives two non-null strings.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String lokasi = jsonObject.optString("lokasi", "");
                            String alasan = jsonObject.optString("alasan", "");
                            Log.e("ceku_data", "lokasi: " + lokasi + ", alasan: " + alasan);

                            cek_map(alasan,lokasi);
                        } else {
                            Log.e("ceku_data", "JSONArray kosong, simpan map");
                            simpan_map();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ceku_data", "Format Data Error: " + e.getMessage());
                        Toast.makeText(getApplicationContext(), "Format Data Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.e("ceku_data", "Bukan Map atau value null, simpan map");
                    simpan_map();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read only shows a toast. Neither simpan_map nor cek_map runs.
                Toast.makeText(getApplicationContext(), "Gagal Tarik Data", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows an image loaded from a URL through Glide in a centred popup slightly narrower than the
     * screen.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showLargerImagePopupFirebase(String urlGambar) {
        // Inflate layout for popup window
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);

        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);

        // Load image from URL into ImageView
        Glide.with(this)
                .load(urlGambar)
                .into(largerImageView);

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
        // With focus and outside-touch both on, a tap outside the popup dismisses it as well as
        // the close button.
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
     * Shows a base64 image held locally, such as a stored signature. The layout and sizing match
     * showLargerImagePopupFirebase.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showLargerImagePopup(String gambar) {
        // Inflate layout for popup window
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);

        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);

        // Load base64 into bitmap and set to ImageView
        Bitmap decodedBitmap = Tools.decodeBase64StringToBitmap(gambar);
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
     * The order is enforced through preferences, not the database. The member photo must exist
     * before the member signature can be taken. Once the signature preference is set, a tap shows
     * the stored signature instead of capturing a new one.
     */
    private void ambil_ttd() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        String fotoagt = preferences.getString("foto_anggota_pencairan", "");
        String fotottd1 = preferences.getString("foto_ttd1", "");

        if (fotoagt.equals("")) {
            dialog = new CustomDialog(agt.this, "Foto belum ada", "Silahkan foto anggota yang ingin pencairan terlebih dahulu ");
            dialog.show();

        } else {
            if (fotottd1.equals("")) {
                String namapinjaman = "", jumlah = "", loanno = "" ;
                String cripinj = "select ifnull(productname, '') as namapinjaman,  " +
                        "ifnull(loanamount, 0) as jumlahpinjaman, " +
                        "ifnull(loanno, 0)  " +
                        "from disburse where clientid = ?   ";

                Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{String.valueOf(clientid_detil)});

                // If several disburse rows match, the last one wins. If none match, the three
                // extras are sent as empty strings.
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
                // "jenis" tells the signature screen which signature is being captured. The
                // witness variant also passes the center.
                ambil_ttd.putExtra("jenis", "pencairan");
                startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);
            } else {
                String cekf = "select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_pencairan where id = ?";
                Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid_detil)});

                String ttd1 = "";

                while (rescekf.moveToNext()) {
                    ttd1 = rescekf.getString(0);
                }

                // The stored signature is compressed text. It has to be decompressed before
                // showLargerImagePopup decodes it as base64.
                String dekom = Tools.decompressString(ttd1);
                showLargerImagePopup(dekom);

            }
        }
    }

    /**
     * Witness 1 signs only after the member signature preference is set. Once the witness
     * preference is set, a tap shows the stored witness signature instead.
     */
    private void ambil_ttd_saksi1() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        String fotottd1 = preferences.getString("foto_ttd1", "");
        String fotottdsaksi1 = preferences.getString("foto_ttd_saksi1", "");

        if (fotottd1.equals("")) {
            dialog = new CustomDialog(agt.this, "TTD Anggota belum ada", "Silahkan ambil ttd anggota yang ingin pencairan terlebih dahulu ");
            dialog.show();

        } else {
            if (fotottdsaksi1.equals("")) {
                String namapinjaman = "", jumlah = "", loanno = "" ;
                String cripinj = "select ifnull(productname, '') as namapinjaman,  " +
                        "ifnull(loanamount, 0) as jumlahpinjaman, " +
                        "ifnull(loanno, 0)  " +
                        "from disburse where clientid = ?   ";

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
                ambil_ttd.putExtra("jenis", "pencairan_saksi1");
                ambil_ttd.putExtra("center", center_agt);
                // This uses the same request code as the member signature, so its result triggers
                // the same reload in onActivityResult.
                startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);
            } else {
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

}
