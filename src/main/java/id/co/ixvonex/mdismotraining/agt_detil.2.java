package id.co.ixvonex.mdismotraining;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputEditText;

import id.co.ixvonex.mdismotraining.model.BackgroundTask;
import id.co.ixvonex.mdismotraining.model.ListPinjamanAll;
import id.co.ixvonex.mdismotraining.model.ListSimpananAll;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Detail screen of one member: loans, savings and the capres, PPI,
 * pengajuan, transfer and monitoring forms with their photos and signatures.
 */
public class agt_detil extends AppCompatActivity {
    /**
     * Static, so every instance shares it and it holds the time of the latest onCreate. The "z"
     * pattern prints the device's own zone name, whatever that zone is.
     */
    static String timeStampWIB;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    Intent detil;
    Bundle detil_intent;
    private SharedPreferences preferences;
    String kode_cabang, cabang, id_anggota, nama_anggota, group_anggota, center_anggota, client_par;
    String id_monitoring, phone;
    View Lyt_formbank, lyt_form_capres, lyt_form_pengajuan, lyt_form_transfer, lyt_form_monitoring;
    TextInputEditText et_nohp, et_nokk, et_namasuami, et_norek, et_namarek;
    EditText et_penguasaanlahan;
    EditText et_adalembaga, et_angsurankomida, et_angsuranlain, et_atap, et_bank, et_biayalain, et_biayapendidikan,
            et_biayarumahtangga, et_cashortransfer, et_catatan, et_dinding, et_gp, et_jangkawaktu,
            et_jangkawaktupensiun, et_jenisbenih, et_jenispinjaman, et_jenistanamanutama, et_jkanak,
            et_jmlkeluarga, et_jmllaki, et_jmllakisekolah, et_jmlperempuan, et_jmlperempuansekolah,
            et_jumlahpinjaman, et_jumlahtransfer, et_kehadiran, et_kemampuanbayar, et_kemampuanbayarminggu,
            et_kondisiasetnonpro, et_lantai, et_lokasilahan, et_lokasisekolahanak, et_luaslahan, et_menunggak,
            et_namaanak, et_namalembaga, et_namapinjaman, et_namapinjaman_capres, et_namasekolahanak,
            et_pendapatanbersih, et_pendapatanistri, et_pendapatanlain, et_pendapatansuami,
            et_persetujuanstafflapang, et_pinjamanke, et_pinjamanlembagalain, et_proyeksilunaslembagalain,
            et_resikolahan, et_tanggungrenteng, et_tglorangtua, et_tingkatpendidikananak, et_totalasetnonpro,
            et_totalbiayarumahtangga, et_totalpendapatanrumahtangga, et_tujuanpinjaman, et_usiaanak;
    EditText editTextDate;
    HashMap<String, String> mapBank;
    TextView tv_namaagt, tv_noagt, tv_cabang, tv_pinjaman, tv_simpanan, tv_minmax, judulform;
    ImageView icon, iconpar;
    private View parent_view;
    private NestedScrollView nestedSV;
    private FusedLocationProviderClient mFusedLocation;
    List<ListPinjamanAll> items;
    List<ListSimpananAll> itemsim;
    /**
     * These are the request codes for startActivityForResult. The monitoring photo uses the
     * literal 555 instead, so none of these may take that value. KODE_REQUEST_TTD_AGT is launched
     * from both the lyt_ttd1 and the lyt_ttd3 step.
     */
    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_TTD_AGT = 101;
    Integer KODE_REQUEST_TTD_AGT_FINAL = 102;
    Integer KODE_REQUEST_TTD_STAFF = 103;
    Integer KODE_REQUEST_TTD_AGT_MON = 104;
    private CustomDialog dialog;
    String nama_st, nik_st;
    String total_pin, total_sim,id_pengajuan;
    String sLat, sLong;
    SimpleDateFormat df, dsdf;
    Calendar calendar;
    String dateString;

    String clientid, clientname;
    Date cDate;
    String nowDate, nowDate_jam, harikemarins;
    String adadata,adadatappi;
    String latitude_, longitude_;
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
                // column, kode_file_foto_rin. It shares KODE_REQUEST_FOTO with the member photo.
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
                        startActivityForResult(ambil_foto, KODE_REQUEST_FOTO);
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

                // A new RequestQueue is built on every submit.
                com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(agt_detil.this);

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
        backgroundTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                load_agt();
                load_simpanan();

            }
        });

        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Location updates start only when checkLocationPermission() returns true. Otherwise
        // latitude_ and longitude_ keep the values read just above.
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


}
