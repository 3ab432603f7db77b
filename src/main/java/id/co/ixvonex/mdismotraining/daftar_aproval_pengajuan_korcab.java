/*
 * Fetches a list of approval applications from a remote endpoint and shows them as a two-column
 * grid of cards, with a count, a summed amount and region labels above it. onCreate reads the
 * staff's identity and role from shared preferences, then load_pengajuan posts the staff id and
 * role with Volley. It parses the JSON "data" array into ListAprovalPengajuanKorcab items and
 * attaches a fresh adapter. Tapping a card opens the detail screen with that row's fields as
 * extras under request code 111. When that screen returns OK, onActivityResult writes the returned
 * status into the adapter at the returned position, without refetching.
 */
package id.co.ixvonex.mdismotraining;

import android.app.ActivityOptions;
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

import id.co.ixvonex.mdismotraining.model.ListAprovalPengajuanKorcab;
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
 * Shared state: items is filled only by the response callback and handed to the adapter, and
 * mAdapter2 stays null until the first response parses without error.
 */
public class daftar_aproval_pengajuan_korcab extends AppCompatActivity {

    SQLiteDatabase database_mdismo;
    /**
     * Static, so each onCreate overwrites them with values from android.os.Build and the "os.name"
     * system property, and other classes see the latest instance's values.
     */
    public static String RELEASE, DEVICE, MODEL, PRODUCT, BRAND, OSNAME;
    public static String kode;
    public static String center_anggota, kode_cab_st, cabang, md;
    /**
     * nik_st is read twice in onCreate from the same "nik" key and is the value getParams sends as
     * "nik".
     */
    public static String cab_st, nama_st, nik_st, kode_cab_pengajuan, kode_cabang;
    TextView cab_staff,nama_staff,nik_staff;
    String nowDate;
    String fDate;
    SimpleDateFormat df;
    Date cDate;
    /**
     * Stays empty unless jabatan matches one of the three roles checked in onCreate.
     */
    String kode_cabang_sinkron="";

    private static final String URL_SYN_PENGAJUAN = "https://www.lending-coop.example/mdismo/syn_aproval_pengajuan_korcab2.php";
    /**
     * The adapter receives this same list object, so items added or cleared here are the rows it
     * shows.
     */
    List<ListAprovalPengajuanKorcab> items;
    private SharedPreferences preferences;
    private RecyclerView recyclerView;
    /**
     * onActivityResult calls into this without a null check; that holds because the detail screen
     * is opened only from a click on this adapter.
     */
    private AdapterListAprovalPengajuanKorcab mAdapter2;
    private RequestQueue requestQueue;
    private NestedScrollView nestedSV;
    /**
     * Read in onCreate and read again by getParams when Volley builds the request body, so it must
     * be set before load_pengajuan runs.
     */
    String jabatan="";
    /**
     * Like kodereg, it is overwritten for every parsed row, so the labels show the last row's
     * values, or "" when the array is empty.
     */
    String namareg="";

    String kodereg="";

