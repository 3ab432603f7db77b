/*
 * Checks a sync code typed by staff against a server and, when the server accepts it, starts
 * loading_btc with the staff details it returns. A button click with a non-empty code opens
 * konfirm_sinkron, and its confirm dialog calls cek_kode. cek_kode posts the code with Volley and,
 * going by the "stat" field of the JSON reply, opens konfirm_nik or an error dialog from
 * gagal_kode. The progress bar replaces the button while the request runs; a reply with stat 1, 2
 * or 3, or a parse or network failure, swaps them back. Requests from cek_kode go through one
 * queue field that onDestroy cancels and stops.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class verifikasi extends AppCompatActivity {
    /**
     * Static, so shared by all instances; nama_st and nik_st come from preferences in onCreate,
     * and kode_ver holds the last trimmed code entered.
     */
    public static String nama_st,nik_st,kode_ver;
    private SharedPreferences preferences;
    private EditText kode_verifikasi;
    private Button tombol_verifikasi;
    private ProgressBar loading;
    private RequestQueue requestQueue;
    /**
     * Endpoint for cek_kode, which posts the code as the kode parameter.
     */
    private static String URL_VERIFIKASI = "https://www.lender.example/mdismo/dev_veri_new.php";
    /**
     * Endpoint for cek_absen_hris, which posts the staff nik.
     */
    private static String URL_CEK = "https://lender.example/hris/cek_abs_nik.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_image);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);

        kode_verifikasi =(EditText) findViewById(R.id.input_verifikasi);

        loading = (ProgressBar) findViewById(R.id.loading);

        tombol_verifikasi =(Button) findViewById(R.id.sinkron_tombol);

        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");


        initToolbar();

    }

    @Override
    protected void onDestroy() {
        // The filter accepts every request, so all pending ones are cancelled and Volley delivers
        // no callbacks to this finished activity; the queue's threads are then stopped.
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Handles clicks by view id and acts only on the sync button; an empty code sets an error on
     * the field instead of contacting the server.
     */
    public void clickAction(View view){
        switch (view.getId()){
            case R.id.sinkron_tombol:

                kode_ver = kode_verifikasi.getText().toString().trim();
                    if (kode_ver.isEmpty()){
                        kode_verifikasi.setError("Tolong Masukan Kode Verifikasi");
                    }
                    else {
                        konfirm_sinkron();
                    }

                break;
        }
    }

    /**
     * Asks for confirmation before any network call; only OKE leads to cek_kode, and Nanti Saja
     * just closes the dialog.
     */
    private void konfirm_sinkron(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo "+ nama_st);
        builder.setMessage("Yakin ingin mensinkron data anggota dan BTC hari ini dengan kode "+kode_ver+" ?");
        builder.setPositiveButton("OKE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                cek_kode();

            }
        });
        builder.setNegativeButton("Nanti Saja",null);
        builder.show();
    }

    /**
     * Shows the staff details returned for a valid code; Lanjut Sinkron starts loading_btc with
     * the code, nik, name and both branch values as extras, and this activity stays on the back
     * stack.
     */
    private void konfirm_nik(final String kode, final String nik, final String nama, final String cabang, final String kode_cabang){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Kode Benar");
        builder.setMessage("Tertuju untuk staff : \n"+ nik+"\n"+ nama+ "\n"+ cabang+"\n ");
        builder.setPositiveButton("Lanjut Sinkron", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent btc = new Intent(verifikasi.this, loading_btc.class);
                btc.putExtra("kode",kode);
                btc.putExtra("nik",nik);
                btc.putExtra("nama",nama);
                btc.putExtra("kode_cabang",kode_cabang);
                btc.putExtra("cabang",cabang);
                startActivity(btc);

            }
        });
        builder.setNegativeButton("Batal",null);
        builder.show();
    }

    private void gagal_kode(String ket){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setNegativeButton("OKE",null);
        builder.show();
    }

    /**
     * Posts kode_ver and reads the reply's stat: 1 means the code is valid, 2 means it was already
     * used and 3 means it is wrong.
     */
    private void cek_kode(){
        loading.setVisibility(View.VISIBLE);
        tombol_verifikasi.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_VERIFIKASI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // cabang, nama_cabang, nama and nik are all read before stat is checked, so a
                    // reply missing any of them goes to the JSON error branch and shows the
                    // offline message even for stat 2 or 3.
                    String stat = jsonObject.getString("stat");

                    final String cabang = jsonObject.getString("cabang");
                    final String nama_cabang = jsonObject.getString("nama_cabang");
                    final String nama = jsonObject.getString("nama");
                    final String nik = jsonObject.getString("nik");

                    if (stat.equals("1")) {

                        // nama_cabang goes into konfirm_nik's cabang parameter and the reply's
                        // cabang into kode_cabang, so the dialog shows the branch name and the
                        // extras carry both values.
                        konfirm_nik(kode_ver,nik,nama,nama_cabang,cabang);
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);

                    }
                    else if (stat.equals("2")){
                        gagal_kode("Kode sudah terpakai");
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);
                    }
                    else if (stat.equals("3")){
                        gagal_kode("Kode salah, harap cek kembali");
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
                    loading.setVisibility(View.GONE);
                    tombol_verifikasi.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda");
                loading.setVisibility(View.GONE);
                tombol_verifikasi.setVisibility(View.VISIBLE);
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("kode",kode_ver);

                return params;
            }
        };
        // The checks share one RequestQueue, created on first use and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(verifikasi.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the staff nik to ask whether attendance is recorded; stat 1 opens the sync
     * confirmation and stat 0 shows the not-yet-attended message.
     */
    private void cek_absen_hris(){
        loading.setVisibility(View.VISIBLE);
        tombol_verifikasi.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CEK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String stat = jsonObject.getString("stat");

                    if (stat.equals("1")) {

                        konfirm_sinkron();
                    }
                    if (stat.equals("0")){

                        gagal_kode("Maaf "+ nama_st+"\n Anda terdeteksi belum melakukan absen");
                        loading.setVisibility(View.GONE);
                        tombol_verifikasi.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
                    loading.setVisibility(View.GONE);
                    tombol_verifikasi.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda");
                loading.setVisibility(View.GONE);
                tombol_verifikasi.setVisibility(View.VISIBLE);
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();

                params.put("nik",nik_st);

                return params;
            }
        };
        // Uses a new queue local to this call rather than the shared requestQueue field.
        RequestQueue requestQueue = Volley.newRequestQueue(verifikasi.this);
        requestQueue.add(stringRequest);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared so the toolbar shows no title text next to the up arrow.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSystemBarColor(this, R.color.grey_900);
}

    /**
     * Colours the status bar; setStatusBarColor has an effect only when
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent status flag is cleared.
     */
    public static void setSystemBarColor(Activity act, @ColorRes int color) {
        Window window = act.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(act.getResources().getColor(color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow (android.R.id.home) finishes the activity; any other menu item only shows
        // its title in a toast.
        int id = item.getItemId();

        // ActionBar
        if(id == android.R.id.home){
            finish();
        } else {
            Toast.makeText(getApplicationContext(),item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }
}
