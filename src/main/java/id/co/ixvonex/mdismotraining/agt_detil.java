package id.co.ixvonex.mdismotraining;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputEditText;
import id.co.ixvonex.mdismotraining.model.ListPinjamanAll;
import id.co.ixvonex.mdismotraining.model.ListSimpananAll;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.LocationServices;
import id.co.ixvonex.mdismotraining.model.BackgroundTask;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.location.Location;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnSuccessListener;
import androidx.appcompat.app.AlertDialog;
import android.Manifest;
import android.content.ContentResolver;
import android.net.Uri;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import java.io.InputStream;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Base64;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import androidx.appcompat.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import java.text.ParseException;
import android.os.Build;
import java.time.LocalDate;
import java.time.Period;
import androidx.cardview.widget.CardView;
import com.google.android.material.snackbar.Snackbar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;
import java.text.NumberFormat;

public class agt_detil extends AppCompatActivity {

    /**
     * Request codes for photos and signatures. Each must stay distinct from the others and from
     * PICK_IMAGE_REQUEST, because the returning result is told apart only by this number.
     */
    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_FOTO_RIN = 111;
    Integer KODE_REQUEST_TTD_AGT = 101;
    Integer KODE_REQUEST_TTD_AGT_PPI = 1019;
    Integer KODE_REQUEST_TTD_SUAMI = 1018;
    Integer KODE_REQUEST_TTD_AGT_FINAL = 102;
    Integer KODE_REQUEST_TTD_STAFF = 103;
    Integer KODE_REQUEST_TTD_AGT_MON = 104;


    private SharedPreferences preferences;
    private RecyclerView recyclerView,recyclerView2;
    private NestedScrollView nestedSV;
    private View parent_view;
    List<ListPinjamanAll> items;
    List<ListSimpananAll> itemsim;
    private AdapterListPinjaman_all mAdapter;
    private AdapterListSimpanan_all mAdapter2;
    Intent detil;
    Bundle detil_intent;
    HashMap<String,String> mapBank;
    TextView judulform;
    TextView tv_minmax,tv_namaagt,tv_noagt,tv_cabang,tv_pinjaman,tv_simpanan;
    StringBuffer bufferjw;
    /**
     * Boxed Integers start at 0, not null, so arithmetic that unboxes them cannot throw
     * NullPointerException before the user has entered a figure.
     */
    Integer pendapatan_suami = 0;
    Integer pendapatan_istri = 0;
    Integer pendapatan_lain = 0;
    Integer biaya_rt = 0;
    Integer biaya_pendidikan = 0;
    Integer biaya_lain = 0;
    Integer biaya_angsuran_ixvonex = 0;
    Integer biaya_angsuran_lain = 0;
    ImageView icon,iconpar;
    View Lyt_formbank;
    String lati;
    String longi;
    String cabang;
    String total_pin;
    String total_sim;
    private CustomDialog dialog;
    String dateString;
    /**
     * Static, so one value is shared by every instance of this activity and outlives a recreated
     * activity.
     */
    static String timeStampWIB;
    EditText editTextDate;
    String group_anggota,client_par,center_anggota,kode_cabang,kode_pinjaman,jenis_pinjaman,nama_st,nik_st;

    Button buttonPositiveInvolvement;

    private static final int REQUEST_LOCATION_PERMISSION = 1;

    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocation;
    private com.android.volley.RequestQueue requestQueue;
    private CustomDialog_finish mockDialog;
    LocationRequest locationRequest;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    Calendar calendar;SimpleDateFormat df;Date cDate;SimpleDateFormat dsdf;String nowDate,nowDate_jam;
    String phone,kk;
    String harikemarins,sLat,sLong;
    SQLiteDatabase database_mdismo;
    String nama_anggota,id_pengajuan,id_anggota,id_monitoring;
    /**
     * A file name only. The full path is resolved by whatever opens database_mdismo.
     */
    String DB_NAME = "md.db";
    View lyt_form_pengajuan,lyt_form_ppi,lyt_form_monitoring,lyt_form_transfer,lyt_form_capres;
    /**
     * These fields start as empty strings rather than null, so equals, length or concatenation on
     * them cannot throw before member data is loaded.
     */
    String groupid="";
    String clientid="";
    String clientname="";
    String joindate="";
    String tgllahir="";
    String stskawin="";
    String ktp="";
    String namapasangan="";
    String namaibukandung="";
    String address="";
    String jml_family="";
    String centerid="";
    String kawin="";
    String saldo_wajib="";
    String saldo_sukarela="";
    String saldo_pensiun="";
    String saldo_raya="";
    String total_simp="";
    String adadata="";
    String adadatappi="";
    private static final String URL_KIRIM_TRANSFER = "https://server.example/mdismo/syn_transfer.php";

    //PENGAJUAN
    EditText et_jenispinjaman,et_tujuanpinjaman,et_jumlahpinjaman,et_jangkawaktu,et_jkanak,et_gp;
    //PENGAJUAN
    String grace_periode="",jangka_waktu="",tujuan_pinjaman="";
    //MONITORING
    EditText et_kemampuanbayar,et_kemampuanbayarminggu,et_catatan,et_pinjamanke,et_namapinjaman,et_pendapatansuami,et_pendapatanistri,et_pendapatanlain,et_totalpendapatanrumahtangga,et_biayarumahtangga,et_biayapendidikan,et_biayalain,et_totalbiayarumahtangga,et_pendapatanbersih,et_angsurankomida,et_angsuranlain,et_namasekolahanak,et_tingkatpendidikananak,et_kondisiasetnonpro,et_totalasetnonpro,et_namalembaga,et_pinjamanlembagalain,et_proyeksilunaslembagalain;
    //MONITORING
    //SURVEY KAMPUNG
    String crij = "";
    /**
     * Empty until a location is recorded. Check before sending, since an empty string is not a
     * valid coordinate.
     */
    String latitude_ = "";
    String longitude_ = "";
    //SURVEY KAMPUNG
    String jawaba = "";
    /**
     * One string per survey answer, each starting empty so an unanswered question still yields a
     * non-null value.
     */
    String jawab1 = "";
    String jawab2 = "";
    String jawab3 = "";
    String jawab4 = "";
    String jawab5 = "";
    String jawab6 = "";
    String jawab7 = "";
    String jawab8 = "";
    String jawab9 = "";
    String jawab10 = "";
    String jawab11 = "";
    String jawab12 = "";
    String jawab13 = "";
    EditText  et_namaanak,et_jmlkeluarga,et_jmlperempuan,et_jmllaki,et_usiaanak,et_jmlperempuansekolah,et_jmllakisekolah,et_lokasisekolahanak,et_resikolahan,et_adalembaga,et_lokasilahan,et_luaslahan,et_penguasaanlahan,et_jenistanamanutama,et_jenisbenih;
    String jawab15 = "";
    EditText et_atap,et_dinding,et_lantai;
    TextInputEditText et_namasuami,et_nokk,et_nohp,et_namarek,et_norek;
    String jawab16a = "",jawab16b = "",jawab16c = "",jawab16d = "";
    EditText et_menunggak,et_tanggungrenteng,et_jangkawaktupensiun,et_tglorangtua,et_kehadiran;
    String jawab17 = "",jawab18 = "",jawab19 = "";
    EditText et_cashortransfer,et_bank;
    String jawab20 = "";
    String jawab21 = "";
    String jawab21b = "";
    String jawabtuj = "";
    //SURVEY KAMPUNG
    private static final int PICK_IMAGE_REQUEST = 10;
    EditText et_namapinjaman_capres;
    EditText et_jumlahtransfer,et_persetujuanstafflapang;

/*
 * Detail screen of one member: loans, savings and the capres, PPI,
 * pengajuan, transfer and monitoring forms with their photos and signatures.
 */
    /**
     * Static, so every instance shares it and it holds the time of the latest onCreate. The "z"
     * pattern prints the device's own zone name, whatever that zone is.
     */
    /**
     * These are the request codes for startActivityForResult. The monitoring photo uses the
     * literal 555 instead, so none of these may take that value. KODE_REQUEST_TTD_AGT is launched
     * from both the lyt_ttd1 and the lyt_ttd3 step.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agt_detil);
        database_mdismo =openOrCreateDatabase(DB_NAME,MODE_PRIVATE, null);
        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        // getExtras() is used without a null check, so this screen must be started with extras.
        detil = getIntent();
        detil_intent = detil.getExtras();
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        Calendar c = Calendar.getInstance();
        c.setTime(cDate);
        // harikemarins is the day before cDate. Calendar.add rolls the month, so the first day of
        // a month gives the last day of the month before.
        c.add(Calendar.DATE, -1);
        Date harikemarin = c.getTime();
        harikemarins = new SimpleDateFormat("yyyy-MM-dd").format(harikemarin);
        // nowDate, harikemarins and nowDate_jam all come from the one cDate instant, so they agree
        // with each other even when built around midnight.
        nowDate_jam = new SimpleDateFormat("HH:mm:ss").format(cDate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Detil Anggota");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        // The branch values come from the "_pengajuan" preference keys, not from the intent.
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        // The intent must carry "noagt", "namaagt", "centeragt", "groupagt", "par" and "id". A
        // missing "id" or "par" throws at the equals calls further down.
        id_anggota = detil_intent.getString("noagt");
        judulform = (TextView) findViewById(R.id.judulform);
        nama_anggota = detil_intent.getString("namaagt");
        center_anggota = detil_intent.getString("centeragt");
        group_anggota = detil_intent.getString("groupagt");
        client_par = detil_intent.getString("par");
        nama_st = preferences.getString("nama","");
        nik_st = preferences.getString("nik", "");
        parent_view = findViewById(android.R.id.content);
        tv_namaagt = (TextView) findViewById(R.id.nama_agt);
        tv_noagt = (TextView) findViewById(R.id.nik_agt);
        tv_cabang = (TextView) findViewById(R.id.cab_staff);
        tv_pinjaman = (TextView) findViewById(R.id.total_pinjaman);
        tv_simpanan = (TextView) findViewById(R.id.total_simpanan);
        SimpleDateFormat sdi = new SimpleDateFormat("HH:mm:ss z");
        timeStampWIB = sdi.format(new Date());
        tv_namaagt.setText(nama_anggota);
        tv_noagt.setText(id_anggota);
        tv_cabang.setText("Cabang : "+kode_cabang+" - "+cabang);
        total_pin = Tools.getDecimalFormattedString(String.valueOf(total_pinjaman()));
        total_sim = Tools.getDecimalFormattedString(String.valueOf(total_simpanan()));
        tv_pinjaman.setText(total_pin);
        tv_simpanan.setText(total_sim);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<ListPinjamanAll>();
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setHasFixedSize(true);
        itemsim = new ArrayList<ListSimpananAll>();

        View bgdp = (View) findViewById(R.id.bgagtpinj);
        View bgdt = (View) findViewById(R.id.hedco);
        final ImageButton bt_toggle_items_map = (ImageButton) findViewById(R.id.bt_toggle_items_pinjaman);
        final View lyt_expand_items_map = findViewById(R.id.rinci_pinjaman);
        // Tapping the header strip toggles the same section as its arrow button, so both act on
        // the same button.
        bgdp.setOnClickListener(view -> toggleSection(bt_toggle_items_map, lyt_expand_items_map));

        nestedSV = (NestedScrollView) findViewById(R.id.nested_content);
        final ImageButton bt_toggle_detil = (ImageButton) findViewById(R.id.bt_toggle_detil);
        final View lyt_expand_items_detil = findViewById(R.id.lyt_expand_detil);
        lyt_form_capres = findViewById(R.id.form_capres);
        lyt_form_pengajuan = findViewById(R.id.form_pengajuan);
        lyt_form_transfer = findViewById(R.id.form_transfer);
        lyt_form_monitoring = findViewById(R.id.form_mon);
        Lyt_formbank = findViewById(R.id.formbank);
        bt_toggle_detil.setOnClickListener(view -> toggleSection(view, lyt_expand_items_detil));
        bgdt.setOnClickListener(view -> toggleSection(bt_toggle_detil, lyt_expand_items_detil));
        icon = (ImageView) findViewById(R.id.logob);
        iconpar = (ImageView) findViewById(R.id.logopar);

        //GPS
        sLat = getLat();
        sLong = getLong();

        et_nohp = (TextInputEditText) findViewById(R.id.nohpagt);
        et_nokk = (TextInputEditText) findViewById(R.id.nokkagt);
        et_namasuami = (TextInputEditText) findViewById(R.id.nama_suami);
        et_kehadiran = (EditText) findViewById(R.id.kehadiran);
        et_menunggak = (EditText) findViewById(R.id.menunggak);
        et_tanggungrenteng = (EditText) findViewById(R.id.tanggungrenteng);
        et_dinding = (EditText) findViewById(R.id.dinding);
        et_atap = (EditText) findViewById(R.id.atap);
        et_lantai = (EditText) findViewById(R.id.lantai);
        et_kondisiasetnonpro = (EditText) findViewById(R.id.kondisiasetnonpro);
        et_totalasetnonpro = (EditText) findViewById(R.id.totalasetnonpro);
        et_adalembaga = (EditText) findViewById(R.id.adalembaga);
        et_namalembaga = (EditText) findViewById(R.id.namalembaga);
        et_pinjamanlembagalain = (EditText) findViewById(R.id.pinjamanlembagalain);
        et_proyeksilunaslembagalain = (EditText) findViewById(R.id.proyeksilunaslembagalain);
        et_catatan = (EditText) findViewById(R.id.catatan);
        et_pendapatansuami = (EditText) findViewById(R.id.pendapatansuami);
        et_pendapatanistri = (EditText) findViewById(R.id.pendapatanistri);
        et_pendapatanlain = (EditText) findViewById(R.id.pendapatanlain);
        et_biayarumahtangga = (EditText) findViewById(R.id.biayarumahtangga);
        et_biayapendidikan = (EditText) findViewById(R.id.biayapendidikan);
        et_biayalain = (EditText) findViewById(R.id.biayalain);
        et_angsurankomida = (EditText) findViewById(R.id.angsurankomida);
        et_angsuranlain = (EditText) findViewById(R.id.angsuranlain);
        et_totalpendapatanrumahtangga = (EditText) findViewById(R.id.totalpendapatanrumahtangga);
        et_totalbiayarumahtangga = (EditText) findViewById(R.id.totalbiayarumahtangga);
        et_pendapatanbersih = (EditText) findViewById(R.id.pendapatanbersih);
        et_kemampuanbayar = (EditText) findViewById(R.id.kemampuanbayar);
        et_kemampuanbayarminggu = (EditText) findViewById(R.id.kemampuanbayarminggu);

        et_namapinjaman_capres = (EditText) findViewById(R.id.namapinjaman_capres);
        et_namaanak = (EditText) findViewById(R.id.namaanak);
        et_jkanak = (EditText) findViewById(R.id.jkanak);
        et_usiaanak = (EditText) findViewById(R.id.usiaanak);
        et_tingkatpendidikananak = (EditText) findViewById(R.id.tingkatpendidikananak);
        et_namasekolahanak = (EditText) findViewById(R.id.namasekolahanak);
        et_lokasisekolahanak = (EditText) findViewById(R.id.lokasisekolahanak);
        et_lokasilahan = (EditText) findViewById(R.id.lokasilahan);
        et_luaslahan = (EditText) findViewById(R.id.luaslahan);
        et_penguasaanlahan = (EditText) findViewById(R.id.penguasaanlahan);
        et_jenistanamanutama = (EditText) findViewById(R.id.jenistanamanutama);
        et_jenisbenih = (EditText) findViewById(R.id.jenisbenih);
        et_resikolahan = (EditText) findViewById(R.id.resikolahan);
        et_jmlkeluarga = (EditText) findViewById(R.id.jmltotkeluarga);
        et_tglorangtua = (EditText) findViewById(R.id.tglortu);
        et_jmlperempuan = (EditText) findViewById(R.id.jmlperempuan);
        et_jmlperempuansekolah = (EditText) findViewById(R.id.jmlperempuansekolah);
        et_jmllaki = (EditText) findViewById(R.id.jmllaki);
        et_jmllakisekolah = (EditText) findViewById(R.id.jmllakisekolah);

        et_namapinjaman = (EditText) findViewById(R.id.namapinjaman);
        et_jenispinjaman = (EditText) findViewById(R.id.jenispinjaman);
        et_tujuanpinjaman = (EditText) findViewById(R.id.tujuanpinjaman);
        et_pinjamanke = (EditText) findViewById(R.id.pinjamanke);
        et_jumlahpinjaman = (EditText) findViewById(R.id.jumlahpinjaman);
        et_jumlahtransfer = (EditText) findViewById(R.id.jumlahtransfer);
        et_jangkawaktu = (EditText) findViewById(R.id.jangkawaktu);
        et_jangkawaktupensiun = (EditText) findViewById(R.id.jangkawaktupensiun);
        et_gp = (EditText) findViewById(R.id.gp);
        et_persetujuanstafflapang = (EditText) findViewById(R.id.persetujuanstafflapang);

        et_cashortransfer = (EditText) findViewById(R.id.cashortransfer);
        et_bank = (EditText) findViewById(R.id.banklist);
        et_norek = (TextInputEditText) findViewById(R.id.norek);
        et_namarek = (TextInputEditText) findViewById(R.id.namarek);
        mapBank = new HashMap<>();
        tv_minmax = (TextView) findViewById(R.id.minmax);
        // The pengajuan form starts hidden and is shown only when the user opens it.
        lyt_form_pengajuan.setVisibility(View.GONE);

        // One extra serves two ids: the monitoring id and the pengajuan id both read "id". The
        // value "no" means the caller chose no pengajuan.
        id_monitoring = detil_intent.getString("id");
        id_pengajuan = detil_intent.getString("id");
        Log.e("cekid",id_pengajuan);
        // Resolves kode_pengajuan. Every photo and signature lookup below reads that id back from
        // preferences.
        if (id_pengajuan.equals("no")){
            // 'oke', 'wait' and 'capres' are the statuses counted as open. Every pengajuan lookup
            // in this class uses the same list.
            String cekt = "select count(id) total from pengajuan where clientid = ? and status in ( 'oke', 'wait', 'capres') ";
            Cursor rescekf = database_mdismo.rawQuery(cekt, new String[]{id_anggota});
            Integer totalid = 0;
            while (rescekf.moveToNext()) {
                totalid = rescekf.getInt(0);
            }

            // Two or more open rows for one member show a dialog that cannot be cancelled and
            // sends the user to the pengajuan list. In this case kode_pengajuan keeps whatever
            // value was stored before.
            if(totalid >= 2){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Capres/Pengajuan Ibu "+clientname+" Terindikasi double,\n Silahkan cek di menu Data Capres / Pengajuan");
                builder.setCancelable(false);
                builder.setPositiveButton("Cek Data Capres / Pengajuan", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent btc = new Intent(agt_detil.this,pengajuan.class);
                        startActivity(btc);
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }else if(totalid == 1){
                String cekte = "select id from pengajuan where clientid = ? and status in ( 'oke', 'wait', 'capres') ";
                Cursor rescekfe = database_mdismo.rawQuery(cekte, new String[]{id_anggota});
                String id_pengajuans = "";
                while (rescekfe.moveToNext()) {
                    id_pengajuans = rescekfe.getString(0);
                }
                preferences.edit().putString("kode_pengajuan",id_pengajuans).apply();
            }else{
                preferences.edit().putString("kode_pengajuan",id_pengajuan).apply();
            }
        }else{
            // An explicit id from the caller always wins over the lookup.
            preferences.edit().putString("kode_pengajuan",id_pengajuan).apply();
        }

        // dateString goes into the bukti transfer file name. It is taken once at onCreate, so a
        // screen left open past midnight still builds the previous day's name.
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());

        // calendar is assigned only at the Calendar.getInstance() call further down. That works
        // because this listener and the click handler run only after onCreate has finished.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        editTextDate = (EditText) findViewById(R.id.editTextDate);
        editTextDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(agt_detil.this, date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //capture
        EditText nokkagt = findViewById(R.id.nokkagt);
        FrameLayout previewContainer = findViewById(R.id.previewContainer);
        // A tap on the right-hand drawable of nokkagt shows the preview and opens the camera. Taps
        // anywhere else fall through to normal editing.
        nokkagt.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables() is the right drawable (the order is left, top,
                // right, bottom). The layout must give nokkagt such a drawable, or getBounds() is
                // called on null.
                final int DRAWABLE_RIGHT = 2;
                if (event.getRawX() >= (nokkagt.getRight() - nokkagt.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    // Tampilkan preview container
                    previewContainer.setVisibility(View.VISIBLE);

                    // Panggil metode untuk membuka kamera
                    openCameraForOCR();
                    // Consuming the event means this tap is not passed on to the field's own
                    // handling.
                    return true; // Event telah ditangani
                }
            }
            return false; // Event tidak ditangani
        });

        // editTextDate is looked up again. The click listener set above stays on the same view.
        editTextDate = (EditText) findViewById(R.id.editTextDate);
        calendar = Calendar.getInstance();


        // Both flags depend only on whether a row with id_pengajuan exists. "no" matches no row,
        // so both start as "tidak".
        Cursor cek2 = database_mdismo.rawQuery("select clientid from pengajuan where id = ?   limit 1", new String[]{id_pengajuan});
        Cursor cek3 = database_mdismo.rawQuery("select clientid from ppi where id = ?   limit 1", new String[]{id_pengajuan});
        if (cek2.getCount() > 0) {
            adadata = "ada";
        } else {
            adadata = "tidak";
        }

        if (cek3.getCount() > 0) {
            adadatappi = "ada";
        } else {
            adadatappi = "tidak";
        }

        findViewById(R.id.bt_toggle_items_pinjaman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(view, lyt_expand_items_map);
            }
        });

        findViewById(R.id.telp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hub_agt(nama_anggota, phone);
            }
        });

        findViewById(R.id.capres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isi_capres(id_anggota);
            }
        });

        findViewById(R.id.ppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gate for PPI: a pengajuan row must exist for kode_pengajuan, and its capres
                // fields must be filled.
                String kode_pens = preferences.getString("kode_pengajuan", "");
                if (!kode_pens.isEmpty()) {
                    // The reads below use indexes 0 to 38 of this select list. Adding or moving a
                    // column shifts every index after it.
                    String amb2 = "SELECT kehadiran,menunggak,tanggungrenteng,ifnull(dinding,'') as dinding, ifnull(atap,'') as atap,ifnull(lantai, '') as lantai ,kondisiasetnonpro,ifnull(totalasetnonpro,'') totalasetnonpro,adalembaga,namalembaga,ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain, proyeksilunaslembagalain,catatan,ifnull(pendapatansuami,0) AS pendapatansuami,ifnull(pendapatanistri,0) AS pendapatanistri,ifnull(pendapatanlain,0) AS pendapatanlain, ifnull(biayarumahtangga,0) AS biayarumahtangga,ifnull(biayapendidikan,0) AS biayapendidikan,ifnull(biayalain,0) AS biayalain,ifnull(angsurankomida,0) AS angsurankomida, ifnull(angsuranlain,0) AS angsuranlain,ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga,ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga, ifnull(pendapatanbersih,0) AS pendapatanbersih,ifnull(kemampuanbayar,0) AS kemampuanbayar, id, ifnull(namaanak , '') , ifnull(jeniskelamin,''), ifnull(usia, ''), ifnull(pendidikan,''), ifnull(namasekolah,''),  ifnull(lokasisekolah,''), ifnull(lokasilahan,''), ifnull(luaslahan,''), ifnull(penguasaanlahan,''), ifnull(jenistanaman,''), ifnull(jenisbenih,''), ifnull(resikolahan,''), ifnull(jenispinjamancapres,'')  FROM pengajuan WHERE  id = ?";
                    Cursor cekdata = database_mdismo.rawQuery(amb2, new String[]{kode_pens});
                    String kehadiran="",menunggak="",tanggungrenteng="",dinding="",atap="",lantai="",kondisiasetnonpro="",adalembaga="",catatan="",ppiid="";
                    String jenispinjamancapres="";
                    // With no row, every string stays "" and adadata ends up "tidak".
                    while (cekdata.moveToNext()) {
                        kehadiran = cekdata.getString(0);
                        menunggak = cekdata.getString(1);
                        tanggungrenteng = cekdata.getString(2);
                        dinding = cekdata.getString(3);
                        atap = cekdata.getString(4);
                        lantai = cekdata.getString(5);
                        kondisiasetnonpro = cekdata.getString(6);
                        adalembaga = cekdata.getString(8);
                        catatan = cekdata.getString(12);
                        // Index 23 is pendapatanbersih, wrapped in ifnull to 0. So ppiid is "0" or
                        // "" when that value is missing or zero, and the gate rejects it.
                        ppiid = cekdata.getString(23);
                        jenispinjamancapres = cekdata.getString(38);
                    }

                    // Any empty field, or a zero or empty value at index 23, marks the capres as
                    // incomplete.
                    if(jenispinjamancapres.equals("") || kehadiran.equals("") || menunggak.equals("") || tanggungrenteng.equals("") || dinding.equals("") || atap.equals("") || lantai.equals("") || kondisiasetnonpro.equals("") || adalembaga.equals("") || catatan.equals("") || ppiid.equals("0") || ppiid.equals("")){
                        adadata = "tidak";
                    }else{
                        adadata = "ada";
                    }
                } else {
                    adadata = "tidak";
                }
                String cekdatappi = "select clientid from ppi where id = ?   ";
                database_mdismo.rawQuery(cekdatappi, new String[]{kode_pens});

                // adadata is overwritten here on every tap, replacing the value set in onCreate.
                if (adadata.equals("ada")) {
                    load_ppi_2();
                }else{
                    snackBarIconError("Maaf, silahkan input dan lengkapi form capres terlebih dahulu");
                }
            }
        });

        findViewById(R.id.pengajuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isi_pengajuan(id_anggota);
            }
        });

        findViewById(R.id.transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nested_content);
                // Scrolling to the child's full height lands at the bottom, because
                // NestedScrollView clamps the target to its maximum scroll.
                nestedScrollView.smoothScrollTo(0, nestedScrollView.getChildAt(0).getHeight());
                load_transfer();
            }
        });

        findViewById(R.id.monitoring).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nested_content);
                nestedScrollView.smoothScrollTo(0, nestedScrollView.getChildAt(0).getHeight());
                // The monitoring form opens only when total_monitoring() reports at least one
                // entry. Otherwise an info dialog is shown.
                Integer totcpk = total_monitoring();
                if (totcpk > 0) {
                    load_monitoring();
                } else {
                    dialog_info_mon();
                }

            }
        });

        findViewById(R.id.saveEditForm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpan_edit_capres();
            }
        });

        findViewById(R.id.saveFormCapres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpan_capres();
            }
        });


        findViewById(R.id.saveFormPengajuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpan_pengajuan();
            }
        });

        findViewById(R.id.batal_pengajuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button is hidden and a loading view shown before hapus_pengajuan
                // runs, so it cannot be pressed again while the delete is in progress.
                findViewById(R.id.batal_pengajuan).setVisibility(View.GONE);
                findViewById(R.id.loadingbatal).setVisibility(View.VISIBLE);
                hapus_pengajuan();
            }
        });


        // This is the last step of the chain foto_anggota, foto_ttd1, foto_ttd2, foto_ttd3,
        // foto_ttd4, and each step needs the previous preference to be non-empty. A tap starts
        // capture while this step is empty and shows the stored image once it is filled.
        findViewById(R.id.lyt_ttd4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fotottd3 = preferences.getString("foto_ttd3", "");
                String fotottd4 = preferences.getString("foto_ttd4", "");
                if (fotottd3.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();
                } else {
                    if (fotottd4.equals("")) {
                        String namapinjaman = "",jumlah = "";

                        String cripinj = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                                "and status in ( 'oke', 'wait', 'capres')";
                        Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                        // With several open rows, the values of the last row win. jumlah is
                        // formatted for display before it is passed on.
                        while (resminmax.moveToNext()) {
                            namapinjaman = resminmax.getString(0);
                            jumlah = Tools.getDecimalFormattedString(resminmax.getString(3));
                        }

                        Intent ambil_ttd = new Intent(agt_detil.this, ttd.class);
                        ambil_ttd.putExtra("kode_cabang", kode_cabang);
                        ambil_ttd.putExtra("nama_cabang", cabang);
                        ambil_ttd.putExtra("noagt", id_anggota);
                        ambil_ttd.putExtra("namaagt", nama_anggota);
                        ambil_ttd.putExtra("namapinjaman", namapinjaman);
                        ambil_ttd.putExtra("jumlah", jumlah);
                        ambil_ttd.putExtra("jenis", "ketuacenter");
                        ambil_ttd.putExtra("center", center_anggota);
                        startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT_FINAL);
                    } else {
                        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                        // This step's image is read from kode_file_ttd_3 of foto_pen.
                        String cekf = "select ifnull(kode_file_ttd_3, '') as ttd4 from foto_pen where id = ?";
                        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                        String ttd4 = "";
                        while (rescekf.moveToNext()) {
                            ttd4 = rescekf.getString(0);
                        }
                        String dekom = Tools.decompressString(ttd4);
                        showLargerImagePopup(view, dekom);

                    }
                }
            }
        });

        // A long press always captures this step again, provided the previous step is done.
        // Returning false leaves the press unconsumed, so the tap listener also runs when the
        // finger lifts.
        findViewById(R.id.lyt_ttd4).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String fotottd3 = preferences.getString("foto_ttd3", "");
                if (fotottd3.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Ketua Kelompok belum ada", "Silahkan isi TTD Ketua Kelompok terlebih dahulu ");
                    dialog.show();
                } else {
                    String namapinjaman = "",jumlah = "";

                        String cripinj = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                                "and status in ( 'oke', 'wait', 'capres')";
                        Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                        while (resminmax.moveToNext()) {
                            namapinjaman = resminmax.getString(0);
                            jumlah = Tools.getDecimalFormattedString(resminmax.getString(3));
                        }

                        Intent ambil_ttd = new Intent(agt_detil.this, ttd.class);
                        ambil_ttd.putExtra("kode_cabang", kode_cabang);
                        ambil_ttd.putExtra("nama_cabang", cabang);
                        ambil_ttd.putExtra("noagt", id_anggota);
                        ambil_ttd.putExtra("namaagt", nama_anggota);
                        ambil_ttd.putExtra("namapinjaman", namapinjaman);
                        ambil_ttd.putExtra("jumlah", jumlah);
                        ambil_ttd.putExtra("jenis", "ketuacenter");
                        ambil_ttd.putExtra("center", center_anggota);
                        startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT_FINAL);

                }
                return false;
            }
        });


        findViewById(R.id.lyt_ttd3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fotottd2 = preferences.getString("foto_ttd2", "");
                String fotottd3 = preferences.getString("foto_ttd3", "");
                if (fotottd2.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();
                } else {
                    if (fotottd3.equals("")) {
                        String namapinjaman = "",jumlah = "";

                            String cripinj = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                                    "and status in ( 'oke', 'wait', 'capres')";
                            Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                            while (resminmax.moveToNext()) {
                                namapinjaman = resminmax.getString(0);
                                jumlah = Tools.getDecimalFormattedString(resminmax.getString(3));
                            }

                            Intent ambil_ttd = new Intent(agt_detil.this, ttd.class);
                            ambil_ttd.putExtra("kode_cabang", kode_cabang);
                            ambil_ttd.putExtra("nama_cabang", cabang);
                            ambil_ttd.putExtra("noagt", id_anggota);
                            ambil_ttd.putExtra("namaagt", nama_anggota);
                            ambil_ttd.putExtra("namapinjaman", namapinjaman);
                            ambil_ttd.putExtra("jumlah", jumlah);
                            ambil_ttd.putExtra("jenis", "ketuakelompok");
                            ambil_ttd.putExtra("center", center_anggota);
                            // This step reuses KODE_REQUEST_TTD_AGT, the same code as the lyt_ttd1
                            // step.
                            startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);

                    } else {
                        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                        // This step's image is read from kode_file_ttd_2.
                        String cekf = "select  ifnull(kode_file_ttd_2, '') as ttd3   from foto_pen where id = ?";
                        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                        String ttd3 = "";
                        while (rescekf.moveToNext()) {
                            ttd3 = rescekf.getString(0);
                        }
                        String dekom = Tools.decompressString(ttd3);
                        showLargerImagePopup(view, dekom);
                    }
                }
            }
        });

        // A long press captures again whenever foto_ttd2 is set, even if foto_ttd3 already exists.
        findViewById(R.id.lyt_ttd3).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String fotottd2 = preferences.getString("foto_ttd2", "");
                if (fotottd2.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Staff belum ada", "Silahkan isi TTD Staf Lapang terlebih dahulu ");
                    dialog.show();
                } else {
                    String namapinjaman = "",jumlah = "";

                        String cripinj = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                                "and status in ( 'oke', 'wait', 'capres')";
                        Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                        while (resminmax.moveToNext()) {
                            namapinjaman = resminmax.getString(0);
                            jumlah = Tools.getDecimalFormattedString(resminmax.getString(3));
                        }

                        Intent ambil_ttd = new Intent(agt_detil.this, ttd.class);
                        ambil_ttd.putExtra("kode_cabang", kode_cabang);
                        ambil_ttd.putExtra("nama_cabang", cabang);
                        ambil_ttd.putExtra("noagt", id_anggota);
                        ambil_ttd.putExtra("namaagt", nama_anggota);
                        ambil_ttd.putExtra("namapinjaman", namapinjaman);
                        ambil_ttd.putExtra("jumlah", jumlah);
                        ambil_ttd.putExtra("jenis", "ketuakelompok");
                        ambil_ttd.putExtra("center", center_anggota);
                        startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);

                }
                return false;
            }
        });

        findViewById(R.id.lyt_ttd2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fotottd1 = preferences.getString("foto_ttd1", "");
                String fotottd2 = preferences.getString("foto_ttd2", "");
                if (fotottd1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else {
                    if (fotottd2.equals("")) {
                        String namapinjaman = "", jumlah = "";

                            String cripinj = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                                    "and status in ( 'oke', 'wait', 'capres')";
                            Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                            while (resminmax.moveToNext()) {
                                namapinjaman = resminmax.getString(0);
                                jumlah = Tools.getDecimalFormattedString(resminmax.getString(3));
                            }

                            Intent ambil_ttd = new Intent(agt_detil.this, ttd.class);
                            ambil_ttd.putExtra("kode_cabang", kode_cabang);
                            ambil_ttd.putExtra("nama_cabang", cabang);
                            ambil_ttd.putExtra("noagt", id_anggota);
                            ambil_ttd.putExtra("namaagt", nama_anggota);
                            ambil_ttd.putExtra("namapinjaman", namapinjaman);
                            ambil_ttd.putExtra("jumlah", jumlah);
                            ambil_ttd.putExtra("jenis", "staff");
                            // The staff step sends no "center" extra, unlike the two ketua steps.
                            startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_STAFF);

                    } else {
                        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                        // The staff image is read from kode_file_ttd_4.
                        String cekf = "select   ifnull(kode_file_ttd_4, '') as ttd2   from foto_pen where id = ?";
                        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                        String ttd2 = "";
                        while (rescekf.moveToNext()) {
                            ttd2 = rescekf.getString(0);
                        }
                        String dekom = Tools.decompressString(ttd2);
                        showLargerImagePopup(view, dekom);
                    }
                }
            }
        });

        findViewById(R.id.lyt_ttd2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String fotottd1 = preferences.getString("foto_ttd1", "");
                if (fotottd1.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "TTD Anggota belum ada", "Silahkan isi TTD anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else {
                    String namapinjaman = "", jumlah = "";

                    String cripinj = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";
                    Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                    while (resminmax.moveToNext()) {
                        namapinjaman = resminmax.getString(0);
                        jumlah = Tools.getDecimalFormattedString(resminmax.getString(3));
                    }

                    Intent ambil_ttd = new Intent(agt_detil.this, ttd.class);
                    ambil_ttd.putExtra("kode_cabang", kode_cabang);
                    ambil_ttd.putExtra("nama_cabang", cabang);
                    ambil_ttd.putExtra("noagt", id_anggota);
                    ambil_ttd.putExtra("namaagt", nama_anggota);
                    ambil_ttd.putExtra("namapinjaman", namapinjaman);
                    ambil_ttd.putExtra("jumlah", jumlah);
                    ambil_ttd.putExtra("jenis", "staff");
                    startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_STAFF);

                }
                return false;
            }
        });

        findViewById(R.id.lyt_ttd1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fotoagt = preferences.getString("foto_anggota", "");
                String fotottd1 = preferences.getString("foto_ttd1", "");
                if (fotoagt.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else {
                    if (fotottd1.equals("")) {
                        String namapinjaman = "",jumlah = "";

                        String cripinj = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                                "and status in ( 'oke', 'wait', 'capres')";
                        Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                        while (resminmax.moveToNext()) {
                            namapinjaman = resminmax.getString(0);
                            jumlah = Tools.getDecimalFormattedString(resminmax.getString(3));
                        }

                        Intent ambil_ttd = new Intent(agt_detil.this, ttd.class);
                        ambil_ttd.putExtra("kode_cabang", kode_cabang);
                        ambil_ttd.putExtra("nama_cabang", cabang);
                        ambil_ttd.putExtra("noagt", id_anggota);
                        ambil_ttd.putExtra("namaagt", nama_anggota);
                        ambil_ttd.putExtra("namapinjaman", namapinjaman);
                        ambil_ttd.putExtra("jumlah", jumlah);
                        ambil_ttd.putExtra("jenis", "anggota");
                        startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);
                    } else {
                        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                        // The member's image is read from kode_file_ttd_1.
                        String cekf = "select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_pen where id = ?";
                        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                        String ttd1 = "";
                        while (rescekf.moveToNext()) {
                            ttd1 = rescekf.getString(0);
                        }
                        String dekom = Tools.decompressString(ttd1);
                        showLargerImagePopup(view, dekom);

                    }
                }
            }
        });

        // The monitoring signature needs foto_anggota_mon first. It is keyed by id_monitoring, not
        // by kode_pengajuan.
        findViewById(R.id.lyt_ttd1mon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fotoagt = preferences.getString("foto_anggota_mon", "");
                String fotottdmon = preferences.getString("foto_ttd_mon", "");
                if (fotoagt.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "Foto monitoring belum ada", "Silahkan foto anggota yang ingin dimonitoring terlebih dahulu ");
                    dialog.show();
                } else {
                    if (fotottdmon.equals("")) {
                        Intent ambil_ttd = new Intent(agt_detil.this, ttd.class);
                        ambil_ttd.putExtra("kode_cabang", kode_cabang);
                        ambil_ttd.putExtra("nama_cabang", cabang);
                        ambil_ttd.putExtra("noagt", id_anggota);
                        ambil_ttd.putExtra("namaagt", nama_anggota);
                        ambil_ttd.putExtra("namapinjaman", "");
                        ambil_ttd.putExtra("kode_monitoring",id_monitoring);
                        ambil_ttd.putExtra("jumlah", "");
                        ambil_ttd.putExtra("jenis", "monitoring");
                        startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT_MON);

                    } else {
                        // The inner join needs both a monitoring row and a foto_mon row with the
                        // same id. Without them the string stays "".
                        String cekf = "select   ifnull(kode_file_ttd_1,'') from monitoring a inner join foto_mon b on a.id = b.id where a.id = ?";
                        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{id_monitoring});
                        String ttd1mon = "";
                        while (rescekf.moveToNext()) {
                            ttd1mon = rescekf.getString(0);
                        }
                        String dekoms = Tools.decompressString(ttd1mon);
                        showLargerImagePopup(view, dekoms);
                    }
                }
            }
        });

        findViewById(R.id.lyt_ttd1).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String fotoagt = preferences.getString("foto_anggota", "");
                if (fotoagt.equals("")) {
                    dialog = new CustomDialog(agt_detil.this, "Foto belum ada", "Silahkan foto anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else {
                    String namapinjaman = "", jumlah = "";

                    String cripinj = "select namapinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";
                    Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                    while (resminmax.moveToNext()) {
                        namapinjaman = resminmax.getString(0);
                        jumlah = Tools.getDecimalFormattedString(resminmax.getString(3));
                    }

                    Intent ambil_ttd = new Intent(agt_detil.this, ttd.class);
                    ambil_ttd.putExtra("kode_cabang", kode_cabang);
                    ambil_ttd.putExtra("nama_cabang", cabang);
                    ambil_ttd.putExtra("noagt", id_anggota);
                    ambil_ttd.putExtra("namaagt", nama_anggota);
                    ambil_ttd.putExtra("namapinjaman", namapinjaman);
                    ambil_ttd.putExtra("jumlah", jumlah);
                    ambil_ttd.putExtra("jenis", "anggota");
                    startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);

                }
                return false;
            }
        });


        findViewById(R.id.lyt_fotoagtmon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fotoagt = preferences.getString("foto_anggota_mon", "");


                // The monitoring photo is allowed only after tujuan is answered "ya" or "tidak".
                // An empty or any other value shows the "Form belum diisi" dialog instead.
                String cektu = "select ifnull(tujuan,'') as tujuan from monitoring where id = ?";
                Cursor cekdata = database_mdismo.rawQuery(cektu, new String[]{id_monitoring});
                Boolean boleh = false;
                String sestu = "";
                while (cekdata.moveToNext()) {
                    sestu = cekdata.getString(0);
                }

                if (sestu.equals("ya")){
                    boleh = true;
                }else if (sestu.equals("tidak")) {
                    boleh = true;
                }

                if (boleh){

                    if (fotoagt.equals("")) {
                        Intent ambil_foto = new Intent(agt_detil.this, ambil_foto_mon.class);
                        ambil_foto.putExtra("noagt", id_anggota);
                        ambil_foto.putExtra("namaagt", nama_anggota);
                        ambil_foto.putExtra("id",id_monitoring);
                        // Uses the literal 555, not one of the KODE_REQUEST_ fields.
                        startActivityForResult(ambil_foto, 555);
                    }else{
                        String cekf = "select ifnull(kode_file_foto,'')   from monitoring a inner join foto_mon b on a.id = b.id where a.id = ?";
                        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{id_monitoring});
                        String kode_file_foto_mon = "";
                        while (rescekf.moveToNext()) {
                            kode_file_foto_mon = rescekf.getString(0);
                        }

                        String dekom = Tools.decompressString(kode_file_foto_mon);
                        showLargerImagePopup(view, dekom);
                    }

                }else{
                    dialog = new CustomDialog(agt_detil.this, "Form belum diisi", "Silahkan isi form terlebih dahulu ");
                    dialog.show();
                }

            }
        });

        findViewById(R.id.lyt_fotoagt).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String namapinjaman = "";
                String jenispinjaman = "";
                String pinjamanke = "";
                String jumlah = "";
                String jkwaktu = "";
                // ifnull turns a missing jumlahpinjaman into 0, which getString returns as "0". So
                // jumlah is "" only when there is no open row at all, and a row without an amount
                // still goes on to the camera.
                String cripinj = "select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \n" +
                        "and status in ( 'oke', 'wait', 'capres')";
                Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                while (resminmax.moveToNext()) {
                    namapinjaman = resminmax.getString(0);
                    jenispinjaman = resminmax.getString(1);
                    pinjamanke = resminmax.getString(2);
                    jumlah = resminmax.getString(3);
                    jkwaktu = resminmax.getString(4);
                }
                if (!jumlah.equals("")) {
                    String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                    String jumlah2 = Tools.getDecimalFormattedString(jumlah);

                    Intent ambil_foto = new Intent(agt_detil.this, ambil_foto.class);
                    ambil_foto.putExtra("id", kode_pengajuan);
                    ambil_foto.putExtra("noagt", id_anggota);
                    ambil_foto.putExtra("namaagt", nama_anggota);
                    ambil_foto.putExtra("namapinjaman", namapinjaman);
                    ambil_foto.putExtra("jenispinjaman", jenispinjaman);
                    ambil_foto.putExtra("pinjamanke", pinjamanke);
                    ambil_foto.putExtra("jumlah", jumlah2);
                    ambil_foto.putExtra("jkwaktu", jkwaktu);
                    ambil_foto.putExtra("latitude_", latitude_);
                    ambil_foto.putExtra("longitude_", longitude_);
                    startActivityForResult(ambil_foto, KODE_REQUEST_FOTO);
                } else {
                    // With no open pengajuan, the long press opens the pengajuan form instead of
                    // the camera.
                    load_pengajuan();
                }
                return false;
            }
        });

        findViewById(R.id.lyt_fotoagt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fotoagt = preferences.getString("foto_anggota", "");

                // When foto_anggota is already set, the tap shows the stored kode_file_foto
                // instead of capturing again. Only the long press recaptures.
                if (fotoagt.equals("")) {
                    String namapinjaman = "";
                    String jenispinjaman = "";
                    String pinjamanke = "";
                    String jumlah = "";
                    String jkwaktu = "";
                    String cripinj = "select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";
                    Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                    while (resminmax.moveToNext()) {
                        namapinjaman = resminmax.getString(0);
                        jenispinjaman = resminmax.getString(1);
                        pinjamanke = resminmax.getString(2);
                        jumlah = resminmax.getString(3);
                        jkwaktu = resminmax.getString(4);
                    }
                    if (!jumlah.equals("")) {
                        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                        String jumlah2 = Tools.getDecimalFormattedString(jumlah);

                        Intent ambil_foto = new Intent(agt_detil.this, ambil_foto.class);
                        ambil_foto.putExtra("id", kode_pengajuan);
                        ambil_foto.putExtra("noagt", id_anggota);
                        ambil_foto.putExtra("namaagt", nama_anggota);
                        ambil_foto.putExtra("namapinjaman", namapinjaman);
                        ambil_foto.putExtra("jenispinjaman", jenispinjaman);
                        ambil_foto.putExtra("pinjamanke", pinjamanke);
                        ambil_foto.putExtra("jumlah", jumlah2);
                        ambil_foto.putExtra("jkwaktu", jkwaktu);
                        ambil_foto.putExtra("latitude_", latitude_);
                        ambil_foto.putExtra("longitude_", longitude_);
                        startActivityForResult(ambil_foto, KODE_REQUEST_FOTO);
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Belum ada data pengajuan", "Silahkan input data yang ingin pengajuan terlebih dahulu ");
                        dialog.show();
                    }
                } else {
                    String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                    String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto from foto_pen where id = ?";
                    Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                    String kode_file_foto = "";
                    while (rescekf.moveToNext()) {
                        kode_file_foto = rescekf.getString(0);
                    }

                    String dekom = Tools.decompressString(kode_file_foto);
                    showLargerImagePopup(view, dekom);
                }
            }
        });

        findViewById(R.id.lyt_fotorin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rincian photo has its own preference key, foto_anggota_rin, and its own
                // column, kode_file_foto_rin. It returns on KODE_REQUEST_FOTO_RIN.
                String fotoagt = preferences.getString("foto_anggota_rin", "");

                if (fotoagt.equals("")) {
                    String namapinjaman = "";
                    String jenispinjaman = "";
                    String pinjamanke = "";
                    String jumlah = "";
                    String jkwaktu = "";
                    String cripinj = "select ifnull(namapinjaman, '') as namapinjaman, ifnull(jenispinjaman, '') as jenispinjaman, ifnull(pinjamanke, 0) as pinjamanke, ifnull(jumlahpinjaman, 0) as jumlahpinjaman, ifnull(jkwaktubayar,0) as jkwaktubayar from pengajuan where clientid = ?  \n" +
                            "and status in ( 'oke', 'wait', 'capres')";
                    Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{id_anggota});
                    while (resminmax.moveToNext()) {
                        namapinjaman = resminmax.getString(0);
                        jenispinjaman = resminmax.getString(1);
                        pinjamanke = resminmax.getString(2);
                        jumlah = resminmax.getString(3);
                        jkwaktu = resminmax.getString(4);
                    }
                    if (!jumlah.equals("")) {
                        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                        String jumlah2 = Tools.getDecimalFormattedString(jumlah);

                        Intent ambil_foto = new Intent(agt_detil.this, ambil_foto_rincian.class);
                        ambil_foto.putExtra("id", kode_pengajuan);
                        ambil_foto.putExtra("noagt", id_anggota);
                        ambil_foto.putExtra("namaagt", nama_anggota);
                        ambil_foto.putExtra("namapinjaman", namapinjaman);
                        ambil_foto.putExtra("jenispinjaman", jenispinjaman);
                        ambil_foto.putExtra("pinjamanke", pinjamanke);
                        ambil_foto.putExtra("jumlah", jumlah2);
                        ambil_foto.putExtra("jkwaktu", jkwaktu);
                        ambil_foto.putExtra("latitude_", latitude_);
                        ambil_foto.putExtra("longitude_", longitude_);
                        startActivityForResult(ambil_foto, KODE_REQUEST_FOTO_RIN);
                    } else {
                        dialog = new CustomDialog(agt_detil.this, "Belum ada data pengajuan", "Silahkan input data yang ingin pengajuan terlebih dahulu ");
                        dialog.show();
                    }
                } else {
                    String kode_pengajuan = preferences.getString("kode_pengajuan", "");
                    String cekf = "select ifnull(kode_file_foto_rin, '') as kode_file_foto from foto_pen where id = ?";
                    Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                    String kode_file_foto = "";
                    while (rescekf.moveToNext()) {
                        kode_file_foto = rescekf.getString(0);
                    }

                    String dekom = Tools.decompressString(kode_file_foto);
                    showLargerImagePopup(view, dekom);
                }
            }
        });

        findViewById(R.id.lyt_fotobukti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Thousands separators are stripped before parsing, so "1,500,000" becomes
                // 1500000. Text that is not digits, or that is above 2,147,483,647, makes
                // Integer.valueOf throw.
                String jml = et_jumlahtransfer.getText().toString().replaceAll(",", "");
                Integer jumlah = 0;
                if (jml.equals("")) {
                    jumlah = 0;
                } else {
                    jumlah = Integer.valueOf(jml);
                }
                if (jumlah > 0) {
                    tanya_foto();
                } else {
                    dialog = new CustomDialog(agt_detil.this, "Hmmm", "Input jumlah transfer dahulu");
                    dialog.show();
                }

            }
        });

        // A long press on the logo asks to delete the capres of clientid and clientname.
        icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                tanya_hapus_capres(clientid, clientname);
                return false;
            }
        });



        final Button saveFormPengajuanTransfer = (Button) findViewById(R.id.saveFormPengajuanTransfer);
        saveFormPengajuanTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button is hidden while the request runs, which blocks a second
                // submit. It comes back only on the failure paths, so after "oke" it stays hidden.
                findViewById(R.id.loadingtransfer).setVisibility(View.VISIBLE);
                saveFormPengajuanTransfer.setVisibility(View.GONE);
                String loanno = "";
                String jumlah = et_jumlahtransfer.getText().toString().replaceAll(",", "");

                String linp = "";
                // A '/' in the member number would act as a directory separator, so it is
                // replaced. For example, "01/002" gives Foto_Anggota_Bukti_Transfer_01_002_
                // followed by dateString and ".jpg".
                String id_agt_n = id_anggota.replace('/', '_');
                linp = "Foto_Anggota_Bukti_Transfer_" + id_agt_n + "_" + dateString + ".jpg";

                // The proof photo is read from the app-private files dir under "mdismo". It must
                // already be there under exactly this name.
                File directory = new File(getApplicationContext().getFilesDir(), "mdismo");
                File photoFile = new File(directory, linp);
                // decodeFile returns null when no file exists at that path, for example after
                // dateString and the capture date differ.
                Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                String bmp = "";

                // An IOException is dropped, and bmp stays "" for the "foto" parameter.
                try {
                    bmp = Tools.getStringImage(bitmap, 80);
                } catch (IOException e) {

                }
                // Copied into a final local because the anonymous request class reads it in
                // getParams.
                final String finalBmp = bmp;

                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.lender.example/mdismo/syn_transfer.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    // Only "oke" and "gak" are handled. Any other "data" value
                                    // leaves the loading view showing and the button hidden.
                                    String ket = jsonObject.getString("data");
                                    if (ket.equals("oke")) {
                                        dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data transeran sudah masuk");
                                        dialog.show();

                                        findViewById(R.id.loadingtransfer).setVisibility(View.GONE);

                                    } else if (ket.equals("gak")) {
                                        gagal_transfer("Data transeran gagal masuk \nKode 1");

                                        findViewById(R.id.loadingtransfer).setVisibility(View.GONE);
                                        saveFormPengajuanTransfer.setVisibility(View.VISIBLE);
                                    }

                                } catch (JSONException e) {

                                    gagal_transfer("Data transeran gagal masuk \nKode 2");

                                    findViewById(R.id.loadingtransfer).setVisibility(View.GONE);
                                    saveFormPengajuanTransfer.setVisibility(View.VISIBLE);

                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        gagal_transfer("Data transeran gagal masuk \nKode 3 ");

                        findViewById(R.id.loadingtransfer).setVisibility(View.GONE);
                        saveFormPengajuanTransfer.setVisibility(View.VISIBLE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("cab", kode_cabang);
                        params.put("cen", center_anggota);
                        params.put("clientid", id_anggota);
                        params.put("loanno", loanno);
                        params.put("jumlah", jumlah);
                        params.put("nikst", nik_st);
                        params.put("foto", finalBmp);

                        return params;
                    }
                };

                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(agt_detil.this);
                }

                requestQueue.add(stringRequest);
            }
        });
        map();
        // The coordinates passed to the photo screens are read once here, after map() has run.
        latitude_ = getLat();
        longitude_ = getLong();

        // load_agt and load_simpanan run through BackgroundTask, so their results can arrive after
        // onCreate returns.
        BackgroundTask backgroundTask = new BackgroundTask();
        runOnUiThread(new Runnable() { // they set views and show dialogs, which only the main thread may do
            @Override
            public void run() {
                load_agt();
                load_simpanan();

            }
        });

        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Location updates start here when checkLocationPermission() returns true. Otherwise
        // they start in onRequestPermissionsResult once fine or coarse location is granted.
        if (checkLocationPermission()) {
            initializeLocationCallback();
            requestLocationUpdates();
        }

        // Both buttons are made visible first, so the PAR branch below only ever has to hide them.
        findViewById(R.id.capres).setVisibility(View.VISIBLE);
        findViewById(R.id.pengajuan).setVisibility(View.VISIBLE);
        // For PAR members the par icon replaces the logo, which also removes the logo's long
        // press. The capres and ppi buttons are hidden once total_capres_pengajuan_khusus() finds
        // any record.
        if (client_par.equals("yes")) {
            iconpar.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);

            if (total_capres_pengajuan_khusus() > 0) {
                findViewById(R.id.capres).setVisibility(View.GONE);
                findViewById(R.id.ppi).setVisibility(View.GONE);
            }
        }

    }




    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editTextDate.setText(sdf.format(calendar.getTime()));

        // Advancing the shared calendar by 7 twice gives the chosen day D, D+7 and D+14 for the
        // three fields.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        EditText editTextDate2 = findViewById(R.id.editTextDate2);
        editTextDate2.setText(sdf.format(calendar.getTime()));
        EditText editTextDate3 = findViewById(R.id.editTextDate3);
        calendar.add(Calendar.DAY_OF_MONTH, 7); // add 7 days to get two weeks from the chosen date
        editTextDate3.setText(sdf.format(calendar.getTime()));
        // Steps the calendar back by the 14 days added above so it holds the chosen date again;
        // without this, each call would start two weeks later.
        calendar.add(Calendar.DAY_OF_MONTH, -14);
    }
    /**
     * Reads the last known fix once. A mock or missing fix stores empty strings for "lat" and
     * "long", the same value getLat and getLong return when nothing was ever stored.
     */
    public void map(){
        // Location provider client
        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocation.getLastLocation()
                // On successful method
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            boolean isMockLocation;
                            isMockLocation =  location.isFromMockProvider();
                            if(isMockLocation==false) {
                                // Initialize latitude
                                double Lat = location.getLatitude();

                                // Initialize longitude
                                double Long = location.getLongitude();
                                String sLats= String.valueOf(Lat);
                                String sLongs= String.valueOf(Long);
                                setLat(sLats);
                                setLong(sLongs);
                            }
                            else
                            {
                                String sLats="";
                                String sLongs="";
                                setLat(sLats);
                                setLong(sLongs);
                                // This only fills the locationRequest field; nothing in this
                                // method submits it for updates.
                                buildLocationRequest();
                                snackBarIconError("Maaf, Anda menggunakan fake gps");
                            }


                        }
                        else
                        {
                            String sLats="";
                            String sLongs="";
                            setLat(sLats);
                            setLong(sLongs);
                            buildLocationRequest();
                        }
                    }
                });
    }

    /**
     * Keeps the value both in preferences, written asynchronously by apply, and in the lati field.
     */
    public void setLat(String latis) {
        preferences.edit().putString("lat",latis).apply();
        lati=latis;
    }
    /**
     * Reads from preferences rather than the lati field, so it gives "" when nothing was ever
     * stored.
     */
    public String getLat() {
        String lath = preferences.getString("lat","");
        return lath;
    }



    public void setLong(String longis) {
        preferences.edit().putString("long",longis).apply();
        longi=longis;
    }
    public String getLong() {
        String longh = preferences.getString("long","");
        return longh;
    }

    /**
     * Only configures the locationRequest field. requestLocationUpdates builds its own request, so
     * these settings are not the ones it submits.
     */
    private void buildLocationRequest() {
        //Untuk permintaan lokasi runtime
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        //setiap ini (5 detik) aplikasi meminta update lokasi dari gps
        locationRequest.setInterval(5000);
        //download data setiap 3 detik dari gsp
        locationRequest.setFastestInterval(3000);
        //Jarak minimal yang akan memicu pembaruan lokasi dalam meter ini = 10 meter
        locationRequest.setSmallestDisplacement(10);
    }






    /**
     * Only the logob view starts an action; clicks from any other view are ignored.
     */
    public void clickAction (View v){
        if (v.getId() == R.id.logob) {
            tanya_hapus_capres(clientid, clientname);
        }
    }




