/*
 * Shows a paged list of the centers of one branch, read from a local SQLite database, with the
 * number of members in each center. When the launching intent carries an officer code, the list is
 * narrowed to that officer's centers. onCreate reads the branch and staff values from shared
 * preferences, fills in the totals and loads the first five rows. The load-more button then
 * fetches further pages on a background thread, and typing in the search view resets paging and
 * reloads a filtered first page. The "cari" preference holds the current search text and decides
 * which paging path the button takes: currentOffset drives unfiltered paging, while offsetcari and
 * limitcari, bounded by total_cari, drive filtered paging.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.BackgroundTask;
import id.co.ixvonex.mdismotraining.model.ListCenterAll;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tapping a row opens the member list for that center, and a second per-row click handler opens
 * the center's coordinates in a map.
 */
public class daftar_center extends AppCompatActivity {
    TextView nama_staff, nik_staff, cab_staff, totlo_tv, tot_ctr_tv,tot_agt_tv;
    private SharedPreferences preferences;
    /**
     * An empty officercode means no officer filter; every query below branches on this value.
     */
    String officercode = "", officername = "", nomor_cabang = "";
    SimpleDateFormat df;
    Date cDate;
    String nowDate, fDate;
    public static String OSNAME, DEVICE, MODEL, PRODUCT, BRAND, RELEASE;
    /**
     * These static fields are assigned in onCreate, so they hold the values of the most recently
     * created instance and are shared across instances.
     */
    public static String nama_st, nik_st, cab_st, kode_cabang_pengajuan, cabang_pengajuan, kode, md;
    boolean doubleBackToExitPressedOnce = false;
    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    Button loadMoreButton;
    List<ListCenterAll> items;
    /**
     * currentOffset pages the unfiltered list, and offsetcari with limitcari pages the search
     * results; both page sizes are 5 rows.
     */
    int currentOffset = 0, offsetcari = 0, LIMIT = 5, limitcari = 5;
    Integer totlo = 0;
    SearchView mSearchView;

