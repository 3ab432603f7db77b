/*
 * Shows one branch's loan applications in a two-column grid, with their count and summed amount,
 * and opens a detail screen for a tapped entry. onCreate reads branch codes and the staff role
 * from shared preferences, chooses the branch code to send in kode_cabang_sinkron, and then calls
 * load_pengajuan. load_pengajuan POSTs that code with Volley, fills items from the JSON reply,
 * builds the adapter and wires its listeners. A tap sends the row's fields to the detail activity
 * with request code 111, and a RESULT_OK reply updates that row's status in the adapter by its
 * position.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import id.co.ixvonex.mdismotraining.model.ListAprovalPengajuan;
import id.co.ixvonex.widget.SpacingItemDecoration;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are public static, so each onCreate overwrites them and the values outlive any one
 * instance of the screen.
 */
public class daftar_aproval_pengajuan extends AppCompatActivity {

    boolean doubleBackToExitPressedOnce = false;
    public static String md;

    public static String kode;
    public static String cabang;

    /**
     * Display label set in onCreate: "Center : " plus center_anggota when extras exist, or "Semua
     * Center" when they do not.
     */
    public static String nomor_center;
    public static String center_anggota;
    private SharedPreferences preferences;

    //device info
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;

    //staff cabang
    public static String cab_st;
    public static String nama_st;
    public static String kode_cab_st;
    public static String kode_cab_pengajuan;
    public static String kode_cabang;
    public static String OSNAME;
    //end staff cabang

    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    SQLiteDatabase database_mdismo;
    Date cDate ;
    TextView nama_staff,nik_staff,cab_staff,tot_agt_tv,tot_ctr_tv;
    SimpleDateFormat df;
    String nowDate,fDate;