/**
 * Last check before deleting. The typed text must match the sum's decimal string exactly, so for 3
 * + 4 only "7" passes, while "07" or " 7" fail.
 */
public void showDialog() {
    // Generate random numbers for the questions
    Integer soal1 = Tools.acakAngka(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
    Integer soal2 = Tools.acakAngka(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
    Integer jawaban = soal1 + soal2;

    // Create an AlertDialog.Builder object
    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    // Create a LayoutInflater object to inflate the custom layout
    LayoutInflater inflater = LayoutInflater.from(this);
    View dialogView = inflater.inflate(R.layout.tanya_reset_dialog_layout, null);

    // Set the custom layout to the AlertDialog.Builder object
    TextView textView = dialogView.findViewById(R.id.textView);
    EditText editText = dialogView.findViewById(R.id.editText);
    builder.setView(dialogView);
    // Set the dialog title and message
    builder.setTitle("Jawab Soal Berikut");
    textView.setText(soal1 + " + " + soal2);
    // Set the positive button
    builder.setPositiveButton("OK", (dialog, which) -> {
        String enteredText = editText.getText().toString();
        // Handle positive button click here
        if (enteredText.equals(String.valueOf(jawaban))) {
            // Ask for confirmation
            CustomDialog_new customDialog = new CustomDialog_new(this,"Masih Yakin?","Jika klik oke maka data akan terhapus",new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                // The six deletes run separately, not in one transaction, so an exception partway
                // leaves the earlier tables already cleared.
                database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
                String kode_pengajuan = preferences.getString("kode_pengajuan","");
                String hapus= "delete from pengajuan where id = ?";
                String hapus2= "delete from ppi where id = ?";
                String hapus3= "delete from foto_ppi where id = ?";
                String hapus4= "delete from foto_pen where id = ?";
                String hapus5= "delete from lokasi_pen where id = ?";
                String hapus6= "delete from lokasi_ppi where id = ?";

                database_mdismo.execSQL(hapus, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus2, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus3, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus4, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus5, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus6, new Object[]{kode_pengajuan});

                // Restarts the activity with the same intent and extras so the screen reloads
                // without the deleted rows.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
            });                    customDialog.show();

        } else {
            // Wrong answer
            CustomDialog_new customDialog = new CustomDialog_new(this,"Mohon Maaf","Jawaban anda salah, silahkan coba kembali dengan kalkulator",new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {}
            });                    customDialog.show();
        }
    });

    // Set the negative button
    builder.setNegativeButton("Cancel", (dialog, which) -> {
        // Handle negative button click here
        dialog.cancel();
    });

    // Create and show the AlertDialog
    AlertDialog alertDialog = builder.create();
    alertDialog.show();
}



    /**
     * The dialog cannot be cancelled by tapping outside it, so it closes only through Hapus or
     * Batal.
     */
    private void tanya_hapus_capres(String clientids, String clientname) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Yakin menghapus capres Ibu "+clientname);
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "Hapus",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showDialog();
                        }
                    });

            builder.setNegativeButton(
                    "Batal",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Batal only closes the dialog: database_mdismo stays open for the screen's later queries.
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
    }
    private void openCameraForOCR() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
    }
    private void tanya_foto() {
        // Strips thousands separators, so "1,500,000" is passed on as "1500000".
        String jml = et_jumlahtransfer.getText().toString().replaceAll(",","");

        // A one-element array lets the lambdas below record the choice, because a local captured
        // by a lambda must be effectively final.
        final String selection[] = new String[1];
        String tujuansw = "Ambil Foto,Upload Foto";
        CharSequence tujuansy[] = tujuansw.split(",");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pilih Cara Pengambilan Gambar :");
        builder.setCancelable(false);

        builder.setSingleChoiceItems(tujuansy, -1, (dialogInterface, which) -> {
            selection[0] = (String) tujuansy[which];
            // The choice is always recorded before the button is enabled, so selection[0] is not
            // null when Pilih runs.
            buttonPositiveInvolvement.setEnabled(true);
        });

        builder.setPositiveButton(
                "Pilih",
                (dialogInterface, i) -> {
                    if(selection[0].equals("Ambil Foto"))
                    {
                    String loanno ="";
                    Intent ambil_foto = new Intent(this, ambil_foto_transfer.class);
                    ambil_foto.putExtra("noagt", id_anggota);
                    ambil_foto.putExtra("jumlah", jml);
                    ambil_foto.putExtra("loanno", loanno);
                    ambil_foto.putExtra("nama_anggota",nama_anggota);
                    // Results return with request code 254 for the camera screen and 10 for the
                    // gallery picker.
                    startActivityForResult(ambil_foto, 254);
                    }
                    else
                    {
                        openImagePicker();
                    }
                });

        builder.setNegativeButton(
                "Batal",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton only works after show(), because the dialog creates its buttons then; calling
        // it earlier would fail to reach the button.
        buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Stays disabled until an option is picked from the list,
        // otherwise the button would be enabled by default
        buttonPositiveInvolvement.setEnabled(false);
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }
    /**
     * Asks for permission only when neither fine nor coarse location is granted; either one is
     * enough to return true. A false return means the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Fixes arriving with no result or no last location are dropped. This must run before
     * requestLocationUpdates, which skips the request while the callback is null.
     */
    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null || locationResult.getLastLocation() == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();
                handleLocation(location);
            }
        };
    }

    /**
     * Uses the mFusedLocation field and a fresh 2-second request, not the locationRequest field.
     * Delivering on the main looper lets handleLocation show dialogs directly.
     */
    private void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2000); // 2 seconds

        if (mLocationCallback != null) {
            mFusedLocation.requestLocationUpdates(locationRequest, mLocationCallback, getMainLooper());
        }
    }
    /**
     * A genuine fix goes only to latitude_ and longitude_, not to the "lat" and "long"
     * preferences. A mock fix leaves the earlier values in place and closes the screen once the
     * dialog is confirmed.
     */
    private void handleLocation(Location location) {
        boolean isMockLocation;
        isMockLocation = location.isFromMockProvider();
        if(isMockLocation==false) {
            // Initialize latitude
            double Lat = location.getLatitude();
            // Initialize longitude
            double Long = location.getLongitude();
            latitude_= String.valueOf(Lat);
            longitude_= String.valueOf(Long);
        } else if (mockDialog == null || !mockDialog.isShowing()) {
            mockDialog = new CustomDialog_finish(agt_detil.this,"Hmmm","Sepertinya anda memakai fakegps",new CustomDialog_finish.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    finish();
                }
            });
            mockDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                initializeLocationCallback();
                requestLocationUpdates();
            } else {
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Resets the application rather than deleting it. Fields are blanked and the status goes back
     * to "capres", so the row in pengajuan remains.
     */
    private void hapus_pengajuan() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menghapus data pengajuan Ibu " + nama_anggota + " ?");
        builder.setPositiveButton("Hapus Pengajuan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ContentValues cvr = new ContentValues();
                cvr.put("namapinjaman", "");
                cvr.put("tujuanpinjaman", "");
                cvr.put("jenispinjaman", "");
                cvr.put("pinjamanke", "");
                cvr.put("jumlahpinjaman", "");
                cvr.put("jkwaktubayar", "");
                cvr.put("jkwaktupensiun", "");
                cvr.put("jkwaktupensiun", "");
                cvr.put("setujustafflapang", "");
                cvr.put("tgl_aju", "");
                cvr.put("status", "capres");
                cvr.put("aprv_nikof", "");
                cvr.put("nama_nikof", "");
                cvr.put("tgl_ttd", "");
                cvr.put("jam_aju", "");
                cvr.put("jam_ttd", "");
                ContentValues cvr2 = new ContentValues();
                cvr2.put("kode_file_foto", "");
                cvr2.put("kode_file_ttd_1", "");
                cvr2.put("kode_file_ttd_2", "");
                cvr2.put("kode_file_ttd_3", "");
                cvr2.put("kode_file_ttd_4", "");
                cvr2.put("nama_ttd_2", "");
                cvr2.put("nama_ttd_3", "");
                cvr2.put("nama_ttd_4", "");
                cvr2.put("kode_file_foto_rin", "");
                String kode_pengajuan = preferences.getString("kode_pengajuan","");
                // Uses database_mdismo as it is, so the database must already be open.
                int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                int rowsAffected2 = database_mdismo.update("foto_pen", cvr2, "id = ?", new String[]{kode_pengajuan});
                // Counts as success if either table had a matching row.
                if (rowsAffected > 0 || rowsAffected2 > 0) {

                    CustomDialog_new customDialog = new CustomDialog_new(agt_detil.this,"Berhasil","Data form pengajuan sudah dihapus",new CustomDialog_new.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick(){recreate();}
                    });                    customDialog.show();
                } else {
                    dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                    dialog.show();
                }
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restores the cancel button and hides the loading indicator, which the caller is
                // expected to have swapped before opening this dialog.
                findViewById(R.id.batal_pengajuan).setVisibility(View.VISIBLE);
                findViewById(R.id.loadingbatal).setVisibility(View.GONE);

                dialog.dismiss();
            }
        });
        builder.show();
    }


    
    /**
     * Validates the loan form, checks the amount against the product's range, then asks for
     * confirmation before updating the existing pengajuan row. It never inserts a row.
     */
    private void simpan_pengajuan(){
        String txt_namapinjaman = et_namapinjaman.getText().toString();
        String txt_jmlpinj = et_jumlahpinjaman.getText().toString();
        String txt_tglaju = editTextDate.getText().toString();
        String txt_jenispinjaman = et_jenispinjaman.getText().toString();
        String txt_tujuanpinjaman = et_tujuanpinjaman.getText().toString();
        String txt_pinjke = et_pinjamanke.getText().toString();
        String txt_jumlahpinjaman_ = et_jumlahpinjaman.getText().toString();
        final String txt_jumlahpinjaman = txt_jumlahpinjaman_.replaceAll(",","");
        String txt_jangkawaktu = et_jangkawaktu.getText().toString();
        String txt_gp = et_gp.getText().toString();
        String txt_jangkawaktupensiun = et_jangkawaktupensiun.getText().toString();
        String txt_persetujuanstafflapang_ = et_persetujuanstafflapang.getText().toString();
        final String txt_persetujuanstafflapang = txt_persetujuanstafflapang_.replaceAll(",","");
        String txt_cashortransfer = et_cashortransfer.getText().toString();
        String txt_namabank = et_bank.getText().toString();
        String txt_norek = et_norek.getText().toString();
        String txt_namarek = et_namarek.getText().toString();
        // A bank name not in mapBank gives null, and kodebank is then stored as NULL.
        String kode_bank = mapBank.get(txt_namabank);

        // Both amount checks use the comma-stripped text. A field holding only commas counts as
        // empty here.
        if ( !txt_namapinjaman.equals("") && !txt_jmlpinj.equals("") && !txt_jenispinjaman.equals("") && !txt_tujuanpinjaman.equals("") && !txt_pinjke.equals("")
                && !txt_jumlahpinjaman.equals("") && !txt_jangkawaktu.equals("") && !txt_persetujuanstafflapang.equals("")
                && !txt_gp.equals("")
        ){

            // If no productloan row matches the name, min and max stay 0. Then every amount above
            // 0 is rejected as out of range.
            Integer min=0, max=0;
            String criminmax = "select minamount, maxamount from productloan where productname = ?  ";
            Cursor resminmax = database_mdismo.rawQuery(criminmax, new String[]{txt_namapinjaman});
            // If several rows share the product name, the last row read sets the range.
            while (resminmax.moveToNext()) {
                min = resminmax.getInt(0);
                max = resminmax.getInt(1);
            }

            // Once commas are removed, both fields must hold plain digits within int range, or
            // Integer.valueOf throws. For example, "1,500,000" becomes 1500000.
            Integer jmlpinj = Integer.valueOf(et_jumlahpinjaman.getText().toString().replaceAll(",",""));
            Integer setujusl = Integer.valueOf(et_persetujuanstafflapang.getText().toString().replaceAll(",",""));

            // The range is inclusive. With min 500000 and max 5000000, both ends are accepted.
            if(jmlpinj < min || jmlpinj > max){
                dialog = new CustomDialog( this, "Jumlah Pinjaman Diluar Nalar", "Silahkan cek nilai Min dan Max tiap pinjaman ");
                dialog.show();
            } else {
                    // The staff approval may equal the request but not exceed it. A request of
                    // 3000000 with approval 3000000 passes; approval 3500000 is refused.
                    if(jmlpinj < setujusl){
                        dialog = new CustomDialog( this, "Maaf", "Persetujuan Staff Lapang tidak boleh melebihi pengajuan anggota");
                        dialog.show();

                    } else {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        builder.setTitle("Halo " + nama_st);
                        builder.setMessage("Yakin ingin menyimpan data pengajuan Ibu "+nama_anggota+" ?");
                        builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // An empty code matches no row, so both updates change nothing and
                                // the "Hmmm" branch runs.
                                String kode_pengajuan = preferences.getString("kode_pengajuan","");

                                // Cek apa semua foto dan ttd sudah diinput
                                String cekf =  "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_4, '') as ttd2  , ifnull(kode_file_ttd_2, '') as ttd3, ifnull(kode_file_ttd_3, '') as ttd4," +
                                        " ifnull(nama_ttd_2, '') as nama_ttd_3, ifnull(nama_ttd_3, '') as nama_ttd_4 from foto_pen where id = ?";
                                // Columns are read by index, so the order in the select decides
                                // which variable gets which file. The aliases do not.
                                Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                                String kode_file_foto = "", ttd1 = "", ttd2 = "", ttd3 = "", ttd4 = "", namattd4 = "", namattd3 = "";
                                while (rescekf.moveToNext()) {
                                    kode_file_foto = rescekf.getString(0);
                                    ttd1 = rescekf.getString(1);
                                    ttd2 = rescekf.getString(2);
                                    ttd3 = rescekf.getString(3);
                                    ttd4 = rescekf.getString(4);
                                    namattd3 =  rescekf.getString(5);
                                    namattd4 =  rescekf.getString(6);
                                }

                                String ketpin;
                                // The form is saved either way. The status is "oke" only when the
                                // photo, all four signatures and both signer names are non-empty;
                                // otherwise it is "wait".
                                if (!kode_file_foto.equals("") && !ttd1.equals("")
                                        && !ttd2.equals("") && !ttd3.equals("") && !ttd4.equals("") && !namattd3.equals("") && !namattd4.equals("")) {
                                    ketpin = "oke";
                                } else {
                                    ketpin = "wait";
                                }

                                // The save button stays hidden until the user dismisses the result
                                // dialog, or the save fails, so it cannot be pressed again in
                                // between.
                                findViewById(R.id.saveFormPengajuan).setVisibility(View.GONE);
                                findViewById(R.id.loadingsimpan).setVisibility(View.VISIBLE);

                                ContentValues cvr = new ContentValues();
                                cvr.put("namapinjaman", txt_namapinjaman); cvr.put("tujuanpinjaman", txt_tujuanpinjaman);
                                cvr.put("jenispinjaman", txt_jenispinjaman); cvr.put("pinjamanke", txt_pinjke);
                                cvr.put("jumlahpinjaman", txt_jumlahpinjaman); cvr.put("jkwaktubayar", txt_jangkawaktu);
                                cvr.put("jkwaktupensiun", txt_jangkawaktupensiun); cvr.put("jkwaktupensiun", txt_jangkawaktupensiun);
                                cvr.put("setujustafflapang", txt_persetujuanstafflapang);
                                cvr.put("tgl_aju", txt_tglaju); cvr.put("status", ketpin);
                                cvr.put("jam_aju", nowDate_jam); cvr.put("graceperiode", txt_gp);
                                cvr.put("cashortransfer", txt_cashortransfer); cvr.put("kodebank", kode_bank);
                                cvr.put("norek", txt_norek); cvr.put("namarek", txt_namarek);

                                // If the coordinates were never set, this becomes "null,null".
                                String lokasi_capres = latitude_+","+longitude_;
                                ContentValues cvr_lokasi = new ContentValues();
                                cvr_lokasi.put("lokasi_pengajuan",lokasi_capres);
                                // The location is written before the pengajuan row and its result
                                // is not checked. A location change can therefore persist even
                                // when the pengajuan update matches nothing.
                                database_mdismo.update("lokasi_pen", cvr_lokasi, "id = ?", new String[]{kode_pengajuan});

                                // Success is judged only by the number of pengajuan rows changed.
                                int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                                if (rowsAffected > 0) {
                                    CustomDialog_new customDialog =  new CustomDialog_new(agt_detil.this, "Berhasil", "Data form pengajuan sudah disimpan", new CustomDialog_new.OnOkButtonClickListener() {
                                        @Override
                                        public void onOkButtonClick() {
                                            findViewById(R.id.saveFormPengajuan).setVisibility(View.VISIBLE);
                                            findViewById(R.id.loadingsimpan).setVisibility(View.GONE);
                                            findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);
                                            // Posting lets the newly shown photo and signature
                                            // section lay out first, so the scroll reaches the
                                            // real bottom.
                                            nestedSV.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    nestedSV.fullScroll(View.FOCUS_DOWN);
                                                }
                                            });
                                        }
                                    });
                                    customDialog.show();
                                } else {
                                    dialog = new CustomDialog( agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                                    dialog.show();

                                    findViewById(R.id.saveFormPengajuan).setVisibility(View.VISIBLE);
                                    findViewById(R.id.loadingsimpan).setVisibility(View.GONE);
                                    findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);
                                    // This branch restores the same controls as the success path,
                                    // so the form stays usable after a save that changed nothing.
                                    nestedSV.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            nestedSV.fullScroll(View.FOCUS_DOWN);
                                        }
                                    });
                                    Log.e("cek", "kosong"+ kode_pengajuan);
                                }
                            }
                        });
                        builder.setNegativeButton("Batal", null);
                        builder.show();
                    }
                }
        } else {
            dialog = new CustomDialog( this, "Data Belum Lengkap", "Silahkan isi semua data di form pengajuan ");
            dialog.show();
        }
    }






    /**
     * Asks for confirmation first; only the positive button reads the form, validates it and
     * updates the rows whose id equals the stored kode_pengajuan. Nothing is read or written if
     * the user cancels.
     */
    private void simpan_capres() {
        // The key is read once, when the dialog is built, so the save targets whichever pengajuan
        // was current when the dialog opened.
        String kode_pengajuan = preferences.getString("kode_pengajuan", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menyimpan data capres Ibu " + nama_anggota + " ?");
        builder.setPositiveButton("Input Capres", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                //get input jawaban capres
                String txt_kehadiran = et_kehadiran.getText().toString();
                String txt_menunggak = et_menunggak.getText().toString();
                String txt_tanggungrenteng = et_tanggungrenteng.getText().toString();
                String txt_dinding = et_dinding.getText().toString();
                String txt_atap = et_atap.getText().toString();
                String txt_lantai = et_lantai.getText().toString();
                String txt_kondisiasetnonpro = et_kondisiasetnonpro.getText().toString();
                // Commas are stripped so a grouped amount such as "1,500,000" is stored as
                // "1500000".
                String txt_totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                // Only this amount falls back to "0" when empty. The other amounts below keep an
                // empty string when left blank.
                if(txt_totalasetnonpro.equals("")){
                    txt_totalasetnonpro = "0";
                }
                String txt_adalembaga = et_adalembaga.getText().toString();
                String txt_namalembaga = et_namalembaga.getText().toString();
                String txt_pinjamanlembagalain = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                String txt_proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString();
                String txt_catatan = et_catatan.getText().toString();
                String txt_pendapatansuami = et_pendapatansuami.getText().toString().replaceAll(",", "");
                String txt_pendapatanistri = et_pendapatanistri.getText().toString().replaceAll(",", "");
                String txt_pendapatanlain = et_pendapatanlain.getText().toString().replaceAll(",", "");
                String txt_biayarumahtangga = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                String txt_biayapendidikan = et_biayapendidikan.getText().toString().replaceAll(",", "");
                String txt_biayalain = et_biayalain.getText().toString().replaceAll(",", "");
                String txt_angsurankomida = et_angsurankomida.getText().toString().replaceAll(",", "");
                String txt_angsuranlain = et_angsuranlain.getText().toString().replaceAll(",", "");
                String txt_totalpendapatanrumahtangga = et_totalpendapatanrumahtangga.getText().toString().replaceAll(",", "");
                String txt_totalbiayarumahtangga = et_totalbiayarumahtangga.getText().toString().replaceAll(",", "");
                String txt_pendapatanbersih = et_pendapatanbersih.getText().toString().replaceAll(",", "");
                String txt_kemampuanbayar = et_kemampuanbayar.getText().toString().replaceAll(",", "");
                String txt_namapinjaman_capres = et_namapinjaman_capres.getText().toString();

                // Phone and husband name are stored in upper case, while the KK number is kept
                // exactly as typed.
                String txt_nohp = et_nohp.getText().toString().toUpperCase();
                String txt_namasuami = et_namasuami.getText().toString().toUpperCase();
                String txt_nokk = et_nokk.getText().toString();

                // The wall text is turned into a score by exact label match, so a label change in
                // the form must be repeated here. Any text that matches none of them, including
                // empty, scores 0.
                Integer nilaidinding = 0;
                if(txt_dinding.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")){
                    nilaidinding = 4;
                }else
                if(txt_dinding.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")){
                    nilaidinding = 2;
                }else
                if(txt_dinding.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")){
                    nilaidinding = 1;
                }

                // An unmatched roof text also scores 0, the same score as the lowest option.
                Integer nilaiatap = 0;
                if(txt_atap.equals("(2) Beton/Genteng bagus/spandek")){
                    nilaiatap = 2;
                }else
                if(txt_atap.equals("(1) Genteng biasa/seng/asbes")){
                    nilaiatap = 1;
                }else
                if(txt_atap.equals("(0) Anyaman dedaunan/rumbia")){
                    nilaiatap = 0;
                }

                // The floor score follows the same rule: exact label match, with unmatched text
                // scoring 0.
                Integer nilailantai = 0;
                if(txt_lantai.equals("(2) Marmer/keramik/kayu jati/ulin")){
                    nilailantai = 2;
                }else
                if(txt_lantai.equals("(1) Semen halus/semen kasar/bata/aci")){
                    nilailantai = 1;
                }else
                if(txt_lantai.equals("(0) Tanah/kayu biasa")){
                    nilailantai = 0;
                }

                String txt_namaanak = "", txt_jkanak = "", txt_usiaanak = "", txt_tingkatpendidikananak = "",
                        txt_namasekolahanak = "", txt_lokasisekolahanak = "";
                String txt_lokasilahan = "", txt_luaslahan = "", txt_penguasaanlahan = "", txt_jenistanamanutama = "",
                        txt_jenisbenih = "", txt_resikolahan = "";

                // The loan type decides which detail group is read. The other group is forced to
                // "", so stale entries from a hidden group are never saved. Any other loan type
                // leaves both groups empty.
                if(txt_namapinjaman_capres.equals("Pinjaman Dt. Pendidikan")) {
                    txt_namaanak = et_namaanak.getText().toString();
                    txt_jkanak = et_jkanak.getText().toString();
                    txt_usiaanak = et_usiaanak.getText().toString();
                    txt_tingkatpendidikananak = et_tingkatpendidikananak.getText().toString();
                    txt_namasekolahanak = et_namasekolahanak.getText().toString();
                    txt_lokasisekolahanak =  et_lokasisekolahanak.getText().toString();

                    txt_lokasilahan = "";
                    txt_luaslahan = "";
                    txt_penguasaanlahan = "";
                    txt_jenistanamanutama = "";
                    txt_jenisbenih = "";
                    txt_resikolahan = "";
                }else
                if(txt_namapinjaman_capres.equals("Pinjaman Pertanian")) {
                    txt_namaanak = "";
                    txt_jkanak = "";
                    txt_usiaanak = "";
                    txt_tingkatpendidikananak = "";
                    txt_namasekolahanak = "";
                    txt_lokasisekolahanak = "";

                    txt_lokasilahan = et_lokasilahan.getText().toString();
                    txt_luaslahan = et_luaslahan.getText().toString();
                    txt_penguasaanlahan = et_penguasaanlahan.getText().toString();
                    txt_jenistanamanutama = et_jenistanamanutama.getText().toString();
                    txt_jenisbenih = et_jenisbenih.getText().toString();
                    txt_resikolahan = et_resikolahan.getText().toString();
                }

                //memastikan semua sudah terisi
                if (txt_namapinjaman_capres.equals("") || txt_kehadiran.equals("") || txt_menunggak.equals("") || txt_tanggungrenteng.equals("") ||
                        txt_dinding.equals("") || txt_atap.equals("") || txt_lantai.equals("") || txt_kondisiasetnonpro.equals("") ||
                        txt_adalembaga.equals("") || txt_catatan.equals("") || txt_pendapatanbersih.equals("") || txt_pendapatanbersih.equals("0")) {
                    //get form yg kosong
                    StringBuffer buffer = new StringBuffer();
                    // Each check below repeats one term of the condition above, so the dialog
                    // names every missing field. Add or remove fields in both places together.
                    if (txt_namapinjaman_capres.isEmpty()) {
                        buffer.append("Tujuan Pinjaman\n");
                    }
                    if (txt_kehadiran.isEmpty()) {
                        buffer.append("Kehadiran\n");
                    }
                    if (txt_menunggak.isEmpty()) {
                        buffer.append("Pernah Menunggak\n");
                    }
                    if (txt_tanggungrenteng.isEmpty()) {
                        buffer.append("Pernah Tanggung Renteng\n");
                    }
                    if (txt_dinding.isEmpty()) {
                        buffer.append("Dinding\n");
                    }
                    if (txt_atap.isEmpty()) {
                        buffer.append("Atap\n");
                    }
                    if (txt_lantai.isEmpty()) {
                        buffer.append("Lantai\n");
                    }
                    if (txt_kondisiasetnonpro.isEmpty()) {
                        buffer.append("Kondisi Aset\n");
                    }
                    if (txt_adalembaga.isEmpty()) {
                        buffer.append("Pinjaman Lembaga Lain\n");
                    }
                    if (txt_catatan.isEmpty()) {
                        buffer.append("Catatan\n");
                    }
                    // A net income of "0" counts as missing, so the payment ability analysis must
                    // produce a non-zero result before saving.
                    if (txt_pendapatanbersih.equals("0")|| txt_pendapatanbersih.isEmpty()) {
                        buffer.append("Lengkapi analisa kemampuan bayar\n");
                    }
                    String kurang = String.valueOf(buffer);
                    //buka custom dialog
                    dialog = new CustomDialog(agt_detil.this,
                            "Mohon Maaf",
                            "Form Capres Tidak Lengkap \n Yang kurang : \n" + buffer);
                    dialog.show();
                    Log.e("kurang", kurang);
                } else {
                    //jika semua terisi simpan ke pengajuan
                    ContentValues cvr = new ContentValues();
                    // Wall, roof and floor are stored as their numeric scores, not as the selected
                    // labels. All other answers are stored as the strings read above.
                    cvr.put("kehadiran", txt_kehadiran);
                    cvr.put("menunggak", txt_menunggak);
                    cvr.put("tanggungrenteng", txt_tanggungrenteng);
                    cvr.put("dinding", nilaidinding);
                    cvr.put("atap", nilaiatap);
                    cvr.put("lantai", nilailantai);
                    cvr.put("kondisiasetnonpro", txt_kondisiasetnonpro);
                    cvr.put("totalasetnonpro", txt_totalasetnonpro);
                    cvr.put("adalembaga", txt_adalembaga);
                    cvr.put("namalembaga", txt_namalembaga);
                    cvr.put("pinjamanlembagalain", txt_pinjamanlembagalain);
                    cvr.put("proyeksilunaslembagalain", txt_proyeksilunaslembagalain);
                    cvr.put("catatan", txt_catatan);
                    cvr.put("pendapatansuami", txt_pendapatansuami);
                    cvr.put("pendapatanistri", txt_pendapatanistri);
                    cvr.put("pendapatanlain", txt_pendapatanlain);
                    cvr.put("biayarumahtangga", txt_biayarumahtangga);
                    cvr.put("biayapendidikan", txt_biayapendidikan);
                    cvr.put("biayalain", txt_biayalain);
                    cvr.put("angsurankomida", txt_angsurankomida);
                    cvr.put("angsuranlain", txt_angsuranlain);
                    cvr.put("totalpendapatanrumahtangga", txt_totalpendapatanrumahtangga);
                    cvr.put("totalbiayarumahtangga", txt_totalbiayarumahtangga);
                    cvr.put("pendapatanbersih", txt_pendapatanbersih);
                    cvr.put("kemampuanbayar", txt_kemampuanbayar);
                    cvr.put("kemampuanbayar", txt_kemampuanbayar);
                    //liat jenispinjaman
                    cvr.put("namaanak", txt_namaanak);
                    // The child and land columns are always written, empty for the group that does
                    // not apply. This clears values left over from an earlier save under another
                    // loan type.
                    cvr.put("jeniskelamin", txt_jkanak);
                    cvr.put("usia", txt_usiaanak);
                    cvr.put("pendidikan", txt_tingkatpendidikananak);
                    cvr.put("namasekolah", txt_namasekolahanak);
                    cvr.put("lokasisekolah", txt_lokasisekolahanak);

                    cvr.put("lokasilahan", txt_lokasilahan);
                    cvr.put("luaslahan", txt_luaslahan);
                    cvr.put("penguasaanlahan", txt_penguasaanlahan);
                    cvr.put("jenistanaman", txt_jenistanamanutama);
                    cvr.put("jenisbenih", txt_jenisbenih);
                    cvr.put("resikolahan", txt_resikolahan);

                    cvr.put("jenispinjamancapres", txt_namapinjaman_capres);
                    cvr.put("namasuami", txt_namasuami);
                    cvr.put("nohp", txt_nohp);
                    cvr.put("kk", txt_nokk);

                    //update lokasi capres
                    String lokasi_capres = latitude_ + "," + longitude_;
                    // The location is saved as "latitude,longitude", e.g. "-6.2,106.8". A null
                    // coordinate is concatenated as the text "null".
                    ContentValues cvr_lokasi = new ContentValues();
                    cvr_lokasi.put("lokasi_capres", lokasi_capres);

                    // Both updates use the same id. Only the pengajuan result decides between the
                    // success and failure dialogs. The lokasi_pen row count is not checked.
                    int rowsAffected = database_mdismo.update(("pengajuan"), cvr, "id = ?", new String[]{kode_pengajuan});
                    database_mdismo.update(("lokasi_pen"), cvr_lokasi, "id = ?", new String[]{kode_pengajuan});
                    // Zero rows means no pengajuan row has this id. In that case nothing on screen
                    // is hidden and the key is not written back.
                    if (rowsAffected > 0) {
                        dialog = new CustomDialog(agt_detil.this,
                                "Berhasil",
                                "Data form capres sudah disimpan ");
                        dialog.show();

                        //sembunyikan form capres
                        lyt_form_capres.setVisibility(View.GONE);
                        // The form toggle button is hidden along with the form so it cannot be
                        // reopened before the activity is rebuilt.
                        ImageButton btn_tk = (ImageButton) findViewById(R.id.tomformcap);
                        btn_tk.setVisibility(View.GONE);

                        adadata= "ada";
                        //put nilai kode_pengajuan ke sp
                        preferences.edit().putString("kode_pengajuan", kode_pengajuan).apply();
                        //recreate activity
                        recreate();
                    } else {
                        dialog = new CustomDialog(agt_detil.this,
                                "Hmmm",
                                "Sepertinya tidak ada data yang tersimpan");
                        dialog.show();
                    }
                }
            }
        });
        // A null listener only dismisses the dialog, so nothing is saved.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