    private AdapterListCenterAll mAdapter2;
    private CustomDialog dialog;
    private Intent detil;
    private RecyclerView recyclerView;
    private NestedScrollView nestedSV;
    int count = 0;
    /**
     * total_cari is the number of centers matching the current search, set by load_center_cari and
     * used as the paging bound in loadMoreDataCari.
     */
    int total_cari = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daftar_center);

        // The same preferences file supplies the branch code, the staff fields, the sync date and
        // the "cari" search text.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // Mode 0 opens md.db in the app's private storage, creating it if absent; the queries
        // expect the center_all and client_all tables to exist.
        database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        detil = getIntent();
        Bundle detil_intent = detil.getExtras();

        kode_cabang_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        nomor_cabang = kode_cabang_pengajuan;
        // getExtras returns null when the intent has no extras, so the getString call throws
        // NullPointerException. The catch then keeps officercode empty and the list stays
        // branch-wide.
        try {

            officercode = detil_intent.getString("officercode");
            officername = detil_intent.getString("officername");
            // The header becomes "<branch> - <officername> " followed by a line break and
            // "<officercode>".
            nomor_cabang = kode_cabang_pengajuan + " - " + officername + " "+ "\n"+ officercode ;

        } catch (NullPointerException e) {
            nomor_cabang = kode_cabang_pengajuan;
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        items = new ArrayList<>();

        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;

        OSNAME = System.getProperty("os.name");

        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        cabang_pengajuan = preferences.getString("cabang_pengajuan", "");
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : " + cabang_pengajuan);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(nomor_cabang);
        cab_staff = findViewById(R.id.cab_staff);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        // nowDate holds today's date as yyyy-MM-dd, for example 2024-03-05.
        nowDate = df2.format(cDate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Center");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);


        fDate = preferences.getString("tgl_sinkron", "");
        tot_ctr_tv = findViewById(R.id.total_center);
        tot_agt_tv = findViewById(R.id.total_anggota);
        // Both totals depend on officercode and kode_cabang_pengajuan, so they must be computed
        // after those are set above.
        String totc = Integer.toString(total_center());
        String totagt = Integer.toString(total_agt());
        tot_ctr_tv.setText(totc);
        tot_agt_tv.setText(totagt);
        loadMoreButton = findViewById(R.id.loadMoreButton);
        // Clearing "cari" sends the first load-more press down the unfiltered path; a search left
        // over from an earlier visit would otherwise route it to loadMoreDataCari.
        preferences.edit().putString("cari", "").apply();
        // loadInitialData must run after loadMoreButton is looked up, because load_center sets its
        // visibility.
        loadInitialData();

        nestedSV = findViewById(R.id.nested_content);
        mSearchView = (SearchView) findViewById(R.id.query);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Storing the text lets the load-more handler read the current search when it is
                // pressed.
                preferences.edit().putString("cari", newText).apply();
                // Both offsets are reset so that, after a new search or a cleared one, the next
                // page fetched is the second page. With an empty text, load_center_cari lists
                // every center, and the button then pages from currentOffset 0, giving offset 5
                // next.
                limitcari = 5;
                offsetcari = 0;
                currentOffset = 0;
                // The same text is used as both the centerid pattern and the centername pattern.
                load_center_cari(newText,newText);
                return false;
            }

        });


        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is read at click time, so the button pages whichever list is
                // currently shown.
                String cari_center = preferences.getString("cari", "");
                // The button stays hidden, and the progress bar stays visible, until the
                // background loader posts back and shows the button again.
                loadMoreButton.setVisibility(View.GONE);
                Log.e("load", "oke");
                ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                loadingProgressBar.setVisibility(View.VISIBLE);
                if(cari_center.equals("")){
                    // loadMoreData runs off the main thread. It mutates currentOffset there and
                    // posts the new rows and every view change through runOnUiThread.
                    BackgroundTask backgroundTask = new BackgroundTask();
                    backgroundTask.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // This code runs on a background thread
                            loadMoreData();
                        }
                    });
                }else{
                    // A non-empty search pages the filtered results using offsetcari and
                    // total_cari.
                    BackgroundTask backgroundTask = new BackgroundTask();
                    backgroundTask.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // This code runs on a background thread
                            loadMoreDataCari(cari_center);
                        }
                    });
                }



            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the up arrow, starts pengajuan before the default handling
        // runs.
        Intent daftar_center1 = new Intent(this, pengajuan.class);
        startActivity(daftar_center1);

        return super.onOptionsItemSelected(item);

    }

    /**
     * Shows the image stored as profil_staff_lapang.jpg in the private imageDir directory, or the
     * logo drawable when that file is absent.
     */
    private void poto_profil() {

        // mengganti karakter tertentu
        String niks = nik_st.replace("/", "-");

        String url = "https://www.lender.example/apphris/muka/" + niks + ".jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profil_staff_lapang" + ".jpg");
        if (mypath.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView imgLogos = findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);
        } else {
            Uri pathds = Uri.parse("android.resource://" + getPackageName() + "/drawable/logo");
            ImageView imgLogo = findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }

    }

    /**
     * The first page is offset 0 with LIMIT rows, which is rows 1 to 5.
     */
    private void loadInitialData() {
        load_center(0, LIMIT);
    }

    private void loadMoreData() {
        currentOffset += LIMIT;
        // The offset is advanced before it is checked, so the bound applies to the page about to
        // be fetched. With 12 centers and LIMIT 5, the offsets run 5, 10, then 15 >= 12 ends
        // paging (with 10 centers, offset 10 already ends it).
        if(currentOffset >= total_center()){
            runOnUiThread(new Runnable() {
                public void run(){
                    Toast.makeText(daftar_center.this, "Data sudah muncul semua", Toast.LENGTH_LONG).show();
                    loadMoreButton.setVisibility(View.GONE);
                    ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            });
        }else{
            load_center_tambahan(currentOffset, LIMIT);
        }
    }

    /**
     * Works like loadMoreData but with the search counters. With total_cari 7, offsetcari 5
     * fetches rows 6 and 7, and the next press reaches 10 >= 7 and ends paging.
     */
    private void loadMoreDataCari(String query) {

        offsetcari += limitcari;
        if(offsetcari >= total_cari){
            runOnUiThread(new Runnable() {
                public void run(){
                    Toast.makeText(daftar_center.this, "Data sudah muncul semua", Toast.LENGTH_LONG).show();
                    loadMoreButton.setVisibility(View.GONE);
                    ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            });
        }else{
            load_center_tambahan_cari(limitcari, offsetcari,query);
        }
    }

    public void setTotalCari(int total) {
        this.total_cari = total;
    }

    /**
     * Runs on the main thread from onCreate. The inner join keeps only centers with at least one
     * client, and grouping by centerid turns count(b.clientid) into the member count per center.
     */
    private void load_center(int offset, int limit) {
        String centerid, centername, tot, latitude, longitude;
        Cursor res;


        if(officercode.equals("")){
            String query = "SELECT " +
                    "a.centerid," +
                    "a.centername," +
                    "count(b.clientid) AS tot, latitude, longitude FROM center_all a " +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? GROUP BY a.centerid ORDER BY a.centerid" +
                    " LIMIT " + limit + " OFFSET " + offset;
            res = database_mdismo.rawQuery(query, new String[]{kode_cabang_pengajuan});
        }else{
            res = database_mdismo.rawQuery("SELECT " +
                    "a.centerid," +
                    "a.centername," +
                    "count(b.clientid) AS tot, latitude, longitude FROM center_all a " +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? and officercode = ? GROUP BY a.centerid ORDER BY a.centerid" +
                    " LIMIT " + limit + " OFFSET " + offset, new String[]{kode_cabang_pengajuan, officercode});
        }

        while (res.moveToNext()) {
            centerid = res.getString(0);
            centername = res.getString(1);
            tot = res.getString(2);
            latitude = res.getString(3);
            longitude = res.getString(4);
            // A center C01 named Alpha with 12 clients becomes the title "C01<br>Alpha" and the
            // count "12 Orang"; centerid is also stored on its own for navigation.
            items.add(new ListCenterAll(centerid + "<br>" + centername, tot + " Orang", centerid, latitude, longitude));
        }
        res.close();

        // The button is shown after the first page whatever its size; paging stops later, when the
        // offset passes the total.
        loadMoreButton.setVisibility(View.VISIBLE);

        // A new adapter is built over the shared items list, which the paging loaders later append
        // to.
        mAdapter2 = new AdapterListCenterAll(this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        // on item list clicked
        mAdapter2.setOnItemClickListener(new AdapterListCenterAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterAll obj, int position) {

                Intent daftar_anggota1 = new Intent(daftar_center.this, daftar_anggota.class);
                // The center's id goes to daftar_anggota under the key "center_anggota".
                daftar_anggota1.putExtra("center_anggota", obj.center);
                startActivity(daftar_anggota1);
            }

        });
        // open the center's location in a map
        mAdapter2.setOnItemClickListener2(new AdapterListCenterAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterAll obj, int position) {

                // The row's stored latitude and longitude are handed to Tools.buka_map.
                Tools.buka_map(obj.latitude,obj.longitude,daftar_center.this);
            }

        });

    }
    /**
     * Clears items and runs two queries with the same filter: a paged one for the visible rows and
     * an unpaged one whose row count becomes total_cari. Both parameters receive the same text
     * from the search listener.
     */
    private void load_center_cari(String kaya, String gitu) {
        String centerid, centername, tot, latitude, longitude;
        items.clear();
        Cursor res,res2;

        // search terms are bound as parameters
        String[] args;

        if(officercode.equals("")){
            // Wrapping the term in % matches it anywhere in the value; an empty term gives "%%",
            // which matches every non-null centerid and centername.
            args = new String[]{kode_cabang_pengajuan, "%" + kaya + "%", "%" + gitu + "%"};
            String query = "SELECT " +
                    "a.centerid," +
                    "a.centername," +
                    "count(b.clientid) AS tot , latitude, longitude FROM center_all a \n" +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? and (a.centerid like ? or a.centername like ?)\n" +
                    "                GROUP BY a.centerid ORDER BY a.centerid" +
                    " LIMIT " + limitcari + " OFFSET " + offsetcari;
            res = database_mdismo.rawQuery(query,args);

            String query2 = "SELECT " +
                    "a.centerid," +
                    "a.centername," +
                    "count(b.clientid) AS tot , latitude, longitude FROM center_all a \n" +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? and (a.centerid like ? or a.centername like ?)\n" +
                    "                GROUP BY a.centerid ORDER BY a.centerid" ;
            res2 = database_mdismo.rawQuery(query2,args);
        }else{
            args = new String[]{kode_cabang_pengajuan, "%" + kaya + "%", "%" + gitu + "%", officercode};
            res = database_mdismo.rawQuery("SELECT " +
                    "a.centerid," +
                    "a.centername," +
                    "count(b.clientid) AS tot, latitude, longitude FROM center_all a \n" +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? and (a.centerid like ? or a.centername like ?)\n"+
                    "   and officercode = ? GROUP BY a.centerid ORDER BY a.centerid" +
                    " LIMIT " + limitcari + " OFFSET " + offsetcari,args);

            res2 = database_mdismo.rawQuery("SELECT " +
                    "a.centerid," +
                    "a.centername," +
                    "count(b.clientid) AS tot, latitude, longitude FROM center_all a \n" +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? and (a.centerid like ? or a.centername like ?)\n"+
                    "   and officercode = ? GROUP BY a.centerid ORDER BY a.centerid "
                    ,args);
        }

        // The unpaged cursor has one row per matching center, so its row count is the number of
        // matches.
        Integer total = res2.getCount();

        // An empty search uses the branch-wide center count as the paging bound.
        if(gitu.equals("")){
            setTotalCari(total_center());
        }else{
            setTotalCari(total);
        }



        while (res.moveToNext()) {
            centerid = res.getString(0);
            centername = res.getString(1);
            tot = res.getString(2);
            latitude = res.getString(3);
            longitude = res.getString(4);
            items.add(new ListCenterAll(centerid + "<br>" + centername, tot + " Orang", centerid, latitude, longitude));
        }
        res.close();
        res2.close();

        loadMoreButton.setVisibility(View.VISIBLE);

        // The adapter is rebuilt because items was just cleared and refilled with the first
        // matching page.
        mAdapter2 = new AdapterListCenterAll(this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        // on item list clicked
        mAdapter2.setOnItemClickListener(new AdapterListCenterAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterAll obj, int position) {

                Intent daftar_center1 = new Intent(daftar_center.this, daftar_anggota.class);
                daftar_center1.putExtra("center_anggota", obj.center);
                startActivity(daftar_center1);
            }

        });
        // open the center's location in a map
        mAdapter2.setOnItemClickListener2(new AdapterListCenterAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCenterAll obj, int position) {

                Tools.buka_map(obj.latitude,obj.longitude,daftar_center.this);
            }

        });

    }

    /**
     * Called from loadMoreData on a background thread. Rows are collected into the local list
     * tambahan, so the shared items list is changed only inside the posted UI-thread block.
     */
    private void load_center_tambahan(int offset, int limit) {
        String centerid, centername, tot, latitude, longitude;
        final List<ListCenterAll> tambahan = new ArrayList<>();
        Cursor res;

        if(officercode.equals("")){
            res = database_mdismo.rawQuery("SELECT " +
                    "a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a " +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? GROUP BY a.centerid ORDER BY a.centerid" +
                    " LIMIT " + limit + " OFFSET " + offset, new String[]{kode_cabang_pengajuan});
        }else{
            res = database_mdismo.rawQuery("SELECT " +
                    "a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a " +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? and officercode = ? GROUP BY a.centerid ORDER BY a.centerid" +
                    " LIMIT " + limit + " OFFSET " + offset, new String[]{kode_cabang_pengajuan, officercode});
        }

        while (res.moveToNext()) {
            centerid = res.getString(0);
            centername = res.getString(1);
            tot = res.getString(2);
            latitude = res.getString(3);
            longitude = res.getString(4);
            tambahan.add(new ListCenterAll(centerid + "<br>" + centername, tot + " Orang", centerid, latitude, longitude));
        }
        res.close();

        // On the UI thread, the new rows are appended, the adapter is notified, both click
        // listeners are set again, the progress bar is hidden and the button is shown.
        runOnUiThread(new Runnable() {
            public void run() {
                items.addAll(tambahan);
                mAdapter2.notifyDataSetChanged();
                // on item list clicked
                mAdapter2.setOnItemClickListener(new AdapterListCenterAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenterAll obj, int position) {

                        Intent daftar_center1 = new Intent(daftar_center.this, daftar_anggota.class);
                        daftar_center1.putExtra("center_anggota", obj.center);
                        startActivity(daftar_center1);

                    }

                });
                // open the center's location in a map
                mAdapter2.setOnItemClickListener2(new AdapterListCenterAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenterAll obj, int position) {

                        Tools.buka_map(obj.latitude,obj.longitude,daftar_center.this);
                    }

                });
                ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                loadingProgressBar.setVisibility(View.GONE);
                loadMoreButton.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * The parameters shadow the fields of the same names; the caller passes the field values,
     * already advanced by loadMoreDataCari.
     */
    private void load_center_tambahan_cari(int limitcari, int offsetcari, String query) {
        String centerid, centername, tot, latitude, longitude;
        final List<ListCenterAll> tambahan = new ArrayList<>();
        Cursor res;

        // search terms are bound as parameters
        String[] args;

        if(officercode.equals("")){
            args = new String[]{kode_cabang_pengajuan, "%" + query + "%", "%" + query + "%"};
            res = database_mdismo.rawQuery("SELECT " +
                    "a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a " +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? and (a.centerid like ? or a.centername like ?)\n" +
                    "GROUP BY a.centerid ORDER BY a.centerid" +
                    " LIMIT " + limitcari + " OFFSET " + offsetcari,args);
        }else{
            args = new String[]{kode_cabang_pengajuan, "%" + query + "%", "%" + query + "%", officercode};
            res = database_mdismo.rawQuery("SELECT " +
                    "a.centerid,a.centername,count(b.clientid) AS tot, latitude, longitude FROM center_all a " +
                    "INNER JOIN client_all b ON a.branchcode=b.branchcode AND a.centerid=b.centerid " +
                    "WHERE a.branchcode=? and (a.centerid like ? or a.centername like ?)\n" +
                    "and officercode = ? GROUP BY a.centerid ORDER BY a.centerid" +
                    " LIMIT " + limitcari + " OFFSET " + offsetcari,args);
        }

        while (res.moveToNext()) {
            centerid = res.getString(0);
            centername = res.getString(1);
            tot = res.getString(2);
            latitude = res.getString(3);
            longitude = res.getString(4);
            tambahan.add(new ListCenterAll(centerid + "<br>" + centername, tot + " Orang", centerid, latitude, longitude));
        }
        res.close();
        // This UI block mirrors the one in load_center_tambahan, appending the matching page and
        // restoring the button.
        runOnUiThread(new Runnable() {
            public void run() {
                ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                loadingProgressBar.setVisibility(View.GONE);
                loadMoreButton.setVisibility(View.VISIBLE);
                items.addAll(tambahan);
                mAdapter2.notifyDataSetChanged();
                // on item list clicked
                mAdapter2.setOnItemClickListener(new AdapterListCenterAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenterAll obj, int position) {

                        Intent daftar_center1 = new Intent(daftar_center.this, daftar_anggota.class);
                        daftar_center1.putExtra("center_anggota", obj.center);
                        startActivity(daftar_center1);

                    }

                });
                // open the center's location in a map
                mAdapter2.setOnItemClickListener2(new AdapterListCenterAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListCenterAll obj, int position) {

                        Tools.buka_map(obj.latitude,obj.longitude,daftar_center.this);
                    }

                });



            }
        });
    }

    /**
     * Counts distinct centers that have at least one client in the branch, narrowed to the officer
     * when one is set. An aggregate without GROUP BY returns exactly one row, so total is set from
     * it.
     */
    private Integer total_center() {

        Integer total = null;
        String whr = "";
        String[] args;
        if(officercode.equals("")){
            whr = "";
            args = new String[]{kode_cabang_pengajuan};
        }else{
            whr = "and officercode = ?";
            args = new String[]{kode_cabang_pengajuan, officercode};
        }
        // The text block's \s keeps a trailing space, and whr is appended after another space, so
        // the officer condition follows the branch placeholder.
        Cursor res = database_mdismo.rawQuery("""
                SELECT
                        count(DISTINCT(a.centerid) ) as total\s
                        FROM
                        center_all a
                        INNER JOIN client_all b ON a.branchcode = b.branchcode
                        AND a.centerid = b.centerid
                        WHERE
                        a.branchcode = ?""" + " " + whr, args);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        return total;
    }

    /**
     * This counts client rows joined to centers by branch and centerid, filtered by the center's branch and,
     * if set, the officer.
     */
    private Integer total_agt() {

        Integer total = null;
        String whr = "";
        String[] args;
        if(officercode.equals("")){
            whr = "";
            args = new String[]{kode_cabang_pengajuan};
        }else{
            whr = "and officercode = ?";
            args = new String[]{kode_cabang_pengajuan, officercode};
        }
        // The join requires a.branchcode = b.branchcode, so b.branchcode is non-null in every
        // joined row and count(b.branchcode) counts every client row.
        Cursor res = database_mdismo.rawQuery("select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid " +
                " where a.branchcode = ?  "+whr, args);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        return total;
    }

    /**
     * Without an officer filter, leaving takes two presses within two seconds and then opens
     * pengajuan. With an officer, one press finishes the activity and returns to the caller.
     */
    @Override
    public void onBackPressed() {

        if (this.officercode.equals("")) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                Intent daftar_center1 = new Intent(this, pengajuan.class);
                startActivity(daftar_center1);
                finish();
                return;
            }

            // The first press sets the flag, shows a hint and scrolls the content; the delayed
            // task clears the flag after 2000 ms, so a later press starts over.
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Klik 2x untuk kembali ke home", Toast.LENGTH_SHORT).show();
            nestedSV.scrollTo(2,20);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute requires; only
     * the logob view is acted on, and it starts MainActivity.
     */
    public void clickAction(View view) {
        int id = view.getId();
        if (id == R.id.logob) {
            Intent daftar_center1 = new Intent(this, MainActivity.class);
            startActivity(daftar_center1);
        }
    }
}
