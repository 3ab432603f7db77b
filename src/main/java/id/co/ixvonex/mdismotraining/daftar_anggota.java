/*
 * Lists the members (rows of client_all) of the branch saved under kode_cabang_pengajuan, read
 * from the local md.db SQLite file, in a RecyclerView. Without a center extra, the list pages
 * through the whole branch five rows at a time and offers a search box. With a center extra, it
 * lists that center's members from one query. Every loader turns rows into ListAgtAll items in the
 * shared items list, and a click on an item opens agt_detil with its ids. The load-more button
 * reads the query saved under the "cari" preference to choose between plain and search paging,
 * hands the work to BackgroundTask, and the page loaders post their list and view changes back
 * with runOnUiThread.
 */
package id.co.ixvonex.mdismotraining;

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
import id.co.ixvonex.mdismotraining.model.ListAgtAll;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class daftar_anggota extends AppCompatActivity  {

    TextView nama_staff, cab_staff, nik_staff;
    TextView tot_ctr_tv, tot_agt_tv;
    Date cDate;
    String fDate;
    SimpleDateFormat df;
    String nowDate;
    private RecyclerView recyclerView;
    /**
     * Set by the first back press in the all-centers view and cleared by a delayed task 2000 ms
     * later; a second press while it is set leaves for pengajuan.
     */
    boolean doubleBackToExitPressedOnces = false;
    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    /**
     * Backs every adapter made here: first loads add to it directly, later pages append to it on
     * the UI thread, and a search change clears it.
     */
    List<ListAgtAll> items;
    Button loadMoreButton;
    ProgressBar loadingProgressBar;
    /**
     * Row offset of the last unfiltered page; it grows by LIMIT per load-more click and is not
     * reset by searching.
     */
    int currentOffset = 0;
    /**
     * Row offset of the current search page; each query change resets it to 0.
     */
    int currentOffsetCari = 0;
    int LIMIT = 5;
    int LIMITCARI = 5;
    private NestedScrollView nestedSV;
    /**
     * Number of rows matching the current search, set by load_agt_cari; loadMoreDataCari stops
     * once its offset reaches this.
     */
    int total_cari = 0;
    /**
     * These static fields are filled in onCreate from the launching Intent, Build and preferences,
     * so they hold the values of the most recently created instance.
     */
    public  static  String center_anggota;
    public static String kode;
    public static String nomor_center;
    SearchView mSearchView;
    private SharedPreferences preferences;
    private AdapterListAgtAll mAdapter2;
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;
    public static String cab_st;
    public static String md;
    public static String nik_st;    public static String nama_st;
    public static String kode_cabang,cabang;


    /**
     * load_agt_cari passes in the row count of its unpaged match query.
     */
    public void setTotalCari(int total                                         ) {
        total_cari = total;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_anggota);
        // Opened once here and closed in onDestroy; every query in this class goes through this
        // handle.
        database_mdismo  = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent detil = getIntent();
        // Clears any query left from an earlier visit, so the load-more button starts in
        // unfiltered mode.
        preferences.edit().putString("cari", "").apply();
        Bundle extras = detil.getExtras();
        // Only a null extras bundle throws here, which selects the all-centers mode; a bundle
        // without the key leaves center_anggota null, and the header then reads Center : null.
        try {
            center_anggota = extras.getString("center_anggota");
            nomor_center = "Center : "+center_anggota;

        }catch (NullPointerException n){
            center_anggota = "";
            nomor_center = "Semua Center";
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();

        // Device and OS details, along with staff and branch values from preferences, land in
        // static fields; kode_cabang is the branch filter that every query binds.
        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");
        cab_st = preferences.getString("cabang", "");
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");

        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : "+cabang);

        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(nomor_center);

        cab_staff = (TextView) findViewById(R.id.cab_staff);

        //bagian ini akan menentukan waktu
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate); // Find todays date


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Anggota");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

       fDate = preferences.getString("tgl_sinkron", "");

        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        loadMoreButton = findViewById(R.id.loadMoreButton);
        tot_ctr_tv = findViewById(R.id.total_center);
        tot_agt_tv = findViewById(R.id.total_anggota);

        // Both counts run synchronously on the UI thread before the list loads, and
        // Integer.toString unboxes their Integer results.
        String totc = Integer.toString(total_center());
        String totagt = Integer.toString(total_agt());

        tot_ctr_tv.setText(totc);
        tot_agt_tv.setText(totagt);


        // The header text doubles as the mode flag: only the all-centers mode pages, shows the
        // search box and sets nestedSV.
        if (nomor_center.equals("Semua Center")){
            loadInitialData();
            nestedSV = findViewById(R.id.nested_content);
            mSearchView = (SearchView) findViewById(R.id.query);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String newText) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Each text change starts a fresh search: the list is emptied, the query is
                    // saved for the load-more button, and the search page is reset to offset 0
                    // before the first five matches load on the UI thread.
                    items.clear();
                    preferences.edit().putString("cari", newText).apply();
                    currentOffsetCari = 0;
                    LIMITCARI = 5;
                    // The same text is passed twice, once as the clientid pattern and once as the
                    // clientname pattern.
                    load_agt_cari(newText, newText);

                    return false;
                }


            });

        }else{
            load_agt_center();
        }

        // The saved query, not the SearchView, picks the path. An empty string pages the whole
        // branch with currentOffset, and anything else pages matches with currentOffsetCari.
        // Clearing the search box saves "", so the next click continues the unfiltered offsets.
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String cari_agt = preferences.getString("cari", "");


                // Menampilkan ProgressBar saat memuat data
                loadMoreButton.setVisibility(View.GONE);
                ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                loadingProgressBar.setVisibility(View.VISIBLE);

                if (cari_agt.equals("")){

                    // The loaders post their adapter and view changes through runOnUiThread, so
                    // they can run on whatever thread BackgroundTask uses.
                    BackgroundTask backgroundTask = new BackgroundTask();
                    backgroundTask.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                        }
                    });


                }else{

                    BackgroundTask backgroundTask = new BackgroundTask();
                    backgroundTask.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreDataCari(cari_agt);
                        }
                    });


                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, opens pengajuan; this activity is not
        // finished, so it stays on the back stack.
        Intent intent = new Intent(this, pengajuan.class);
        startActivity(intent);

        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the staff photo cached as profil_staff_lapang.jpg in the app's private imageDir, or a
     * drawable resource URI when that file is absent. niks swaps each slash in the NIK for a dash,
     * so 12/34 becomes 12-34, to form the file name in url.
     */
    private void poto_profil() {
        String niks = nik_st.replace("/", "-");
        String url = "https://photos.example/apphris/muka/" + niks + ".jpg";

        Bitmap myBitmap;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", MODE_PRIVATE);
        File mypath = new File(directory, "profil_staff_lapang.jpg");
        if (mypath.exists() ){
            myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            ImageView imgLogos = (ImageView) findViewById(R.id.image);
            imgLogos.setImageBitmap(myBitmap);
        }else {
            Uri pathds = Uri.parse("android.resource://androidx.multidex/drawable/logo");
            ImageView imgLogo = (ImageView) findViewById(R.id.image);
            imgLogo.setImageURI(pathds);
        }


    }

    /**
     * Loads the first unfiltered page: LIMIT rows at currentOffset, which is 0 on creation.
     */
    private void loadInitialData() {

        load_agt(currentOffset, LIMIT);
    }

    private void loadMoreData() {
        // The offset moves before the check, so the start of the next page is compared with
        // total_agt(). With 7 clients, the first click loads rows 5 and 6, and the next reaches 10
        // >= 7 and stops. total_agt counts only clients whose center exists in center_all, while
        // the pages read client_all alone.
        currentOffset += LIMIT;
        if (currentOffset >= total_agt()) {
            // Tampilkan roti atau pesan lainnya dalam thread utama (UI thread)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reaching the end hides both the button and the spinner, so no further page
                    // can be requested until a search change shows the button again.
                    Toast.makeText(daftar_anggota.this, "Data sudah muncul semua", Toast.LENGTH_LONG).show();
                    loadMoreButton.setVisibility(View.GONE);
                    ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            });

        } else {
            load_agt_tambahan(currentOffset, LIMIT);
        }
    }

    /**
     * Works like loadMoreData for the search list, bounded by total_cari from the latest
     * load_agt_cari.
     */
    private void loadMoreDataCari(String cara) {
        currentOffsetCari += LIMITCARI;
        // With 12 matches and LIMITCARI 5, clicks load offsets 5 and 10, and the next click
        // reaches 15 >= 12 and stops.
        if (currentOffsetCari >= total_cari) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(daftar_anggota.this, "Data sudah muncul semua", Toast.LENGTH_LONG).show();
                    loadMoreButton.setVisibility(View.GONE);
                    ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            });

        } else {
            load_agt_tambahan_cari(currentOffsetCari, LIMITCARI, cara);
        }
    }
    /**
     * Computes age in whole years from an ISO yyyy-MM-dd birth date up to today on the device
     * clock. Period.getYears counts a year only once the birthday has passed, so someone turning
     * 40 tomorrow gets 39. java.time is used only on API 26 and up; below that the age is 0. A
     * null or non-ISO value makes LocalDate.parse throw.
     */
    public static int hitungUmur(String tanggalLahir) {

        int tahunUmur = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate tanggalLahirLocal = LocalDate.parse(tanggalLahir);
            LocalDate sekarang = LocalDate.now();
            Period umur = Period.between(tanggalLahirLocal, sekarang);
            tahunUmur = umur.getYears();
        }

        return tahunUmur;
    }

    /**
     * Reads one page of the branch's clients ordered by centerid, then clientid, so pages line up
     * across clicks. limit and offset are ints spliced into the SQL, while the branch code is
     * bound.
     */
    private void load_agt(int offset, int limit) {
        String stt;
        Cursor res = database_mdismo.rawQuery(" select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone,namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a " +
                " where branchcode = ? order by centerid, clientid LIMIT " + limit + " OFFSET " + offset, new String[]{kode_cabang});

        // Column indices follow the select list; 3 and 6 are the date() forms of joindate and
        // tgllahir.
        while (res.moveToNext()) {
            String groupid = res.getString(0);
            String clientid = res.getString(1);
            String clientname = res.getString(2);
            String joindate = res.getString(3);
            String stl = res.getString(6);
            // The birth date becomes an age string, so the tgllahir field of ListAgtAll holds
            // years, not a date.
            String tgllahir = String.valueOf(hitungUmur(stl));
            String phone = res.getString(8);
            String stskawin = res.getString(4);
            String ktp = res.getString(7);
            String namapasangan = res.getString(9);
            String namaibukandung = res.getString(10);
            String address = res.getString(11);
            String jml_family = res.getString(12);
            String centerid = res.getString(13);
            String par = res.getString(14);

            // Only the code K maps to Kawin; every other value shows as Janda.
            if (stskawin.equals("K")) {
                stt = "Kawin";
            } else {
                stt = "Janda";
            }
            // The first argument packs the name and an id - center - group line with <br> and
            // <small> markup; the plain name is passed again near the end.
            items.add(new ListAgtAll(clientname + "<br>" + "<small>" + clientid + " - " + centerid + " - " + groupid + "</small>", clientid, joindate, tgllahir,
                    phone, stt, namapasangan, namaibukandung, address, jml_family, ktp, clientname, centerid, groupid, par));
        }
        res.close();
        // Shows the button after the first page; the center view does not make this call.
        loadMoreButton.setVisibility(View.VISIBLE);

        // Creates a new adapter over the shared items list; later pages add to that list and
        // notify this adapter instead of replacing it.
        mAdapter2 = new AdapterListAgtAll(this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        // Each click passes the member's id, name, center, group and par to agt_detil, with id set
        // to no.
        mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListAgtAll obj, int position) {
                Intent intent = new Intent(daftar_anggota.this, agt_detil.class);
                intent.putExtra("noagt", obj.clientid);
                intent.putExtra("namaagt", obj.clientname);
                intent.putExtra("centeragt", obj.centerid);
                intent.putExtra("groupagt", obj.groupid);
                intent.putExtra("par", obj.par);
                intent.putExtra("id", "no");
                startActivity(intent);
            }
        });

    }

    /**
     * Loads every client of one center in the branch with a single unpaged query, so the offsets
     * and the search count play no part in this mode. For a null center_anggota, String.valueOf
     * yields the text null rather than a null argument.
     */
    private void load_agt_center() {
        String stt;
        Cursor res = database_mdismo.rawQuery(" select  groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone,namapasangan, namaibukandung, address, jml_family, centerid, par from client_all a " +
                "  where centerid = ? and branchcode = ? order by centerid, clientid ", new String[]{String.valueOf(center_anggota), kode_cabang});
        while (res.moveToNext()) {
            String groupid = res.getString(0);
            String clientid = res.getString(1);
            String clientname = res.getString(2);
            String joindate = res.getString(3);
            String stl = res.getString(6);
            String tgllahir = String.valueOf(hitungUmur(stl));
            String phone = res.getString(8);
            String stskawin = res.getString(4);
            String ktp = res.getString(7);
            String namapasangan = res.getString(9);
            String namaibukandung = res.getString(10);
            String address = res.getString(11);
            String jml_family = res.getString(12);
            String centerid = res.getString(13);
            String par = res.getString(14);
            if (stskawin.equals("K")) {
                stt = "Kawin";
            } else {
                stt = "Janda";
            }
            items.add(new ListAgtAll(clientname + "<br>" + "<small>" + clientid + " - " + centerid + " - " + groupid + "</small>", clientid, joindate, tgllahir,
                    phone, stt, namapasangan, namaibukandung, address, jml_family, ktp, clientname, centerid, groupid, par));

        }
        res.close();

        mAdapter2 = new AdapterListAgtAll(this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListAgtAll obj, int position) {
                Intent intent = new Intent(daftar_anggota.this, agt_detil.class);
                intent.putExtra("noagt", obj.clientid);
                intent.putExtra("namaagt", obj.clientname);
                intent.putExtra("centeragt", obj.centerid);
                intent.putExtra("groupagt", obj.groupid);
                intent.putExtra("par", obj.par);
                intent.putExtra("id", "no");
                startActivity(intent);
            }
        });

    }

    /**
     * Called on the UI thread from the query listener. Two queries share one filter: res gets
     * LIMITCARI rows at currentOffsetCari, and res2 gets the whole match set, whose count bounds
     * later pages. A %text% pattern matches the text anywhere in clientid or clientname, and % or
     * _ typed by the user act as wildcards. With empty text, both patterns are %%, which matches
     * every non-null id or name.
     */
    private void load_agt_cari(String kaya, String gitu) {
        String stt;
        // search text is bound as arguments, not concatenated into the SQL
        Cursor res = database_mdismo.rawQuery(" select  groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone,namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a " +
                " where branchcode = ? and (clientid like ? or clientname like ?)  " +
                " order by centerid, clientid LIMIT " + LIMITCARI + " OFFSET " + currentOffsetCari, new String[]{kode_cabang, "%" + kaya + "%", "%" + gitu + "%"});

        Cursor res2 = database_mdismo.rawQuery(" select  groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone,namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a " +
                " where branchcode = ? and (clientid like ? or clientname like ?)  " +
                " order by centerid, clientid ", new String[]{kode_cabang, "%" + kaya + "%", "%" + gitu + "%"});

        // The count comes from res2 before the page rows are read; res2 is used only for getCount.
        setTotalCari(res2.getCount());
        while (res.moveToNext()) {
            String groupid = res.getString(0);
            String clientid = res.getString(1);
            String clientname = res.getString(2);
            String joindate = res.getString(3);
            String stl = res.getString(6);
            String tgllahir = String.valueOf(hitungUmur(stl));
            String phone = res.getString(8);
            String stskawin = res.getString(4);
            String ktp = res.getString(7);
            String namapasangan = res.getString(9);
            String namaibukandung = res.getString(10);
            String address = res.getString(11);
            String jml_family = res.getString(12);
            String centerid = res.getString(13);
            String par = res.getString(14);
            if (stskawin.equals("K")) {
                stt = "Kawin";
            } else {
                stt = "Janda";
            }
            items.add(new ListAgtAll(clientname + "<br>" + "<small>" + clientid + " - " + centerid + " - " + groupid + "</small>", clientid, joindate, tgllahir,
                    phone, stt, namapasangan, namaibukandung, address, jml_family, ktp, clientname, centerid, groupid, par));
        }
        res.close();
        res2.close();
        // The button is shown even when fewer than LIMITCARI rows matched. With 3 matches, the
        // next click reaches offset 5 >= 3 and hides it again.
        loadMoreButton.setVisibility(View.VISIBLE);


        // Each text change replaces the adapter with a new one over the cleared and refilled items
        // list.
        mAdapter2 = new AdapterListAgtAll(this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListAgtAll obj, int position) {
                Intent intent = new Intent(daftar_anggota.this, agt_detil.class);
                intent.putExtra("noagt", obj.clientid);
                intent.putExtra("namaagt", obj.clientname);
                intent.putExtra("centeragt", obj.centerid);
                intent.putExtra("groupagt", obj.groupid);
                intent.putExtra("par", obj.par);
                intent.putExtra("id", "no");
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the next unfiltered page for the load-more button. Rows are collected into baru
     * first, and only the runOnUiThread block adds them to items and calls notifyDataSetChanged,
     * so the adapter's list changes on the thread that draws it.
     */
    private void load_agt_tambahan(int offset, int limit) {
        String stt;
        Cursor res = database_mdismo.rawQuery(" select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone,namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a " +
                " where branchcode = ?  order by centerid, clientid LIMIT " + limit + " OFFSET " + offset, new String[]{kode_cabang});
        final List<ListAgtAll> baru = new ArrayList<>();

        while (res.moveToNext()) {
            String groupid = res.getString(0);
            String clientid = res.getString(1);
            String clientname = res.getString(2);
            String joindate = res.getString(3);
            String stl = res.getString(6);
            String tgllahir = String.valueOf(hitungUmur(stl));
            String phone = res.getString(8);
            String stskawin = res.getString(4);
            String ktp = res.getString(7);
            String namapasangan = res.getString(9);
            String namaibukandung = res.getString(10);
            String address = res.getString(11);
            String jml_family = res.getString(12);
            String centerid = res.getString(13);
            String par = res.getString(14);
            if (stskawin.equals("K")) {
                stt = "Kawin";
            } else {
                stt = "Janda";
            }
            baru.add(new ListAgtAll(clientname + "<br>" + "<small>" + clientid + " - " + centerid + " - " + groupid + "</small>", clientid, joindate, tgllahir,
                    phone, stt, namapasangan, namaibukandung, address, jml_family, ktp, clientname, centerid, groupid, par));
        }
        res.close();


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.addAll(baru);
                mAdapter2.notifyDataSetChanged();
                // Registers the same detail-opening listener again on the existing adapter.
                mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgtAll obj, int position) {
                        Intent intent = new Intent(daftar_anggota.this, agt_detil.class);
                        intent.putExtra("noagt", obj.clientid);
                        intent.putExtra("namaagt", obj.clientname);
                        intent.putExtra("centeragt", obj.centerid);
                        intent.putExtra("groupagt", obj.groupid);
                        intent.putExtra("par", obj.par);
                        intent.putExtra("id", "no");
                        startActivity(intent);
                    }
                });

                // Turns the spinner off and brings the button back for the next click, which
                // loadMoreData checks against total_agt.
                ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                loadingProgressBar.setVisibility(View.GONE);
                loadMoreButton.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Fetches the next page of the current search. The SQL takes LIMITCARI and currentOffsetCari
     * from the fields, which hold the same values loadMoreDataCari passes as limit and offset.
     * cari comes from the saved preference, so it matches the query typed last.
     */
    private void load_agt_tambahan_cari(int offset, int limit, String cari) {
        String stt;
        // search text is bound as arguments, not concatenated into the SQL
        Cursor res = database_mdismo.rawQuery(" select  groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone,namapasangan,  namaibukandung, address, jml_family, centerid, par from client_all a " +
                " where branchcode = ? and (clientid like ? or clientname like ?) " +
                " order by centerid, clientid LIMIT " + LIMITCARI + " OFFSET " + currentOffsetCari, new String[]{kode_cabang, "%" + cari + "%", "%" + cari + "%"});
        final List<ListAgtAll> baru = new ArrayList<>();

        while (res.moveToNext()) {
            String groupid = res.getString(0);
            String clientid = res.getString(1);
            String clientname = res.getString(2);
            String joindate = res.getString(3);
            String stl = res.getString(6);
            String tgllahir = String.valueOf(hitungUmur(stl));
            String phone = res.getString(8);
            String stskawin = res.getString(4);
            String ktp = res.getString(7);
            String namapasangan = res.getString(9);
            String namaibukandung = res.getString(10);
            String address = res.getString(11);
            String jml_family = res.getString(12);
            String centerid = res.getString(13);
            String par = res.getString(14);
            if (stskawin.equals("K")) {
                stt = "Kawin";
            } else {
                stt = "Janda";
            }
            baru.add(new ListAgtAll(clientname + "<br>" + "<small>" + clientid + " - " + centerid + " - " + groupid + "</small>", clientid, joindate, tgllahir,
                    phone, stt, namapasangan, namaibukandung, address, jml_family, ktp, clientname, centerid, groupid, par));
        }
        res.close();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Uses the loadingProgressBar field set in onCreate, the same view the click
                // handler looked up.
                loadingProgressBar.setVisibility(View.GONE);
                loadMoreButton.setVisibility(View.VISIBLE);
                items.addAll(baru);
                mAdapter2.notifyDataSetChanged();
                mAdapter2.setOnItemClickListener(new AdapterListAgtAll.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ListAgtAll obj, int position) {
                        Intent intent = new Intent(daftar_anggota.this, agt_detil.class);
                        intent.putExtra("noagt", obj.clientid);
                        intent.putExtra("namaagt", obj.clientname);
                        intent.putExtra("centeragt", obj.centerid);
                        intent.putExtra("groupagt", obj.groupid);
                        intent.putExtra("par", obj.par);
                        intent.putExtra("id", "no");
                        startActivity(intent);
                    }
                });

            }
        });


    }


    /**
     * Counts the branch's distinct centers that have at least one client, since the inner join
     * drops centers with no matching client_all row. A COUNT query without GROUP BY returns one
     * row, so total is set on the single loop pass.
     */
    private Integer total_center() {
        Integer total = null;
        Cursor res2 = database_mdismo.rawQuery("SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?", new String[]{kode_cabang});
        while (res2.moveToNext()) {
            total = res2.getInt(0);
        }
        res2.close();

        return total;
    }


    /**
     * Clients are joined to centers on branch and centerid, so each client of the branch is
     * counted once (center_all's key is branchcode, centerid).
     */
    private Integer total_agt() {
        // Serves both as the header total and as the stopping bound in loadMoreData, which re-runs
        // this query on each click.
        Integer total = null;
        Cursor res2 = database_mdismo.rawQuery("select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid " +
                " where a.branchcode = ? "+
                " ", new String[]{kode_cabang});
        while (res2.moveToNext()) {
            total = res2.getInt(0);
        }
        res2.close();

        return total;
    }

    @Override
    protected void onDestroy() {
        // Pairs with openOrCreateDatabase in onCreate.
        database_mdismo.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // In all-centers mode, back needs two presses within 2000 ms. The first sets the flag,
        // shows a toast and scrolls the content; the second goes to pengajuan and finishes. A
        // single-center view finishes at once.
        if (nomor_center.equals("Semua Center")) {
            if (doubleBackToExitPressedOnces) {
                super.onBackPressed();
                Intent intent = new Intent(daftar_anggota.this, pengajuan.class);
                startActivity(intent);
                finish();
                return;
            }

            doubleBackToExitPressedOnces = true;
            Toast.makeText(daftar_anggota.this, "Klik 2x untuk kembali ke home", Toast.LENGTH_SHORT).show();

            try {
                // nestedSV is looked up only in all-centers mode; if that lookup gave null, the
                // scroll throws and the catch leaves for pengajuan on the first press.
                nestedSV.scrollTo(2, 20);
            }catch (NullPointerException n) {
                Intent intent = new Intent(daftar_anggota.this, pengajuan.class);
                startActivity(intent);
                finish();
            }
            // Clears the flag after 2000 ms, so a late second press counts as a new first press.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnces = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * Serves as the click handler for views that name it. Only R.id.logob has an action, which
     * starts MainActivity without finishing this one.
     */
    public void clickAction(View view){
        // Dapatkan ID view yang di-klik
        int viewId = view.getId();

        // Periksa ID view dan beri aksi sesuai kebutuhan
        if (viewId == R.id.logob) {
            // Aksi ketika tombol pertama di-klik
            Intent intent = new Intent(daftar_anggota.this, MainActivity.class);
            startActivity(intent);

        }
    }

}