/**
 * Screen for one member's pengajuan and monitoring records in the local SQLite database. It reacts
 * to the results of the photo, signature, OCR and gallery screens it starts.
 */

    /**
     * Request codes must stay distinct from each other and from REQUEST_IMAGE_CAPTURE,
     * PICK_IMAGE_REQUEST and the literals 254 and 555 used in onActivityResult. Otherwise a result would run the wrong branch.
     */
    /**
     * Dispatches on requestCode. REQUEST_IMAGE_CAPTURE is handled first and on its own, and every other code
     * goes through the else-if chain below.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

            Bitmap photo = (Bitmap) data.getExtras().get("data");

            ImageView imagePreview = findViewById(R.id.imagePreview);
            OverlayView overlayView = findViewById(R.id.overlayView);
            EditText targetEditText = findViewById(R.id.nokkagt);
            imagePreview.setImageBitmap(photo);


            // Waits until the view is laid out, because getWidth and getHeight are 0 before that.
            // Example: a 600 px wide preview over a 300 px wide photo gives scaleX 2.0, which maps
            // block coordinates from photo pixels to view pixels.
            imagePreview.post(() -> {
                float scaleX = (float) imagePreview.getWidth() / photo.getWidth();
                float scaleY = (float) imagePreview.getHeight() / photo.getHeight();

                overlayView.setScale(scaleX, scaleY);
            });

            // Rotation 0 keeps OCR block coordinates in the same pixel space as the bitmap the
            // scale was computed from.
            InputImage image = InputImage.fromBitmap(photo, 0);

            // Inisialisasi Text Recognizer
            TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

            // Proses gambar
            recognizer.process(image)
                    .addOnSuccessListener(result -> {

                        List<Text.TextBlock> blocks = result.getTextBlocks();
                        overlayView.setTextBlocks(blocks);
                        // Tapping a recognized block writes its converted text into nokkagt,
                        // replacing any earlier value.
                        overlayView.setOnTextClickListener(text -> {
                           String hasil =  bersihkanDanKonversi(text);
                           targetEditText.setText(hasil);
                        });

                    })
                    .addOnFailureListener(e -> Log.e("OCR", "Gagal: " + e.getMessage()));
        }
        // These branches never check resultCode, so a cancelled camera or signature screen runs
        // the same reload and update steps as a completed one. This chain is a separate if from
        // the OCR block above, so request 1 also passes through it and matches nothing.
        if (requestCode == KODE_REQUEST_FOTO_RIN) {

            load_pengajuan();

        }else if(requestCode == KODE_REQUEST_FOTO){
            // With no stored kode_pengajuan the key is "", so the updates below match no row.
            String kode_pengajuan = preferences.getString("kode_pengajuan","");

            String centerf = "", groupf = "";
            // If several client_all rows match, the last one read wins.
            String cekf = "SELECT centerid, groupid from client_all where  ClientID = ?";
            Cursor resf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid)});
            if(resf.getCount()>0){
                while (resf.moveToNext()) {
                    centerf = resf.getString(0);
                    groupf = resf.getString(1);
                }
            }else{
                centerf = "";
                groupf = "";
            }
            Log.e("cekfu", centerf);
            if(centerf.equals("") || groupf.equals("")){
                load_pengajuan();

            }else {
                // The filter uses the center_anggota and group_anggota fields, not the centerf and
                // groupf just read; those two only decide whether this lookup runs. The select
                // order (0 nama_ttd_2, 1 kode_file_ttd_2, 2 nama_ttd_3, 3 nama_ttd_4, 4
                // kode_file_ttd_3, 5 kode_file_ttd_4) must match the getString indexes below.
                String cekfu = "select b.nama_ttd_2, b.kode_file_ttd_2, b.nama_ttd_3, b.nama_ttd_4, b.kode_file_ttd_3, b.kode_file_ttd_4 from pengajuan a inner join foto_pen b on a.id = b.id where a.branchcode = ? and centerid = ? and groupid = ? and a.status in (   'oke' ) limit 1";
                Cursor resfu = database_mdismo.rawQuery(cekfu, new String[]{String.valueOf(kode_cabang), String.valueOf(center_anggota), String.valueOf(group_anggota)});
                String nama_ketua_kelompok = "", nama_ketua_center = "", ttd_ketua_kelompok = "", ttd_ketua_center = "", nama_staff_lapang = "", ttd_staff_lapang = "";

                if (resfu.getCount() > 0) {
                    ContentValues cvr1 = new ContentValues();
                    while (resfu.moveToNext()) {

                        nama_ketua_kelompok = resfu.getString(0);
                        ttd_ketua_kelompok = resfu.getString(1);
                        nama_ketua_center = resfu.getString(2);
                        nama_staff_lapang = resfu.getString(3);
                        ttd_ketua_center = resfu.getString(4);
                        ttd_staff_lapang = resfu.getString(5);

                    }
                    // If any of the six values is empty, the lookup is retried by branch and
                    // center only. That retry copies just the ttd_3 and ttd_4 name and file pairs
                    // and leaves ttd_2 on this row as it was.
                    if (nama_ketua_kelompok.equals("") || ttd_ketua_kelompok.equals("") || nama_ketua_center.equals("") || nama_staff_lapang.equals("") || ttd_ketua_center.equals("") || ttd_staff_lapang.equals("")) {
                        String cekfuh = "select b.nama_ttd_2, b.kode_file_ttd_2, b.nama_ttd_3, b.nama_ttd_4, b.kode_file_ttd_3, b.kode_file_ttd_4 from pengajuan a inner join foto_pen b on a.id = b.id where a.branchcode = ? and centerid = ?  and a.status in ( 'oke') limit 1 ";
                        Cursor resfuh = database_mdismo.rawQuery(cekfuh, new String[]{String.valueOf(kode_cabang), String.valueOf(center_anggota)});
                        Log.e("cekfu", cekfuh);
                        String nama_ketua_center1 = "", nama_staff_lapang1 = "", ttd_ketua_center1 = "", ttd_staff_lapang1 = "";

                        if (resfuh.getCount() > 0) {
                            ContentValues cvr2 = new ContentValues();
                            while (resfuh.moveToNext()) {

                                nama_ketua_center1 = resfuh.getString(2);
                                nama_staff_lapang1 = resfuh.getString(3);
                                ttd_ketua_center1 = resfuh.getString(4);
                                ttd_staff_lapang1 = resfuh.getString(5);

                            }

                            cvr2.put("nama_ttd_3", nama_ketua_center1);
                            cvr2.put("nama_ttd_4", nama_staff_lapang1);

                            cvr2.put("kode_file_ttd_3", ttd_ketua_center1);
                            cvr2.put("kode_file_ttd_4", ttd_staff_lapang1);

                            database_mdismo.update("foto_pen", cvr2, "id = ?", new String[]{kode_pengajuan});

                            // Approval by the logged-in officer is recorded only after the
                            // signature fields were copied.
                            resfu.close();
                            ContentValues cvr = new ContentValues();
                            cvr.put("aprv_nikof", nik_st);
                            cvr.put("nama_nikof", nama_st);

                            database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                            load_pengajuan();

                            Log.e("cekfu", "oke - " + kode_pengajuan);
                        } else {
                            load_pengajuan();
                        }

                    } else {
                        cvr1.put("nama_ttd_2", nama_ketua_kelompok);
                        cvr1.put("kode_file_ttd_2", ttd_ketua_kelompok);

                        cvr1.put("nama_ttd_3", nama_ketua_center);
                        cvr1.put("nama_ttd_4", nama_staff_lapang);

                        cvr1.put("kode_file_ttd_3", ttd_ketua_center);
                        cvr1.put("kode_file_ttd_4", ttd_staff_lapang);

                        database_mdismo.update("foto_pen", cvr1, "id = ?", new String[]{kode_pengajuan});

                        resfu.close();
                        ContentValues cvr = new ContentValues();
                        cvr.put("aprv_nikof", nik_st);
                        cvr.put("nama_nikof", nama_st);

                        database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                        load_pengajuan();

                    }
                } else {
                    String cekfuh = "select b.nama_ttd_2, b.kode_file_ttd_2, b.nama_ttd_3, b.nama_ttd_4, b.kode_file_ttd_3, b.kode_file_ttd_4 from pengajuan a inner join foto_pen b on a.id = b.id where a.branchcode = ? and centerid = ?  and a.status in (   'oke' ) limit 1 ";
                    Cursor resfuh = database_mdismo.rawQuery(cekfuh, new String[]{String.valueOf(kode_cabang), String.valueOf(center_anggota)});
                    String nama_ketua_center1 = "", nama_staff_lapang1 = "", ttd_ketua_center1 = "", ttd_staff_lapang1 = "";

                    if (resfuh.getCount() > 0) {
                        ContentValues cvr1 = new ContentValues();
                        while (resfuh.moveToNext()) {
                            nama_ketua_center1 = resfuh.getString(2);
                            nama_staff_lapang1 = resfuh.getString(3);
                            ttd_ketua_center1 = resfuh.getString(4);
                            ttd_staff_lapang1 = resfuh.getString(5);

                        }

                        cvr1.put("nama_ttd_3", nama_ketua_center1);
                        cvr1.put("nama_ttd_4", nama_staff_lapang1);

                        cvr1.put("kode_file_ttd_3", ttd_ketua_center1);
                        cvr1.put("kode_file_ttd_4", ttd_staff_lapang1);

                        database_mdismo.update("foto_pen", cvr1, "id = ?", new String[]{kode_pengajuan});

                        resfu.close();
                        ContentValues cvr = new ContentValues();
                        cvr.put("aprv_nikof", nik_st);
                        cvr.put("nama_nikof", nama_st);

                        database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                        load_pengajuan();
                    } else {
                        load_pengajuan();

                        Log.e("cekfu", "no1");
                    }

                }
            }
        }
        else if(requestCode == KODE_REQUEST_TTD_AGT) {

            String kode_pens = preferences.getString("kode_pengajuan", "");
            // ifnull turns a NULL column into '-'. When no row matches, the locals keep their ""
            // start values. The check below therefore treats both '-' and "" as a missing
            // signature.
            String cekfu = "select ifnull(b.nama_ttd_2, '-') , ifnull(b.kode_file_ttd_2, '-'),   ifnull(b.nama_ttd_3,'-'), ifnull(b.nama_ttd_4,'-'), ifnull(b.kode_file_ttd_3,'-'), ifnull(b.kode_file_ttd_4,'-') from pengajuan a inner join foto_pen b on a.id = b.id where  a.id = ? ";
            Cursor resfu = database_mdismo.rawQuery(cekfu, new String[]{kode_pens});
            Log.e("cekfu", cekfu);
            Log.e("cekfu", String.valueOf(resfu.getCount()));
            String ttd_ketua_kelompok = "", ttd_ketua_center = "", ttd_staff_lapang = "";
            while (resfu.moveToNext()) {

                ttd_ketua_kelompok = resfu.getString(1);
                ttd_ketua_center = resfu.getString(4);
                ttd_staff_lapang = resfu.getString(5);

            }
            // The row is marked 'oke' only when the kelompok, center and staff signature files are
            // all present. Otherwise the screen just reloads.
            if (ttd_staff_lapang.equals("-") || ttd_ketua_kelompok.equals("-") || ttd_ketua_center.equals("-") || ttd_staff_lapang.equals("") || ttd_ketua_kelompok.equals("") || ttd_ketua_center.equals("")) {

                load_pengajuan();
            } else {
                Date ddate = new Date();
                SimpleDateFormat sdfj = new SimpleDateFormat("HH:mm:ss");
                String jam = sdfj.format(ddate);
                ContentValues cvr = new ContentValues();
                cvr.put("status", "oke");
                // tgl_ttd comes from the nowDate field, while jam_ttd is the current time, e.g.
                // "14:05:09".
                cvr.put("tgl_ttd", nowDate);
                cvr.put("jam_ttd", jam);

                String kode_pengajuan = preferences.getString("kode_pengajuan", "");

                int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                if (rowsAffected > 0) {

                    dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data form pengajuan sudah siap diupload ");
                    dialog.show();
                    // recreate rebuilds the activity so every view shows the updated status.
                    recreate();


                } else {

                    dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                    dialog.show();
                }
            }
        }
        else if(requestCode == KODE_REQUEST_TTD_AGT_PPI || requestCode == KODE_REQUEST_TTD_SUAMI){
            // Nothing to do for these signatures.
        }
        else if(requestCode == KODE_REQUEST_TTD_STAFF) {
            load_pengajuan();
            Date ddate = new Date();
            SimpleDateFormat sdfj = new SimpleDateFormat("HH:mm:ss");
            String jam = sdfj.format(ddate);
            ContentValues cvr = new ContentValues();
            cvr.put("aprv_nikof", nik_st);
            cvr.put("nama_nikof", nama_st);
            String kode_pengajuan = preferences.getString("kode_pengajuan", "");

            int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
            if (rowsAffected > 0) {
                load_pengajuan();
            } else {
                dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya data gagal tersimpan");
                dialog.show();
                recreate();
            }
        }
        else if(requestCode == KODE_REQUEST_TTD_AGT_FINAL) {
            Date ddate = new Date();
            SimpleDateFormat sdfj = new SimpleDateFormat("HH:mm:ss");
            String jam = sdfj.format(ddate);
            ContentValues cvr = new ContentValues();
            cvr.put("status", "oke");
            cvr.put("tgl_ttd", nowDate);
            cvr.put("jam_ttd", jam);

            String kode_pengajuan = preferences.getString("kode_pengajuan", "");

            int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
            if (rowsAffected > 0) {

                dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data form pengajuan sudah siap diupload ");
                dialog.show();
                recreate();


            } else {

                dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                dialog.show();
            }
        }
        else if(requestCode == 254) {
            // A '/' in the id would act as a path separator in the file name, so "12/345" becomes
            // "12_345". Success is judged only by a file existing under this exact name.
            String id_agt_n = id_anggota.replace('/', '_');
            String linp ="Foto_Anggota_Bukti_Transfer_"+id_agt_n+"_"+dateString+".jpg" ;

            File MyDirectory = new File(getApplicationContext().getFilesDir(), "mdismo");
            File fotosc = new File(MyDirectory, linp);
            Bitmap bitmap = null;

            // When the file is absent, nothing is shown and the save button keeps its current
            // visibility.
            if(fotosc.exists())
            {
                dialog = new CustomDialog(agt_detil.this, "OKE", "Form siap diupload");
                dialog.show();
                bitmap = BitmapFactory.decodeFile(fotosc.getAbsolutePath());

                ImageView img_fotoagt_tranfer = findViewById(R.id.img_fotoagt_tranfer);
                img_fotoagt_tranfer.setImageBitmap(bitmap);
                Button saveFormPengajuanTransfer = findViewById(R.id.saveFormPengajuanTransfer);

                saveFormPengajuanTransfer.setVisibility(View.VISIBLE);
            }
        }
        else if(requestCode == 555){
            load_monitoring();
        }
        else if(requestCode == KODE_REQUEST_TTD_AGT_MON) {
            load_monitoring();

            Date ddate = new Date();
            // tgl holds date and time together in "yyyy-MM-dd HH:mm:ss" form, unlike the separate
            // tgl_ttd and jam_ttd columns of pengajuan.
            SimpleDateFormat sdfj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String tgl = sdfj.format(ddate);
            ContentValues cvr = new ContentValues();
            cvr.put("nikof", nik_st);
            cvr.put("namaof", nama_st);

            cvr.put("sts", "oke");
            cvr.put("tgl", tgl);

            // String.valueOf on a null id_monitoring yields the text "null". That matches no row,
            // so the failure dialog shows.
            int rowsAffected = database_mdismo.update("monitoring", cvr, "id = ?", new String[]{String.valueOf(id_monitoring)});
            if (rowsAffected > 0) {


            } else {
                dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya data gagal tersimpan");
                dialog.show();
                recreate();

            }
        }
        else if(requestCode == PICK_IMAGE_REQUEST){
            // A null data Intent or Uri ends in the NullPointerException catch, and the pick is
            // then ignored.
            try {
                Uri selectedImageUri = data.getData();

                Bitmap photo = getBitmapFromUri(selectedImageUri);
                if(photo != null) {
                    cekjaraktujuan(photo);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Saves the photo only with a real, non-mock last known location. Without either location
     * permission, it returns silently and the photo is dropped.
     */
    private void cekjaraktujuan(Bitmap bitmap){
        final Bitmap bitmap2 = bitmap;

        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    boolean isMockLocation = location.isFromMockProvider();
                    if(isMockLocation == false){
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();

                        // These locals shadow the sLat and sLong fields, which stay unchanged.
                        String sLat = String.valueOf(Lat);
                        String sLong = String.valueOf(Long);

                        simpanfoto(sLat, sLong, bitmap2);

                    }else{

                        gagal_app("Anda menggunakan fake gps");
                    }
                }else{
                    // getLastLocation can succeed with null when no fix is cached.
                    gagal_app("Aktifkan gps anda");
                }

            }

        });


    }
    /**
     * Returns null when the Uri cannot be opened (FileNotFoundException is an IOException) or when
     * the data does not decode as an image. The caller skips null.
     */
    private Bitmap getBitmapFromUri(Uri imageUri) {
        try {
            ContentResolver contentResolver = getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    protected String openImageInAssets(String imageName) {
        String encodedImage = "";
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(imageName);
            if (istr != null) {
                Bitmap logoBitmap = BitmapFactory.decodeStream(istr);
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // With no dot in the name the index is -1, and the whole name is taken as the
                // extension.
                int posUnderscore = imageName.lastIndexOf('.');
                String ext = imageName.substring(posUnderscore+1);
                // Extensions other than png, jpg or jpeg compress nothing, so the encoded result
                // is empty.
                if (ext.equalsIgnoreCase("png")) {
                    logoBitmap.compress(Bitmap.CompressFormat.PNG, 70, bao);
                } else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
                    logoBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bao);
                }

                byte[] byteArray = bao.toByteArray();
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encodedImage;
    }

    private void simpanfoto(String sLat,String sLong,Bitmap photo){
        File mediaDirectory = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!mediaDirectory.exists()) {
            mediaDirectory.mkdirs();
        }
        // '/' in the member id would act as a path separator inside the file name.
        String id_agt_n = id_anggota.replace('/','_');
        String linp = "Foto_Anggota_Bukti_Transfer_" + id_agt_n + "_" + dateString + ".jpg";
        String logo = openImageInAssets("img.png");
        byte[] decodedString = Base64.decode(logo, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        String mFileName = linp;
        FileOutputStream out;
        try {
            File file = new File(mediaDirectory, mFileName);
            out = new FileOutputStream(file);
            // Thousands separators are stripped before the amount is reformatted for the
            // watermark.
            String jml = et_jumlahtransfer.getText().toString().replaceAll(",", "");
            Bitmap newpo = addWatermark(photo,decodedByte, 0.13f,sLat+","+sLong,cabang,kode_cabang,nik_st,nama_st,jml,"",nama_anggota,id_anggota);
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, out);
            ImageView imageView = (ImageView) findViewById(R.id.img_fotoagt_tranfer);
            imageView.setImageBitmap(newpo);
            Button saveFormPengajuan = findViewById(R.id.saveFormPengajuanTransfer);
            saveFormPengajuan.setVisibility(View.VISIBLE);
            dialog = new CustomDialog(agt_detil.this, "OKE",
                    "Form siap diupload");
            dialog.show();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap addWatermark(Bitmap src, Bitmap watermark, float wmRatio,String lokasi,String nama_cabang,String kode_cabang,String nik_st,String nama_st, String jumlah_transfer, String loannos, String nama_anggota,String id_anggota) {
        int w = src.getWidth();
        // The output is two pixels taller than the source, so the band and text sit below the last
        // two rows of the photo and the bottom edge of the source is never covered.
        int h = (src.getHeight())+2;


        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0f, 0f, paint);

        // The logo is scaled to 13% of the output height when wmRatio is 0.13. For h = 1002 that
        // is about 130 px; a 200 px tall logo gets a scale of about 0.65 and a text size of about
        // 37.8.
        float scale = (h * wmRatio) / watermark.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        RectF r = new RectF();
        r.set(0,0,watermark.getWidth(),watermark.getHeight());
        matrix.mapRect(r);
        // Translate after mapRect so the scaled logo sits flush with the bottom-left corner,
        // matching the band's top edge.
        matrix.postTranslate(0,h-r.height());

        paint.setColor(Color.BLACK);
        paint.setAlpha(70); // transparency

        canvas.drawRect(0,h-r.height(),w,h,paint);
        float textSize = 58 * scale;
        // setColor also resets alpha to opaque, so the text and logo are not drawn at the band's
        // alpha of 70.
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        String timeStamp2 = new SimpleDateFormat("d MMMM yyyy").format(new Date());
        new SimpleDateFormat("HH:mm:ss z").format(new Date());
        String hari = new SimpleDateFormat("EEEE").format(new Date());
        // Translate the English day name to Indonesian
        String hari_ini = hari;
        // The day name comes from the default locale; only English names are mapped, and any other
        // locale's name passes through unchanged.
        if(hari.equals("Sunday")){
            hari_ini = "Minggu";
        }
        else if(hari.equals("Monday")){
            hari_ini = "Senin";
        }
        else if(hari.equals("Tuesday")){
            hari_ini = "Selasa";
        }
        else if(hari.equals("Wednesday")){
            hari_ini = "Rabu";
        }
        else if(hari.equals("Thursday")){
            hari_ini = "Kamis";
        }
        else if(hari.equals("Friday")){
            hari_ini = "Jumat";
        }
        else if(hari.equals("Saturday")){
            hari_ini = "Sabtu";
        }

        // This column offset is in raw pixels and is not multiplied by scale, unlike every other
        // position here.
        Integer geser = 800;

        String jmltrf = Tools.getDecimalFormattedString(jumlah_transfer);

        // Baselines start 110*scale below the band top, then 180, 230, 280, 330, 380 and
        // 430*scale. The band is scale times the logo height, so all lines fit only when the logo
        // is at least about 430 px tall.
        canvas.drawText("MDISMO IXVONEX", (r.width()+(scale*50)),                h-r.height()+(60*scale)+(50*scale), paint);
        canvas.drawText(nik_st, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText(nama_st, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText(hari_ini+", "+timeStamp2, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText(new SimpleDateFormat("HH:mm:ss z").format(new Date()), (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText("Kantor : "+nama_cabang+" - "+kode_cabang, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);


        canvas.drawText(lokasi, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);


        // The right column shares the left column's baseline offsets: 110, 180, 230 and 280*scale.
        canvas.drawText("Bukti Setoran Transfer", (r.width()+(scale*50))+geser,                h-r.height()+(60*scale)+(50*scale), paint);
        canvas.drawText(nama_anggota, (r.width()+(scale*50))+geser,                h-r.height()+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText(id_anggota, (r.width()+(scale*50))+geser,                h-r.height()+(50*scale)+(50*scale)+(30*scale)+(50*scale)+(50*scale), paint);

        canvas.drawText("Rp. "+jmltrf, (r.width()+(scale*50))+geser,                h-r.height()+(50*scale)+(50*scale)+(30*scale)+(50*scale)+(50*scale)+(50*scale), paint);



        // The logo is drawn last so it covers the band and any text under its area.
        canvas.drawBitmap(watermark, matrix, paint);

        return result;
    }


/**
 * Member detail screen. Its main job is editing the capres form, saved to the local "pengajuan"
 * and "lokasi_pen" tables under the submission id kept in shared preferences.
 */
    //variable

    /**
     * One field is reused for every result and validation dialog, and each show replaces the
     * reference.
     */
    private void simpan_edit_capres(){
        // Read once when the confirmation dialog is built, and captured by the click listener. A
        // change to the preference after that does not reach this save.
        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(agt_detil.this);
        builder.setTitle("Halo "+nama_st);
        builder.setMessage("Yakin ingin merubah data capres Ibu "+nama_anggota+" ?");
        // All reading, validation and saving happens only after the user confirms with this
        // button.
        builder.setPositiveButton("Input Capres",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //capre start
                        String  txt_kehadiran = et_kehadiran.getText().toString() ;
                        String  txt_menunggak = et_menunggak.getText().toString() ;
                        String  txt_tanggungrenteng = et_tanggungrenteng.getText().toString();
                        String  txt_dinding = et_dinding.getText().toString();
                        String  txt_atap = et_atap.getText().toString();
                        String  txt_lantai = et_lantai.getText().toString() ;
                        String  txt_kondisiasetnonpro = et_kondisiasetnonpro.getText().toString();
                        // Thousands separators are removed before storing, e.g. "1,250,000" is
                        // stored as "1250000".
                        String  txt_totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                        String  txt_adalembaga = et_adalembaga.getText().toString();
                        String  txt_namalembaga = et_namalembaga.getText().toString();
                        String  txt_pinjamanlembagalain = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        String  txt_proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString();
                        String  txt_catatan = et_catatan.getText().toString();
                        String  txt_pendapatansuami = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        String  txt_pendapatanistri = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        String  txt_pendapatanlain = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        String  txt_biayarumahtangga = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        String  txt_biayapendidikan = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        String  txt_biayalain = et_biayalain.getText().toString().replaceAll(",", "");
                        String  txt_angsurankomida = et_angsurankomida.getText().toString().replaceAll(",", "");
                        String  txt_angsuranlain = et_angsuranlain.getText().toString().replaceAll(",", "");
                        // Totals, net income and ability to pay are taken from their own fields,
                        // not recomputed here. They are stored exactly as displayed, minus commas.
                        String  txt_totalpendapatanrumahtangga = et_totalpendapatanrumahtangga.getText().toString().replaceAll(",", "");
                        String  txt_totalbiayarumahtangga = et_totalbiayarumahtangga.getText().toString().replaceAll(",", "");
                        String  txt_pendapatanbersih = et_pendapatanbersih.getText().toString().replaceAll(",", "");
                        String  txt_kemampuanbayar = et_kemampuanbayar.getText().toString().replaceAll(",", "");
                        // Phone and husband name are upper-cased before saving. The family card
                        // number is stored as typed.
                        String  txt_nohp = et_nohp.getText().toString().toUpperCase();
                        String txt_namasuami = et_namasuami.getText().toString().toUpperCase();
                        String txt_nokk = et_nokk.getText().toString() ;


                        // Labels are turned into scores by exact match on the full option text.
                        // Any other text, including a reworded label, scores 0. For example, "(2)
                        // 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)"
                        // gives 2.
                        Integer nilaidinding = 0;
                        if (txt_dinding.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                            nilaidinding = 4;
                        } else {
                            if (txt_dinding.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
                                nilaidinding = 2;
                            } else {
                                if (txt_dinding.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
                                    nilaidinding = 1;
                                }
                            }
                        }
                        // The "(0)" branch sets the same value as the default, so an unrecognised
                        // roof label also stores 0 and cannot be told apart from it.
                        Integer nilaiatap = 0;
                        if (txt_atap.equals("(2) Beton/Genteng bagus/spandek")) {
                            nilaiatap = 2;
                        } else {
                            if (txt_atap.equals("(1) Genteng biasa/seng/asbes")) {
                                nilaiatap = 1;
                            } else {
                                if (txt_atap.equals("(0) Anyaman dedaunan/rumbia")) {
                                    nilaiatap = 0;
                                }
                            }
                        }
                        // Same rule as the roof: unmatched floor text scores 0, like "(0)
                        // Tanah/kayu biasa".
                        Integer nilailantai = 0;
                        if (txt_lantai.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                            nilailantai = 2;
                        } else {
                            if (txt_lantai.equals("(1) Semen halus/semen kasar/bata/aci")) {
                                nilailantai = 1;
                            } else {
                                if (txt_lantai.equals("(0) Tanah/kayu biasa")) {
                                    nilailantai = 0;
                                }
                            }
                        }


                        //jika dd pendidikan
                        String  txt_namaanak = "";
                        String  txt_jkanak = "";
                        String  txt_usiaanak = "";
                        String  txt_tingkatpendidikananak ="";
                        String  txt_namasekolahanak = "";
                        String  txt_lokasisekolahanak ="";

                        //jika dd pertanian
                        String  txt_lokasilahan = "";
                        String  txt_luaslahan = "";
                        String  txt_penguasaanlahan = "";
                        String  txt_jenistanamanutama = "";
                        String  txt_jenisbenih = "" ;
                        String txt_resikolahan = "";

                        //add to db pengajuan
                        String  txt_namapinjaman_capres = et_namapinjaman_capres.getText().toString() ;

                        // Only the fields of the chosen loan type are read. The other group is set
                        // to "", so switching the type clears the old type's columns on update.
                        // Any other loan type writes "" to both groups.
                        if (txt_namapinjaman_capres.equals("Pinjaman Dt. Pendidikan"))  {
                            //jika dd pendidikan
                            txt_namaanak = et_namaanak.getText().toString() ;
                            txt_jkanak = et_jkanak.getText().toString() ;
                            txt_usiaanak = et_usiaanak.getText().toString() ;
                            txt_tingkatpendidikananak = et_tingkatpendidikananak.getText().toString() ;
                            txt_namasekolahanak = et_namasekolahanak.getText().toString() ;
                            txt_lokasisekolahanak = et_lokasisekolahanak.getText().toString() ;

                            //jika dd pertanian
                            txt_lokasilahan = "";
                            txt_luaslahan = "";
                            txt_penguasaanlahan = "";
                            txt_jenistanamanutama = "";
                            txt_jenisbenih = "" ;
                            txt_resikolahan = "";
                        } else if (txt_namapinjaman_capres.equals("Pinjaman Pertanian"))  {
                            //jika dd pendidikan
                            txt_namaanak = "";
                            txt_jkanak = "";
                            txt_usiaanak = "";
                            txt_tingkatpendidikananak = "";
                            txt_namasekolahanak = "";
                            txt_lokasisekolahanak = "";

                            //jika dd pertanian
                            txt_lokasilahan = et_lokasilahan.getText().toString() ;
                            txt_luaslahan = et_luaslahan.getText().toString() ;
                            txt_penguasaanlahan = et_penguasaanlahan.getText().toString() ;
                            txt_jenistanamanutama = et_jenistanamanutama.getText().toString() ;
                            txt_jenisbenih = et_jenisbenih.getText().toString() ;
                            txt_resikolahan = et_resikolahan.getText().toString() ;
                        }

                        // All of these must be non-empty. Net income is also rejected when it is
                        // exactly "0" after commas are stripped, which forces the ability-to-pay
                        // analysis to be filled in.
                        if (txt_namapinjaman_capres.equals("") ||
                                txt_kehadiran.equals("") ||
                                txt_menunggak.equals("") ||
                                txt_tanggungrenteng.equals("") ||
                                txt_dinding.equals("") ||
                                txt_atap.equals("") ||
                                txt_lantai.equals("") ||
                                txt_kondisiasetnonpro.equals("") ||
                                txt_adalembaga.equals("") ||
                                txt_catatan.equals("") ||
                                txt_pendapatanbersih.equals("") ||
                                txt_pendapatanbersih.equals("0") ) {
                            // The nested else chain reports only the first missing item. The user
                            // sees one gap per attempt, in the order of the checks.
                            StringBuffer buffer = new StringBuffer();
                            //buat validasi
                            if (txt_namapinjaman_capres.equals("")){buffer.append("Tujuan Pinjaman" + "\n");}
                            else {if (txt_kehadiran.equals("")){buffer.append("Kehadiran" + "\n");}
                            else {if (txt_menunggak.equals("")){buffer.append("Pernah Menunggak" + "\n");}
                            else {if (txt_tanggungrenteng.equals("")){buffer.append("Pernah Tanggung Renteng" + "\n");}
                            else {if (txt_dinding.equals("")){buffer.append("Dinding" + "\n");}
                            else {if (txt_atap.equals("")){buffer.append("Atap" + "\n");}
                            else {if (txt_lantai.equals("")){buffer.append("Lantai" + "\n");}
                            else {if (txt_kondisiasetnonpro.equals("")){buffer.append("Kondisi Aset" + "\n");}
                            else {if (txt_adalembaga.equals("")){buffer.append("Pinjaman Lembaga Lain" + "\n");}
                            else {if (txt_catatan.equals("")){buffer.append("Catatan" + "\n");}
                                else {if (txt_pendapatanbersih.equals("0")||txt_pendapatanbersih.equals("")){buffer.append("Harap Lengkapi bagian analisa kemampuan bayar" + "\n");}
                            }}}}}}}}}}

                            String sub_validasi = String.valueOf(buffer);

                            dialog = new CustomDialog(agt_detil.this, "Mohon Maaf","Form Capres Tidak Lengkap \n Yang kurang : \n"+buffer);
                            dialog.show();
                        } else {
                            ContentValues cvr = new ContentValues();
                            cvr.put("kehadiran", txt_kehadiran);
                            cvr.put("menunggak", txt_menunggak);
                            cvr.put("tanggungrenteng", txt_tanggungrenteng);
                            // Wall, roof and floor are stored as the numeric scores worked out
                            // above, not as the option text.
                            cvr.put("dinding", nilaidinding);
                            cvr.put("atap", nilaiatap);
                            cvr.put("lantai", nilailantai);
                            cvr.put("kondisiasetnonpro", txt_kondisiasetnonpro);
                            cvr.put("totalasetnonpro", txt_totalasetnonpro);
                            cvr.put("adalembaga", txt_adalembaga);
                            cvr.put("namalembaga", txt_namalembaga);
                            cvr.put("pinjamanlembagalain", txt_pinjamanlembagalain);
                            cvr.put("proyeksilunaslembagalain", txt_proyeksilunaslembagalain);
                            cvr.put("catatan", txt_catatan);
                            cvr.put("pendapatansuami", txt_pendapatansuami);
                            cvr.put("pendapatanistri", txt_pendapatanistri);
                            cvr.put("pendapatanlain", txt_pendapatanlain);
                            cvr.put("biayarumahtangga", txt_biayarumahtangga);
                            cvr.put("biayapendidikan", txt_biayapendidikan);
                            cvr.put("biayalain", txt_biayalain);
                            cvr.put("angsurankomida", txt_angsurankomida);
                            cvr.put("angsuranlain", txt_angsuranlain);
                            cvr.put("totalpendapatanrumahtangga", txt_totalpendapatanrumahtangga);
                            cvr.put("totalbiayarumahtangga", txt_totalbiayarumahtangga);
                            cvr.put("pendapatanbersih", txt_pendapatanbersih);
                            cvr.put("kemampuanbayar", txt_kemampuanbayar);
                            cvr.put("namaanak", txt_namaanak);
                            cvr.put("jeniskelamin", txt_jkanak);
                            cvr.put("usia", txt_usiaanak);
                            cvr.put("pendidikan", txt_tingkatpendidikananak);
                            cvr.put("namasekolah", txt_namasekolahanak);
                            cvr.put("lokasisekolah", txt_lokasisekolahanak);
                            cvr.put("lokasilahan", txt_lokasilahan);
                            cvr.put("luaslahan", txt_luaslahan);
                            cvr.put("penguasaanlahan", txt_penguasaanlahan);
                            cvr.put("jenistanaman", txt_jenistanamanutama);
                            cvr.put("jenisbenih", txt_jenisbenih);
                            cvr.put("resikolahan", txt_resikolahan);
                            cvr.put("jenispinjamancapres", txt_namapinjaman_capres);
                            cvr.put("namasuami", txt_namasuami);
                            cvr.put("nohp", txt_nohp);
                            cvr.put("kk", txt_nokk);

                            // Stored as "latitude,longitude", e.g. "-6.2,106.8". A field that was
                            // never set becomes the text "null" through string concatenation.
                            String lokasi_capres = latitude_ + "," + longitude_;
                            ContentValues cvr_lokasi = new ContentValues();
                            cvr_lokasi.put("lokasi_capres", lokasi_capres);

                            //save
                            int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                            // Runs whatever the first update returned. Its own row count is never
                            // checked, so the result dialog reflects the pengajuan update alone.
                            database_mdismo.update("lokasi_pen", cvr_lokasi, "id = ?", new String[]{kode_pengajuan});
                            if (rowsAffected >0 ) {
                                //perubahan berhasil
                                dialog = new CustomDialog(agt_detil.this, "Berhasil","Data form capres sudah dirubah " );
                                dialog.show();
                            } else {
                                //action data tidak berubah
                                dialog = new CustomDialog(agt_detil.this, "Hmmm","Sepertinya tidak ada data yang berubah" );
                                dialog.show();

                            }
                            //capres end
                        }
                    }
                });
        // A null listener means Batal only dismisses the confirmation, and nothing is read or
        // saved.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }



    /**
     * Simple informational dialog with a fixed "module still in development" message, closed by
     * its button or by cancelling.
     */
    @SuppressLint("SetTextI18n")
    private void dialog_info (){
        Dialog dialog = new Dialog(agt_detil.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        TextView tv_title_info = dialog.findViewById(R.id.title_info);
        TextView tv_content_info = dialog.findViewById(R.id.content_info);
        tv_title_info.setText("info");
        tv_content_info.setText("Mohon maaf, modul ini masih dalam tahap pengembangan");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the window's other settings, so only the size is
        // overridden.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final AppCompatButton bt_info = dialog.findViewById(R.id.bt_close);

        bt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Applied after show(), so the WRAP_CONTENT size replaces the layout the window receives
        // when it is shown.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Same dialog as dialog_info, telling the user this member has no monitoring data yet.
     */
    @SuppressLint("SetTextI18n")
    private void dialog_info_mon (){
        Dialog dialog = new Dialog(agt_detil.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        TextView tv_title_info = dialog.findViewById(R.id.title_info);
        TextView tv_content_info = dialog.findViewById(R.id.content_info);
        tv_title_info.setText("info");
        tv_content_info.setText("Mohon maaf, belum ada data monitoring untuk anggota ini");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final AppCompatButton bt_info = dialog.findViewById(R.id.bt_close);

        bt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Size is set after show() here too, for the same reason as in dialog_info.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Opens the ppi screen for this member, passing name, client id and submission id. These extra
     * keys are the contract with that screen, so renaming one changes what it receives.
     */
    private void load_ppi_2 () {
        Intent btc;
        btc = new Intent(agt_detil.this, ppi.class);
        btc.putExtra("namaagt", clientname);
        btc.putExtra("clientid", clientid);
        btc.putExtra("id_pengajuan", id_pengajuan);
        startActivity(btc);
    }

/**
 * Activity whose form writes each edited field straight to this client's row in the "pengajuan"
 * table, matched on clientid. SQLite update never inserts, so nothing is saved unless a row for
 * clientid already exists.
 */





    /**
     * Amounts from the expense fields. They stay null until their field first holds a value that
     * parses, and the watchers below set them before each hitung_pemasukan call.
     */



    // Fills the loan application form: dropdown adapters and text watchers that save each
    // entry to the "pengajuan" table and update the income totals.
    private void load_capres(String nohp, String namasuami, String nokk){

                StringBuffer buffer = new StringBuffer();
                Cursor resp= database_mdismo.rawQuery("SELECT  productid , productname from productloan ", null);

                while (resp.moveToNext()) {

                    String productname = resp.getString(1);
                buffer.append(productname + "," );
                }

                resp.close();



        String tujuansw = String.valueOf(buffer);

        // String.split drops trailing empty strings, so the final comma adds no blank entry. If
        // productloan is empty, the buffer is "" and the split gives one empty entry.
        CharSequence tujuansy[] = tujuansw.split(",");
        ArrayAdapter adapter_capres = new ArrayAdapter(this,android.R.layout.simple_list_item_1,tujuansy);



        // These adapters are built once here but attached only when the matching product is picked
        // below.
        String items_milik[] = new String[] {"Milik", "Sewa","Maro","Gadai"};
        String items_resiko[] = new String[] {"Rendah", "Sedang","Tinggi"};
        String items_jk_anak[] = new String[] {"Laki-Laki", "Perempuan"};
        String items_pendidikan_anak[]  = new String[] {"TK", "SD","SMP","SMA","Perguruan Tinggi"};

        ArrayAdapter adapter_milik = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items_milik);
        ArrayAdapter adapter_resiko = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items_resiko);
        ArrayAdapter adapter_jk = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items_jk_anak);
        ArrayAdapter adapter_pendidikan = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items_pendidikan_anak);


        et_nohp.setText(nohp);
        et_namasuami.setText(namasuami);
        et_nokk.setText(nokk);

        ((AutoCompleteTextView)findViewById(R.id.namapinjaman_capres)).setAdapter(adapter_capres);


        ((AutoCompleteTextView)findViewById(R.id.namapinjaman_capres)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);

            // These literals must match productname values in productloan exactly. Any other
            // product hides both sub-forms.
            if(selectedValue.equals("Pinjaman Dt. Pendidikan")) {
                findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
                findViewById(R.id.form_tani).setVisibility(View.GONE);

                ((AutoCompleteTextView)findViewById(R.id.jkanak)).setAdapter(adapter_jk);
                ((AutoCompleteTextView)findViewById(R.id.tingkatpendidikananak)).setAdapter(adapter_pendidikan);

            } else if (selectedValue.equals("Pinjaman Pertanian")){
                findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
                findViewById(R.id.form_anak).setVisibility(View.GONE);

                ((AutoCompleteTextView)findViewById(R.id.penguasaanlahan)).setAdapter(adapter_milik);
                ((AutoCompleteTextView)findViewById(R.id.resikolahan)).setAdapter(adapter_resiko);

            }
            else {

                findViewById(R.id.form_anak).setVisibility(View.GONE);
                findViewById(R.id.form_tani).setVisibility(View.GONE);
            }


        });


        // Attendance is saved exactly as typed, with no number formatting.
        et_kehadiran.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // Detach while handling so that changes made here do not re-trigger this watcher
                    et_kehadiran.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_kehadiran.getText().toString() ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("kehadiran", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    // The watcher is attached again on both the normal path and the catch path.
                    // Otherwise one failed update would leave the field silently unsaved for the
                    // rest of the session.
                    et_kehadiran.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_kehadiran.addTextChangedListener(this);
                }
            }
        });

        // One adapter is shared by both yes/no dropdowns, "menunggak" and "tanggungrenteng".
        String[] items = new String[] {"Tidak Pernah", "Ya Pernah"};
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items);

        ((AutoCompleteTextView)findViewById(R.id.menunggak)).setAdapter(adapter);
        ((AutoCompleteTextView)findViewById(R.id.menunggak)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            // The chosen label text is stored as it is, not as a code.
            ContentValues cvr2 = new ContentValues();
            cvr2.put("menunggak", selectedValue);

            database_mdismo.update("pengajuan", cvr2,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });

        ((AutoCompleteTextView)findViewById(R.id.tanggungrenteng)).setAdapter(adapter);
        ((AutoCompleteTextView)findViewById(R.id.tanggungrenteng)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            ContentValues cvr3 = new ContentValues();
            cvr3.put("tanggungrenteng", selectedValue);

            database_mdismo.update("pengajuan", cvr3,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });



        // Each label starts with its score in parentheses, and the branches below store that
        // score. Picking "(2) 1/2 tembok ..." stores 2.
        String[] itemdinding = new String[] {"(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)",
                "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)",
                "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter adapterdinding = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itemdinding);
        ((AutoCompleteTextView)findViewById(R.id.dinding)).setAdapter(adapterdinding);
        ((AutoCompleteTextView)findViewById(R.id.dinding)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            // The default 0 is kept when a label matches no branch. The strings in the branches
            // must therefore stay identical to the entries in this array.
            Integer nilaidinding = 0;
            if(selectedValue.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                nilaidinding = 4;
            } else if (selectedValue.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")){
                nilaidinding = 2;
            } else if ( selectedValue.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)") ) {
                nilaidinding = 1;
            }

            ContentValues cvr4 = new ContentValues();
            cvr4.put("dinding", nilaidinding);

            database_mdismo.update("pengajuan", cvr4,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });

        // The score is the number in parentheses. For roof and floor the lowest choice also scores
        // 0, so a label that matches no branch is stored the same as "(0) ...".
        String[] itematap = new String[] {"(2) Beton/Genteng bagus/spandek",
                "(1) Genteng biasa/seng/asbes",
                "(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter adapteratap = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itematap);
        ((AutoCompleteTextView)findViewById(R.id.atap)).setAdapter(adapteratap);
        ((AutoCompleteTextView)findViewById(R.id.atap)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            Integer nilaiatap = 0;
            if(selectedValue.equals("(2) Beton/Genteng bagus/spandek")) {
                nilaiatap = 2;
            } else if (selectedValue.equals("(1) Genteng biasa/seng/asbes")){
                nilaiatap = 1;
            } else if ( selectedValue.equals("(0) Anyaman dedaunan/rumbia") ) {
                nilaiatap = 0;
            }

            ContentValues cvr5 = new ContentValues();
            cvr5.put("atap", nilaiatap);

            database_mdismo.update("pengajuan", cvr5,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });


        //lantai
        String[] itemlantai = new String[] {"(2) Marmer/keramik/kayu jati/ulin",
                "(1) Semen halus/semen kasar/bata/aci",
                "(0) Tanah/kayu biasa"};
        ArrayAdapter adapterlantai = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itemlantai);
        ((AutoCompleteTextView)findViewById(R.id.lantai)).setAdapter(adapterlantai);
        ((AutoCompleteTextView)findViewById(R.id.lantai)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            Integer nilailantai = 0;
            if(selectedValue.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                nilailantai = 2;
            } else if (selectedValue.equals("(1) Semen halus/semen kasar/bata/aci")){
                nilailantai = 1;
            } else if ( selectedValue.equals("(0) Tanah/kayu biasa") ) {
                nilailantai = 0;
            }

            ContentValues cvr6 = new ContentValues();
            cvr6.put("lantai", nilailantai);

            database_mdismo.update("pengajuan", cvr6,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });

        //kondisi nonpro
        String[] itemkanp = new String[] {"Naik",
                "Turun",
                "Sama"};
        ArrayAdapter adapterkanp = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itemkanp);
        ((AutoCompleteTextView)findViewById(R.id.kondisiasetnonpro)).setAdapter(adapterkanp);
        ((AutoCompleteTextView)findViewById(R.id.kondisiasetnonpro)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);

            ContentValues cvr7 = new ContentValues();
            cvr7.put("kondisiasetnonpro", selectedValue);

            database_mdismo.update("pengajuan", cvr7,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });
        //total aset non pro
        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // Every setText below fires afterTextChanged again. Detaching first stops the
                    // reformatting from calling itself without end.
                    et_totalasetnonpro.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_totalasetnonpro.getText().toString() ;
                    // The database gets the comma-free text as typed, before the leading dot or
                    // zero rewrite below. Typing "0" stores "0" even though the field is then
                    // cleared.
                    String valueNoComma = et_totalasetnonpro.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("totalasetnonpro", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        // A leading dot turns the field text into exactly "0.", so the integer
                        // part is never empty.
                        if (value.startsWith(".")){
                            et_totalasetnonpro.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_totalasetnonpro.setText("");
                        }

                        // Commas are stripped from the current field text, which the two rewrites
                        // above may have changed, before it is formatted again.
                        String str = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str));
                        // setText puts the cursor at position 0, so it is moved to the end and the
                        // next keystroke appends.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());
                    }

                    et_totalasetnonpro.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }
        });

        //ada lembaga
        String[] itemap = new String[] {"Tidak Ada Pinjaman",
                "Ada Pinjaman"};
        ArrayAdapter adapterap = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itemap);
        ((AutoCompleteTextView)findViewById(R.id.adalembaga)).setAdapter(adapterap);
        ((AutoCompleteTextView)findViewById(R.id.adalembaga)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);

            ContentValues cvr8 = new ContentValues();
            cvr8.put("adalembaga", selectedValue);

            database_mdismo.update("pengajuan", cvr8,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});

            // Clearing the fields fires their own watchers, which store empty strings for
            // namalembaga, pinjamanlembagalain, proyeksilunaslembagalain and angsuranlain. For
            // angsuranlain the empty value skips the parse, so biaya_angsuran_lain keeps its last
            // number and hitung_pemasukan is not called.
            if(selectedValue.equals("Tidak Ada Pinjaman")){
                et_namalembaga.setText("");
                et_pinjamanlembagalain.setText("");
                et_proyeksilunaslembagalain.setText("");
                et_angsuranlain.setText("");

                // The fields are disabled only after clearing, so the cleared values are the ones
                // left stored.
                et_namalembaga.setEnabled(false);
                et_pinjamanlembagalain.setEnabled(false);
                et_proyeksilunaslembagalain.setEnabled(false);
                et_angsuranlain.setEnabled(false);

            } else {
                et_namalembaga.setEnabled(true);
                et_pinjamanlembagalain.setEnabled(true);
                et_proyeksilunaslembagalain.setEnabled(true);
                et_angsuranlain.setEnabled(true);

            }
        });

        et_namalembaga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // Plain text field. It is stored as typed, with no formatting and no number
                    // handling.
                    et_namalembaga.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_namalembaga.getText().toString() ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("namalembaga", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    et_namalembaga.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_namalembaga.addTextChangedListener(this);
                }
            }
        });


        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    et_pinjamanlembagalain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_pinjamanlembagalain.getText().toString().replaceAll(",","") ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("pinjamanlembagalain", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_pinjamanlembagalain.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_pinjamanlembagalain.setText("");
                        }

                        String str = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str));
                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());
                    }

                    et_pinjamanlembagalain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }
        });

        et_proyeksilunaslembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // Stored as typed. This field gets no number formatting.
                    et_proyeksilunaslembagalain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_proyeksilunaslembagalain.getText().toString() ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("proyeksilunaslembagalain", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    et_proyeksilunaslembagalain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                }
            }
        });

        et_catatan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // Free-text note, stored on every keystroke.
                    et_catatan.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_catatan.getText().toString() ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("catatan", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    et_catatan.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_catatan.addTextChangedListener(this);
                }
            }
        });



        //========Save Income (Pendapatan) ========
        et_pendapatansuami.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // This watcher saves the raw amount, normalizes the text, reformats it with
                    // separators, and then passes the amount on.
                    et_pendapatansuami.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_pendapatansuami.getText().toString() ;
                    String valueNoComma = et_pendapatansuami.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("pendapatansuami", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_pendapatansuami.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_pendapatansuami.setText("");
                        }

                        String str = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());

                        set_pemasukan_suami(str);

                    }


                    et_pendapatansuami.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }
        });


        et_pendapatanistri.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // Same save-normalize-format sequence as the husband's income field, followed
                    // by an integer parse and a recalculation.
                    et_pendapatanistri.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_pendapatanistri.getText().toString() ;
                    String valueNoComma = et_pendapatanistri.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("pendapatanistri", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_pendapatanistri.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_pendapatanistri.setText("");
                        }

                        String str = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());

                        // The amount is parsed from the field after formatting, with its commas
                        // removed: "1,500,000" gives 1500000. Text such as "", "0." or anything
                        // above 2147483647 throws NumberFormatException. The catch then
                        // re-attaches the watcher, and neither set_pemasukan_istri nor
                        // hitung_pemasukan runs for that keystroke.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_pendapatanistri.getText()).replace(",", ""));
                        set_pemasukan_istri(pendapatan);

                        // The totals are recalculated only after the new amount has been handed
                        // over, so the recalculation sees the value just typed.
                        hitung_pemasukan();


                    }


                    et_pendapatanistri.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }
        });


        et_pendapatanlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // Same save-normalize-format-parse sequence as the wife's income field.
                    et_pendapatanlain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_pendapatanlain.getText().toString() ;
                    String valueNoComma = et_pendapatanlain.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("pendapatanlain", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_pendapatanlain.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_pendapatanlain.setText("");
                        }

                        String str = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());

                        Integer pendapatan = Integer.parseInt(String.valueOf(et_pendapatanlain.getText()).replace(",", ""));
                        set_pemasukan_lain(pendapatan);

                        hitung_pemasukan();

                    }


                    et_pendapatanlain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }
        });

        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // The expense fields repeat the income sequence but keep their parsed amount
                    // in a field, not in a setter call.
                    et_biayarumahtangga.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_biayarumahtangga.getText().toString() ;
                    String valueNoComma = et_biayarumahtangga.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("biayarumahtangga", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_biayarumahtangga.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_biayarumahtangga.setText("");
                        }

                        String str = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str));
                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());

                        // The amount goes into biaya_rt before the recalculation. If the field is
                        // emptied, the block is skipped, biaya_rt keeps its last number and
                        // nothing is recalculated.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_biayarumahtangga.getText()).replace(",", ""));
                        biaya_rt = pendapatan;

                        hitung_pemasukan();

                    }


                    et_biayarumahtangga.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }
        });


        et_biayapendidikan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    et_biayapendidikan.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_biayapendidikan.getText().toString() ;
                    String valueNoComma = et_biayapendidikan.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("biayapendidikan", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_biayapendidikan.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_biayapendidikan.setText("");
                        }

                        String str = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(str));
                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());

                        // Same order: biaya_pendidikan is set first, then the totals are
                        // recalculated. A value that fails to parse leaves the previous number in
                        // place.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_biayapendidikan.getText()).replace(",", ""));
                        biaya_pendidikan = pendapatan;

                        hitung_pemasukan();

                    }


                    et_biayapendidikan.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }
        });


        et_biayalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    et_biayalain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_biayalain.getText().toString() ;
                    String valueNoComma = et_biayalain.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("biayalain", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_biayalain.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_biayalain.setText("");
                        }

                        String str = et_biayalain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayalain.setText(Tools.getDecimalFormattedString(str));
                        et_biayalain.setSelection(et_biayalain.getText().toString().length());

                        // biaya_lain follows the same rule. It changes only when the formatted
                        // text parses as a whole number.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_biayalain.getText()).replace(",", ""));
                        biaya_lain = pendapatan;

                        hitung_pemasukan();

                    }


                    et_biayalain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }
        });


        et_angsurankomida.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // The installment to this lender is saved and parsed like the expense fields.
                    et_angsurankomida.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_angsurankomida.getText().toString() ;
                    String valueNoComma = et_angsurankomida.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("angsurankomida", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_angsurankomida.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_angsurankomida.setText("");
                        }

                        String str = et_angsurankomida.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(str));
                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());

                        // biaya_angsuran_ixvonex is updated only when the text parses, for example
                        // "250,000" becomes 250000, and then the totals are recalculated.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_angsurankomida.getText()).replace(",", ""));
                        biaya_angsuran_ixvonex = pendapatan;

                        hitung_pemasukan();

                    }


                    et_angsurankomida.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }
        });


        et_angsuranlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // This field is also cleared and disabled by the "Tidak Ada Pinjaman" choice.
                    // The empty text that choice writes is stored, but the parse below is skipped.
                    et_angsuranlain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_angsuranlain.getText().toString() ;
                    String valueNoComma = et_angsuranlain.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("angsuranlain", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_angsuranlain.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_angsuranlain.setText("");
                        }

                        String str = et_angsuranlain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(str));
                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());

                        // biaya_angsuran_lain changes only on a value that parses. Clearing the
                        // field leaves its last number in place.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_angsuranlain.getText()).replace(",", ""));
                        biaya_angsuran_lain = pendapatan;

                        hitung_pemasukan();

                    }


                    et_angsuranlain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    // The watcher is re-attached after any exception, including parse failures, so
                    // the field keeps saving on later edits.
                    et_angsuranlain.addTextChangedListener(this);
                }
            }
        });



    }



    private void showLargerImagePopup(View v, String gambar) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup, null);

        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        // Here gambar is decoded directly as Base64, with no decompression step.
        Bitmap decodedBitmap = Tools.decodeBase64StringToBitmap(gambar);
        largerImageView.setImageBitmap(decodedBitmap);

        // Mendapatkan ukuran layar
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Menghitung lebar popup: lebar layar dikurangi margin
        int screenWidth = displayMetrics.widthPixels;
        // The width is the screen width minus 10dp on each side. For example, 1080px at density
        // 3.0 gives 1080 - 30*2 = 1020.
        int popupWidth = screenWidth - ((int) (10 * displayMetrics.density)) * 2; // 10dp margin di setiap sisi

        // Membuat dan menampilkan PopupWindow dengan lebar yang disesuaikan
        final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches are enabled together with focus, so tapping outside the popup dismisses
        // it.
        popupWindow.setOutsideTouchable(true);

        // Menambahkan animasi pada PopupWindow
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Menampilkan PopupWindow di tengah layar
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        ImageButton ibtn_cls = popupView.findViewById(R.id.bt_close);
        ibtn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup may already have closed from an outside tap, so it is dismissed only
                // if still showing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }
    /**
     * Shows only the transfer button, form and photo, and hides the capres, pengajuan and
     * monitoring parts.
     */
    private void load_transfer(){
        ImageButton imageButton_tf = findViewById(R.id.tomformtrans);
        ImageButton imageButton_cpr = findViewById(R.id.tomformcap);
        ImageButton imageButton_pgj = findViewById(R.id.tomformpeng);
        ImageButton imageButton_mon = findViewById(R.id.tomformmon);

        imageButton_tf.setVisibility(View.VISIBLE);
        imageButton_cpr.setVisibility(View.GONE);
        imageButton_pgj.setVisibility(View.GONE);
        lyt_form_transfer.setVisibility(View.VISIBLE);
        lyt_form_capres.setVisibility(View.GONE);
        lyt_form_pengajuan.setVisibility(View.GONE);
        imageButton_mon.setVisibility(View.GONE);
        lyt_form_monitoring.setVisibility(View.GONE);

        View fotot = findViewById(R.id.fototransfer);
        fotot.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.jumlahtransfer)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher removes itself before calling setText, so its own edits do not
                    // fire afterTextChanged again. It is added back both after the normal path and
                    // in the catch block, so formatting keeps working even after an exception.
                    et_jumlahtransfer.removeTextChangedListener(this);
                    String value = et_jumlahtransfer.getText().toString();
                    if (value != null && !value.equals("")) {
                        // A leading "." becomes "0.". The check at 107 still tests the original
                        // value, so this "0." is kept.
                        if (value.startsWith(".")) {
                            et_jumlahtransfer.setText("0.");
                        }
                        // A leading zero not followed by "." clears the field. For example, typing
                        // "05" leaves it empty.
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_jumlahtransfer.setText("");
                        }
                        // Commas from the previous formatting are stripped before reformatting.
                        // For example, "1,2345" becomes "12345".
                        String str = et_jumlahtransfer.getText().toString().replaceAll(",", "");
                        if (!value.equals("")) et_jumlahtransfer.setText(Tools.getDecimalFormattedString(str));
                        // setText moves the cursor, so it is put back at the end of the text.
                        et_jumlahtransfer.setSelection(et_jumlahtransfer.getText().toString().length());
                    }
                    et_jumlahtransfer.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_jumlahtransfer.addTextChangedListener(this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
    }
    /**
     * Shows only the monitoring form. It wires the autosave listeners, then fills the fields and
     * images from the stored monitoring row.
     */
    private void load_monitoring(){
        String[] tujuan = { "Ya Sesuai","Tidak Sesuai"};
        ArrayAdapter<String> adapter_tujuan = new ArrayAdapter<>(agt_detil.this, android.R.layout.simple_list_item_1, tujuan);
        ((AutoCompleteTextView) findViewById(R.id.tujuan)).setAdapter(adapter_tujuan);
        ((AutoCompleteTextView) findViewById(R.id.tujuan)).setOnItemClickListener(
                (parent, view, position, id) -> {
                    String selectedValue = (String) parent.getItemAtPosition(position);
                    // The scroll is posted, so it runs after the current item-click handling has
                    // finished.
                    nestedSV.post(new Runnable() {
                        @Override
                        public void run() {
                            nestedSV.fullScroll(View.FOCUS_DOWN);
                        }
                    });

                    if(selectedValue.equals("Ya Sesuai")){
                        jawabtuj = "ya";
                    }
                    else if(selectedValue.equals("Tidak Sesuai")){
                        jawabtuj = "tidak";
                    }

                    ContentValues cvr = new ContentValues();
                    cvr.put("tujuan",jawabtuj);

                    // Each selection is written to the database at once, keyed by id_monitoring.
                    database_mdismo.update("monitoring", cvr, "id = ?", new String[]{String.valueOf(id_monitoring)});
                }
        );

        EditText et_ketmon = findViewById(R.id.ketmon);
        // This watcher is attached before the stored text is set at 202. Setting that text fires
        // it once and writes the same value back to the row.
        et_ketmon.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try{
                    ((EditText) findViewById(R.id.ketmon)).removeTextChangedListener(this);
                    String value = ((EditText) findViewById(R.id.ketmon)).getText().toString();


                    ContentValues cvr = new ContentValues();
                    cvr.put("ketmon",value);
                    // Every change saves the whole note to the monitoring row at once. There is no
                    // separate save step.
                    database_mdismo.update("monitoring", cvr, " id = ?   ", new String[]{String.valueOf(id_monitoring)});

                    ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(this);
                }catch (Exception e){
                    e.printStackTrace();
                    ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });




        // ifnull turns NULL columns into empty strings, so the equals checks below are safe to
        // call. If no row matches, both values stay "".
        String cektu = "select ifnull(tujuan,'') as tujuan, ifnull(ketmon,'') from monitoring where id = ?";
        Cursor cekdata = database_mdismo.rawQuery(cektu, new String[]{String.valueOf(id_monitoring)});
        String sestu = "";
        String ketmon = "";
        while (cekdata.moveToNext()) {
            sestu = cekdata.getString(0);
            ketmon = cekdata.getString(1);
        }
        // Only the stored values "ya" and "tidak" are mapped back to their labels. Any other value
        // leaves the field unchanged.
        if(sestu.equals("ya")){
            ((EditText) findViewById(R.id.tujuan)).setText("Ya Sesuai");
        }else if(sestu.equals("tidak")){
            ((EditText) findViewById(R.id.tujuan)).setText("Tidak Sesuai");
        }
        ((EditText) findViewById(R.id.ketmon)).setText(ketmon);
        ImageButton imageButton_tf = findViewById(R.id.tomformtrans);
        ImageButton imageButton_cpr = findViewById(R.id.tomformcap);
        ImageButton imageButton_pgj = findViewById(R.id.tomformpeng);
        ImageButton imageButton_mon = findViewById(R.id.tomformmon);

        imageButton_tf.setVisibility(View.GONE);
        imageButton_cpr.setVisibility(View.GONE);
        imageButton_pgj.setVisibility(View.GONE);
        imageButton_mon.setVisibility(View.VISIBLE);
        lyt_form_monitoring.setVisibility(View.VISIBLE);

        lyt_form_transfer.setVisibility(View.GONE);
        lyt_form_capres.setVisibility(View.GONE);
        lyt_form_pengajuan.setVisibility(View.GONE);


        String namaprodmon =  detil_intent.getString("productname");
        TextView namapinmon = findViewById(R.id.namapinmon);
        namapinmon.setText(namaprodmon);

        // This is an inner join, so a monitoring row without a foto_mon row yields no result. Both
        // values then stay "" and both flags are cleared.
        String cekf = "select ifnull(kode_file_foto,''), ifnull(kode_file_ttd_1,'') from monitoring a inner join foto_mon b on a.id = b.id where a.id = ?";

        Log.e("cekm",cekf);
        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(id_monitoring)});
        String kode_file_foto_mon = "";
        String ttd1mon = "";
        while (rescekf.moveToNext()) {
            kode_file_foto_mon = rescekf.getString(0);
            ttd1mon = rescekf.getString(1);

        }
        if(!kode_file_foto_mon.equals("")) {
            ImageView img_agt;
            // The stored photo is compressed Base64 text. It is decompressed before being decoded
            // into a bitmap.
            String originalDataDatang = Tools.decompressString(kode_file_foto_mon);
            Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
            img_agt = findViewById(R.id.img_fotoagtmon);
            img_agt.setImageBitmap(decodedBitmapdatang);
            TextView txt_nama = findViewById(R.id.txt_ambilfotomon);
            txt_nama.setText(nama_anggota);
            // The flag is "ada" when a photo exists and "" otherwise. It is always overwritten, so
            // a value from an earlier record never carries over.
            preferences.edit().putString("foto_anggota_mon", "ada").apply();
        }else{
            preferences.edit().putString("foto_anggota_mon", "").apply();
        }
        if(!ttd1mon.equals("")) {
            TextView txt_nama = findViewById(R.id.text_ttd1mon);
            txt_nama.setText(nama_anggota);
            ImageView img_agt;
            String originalDataDatang = Tools.decompressString(ttd1mon);
            Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
            img_agt = findViewById(R.id.foto_ttd1mon);

            img_agt.setImageBitmap(decodedBitmapdatang);
            // The same "ada"/"" rule applies to the signature flag.
            preferences.edit().putString("foto_ttd_mon", "ada").apply();
        }else{

            preferences.edit().putString("foto_ttd_mon", "").apply();
        }


    }

