/*
 * Shows loan monitoring records kept in a local SQLite database, split into a not-yet-monitored
 * list (sts empty or any other value) and a monitored list (sts 'oke' or 'uploaded'), chosen by
 * the jenis_data extra. Download POSTs the branch and officer to a sync endpoint, inserts records
 * not yet stored locally along with empty photo and location rows, then purges uploaded rows from
 * earlier days. Upload walks the 'oke' rows through one cursor, sending one record per POST and
 * advancing only after a success callback, then marks each accepted row 'uploaded'. List loads,
 * search and header counts share a join that keeps only centers of the officer stored under
 * nik_st_tamu. Tapping a record opens a detail screen, and coming back with request code 100
 * recreates this screen. Shared state is the database_mdismo handle, the items list behind the
 * adapter, and static fields filled in onCreate.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import id.co.ixvonex.mdismotraining.model.ListMonitoring;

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
 * Switching between the two lists starts a new instance of this activity with a different
 * jenis_data extra instead of changing the current one in place.
 */
public class daftar_monitoring extends AppCompatActivity{
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Holds the most recent CustomDialog; each info or error message replaces the previous one.
     */
    private CustomDialog dialog;
    private View parent_view;
    String DB_NAME = "md.db";
    /**
     * Backing list for the adapter; every load method clears it and refills it from a single
     * query, so it only holds the latest result.
     */
    List<ListMonitoring> items;
    private AdapterListMonitoring mAdapter2;
    /**
     * Static, so values filled in onCreate are shared by every instance of this screen, including
     * the new instances that the mode buttons and the back key start.
     */
    public static String kode_cab_st, nik_st, nama_st, cab_st, cabang, jenis_data, kode_cab_pengajuan, kode_cabang, nomor_center, center_anggota;
    public static String RELEASE, DEVICE, MODEL, PRODUCT, BRAND, OSNAME, md;
    public static String kode;
    TextView nama_staff, nik_staff, cab_staff, tot_ctr_tv, tot_agt_tv;
    Date cDate;
    String nowDate, fDate;
    SimpleDateFormat df;
    /**
     * Endpoint that the download POSTs the branch code and officer id to; its response must be a
     * JSON object holding a data array.
     */
    private static final String URL_SYN_MONITORING = "https://www.microlender.example/mdismo/syn_java/dev_syn_monitoring.php";
    /**
     * Endpoint that receives one monitoring record per POST, sent in a form field named penpin.
     */
    private static final String URL_UPLOAD2 = "http://203.0.113.10:8383/tangkepmonitoring";