    public static String nomor_center;
    TextView  tot_agt_tv,tot_ctr_tv;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_aproval_pengajuan_korcab);
        // The same preferences file stores login data read below and the photo code written in
        // onItemGridClicked.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent detil= getIntent();
        // apply writes to disk asynchronously, but the in-memory value is updated at once, so
        // reads in this process see the empty string immediately.
        preferences.edit().putString("cari", "").apply();
        Bundle extras = detil.getExtras();
        // getExtras returns null when the launching intent carries no extras; the resulting
        // NullPointerException is caught below, which selects the all-centers label.
        try {
            center_anggota= extras.getString("center_anggota");
            nomor_center="Center : "+center_anggota;
        }catch (NullPointerException e){
            center_anggota= "";
            nomor_center="Semua Center";
        }

        recyclerView = findViewById(R.id.recyclerView);
        // This linear layout is replaced by a two-column grid in load_pengajuan before any adapter
        // is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();

        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");

        cab_st= preferences.getString("cabang","");
        nik_st= preferences.getString("nik","");
        nama_st= preferences.getString("nama","");
        kode_cab_st= preferences.getString("kodecabang","");
        // kode_cab_pengajuan and kode_cabang both come from the "kode_cabang_pengajuan" key and so
        // always start equal.
        kode_cab_pengajuan=preferences.getString("kode_cabang_pengajuan","");
        kode_cabang=preferences.getString("kode_cabang_pengajuan","");
        cabang=preferences.getString("cabang_pengajuan","");
        cab_staff = (TextView) findViewById(R.id.cab_staff);

        // Month abbreviations in df follow the device's default locale, while nowDate uses the
        // numeric year-month-day pattern with zero-padded month and day.
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Aproval Pengajuan Korcab");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);
        // Empty string when "tgl_sinkron" has never been stored.
        fDate= preferences.getString("tgl_sinkron","");

        nik_st= preferences.getString("nik","");

        jabatan= preferences.getString("jabatan","");
        // The comparison is exact and case-sensitive: coordinators and managers use their own
        // branch code, "PROGRAMMER" uses the stored application branch, and any other role leaves
        // kode_cabang_sinkron as "".
        if (jabatan.equals("BRANCH COORDINATOR")) {
            kode_cabang_sinkron = kode_cab_st;
        }else if (jabatan.equals("BRANCH MANAGER")){
            kode_cabang_sinkron=kode_cab_st;
        }else if (jabatan.equals("PROGRAMMER")){
            kode_cabang_sinkron=kode_cab_pengajuan;
        }

        // Called last so that nik_st and jabatan are already filled when getParams reads them.
        load_pengajuan();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu selection, including the up arrow enabled in onCreate, starts the pengajuan
        // screen without finishing this one, so this activity stays on the back stack.
        Intent daftar_anggota = new Intent(this, pengajuan.class);
        startActivity(daftar_anggota);
        return super.onOptionsItemSelected(item);
    }
    private void load_pengajuan(){
        Log.e("cek","hasi");
        // On the call from onCreate the list is already empty; the clear matters only if the
        // method runs again on the same instance.
        items.clear();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, Tools.dpToPx(this, 4), true));
        // have the same size
        recyclerView.setHasFixedSize(true);

        // Volley delivers both the response and error listeners on the main thread, which is why
        // they can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PENGAJUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Running total of each row's jumlahpinjaman, shown formatted in total_nilai after
                // the loop.
                Long nilai_pengajuan=0L;
                try
                {
                    //converting response to json object
                    JSONObject obj = new JSONObject( response );
                        // A missing "data" key or any missing field throws JSONException and ends
                        // the loop. Rows parsed before that stay in items, but the totals and
                        // adapter are not updated; the catch hides the spinner and shows the
                        // message instead.
                        JSONArray dataArray = obj.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataobj = dataArray.getJSONObject(i);
                            String id=dataobj.getString("id").trim();
                            String nik=dataobj.getString("nik").trim();
                            String nama=dataobj.getString("nama").trim();
                            String jabatan=dataobj.getString("jabatan").trim();
                            String kodecab=dataobj.getString("branchcode").trim();
                            String namacab=dataobj.getString("branchname").trim();
                            String tgl_capres=dataobj.getString("tgl_capres").trim();
                            String inputer_capres=dataobj.getString("inputer_capres").trim();
                            String nama_inputer=dataobj.getString("nama_inputer").trim();
                            String tgl_aju=dataobj.getString("tgl_aju").trim();
                            String centerid=dataobj.getString("centerid").trim();
                            String groupid=dataobj.getString("groupid").trim();
                            String clientid=dataobj.getString("clientid").trim();
                            String namaagt=dataobj.getString("namaagt").trim();
                            String statusnikah=dataobj.getString("statusnikah").trim();
                            String alamat=dataobj.getString("alamat").trim();
                            String jml_family=dataobj.getString("jml_family").trim();
                            String nohp=dataobj.getString("nohp").trim();
                            String totalsimpanan=dataobj.getString("totalsimpanan").trim();
                            String kehadiran=dataobj.getString("kehadiran").trim();
                            String menunggak=dataobj.getString("menunggak").trim();
                            String tanggungrenteng=dataobj.getString("tanggungrenteng").trim();
                            String adalembaga=dataobj.getString("adalembaga").trim();
                            String namalembaga=dataobj.getString("namalembaga").trim();
                            String pinjamanlembagalain=dataobj.getString("pinjamanlembagalain").trim();
                            String proyeksilunaslembagalain=dataobj.getString("proyeksilunaslembagalain").trim();
                            String angsuranlain=dataobj.getString("angsuranlain").trim();
                            String angsurankomida=dataobj.getString("angsurankomida").trim();
                            String catatan=dataobj.getString("catatan").trim();
                            String pendapatanbersih=dataobj.getString("pendapatanbersih").trim();
                            String kemampuanbayar=dataobj.getString("kemampuanbayar").trim();
                            String namapinjaman=dataobj.getString("namapinjaman").trim();
                            String tujuanpinjaman=dataobj.getString("tujuanpinjaman").trim();
                            String jenispinjaman=dataobj.getString("jenispinjaman").trim();
                            String pinjke=dataobj.getString("pinjke").trim();
                            String jumlahpinjaman=dataobj.getString("jumlahpinjaman").trim();
                            // Same field read as an int for the total, while the trimmed string is
                            // kept for display. getInt accepts a JSON number or a numeric string,
                            // and any other text throws JSONException, which ends the parse.
                            Integer jumlahpin=dataobj.getInt("jumlahpinjaman");
                            String jkwaktubayar=dataobj.getString("jkwaktubayar").trim();
                            String jkwaktupensiun=dataobj.getString("jkwaktupensiun").trim();
                            String setujustafflapang=dataobj.getString("setujustafflapang").trim();
                            String aprv_nikof=dataobj.getString("aprv_nikof").trim();
                            String nama_nikof=dataobj.getString("nama_nikof").trim();
                            String kode_file_foto=dataobj.getString("kode_file_foto").trim();
                            String sts=dataobj.getString("sts").trim();
                            String pinjamanaktif=dataobj.getString("pinjamanaktif").trim();

                            // These assign the fields, not locals, so each row replaces the
                            // previous row's region name and code.
                            namareg=dataobj.getString("namareg").trim();
                            kodereg=dataobj.getString("kodereg").trim();
                            Log.e("cek", pinjamanaktif);
                            // The constructor takes kodecab, namacab, nik, nama and jabatan near
                            // the end, not in parse order, so any new field must follow the
                            // constructor's order. jabatan here is the per-row local and leaves
                            // the field sent in the request unchanged.
                            items.add(new ListAprovalPengajuanKorcab(id, tgl_capres,inputer_capres,nama_inputer,tgl_aju,centerid,groupid,clientid,namaagt,statusnikah,alamat,jml_family,nohp,totalsimpanan,kehadiran,menunggak,tanggungrenteng,adalembaga,namalembaga,pinjamanlembagalain,proyeksilunaslembagalain,angsuranlain,angsurankomida,catatan,pendapatanbersih,kemampuanbayar,namapinjaman,tujuanpinjaman,jenispinjaman,pinjke,jumlahpinjaman,jkwaktubayar,jkwaktupensiun,setujustafflapang,aprv_nikof,nama_nikof,kode_file_foto,sts,kodecab,namacab,nik,nama, jabatan,pinjamanaktif));
                            // The sum is a long, so totals past 2,147,483,647 do not wrap. For
                            // example, rows of 1,500,000 and 2,000,000 give 3,500,000.
                            nilai_pengajuan=nilai_pengajuan+jumlahpin;

                        }
                        ((TextView) findViewById(R.id.total_pengajuan)).setText(String.valueOf(dataArray.length()));

                    ((TextView) findViewById(R.id.total_nilai)).setText( Tools.getDecimalFormattedString(String.valueOf(nilai_pengajuan) ));
                    ((TextView) findViewById(R.id.namareg)).setText(namareg);
                    ((TextView) findViewById(R.id.kodereg)).setText(kodereg);
                        ((ProgressBar) findViewById(R.id.loadingProgressBar)).setVisibility(View.GONE);

                        // A new adapter is built on each successful response over the shared items
                        // list.
                        mAdapter2 = new AdapterListAprovalPengajuanKorcab(daftar_aproval_pengajuan_korcab.this, items,0);
                        recyclerView.setAdapter(mAdapter2);
                        // A tap forwards to onItemGridClicked; this listener's long-press handler
                        // is empty.
                        mAdapter2.setOnItemClickListener(new AdapterListAprovalPengajuanKorcab.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ListAprovalPengajuanKorcab obj, int position) {
                                onItemGridClicked(view, obj, position);
                            }

                            @Override
                            public void onLongItemClick(View view, ListAprovalPengajuanKorcab obj, int posisi) throws JSONException, IOException {

                            }

                        });
                        // Long presses are handled through this second listener, which shows the
                        // member's name prefixed with "Ibu "; its tap handler does nothing.
                        mAdapter2.setOnLongClickListener2(new AdapterListAprovalPengajuanKorcab.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ListAprovalPengajuanKorcab obj, int position) throws JSONException, IOException {

                            }

                            @Override
                            public void onLongItemClick(View view, ListAprovalPengajuanKorcab obj, int posisi) throws JSONException, IOException {
                                Toast.makeText(daftar_aproval_pengajuan_korcab.this, "Ibu "+obj.namaagt, Toast.LENGTH_LONG).show();

                            }
                        });


                } catch (JSONException e) {
                    // Only JSON parsing failures reach here; network and HTTP failures go to the
                    // error listener below.
                    e.printStackTrace();
                    ((ProgressBar) findViewById(R.id.loadingProgressBar)).setVisibility(View.GONE);
                    Toast.makeText(daftar_aproval_pengajuan_korcab.this,"Gagal ambil data pengajuan" + e.getMessage() , Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((ProgressBar) findViewById(R.id.loadingProgressBar)).setVisibility(View.GONE);
                // Same cleanup as a parse failure: the spinner is hidden and the list stays empty.
                Toast.makeText(daftar_aproval_pengajuan_korcab.this,"Gagal ambil data pengajuan" + error.getMessage() , Toast.LENGTH_LONG).show();
            }
        })
        {
            // Volley calls this when it encodes the POST body, reading the jabatan field at that
            // moment, not any per-row local; the values are form-encoded.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("nik", nik_st );
                params.put("jabatan", jabatan);

                //returning parameters
                return params;
            }
        };

        // The queue is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        // The queue is kept in a field so onDestroy can reach it.
        requestQueue.add(stringRequest);


    }

    /**
     * gridIndex is the adapter position of the tapped card, sent as "posisi" so the result can be
     * written back to that item.
     */
    private void onItemGridClicked(View view_activity, ListAprovalPengajuanKorcab obj, Integer gridIndex) {
        Intent intent = new Intent(this, aproval_pengajuan_detil_korcab.class);
        // The photo code travels through shared preferences under "string_foto_agt" instead of an
        // intent extra.
        preferences.edit().putString("string_foto_agt",obj.kode_file_foto) .apply();
        intent.putExtra("nama_agt", obj.namaagt);
        // Amounts shown on the detail screen pass through Tools.getDecimalFormattedString.
        // jumlahpinjaman is sent twice: formatted as "jumlah_pinjaman" and raw as
        // "jumlahpinjaman".
        intent.putExtra("jumlah_pinjaman", Tools.getDecimalFormattedString( obj.jumlahpinjaman ));
        // Put as a long because of the L suffix, so a reader must fetch it with getLongExtra.
        intent.putExtra("EXTRA_DURATION", 400L);

        intent.putExtra("id",obj.id);
        intent.putExtra("tgl_capres",obj.tgl_capres);
        intent.putExtra("inputer_capres",obj.inputer_capres);
        intent.putExtra("nama_inputer",obj.nama_inputer);
        intent.putExtra("tgl_aju",obj.tgl_aju);
        intent.putExtra("centerid",obj.centerid);
        intent.putExtra("groupid",obj.groupid);
        intent.putExtra("clientid",obj.clientid);

        intent.putExtra("namacab",obj.namacab);
        intent.putExtra("nik",obj.nik);
        intent.putExtra("nama",obj.nama);
        intent.putExtra("jabatan",obj.jabatan);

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
        // Sent as a decimal string; for index 3 it goes out as "3" and onActivityResult parses it
        // back to 3.
        intent.putExtra("posisi", String.valueOf(gridIndex));
        intent.putExtra("pinjamanaktif",obj.pinjamanaktif);

        // Request code 111 must match the check in onActivityResult. The shared-element transition
        // animates the tapped card under the name "EXTRA_VIEW".
        startActivityForResult(intent, 111,
                ActivityOptions.makeSceneTransitionAnimation(this, view_activity, "EXTRA_VIEW").toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and other request codes leave the list unchanged. On RESULT_OK the
        // returned intent needs a numeric "posisi" extra, because parseInt throws
        // NumberFormatException on null or non-numeric text.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String sts = data.getStringExtra("status_pengajuan");
            Integer posisi= Integer.parseInt(data.getStringExtra("posisi"));

            // Changes only that one item's status in memory; the server list is not fetched again.
            mAdapter2.updateItemStatus(posisi,sts);
        }
    }

    @Override
    protected void onDestroy() {
        // stop() halts the dispatcher threads that Volley.newRequestQueue started for this screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes only this screen; unlike the menu and logo handlers, it does not start pengajuan.
        finish();
    }

    public void clickAction(View view) {
        // Only the view with id logob reacts, opening pengajuan while this screen stays on the
        // back stack.
        if (view.getId() == R.id.logob) {

                Intent daftar_anggota = new Intent(this, pengajuan.class);

                startActivity(daftar_anggota);

        }
    }
}