/**
 * Activity for a member's loan details. load_pengajuan drives the application form and keeps every
 * selection in the shared preferences.
 */




    /**
     * Shows the application section, restores a saved application for this member when it is
     * complete, and wires the dependent pickers. The product choice drives the type, purpose, term
     * and loan number, and the term choice drives the grace period. Each pick is written to the
     * shared preferences as it is made.
     */
    private void load_pengajuan() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        lyt_form_pengajuan.setVisibility(View.VISIBLE);
        lyt_form_transfer.setVisibility(View.GONE);
        lyt_form_capres.setVisibility(View.GONE);
        findViewById(R.id.tomformmon).setVisibility(View.GONE);
        lyt_form_monitoring.setVisibility(View.GONE);
        findViewById(R.id.tomformtrans).setVisibility(View.GONE);
        findViewById(R.id.tomformcap).setVisibility(View.GONE);
        // For client_par "yes", the capres and ppi views are hidden too; the form title is changed
        // further down.
        if(client_par.equals("yes")){
            findViewById(R.id.capres).setVisibility(View.GONE);
            findViewById(R.id.ppi).setVisibility(View.GONE);
        }
        // The saved application is selected by the kode_pengajuan preference together with
        // clientid. An unset key queries for id "".
        String kode_pens = preferences.getString("kode_pengajuan","");
        String cekpengpin = "select ifnull(namapinjaman, '') as namapinjaman, tujuanpinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar, jkwaktupensiun, setujustafflapang  ,ifnull(id, '') as id , ifnull(graceperiode, '') , ifnull(tgl_aju,''), ifnull(cashortransfer,''), ifnull(kodebank,''), ifnull(norek,''), ifnull(namarek,'') from pengajuan where id = ? and clientid = ?";
        Cursor respu = database_mdismo.rawQuery(cekpengpin, new String[]{kode_pens, String.valueOf(clientid)});
        String namapinjaman = "",tujuanpinjaman = "" ,jenispinjaman = "" ,pinjamanke = "" ,jumlahpinjaman = "" ,jkwaktubayar = "" ,jkwaktupensiun = "" ,setujustafflapang = "" , gp = "" , tglaju = "",norek = "",namarek = "",cashortransfer = "", kodebank = "";
        // Only the last matching row is kept. With no row, every field stays "" and the form is
        // treated as new below.
        while (respu.moveToNext()) {
            namapinjaman = respu.getString(0);
            tujuanpinjaman = respu.getString(1);
            jenispinjaman = respu.getString(2);
            pinjamanke = respu.getString(3);
            jumlahpinjaman = respu.getString(4);
            jkwaktubayar = respu.getString(5);
            jkwaktupensiun = respu.getString(6);
            setujustafflapang = respu.getString(7);
            String id = respu.getString(8);
            gp = respu.getString(9);
            tglaju = respu.getString(10);
            cashortransfer = respu.getString(11);
            kodebank = respu.getString(12);
            norek = respu.getString(13);
            namarek = respu.getString(14);
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String mgdep = "";
        String mgdep2 = "";
        try {
            // tgl_aju must be in yyyy-MM-dd form. When no row was found it is "", parse throws,
            // and both derived dates stay empty.
            Date date = dateFormat.parse(tglaju);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Menambahkan 7 hari ke tanggal
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            Date newDate = calendar.getTime();

            mgdep = dateFormat.format(newDate);
            // The same calendar is advanced again, so mgdep2 is 14 days after tgl_aju. Both dates
            // roll over month ends: the 28th of a 31-day month gives the 4th and the 11th of the
            // next month.
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            Date newDates = calendar.getTime();

            mgdep2 = dateFormat.format(newDates);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The aliases do not follow the column numbers: kode_file_ttd_4 is read as ttd2,
        // kode_file_ttd_2 as ttd3, kode_file_ttd_3 as ttd4, nama_ttd_2 as namattd3 and nama_ttd_3
        // as namattd4. The getString indexes below follow this select order, not the column names.
        String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_4, '') as ttd2  , ifnull(kode_file_ttd_2, '') as ttd3, ifnull(kode_file_ttd_3, '') as ttd4, ifnull(nama_ttd_2, '') as nama_ttd_3, ifnull(nama_ttd_3, '') as nama_ttd_4, ifnull(kode_file_foto_rin, '') as rin from foto_pen where id = ?";
        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pens});
        String kode_file_foto= "",ttd1= "",ttd2= "",ttd3= "",ttd4= "",namattd3= "",namattd4= "",rin= "";
        while (rescekf.moveToNext()) {
            kode_file_foto = rescekf.getString(0);
            ttd1 = rescekf.getString(1);
            ttd2 = rescekf.getString(2);
            ttd3 = rescekf.getString(3);
            ttd4 = rescekf.getString(4);
            namattd3 = rescekf.getString(5);
            namattd4 = rescekf.getString(6);
            rin = rescekf.getString(7);
        }
        AutoCompleteTextView et_namapinjaman = findViewById(R.id.namapinjaman);
        // Cleared first, so an incomplete record does not keep a name shown by an earlier load.
        et_namapinjaman.setText("");
        // Any empty required field marks the record incomplete: the photo and signature flags are
        // reset and no field is restored. The pension term and grace period are not part of this
        // check.
        if( namapinjaman.equals("") || tujuanpinjaman.equals(""  ) ||  jenispinjaman.equals(""  ) ||  pinjamanke.equals(""  ) ||  jumlahpinjaman.equals(""  ) ||  jkwaktubayar.equals(""  ) ||  setujustafflapang.equals("")){
            preferences.edit().putString("foto_anggota","").apply();
            preferences.edit().putString("foto_ttd1","").apply();
            preferences.edit().putString("foto_ttd2","").apply();
            preferences.edit().putString("foto_ttd3","").apply();
            preferences.edit().putString("foto_ttd4","").apply();
        }else {
            // Reached only for a complete record: fields are filled from the saved row and the
            // photo and signature section is shown.
            findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.editTextDate)).setText(tglaju);

            ((EditText) findViewById(R.id.editTextDate2)).setText(mgdep);
            ((EditText) findViewById(R.id.editTextDate3)).setText(mgdep2);

            et_namapinjaman.setText(namapinjaman);
            findViewById(R.id.jenispinjaman).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText(jenispinjaman);
            ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText(tujuanpinjaman);
            ((EditText) findViewById(R.id.pinjamanke)).setText(pinjamanke);
            ((EditText) findViewById(R.id.jumlahpinjaman)).setText(Tools.getDecimalFormattedString(jumlahpinjaman));
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText(jkwaktubayar);
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText(jkwaktupensiun);
            ((AutoCompleteTextView) findViewById(R.id.gp)).setText(gp);
            ((AutoCompleteTextView) findViewById(R.id.cashortransfer)).setText(cashortransfer);

            ((EditText) findViewById(R.id.persetujuanstafflapang)).setText(Tools.getDecimalFormattedString(setujustafflapang));

            // Any value other than CASH or TRANSFER BANK leaves the bank form's visibility
            // unchanged.
            if (cashortransfer.equals("CASH")){

                Lyt_formbank.setVisibility(View.GONE);
            }
            else if (cashortransfer.equals("TRANSFER BANK"))
            {
                Lyt_formbank.setVisibility(View.VISIBLE);

                String namabank = "";
                crij = "SELECT BankName FROM bank_list where BankCode = '"+kodebank+"' ";
                Cursor resw = database_mdismo.rawQuery(crij, null);
                while (resw.moveToNext()) {
                    namabank = resw.getString(0);
                }
                ((AutoCompleteTextView) findViewById(R.id.banklist)).setText(namabank);
                ((EditText) findViewById(R.id.norek)).setText(norek);
                ((EditText) findViewById(R.id.namarek)).setText(namarek);

            }
            // This runs for every saved payment choice, not only TRANSFER BANK. The bank fields
            // therefore hold the stored bank name and account data even while the bank form is
            // hidden for CASH. The name stays "" when no bank_list row has the stored code.
            String namabank = "";
            crij = "SELECT BankName FROM bank_list where BankCode = '"+kodebank+"' ";
            Cursor resw = database_mdismo.rawQuery(crij, null);
            while (resw.moveToNext()) {
                namabank = resw.getString(0);
            }
            ((AutoCompleteTextView) findViewById(R.id.banklist)).setText(namabank);
            ((EditText) findViewById(R.id.norek)).setText(norek);
            ((EditText) findViewById(R.id.namarek)).setText(namarek);


            // The stored value is a compressed Base64 string, so it is decompressed first and then
            // decoded to a bitmap. The preference flag is rewritten on every load: "ada" when the
            // column holds data, "" otherwise.
            if(!kode_file_foto.equals("") ){
                String originalDataDatang = Tools.decompressString( kode_file_foto );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.img_fotoagt);
                img_agt.setImageBitmap( decodedBitmapdatang );
                ((TextView) findViewById(R.id.txt_ambilfoto)).setText( nama_anggota );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_anggota";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_anggota";
                String value  = "";
                editor.putString(key, value).apply();
            }



            if(!rin.equals("") ){
                String originalDataDatang = Tools.decompressString( rin );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.img_fotoagtrin);
                img_agt.setImageBitmap( decodedBitmapdatang );
                ((TextView) findViewById(R.id.txt_ambilrin)).setText( "Rincian Pinjaman" );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_anggota_rin";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_anggota_rin";
                String value  = "";
                editor.putString(key, value).apply();
            }

            if(!ttd1.equals("") ){
                ((TextView) findViewById(R.id.text_ttd1)).setText(nama_anggota);
                String originalDataDatang = Tools.decompressString( ttd1 );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.foto_ttd1);
                img_agt.setImageBitmap( decodedBitmapdatang );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd1";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd1";
                String value  = "";
                editor.putString(key, value).apply();
            }

            // The second signature is labelled with nama_st; the third and fourth use the names
            // saved alongside them.
            if(!ttd2.equals("") ){
                ((TextView) findViewById(R.id.text_ttd2)).setText(nama_st);
                String originalDataDatang = Tools.decompressString( ttd2 );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.foto_ttd2);
                img_agt.setImageBitmap( decodedBitmapdatang );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd2";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd2";
                String value  = "";
                editor.putString(key, value).apply();
            }

            if(!ttd3.equals("") ){
                ((TextView) findViewById(R.id.text_ttd3)).setText(namattd3);
                String originalDataDatang = Tools.decompressString( ttd3 );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.foto_ttd3);
                img_agt.setImageBitmap( decodedBitmapdatang );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd3";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd3";
                String value  = "";
                editor.putString(key, value).apply();
            }

            if(!ttd4.equals("") ){
                ((TextView) findViewById(R.id.text_ttd4)).setText(namattd4);
                String originalDataDatang = Tools.decompressString( ttd4 );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.foto_ttd4);
                img_agt.setImageBitmap( decodedBitmapdatang );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd4";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd4";
                String value  = "";
                editor.putString(key, value).apply();
            }
        }
        StringBuffer buffer = new StringBuffer();
        // The same client_par flag also limits the loan types and requires an active loan of the
        // chosen product.
        if(client_par.equals("yes"))
        {
            judulform.setText("Form Pengajuan TOPUP KHUSUS");
            judulform.setTextColor(Color.RED);
        }

        // Only loans with status 8 count here; the loan number further down also counts status 10.
        Cursor resi = database_mdismo.rawQuery("select productid, status from mdloan_all where clientid = ? and status = 8 ", new String[]{String.valueOf(clientid)});

        String pinapa = "";
        String adaga = "";
        // Only the row read last decides adaga. A row for any other product sets it back to "gak",
        // while pinapa keeps the last 001.0001 or 001.0002 seen. Whether the product filter below
        // applies therefore depends on row order.
        while (resi.moveToNext()) {
            String productid = resi.getString(0);
            if(productid.equals("001.0001"))
            {
                adaga= "ada";
                pinapa = productid;
            }
            else if(productid.equals("001.0002"))
            {
                adaga= "ada";
                pinapa = productid;
            }
            else{
                adaga = "gak";
            }
        }

        String que="";
        // With an active (status 8) 001.0001 loan, 001.0002 is left out of the product list, and
        // the reverse. Otherwise every product is offered.
        if(adaga.equals("ada"))
        {
            if(pinapa.equals("001.0001")){
                que= "SELECT  productid , productname from productloan where productid != '001.0002'";
            }else if(pinapa.equals("001.0002"))
            {
                que= "SELECT  productid , productname from productloan where productid != '001.0001'";
            }
        }else
        {
            que= "SELECT  productid , productname from productloan";

        }
        Cursor resp = database_mdismo.rawQuery(que, null);

        while (resp.moveToNext()) {
            String productid = resp.getString(0);
            String productname = resp.getString(1);
            buffer.append(productname+",");

        }
        resp.close();
        String tujuansw = String.valueOf(buffer);
        // String.split drops trailing empty strings, so "A,B," yields two items, while an empty
        // buffer yields one empty item. A product name containing a comma would show as two items.
        CharSequence[] tujuansy = tujuansw.split(",");
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_list_item_1,tujuansy);
        et_namapinjaman.setAdapter(adapter);
        String[] itemtr = {""} ;
        String[] itembank = {"CASH","TRANSFER BANK"} ;

        ArrayAdapter<String> adapterbank = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,itembank);
        ((AutoCompleteTextView) findViewById(R.id.cashortransfer)).setAdapter(adapterbank);

        ((AutoCompleteTextView) findViewById(R.id.cashortransfer)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedProductName1 = (String) parent.getItemAtPosition(position);
            if (selectedProductName1.equals("TRANSFER BANK"))
            {
                findViewById(R.id.formbank).setVisibility(View.VISIBLE);
                StringBuffer bufferbank1 = new StringBuffer();
                List<String> listBankNames1 = new ArrayList<>();
                String quebank1 = "SELECT BankCode, BankName from bank_list where sts = 1";
                Cursor respbank1 = database_mdismo.rawQuery(quebank1, null);
                while (respbank1.moveToNext()) {
                    String bankcode1 = respbank1.getString(0);
                    String bankname1 = respbank1.getString(1);
                    // Bank names map to their codes; a repeated name keeps the last code read.
                    // Only banks with sts 1 are listed.
                    mapBank.put(bankname1,bankcode1);
                    listBankNames1.add(bankname1);
                }
                respbank1.close();
                String tujuanswbank1 = String.valueOf(bufferbank1);
                tujuanswbank1.split(",");
                ArrayAdapter<String> adapterbanklist1 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,listBankNames1);
                ((AutoCompleteTextView) findViewById(R.id.banklist)).setAdapter(adapterbanklist1);
            }else {
                findViewById(R.id.formbank).setVisibility(View.GONE);
            }

        });

        StringBuffer bufferbank = new StringBuffer();
        List<String> listBankNames = new ArrayList<>();
        String quebank = "SELECT BankCode, BankName from bank_list where sts = 1";
        Cursor respbank = database_mdismo.rawQuery(quebank, null);
        while (respbank.moveToNext()) {
            String bankcode = respbank.getString(0);
            String bankname = respbank.getString(1);
            // The bank picker is also filled at load, so it has entries even when the payment type
            // is not reselected.
            mapBank.put(bankname,bankcode);
            listBankNames.add(bankname);
    }
        respbank.close();
        String tujuanswbank = String.valueOf(bufferbank);
        tujuanswbank.split(",");
        ArrayAdapter<String> adapterbanklist = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,listBankNames);
        ((AutoCompleteTextView) findViewById(R.id.banklist)).setAdapter(adapterbanklist);

        et_namapinjaman.setOnItemClickListener((parent, view, position, id) -> {

            String selectedProductName = (String) parent.getItemAtPosition(position);

            // Dapatkan product_id berdasarkan product_name yang dipilih
            @SuppressLint("Recycle") Cursor cursor = database_mdismo.rawQuery("SELECT productid FROM productloan WHERE productname = ?", new String[]{selectedProductName});

            // Nothing happens when the picked name has no productloan row.
            if (cursor.moveToFirst()) {
               String  selectedProductId = cursor.getString(0);
                kode_pinjaman = selectedProductId;

                preferences.edit().putString("kode_pinjaman",selectedProductId).apply();

                String cqi;

                // Highest pinjke among status 8 loans of this product; pinjke stays 0 when there
                // is none. It gates client_par "yes", chooses the loan types and limits the
                // pension term.
                cqi = "SELECT ifnull(pinjke, '0') as pinjke FROM mdloan_all WHERE clientid = ? AND status IN ( 8 ) AND ProductID = ? ORDER BY pinjke DESC LIMIT 1";
                Cursor rescqi = database_mdismo.rawQuery(cqi, new String[]{String.valueOf(clientid), String.valueOf(kode_pinjaman)});
                Integer pinjke = 0;
                while (rescqi.moveToNext()) {
                    pinjke = rescqi.getInt(0);
                }
                String lanjut = "";
                if(client_par.equals("yes"))
                {
                    // For client_par "yes", a status 8 loan of this product is required. Without
                    // one, the dependent lists are blanked and a dialog is shown. The rest of this
                    // handler is then skipped, including the loan number, the term list and the
                    // pension term.
                    if (rescqi.getCount() > 0) {
                        lanjut = "ya";
                    }
                    else {
                        // A single empty item replaces the old choices, so nothing left from a
                        // previous product can be picked.
                        String[] itemsaw = {""} ;
                        ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,itemsaw);
                        ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                        ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setAdapter(adaptersa);
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adaptersa);
                        dialog = new CustomDialog(this, "Tidak Bisa","Anggota ini tidak bisa melakukan Pengajuan Pinjaman jenis ini");
                        dialog.show();
                    }

                }else {
                    lanjut = "ya";
                }
                if(lanjut.equals("ya")) {
                    String[] items1 = {""};

                    // For 001.0001 and 001.0002, a returning member (pinjke above 0) picks the
                    // type, and the term list uses every period of the product.
                    if (kode_pinjaman.equals("001.0001") || kode_pinjaman.equals("001.0002")) {
                        if (pinjke > 0) {
                            String[] itemz = {""};
                            if (client_par.equals("yes")) {
                                itemz = new String[]{"TOPUP KHUSUS"};
                            } else {
                                itemz = new String[]{"REGULER", "TOPUP REGULER"};
                            }
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemz);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("jenis_pinjaman",selectedProductNames).apply();

                                jenis_pinjaman = selectedProductNames;

                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                            });
                        } else {
                        String[] itemy = {""};

                            itemy = new String[]{"REGULER"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemy);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                            // Saved at once, since no type click happens on this path.
                            preferences.edit().putString("jenis_pinjaman","REGULER").apply();
                            jenis_pinjaman ="REGULER";
                            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");

                        }
                        crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "'   order by period";
                    } else {

                        // For other products with pinjke above 0, only 001.0006 lets the user pick
                        // the type. The rest are fixed to TOPUP KHUSUS whatever client_par holds.
                        if (pinjke > 0) {
                            if (kode_pinjaman.equals("001.0006")) {
                                crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' order by period";
                                String[] itemsa = {""};
                                if (client_par.equals("yes")) {
                                    itemsa = new String[]{"TOPUP KHUSUS"};
                                } else {
                                itemsa = new String[]{"REGULER", "TOPUP REGULER"};
                            }
                                ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemsa);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("jenis_pinjaman",selectedProductNames).apply();

                                jenis_pinjaman= selectedProductNames;

                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                                if (selectedProductNames.equals("TOPUP REGULER")) {
                                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                                } else {
                                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '0' order by period";
                                }
                                Log.e("logjw", crij);


                                bufferjw = new StringBuffer();
                                Cursor resw2 = database_mdismo.rawQuery(crij, null);
                                while (resw2.moveToNext()) {
                                    String jw1 = resw2.getString(0);
                                    bufferjw.append(jw1 + "~");
                                }
                                resw2.close();
                                String lopjw1 = String.valueOf(bufferjw);
                                CharSequence[] jwk1 = lopjw1.split("~");
                                ArrayAdapter<CharSequence> adapterlojw1 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, jwk1);
                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adapterlojw1);

                            });


                            Log.e("log", crij);
                            }else {
                                // 001.0008 shows only gp '0' periods here; other products show all
                                // periods.
                                if (kode_pinjaman.equals("001.0008")) {
                                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '0' order by period";
                                } else {

                                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' order by period";
                                }
                                ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("TOPUP KHUSUS");
                                // The type is written directly; the jenispinjaman adapter is not
                                // replaced on this path.
                                preferences.edit().putString("jenis_pinjaman","TOPUP KHUSUS").apply();
                                jenis_pinjaman = "TOPUP KHUSUS";
                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");

                            }
                        } else {

                        // A first loan of 001.0006 or 001.0008 shows only gp '1' periods, and the
                        // type is REGULER.
                        if (kode_pinjaman.equals("001.0006")) {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                        }  else if (kode_pinjaman.equals("001.0008")) {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                        } else {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "'   order by period";

                        }
                            String[] itemsa = {"REGULER"};

                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemsa);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                        preferences.edit().putString("jenis_pinjaman","REGULER").apply();
                            jenis_pinjaman ="REGULER";

                        }

                    }

                // Still inside the lanjut branch. crij was set by one of the branches above, and
                // the periods are joined with "~".
                bufferjw = new StringBuffer();
                Cursor resw1 = database_mdismo.rawQuery(crij, null);
                while (resw1.moveToNext()) {
                    String jw = resw1.getString(0);
                    bufferjw.append(jw + "~");
                }
                resw1.close();

                StringBuffer buffers = new StringBuffer();
                Cursor resps = database_mdismo.rawQuery("SELECT kode, nama from loanpurpose where productid = ? ORDER BY nama", new String[]{kode_pinjaman});

                while (resps.moveToNext()) {
                    String nama = resps.getString(1);
                    buffers.append(nama + "~");
                }
                resps.close();

                String lopur = String.valueOf(buffers);
                // Same join-and-split scheme as the product list, with "~" as the separator. An
                // empty purpose list gives one empty item.
                CharSequence[] loanpur = lopur.split("~");
                ArrayAdapter<CharSequence> adapterlop = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, loanpur);
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setAdapter(adapterlop);
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setOnItemClickListener((parentt, viewt, positiont, idt) -> {
                    String nama_tujuan = (String) parentt.getItemAtPosition(positiont);
                    tujuan_pinjaman = nama_tujuan;
                    @SuppressLint("Recycle") Cursor cursor_tujuan = database_mdismo.rawQuery("SELECT kode FROM loanpurpose WHERE nama = ? and productid = ?", new String[]{nama_tujuan, kode_pinjaman});

                    // With no matching row, the saved kode_tujuan_pinjaman keeps its previous
                    // value.
                    if (cursor_tujuan.moveToFirst()) {
                        String selectedProductIdt = cursor_tujuan.getString(0);
                        cursor_tujuan.close();
                        preferences.edit().putString("kode_tujuan_pinjaman", selectedProductIdt).apply();
                    }
                    ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");

                });

                Integer pinjkeh = 0, pinjketh = 0, pinjke_lighth = 0;
                Integer pinke = 0;
                // Unlike the status 8 checks, loans with status 10 also count when numbering the
                // new loan.
                String cri = "SELECT pinjke FROM mdloan_all WHERE clientid = ? AND status IN ( 8, 10 ) AND ProductID = ? ORDER BY pinjke DESC LIMIT 1";
                Cursor respinj = database_mdismo.rawQuery(cri, new String[]{String.valueOf(clientid), kode_pinjaman});
                while (respinj.moveToNext()) {
                    pinjkeh = respinj.getInt(0);
                }
                respinj.close();

                // The next loan number is one above the highest found: a highest pinjke of 3 gives
                // 4, and no loan gives 1. The field is locked so the computed number is the one
                // saved.
                if (pinjkeh > 0) {
                    pinke = pinjkeh + 1;
                } else {
                    pinke = 1;
                }
                et_pinjamanke.setText(String.valueOf(pinke));
                et_pinjamanke.setEnabled(false);
                preferences.edit().putString("pinjaman_ke",String.valueOf(pinke)).apply();

                String min="",max ="";
                String criminmax = "select minamount, maxamount from productloan where productid = ?  ";
                Cursor resminmax = database_mdismo.rawQuery(criminmax, new String[]{kode_pinjaman});
                while (resminmax.moveToNext()) {
                    min = resminmax.getString(0);
                    max = resminmax.getString(1);
                }
                resminmax.close();
                // min and max stay "" when the product has no row.
                String minmax = "Min : "+ Tools.getDecimalFormattedString(min)+" - Max : "+ Tools.getDecimalFormattedString(max);
                tv_minmax.setVisibility(View.VISIBLE);
                tv_minmax.setText(minmax);
                preferences.edit().putString("minmax",String.valueOf(pinke)).apply();

                String lopjw = String.valueOf(bufferjw);


                // Periods 12 and 24 give "12~24~", which splits into exactly two items.
                CharSequence[] jwk = lopjw.split("~");
                ArrayAdapter<CharSequence> adapterlojw = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, jwk);
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adapterlojw);
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setOnItemClickListener((parentjw, viewjw, positionjw, idjw) -> {
                    String jwkp = (String) parentjw.getItemAtPosition(positionjw);
                    preferences.edit().putString("jangka_waktu",jwkp).apply();
                    jangka_waktu = jwkp;
                    if(kode_pinjaman.equals("001.0003")) {
                        if (jenis_pinjaman.equals("REGULER")) {
                            String[] temre = {"0", "12", "25"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;

                            });
                        } else {
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                    }
                    else if(kode_pinjaman.equals("001.0005")) {
                        if (jenis_pinjaman.equals("REGULER")) {
                            // Only terms 16, 25 and 33 have a grace list, each 8 less than the
                            // term (16 gives 8, 33 gives 25). Any other term leaves the gp field
                            // and its list as they were.
                            if (jangka_waktu.equals("16")) {
                                String[] temre = {"8"};
                                ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                    String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                    preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                    grace_periode = selectedProductNames;
                                });
                            } else if (jangka_waktu.equals("25")) {
                                String[] temre = {"17"};
                                ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                    String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                    preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                    grace_periode = selectedProductNames;
                                });
                            } else if (jangka_waktu.equals("33")) {
                                String[] temre = {"25"};
                                ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                    String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                    preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                    grace_periode = selectedProductNames;
                                });
                            }
                        } else {
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                    }
                    else if(kode_pinjaman.equals("001.0006")) {
                        if (jenis_pinjaman.equals("REGULER")) {

                            String[] temre = {"1"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });

                        } else if (jenis_pinjaman.equals("TOPUP REGULER")) {

                            String[] temre = {"1"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        } else {
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                    }
                    else if(kode_pinjaman.equals("001.0007")) {
                        // The grace list here depends on tujuan_pinjaman, which only the purpose
                        // picker sets, so the purpose is expected to be chosen before the term.
                        if (tujuan_pinjaman.equals("ETALASE") || tujuan_pinjaman.equals("GEROBAK") || tujuan_pinjaman.equals("SAMBUNGAN LISTRIK/KWH")) {
                            String[] temre = {"1","2"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                        else {
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                    }
                    else if(kode_pinjaman.equals("001.0008")) {
                        // TOPUP KHUSUS gets 0; every other type gets 2.
                        String[] temre = {""};
                        if (jenis_pinjaman.equals("TOPUP KHUSUS")) {
                            temre = new String[]{"0"};
                        }
                        else {
                            temre = new String[]{"2"};
                        }
                        ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                        ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                        ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                            String selectedProductNames = (String) parents.getItemAtPosition(positions);
                            preferences.edit().putString("grace_periode",selectedProductNames).apply();
                            grace_periode = selectedProductNames;
                        });
                    }
                    else {

                            // Products without their own rule get only 0.
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });

                    }

                });
                // Pension term choices are offered only for these three product names and only
                // while pinjke is at most 1. Otherwise only "0" is offered and the field is
                // disabled.
                if(selectedProductName.equals("Pinjaman Umum") || selectedProductName.equals("Pinjaman Mikrobisnis") || selectedProductName.equals("Pinjaman Dt. Pendidikan")){
                    // pinjke here is the status 8 value read above, not the loan number shown to
                    // the user.
                    if(pinjke>1) {
                        String[] itempe = {"0"};
                        ArrayAdapter<String> adapterpe = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itempe);
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setAdapter(adapterpe);
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setEnabled(false);
                    }else {
                        String[] itempe = {"0", "3 Tahun", "5 Tahun", "7 Tahun"};
                        ArrayAdapter<String> adapterpe = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itempe);

                        // Set adapter ke AutoCompleteTextView
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setAdapter(adapterpe);
                    }
                }else{
                    String[] itempe = {"0"};
                    ArrayAdapter<String> adapterpe = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itempe);
                    ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText("");
                    ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setAdapter(adapterpe);
                    ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setEnabled(false);
                }
                }
            }
        });
        // Attached after the restored values were set above, so restoring a saved amount does not
        // pass through these rules in this call.
        et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches itself before rewriting the text, because each setText
                    // below would otherwise fire afterTextChanged again and recurse. It is
                    // re-attached at the end of the try and again in the catch, so a failed pass
                    // still leaves the field formatted as the user keeps typing.
                    et_jumlahpinjaman.removeTextChangedListener(this);
                    String value = et_jumlahpinjaman.getText().toString();
                    // Saves the text as typed in this pass, before the leading-zero fixes and
                    // regrouping below, so the stored value can still hold the grouping commas
                    // from the previous pass.
                    preferences.edit().putString("jumlah_pinjaman",value).apply();

                    if (value != null && !value.equals("")) {

                        // A leading "." becomes "0.". A leading "0" not followed by "." clears the
                        // field, so "05" becomes "" while "0.5" stays.
                        if (value.startsWith(".")) {
                            et_jumlahpinjaman.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_jumlahpinjaman.setText("");

                        }
                        // Commas are stripped so the number is regrouped from its digits each
                        // time, for example after a digit is typed into an already grouped value.
                        // The field is read again, so this sees the result of the two fixes above,
                        // not value.
                        String str = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(str));
                        // setText moves the caret to the start; putting it at the end lets further
                        // typing append to the number.
                        et_jumlahpinjaman.setSelection(et_jumlahpinjaman.getText().toString().length());

                    }
                    et_jumlahpinjaman.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_jumlahpinjaman.addTextChangedListener(this);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        et_persetujuanstafflapang.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // Same self-detaching pattern and leading-zero rules as the loan amount
                    // watcher. The typed text is saved under setuju_staff_lapang before it is
                    // reformatted.
                    et_persetujuanstafflapang.removeTextChangedListener(this);
                    String value = et_persetujuanstafflapang.getText().toString();
                    preferences.edit().putString("setuju_staff_lapang",value).apply();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_persetujuanstafflapang.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_persetujuanstafflapang.setText("");

                        }
                        String str = et_persetujuanstafflapang.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_persetujuanstafflapang.setText(Tools.getDecimalFormattedString(str));
                        et_persetujuanstafflapang.setSelection(et_persetujuanstafflapang.getText().toString().length());

                    }
                    et_persetujuanstafflapang.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_persetujuanstafflapang.addTextChangedListener(this);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setOnItemClickListener((parentp, viewp, positionp, idp) -> {
            String selectedProductName1 = (String) parentp.getItemAtPosition(positionp);
            preferences.edit().putString("jangka_waktu_pensiun",selectedProductName1).apply();

        });


    }



    // Switches the form to edit mode, fills the dropdowns and attaches the amount watchers.
    private void edit_capres(){
        // Edit mode shows the edit-save button and hides the create-save button, the transfer
        // section and its toggle. Only one save path is visible at a time.
        Button btnsaveEaF= findViewById(R.id.saveEditForm);
        btnsaveEaF.setVisibility(View.VISIBLE);
        Button btnSimpanKRasia = findViewById(R.id.saveFormCapres);
        btnSimpanKRasia.setVisibility(View.GONE);
        lyt_form_transfer.setVisibility(View.GONE);
        ImageButton tomformtrans = findViewById(R.id.tomformtrans);
        tomformtrans.setVisibility(View.GONE);


        // AUTOCOMPLETION NAMA PINJAMAN
        StringBuffer  buffer = new StringBuffer();

        // Every product name in productloan becomes a suggestion for the loan name field.
        Cursor responc_pinjaman = database_mdismo.rawQuery("SELECT  productid , productname from productloan ", null);

        while (responc_pinjaman.moveToNext()) {
            String productname = responc_pinjaman.getString(1);
            // Names are joined with a trailing comma and split below. split drops trailing empty
            // strings, so "A,B," gives ["A","B"]. A name that contains a comma turns into two
            // suggestions. An empty table gives the single entry "".
            buffer.append(productname + ",");
        }
        responc_pinjaman.close();
        String tujuansw= String.valueOf(buffer);

        String[] tujuansy = tujuansw.split(",");
        ArrayAdapter adapter_capres = new ArrayAdapter(this, android.R.layout.simple_list_item_1, tujuansy);
        String[] items_milik = {"Milik","Sewa", "Maro", "Gadai"};
        String[] items_resiko = {"Rendah","Sedang", "Tinggi"};
        String[] items_jk_anak = {"Laki-Laki", "Perempuan"};
        String[] items_pendidikan_anak = {"TK", "SD", "SMP", "SMA", "Perguruan Tinggi"};
        String[] items_provinsi = {"Aceh", "Banten","DI Jogjakarta","Jawa Barat","Jawa Tengah","Jawa Timur","Kalimantan Selatan","Kalimantan Tengah","Kalimantan Timur","Nusa Tenggara Barat", "Nusa Tenggara Timur","Sulawesi Barat","Sulawesi Selatan","Sumatera Utara"};

        ArrayAdapter adapter_milik = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_milik);
        ArrayAdapter adapter_resiko = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_resiko);
        ArrayAdapter adapter_jk = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_jk_anak);
        ArrayAdapter adapter_pendidikan = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_pendidikan_anak);
        ArrayAdapter adapter_provinsi = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_provinsi);
        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setAdapter(adapter_capres);
        ((AutoCompleteTextView) findViewById(R.id.jkanak)).setAdapter(adapter_jk);
        ((AutoCompleteTextView) findViewById(R.id.tingkatpendidikananak)).setAdapter(adapter_pendidikan);
        ((AutoCompleteTextView) findViewById(R.id.penguasaanlahan)).setAdapter(adapter_milik);
        ((AutoCompleteTextView) findViewById(R.id.resikolahan)).setAdapter(adapter_resiko);
        ((AutoCompleteTextView) findViewById(R.id.provinsi)).setAdapter(adapter_provinsi);
        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Exact, case-sensitive match on the product name. The education loan shows only
            // form_anak, the agriculture loan shows only form_tani, and any other product hides
            // both.
            if(selectedValue.equals("Pinjaman Dt. Pendidikan")){
                findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
                findViewById(R.id.form_tani).setVisibility(View.GONE);

            }else if(selectedValue.equals( "Pinjaman Pertanian")){
                findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
                findViewById(R.id.form_anak).setVisibility(View.GONE);
            }
            else{
                findViewById(R.id.form_anak).setVisibility(View.GONE);
                findViewById(R.id.form_tani).setVisibility(View.GONE);

            }
        });



        String[] items = {"Tidak Pernah","Ya Pernah"};
        // One adapter with the same two options serves both the arrears field and the
        // joint-liability field.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
        ((AutoCompleteTextView) findViewById(R.id.menunggak)).setAdapter(adapter); // MEMBER PERNAH MENUNG / TIDAK
        ((AutoCompleteTextView) findViewById(R.id.tanggungrenteng)).setAdapter(adapter); // TANGGUNG RENTENG

        String[] itemdinding = {"(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)","(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)","(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter adapterdinding = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itemdinding);
        ((AutoCompleteTextView) findViewById(R.id.dinding)).setAdapter(adapterdinding); // dinding




        String[] itematap = {"(2) Beton/Genteng bagus/spandek","(1) Genteng biasa/seng/asbes","(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter adapteratap = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itematap);
        ((AutoCompleteTextView) findViewById(R.id.atap)).setAdapter(adapteratap); // atap

        String[] itemlantai = {"(2) Marmer/keramik/kayu jati/ulin","(1) Semen halus/semen kasar/bata/aci","(0) Tanah/kayu biasa"};
        ArrayAdapter adapterlantai = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itemlantai);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(adapterlantai); // lantai

        // The asset-condition options are plain words. The asset amount itself is handled by the
        // watcher below.
        String[] itemkanp = {"Naik","Turun", "Sama"};
        ArrayAdapter adapterkanp = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itemkanp);
        ((AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro)).setAdapter(adapterkanp); // kondisi aset non produktif


        // Each amount watcher stores/uses the raw number and shows it with thousand separators.
        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // setText below would fire this same watcher again from inside
                    // afterTextChanged, so it is detached first. Both the normal path and the
                    // catch block re-attach it, so the field keeps being formatted after a
                    // failure.
                    et_totalasetnonpro.removeTextChangedListener(this);





                    String value = et_totalasetnonpro.getText().toString();

                    // value keeps its commas for the checks below, while value2 is the comma-free
                    // form written to the database.
                    final String value2 = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                    ContentValues cvr = new ContentValues();
                    cvr.put("totalasetnonpro" , value2 );
                    // Runs on every edit, before the leading-character fixes and reformatting
                    // below. It stores the comma-free text, e.g. "1,250,000" is saved as
                    // "1250000". Rows are matched only by clientid; if none match, nothing is
                    // written.
                    database_mdismo.update("pengajuan", cvr, " clientid = ?   ", new String[]{String.valueOf(clientid)});



                    if (value != null && !value.equals("")) {



                        // Input that begins with "." is replaced by "0.", so ".5" becomes "0.".
                        if (value.startsWith(".")) {

                            et_totalasetnonpro.setText("0.");

                        }

                        // A leading zero not followed by "." empties the field, so "05" becomes
                        // "". This check uses value, read before the "0." rewrite above, so a
                        // field just turned into "0." is not cleared.
                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_totalasetnonpro.setText("");



                        }

                        // Read again after the two rewrites above, so str reflects "0." or "" when
                        // those ran, not the typed text.
                        final String str = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str));

                        // Replacing the text moves the cursor, so it is put back at the end and
                        // typing continues after the last digit.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());




                    }

                    et_totalasetnonpro.addTextChangedListener(this);









                } catch (Exception ex) {

                    // Any failure while formatting or saving is only logged. The typed text stays
                    // as it was at that point.
                    ex.printStackTrace();

                    et_totalasetnonpro.addTextChangedListener(this);



                }







            }

        });
        String[] itemap = {"Tidak Ada Pinjaman","Ada Pinjaman"};
        ArrayAdapter adapterap = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itemap);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setAdapter(adapterap); // ada pinjaman lembaga lain
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Choosing "Tidak Ada Pinjaman" empties and locks the four other-lender fields.
            // Emptying them runs their watchers with empty text, which skip the parse, so
            // biaya_angsuran_lain keeps whatever number it last held.
            if(selectedValue.equals("Tidak Ada Pinjaman")){// kondisi format dibuka atau di tutup.
                et_namalembaga.setText("");
                et_pinjamanlembagalain.setText("");
                et_proyeksilunaslembagalain.setText("");
                et_angsuranlain.setText("");
                et_namalembaga.setEnabled(false);
                et_pinjamanlembagalain.setEnabled(false);
                et_proyeksilunaslembagalain.setEnabled(false);
                et_angsuranlain.setEnabled(false);

            }else{
                // Any other choice only unlocks the fields. Their previous contents are left as
                // they are.
                et_namalembaga.setEnabled(true);
                et_pinjamanlembagalain.setEnabled(true);
                et_proyeksilunaslembagalain.setEnabled(true);
                et_angsuranlain.setEnabled(true);
            }

        });



        // Formatting only. This watcher stores nothing and does not recompute any totals.
        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached while its own setText runs, for the same reason as the asset
                    // watcher. It is re-attached on both paths.
                    et_pinjamanlembagalain.removeTextChangedListener(this);





                    String value = et_pinjamanlembagalain.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_pinjamanlembagalain.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_pinjamanlembagalain.setText("");



                        }

                        final String str = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str));

                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());




                    }

                    et_pinjamanlembagalain.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_pinjamanlembagalain.addTextChangedListener(this);



                }







            }

        });