    List<ListAprovalPengajuan> items;
    private AdapterListAprovalPengajuan mAdapter2;
    private NestedScrollView nestedSV;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_daftar_aproval_pengajuan);

        // All later preference reads, and the string_foto_agt write in onItemGridClicked, go
        // through this one private preferences file.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);

        Intent detil = getIntent();

        preferences.edit().putString("cari", "").apply();

        Bundle extras = detil.getExtras();
        // getExtras returns null when the launching intent has no extras, so the
        // NullPointerException from extras.getString is caught to fall back to all centers; a
        // bundle without the key leaves center_anggota null, giving the label "Center : null".
        try {
            center_anggota = extras.getString("center_anggota");
            nomor_center = "Center : " + center_anggota;
        } catch (NullPointerException e) {
            center_anggota = "";
            nomor_center = "Semua Center";

        }

        // This linear layout is replaced by a two-column grid in load_pengajuan, which runs at the
        // end of onCreate.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        items = new ArrayList<>();

        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");

        cab_st = preferences.getString("cabang","");
        nama_st = preferences.getString("nama","");
        kode_cab_st = preferences.getString("kodecabang","");
        // kode_cab_pengajuan and kode_cabang read the same key, so they always hold the same
        // value; kode_cabang is the one shown in nik_staff.
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan","");
        kode_cabang = preferences.getString("kode_cabang_pengajuan","");
        cabang = preferences.getString("cabang_pengajuan","");
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : " + cabang);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang);
        cab_staff =findViewById(R.id.cab_staff);
        // Uses the device's default locale, so the month abbreviation follows the phone's
        // language.
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
//format tanggal yang diinginkan, bisa disesuaikan
        cDate = new Date();
         // Date only, in year-month-day order with zero-padded month and day.
         nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Aproval Pengajuan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron","");
        String jabatan = preferences.getString("jabatan","");
        String pjs = getIntent().getStringExtra("pjs");

        // Picks the branch code to request. BRANCH COORDINATOR and BRANCH MANAGER use their own
        // branch (kodecabang), PROGRAMMER uses the chosen application branch
        // (kode_cabang_pengajuan), and any other role uses that chosen branch only when the "pjs"
        // extra is "ya"; otherwise kode_cabang_sinkron keeps its empty default. For example,
        // jabatan "BRANCH MANAGER" with kodecabang "A01" sends cabang=A01. The last branch calls
        // equals on pjs, so for those roles the launching intent must supply the extra.
        if (jabatan.equals("BRANCH COORDINATOR")){
            kode_cabang_sinkron = kode_cab_st;
        }else if (jabatan.equals("BRANCH MANAGER")){
            kode_cabang_sinkron = kode_cab_st;
        }else if (jabatan.equals("PROGRAMMER")){
            kode_cabang_sinkron = kode_cab_pengajuan;
        }else {
            if (pjs.equals("ya")) {
                kode_cabang_sinkron = kode_cab_pengajuan;
            }
        }

        // Logged at error level under the tag "pjs", with the extra and both candidate branch
        // codes.
        Log.e("pjs",pjs + " - " + kode_cab_pengajuan + " - " + kode_cab_st);

        // Must run after kode_cabang_sinkron is chosen, because getParams reads that field when
        // Volley builds the request body.
        load_pengajuan();
    }

    private static final String URL_SYN_PENGAJUAN = "https://mdismo.example/mdismo/syn_aproval_pengajuan.php";

    /**
     * Any menu item, including the up arrow enabled in onCreate, starts the pengajuan screen
     * without finishing this one, then falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = new Intent(daftar_aproval_pengajuan.this, pengajuan.class);
        startActivity(i);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Initialized before onCreate runs, so the empty string is what gets sent when no role rule in
     * onCreate matches.
     */
    String kode_cabang_sinkron = "";

    /**
     * Clears items, switches the list to a grid and queues the POST; the listeners below run later
     * on the main thread, once Volley delivers the reply or an error.
     */
    private void load_pengajuan() {
        items.clear();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Passes the grid's column count, 2, and a 4 dp gap converted to pixels by Tools.dpToPx.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, Tools.dpToPx(this, 4), true));
        recyclerView.setHasFixedSize(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PENGAJUAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This is the running total of jumlahpinjaman. For example, rows of
                        // 1500000 and 2000000 give 3500000, with a count of 2. It is a long, so
                        // large branch totals do not wrap.
                        long nilai_pengajuan = 0;
                        try {


                            // The reply must be a JSON object with a "data" array. Every field is
                            // read with getString, so a missing key in any row throws
                            // JSONException and jumps to the catch: rows parsed before it stay in
                            // items, but the totals and the adapter are never set.
                            JSONObject obj = new JSONObject(response);
                            JSONArray dataArray  = obj.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject prodObject = dataArray.getJSONObject(i);
                                String id = prodObject.getString("id").trim();
                                String tgl_capres = prodObject.getString("tgl_capres").trim();
                                String inputer_capres = prodObject.getString("inputer_capres").trim();
                                String nama_inputer = prodObject.getString("nama_inputer").trim();
                                String tgl_aju = prodObject.getString("tgl_aju").trim();
                                String centerid = prodObject.getString("centerid").trim();
                                String groupid = prodObject.getString("groupid").trim();
                                String clientid = prodObject.getString("clientid").trim();
                                String namaagt = prodObject.getString("namaagt").trim();
                                String statusnikah = prodObject.getString("statusnikah").trim();
                                String alamat = prodObject.getString("alamat").trim();
                                String jml_family = prodObject.getString("jml_family").trim();
                                String nohp = prodObject.getString("nohp").trim();
                                String totalsimpanan = prodObject.getString("totalsimpanan").trim();
                                String kehadiran = prodObject.getString("kehadiran").trim();
                                String menunggak = prodObject.getString("menunggak").trim();
                                String tanggungrenteng = prodObject.getString("tanggungrenteng").trim();
                                String adalembaga = prodObject.getString("adalembaga").trim();
                                String namalembaga = prodObject.getString("namalembaga").trim();
                                String pinjamanlembagalain = prodObject.getString("pinjamanlembagalain").trim();
                                String proyeksilunaslembagalain = prodObject.getString("proyeksilunaslembagalain").trim();
                                String angsuranlain = prodObject.getString("angsuranlain").trim();
                                String angsurankomida = prodObject.getString("angsurankomida").trim();
                                String catatan = prodObject.getString("catatan").trim();
                                String pendapatanbersih = prodObject.getString("pendapatanbersih").trim();
                                String kemampuanbayar = prodObject.getString("kemampuanbayar").trim();
                                String namapinjaman = prodObject.getString("namapinjaman").trim();
                                String tujuanpinjaman = prodObject.getString("tujuanpinjaman").trim();
                                String jenispinjaman = prodObject.getString("jenispinjaman").trim();
                                String pinjke = prodObject.getString("pinjke").trim();
                                String jumlahpinjaman = prodObject.getString("jumlahpinjaman").trim();
                                // org.json's getInt accepts a number or a numeric string and
                                // truncates decimals, for example "1500000.75" becomes 1500000;
                                // text that is not numeric throws and ends the parse.
                                Integer jumlahpin = prodObject.getInt("jumlahpinjaman");
                                String jkwaktubayar = prodObject.getString("jkwaktubayar").trim();
                                String jkwaktupensiun = prodObject.getString("jkwaktupensiun").trim();
                                String setujustafflapang = prodObject.getString("setujustafflapang").trim();
                                String aprv_nikof = prodObject.getString("aprv_nikof").trim();
                                String nama_nikof = prodObject.getString("nama_nikof").trim();
                                String kode_file_foto = prodObject.getString("kode_file_foto").trim();
                                String sblm = prodObject.getString("sblm").trim();
                                String namasblm = prodObject.getString("namasblm").trim();
                                String sts = prodObject.getString("sts").trim();
                                String kodecab = prodObject.getString("branchcode").trim();
                                String namacab = prodObject.getString("branchcode").trim();

                                // The argument order differs from the read order (sts, kodecab,
                                // namacab, sblm and namasblm come after kode_file_foto) and must
                                // match the ListAprovalPengajuan constructor's parameter order
                                // exactly.
                                items.add(new ListAprovalPengajuan(id,tgl_capres,inputer_capres,nama_inputer,tgl_aju,
                                centerid,groupid,clientid,namaagt,statusnikah,alamat,jml_family,nohp,totalsimpanan,
                                kehadiran,menunggak,tanggungrenteng,adalembaga,namalembaga,pinjamanlembagalain,
                                proyeksilunaslembagalain,angsuranlain,angsurankomida,catatan,pendapatanbersih,
                                kemampuanbayar,namapinjaman,tujuanpinjaman,jenispinjaman,
                                pinjke,jumlahpinjaman,jkwaktubayar,jkwaktupensiun,setujustafflapang,
                                aprv_nikof,nama_nikof,kode_file_foto,sts,kodecab,namacab,sblm,namasblm));

                                // The Integer is auto-unboxed and widened to long before the
                                // addition.
                                nilai_pengajuan+=jumlahpin;
                            }

                            TextView tot_pengajuan = findViewById(R.id.total_pengajuan);
                            // The array length equals the number of rows added, because any failed
                            // row sends control to the catch before this line.
                            tot_pengajuan.setText(String.valueOf(dataArray.length()));

                            TextView tot_nilai = findViewById(R.id.total_nilai);
                            // The long total is handed over as its plain decimal string, and
                            // Tools.getDecimalFormattedString produces the displayed text.
                            tot_nilai.setText(Tools.getDecimalFormattedString(String.valueOf(nilai_pengajuan)));

                            //set ke grid
                            ProgressBar bar = findViewById(R.id.loadingProgressBar);
                            // The progress bar is hidden on each of the three outcomes: a parse
                            // that succeeds, a parse failure in the catch, and a network error.
                            bar.setVisibility(View.GONE);
                            // A new adapter is built for each reply over the shared items list, so
                            // the click wiring below has to be repeated every time.
                            mAdapter2 = new AdapterListAprovalPengajuan(daftar_aproval_pengajuan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            // A short tap opens the detail screen through onItemGridClicked; this
                            // listener's long-click callback does nothing.
                            mAdapter2.setOnItemClickListener(new AdapterListAprovalPengajuan.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, ListAprovalPengajuan obj, int position) throws JSONException, IOException {
                                    onItemGridClicked(v, obj, position);
                                }

                                @Override
                                public void onLongItemClick(View v, ListAprovalPengajuan obj, int position) throws JSONException, IOException {

                                }
                            });



                            // Only the long-click callback of this second listener acts, showing a
                            // toast with "Ibu " and the member's name.
                            mAdapter2.setOnLongClickListener2(new AdapterListAprovalPengajuan.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, ListAprovalPengajuan obj, int position) throws JSONException, IOException {

                                }

                                @Override
                                public void onLongItemClick(View v, ListAprovalPengajuan obj, int position) throws JSONException, IOException {
                                    Toast.makeText(daftar_aproval_pengajuan.this, "Ibu " + obj.namaagt, Toast.LENGTH_LONG).show();
                                }
                            });

                        } catch (JSONException e) {
                            // The "1" suffix in the toast marks a parse failure, as opposed to the
                            // "2" used for a network or HTTP error.
                            e.printStackTrace();
                            ProgressBar bar = findViewById(R.id.loadingProgressBar);
                            bar.setVisibility(View.GONE);
                            Toast.makeText(daftar_aproval_pengajuan.this, "Gagal ambil data pengajuan 1", Toast.LENGTH_LONG).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    // Volley calls this for timeouts, connection failures and error HTTP statuses,
                    // none of which leave items touched.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressBar bar = findViewById(R.id.loadingProgressBar);
                        bar.setVisibility(View.GONE);
                        Toast.makeText(daftar_aproval_pengajuan.this, "Gagal ambil data pengajuan 2", Toast.LENGTH_LONG).show();
                    }
                })
        {
            // Volley calls getParams while building the form-encoded POST body, so
            // kode_cabang_sinkron is read at send time rather than when the request is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //akumulasi data yang dikirim
                Map<String, String> params = new HashMap<>();
                params.put("cabang", kode_cabang_sinkron);
                params.put("nik","000123/2000");


                return params;
            }
        };

        //kirim data
        requestQueue = Volley.newRequestQueue(this);
        // Each call creates a new queue and keeps only the latest in requestQueue, which onDestroy
        // stops.
        requestQueue.add(stringRequest);
    }

    /**
     * Copies the tapped row into extras for the detail screen. Money fields go through
     * Tools.getDecimalFormattedString, the loan amount is sent twice (formatted as jumlah_pinjaman
     * and raw as jumlahpinjaman), and the photo code travels through preferences instead of the
     * intent.
     */
    private void onItemGridClicked(View view, ListAprovalPengajuan obj, Integer posisi) {
        Intent intent = new Intent(this, aproval_pengajuan_detil.class);
        preferences.edit().putString("string_foto_agt",obj.kode_file_foto).apply();
        intent.putExtra("nama_agt", obj.namaagt);
        intent.putExtra("jumlah_pinjaman", Tools.getDecimalFormattedString(obj.jumlahpinjaman));
        // Put as a long, so the receiver has to read it with getLongExtra.
        intent.putExtra("EXTRA_DURATION", 400L);

        intent.putExtra("id",obj.id);
        intent.putExtra("tgl_capres",obj.tgl_capres);
        intent.putExtra("inputer_capres",obj.inputer_capres);
        intent.putExtra("nama_inputer",obj.nama_inputer);
        intent.putExtra("tgl_aju",obj.tgl_aju);
        intent.putExtra("centerid",obj.centerid);
        intent.putExtra("groupid",obj.groupid);
        intent.putExtra("clientid",obj.clientid);
        intent.putExtra("nohp",obj.nohp);
        intent.putExtra("totalsimpanan",Tools.getDecimalFormattedString(obj.totalsimpanan));
        intent.putExtra("kehadiran",obj.kehadiran);
        intent.putExtra("menunggak",obj.menunggak);
        intent.putExtra("tanggungrenteng",obj.tanggungrenteng);
        intent.putExtra("adalembaga",obj.adalembaga);
        intent.putExtra("namalembaga",obj.namalembaga);
        intent.putExtra("pinjamanlembagalain",Tools.getDecimalFormattedString(obj.pinjamanlembagalain));
        intent.putExtra("proyeksilunaslembagalain",obj.proyeksilunaslembagalain);
        intent.putExtra("angsuranlain",Tools.getDecimalFormattedString(obj.angsuranlain));
        intent.putExtra("angsurankomida",Tools.getDecimalFormattedString(obj.angsurankomida));
        intent.putExtra("catatan",obj.catatan);
        intent.putExtra("pendapatanbersih",obj.pendapatanbersih);
        intent.putExtra("kemampuanbayar",obj.kemampuanbayar);
        intent.putExtra("namapinjaman",obj.namapinjaman);
        intent.putExtra("tujuanpinjaman",obj.tujuanpinjaman);
        intent.putExtra("jenispinjaman",obj.jenispinjaman);
        intent.putExtra("pinjke",obj.pinjke);
        intent.putExtra("jumlahpinjaman",obj.jumlahpinjaman);
        intent.putExtra("jkwaktubayar",obj.jkwaktubayar);
        intent.putExtra("jkwaktupensiun",obj.jkwaktupensiun);
        intent.putExtra("setujustafflapang",Tools.getDecimalFormattedString(obj.setujustafflapang));
        intent.putExtra("aprv_nikof",obj.aprv_nikof);
        intent.putExtra("nama_nikof",obj.nama_nikof);
        intent.putExtra("sts",obj.sts);
        intent.putExtra("sblm",obj.sblm);
        intent.putExtra("namasblm",obj.namasblm);
        // Sent as a string and parsed back with Integer.parseInt in onActivityResult so the
        // matching adapter row can be updated.
        intent.putExtra("posisi",String.valueOf(posisi));

        // Request code 111 has to match the check in onActivityResult. The transition pairs the
        // tapped view with the view named "EXTRA_VIEW" on the detail screen.
        startActivityForResult(intent, 111, ActivityOptions.makeSceneTransitionAnimation(this, view, "EXTRA_VIEW").toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the detail screen to return both "status_pengajuan" and a numeric "posisi".
        // mAdapter2 is already set here, because a tap that leads to this reply needs the adapter
        // to exist.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("status_pengajuan");
            Integer test = Integer.parseInt(data.getStringExtra("posisi"));

            mAdapter2.updateItemStatus(test,result);

        }
    }

    @Override
    protected void onDestroy() {
        // requestQueue is assigned only inside load_pengajuan, hence the null check before
        // stopping it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes right away instead of running the default back handling.
        finish();
    }

    /**
     * Dispatches on the clicked view's id; only R.id.logob acts, opening the pengajuan screen
     * while this one stays on the back stack.
     */
    public void clickAction(View view) {
        int id = view.getId();
        if (id == R.id.logob) {
            Intent i = new Intent(daftar_aproval_pengajuan.this, pengajuan.class);
            startActivity(i);
        }
    }


}