    /**
     * Shared handle that each method opens on entry and closes when done; dialog and network
     * callbacks reuse it, so it must be opened before such a callback touches it.
     */
    SQLiteDatabase database_mdismo;
    /**
     * Paging window for load_monitoring: with currentOffset 0 and LIMIT 10 the query ends in LIMIT
     * 10 OFFSET 0, which returns the first ten rows.
     */
    int currentOffset = 0;
    private NestedScrollView nestedSV;
    /**
     * Reset by the search listener; load_monitoring_cari itself takes only the query text.
     */
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;
    SearchView mSearchView;
    private SharedPreferences preferences;
    /**
     * Value of the khusus extra, or empty when the activity starts without extras.
     */
    String tpk = "";
    /**
     * Number of records the server accepted in the running upload chain; uploadDataWithBreak
     * resets it after the last record succeeds.
     */
    private int jmlupload = 0;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_monitoring);
        // Store read for branch, staff and officer values; the cari key is cleared on every start
        // so earlier search text does not carry over.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent detil = getIntent();
        preferences.edit().putString("cari", "").apply();
        Bundle detil_intent = detil.getExtras();

        // Without any extras the bundle is null and getString throws NullPointerException, which
        // the catch turns into the all-centers label.
        try {
            center_anggota = detil_intent.getString("center_anggota");
            nomor_center = "Center : "+center_anggota;
        }
        catch(NullPointerException npe) {
            center_anggota = "";
            nomor_center = "Semua Center";

        }

        try {
            tpk = detil_intent.getString("khusus");
        }
        catch(NullPointerException npe) {
            tpk = "";
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setHasFixedSize(true);

        parent_view = findViewById(android.R.id.content);
        items = new ArrayList<>();

        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");

        // kode_cab_pengajuan and kode_cabang are read from the same preference key, so they start
        // with the same branch code.
        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        kode_cab_st = preferences.getString("kodecabang", "");
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");

        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : "+cabang);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang );
        cab_staff = findViewById(R.id.cab_staff);

        // df formats a full timestamp; nowDate is today in yyyy-MM-dd, the same form the status
        // queries compare against date(tgl).
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        nowDate = dates.format(cDate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Monitoring");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);
        fDate = preferences.getString("tgl_sinkron", "");

        // total_center shows the pending count from total_agt_belum and total_anggota shows the
        // monitored count from total_agt_sudah; both use the list queries' joins and status
        // filters without paging.
        tot_ctr_tv = findViewById(R.id.total_center);
        tot_agt_tv = findViewById(R.id.total_anggota);
        String totc = Integer.toString(total_agt_belum());
        String totagt = Integer.toString(total_agt_sudah());
        tot_ctr_tv.setText(totc);
        tot_agt_tv.setText(totagt);
        // jenis_data must be set before loadInitialData, because load_monitoring picks its filter,
        // title and buttons from it; an extras bundle without the key still yields belum.
        jenis_data = "";
        jenis_data = "belum";
        if (detil_intent != null) {
            jenis_data =  detil_intent.getString( "jenis_data" , "belum");
        }

        loadInitialData();

        // Only the button for the other mode stays visible, so each screen offers a switch to the
        // opposite list.
        if (jenis_data.equals("belum")) {
            findViewById(R.id.belum).setVisibility(View.GONE);
            findViewById(R.id.sudah).setVisibility(View.VISIBLE);
        }
        if (jenis_data.equals("sudah")) {
            findViewById(R.id.belum).setVisibility(View.VISIBLE);
            findViewById(R.id.sudah).setVisibility(View.GONE);
        }
        // The new instance reruns onCreate, so counts and the first page load are rebuilt for the
        // chosen mode.
        findViewById(R.id.sudah).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btc = new Intent(daftar_monitoring.this, daftar_monitoring.class);
                btc.putExtra("jenis_data", "sudah");
                startActivity(btc);
            }
        });

        findViewById(R.id.belum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btc = new Intent(daftar_monitoring.this, daftar_monitoring.class);
                btc.putExtra("jenis_data", "belum");
                startActivity(btc);
            }
        });

        // The upload button only shows a CustomDialog message.
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new CustomDialog(daftar_monitoring.this, "Mohon Maaf", "Menu ini bukan untuk versi Training");
                dialog.show();
            }
        });

        // The spinner replaces the download button before confirmation; cancel, success, parse
        // error and network error each swap them back.
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.loadingdownload).setVisibility(View.VISIBLE);
                findViewById(R.id.download).setVisibility(View.GONE);
                downloadDialog();
            }
        });

        mSearchView = findViewById(R.id.query);
        mSearchView.setVisibility(View.VISIBLE);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Each change reruns the search from scratch, matching the same text against both
            // client id and client name; returning false leaves default handling to the
            // SearchView.
            @Override
            public boolean onQueryTextChange(String query) {
                items.clear();
                preferences.edit().putString("cari", query).apply();
                currentOffsetCari = 0;
                LIMITCARI = 5;
                load_monitoring_cari(query, query);

                Log.e("ceksu 234", query);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including the toolbar up arrow enabled in onCreate, opens pengajuan
        // before default handling runs.
        Intent daftar_anggota = new Intent(daftar_monitoring.this, pengajuan.class);
        startActivity(daftar_anggota);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirmation before downloading; it cannot be cancelled by back or an outside touch, so one
     * of its two buttons must either start the download or restore the download button.
     */
    private void downloadDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Download Data Monitoring")
                .setMessage("Yakin mau download data monitoring?")
                .setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        download_monitoring();
                    }
                })
                .setNegativeButton("Tidak Jadi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        findViewById(R.id.loadingdownload).setVisibility(View.GONE);
                        findViewById(R.id.download).setVisibility(View.VISIBLE);
                    }
                })
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void download_monitoring(){
        Log.e("cekmo", "jalan");
        // Local handle, separate from the field, captured by both listeners; it stays open across
        // the network round trip and each listener closes it.
        SQLiteDatabase database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // A new queue per download, stopped in both listeners once the single request has
        // completed.
        final RequestQueue queue_monitoring = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL_SYN_MONITORING, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Integer jmo = 0;
                Integer jsf = 0;
                try {
                    // JSONArray dengan nama array
                    JSONObject obj = new JSONObject(response);
                    // A response without a data array, or an entry missing any of the seventeen
                    // keys, throws JSONException and ends the import there; rows inserted before
                    // that point stay.
                    JSONArray jsonArray = obj.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objekJson = jsonArray.getJSONObject(i);
                        String id = objekJson.getString("id").trim();
                        String loandate = objekJson.getString("loandate").trim();
                        String branchcode = objekJson.getString("branchcode").trim();
                        String centerid = objekJson.getString("centerid").trim();
                        String groupid = objekJson.getString("groupid").trim();
                        String clientid = objekJson.getString("clientid").trim();
                        String clientname = objekJson.getString("clientname").trim();
                        String loanno = objekJson.getString("loanno").trim();
                        String status_cair = objekJson.getString("status_cair").trim();
                        String status_monitoring = objekJson.getString("status_monitoring").trim();
                        String disbdate = objekJson.getString("disbdate").trim();
                        String productid = objekJson.getString("productid").trim();
                        String productname = objekJson.getString("productname").trim();
                        String rate = objekJson.getString("rate").trim();
                        String period = objekJson.getString("period").trim();
                        String loanamount = objekJson.getString("loanamount").trim();
                        String purposename = objekJson.getString("purposename").trim();
                        // jsf counts every server entry, skipped ones included, while jmo counts
                        // only inserted rows: five entries, two already stored locally and one
                        // with a blank id, give jsf 5 and jmo 2.
                        jsf+= 1;
                        if (!id.equals("")){
                            String isi_monitoring = "INSERT INTO monitoring (id, loandate, branchcode, centerid, groupid, clientid, clientname, loanno, status_cair, status_monitoring, disbdate, productid, productname, rate, period, loanamount, purposename) " +
                                    "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            Object[] isi_monitoring_args = new Object[]{id, loandate, branchcode, centerid, groupid, clientid, clientname, loanno, status_cair, status_monitoring, disbdate, productid, productname, rate, period, loanamount, purposename};

                            // Companion rows holding only the id; the three tables are inserted
                            // together here and deleted together by id elsewhere in this class.
                            String isi_foto_mon = "INSERT INTO foto_mon " +
                                    "(id) " +
                                    "VALUES(?);";

                            String isi_lokasi_mon = "INSERT INTO lokasi_mon " +
                                    "(id) " +
                                    "VALUES(?);";

                            // Duplicate guard: an id already in monitoring is left untouched, so
                            // its local status and entered data survive a repeat download.
                            String cekjumlah = "select count(id) from monitoring where id = ?  ";
                            Cursor respus = database_mdismo.rawQuery(cekjumlah, new String[]{id});
                            Integer count = 0;
                            if (respus != null) {
                                respus.moveToFirst(); // Move the cursor to the first row
                                count = respus.getInt(0); // Retrieve the integer value from the first column
                                respus.close(); // Always close the cursor to free resources
                            }
                            if (count <= 0) {
                                database_mdismo.execSQL(isi_monitoring, isi_monitoring_args);
                                database_mdismo.execSQL(isi_lokasi_mon, new Object[]{id});
                                database_mdismo.execSQL(isi_foto_mon, new Object[]{id});
                                jmo+=1;
                            }
                            else{
                                Log.e("stsmon", id+" : sama nih");
                            }
                        }
                    }

                    String cek2 = "";

                    // Create a SimpleDateFormat object to format the date according to the specified format
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    // Get the current date
                    Date currentDate = new Date();

                    // Format the current date using the SimpleDateFormat
                    String tgl = sdf.format(currentDate);

                    // After import, rows already uploaded whose tgl falls on a day other than
                    // today are removed along with their photo and location rows; rows uploaded
                    // today stay in today's monitored list.
                    cek2 = "select a.id from monitoring a where a.sts = 'uploaded' and date(a.tgl) != '"+tgl+"'" ;

                    Cursor ians = database_mdismo.rawQuery(cek2, null);
                    // For each id the child rows go first and the monitoring row last, the same
                    // order tanya_hapus_monitoring uses.
                    while (ians.moveToNext()) {
                        String idmon = ians.getString(0);
                        String delfotomon = "delete from foto_mon where id = ?;";
                        String dellokasimon = "delete from lokasi_mon where id = ?;";
                        String deldatamon = "delete from monitoring where id = ?;";
                        database_mdismo.execSQL(delfotomon, new Object[]{idmon});
                        database_mdismo.execSQL(dellokasimon, new Object[]{idmon});
                        database_mdismo.execSQL(deldatamon, new Object[]{idmon});

                    }
                    ians.close();

                    // Either way the dialog shows inserted versus received counts.
                    if (jmo > 0) {
                        selesai_download(String.valueOf(jmo), String.valueOf(jsf));
                    } else {
                        selesai_download(String.valueOf(jmo), String.valueOf(jsf));
                    }
                    findViewById(R.id.loadingdownload).setVisibility(View.GONE);
                    findViewById(R.id.download).setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    findViewById(R.id.loadingdownload).setVisibility(View.GONE);
                    findViewById(R.id.download).setVisibility(View.VISIBLE);
                }
                // Reached after both the success path and the JSON-error path, so the handle and
                // queue are released once per response.
                database_mdismo.close();
                queue_monitoring.stop();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                database_mdismo.close();
                queue_monitoring.stop();
                findViewById(R.id.loadingdownload).setVisibility(View.GONE);
                findViewById(R.id.download).setVisibility(View.VISIBLE);
                snackBarIconError("Download data monitoring gagal.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // cab carries the branch code from kode_cabang_pengajuan and nikof carries the
                // officer id stored under nik_st_tamu.
                Map<String, String> params = new HashMap();
                String nik_tamu = preferences.getString("nik_st_tamu","");
                params.put("cab", kode_cab_pengajuan);
                params.put("nikof", nik_tamu);
                //returning parameter
                return params;
            }
        };

        //adding the request to volley
        queue_monitoring.add(stringRequest);
    }

    /**
     * Search counterpart of load_monitoring: it uses the same columns and joins, but two LIKE
     * parameters filter by client id or name and no paging applies. In monitored mode it also
     * requires tgl to be today, so only records finished today can be found there.
     */
    private void load_monitoring_cari(String kaya, String gitu){
        items.clear();
        Log.e("ceksu 23", "sudah");
        String cek4a = "";
        String  nik_tamu = preferences.getString("nik_st_tamu", "");
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // The inner join keeps only records whose center belongs to the officer from nik_st_tamu;
        // the left joins add group, par and loan details, with ifnull defaults of '0', '0' and ''
        // when no match exists. The twenty columns are read back by position, so their order must
        // match the getString indexes below.
        String script = "select a.id, a.loandate, a.clientid, a.centerid, a.clientname, a.loanno, a.status_monitoring, a.disbdate, a.productname, a.rate, a.period, a.loanamount, a.purposename, c.groupid, c.par, ifnull(d.pinjke,'0'), ifnull(d.nilaitopup,'0') , ifnull(d.jenistopup,''),  ifnull(a.sts,''), ifnull(a.tgl,'')" +
                " from monitoring a" +
                " inner join center_all b on a.centerid = b.centerid  and b.officercode =  '"+ nik_tamu +"'" +
                " left join client_all c  on a.clientid = c.clientid" +
                " left join mdloan_all d on a.loanno = d.loanno ";
        // If jenis_data is null, equals throws and the catch builds the not-yet-monitored filter
        // instead.
        try {
            if (jenis_data.equals("sudah")){
                findViewById(R.id.sudah).setVisibility(View.GONE);
                findViewById(R.id.upload).setVisibility(View.VISIBLE);
                findViewById(R.id.download).setVisibility(View.GONE);
                getSupportActionBar().setTitle("Daftar Sudah Dimonitoring");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                // Get the current date
                Date currentDate = new Date();

                // Format the current date using the SimpleDateFormat
                String tgl = sdf.format(currentDate);
                cek4a = script + "" +
                        "where (a.sts in ('oke', 'uploaded') and date(a.tgl) = '"+tgl+"' ) and (a.clientid like ? or a.clientname like ? )" ;
            }
            else {
                findViewById(R.id.download).setVisibility(View.VISIBLE);
                findViewById(R.id.upload).setVisibility(View.GONE);
                // sts isnull is needed because NOT IN against a NULL sts yields NULL in SQL, which
                // would drop never-touched records from this list.
                cek4a = script + "" +
                        "where (a.sts isnull or a.sts not in ('oke', 'uploaded')) and (a.clientid like ? or a.clientname like ?)" ;
            }

        }
        catch (Exception e) {
            findViewById(R.id.download).setVisibility(View.VISIBLE);
            findViewById(R.id.upload).setVisibility(View.GONE);

            cek4a = script + "" +
                    "where ( a.sts isnull or a.sts not in ('oke', 'uploaded') ) and ( a.clientid like ? or a.clientname like ?)" ;
        }

        Log.e("ceksu 21", cek4a);
        // the search terms are bound as arguments of the two LIKE clauses
        Cursor res = database_mdismo.rawQuery(cek4a, new String[]{"%" + kaya + "%", "%" + gitu + "%"});
        while (res.moveToNext()) {
            String id = res.getString(0);
            String tgl = res.getString(1);
            String clientid = res.getString(2);
            String centerid = res.getString(3);
            String namaagt = res.getString(4);
            String loanno = res.getString(5);
            String status_monitoring = res.getString(6);
            String disbdate = res.getString(7);
            String productname = res.getString(8);
            String rate = res.getString(9);
            String period = res.getString(10);
            String loanamount = res.getString(11);
            String purposename = res.getString(12);
            String groupid = res.getString(13);
            String par = res.getString(14);
            String pinjke = res.getString(15);
            String nilaitopup = res.getString(16);
            String jenistopup = res.getString(17);
            String sts = res.getString(18);
            String tgloke = res.getString(19);

            // The loan amount is passed through Tools.getDecimalFormattedString before display.
            String jml_pinj = Tools.getDecimalFormattedString(loanamount);

            String jkwktu = "";
            // The period gets a Minggu suffix only when non-empty, so 25 becomes 25 Minggu and an
            // empty period stays empty.
            if (!period.equals("")) {
                jkwktu = period + " Minggu" ;
            }
            items.add(new ListMonitoring(id, tgl, clientid, centerid, namaagt, loanno, status_monitoring,
                    disbdate, productname, rate, jkwktu, jml_pinj, purposename, groupid, par, pinjke, nilaitopup, jenistopup, sts, tgloke)   );
        }
        res.close();
        // A new adapter is built on every load instead of notifying the old one, so both listeners
        // are attached again each time.
        mAdapter2 = new AdapterListMonitoring(this, items,0);
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new AdapterListMonitoring.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListMonitoring obj, int position) {
                // Opens agt_detil with request code 100; onActivityResult recreates this screen on
                // that code, reloading the list from the database.
                Intent daftar_anggota = new Intent(daftar_monitoring.this, agt_detil.class);
                daftar_anggota.putExtra("noagt",obj.clientid);
                daftar_anggota.putExtra("namaagt",obj.nama_anggota);
                daftar_anggota.putExtra("centeragt",obj.centerid);
                daftar_anggota.putExtra("groupagt",obj.groupid);
                daftar_anggota.putExtra("par",obj.par);
                daftar_anggota.putExtra("id",obj.id);
                daftar_anggota.putExtra("productname",obj.productname);
                startActivityForResult(daftar_anggota, 100);
            }

            @Override
            public void onLongItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {

            }
        });
        mAdapter2.setOnLongClickListener2(new AdapterListMonitoring.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {
                // A long press asks before deleting the record together with its photo and
                // location rows.
                tanya_hapus_monitoring(obj.id, obj.nama_anggota);
            }
        });
        database_mdismo.close();

        database_mdismo.close();
    }

    /**
     * Loads the first page using currentOffset and LIMIT, which are 0 and 10 unless changed.
     */
    private void loadInitialData() {
        load_monitoring(currentOffset,LIMIT);
    }

    /**
     * Paged list load without a text filter: it builds the same twenty-column query as the search,
     * adds the mode's status filter plus LIMIT and OFFSET, then fills items and rebinds the
     * adapter.
     */
    private void load_monitoring(int offset, int limit){
        items.clear();
        String cek4a ="";
        String  nik_tamu = preferences.getString("nik_st_tamu", "");
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        String script = "select a.id, a.loandate, a.clientid, a.centerid, a.clientname, a.loanno, a.status_monitoring, a.disbdate, a.productname, a.rate, a.period, a.loanamount, a.purposename, c.groupid, c.par, ifnull(d.pinjke,'0'), ifnull(d.nilaitopup,'0') , ifnull(d.jenistopup,''),  ifnull(a.sts,''), ifnull(a.tgl,'')" +
                " from monitoring a" +
                " inner join center_all b on a.centerid = b.centerid  and b.officercode =  '"+ nik_tamu +"'" +
                " left join client_all c  on a.clientid = c.clientid" +
                " left join mdloan_all d on a.loanno = d.loanno ";
        try {
            if (jenis_data.equals("sudah")){
                findViewById(R.id.sudah).setVisibility(View.GONE);
                findViewById(R.id.upload).setVisibility(View.VISIBLE);
                findViewById(R.id.download).setVisibility(View.GONE);
                getSupportActionBar().setTitle("Daftar Sudah Dimonitoring");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                // Get the current date
                Date currentDate = new Date();

                // Format the current date using the SimpleDateFormat
                String tgl = sdf.format(currentDate);
                // Unlike the search, this monitored list has no date condition, so every oke or
                // uploaded row is shown, including uploaded rows that a download has not yet
                // purged.
                cek4a = script + "" +
                        "where a.sts in ('oke', 'uploaded') LIMIT "+limit+" OFFSET "+offset  ;
            }
            else {
                findViewById(R.id.download).setVisibility(View.VISIBLE);
                findViewById(R.id.upload).setVisibility(View.GONE);
                // The OR forms the whole WHERE clause, so LIMIT and OFFSET page through null and
                // other statuses together.
                cek4a = script + "" +
                        "where a.sts isnull or a.sts not in ('oke', 'uploaded')  " +
                        " LIMIT "+limit+" OFFSET "+offset;
            }

        }
        catch (Exception e) {
            findViewById(R.id.download).setVisibility(View.VISIBLE);
            findViewById(R.id.upload).setVisibility(View.GONE);

            cek4a = script + "" +
                    "where a.sts isnull or a.sts not in ('oke', 'uploaded')  " +
                    "" +
                    " LIMIT "+limit+" OFFSET "+offset;
            Log.e("ceksu", "belum");
        }

        Log.e("script", cek4a);
        // The query has no placeholders, hence the null argument array.
        Cursor res = database_mdismo.rawQuery(cek4a, null);
        while (res.moveToNext()) {
            String id = res.getString(0);
            String tgl = res.getString(1);
            String clientid = res.getString(2);
            String centerid = res.getString(3);
            String namaagt = res.getString(4);
            String loanno = res.getString(5);
            String status_monitoring = res.getString(6);
            String disbdate = res.getString(7);
            String productname = res.getString(8);
            String rate = res.getString(9);
            String period = res.getString(10);
            String loanamount = res.getString(11);
            String purposename = res.getString(12);
            String groupid = res.getString(13);
            String par = res.getString(14);
            String pinjke = res.getString(15);
            String nilaitopup = res.getString(16);
            String jenistopup = res.getString(17);

            String sts = res.getString(18);
            String tgloke = res.getString(19);

            String jml_pinj = Tools.getDecimalFormattedString(loanamount);

            String jkwktu = "";
            if (!period.equals("")) {
                jkwktu = period + " Minggu" ;
            }
            ListMonitoring angg;
            items.add(angg = new ListMonitoring(id, tgl, clientid, centerid, namaagt, loanno, status_monitoring,
                    disbdate, productname, rate, jkwktu, jml_pinj, purposename, groupid, par, pinjke, nilaitopup, jenistopup, sts, tgloke)   );


        }
        res.close();
        mAdapter2 = new AdapterListMonitoring(this, items,0);
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new AdapterListMonitoring.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListMonitoring obj, int position) {
                Intent daftar_anggota = new Intent(daftar_monitoring.this, agt_detil.class);
                daftar_anggota.putExtra("noagt",obj.clientid);
                daftar_anggota.putExtra("namaagt",obj.nama_anggota);
                daftar_anggota.putExtra("centeragt",obj.centerid);
                daftar_anggota.putExtra("groupagt",obj.groupid);
                daftar_anggota.putExtra("par",obj.par);
                daftar_anggota.putExtra("id",obj.id);
                daftar_anggota.putExtra("productname",obj.productname);
                startActivityForResult(daftar_anggota, 100);
            }

            @Override
            public void onLongItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {

            }
        });
        mAdapter2.setOnLongClickListener2(new AdapterListMonitoring.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick(View view, ListMonitoring obj, int position) throws JSONException, IOException {
                tanya_hapus_monitoring(obj.id, obj.nama_anggota);
            }
        });

        database_mdismo.close();

        database_mdismo.close();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from agt_detil reloads the screen.
        if (requestCode == 100) {
            recreate();
        }
    }

    /**
     * The handle is opened when the prompt appears and closed by whichever button is pressed; the
     * dialog is not cancelable, so there is no third way out that leaves it open.
     */
    private  void tanya_hapus_monitoring(String idmon, String clientname){
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder( this);
        builder.setTitle("Yakin menghapus monitoring Ibu "+clientname);
        builder.setCancelable(false);
        builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Child rows first, then the monitoring row; recreate then rebuilds the counts and
                // the list without the deleted id.
                String delfotomon = "delete from foto_mon where id = ?;";
                String dellokasimon = "delete from lokasi_mon where id = ?;";
                String deldatamon = "delete from monitoring where id = ?;";
                database_mdismo.execSQL(delfotomon, new Object[]{idmon});
                database_mdismo.execSQL(dellokasimon, new Object[]{idmon});
                database_mdismo.execSQL(deldatamon, new Object[]{idmon});
                database_mdismo.close();
                recreate();
            }

        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                database_mdismo.close();
            }
        });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Collects rows marked oke for the officer's centers, joined on both branch and center, with
     * the photo code, signature code and photo location from the companion tables. A non-empty
     * cursor, already on its first row, is handed to uploadDataWithBreak, which owns it from then
     * on.
     */
    public void upload_monitoring() throws JSONException {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        String nik_tamu = preferences.getString("nik_st_tamu", "");

        String cek2 = "select a.id, a.sts, a.tgl, a.nikof, a.namaof, a.loanno, c.kode_file_foto, c.kode_file_ttd_1, d.lokasi_foto, a.clientname, a.tujuan, a.ketmon " +
                "from monitoring  a " +
                "inner join center_all b on a.branchcode = b.branchcode and a.centerid = b.centerid " +
                "left join foto_mon c on a.id = c.id " +
                "left join lokasi_mon d on a.id = d.id " +
                "where sts = 'oke' and " +
                "b.officercode = '"+nik_tamu+"'" ;

        Cursor cdn = database_mdismo.rawQuery(cek2, null);
        JSONArray penpin = new JSONArray();
        Integer jmlcek = 0;

        // moveToFirst is false for an empty result, which shows the no-data message instead of
        // starting the chain.
        if (cdn != null && cdn.moveToFirst()) {
            final int totalRecords = cdn.getCount();
            final Cursor cdnn = cdn;

            // Start processing the cursor one record at a time
            uploadDataWithBreak(cdnn, 0, totalRecords);
        } else {
            dialog = new CustomDialog(this, "Info", "Tidak ada data untuk diupload.");
            dialog.show();
        }

    }

    /**
     * Sends records strictly one after another: each call serialises the cursor's current row and
     * posts it, and only the success callback advances the cursor and recurses with index plus
     * one. With three rows, indexes 0, 1 and 2 are sent; after the third success moveToNext fails
     * and showFinalDialog gets the accepted count and 3. Any error stops the chain at that record.
     */
    private void uploadDataWithBreak(final Cursor cdn, int index, final int totalRecords) {
        // Guard for an index past the end; the usual finish happens in the success callback below.
        if (index >= totalRecords) {
            // All data has been processed
            showFinalDialog(jmlupload, totalRecords);
            return;
        }

        // Process one data item
        JSONObject body_pengajuan = new JSONObject();
        try {
            body_pengajuan.put("id", cdn.getString(0));
            body_pengajuan.put("sts", cdn.getString(1));
            body_pengajuan.put("tgl", cdn.getString(2));
            body_pengajuan.put("nikof", cdn.getString(3));
            body_pengajuan.put("namaof", cdn.getString(4));
            body_pengajuan.put("loanno", cdn.getString(5));
            body_pengajuan.put("kode_file_foto", cdn.getString(6));
            body_pengajuan.put("kode_file_ttd_1", cdn.getString(7));
            body_pengajuan.put("lokasi_foto", cdn.getString(8));
            body_pengajuan.put("nama", cdn.getString(9));
            body_pengajuan.put("tujuan", cdn.getString(10));
            body_pengajuan.put("ketmon", cdn.getString(11));
            Log.e("query2", cdn.getString(11));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server receives an array holding only this one record.
        final JSONArray data_pengajuan = new JSONArray();
        data_pengajuan.put(body_pengajuan);

        // Send the data to the server
        sendDataToServer(String.valueOf(index + 1), cdn.getString(9), cdn.getString(0), data_pengajuan, new pengajuan.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // Only the literal oke passed by sendDataToServer counts as accepted.
                if (result.equals("oke")) {
                    jmlupload++;
                }
                if (cdn.moveToNext()) {
                    // Process the next data item
                    uploadDataWithBreak(cdn, index + 1, totalRecords);
                } else {
                    // All data has been processed
                    showFinalDialog(jmlupload, totalRecords);
                    // The counter is reset only on this path, after the final dialog has read it.
                    jmlupload = 0; // Reset the upload count
                }
            }

            @Override
            public void onError(String error) {
                // Ends the chain, so later rows are not sent in this run; the per-record snackbar
                // from sendDataToServer carries the detail.
                showErrorDialog("Gagal mengupload data: ");
            }
        });
    }

    /**
     * Posts one record and reports through the callback: success for status success, error for any
     * other status, a JSON parse failure or a network failure. On success it then marks the local
     * row uploaded by idmon, which takes it out of the oke set upload_monitoring selects.
     */
    private void sendDataToServer(final String datake, final String namag, final String idmon, final JSONArray data_pengajuan, final pengajuan.VolleyCallback callback) {
        StringRequest riders = new StringRequest(Request.Method.POST, URL_UPLOAD2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parse the JSON response
                            JSONObject jsonResponse = new JSONObject(response);
                            // status and message are required; if either is missing getString
                            // throws and the JSON error branch reports the record as failed.
                            String status = jsonResponse.getString("status");
                            String message = jsonResponse.getString("message");

                            String errorCode = jsonResponse.optString("error_code", "");
                            String description = jsonResponse.optString("description", "");

                            if (status.equals("success")) {
                                // The callback runs before the local update and may already post
                                // the next record; the update still targets this record because
                                // idmon was captured as a parameter.
                                callback.onSuccess("oke");
                                ContentValues cvr = new ContentValues();
                                cvr.put("sts", "uploaded");
                                database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
                                // update returns the number of rows changed, so zero means no
                                // local row matched this id and the message says so.
                                if (database_mdismo.update("monitoring", cvr, "id = ?", new String[]{idmon}) > 0) {
                                    snackBarIconSuccess("Data " + namag + " terupload " + "(Data ke:  " + datake + ")");
                                } else {
                                    snackBarIconSuccess("Data " + namag + " terupload " + "(Data ke:  " + datake + ")" + ", tapi data lokal tidak terupdate");
                                }
                            } else if (status.equals("error")) {
                                // Handle different error codes
                                handleErrorResponse(datake, namag, errorCode, description, callback);
                            } else {
                                callback.onError("Respons tidak valid.");
                                snackBarIconError("Respons tidak valid (Data ke: " + datake + ").");
                            }

                        } catch (JSONException e) {
                            callback.onError("JSON Parsing Error");
                            snackBarIconError("Data " + namag + " gagal terupload (Data ke: " + datake + "). Kesalahan JSON.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError("Network Error");
                        snackBarIconError("Data " + namag + " gagal terupload (Data ke: " + datake + "). Kesalahan jaringan.");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("penpin", data_pengajuan.toString());
                return params;
            }
        };

        // A fresh request queue is created for every record.
        Volley.newRequestQueue(this).add(riders);
    }

    /**
     * Maps the server's error_code to a message; a missing code arrives as an empty string and
     * falls into default. Every branch calls onError, which ends the upload chain.
     */
    private void handleErrorResponse(String datake, String namag, String errorCode, String description, pengajuan.VolleyCallback callback) {
        switch (errorCode) {
            case "gagal1":
                callback.onError("Gagal menghapus data lama.");
                snackBarIconError("Gagal menghapus data monitoring (Data ke: " + datake + "). " + description);
                break;
            case "gagal2":
                callback.onError("Gagal mengupdate status monitoring.");
                snackBarIconError("Gagal mengupdate status monitoring (Data ke: " + datake + "). " + description);
                break;
            case "gagal3":
                callback.onError("Gagal menyimpan data ke monitoring.");
                snackBarIconError("Gagal menyimpan data monitoring (Data ke: " + datake + "). " + description);
                break;
            case "gagal4":
                callback.onError("Gagal memeriksa ID monitoring.");
                snackBarIconError("Gagal memeriksa ID monitoring (Data ke: " + datake + "). " + description);
                break;
            default:
                callback.onError("Kesalahan tidak terduga.");
                snackBarIconError("Terjadi kesalahan tidak terduga (Data ke: " + datake + "). " + description);
                break;
        }
    }

    /**
     * Equal counts mean every record was accepted and open the completion dialog; otherwise the
     * shortfall is shown, for example 4 accepted out of 5.
     */
    private void showFinalDialog(int jmlupload, int totalRecords) {
        if (jmlupload == totalRecords) {
            selesai_upload(String.valueOf(jmlupload), String.valueOf(totalRecords));
        } else {
            dialog = new CustomDialog(this, "Maaf", "Hanya ada " + jmlupload + " Data yang terupload \nDari " + totalRecords + " data di device");
            dialog.show();
        }
    }

    /**
     * Two-outcome callback: onSuccess with a result string, onError with a message; the upload
     * path uses pengajuan.VolleyCallback, which the anonymous class there implements with the same
     * two methods.
     */
    public interface VolleyCallback {
        void onSuccess(String result);
        void onError(String error);
    }


    private void showErrorDialog(String message) {
        dialog = new CustomDialog(this, "Error", message);
        dialog.show();
    }


    /**
     * Completion dialog; Siap reloads the first page in the current mode.
     */
    private void selesai_upload(String jmlupload, String totalRecords){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upload Data Monitoring")
                .setMessage("Proses Upload Data Monitoring Selesai\nAda " + jmlupload + " Data yang terupload \nDari " + totalRecords + " data di device")
                .setPositiveButton("Siap", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        loadInitialData();
                    }
                })

                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * After a download, Siap empties jenis_data, so load_monitoring takes its else branch and
     * shows the not-yet-monitored list.
     */
    private void selesai_download(String jmlupload, String totalRecords){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Download Data Monitoring")
                .setMessage("Proses Download Data Monitoring Selesai\nAda " + jmlupload + " Data yang tersimpan \nDari " + totalRecords + " data monitoring di server")
                .setPositiveButton("Siap", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        jenis_data = "";
                        loadInitialData();
                    }
                })

                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Confirms before calling upload_monitoring; its checked JSONException is rethrown as an
     * unchecked exception.
     */
    private void uploadDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upload Data Monitoring")
                .setMessage("Yakin mau upload data monitoring?")
                .setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        try {
                            upload_monitoring();
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .setNegativeButton("Tidak Jadi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Counts records in the officer's centers for branch kode_cab_pengajuan; a count query returns
     * one row, so total is set.
     */
    private Integer total_monitoring()
    {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Integer total = null;
        String  nik_tamu = preferences.getString("nik_st_tamu", "");
        String cek = "select count(id) as total from monitoring a inner join center_all b on a.centerid = b.centerid and b.officercode = '"+nik_tamu+"' and a.branchcode = '"+kode_cab_pengajuan+"' order by clientid";

        Cursor res  = database_mdismo.rawQuery(cek, null);
        Log.e("cek", cek);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        database_mdismo.close();
        return total;
    }

    /**
     * Info dialog built from dialog_info with the given title and text; the window attributes are
     * copied before show and set to wrap content after it.
     */
    private void dialog(String title, String infod) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.title_info)).setText(title);
        ((TextView) dialog.findViewById(R.id.content_info)).setText(infod);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((AppCompatButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Pending count: same joins and status filter as the not-yet-monitored list, without paging,
     * so it matches the number of rows that list can page through.
     */
    private Integer total_agt_belum()
    {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Integer total = null;
        String  cek4a = "";
        String  nik_tamu = preferences.getString("nik_st_tamu", "");


        cek4a = "select  count(a.id) as total " +
                " from monitoring a" +
                " inner join center_all b on a.centerid = b.centerid  and b.officercode =  '"+ nik_tamu +"'" +
                " left join client_all c  on a.clientid = c.clientid" +
                " left join mdloan_all d on a.loanno = d.loanno " +
                "where a.sts isnull or a.sts not in ('oke', 'uploaded')  " +
                "" ;

        Cursor res  = database_mdismo.rawQuery(cek4a, null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }
    /**
     * Distinct centers of branch kode_cabang with at least one client in client_all; the inner
     * join drops centers that have no clients.
     */
    private Integer total_center()
    {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Integer total = null;

        Cursor res  = database_mdismo.rawQuery("SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = '"+kode_cabang+"'", null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }

        database_mdismo.close();
        return total;
    }

    /**
     * Counts joined center and client rows for branch kode_cabang, meaning clients whose branch
     * and center both match a center row.
     */
    private Integer total_agt()
    {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Integer total = null;

        Cursor res  = database_mdismo.rawQuery("select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid  where a.branchcode = '"+kode_cabang+"'  ", null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        database_mdismo.close();
        return total;
    }





    @Override
    public void onBackPressed() {
        if (jenis_data.equals("sudah")) {
            Intent btc = new Intent(daftar_monitoring.this, daftar_monitoring.class);
            btc.putExtra("jenis_data", "belum");
            startActivity(btc);
        }
        else {
            Intent daftar_anggota = new Intent(daftar_monitoring.this, pengajuan.class);
            startActivity(daftar_anggota);
        }
    }

    /**
     * Monitored count with no date condition, matching the unfiltered monitored list in
     * load_monitoring.
     */
    private Integer total_agt_sudah()
    {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Integer total = null;
        String  cek4a ="";
        String  nik_tamu = preferences.getString("nik_st_tamu", "");

        cek4a = "select  count(a.id) as total " +
                " from monitoring a" +
                " inner join center_all b on a.centerid = b.centerid  and b.officercode =  '"+ nik_tamu +"'" +
                " left join client_all c  on a.clientid = c.clientid" +
                " left join mdloan_all d on a.loanno = d.loanno " +
                "where   a.sts in ('oke', 'uploaded')  " +
                "" ;

        Cursor res  = database_mdismo.rawQuery(cek4a, null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }

    /**
     * Click handler that takes any view; only logob acts, and other ids do nothing.
     */
    public void clickAction(View view) {
        int id = view.getId();
        if (id == R.id.logob) {
            Intent daftar_anggota = new Intent(daftar_monitoring.this, pengajuan.class);
            startActivity(daftar_anggota);
        }
    }


    /**
     * Builds a snackbar with empty text and inserts the snackbar_icon_text layout at index 0 of
     * its view, which is made transparent and unpadded so the green custom layout is what shows.
     * The cast assumes the snackbar view sits in a FrameLayout.
     */
    private void snackBarIconSuccess(String text) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        snackBarView.setLayoutParams(params);

        ((TextView) custom_view.findViewById(R.id.message)).setText(text);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor((getResources().getColor(R.color.green_500)));

        snackBarView.addView(custom_view, 0);
        snackbar.show();
    }

    /**
     * Built the same way as the success variant, but red, with the icon left as the layout
     * supplies it.
     */
    private void snackBarIconError(String text) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        snackBarView.setLayoutParams(params);

        ((TextView) custom_view.findViewById(R.id.message)).setText(text);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor((getResources().getColor(R.color.red_500)));
        snackBarView.addView(custom_view, 0);
        snackBarView.setTop(0);
        snackbar.show();
    }


}