//HITUNG TOTAL   PENDAPATAN =================================
        et_pendapatansuami .addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached so the reformatting setText does not call this watcher again. It is
                    // re-attached on both paths.
                    et_pendapatansuami.removeTextChangedListener(this);





                    String value = et_pendapatansuami.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_pendapatansuami.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_pendapatansuami.setText("");



                        }

                        final String str = et_pendapatansuami.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(str));

                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());

                        // The husband's income is passed as the comma-free string, unlike the
                        // wife's and other income, which are parsed to Integer first.
                        set_pemasukan_suami(str);
                        // Called only after the new value is stored, so the recomputation sees the
                        // current entry. An empty field skips both calls.
                        hitung_pemasukan();



                    }

                    et_pendapatansuami.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_pendapatansuami.addTextChangedListener(this);



                }







            }

        });

        et_pendapatanistri .addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_pendapatanistri.removeTextChangedListener(this);





                    String value = et_pendapatanistri.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_pendapatanistri.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_pendapatanistri.setText("");



                        }

                        final String str = et_pendapatanistri.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(str));

                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());
                        // Parses the text as it is after reformatting, with commas removed, e.g.
                        // "1,500,000" gives 1500000. Text that is empty, has a decimal point, or
                        // is above 2,147,483,647 throws NumberFormatException. In that case the
                        // catch skips the store and the recomputation, and the previous value
                        // stays.
                        Integer valuet= Integer.parseInt(String.valueOf(et_pendapatanistri.getText()).replace(",","")) ;
                        set_pemasukan_istri(valuet);

                        hitung_pemasukan();





                    }

                    et_pendapatanistri.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_pendapatanistri.addTextChangedListener(this);



                }







            }

        });
        et_pendapatanlain .addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_pendapatanlain.removeTextChangedListener(this);





                    String value = et_pendapatanlain.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_pendapatanlain.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_pendapatanlain.setText("");



                        }

                        final String str = et_pendapatanlain.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(str));

                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());
                        // Same parse as for the wife's income. A failed parse leaves the previous
                        // other-income value and skips the recomputation.
                        Integer valuet= Integer.parseInt(String.valueOf(et_pendapatanlain.getText()).replace(",","")) ;
                        set_pemasukan_lain(valuet);


                        hitung_pemasukan();



                    }

                    et_pendapatanlain.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_pendapatanlain.addTextChangedListener(this);



                }







            }

        });
        // HITUNG TOTAL BIAYA =========
        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both the normal and the
                    // failure path.
                    et_biayarumahtangga.removeTextChangedListener(this);





                    String value = et_biayarumahtangga.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_biayarumahtangga.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_biayarumahtangga.setText("");



                        }

                        final String str = et_biayarumahtangga.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str));

                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());
                        // Parsed from the reformatted text with commas removed. A decimal or empty
                        // entry throws, and biaya_rt keeps its previous value.
                        Integer valuet= Integer.parseInt(String.valueOf(et_biayarumahtangga.getText()).replace(",","")) ;
                        // biaya_rt is null until this field first parses successfully. After that
                        // it holds the last value that parsed, not necessarily what is shown.
                        biaya_rt = valuet;


                        hitung_pemasukan();






                    }

                    et_biayarumahtangga.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_biayarumahtangga.addTextChangedListener(this);



                }







            }

        });
        // total biya pendidikan
        et_biayapendidikan.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_biayapendidikan.removeTextChangedListener(this);





                    String value = et_biayapendidikan.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_biayapendidikan.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_biayapendidikan.setText("");



                        }

                        final String str = et_biayapendidikan.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(str));

                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());
                        Integer valuet= Integer.parseInt(String.valueOf(et_biayapendidikan.getText()).replace(",","")) ;
                        // Same rule as the household cost: only a successfully parsed whole number
                        // replaces biaya_pendidikan.
                        biaya_pendidikan = valuet;


                        hitung_pemasukan();






                    }

                    et_biayapendidikan.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_biayapendidikan.addTextChangedListener(this);



                }







            }

        });
        // biya lan
        et_biayalain.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_biayalain.removeTextChangedListener(this);





                    String value = et_biayalain.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_biayalain.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_biayalain.setText("");



                        }

                        final String str = et_biayalain.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_biayalain.setText(Tools.getDecimalFormattedString(str));

                        et_biayalain.setSelection(et_biayalain.getText().toString().length());
                        Integer valuet= Integer.parseInt(String.valueOf(et_biayalain.getText()).replace(",","")) ;
                        // Same rule: only a successfully parsed whole number replaces biaya_lain.
                        // The totals are then recomputed.
                        biaya_lain = valuet;


                        hitung_pemasukan();






                    }

                    et_biayalain.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_biayalain.addTextChangedListener(this);



                }







            }

        });
        et_angsurankomida.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_angsurankomida.removeTextChangedListener(this);





                    String value = et_angsurankomida.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_angsurankomida.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_angsurankomida.setText("");



                        }

                        final String str = et_angsurankomida.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_angsurankomida.setText(Tools.getDecimalFormattedString(str));

                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());
                        Integer valuet= Integer.parseInt(String.valueOf(et_angsurankomida.getText()).replace(",","")) ;
                        // Same rule: only a successfully parsed whole number replaces
                        // biaya_angsuran_ixvonex. The totals are then recomputed.
                        biaya_angsuran_ixvonex = valuet;


                        hitung_pemasukan();






                    }

                    et_angsurankomida.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_angsurankomida.addTextChangedListener(this);



                }







            }

        });
        // UNTUK LEMBAGA LAIN
        et_angsuranlain.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_angsuranlain.removeTextChangedListener(this);





                    String value = et_angsuranlain.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_angsuranlain.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_angsuranlain.setText("");



                        }

                        final String str = et_angsuranlain.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_angsuranlain.setText(Tools.getDecimalFormattedString(str));

                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());
                        Integer valuet= Integer.parseInt(String.valueOf(et_angsuranlain.getText()).replace(",","")) ;
                        // Same rule: only a successfully parsed whole number replaces
                        // biaya_angsuran_lain. When the field is emptied, this value is not reset.
                        biaya_angsuran_lain = valuet;


                        // Every income and cost watcher ends with this same recomputation, so each
                        // field's change is included as soon as it parses.
                        hitung_pemasukan();






                    }

                    et_angsuranlain.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_angsuranlain.addTextChangedListener(this);



                }







            }

        });

    }


    /**
     * These hold the form's input views; lock_capres disables each one directly instead of looking
     * it up.
     */

    /**
     * Null gives "", and so does input with no digits or I/O letters. No number is parsed here, so
     * a very long digit run cannot overflow. Example: "1.5oo ribu" becomes "15001", because the i
     * in "ribu" also turns into 1.
     */
    public String bersihkanDanKonversi(String input) {
        if (input == null) {
            return "";
        }
        // Ganti huruf I/i menjadi "1" dan O/o menjadi "0", lalu hapus semua karakter KECUALI angka 0-9
        String bersih = input.replaceAll("[iI]", "1").replaceAll("[oO]", "0");
        bersih = bersih.replaceAll("[^0-9]", "");
        return bersih;
    }


    /**
     * Views are looked up by id on every call. Each cast must match the view type in the layout,
     * or a ClassCastException is thrown; an id missing from the layout makes findViewById return
     * null and the call throw. Apart from disabling fields, this also hides the batal_ppi button.
     */
    private void lock_ppi() {
        ((AutoCompleteTextView)findViewById(R.id.kawin)).setEnabled(false);((EditText)findViewById(R.id.jmltotkeluarga)).setEnabled(false);((EditText)findViewById(R.id.tglortu)).setEnabled(false);((EditText)findViewById(R.id.jmlperempuan)).setEnabled(false);((EditText)findViewById(R.id.jmlperempuansekolah)).setEnabled(false);((EditText)findViewById(R.id.jmllaki)).setEnabled(false);((EditText)findViewById(R.id.jmllakisekolah)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.provinsi)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.jmlkeluarga)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.jmlkeluarga5)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.jmlkeluarga10)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.aksesinternet)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.kulkas)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.motor)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.lantairumah)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.toilet)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.masak)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.minum)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.sakit)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.mampukers)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.kuliah)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.melihat)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.mendengar)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.berjalan)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.konsentrasi)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.vaksin)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.vaksinga)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.pohon)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.gabung)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.ningkat1)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.ningkat2)).setEnabled(false);((EditText)findViewById(R.id.namasuami)).setEnabled(false);
        ((Button) findViewById(R.id.batal_ppi)).setVisibility(View.GONE);
    }

    /**
     * Every et_ field is dereferenced here, so all must be assigned before this runs. Unlike
     * lock_ppi, no button is hidden.
     */
    private void lock_capres() {
        et_namapinjaman_capres.setEnabled(false);et_namaanak.setEnabled(false);et_jkanak.setEnabled(false);et_usiaanak.setEnabled(false);et_tingkatpendidikananak.setEnabled(false);et_namasekolahanak.setEnabled(false);et_lokasisekolahanak.setEnabled(false);et_lokasilahan.setEnabled(false);et_luaslahan.setEnabled(false);et_penguasaanlahan.setEnabled(false);et_jenistanamanutama.setEnabled(false);et_jenisbenih.setEnabled(false);et_resikolahan.setEnabled(false);et_kehadiran.setEnabled(false);((AutoCompleteTextView)findViewById(R.id.menunggak)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.tanggungrenteng)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.dinding)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.atap)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.lantai)).setEnabled(false);((AutoCompleteTextView)findViewById(R.id.kondisiasetnonpro)).setEnabled(false);et_totalasetnonpro.setEnabled(false);((AutoCompleteTextView)findViewById(R.id.adalembaga)).setEnabled(false);et_namalembaga.setEnabled(false);et_pinjamanlembagalain.setEnabled(false);et_proyeksilunaslembagalain.setEnabled(false);et_catatan.setEnabled(false);et_pendapatansuami.setEnabled(false);et_pendapatanistri.setEnabled(false);et_pendapatanlain.setEnabled(false);et_biayarumahtangga.setEnabled(false);et_biayapendidikan.setEnabled(false);et_biayalain.setEnabled(false);et_angsurankomida.setEnabled(false);et_angsuranlain.setEnabled(false);
    }



