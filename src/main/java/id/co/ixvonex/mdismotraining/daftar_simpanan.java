/*
 * Shows one account's savings transactions, page by page, with a record count from the server and
 * the balance passed in by the launcher in the header. onCreate reads the intent extras and stored
 * branch data. It then queues the count request in jumlah_simpanan and the first page of LIMIT
 * rows in load_simpanan. Each press of the load-more button goes through loadMoreData, which moves
 * currentOffset and then fetches the next page, asks for the count again, or hides the button. All
 * HTTP calls share one lazily created Volley queue, and every page response appends to the items
 * list and sets a new adapter over it. Amounts are shown without sign and with comma-grouped
 * digits.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import id.co.ixvonex.mdismotraining.model.ListMutasiSimpanan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class daftar_simpanan extends AppCompatActivity {
    boolean doubleBackToExitPressedOnce = false;
    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    /**
     * Static, so the getParams of every request reads whatever account the latest onCreate stored
     * here.
     */
    public static String akuno = "";
    private SharedPreferences preferences;
    public static String clientname;
    public static String productname;
    public static String balance;
    private AdapterListMutasiSimpanan mAdapter2;
    TextView tot_ctr_tv, tot_agt_tv;
    /**
     * Record count from the count endpoint, kept as text and parsed with Integer.parseInt in
     * loadMoreData, so it must hold a decimal integer. Being static, it keeps the previous
     * screen's value until a new count response replaces it.
     */
    public static String total = "0";
    public static String totalsimp;
    public static String kode;
    SimpleDateFormat df;
    Date cDate;
    String fDate;
    Button loadMoreButton;
    TextView nama_staff, nik_staff;
    public static String cab_st;
    TextView cab_staff;
    String nowDate;
    public static String nama_st;
    public static String nik_st;
    public static String kode_cabang;
    public static String cabang;
    public static String md;
    /**
     * Row offset of the last page requested: loadMoreData advances it by LIMIT, and it is stepped
     * back when a count or a page has to be requested again.
     */
    int currentOffset=0;
    int currentOffsetCari = 0;
    int LIMIT=50;
    int LIMITCARI=10;
    private NestedScrollView nestedSV;
    private static final String URL_SYN_SIMPANAN = "https://www.lender.example/app/syn_simpanan.php";
    private static final String URL_SYN_SIMPANAN_total = "https://www.lender.example/app/syn_simpanan_total.php";

    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND ;
    public static String OSNAME;

    private RecyclerView recyclerView;
    List<ListMutasiSimpanan> items;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_simpanan);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        Intent detil = getIntent();
        preferences.edit().putString("cari", "").apply();
        // The launching intent must carry extras with these keys (the account key is spelled
        // "acountno"); with no extras, getExtras returns null and the next line throws.
        Bundle detil_intent = detil.getExtras();
        akuno = detil_intent.getString("acountno");
        clientname = detil_intent.getString("clientname");
        productname = detil_intent.getString("productname");
        balance = detil_intent.getString("balance");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Creating new ArrayList.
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
        // kode_cabang is sent as "cabang" with every request and is the SQL parameter of both
        // local counts; it is empty when never stored.
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText(clientname);
        nik_staff = findViewById(R.id.nik_staff);
        // The second header line shows the product name above the account number.
        nik_staff.setText(productname + "\n" + akuno);
        cab_staff = findViewById(R.id.cab_staff);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        //get current date
        cDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // nowDate is today's date as yyyy-MM-dd in the device's default time zone.
        nowDate = sdf.format(cDate).toString();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mutasi Simpanan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        id.co.ixvonex.mdismotraining.Tools.setSystemBarColor(this, R.color.green_400);
        // Empty when "tgl_sinkron" was never stored.
        fDate = preferences.getString("tgl_sinkron", "");

        tot_ctr_tv = findViewById(R.id.total_center);
        tot_agt_tv = findViewById(R.id.total_anggota);
        // Both local counts open and close md.db synchronously on the main thread, before any
        // request is queued.
        int tot_cntr = total_center();
        int tot_agt_int = total_agt();
        String tot_ctr = Integer.toString(tot_cntr);
        String tot_agt = Integer.toString(tot_agt_int);
        jumlah_simpanan();
        // jumlah_simpanan only queues its request, so this shows total as it stands now: "0" on
        // first use, or an earlier screen's count until onResponse overwrites it.
        tot_ctr_tv.setText(total);
        tot_agt_tv.setText(balance);
        // The first page goes out with currentOffset 0 and LIMIT 50.
        load_simpanan();
        loadMoreButton = findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreData();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled in onCreate, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
    /**
     * With total "120", presses move the offset to 50 and then 100 and fetch those pages; the
     * third press reaches 150, which is not below 120, so the button is hidden.
     */
    private void loadMoreData() {
        currentOffset += LIMIT;

        // total is "0" until the count response arrives, and again after a failed count. A press
        // in that state asks for the count again while every page so far was full.
        int cari_int=Integer.parseInt(total);
        if(cari_int == 0 && items.size() >= currentOffset){
            // Stepping back means the press after the count arrives asks for the same next page
            // again.
            currentOffset -= LIMIT;
            jumlah_simpanan();
        }else if(currentOffset >= cari_int){
            Toast.makeText(this, "Data sudah muncul semua", Toast.LENGTH_LONG).show();
            loadMoreButton.setVisibility(View.GONE);
        }else{
            String offset=String.valueOf(currentOffset);
            String cari=String.valueOf(LIMIT);
            // Offset and limit are captured as strings now, whereas load_simpanan reads the fields
            // when Volley builds the request body.
            load_mutasi_simpanan_more(offset,cari);
        }
    }
    /**
     * Groups the digits before the first dot in threes from the right and re-attaches the part
     * after it: "1234567.89" gives "1,234,567.89". Only the first two dot-separated tokens are
     * kept, so "1.2.3" gives "1.2". StringTokenizer skips empty tokens, so "100." stays one token,
     * and the trailing-dot branch yields "100.". A leading minus would be grouped like a digit
     * ("-123" becomes "-,123"), so callers strip it first. The value needs at least one character,
     * since charAt on an empty string throws.
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer tokens = new StringTokenizer(value, ".");
        String whole = value;
        String fraction = "";
        if (tokens.countTokens() > 1) {
            whole = tokens.nextToken();
            fraction = tokens.nextToken();
        }
        String result = "";
        int digitsInGroup = 0;
        int last = whole.length() - 1;
        if (whole.charAt(whole.length() - 1) == '.') {
            last--;
            result = ".";
        }
        // Walks from right to left, prefixing one digit at a time. A comma is added only before a
        // fourth digit in a group, so a comma never leads the result.
        for (int pos = last; ; pos--) {
            if (pos < 0) {
                if (fraction.length() > 0)
                    result = result + "." + fraction;
                return result;
            }
            if (digitsInGroup == 3) {
                result = "," + result;
                digitsInGroup = 0;
            }
            result = whole.charAt(pos) + result;
            digitsInGroup++;
        }
    }
    /**
     * Removes a single leading minus only: "--5" becomes "-5", and text without one is returned
     * unchanged.
     */
    public static String removeMinusSign(String paramString) {
        if (paramString.startsWith("-"))
            paramString = paramString.substring(1);
        return paramString;
    }

    /**
     * POSTs the branch, account, offset and limit to the count endpoint and stores the JSON field
     * "total" as text. A malformed body resets total to "0" but leaves the header text as it was,
     * while a network error resets both. Either way, loadMoreData then treats the count as
     * unknown.
     */
    private void jumlah_simpanan() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_SIMPANAN_total,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Android's JSONObject.getString coerces a numeric value to its text
                            // form, so a count sent as a number is also accepted.
                            total = jsonObject.getString("total");
                            tot_ctr_tv.setText(total);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            total = "0";
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error here
                        total = "0";
                        tot_ctr_tv.setText(total);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cabang", kode_cabang);
                params.put("akuno", akuno);
                params.put("offset", String.valueOf(currentOffset));
                params.put("limit", String.valueOf(LIMIT));
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * One queue per activity, created on first use and shared by all three request methods;
     * onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    /**
     * Loads the first page: it clears items and then POSTs cabang, akuno, offset and limit. Each
     * row's jumlah and total are made unsigned and comma-grouped before going into a
     * ListMutasiSimpanan. A missing field, or a body without "data", lands in the JSONException
     * branch, which hides the spinner and shows a toast without setting an adapter.
     */
    private void load_simpanan() {
        items.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_SIMPANAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj3 = jsonArray.getJSONObject(i);
                                // These locals hide the static akuno and total fields, so a row's
                                // own total here never changes the record count in total.
                                String akuno = obj3.getString("akuno").trim();
                                String thc = obj3.getString("thc").trim();
                                String tgltrx = obj3.getString("tgltrx").trim();
                                String tglinput = obj3.getString("tglinput").trim();
                                String jumlah = obj3.getString("jumlah").trim();
                                String jenis = obj3.getString("jenis").trim();
                                String total = obj3.getString("total").trim();

                                items.add(new ListMutasiSimpanan(akuno,thc,tgltrx,tglinput,getDecimalFormattedString(removeMinusSign(jumlah)),jenis,getDecimalFormattedString(removeMinusSign(total))));
                            }
                            ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                            loadingProgressBar.setVisibility(View.GONE);
                            // Each successful page sets a new adapter over the same, growing items
                            // list.
                            mAdapter2 = new AdapterListMutasiSimpanan(daftar_simpanan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            // Made visible after each parsed page; loadMoreData hides it once the
                            // offset reaches total.
                            loadMoreButton.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                            loadingProgressBar.setVisibility(View.GONE);
                            Toast.makeText(daftar_simpanan.this, "Gagal ambil data simpanan", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                        loadingProgressBar.setVisibility(View.GONE);
                        Toast.makeText(daftar_simpanan.this, "Gagal ambil data simpanann", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cabang", kode_cabang);
                params.put("akuno", akuno);
                params.put("offset", String.valueOf(currentOffset));
                params.put("limit", String.valueOf(LIMIT));
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }
    /**
     * Appends one more page using the offset and limit captured by loadMoreData, then rebuilds the
     * adapter over the whole list.
     */
    private void load_mutasi_simpanan_more(final String offset, final String limit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_SIMPANAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj3 = jsonArray.getJSONObject(i);
                                String akuno = obj3.getString("akuno").trim();
                                String thc = obj3.getString("thc").trim();
                                String tgltrx = obj3.getString("tgltrx").trim();
                                String tglinput = obj3.getString("tglinput").trim();
                                String jumlah = obj3.getString("jumlah").trim();
                                String jenis = obj3.getString("jenis").trim();
                                String total = obj3.getString("total").trim();

                                items.add(new ListMutasiSimpanan(akuno,thc,tgltrx,tglinput,getDecimalFormattedString(removeMinusSign(jumlah)),jenis,getDecimalFormattedString(removeMinusSign(total))));
                            }
                            ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                            loadingProgressBar.setVisibility(View.GONE);
                            mAdapter2 = new AdapterListMutasiSimpanan(daftar_simpanan.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            loadMoreButton.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                            loadingProgressBar.setVisibility(View.GONE);
                            Toast.makeText(daftar_simpanan.this, "Gagal ambil data simpanan", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                        loadingProgressBar.setVisibility(View.GONE);
                        // Undoes the advance made in loadMoreData, so the next press asks for the
                        // same page: after a failed fetch at 100, the offset returns to 50 and the
                        // next press moves it to 100 again.
                        currentOffset -= LIMIT;
                        Toast.makeText(daftar_simpanan.this, "Gagal ambil data simpanann", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cabang", kode_cabang);
                params.put("akuno", akuno);
                params.put("offset", offset);
                params.put("limit", limit);
                return params;
            }
        };

        getRequestQueue().add(stringRequest);
    }
    /**
     * Counts the distinct centers in branch kode_cabang that have at least one client row with the
     * same branch and centerid. A COUNT without GROUP BY returns exactly one row, so the loop sets
     * total once and the result is never null; an unknown branch gives 0.
     */
    private Integer total_center() {
        Integer total = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor res = database_mdismo.rawQuery("SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?", new String[]{kode_cabang});
        while (res.moveToNext()) {
            total = res.getInt(0);

        }
        res.close();
        // The handle is opened again for each count and closed before it returns. The cursor is
        // closed first.
        database_mdismo.close();
        return total;
    }

    /**
     * Unlike total_center this has no DISTINCT: with 3 centers of 10 clients each it returns 30,
     * given one center row per centerid.
     */
    private Integer total_agt() {
        Integer total = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Joins on branch and centerid, as total_center does, and counts every joined row.
        Cursor res = database_mdismo.rawQuery("select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid  where a.branchcode = ?  ", new String[]{kode_cabang});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }
    public void clickAction(View view) {
    }

    /**
     * Stopping the queue halts its dispatchers, so requests still queued are not sent after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
