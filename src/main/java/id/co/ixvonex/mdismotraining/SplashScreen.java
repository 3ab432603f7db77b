/*
 * Starts the app and handles login. onCreate reads the login flag and expiry from the shared
 * preferences file; if the session is still valid it hands off through bukaHome, otherwise it
 * wires the login button. login checks the two fields, disables the button and posts NIK, password
 * and the device's ANDROID_ID through a lazily created Volley queue. On stat "1" the listener
 * writes the flag, an end-of-today expiry and the profile fields in one apply before opening home.
 * Any other reply or a network error shows a CustomDialog instead.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Launcher and login. A valid session (the same test MainActivity makes) goes straight to
 * MainActivity; otherwise the NIK and password are checked by the back office, whose answer
 * fills the profile preferences that every screen reads.
 */
public class SplashScreen extends AppCompatActivity {

    private static final String URL_LOGIN = "https://www.lender.example/mdismo/login.php";
    /**
     * Opened in onCreate before any use; info reads the same private file, so the keys written
     * here are what other screens show.
     */
    private SharedPreferences preferences;
    /**
     * Each failure path replaces this with a new CustomDialog.
     */
    private CustomDialog dialog;
    /**
     * Created on the first login press and reused for later presses; it stays null when no login
     * is attempted, which onDestroy checks.
     */
    private RequestQueue requestQueue;
    /**
     * These stay null when a valid session returns early, but login is reached only through the
     * button, so it never sees them null.
     */
    EditText nik_et, password_et;
    Button login_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.logo);

        // A missing expiry reads as 0, so with no stored time the session always counts as
        // expired.
        long expireAt = preferences.getLong("login_expire", 0);
        boolean isLogin = preferences.getBoolean("login_app", false);
        // Example: a login at 10:15 stores 23:59:59 of that day, so reopening the next morning
        // fails this test and shows the form.
        if (isLogin && (System.currentTimeMillis() < expireAt)) {
            bukaHome();
            // Returning here keeps the form from being wired after finish has been called.
            return;
        }

        nik_et = findViewById(R.id.nik);
        password_et = findViewById(R.id.password);
        login_btn = findViewById(R.id.login);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        final String nik = nik_et.getText().toString().trim();
        final String password = password_et.getText().toString();
        final String devid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The NIK is trimmed but the password is not, so a password of only spaces passes this
        // check.
        if (nik.isEmpty() || password.isEmpty()) {
            dialog = new CustomDialog(this, "Mohon Maaf", "NIK dan password harus diisi");
            dialog.show();
            return;
        }
        // This stops a second press from queueing another request; both listeners turn the button
        // back on.
        login_btn.setEnabled(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        login_btn.setEnabled(true);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // A reply that is not JSON, or one with no stat, throws JSONException
                            // and lands in the catch.
                            if (jo.getString("stat").equals("1")) {
                                // The session lasts until the end of today.
                                Calendar akhir = Calendar.getInstance();
                                // Only hour, minute and second are set, so the current
                                // milliseconds stay and the expiry falls inside the day's last
                                // second.
                                akhir.set(Calendar.HOUR_OF_DAY, 23);
                                akhir.set(Calendar.MINUTE, 59);
                                akhir.set(Calendar.SECOND, 59);
                                // A profile key missing from the reply throws before apply, so
                                // nothing is saved and the generic dialog shows.
                                preferences.edit()
                                        .putBoolean("login_app", true)
                                        .putLong("login_expire", akhir.getTimeInMillis())
                                        .putString("nama", jo.getString("nama"))
                                        .putString("nik", jo.getString("nik"))
                                        .putString("devid", devid)
                                        .putString("cabang", jo.getString("cabang"))
                                        .putString("kodecabang", jo.getString("kodecabang"))
                                        .putString("jabatan", jo.getString("jabatan"))
                                        .putString("hp", jo.getString("hp"))
                                        .apply();
                                // apply updates the in-memory values at once, so MainActivity
                                // already sees the new session.
                                bukaHome();
                            } else {
                                // A refusal without pesan throws and falls back to the generic
                                // message.
                                dialog = new CustomDialog(SplashScreen.this, "Mohon Maaf", jo.getString("pesan"));
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            dialog = new CustomDialog(SplashScreen.this, "Mohon Maaf", "Jawaban server tidak dikenal");
                            dialog.show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        login_btn.setEnabled(true);
                        dialog = new CustomDialog(SplashScreen.this, "Mohon Maaf", "Gagal terhubung ke server");
                        dialog.show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("nik", nik);
                params.put("password", password);
                params.put("devid", devid);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // This is null when the screen went straight home or no login was pressed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void bukaHome() {
        // Because of finish, pressing back in MainActivity does not come back to this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