/**
 * Member detail screen whose pengajuan, capres, transfer and monitoring sections are switched by
 * visibility.
 */







    /**
     * If no open submission exists, this asks for confirmation and creates one. Otherwise it shows
     * the capres form filled from the stored row.
     */
    private void isi_capres(String nik) {

        String kode_pengajuans = preferences.getString("kode_pengajuan", "");
        // The row counts as existing only for status wait, capres or oke, matched on id_anggota
        // and the code kept in preferences.
        Cursor cek2 = database_mdismo.rawQuery("select clientid from pengajuan where clientid = ? and id = ? and status in ('wait','capres', 'oke')   limit 1",
                new String[]{String.valueOf(id_anggota), kode_pengajuans});
        if (cek2.getCount()>0) {
            adadata = "ada";
        } else { adadata = "tidak"; }
        if(adadata.equals("tidak")) {

            //insert data
            Button savecapres = findViewById(R.id.saveFormCapres);
            // The save button is shown before the dialog. Choosing Batal closes the dialog without
            // inserting, and the button stays visible.
            savecapres.setVisibility(View.VISIBLE);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(agt_detil.this);
            builder.setTitle("Halo "+nama_st);
            builder.setMessage("Yakin ingin menginput capres Ibu "+nama_anggota+" ?");

            builder.setPositiveButton("Input Capres", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {

                    // Opening the capres form hides the transfer and monitoring sections and their
                    // buttons.
                    lyt_form_capres.setVisibility(View.VISIBLE);
                    lyt_form_transfer.setVisibility(View.GONE);
                    ImageButton tomformmon= findViewById(R.id.tomformmon);
                    tomformmon.setVisibility(View.GONE);
                    lyt_form_monitoring.setVisibility(View.GONE);

                    ImageButton tomformcap= findViewById(R.id.tomformcap);
                    tomformcap.setVisibility(View.VISIBLE);
                    ImageButton tomformtrans= findViewById(R.id.tomformtrans);
                    tomformtrans.setVisibility(View.GONE);

                    String del = "delete from pengajuan where clientid = ? and tgl < ?";

                    // The same PEN_ code is the id of the pengajuan, foto_pen and lokasi_pen rows,
                    // which links the three tables.
                    String unique = RandomStringGenerator.generateRandomString(30);
                    String kode_pen = "PEN_" + unique;

                    // Status is fixed to 'capres' in the SQL, leaving twenty placeholders to bind.
                    String isi = "insert into pengajuan (id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp, "
                            + " saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, status, inputer_capres, nama_inputer,kk "
                            + " )  values ("
                            + "?, ?, ?, ?, ?, ?, "
                            + "?, ?, ?, ?, ?, ?, "
                            + "?, ?, ?, ?, ?, "
                            + "'capres', ?, ?, ? ) ";

                    //foto
                    String datafoto = "insert into foto_pen (id) values ('" + kode_pen + "')";
                    //lokasi
                    String datalokasi = "insert into lokasi_pen (id) values ('" + kode_pen + "')";

                    // Deletes this client's rows dated before nowDate before inserting. Rows dated
                    // nowDate are kept, so two inputs on the same day leave two rows.
                    database_mdismo.execSQL(del, new Object[]{clientid, nowDate});
                    // The bind values follow the column order above. nik goes into clientid,
                    // nik_st into inputer_capres and nama_st into nama_inputer.
                    database_mdismo.execSQL(isi, new Object[]{
                            kode_pen, nowDate, kode_cabang, center_anggota, group_anggota, nik,
                            nama_anggota, stskawin, namapasangan, address, jml_family, phone,
                            saldo_wajib, saldo_pensiun, saldo_sukarela, saldo_raya, total_simp,
                            nik_st, nama_st, kk});
                    // The foto_pen and lokasi_pen rows start with only their id, so later writes
                    // have a row keyed by the code.
                    database_mdismo.execSQL(datafoto);
                    database_mdismo.execSQL(datalokasi);

                    // Stores the new code before load_capres, so the next existence check in
                    // isi_capres finds this row.
                    preferences.edit().putString("kode_pengajuan", kode_pen).apply();
                    load_capres(phone,namapasangan,kk);
                }
            });

            builder.setNegativeButton("Batal", null);
            builder.show();

        }
        else {

            ImageButton tomformcap= findViewById(R.id.tomformcap);
            tomformcap.setVisibility(View.VISIBLE);

            ImageButton tomformtrans= findViewById(R.id.tomformtrans);
            tomformtrans.setVisibility(View.GONE);

            lyt_form_capres.setVisibility(View.VISIBLE);
            lyt_form_pengajuan.setVisibility(View.GONE);
            lyt_form_transfer.setVisibility(View.GONE);

            // Every column is wrapped in ifnull so getString never returns null; the equals calls
            // below depend on that. Values are read by position, so this select list must keep the
            // order that indices 0 to 41 expect.
            String amb2 = "SELECT ifnull(kehadiran,'') " +
                    ",ifnull(menunggak,'') " +
                    ",ifnull(tanggungrenteng,'') " +
                    ",ifnull(dinding,'') as dinding " +
                    ", ifnull(atap,'') as atap" +
                    ",ifnull(lantai, '') as lantai " +
                    ",ifnull(kondisiasetnonpro,'') " +
                    ",ifnull(totalasetnonpro,'') totalasetnonpro" +
                    ",ifnull(adalembaga,'') " +
                    ",ifnull(namalembaga,'') " +
                    ",ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain " +
                    ", ifnull(proyeksilunaslembagalain,'') " +
                    ",ifnull(catatan,'') " +
                    ",ifnull(pendapatansuami,0) AS pendapatansuami " +
                    ",ifnull(pendapatanistri,0) AS pendapatanistri " +
                    ",ifnull(pendapatanlain,0) AS pendapatanlain " +
                    ", ifnull(biayarumahtangga,0) AS biayarumahtangga " +
                    ",ifnull(biayapendidikan,0) AS biayapendidikan " +
                    ",ifnull(biayalain,0) AS biayalain " +
                    ",ifnull(angsurankomida,0) AS angsurankomida " +
                    ", ifnull(angsuranlain,0) AS angsuranlain " +
                    ",ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga " +
                    ",ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga " +
                    ", ifnull(pendapatanbersih,0) AS pendapatanbersih " +
                    ",ifnull(kemampuanbayar,0) AS kemampuanbayar " +
                    ", id, ifnull(namaanak , '') , ifnull(jeniskelamin,''), ifnull(usia, ''), ifnull(pendidikan,''), ifnull(namasekolah,'')," +
                    "  ifnull(lokasisekolah,''), ifnull(lokasilahan,''), ifnull(luaslahan,''), ifnull(penguasaanlahan,''), ifnull(jenistanaman,''), ifnull(jenisbenih,''), ifnull(resikolahan,''), " +
                    "ifnull(jenispinjamancapres,''), ifnull(nohp,'') , ifnull(namasuami,'') , ifnull(kk,'') " +
                    "FROM pengajuan WHERE clientid=? and id = ? limit 1";

            // Looks up the row by nik and the id_pengajuan field. Because of limit 1, the loop
            // runs at most once, and the form stays as it was when nothing matches.
            Cursor cekdata = database_mdismo.rawQuery(amb2, new String[]{String.valueOf(nik), String.valueOf(id_pengajuan)});

            while (cekdata.moveToNext()) {

                String kehadiran  = cekdata.getString(0);
                String menunggak = cekdata.getString(1);
                String tanggungrenteng = cekdata.getString(2);
                String dinding = cekdata.getString(3);
                String atap = cekdata.getString(4);
                String lantai = cekdata.getString(5);
                String kondisiasetnonpro = cekdata.getString(6);
                String totalasetnonpro = cekdata.getString(7);
                String adalembaga = cekdata.getString(8);
                String namalembaga = cekdata.getString(9);
                String pinjamanlembagalain = cekdata.getString(10);
                String proyeksilunaslembagalain = cekdata.getString(11);
                String catatan = cekdata.getString(12);
                String pendapatansuami = cekdata.getString(13);
                String pendapatanistri = cekdata.getString(14);
                String pendapatanlain = cekdata.getString(15);
                String biayarumahtangga = cekdata.getString(16);
                String biayapendidikan = cekdata.getString(17);
                String biayalain = cekdata.getString(18);
                String angsurankomida = cekdata.getString(19);
                String angsuranlain = cekdata.getString(20);
                String totalpendapatanrumahtangga = cekdata.getString(21);
                String totalbiayarumahtangga = cekdata.getString(22);
                String pendapatanbersih = cekdata.getString(23);
                String kemampuanbayar = cekdata.getString(24);
                // Reads column 24 again as an int to compute the weekly figure. The string copy
                // above is only used for display.
                Integer kemampuanbayaran = cekdata.getInt(24);
                String kode_pengajuan = cekdata.getString(25);

                String txt_namaanak = cekdata.getString(26);
                String txt_jkanak = cekdata.getString(27);
                String txt_usiaanak = cekdata.getString(28);
                String txt_tingkatpendidikananak = cekdata.getString(29);
                String txt_namasekolahanak = cekdata.getString(30);
                String txt_lokasisekolahanak = cekdata.getString(31);

                String txt_lokasilahan = cekdata.getString(32);
                String txt_luaslahan = cekdata.getString(33);
                String txt_penguasaanlahan = cekdata.getString(34);
                String txt_jenistanamanutama = cekdata.getString(35);
                String txt_jenisbenih = cekdata.getString(36);
                String txt_resikolahan = cekdata.getString(37);

                String jenispinjamancapres = cekdata.getString(38);
                String nohp = cekdata.getString(39);
                String namasuami = cekdata.getString(40);
                String nokk = cekdata.getString(41);


                // The loan type selects which subform is visible. Any type other than these two
                // hides both the child and farm sections.
                if(jenispinjamancapres.equals("Pinjaman Dt. Pendidikan")) {

                    findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
                    findViewById(R.id.form_tani).setVisibility(View.GONE);

                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    et_namaanak.setText(txt_namaanak);
                    et_jkanak.setText(txt_jkanak);
                    et_usiaanak.setText(txt_usiaanak);
                    et_tingkatpendidikananak.setText(txt_tingkatpendidikananak);
                    et_namasekolahanak.setText(txt_namasekolahanak);
                    et_lokasisekolahanak.setText(txt_lokasisekolahanak);

                } else if(jenispinjamancapres.equals("Pinjaman Pertanian")) {

                    findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
                    findViewById(R.id.form_anak).setVisibility(View.GONE);

                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    et_lokasilahan.setText(txt_lokasilahan);
                    et_luaslahan.setText(txt_luaslahan);
                    et_penguasaanlahan.setText(txt_penguasaanlahan);
                    et_jenistanamanutama.setText(txt_jenistanamanutama);
                    et_jenisbenih.setText(txt_jenisbenih);
                    et_resikolahan.setText(txt_resikolahan);

                } else {
                    et_namapinjaman_capres.setText(jenispinjamancapres);

                    findViewById(R.id.form_anak).setVisibility(View.GONE);
                    findViewById(R.id.form_tani).setVisibility(View.GONE);
                }

                et_nohp.setText(nohp);
                et_namasuami.setText(namasuami);
                et_nokk.setText(nokk);

                // Replaces the stored code with the id of the row just loaded.
                preferences.edit().putString("kode_pengajuan", kode_pengajuan).apply();

                    // Dinding uses codes 4, 2 and 1. Any other value, including empty, shows an
                    // empty field.
                    String nilaidinding = "";
                    if(dinding.equals("4")) { nilaidinding = "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)";
                    } else if(dinding.equals("2")) { nilaidinding ="(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)";
                    } else if(dinding.equals("1")) { nilaidinding ="(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)";}

                    // Atap uses codes 2, 1 and 0. Any other value shows an empty field.
                    String nilaiatap = "";
                    if(atap.equals("2")) { nilaiatap = "(2) Beton/Genteng bagus/spandek";
                    } else if(atap.equals("1")) { nilaiatap = "(1) Genteng biasa/seng/asbes";
                    } else if(atap.equals("0")) { nilaiatap = "(0) Anyaman dedaunan/rumbia";}

                    // Lantai uses codes 2, 1 and 0. Any other value shows an empty field.
                    String nilailantai = "";
                    if(lantai.equals("2")) { nilailantai = "(2) Marmer/keramik/kayu jati/ulin";
                    } else if(lantai.equals("1")) { nilailantai = "(1) Semen halus/semen kasar/bata/aci";
                    } else if(lantai.equals("0")) { nilailantai = "(0) Tanah/kayu biasa";}

                    et_kehadiran.setText(kehadiran);
                    et_menunggak.setText(menunggak);
                    et_tanggungrenteng.setText(tanggungrenteng);
                    et_dinding.setText(nilaidinding);
                    et_atap.setText(nilaiatap);
                    et_lantai.setText(nilailantai);
                    et_kondisiasetnonpro.setText(kondisiasetnonpro);

                // An empty total is shown as "0". The other amounts below leave their field
                // untouched when empty.
                if(!totalasetnonpro.equals("")) { et_totalasetnonpro.setText(Tools.getDecimalFormattedString(totalasetnonpro)); } else { et_totalasetnonpro.setText("0"); }
                    et_adalembaga.setText(adalembaga);
                    et_namalembaga.setText(namalembaga);

                    if(!pinjamanlembagalain.equals("")) { et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(pinjamanlembagalain)); }
                    // Only pendapatan_suami is parsed into its Integer field. Integer.valueOf
                    // throws NumberFormatException if the stored text is not a plain integer.
                    if(!pendapatansuami.equals("")) { et_pendapatansuami.setText(Tools.getDecimalFormattedString(pendapatansuami)); pendapatan_suami = Integer.valueOf(pendapatansuami); } else { pendapatan_suami = 0;}
                    // When the column is non-empty, only the text is set here, and the Integer
                    // field keeps whatever value it already had.
                    if(!pendapatanistri.equals("")) { et_pendapatanistri.setText(Tools.getDecimalFormattedString(pendapatanistri)); } else { pendapatan_istri = 0;}
                    if(!pendapatanlain.equals("")) { et_pendapatanlain.setText(Tools.getDecimalFormattedString(pendapatanlain)); } else { pendapatan_lain = 0; }
                    if(!biayarumahtangga.equals("")) { et_biayarumahtangga.setText(Tools.getDecimalFormattedString(biayarumahtangga));} else { biaya_rt = 0;}
                    if(!biayapendidikan.equals("")) { et_biayapendidikan.setText(Tools.getDecimalFormattedString(biayapendidikan)); } else { biaya_pendidikan = 0;}
                    if(!biayalain.equals("")) { et_biayalain.setText(Tools.getDecimalFormattedString(biayalain));} else { biaya_lain = 0;}
                    if(!angsurankomida.equals("")) { et_angsurankomida.setText(Tools.getDecimalFormattedString(angsurankomida));} else { biaya_angsuran_ixvonex = 0;}
                    if(!angsuranlain.equals("")) { et_angsuranlain.setText(Tools.getDecimalFormattedString(angsuranlain)); } else { biaya_angsuran_lain = 0; }
                    if(!totalpendapatanrumahtangga.equals("")) { et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(totalpendapatanrumahtangga)); }
                    if(!totalbiayarumahtangga.equals("")) { et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(totalbiayarumahtangga)); }
                    if(!pendapatanbersih.equals("")) { et_pendapatanbersih.setText(Tools.getDecimalFormattedString(pendapatanbersih));}
                    if(!kemampuanbayar.equals("")) {
                        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(kemampuanbayar));
                        // This is a quarter of kemampuanbayar using integer division, so the
                        // remainder is dropped. For example, 250000 gives 62500 and 250003 also
                        // gives 62500.
                        Integer mampuminggu = kemampuanbayaran /4;
                        et_kemampuanbayarminggu.setText(Tools.getDecimalFormattedString(String.valueOf(mampuminggu)));
                    }
                et_proyeksilunaslembagalain.setText(proyeksilunaslembagalain);
                et_catatan.setText(catatan);

            }

            if(total_capres_pengajuan(kode_cabang,clientid)>0) {
                edit_capres();
            } else { edit_capres(); }

        }
    }

    // Age in whole years from an ISO date; 0 below API 26
    public static int hitungUmur(String tanggal){
        int hasil = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate today = LocalDate.now(); // Today's date
            // LocalDate.parse accepts only yyyy-MM-dd text and throws DateTimeParseException for
            // anything else.
            LocalDate birthday = LocalDate.parse(tanggal);
            // Only whole years are counted. A birthday one day short of 24 years ago gives 23, and
            // a date in the future gives a negative result.
            Period p = Period.between(birthday, today);

            hasil = p.getYears();
        }
        return hasil;
    }

