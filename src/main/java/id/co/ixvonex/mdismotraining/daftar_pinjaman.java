package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import id.co.ixvonex.mdismotraining.model.ListMutasiPinjaman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the installment payments of one loan passed in by intent, with the row count from the
 * server and the loan amount from the intent, and pages through the rows LIMIT at a time. The loan
 * counterpart of daftar_simpanan.
 */
public class daftar_pinjaman extends AppCompatActivity {
    public static String loanno = "";
    private SharedPreferences preferences;
    public static String clientname;
    public static String productname;
    public static String loanamount;
    public static String period;
    private AdapterListMutasiPinjaman mAdapter2;
    TextView tot_ctr_tv, tot_agt_tv;
    public static String total = "0";
    Button loadMoreButton;
    TextView nama_staff, nik_staff;
    TextView cab_staff;
    public static String kode_cabang;
    int currentOffset=0;
    int LIMIT=50;
    private static final String URL_SYN_PINJAMAN = "https://www.lender.example/app/syn_pinjaman.php";
    private static final String URL_SYN_PINJAMAN_total = "https://www.lender.example/app/syn_pinjaman_total.php";

    private RecyclerView recyclerView;
    List<ListMutasiPinjaman> items;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_pinjaman);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        Intent detil = getIntent();
        // The saved search text is cleared each time this screen opens, as on the other lists.
        preferences.edit().putString("cari", "").apply();
        Bundle detil_intent = detil.getExtras();
        loanno = detil_intent.getString("loanno");
        // agt_detil sends the amount already formatted for display.
        loanamount = detil_intent.getString("loanamount");
        clientname = detil_intent.getString("clientname");
        productname = detil_intent.getString("productname");
        period = detil_intent.getString("period");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        nama_staff = findViewById(R.id.nama_staff);
        nama_staff.setText(clientname);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(productname + "\n" + loanno);
        cab_staff = findViewById(R.id.cab_staff);
        // The term in weeks, shown the way the loan list in agt_detil shows it.
        cab_staff.setText("Minggu : " + period);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mutasi Pinjaman");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        id.co.ixvonex.mdismotraining.Tools.setSystemBarColor(this, R.color.green_400);

        tot_ctr_tv = findViewById(R.id.total_center);
        tot_agt_tv = findViewById(R.id.total_anggota);
        // Both requests are async, so the count and the first page can arrive in either order.
        jumlah_pinjaman();
        // Shows whatever the static total holds now. The response from jumlah_pinjaman writes over
        // it later.
        tot_ctr_tv.setText(total);
        tot_agt_tv.setText(loanamount);
        load_pinjaman();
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
        // Every menu item closes the screen, including the toolbar's up arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }
    /**
     * The offset moves forward before the check, as in daftar_simpanan: with a total of 120 and
     * LIMIT 50, presses ask for offsets 50 and 100, and the third press (150) hides the button.
     */
    private void loadMoreData() {
        currentOffset += LIMIT;

        // total is "0" until the count response arrives, and again after a failed count.
        int cari_int=Integer.parseInt(total);
        if(cari_int == 0 && items.size() >= currentOffset){
            // The count is not known yet and every page so far was full: step back and ask for it again.
            currentOffset -= LIMIT;
            jumlah_pinjaman();
        }else if(currentOffset >= cari_int){
            Toast.makeText(this, "Data sudah muncul semua", Toast.LENGTH_LONG).show();
            loadMoreButton.setVisibility(View.GONE);
        }else{
            String offset=String.valueOf(currentOffset);
            String cari=String.valueOf(LIMIT);
            load_mutasi_pinjaman_more(offset,cari);
        }
    }

    /**
     * Asks the server for the total number of rows for this loan. Any parse or network failure
     * sets the count back to "0".
     */
    private void jumlah_pinjaman() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PINJAMAN_total,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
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
                        total = "0";
                        tot_ctr_tv.setText(total);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cabang", kode_cabang);
                params.put("loanno", loanno);
                params.put("offset", String.valueOf(currentOffset));
                params.put("limit", String.valueOf(LIMIT));
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    private void load_pinjaman() {
        // Cleared before the request is sent, so the first page always starts from an empty list.
        items.clear();
        load_mutasi_pinjaman_more(String.valueOf(currentOffset), String.valueOf(LIMIT));
    }

    /**
     * Adds a page to the rows already loaded. Nothing is cleared, so each page follows the earlier
     * ones in the order they arrived. The money fields the rows show are grouped with commas; the
     * server sends them as plain non-empty numbers.
     */
    private void load_mutasi_pinjaman_more(final String offset, final String limit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYN_PINJAMAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj3 = jsonArray.getJSONObject(i);
                                String thc = obj3.getString("thc").trim();
                                String tgltrx = obj3.getString("tgltrx").trim();
                                String amount = obj3.getString("amount").trim();
                                String pokok = obj3.getString("pokok").trim();
                                String nishbah = obj3.getString("nishbah").trim();
                                String periode_bayar = obj3.getString("periode_bayar").trim();
                                String tgl_bayar = obj3.getString("tgl_bayar").trim();
                                String jml_bayar = obj3.getString("jml_bayar").trim();
                                String pokok_bayar = obj3.getString("pokok_bayar").trim();
                                String nisbah_bayar = obj3.getString("nisbah_bayar").trim();
                                String sisa = obj3.getString("sisa").trim();
                                String periode = obj3.getString("periode").trim();

                                items.add(new ListMutasiPinjaman(thc, tgltrx, amount, pokok, nishbah, periode_bayar, tgl_bayar,
                                        Tools.getDecimalFormattedString(jml_bayar), Tools.getDecimalFormattedString(pokok_bayar),
                                        Tools.getDecimalFormattedString(nisbah_bayar), Tools.getDecimalFormattedString(sisa), periode));
                            }
                            ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                            loadingProgressBar.setVisibility(View.GONE);
                            // The adapter is created again over the whole list each time, as in
                            // daftar_simpanan.
                            mAdapter2 = new AdapterListMutasiPinjaman(daftar_pinjaman.this, items, 0);
                            recyclerView.setAdapter(mAdapter2);
                            loadMoreButton.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                            loadingProgressBar.setVisibility(View.GONE);
                            Toast.makeText(daftar_pinjaman.this, "Gagal ambil data pinjaman", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
                        loadingProgressBar.setVisibility(View.GONE);
                        if (currentOffset > 0) {
                            currentOffset -= LIMIT;
                        }
                        Toast.makeText(daftar_pinjaman.this, "Gagal ambil data pinjaman", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cabang", kode_cabang);
                params.put("loanno", loanno);
                params.put("offset", offset);
                params.put("limit", limit);
                return params;
            }
        };

        getRequestQueue().add(stringRequest);
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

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
