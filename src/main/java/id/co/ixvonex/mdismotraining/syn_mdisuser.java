/*
 * Shows the user's NIK and a per-user code fetched from a server, lets the user synchronize their
 * account, and opens login_scan with that code and NIK. onCreate reads the name and NIK from
 * shared preferences and starts ambilKodeKhusus, which stores the code in the static kode field
 * and shows it spaced out in capitals. clickAction handles the sync and scan buttons; sync asks
 * for confirmation first, then sinkronUser sends a GET and shows the reply or error in a dialog.
 * Both requests share one lazily created Volley queue, which onDestroy stops.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class syn_mdisuser extends AppCompatActivity {
    private static String URL_VERIFIKASI = "https://www.microfinance.example/mdismo/dev_veri_new.php";
    private static String URL_CEK = "https://microfinance.example/hris/cek_abs_nik.php";
    private ProgressBar loading;
    private SharedPreferences preferences;
    private EditText kode_verifikasi;
    private Button tombol_verifikasi;
    private RequestQueue requestQueue;
    /**
     * These fields are static, so they are shared by all instances. kode stays null until the
     * ambilKodeKhusus response arrives, and a scan started before then passes null to login_scan.
     */
    public static String nama_st,nik_st,kode,kode_ver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syn_mdisuser);

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        // Missing entries become empty strings, so the NIK shown and sent may be "".
        nama_st=preferences.getString("nama", "");
        nik_st=preferences.getString("nik", "");

        TextView nik=(TextView) findViewById(R.id.nik);
        nik.setText(nik_st);
        ambilKodeKhusus(nik_st);

        TextView toggle = findViewById(R.id.toggle_info);
        LinearLayout infoSection = findViewById(R.id.info_section);

        toggle.setOnClickListener(v -> {
            // Each tap flips the info section between visible and gone and relabels the toggle to
            // match.
            boolean isVisible = infoSection.getVisibility() == View.VISIBLE;
            if (isVisible) {
                infoSection.setVisibility(View.GONE);
                toggle.setText("ℹ️ Info Selengkapnya");
            } else {
                infoSection.setVisibility(View.VISIBLE);
                toggle.setText("❌ Tutup Info");
            }
        });

    }

    /**
     * The two ids are distinct, so at most one branch runs per click.
     */
    public void clickAction(View v) {
        int id = v.getId();
        if (id == R.id.sinkron_tombol) {
            konfirm_sinkron();
        }

        if (id == R.id.login_scan) {
            Intent btc = new Intent(syn_mdisuser.this, login_scan.class);
            btc.putExtra("kode", kode);
            btc.putExtra("nik", nik_st);

            startActivity(btc);
        }
    }


    /**
     * URL-encodes the NIK, fetches it with a GET, and reads the "kode" string from the JSON reply.
     * A missing key or malformed JSON shows "Error parsing", and a network failure shows "Error
     * koneksi". UTF-8 is always supported in Java, so the encoding catch is not expected to run.
     */
    private void ambilKodeKhusus(String nik) {
        try {
            String encodedNik = URLEncoder.encode(nik, "UTF-8"); // encode

            String url = "http://203.0.113.10:8383/ambilkodekhusus?nik=" + encodedNik;

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }

            StringRequest request = new StringRequest(Request.Method.GET, url,
                    response -> {
                        try {
                            JSONObject obj = new JSONObject(response);
                            kode = obj.getString("kode"); // Ambil hanya bagian "kode"

                            // Format tampilan dengan huruf kapital dan strip pemisah
                            StringBuilder formatted = new StringBuilder();
                            // Each character is upper-cased, and " - " goes between characters but
                            // not after the last. For example, "ab3" becomes "A - B - 3", and an
                            // empty code shows nothing.
                            for (int i = 0; i < kode.length(); i++) {
                                formatted.append(Character.toUpperCase(kode.charAt(i)));
                                if (i < kode.length() - 1) {
                                    formatted.append(" - ");
                                }
                            }

                            // Set ke UI
                            ((TextView) findViewById(R.id.passwd)).setText(formatted.toString());

                        } catch (JSONException e) {
                            ((TextView) findViewById(R.id.passwd)).setText("Error parsing");
                        }
                    },
                    error -> {
                        ((TextView) findViewById(R.id.passwd)).setText("Error koneksi");
                    });

            requestQueue.add(request);

        } catch (UnsupportedEncodingException e) {
            ((TextView) findViewById(R.id.passwd)).setText("Encoding error: " + e.getMessage());
        }
    }

    /**
     * The progress dialog cannot be cancelled, so the user waits until the success or error
     * callback dismisses it. A successful reply body is shown unmodified.
     */
    private void sinkronUser(final String nik) throws UnsupportedEncodingException {
        // Tampilkan loading
        ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Sinkronisasi data...");
        loading.setCancelable(false);
        loading.show();

        String encodedNik = URLEncoder.encode(nik, "UTF-8");
        String url = "http://203.0.113.10:8383/sinkronuser?nik=" + encodedNik;

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            loading.dismiss();

            // Tampilkan hasil di dialog
            new AlertDialog.Builder(this)
                    .setTitle("Sinkronisasi Berhasil")
                    .setMessage(response)
                    .setPositiveButton("OK", null)
                    .show();

        }, error -> {
            loading.dismiss();

            // Tampilkan pesan error
            new AlertDialog.Builder(this)
                    .setTitle("Sinkronisasi Gagal")
                    .setMessage("Terjadi kesalahan: " + error.getMessage())
                    .setPositiveButton("OK", null)
                    .show();
        });

        requestQueue.add(request);
    }

    /**
     * Only "OKE" starts the sync. The checked encoding exception from sinkronUser is rethrown as
     * an unchecked exception. "Nanti Saja" just closes the dialog.
     */
    private void konfirm_sinkron() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin mensinkron user MDIS Sistem anda ?");
        builder.setPositiveButton("OKE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    sinkronUser(nik_st);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        });


        builder.setNegativeButton("Nanti Saja", null);
        builder.show();
    }

    /**
     * Drawing system bar backgrounds and clearing translucent status are both needed for the
     * status bar color set afterwards to show.
     */
    public static void setSystemBarColor(Activity act, @ColorRes int color) {
        Window window = act.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(act.getResources().getColor(color));
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no request ever created the queue. Stopping it
        // halts its dispatcher threads, so pending requests are not processed further.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else {
            // Any item other than the up arrow just toasts its title.
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }
}