// This section of the activity covers how member applications (pengajuan) are
// checked and created, the totals of household income and expenses, and the
// loading of member savings into a list. It uses these members declared
// elsewhere in the class:
//   private void load_pengajuan()
//   public boolean adaInternet()
//   private String getFormatedAmount(int amount)

    //widget Pendapatan

    /**
     * There are three paths. If a capres application already exists, an existing TOPUP KHUSUS
     * opens the form directly; any other type must first pass the completeness check. With no
     * capres, only a client_par of "yes" may start a TOPUP KHUSUS, and everything else is refused.
     */
    private void isi_pengajuan(String nik) {
        // This call also opens database_mdismo, which the queries below rely on.
        Integer totcp = total_capres_pengajuan(kode_cabang, clientid);
        if ( totcp > 0) {
            Integer totcpk = total_capres_pengajuan_khusus();
            if (totcpk > 0 ) {
                ImageButton toform_pengajuan2 =  findViewById(R.id.tomformpeng);
                toform_pengajuan2.setVisibility(View.VISIBLE);
                load_pengajuan();
            } else {
                String id1 = "", namapinjaman = "";

                //CAPRES
                String jenispinjamancapres = "", kehadiran = "", menunggak = "", tanggungrenteng = "", dinding = "",
                        atap = "", lantai = "", kondisiasetnonpro = "", totalasetnonpro = "", adalembaga = "", catatan = "",
                        penber = "", kembay = "", kode_pengajuan = "", cek4 = "", jnsp = "";
                kode_pengajuan = preferences.getString("kode_pengajuan","");
                cek4 = "SELECT  ifnull(a.jenispinjamancapres,''),ifnull(a.kehadiran,''),ifnull(a.menunggak,''),ifnull(a.tanggungrenteng,''),ifnull(a.dinding,'') , ifnull(a.atap, ''),ifnull(a.lantai, ''), ifnull(a.kondisiasetnonpro,''), ifnull(a.totalasetnonpro, '') ,ifnull(a.adalembaga,''),ifnull(a.catatan, ''), ifnull(a.pendapatanbersih,0) AS penber,ifnull(a.kemampuanbayar,0) AS kembay  , ifnull(a.jenispinjaman, '') as jnsp FROM pengajuan a   where a.clientid = ? and id = ? and status in ('oke', 'wait', 'capres') ";
                Cursor res2 = database_mdismo.rawQuery(cek4, new String[]{String.valueOf(nik), kode_pengajuan});
                // If several rows match, the last row's values win.
                while (res2.moveToNext()) {
                    jenispinjamancapres = res2.getString(0);
                    kehadiran = res2.getString(1);
                    menunggak = res2.getString(2);
                    tanggungrenteng = res2.getString(3);
                    dinding = res2.getString(4);
                    atap = res2.getString(5);
                    lantai = res2.getString(6);
                    kondisiasetnonpro = res2.getString(7);
                    totalasetnonpro = res2.getString(8);
                    adalembaga = res2.getString(9);
                    catatan = res2.getString(10);
                    penber = res2.getString(11);
                    kembay = res2.getString(12);
                    jnsp = res2.getString(13);
                }
                res2.close();
                Log.e("liat",cek4);
                String boleh = "";
                // Every capres field must be non-empty. penber and kembay come back as "0" through
                // ifnull, so they are empty only when no row matched. Only a TOPUP KHUSUS
                // application may skip this check.
                if ( !jenispinjamancapres.equals("") &&
                        !kehadiran.equals("") &&
                        !menunggak.equals("") &&
                        !tanggungrenteng.equals("") &&
                        !dinding.equals("") &&
                        !atap.equals("") &&
                        !lantai.equals("") &&
                        !kondisiasetnonpro.equals("") &&
                        !totalasetnonpro.equals("") &&
                        !adalembaga.equals("") &&
                        !catatan.equals("") &&
                        !penber.equals("")  &&
                        !kembay.equals(""))
                {
                    boleh = "banget";
                } else {
                    if (jnsp.equals("TOPUP KHUSUS")) {
                        boleh = "banget";
                    } else {
                        boleh = "kagak";
                    }
                }

                if (boleh.equals("kagak")) {
                    dialog = new CustomDialog(this, "Mohon Maaf", "Form Capres Tidak Lengkap, Belum bisa menginput pengajuan");
                    dialog.show();
                    return;
                }

                String cek = "select ifnull(id, '') as id, ifnull(namapinjaman, 'no') as namapinjaman from pengajuan where clientid = ?  and id = ? and status in ( 'oke', 'wait', 'capres')";
                Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(nik), kode_pengajuan});
                Log.i("crp",cek);
                while (res.moveToNext()) {
                    id1 = res.getString(0);
                    namapinjaman = res.getString(1);
                }


                // namapinjaman becomes "no" only when a matching row has a null namapinjaman. With
                // no row it stays "", and the else branch reopens the stored kode_pengajuan.
                if(namapinjaman.equals("no")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Halo "+nama_st);
                    builder.setMessage("Yakin ingin menginput pengajuan Ibu " + nama_anggota + " ?");
                    // The anonymous listener needs an effectively final copy of id1.
                    String finalId;
                    finalId = id1;

                    builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            preferences.edit().putString("kode_pengajuan", finalId).apply();

                            ImageButton toform_pengajuan =  findViewById(R.id.tomformpeng);
                            load_pengajuan();
                            toform_pengajuan.setVisibility(View.VISIBLE);
                        }
                    });
                    builder.setNegativeButton("Batal", null);
                    builder.show();

                } else {
                    ImageButton toform_pengajuan2 =  findViewById(R.id.tomformpeng);
                    toform_pengajuan2.setVisibility(View.VISIBLE);
                    preferences.edit().putString("kode_pengajuan", kode_pengajuan).apply();
                    load_pengajuan();
                }
            }
        } else {
            if (client_par.equals("yes")) {
                String id1 = "", jenispinjaman = "";
                // The query already filters on TOPUP KHUSUS, so any matching row yields that type.
                // Only an empty result leads to creating a new application.
                String cek = "select ifnull(id, '-') as id, ifnull(namapinjaman, 'no') as namapinjaman, ifnull(jenispinjaman, 'no') as jenispinjaman from pengajuan where clientid = ?  and id = ? and jenispinjaman = 'TOPUP KHUSUS'  and status in ( 'oke', 'wait', 'capres')";
                // This path looks up id_pengajuan, while the capres path uses the kode_pengajuan
                // preference.
                Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(nik), String.valueOf(id_pengajuan)});
                Log.i("crp",cek);
                while (res.moveToNext()) {
                    id1 = res.getString(0);
                    jenispinjaman = res.getString(2);
                }

                // If rows were found, the values from the first loop stay in place. Otherwise the
                // defaults send the flow to the create dialog.
                if (res.getCount() > 0) {
                    while (res.moveToNext()) {
                        id1 = res.getString(0);
                        jenispinjaman = res.getString(2);
                    }
                } else {
                    id1 = "";
                    jenispinjaman = "no";
                }

                if(jenispinjaman.equals("no")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Halo "+nama_st);
                    builder.setMessage("Yakin ingin menginput pengajuan TOPUP KHUSUS Ibu " + nama_anggota + " ? \n\nForm Capres dan PPI yang sudah terbentuk akan terhapus jika mengisi pengajuan TOPUP KHUSUS" );

                    builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete removes every application of the client, including capres
                            // and PPI data, as the dialog warns. The new id is "PEN_" followed by
                            // 30 random characters.
                            String del = "delete from pengajuan where clientid = ?  ";
                            String randomString = RandomStringGenerator.generateRandomString(30);
                            String kode_pen = "PEN_"+randomString;
                            String isi = "insert into pengajuan (id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp,  saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, jenispinjaman, status, inputer_capres, nama_inputer )  values (?, ?,?,?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,'TOPUP KHUSUS', 'capres', ?, ? ) ";
                            Log.e("cekqu",isi);
                            // The preference is written before the statements run, so it already
                            // points to the new id if a later statement throws. The statements run
                            // without a transaction, so a failure partway leaves the earlier ones
                            // applied.
                            preferences.edit().putString("kode_pengajuan", kode_pen).apply();
                            String datafoto = "insert into foto_pen (id) values ('"+kode_pen+"')";
                            database_mdismo.execSQL(datafoto);
                            String datalokasi = "insert into lokasi_pen (id) values ('"+kode_pen+"')";
                            database_mdismo.execSQL(del, new Object[]{String.valueOf(clientid)});
                            // The new row is always created as type TOPUP KHUSUS with status
                            // 'capres', and it records the staff member as the inputer.
                            database_mdismo.execSQL(isi, new Object[]{kode_pen, String.valueOf(harikemarins),
                                    String.valueOf(kode_cabang), String.valueOf(center_anggota),
                                    String.valueOf(group_anggota), String.valueOf(nik), String.valueOf(nama_anggota),
                                    String.valueOf(stskawin), String.valueOf(namapasangan), String.valueOf(address),
                                    String.valueOf(jml_family), String.valueOf(phone), String.valueOf(saldo_wajib),
                                    String.valueOf(saldo_pensiun), String.valueOf(saldo_sukarela),
                                    String.valueOf(saldo_raya), String.valueOf(total_simp), String.valueOf(nik_st),
                                    String.valueOf(nama_st)});
                            database_mdismo.execSQL(datalokasi);

                            preferences.edit().putString("kode_pengajuan", kode_pen).apply();
                            ImageButton toform_pengajuan =  findViewById(R.id.tomformpeng);
                            load_pengajuan();
                            toform_pengajuan.setVisibility(View.VISIBLE);
                        }
                    });
                    builder.setNegativeButton("Batal", null);
                    builder.show();

                } else {
                    ImageButton toform_pengajuan2 =  findViewById(R.id.tomformpeng);
                    toform_pengajuan2.setVisibility(View.VISIBLE);
                    String finalId1;
                    finalId1 = id1;
                    preferences.edit().putString("kode_pengajuan", finalId1).apply();
                    load_pengajuan();
                }
            } else {
                dialog = new CustomDialog( this,"Mohon Maaf", "Belum bisa menginput pengajuan ");
                dialog.show();
            }
        }
    }

    private Integer total_capres_pengajuan_khusus() {
        database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);

        Integer total = null;
        String kode_pengajuan = preferences.getString("kode_pengajuan","");
        // count() always returns one row, so the result is never null.
        String cek = "select count(a.clientid) as total from pengajuan a inner join center_all b on a.centerid = b.centerid where   a.branchcode = ? and id = ? and jenispinjaman = 'TOPUP KHUSUS' and status in ( 'oke', 'wait', 'capres') ";
        Log.e("kodep",cek);
        Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(kode_cabang), kode_pengajuan});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        return total;
    }

    private Integer total_monitoring() {
        database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);

        Integer total = null;
        String cek = "select count(id) from monitoring where clientid = ? and sts is null or sts != 'oke' or sts = 'oke'";
        Log.e("kodepd",cek);
        Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(clientid)});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        return total;
    }

    private Integer total_capres_pengajuan(String kodec, String clientidh) {
        database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);

        Integer total = null;
        String kode_pengajuan = preferences.getString("kode_pengajuan","");
        // Only applications dated before nowDate are counted, and they must match both the branch
        // and the stored kode_pengajuan.
        String cek2a = "select count(a.clientid) as total from pengajuan a inner join center_all b on a.centerid = b.centerid  where tgl < ?  and a.branchcode = ? and id = ? and status in ( 'oke', 'wait', 'capres') ";
        Cursor res = database_mdismo.rawQuery(cek2a, new String[]{String.valueOf(nowDate), String.valueOf(kodec), kode_pengajuan});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        return total;
    }

    public void set_pemasukan_suami( String value) {
        // Integer.valueOf throws NumberFormatException on an empty or non-numeric value. Only this
        // setter triggers a recalculation; the istri and lain setters only store their value.
        String.valueOf(pendapatan_suami = Integer.valueOf(value));
        hitung_pemasukan();
    }

    public void set_pemasukan_istri( int value) {
        pendapatan_istri = value;
    }

    public void set_pemasukan_lain( int value) {
        pendapatan_lain = value;
    }

    private void hitung_pemasukan() {
        // All eight Integer fields must be set before this runs, because unboxing a null one
        // throws NullPointerException.
        Integer pemasukan_total = pendapatan_suami + pendapatan_istri + pendapatan_lain, bersih_total, mampu_total, mampuminggu;
        String pemasukan = String.valueOf(pemasukan_total);

        Integer biaya_total = biaya_rt + biaya_pendidikan + biaya_lain + biaya_angsuran_ixvonex + biaya_angsuran_lain;
        String biaya = String.valueOf(biaya_total);

        bersih_total= pemasukan_total - biaya_total;
        // Repayment capacity is 30% of net income, truncated. For example, income 6,000,000 minus
        // costs 3,500,000 gives net 2,500,000 and capacity 750,000. A negative net gives negative
        // values.
        mampu_total = bersih_total * 30 / 100;

        String bersih = String.valueOf(bersih_total);
        String mampu = String.valueOf(mampu_total);

        et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(pemasukan));
        et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(biaya));
        et_pendapatanbersih.setText(Tools.getDecimalFormattedString(bersih));
        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(mampu));
        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(mampu));
        // Weekly capacity is the monthly figure divided by 4 and truncated, so 750,000 gives
        // 187,500.
        mampuminggu = mampu_total / 4;
        et_kemampuanbayarminggu.setText(Tools.getDecimalFormattedString(String.valueOf(mampuminggu)));

        ContentValues cvr = new ContentValues();
        cvr.put("totalpendapatanrumahtangga", pemasukan);
        cvr.put("totalbiayarumahtangga", biaya);
        cvr.put("pendapatanbersih", bersih);
        cvr.put("kemampuanbayar", mampu);

    }

    private void load_simpanan() {

        // The list is cleared first so that repeated loads do not duplicate rows.
        itemsim.clear();
        String carsim, sep;

        Integer balanceavailable;
        String nodepo, productname, name, bals, balv, salbal ;
        Integer newbal, bal, swa, swad, hcp, hsep, depositmusti;

        swad= 0;
        swa = 0;
        newbal= 0;
        bal = 0;
        hcp = 0;
        hsep = 0;
        depositmusti = 0;

        CardView card = findViewById(R.id.simpananno);
        // Here only the presence of a savings row decides between showing the list and showing the
        // empty card.
        Cursor res = database_mdismo.rawQuery("select clientid as total from dailysaving_all where clientid = ?", new String[]{String.valueOf(id_anggota)});
        if (res.getCount() > 0) {

            ImageButton toform_simpanan =  findViewById(R.id.titiktiga2);
            toform_simpanan.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            // Product 002.0005 is left out, and rows are sorted by product id. urutan numbers them
            // from 1 in that order.
            carsim = "SELECT a.clientid,b.accountno,b.productid,d.productname,b.balance,b.balanceavailable,b.deposit,b.depositmust,a.clientname, a.groupid FROM client_all a INNER JOIN dailysaving_all b ON a.clientid=b.clientid   INNER JOIN productsaving d ON b.productid=d.productid WHERE a.branchcode = ? and a.centerid = ? and a.groupid = ? and  a.clientid= ? AND b.productid !='002.0005' ORDER BY b.productid"
            ;
            Cursor resp = database_mdismo.rawQuery(carsim, new String[]{String.valueOf(kode_cabang), String.valueOf(centerid), String.valueOf(groupid), String.valueOf(id_anggota)});
            Log.e("carsimp", carsim);
            Integer ccwa;
            ccwa = 0;
            Integer urutan = 1;

            while (resp.moveToNext()) {
                // swa and swad are reset on every row and never set otherwise, so deposit and
                // withdrawal show as 0. newbal, bal and ccwa also stay 0.
                swa = 0;
                swad= 0;
                String acountno = resp.getString(1);
                String productid = resp.getString(2);

                productname = resp.getString(3);
                Integer balance = resp.getInt(4);
                balanceavailable = resp.getInt(5);
                Integer depositmust = resp.getInt(7);

                // Each product id fills one saldo_* field. For 002.0001 the saldo comes from
                // balance, for the others from balanceavailable. Products not listed here keep
                // depositmusti from the previous row, or 0 on the first row.
                if (productid.equals("002.0001")) {
                    String hirc = "select ifnull(loanamount,0) as loanamount from disburse where disbdate = ? and clientid = ? and cair = 'sudah'";
                    Cursor cek = database_mdismo.rawQuery(hirc, new String[]{String.valueOf(nowDate), String.valueOf(id_anggota)});
                    while (cek.moveToNext()) {
                        hcp = cek.getInt(0);
                    }
                    // A loan disbursed on nowDate with cair 'sudah' keeps the product's own
                    // required deposit instead of the loan-based one. hcp and hsep live outside
                    // the row loop, so their values carry over to any later 002.0001 row.
                    if (hcp >= 1) {
                        depositmusti = depositmust ;
                    } else {
                        sep = "select sum(loanamount) as total from dailyloan where clientid = ? and productid in ('001.0001','001.0002')";
                        Cursor rsep = database_mdismo.rawQuery(sep, new String[]{String.valueOf(id_anggota)});
                        while (rsep.moveToNext()) {
                            hsep = rsep.getInt(0);
                        }

                        // sum() always returns one row, so a zero here means no loans in the two
                        // listed products, or a zero total. Either way the required deposit is the
                        // flat 1000.
                        if (hsep == 0) {
                            depositmusti = 1000;
                        } else {
                            // hsep / 1000 is integer division, so amounts below 1000 are dropped
                            // before rounding. The result is the loan total in millions, rounded
                            // up, times 1000. For example, 2,500,000 gives 2500 / 1000.0 = 2.5,
                            // which rounds up to 3 and yields 3000, while 1,000,999 yields exactly
                            // 1000.
                            double aang = hsep / 1000 / 1000.0;
                            Integer wajibs = (int) Math.ceil(aang) * 1000;
                            depositmusti = wajibs;
                        }
                    }

                    saldo_wajib = String.valueOf(balance);
                }
                else if (productid.equals("002.0003")) {
                    saldo_sukarela = String.valueOf(balanceavailable);
                    depositmusti = depositmust;
                }

                else if (productid.equals("002.0004")) {
                    saldo_pensiun = String.valueOf(balanceavailable);
                    depositmusti = depositmust;
                }

                else if (productid.equals("002.0007")) {
                    saldo_raya = String.valueOf(balanceavailable);
                    depositmusti = depositmust;
                }

                String agc = id_anggota;
                // productname must contain a space, or pn[1] throws
                // ArrayIndexOutOfBoundsException. For example, "Simpanan Wajib Pokok" gives name
                // "WAJIBPOKOK".
                String[] pn = productname.split(" ", 2);

                name = pn[1].replace(" ", "").toUpperCase(Locale.ROOT);

                bals = getFormatedAmount(balance);
                balv = getFormatedAmount(newbal);
                salbal = getFormatedAmount(bal);

                nodepo = getFormatedAmount(ccwa);
                String depo = getFormatedAmount(swa);
                String wd = getFormatedAmount(swad);

                itemsim.add(new ListSimpananAll(productname, acountno, bals, balv, "Real " + salbal, depo, wd, depositmusti , "Must " + getFormatedAmount (depositmusti), nodepo, "0", agc, urutan, name, swa, swad));
                urutan++;
            }



            // A new adapter is built on each load, so the click listener must be attached again
            // every time.
            mAdapter2 = new AdapterListSimpanan_all(this, itemsim, 0);
            recyclerView2.setAdapter(mAdapter2);

            mAdapter2.setOnItemClickListener(new AdapterListSimpanan_all.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListSimpananAll obj, int position) {
                    // Opening the savings detail requires a connection. Otherwise only a Snackbar
                    // is shown.
                    if ( adaInternet() == true) {
                        Intent daftar_anggota = new Intent(agt_detil.this, daftar_simpanan.class);

                        daftar_anggota.putExtra("acountno", obj.nomorsimp);
                        daftar_anggota.putExtra("clientname", clientname);
                        daftar_anggota.putExtra("productname", obj.namasimp);
                        daftar_anggota.putExtra("balance", obj.balance);
                        startActivity(daftar_anggota);
                    } else {
                        Snackbar.make(parent_view, "Device tidak terkoneksi ke internet", Snackbar.LENGTH_SHORT).show();
                    }

                }
            });


        } else {
            recyclerView2.setVisibility(View.GONE);
            card.setVisibility(View.VISIBLE);
        }


    }





    public boolean adaInternet() {


        ConnectivityManager koneksi = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);

        return koneksi.getActiveNetworkInfo() != null;

    }

    private void load_pinjaman() {
        // Cleared first because every expand of the section calls this again. Without it, each
        // toggle would append the same loans a second time.
        items.clear();
        Cursor res = database_mdismo.rawQuery("select loanno from dailyloan_all where clientid = ?", new String[]{String.valueOf(id_anggota)});
        if (res.getCount() >=0) {
            // Only loans with status 8 or 10 are listed. They are grouped by product and, within a
            // product, ordered by pinjke.
            String quen = "SELECT loanno, loandate, termdate, productid, productname, rate, period, " +
                    "loanamount, rental, disbdate, purposename, status, pinjke," +
                    "pensiunaccountno,topuploanno, nilaitopup " +
                    "FROM mdloan_all WHERE clientid=? AND status IN (8,10) ORDER BY " +
                    "productid, pinjke";
            Cursor resp = database_mdismo.rawQuery(quen, new String[]{String.valueOf(id_anggota)});
            while( resp.moveToNext()) {
                String loanno = resp.getString(0);
                String loandate = resp.getString(1);
                String termdate = resp.getString(2);
                String productid = resp.getString(3);
                String productname = resp.getString(4);
                String rate = resp.getString(5);
                String period = resp.getString(6);
                String loanamount = resp.getString(7);
                // The amount is formatted here, so both the adapter and the "loanamount" extra
                // carry the display string, not the raw number.
                loanamount = Tools.getDecimalFormattedString(loanamount);
                String rental = resp.getString(8);
                String disbdate = resp.getString(9);
                String purposename = resp.getString(10);
                String status = resp.getString(11);
                String pinjke = resp.getString(12);

                // Weeks are counted as Sundays from disbursement to term date. For example, a
                // Monday disbursement with a term date on the Sunday 13 days later gives 2. An end
                // before the start gives 0.
                String jmlmg = String.valueOf(jml_minggu(disbdate,termdate));

                items.add(new ListPinjamanAll(loanno,loandate,termdate,productid,productname,rate,
                        period,loanamount,rental,disbdate,purposename,status,pinjke,jmlmg));
            }
            mAdapter = new AdapterListPinjaman_all(this, items, 0);
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new AdapterListPinjaman_all.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListPinjamanAll obj, int position) {
                    // Opening the loan detail requires an active network. getActiveNetworkInfo
                    // only reports that some network is up, not that the internet is reachable.
                    if (adaInternet() == true) {
                        Intent daftar_pinjaman_anggota = new Intent(agt_detil.this,
                                daftar_pinjaman.class);

                        daftar_pinjaman_anggota.putExtra("loanno", obj.loanno);
                        daftar_pinjaman_anggota.putExtra("loanamount",obj.loanamount);
                        // clientname is filled by load_agt, so that must have run before a row can
                        // be clicked.
                        daftar_pinjaman_anggota.putExtra("clientname",clientname);
                        daftar_pinjaman_anggota.putExtra("productname",obj.productname);
                        daftar_pinjaman_anggota.putExtra("period",obj.period);
                        startActivity(daftar_pinjaman_anggota);
                    }
                    else{
                        Snackbar.make(parent_view, "Device tidak terkoneksi ke internet", Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else {
            ImageButton bt_toggle_plain2 = (ImageButton) findViewById(R.id.titiktiga2);
            bt_toggle_plain2.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }
    // counts the Sundays between the two dates, both ends included
    public static int jml_minggu(String tgl_awal, String tgl_akhir) {

        int minggu = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date startDate = sdf.parse(tgl_awal);
            Date endDate = sdf.parse(tgl_akhir);

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);

            while (startCal.after(endCal) == false) {
                if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    minggu++;

                startCal.add(Calendar.DATE, 1);
            }
            return minggu;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  minggu;
    }

    private Integer total_pinjaman(){
        Integer totals = 0;
        // GROUP BY yields no row for a client without loans, so the loop never runs and the total
        // stays 0. The sum is read with getInt, which drops any fractional part.
        String cr = "select ifnull(sum(osprincipal),0) as total from dailyloan_all" +
                "  where clientid = ? group by clientid";
        Cursor res = database_mdismo.rawQuery(cr , new String[]{String.valueOf(id_anggota)});
        while (res.moveToNext()) {
            totals = res.getInt(0);
        }
        res.close();
        // Side effect: the total is also kept as text in total_pin.
        total_pin = String.valueOf(totals);
        return totals;
    }
    private String getFormatedAmount(int amount){
        // Locale.US fixes comma grouping regardless of device locale, so 1234567 becomes
        // "1,234,567".
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }
    private Integer total_simpanan(){
        Integer total = 0;
        // Savings under product '002.0005' are excluded from this total. As with loans, no rows
        // leaves the total at 0, and the text copy goes to total_simp.
        Cursor res = database_mdismo.rawQuery("select ifnull(sum(balance),0) as total from dailysaving_all where clientid = ? and productid != '002.0005' group by clientid", new String[]{String.valueOf(id_anggota)});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        total_simp = String.valueOf(total);
        res.close();
        return total;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Every menu item, including the toolbar up arrow, goes through the exit confirmation.
        back_ah();
        return false;
    }
    @Override
    public void onBackPressed() {
        // super is not called, so leaving always goes through back_ah.
        back_ah();
    }
    private void gagal_transfer(String ketnih) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        // Not cancelable, so the button is the only way out. Here it only closes the dialog and
        // the screen stays open.
        builder.setCancelable(false);
        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        Button btnUpdate = view1.findViewById(R.id.btn_dialog);
        TextView teksket = view1.findViewById(R.id.ket);
        teksket.setText(ketnih);
        // The window background is made transparent so the layout's own shape is what shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        btnUpdate.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }
    private void gagal_app(String ketnih) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        Button btnUpdate = view1.findViewById(R.id.btn_dialog);
        TextView teksket = view1.findViewById(R.id.ket);
        teksket.setText(ketnih);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        btnUpdate.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
               // Unlike gagal_transfer, the button closes the whole activity.
               finish();

            }
        });

        alertDialog.show();
    }
    public void back_ah(){

        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_exit_agt, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        TextView txtCancel = view1.findViewById(R.id.batal);
        Button btnUpdate = view1.findViewById(R.id.btn_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnUpdate.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
               // The dialog is dismissed before finish so its window is not left attached to a
               // finishing activity.
               alertDialog.dismiss();

                finish();
            }
        });


        txtCancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // adadata must be assigned before this runs. The value "tidak" leaves at once without
        // asking, and any other value asks for confirmation first.
        if (adadata.equals("tidak")){
            finish();
        }
        else {
            alertDialog.show();
        }

    }
    private void snackBarIconError(String text) {
        // The message is left empty because the text is drawn by the custom view added below.
        // parent_view must be set before this is called.
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);  // making snackbar transparent
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);

        // This cast requires the snackbar to sit in a FrameLayout parent; any other parent type
        // throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        ((TextView) custom_view.findViewById(R.id.message)).setText(text);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(com.pchmn.materialchips.R.drawable.ic_cancel_white_24dp);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));
        snackBarView.setLayoutParams(params);
        // Inserted at index 0 so the custom view comes before the snackbar's own empty content.
        snackBarView.addView(custom_view, 0);
        snackBarView.setTop(0);
        snackbar.show();
    }


    /**
     * Returns true when the arrow turns from 0 to 180, meaning expand. A tap during the 200 ms
     * animation sees a non-zero rotation and turns it back.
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

    private void toggleSection(View bt, final View lyt) {

        boolean show = toggleArrow(bt);
        if (show) {
            // Loans are reloaded on every expand so the list reflects the current table contents.
            load_pinjaman();
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }


    private void load_agt() {
        // Filtered by both branch and client. If more than one row matches, the last row's values
        // are the ones kept.
        Cursor res = database_mdismo.rawQuery(" select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone," +
                "namapasangan,  namaibukandung, address, jml_family, centerid from client_all a  where branchcode = ?  and clientid = ? ", new String[]{String.valueOf(kode_cabang), String.valueOf(id_anggota)} );

        while (res.moveToNext()) {
            groupid = res.getString(0);
            clientid = res.getString(1);
            clientname = res.getString(2);
            joindate = res.getString(3);
            // tgllahir receives hitungUmur of the birth date, not the date itself, and is shown
            // with " Tahun".
            tgllahir = String.valueOf(hitungUmur( res.getString(6)));
            phone = res.getString(8);
            stskawin = res.getString(4);
            ktp = res.getString(7);
            namapasangan = res.getString(9);
            namaibukandung = res.getString(10);
            address = res.getString(11);
            jml_family = res.getString(12);
            centerid = res.getString(13);

            // Only "K" maps to "Kawin"; any other status shows as "Janda". A null status throws
            // here.
            if (stskawin.equals("K")) {
                kawin = "Kawin";

            }
            else{
                kawin = "Janda";

            }
        }res.close();

        if (!clientname.equals("")) {
                    TextView tm[] = new TextView[1];
                    TextView tgllhr[]  = new TextView[1];
                    TextView ktptv[]  = new TextView[1];
                    TextView nohp[]  = new TextView[1];
                    TextView statuskawin[]  = new TextView[1];
                    TextView pasangan[]  = new TextView[1];
                    TextView jmlfml[]  = new TextView[1];
                    TextView alamat[]  = new TextView[1];
                    TextView ibu[]  = new TextView[1];

                    tm[0] = findViewById(R.id.tm);
                    tgllhr[0] = findViewById(R.id.tgllhr);
                    ktptv[0] = findViewById(R.id.ktp);
                    nohp[0] = findViewById(R.id.nohp);
                    statuskawin[0] = findViewById(R.id.statuskawin);
                    pasangan[0] = findViewById(R.id.pasangan);
                    jmlfml[0] = findViewById(R.id.jmlfml);
                    alamat[0] = findViewById(R.id.alamat);
                    ibu[0] = findViewById(R.id.ibu);

                    // Values are passed through Html.fromHtml, so any markup characters stored in
                    // these columns are interpreted, not shown literally.
                    tm[0].setText(Html.fromHtml(joindate));
                    tgllhr[0].setText(Html.fromHtml(tgllahir+" Tahun"));
                    ktptv[0].setText(Html.fromHtml(ktp));
                    nohp[0].setText(Html.fromHtml(phone));
                    statuskawin[0].setText(Html.fromHtml(kawin));
                    pasangan[0].setText(Html.fromHtml(namapasangan));
                    jmlfml[0].setText(Html.fromHtml(jml_family));

                    alamat[0].setMaxLines(2);
                    alamat[0].setText(Html.fromHtml(address));
                    ibu[0].setText(Html.fromHtml(namaibukandung));
                    // Long addresses are cut to two lines with a trailing ellipsis.
                    alamat[0].setMaxLines(2);
                    alamat[0].setEllipsize(TextUtils.TruncateAt.END);


        } else{
            CustomDialog_new customDialog = new CustomDialog_new(agt_detil.this, "Data Tidak Ada", "Tidak ada data anggota tersebut", new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    finish();
                }
            });
            customDialog.show();

        }

    }

    private void transfer_agt(final String nama_agt, final String phone) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setTitle("Kontak Ibu "+nama_agt);
        builder.setMessage(phone);

        builder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The stored number is appended unchanged after the +62 prefix.
                String contact = "+62" + phone ; // use country code with your phone number
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {
                    PackageManager pm = getPackageManager();
                    // This is used only as a presence check. It throws NameNotFoundException when
                    // the package is not installed, and the URL is then opened by whatever handles
                    // ACTION_VIEW.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                } catch (SecurityException e) {
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                // A missing SIM is treated as unable to call, and the dialer is not opened.
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                }
                else {

                    try {
                        // ACTION_DIAL only pre-fills the dialer and places no call itself, so no
                        // call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        dialog = new CustomDialog(agt_detil.this,
                                "Maaf",
                                "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });

        builder.show();
    }
    /**
     * Behaves the same as transfer_agt: Whatsapp and Telepon buttons for the given number.
     */
    private void hub_agt(final String nama_agt,final String phone) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setTitle("Kontak Ibu "+nama_agt);
        builder.setMessage(phone);

        builder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String contact = "+62" + phone ; // use country code with your phone number
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {
                    PackageManager pm = getPackageManager();
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                } catch (SecurityException e) {
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                }
                else {

                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        dialog = new CustomDialog(agt_detil.this,
                                "Maaf",
                                "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });

        builder.show();
    }
}
