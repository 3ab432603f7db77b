/*
 * Screen that takes a verification code, first posts the stored nik to the check endpoint, and
 * only then checks the code against the verification endpoint before handing off to
 * load_pengajuan_new. The flow is strictly ordered: clickAction validates input and calls
 * cek_absen_hris; its stat 1 reply opens konfirm_sinkron, whose OK button calls cek_kode; a stat 1
 * reply there opens konfirm_nik, which starts the next activity with the code and branch details.
 * Both requests go through one Volley queue created in onCreate and stopped in onDestroy. Each
 * request hides the button and shows the spinner until a reply or error restores them.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Activity;
import android.content.Context;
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

public class verifikasi_cabang extends AppCompatActivity {
    /**
     * Both endpoints take form-encoded POST fields and answer with a JSON object carrying a stat
     * string.
     */
    private static String URL_VERIFIKASI = "https://www.branch-portal.example/mdismo/dev_veri_cabang.php";
    private static String URL_CEK = "https://branch-portal.example/hris/cek_abs_nik.php";
    private EditText kode_verifikasi;
    private ProgressBar loading;
    private Button tombol_verifikasi;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    /**
     * Static, so the dialogs and Volley callbacks read the latest values; kode_ver is overwritten
     * on each button press before any request is sent.
     */
    public static String nama_st,kode_ver,nik_st;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifikasi_cabang);
        // nama and nik default to empty strings when absent, so cek_absen_hris may post an empty
        // nik.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        kode_verifikasi = findViewById(R.id.input_verifikasi);
        loading = findViewById(R.id.loading);
        tombol_verifikasi = findViewById(R.id.sinkron_tombol);
        // One queue is shared by both requests and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        nama_st = preferences.getString("nama","");
        nik_st = preferences.getString("nik","");
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so its dispatcher threads do not outlive the screen.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Only the sinkron_tombol id is handled; any other view passes through the switch with no
     * effect.
     */
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.sinkron_tombol:
                // Trimmed so a code made only of spaces counts as empty and gets an inline error
                // instead of a request.
                kode_ver = kode_verifikasi.getText().toString().trim();
                if (kode_ver.isEmpty()) {
                    kode_verifikasi.setError("Tolong Masukan Kode Verifikasi");
                }
                else {
                    // The code is not sent yet; the nik check must pass first, and cek_kode posts
                    // the code later.
                    cek_absen_hris();
                }
                break;
        }
    }

    /**
     * Shown only after the nik check returns stat 1; confirming posts the code, while the negative
     * button just closes the dialog.
     */
    private void konfirm_sinkron(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo "+nama_st);
        builder.setMessage("Yakin ingin mensinkron data center, anggota dan pengajuan dengan kode "+kode_ver+" ?");
        builder.setPositiveButton("OKE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cek_kode();
            }
        });
        builder.setNegativeButton("Nanti Saja", null);
        builder.show();
    }
    /**
     * Its positive button passes the code, branch code and branch name as Intent extras under the
     * keys below; this screen stays on the back stack because finish is not called.
     */
    private void konfirm_nik(final String kode, String cabang, final String kode_cabangs){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Kode Benar");
        builder.setMessage("Tertuju untuk cabang : "+"\n"+kode_cabangs+"\n"+cabang+"\n ");
        builder.setPositiveButton("Lanjut Sinkron", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent btc = new Intent(verifikasi_cabang.this, load_pengajuan_new.class);
                btc.putExtra("kode",kode);
                btc.putExtra("kode_cabang_pengajuan",kode_cabangs);
                btc.putExtra("cabang_pengajuan",cabang);
                startActivity(btc);
            }
        });
        builder.setNegativeButton("Batal", null);
        builder.show();
    }
    /**
     * Shared dialog for a wrong code, a failed nik check and network or parse failures; its only
     * button dismisses it.
     */
    private void gagal_kode(String ket){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setNegativeButton("OKE", null);
        builder.show();
    }

    /**
     * The button is hidden before the request so it cannot be pressed again while the request is
     * pending.
     */
    private void cek_kode() {
        loading.setVisibility(View.VISIBLE);
        tombol_verifikasi.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_VERIFIKASI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // All three keys are read before stat is tested, so a reply missing
                            // cabang or nama_cabang throws JSONException even when stat is 3, and
                            // the user sees the offline message.
                            String stat = jsonObject.getString("stat");
                            String kode_cabang = jsonObject.getString("cabang");
                            String nama_cabang = jsonObject.getString("nama_cabang");

                            // Stat 1 opens the branch confirmation and stat 3 reports a wrong
                            // code; each branch restores the button and spinner.
                            if (stat.equals("1")) {
                                konfirm_nik(kode_ver,nama_cabang,kode_cabang);
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);
                            }
                            if (stat.equals("3")) {
                                gagal_kode("Kode salah, harap cek kembali");
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            gagal_kode("Device anda masih offline " +
                                    "\nHarap ulangi verifikasi " +
                                    "\ndan cek koneksi anda ");
                            loading.setVisibility(View.GONE);
                            tombol_verifikasi.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                gagal_kode("Device anda masih offline " +
                        "\nHarap ulangi verifikasi " +
                        "\ndan cek koneksi anda");
                loading.setVisibility(View.GONE);
                tombol_verifikasi.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kode", kode_ver);

                return params;
            }
        };

        // The activity's single queue is reused for each call.
        requestQueue.add(stringRequest);
    }
    private void cek_absen_hris() {
        loading.setVisibility(View.VISIBLE);
        tombol_verifikasi.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CEK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only stat is read here, so this reply needs no branch fields.
                            String stat = jsonObject.getString("stat");


                            // Stat 1 leads to the sync confirmation and stat 0 to a message
                            // addressed to nama_st; both restore the button and spinner.
                            if (stat.equals("1")) {
                                konfirm_sinkron();
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);
                            }
                            if (stat.equals("0")) {
                                gagal_kode("Maaf "+nama_st+"\n Anda terdeteksi belum melakukan absen");
                                loading.setVisibility(View.GONE);
                                tombol_verifikasi.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            gagal_kode("Device anda masih offline " +
                                    "\nHarap ulangi verifikasi " +
                                    "\ndan cek koneksi anda ");
                            loading.setVisibility(View.GONE);
                            tombol_verifikasi.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                gagal_kode("Device anda masih offline " +
                        "\nHarap ulangi verifikasi " +
                        "\ndan cek koneksi anda");
                loading.setVisibility(View.GONE);
                tombol_verifikasi.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Posts the nik loaded from preferences in onCreate, not anything typed on this
                // screen.
                params.put("nik", nik_st);

                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the default title text while the up arrow stays enabled.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSystemBarColor(this, R.color.grey_900);
    }

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
     * needed before setStatusBarColor has a visible effect, and setStatusBarColor requires API 21.
     */
    public static void setSystemBarColor(Activity act, @ColorRes int color) {
        Window window = act.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(act.getResources().getColor(color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                break;
            default:
                // Other items only toast their title, then go on to the superclass handling.
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
