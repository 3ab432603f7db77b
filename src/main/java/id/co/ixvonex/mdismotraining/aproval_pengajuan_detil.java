/*
 * Shows the details of one pengajuan record and lets the user act on it. Most fields arrive as
 * Intent extras, and load_detil fetches further notes and compressed signature images from the
 * server. clickAction confirms each action, then tolak_pengajuan, aprove_pengajuan or
 * netral_pengajuan posts it; a response whose first "hasil" is "oke" recolours the screen and
 * updates sts and status_pengajuan. The tolak and setuju buttons are made visible by the
 * fused-location callback once a non-mock fix arrives, and that fix becomes the lokasi sent with
 * an approval. Leaving through back or any menu item returns status_pengajuan and posisi to the
 * calling activity.
 */
package id.co.ixvonex.mdismotraining;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call goes through the one lazily created Volley queue, and every response callback
 * writes to views of this activity directly.
 */
public class aproval_pengajuan_detil extends AppCompatActivity {
    /**
     * Status string from the "sts" extra, later overwritten after a successful action; clickAction
     * compares it to block repeating the same action.
     */
    String sts;
    String extra_name;
    private SharedPreferences preferences;
    private ImageView mHeaderImageView;
    private CustomDialog dialog;
    private CustomDialog dialog2;
    private TextView mHeaderTitle;
    /**
     * Transition length in milliseconds, replaced in onCreate by the "EXTRA_DURATION" extra before
     * buildContainerTransform reads it.
     */
    private long duration = 400;
    /**
     * Status reported back to the caller on exit; stays "" if the incoming sts matched none of the
     * three known values and no action succeeded.
     */
    String status_pengajuan = "";
    /**
     * Value of the "posisi" extra, returned unchanged in the result Intent so the caller receives
     * back what it sent.
     */
    String posisih = "";
    /**
     * Fields filled from load_detil's response start as "", so the !equals("") checks there also
     * cover the case of an empty data array; latitude_ and longitude_ stay "" until a non-mock
     * location arrives.
     */
    String nohp, idpengajuan,latitude_ = "",longitude_ = "", jumlah_pinjaman = "", catatanmanager = "", setujumanagercabang = "",
            ttd_agt = "",nama_ketkol = "",nama_ketcen = "",nama_nikof = "",ttd_ketkol = "",ttd_ketcen = "",ttd_staff = "",
            lokasi_capres = "",lokasi_pengajuan = "",lokasi_foto = "",ttd_bm = "",nama_st = "",nik_st = "", ids, kode_cabang = "";

    /**
     * Endpoints posted to by tolak_pengajuan, aprove_pengajuan, netral_pengajuan and load_detil
     * respectively.
     */
    private static final String URL_APROVE_PENGAJUAN = "https://www.lender.example/mdismo/aprove_pengajuan.php",
            URL_TOLAK_PENGAJUAN = "https://www.lender.example/mdismo/tolak_pengajuan.php",
            URL_NETRAL_PENGAJUAN = "https://www.lender.example/mdismo/netral_pengajuan.php",
            SYN_DETIL_PENGAJUAN = "https://www.lender.example/mdismo/syn_detil_aproval_pengajuan.php";

    /**
     * Amount field (R.id.setujubm), reformatted on every edit by the TextWatcher set up in
     * onCreate and read with commas removed before parsing or sending.
     */
    EditText et_jumlahpinjaman;
    SignaturePad signaturePad;

    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;
    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult;
     * the two must match for updates to start after the user grants access.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    /**
     * Kept so that a mock location arriving every two seconds does not stack a new dialog on top
     * of one already showing.
     */
    private CustomDialog_finish mMockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The duration must be read before the two buildContainerTransform calls below, because
        // each transform copies the field's value when it is built.
        duration = getIntent().getLongExtra("EXTRA_DURATION", 400);
        // Window features must be requested before super.onCreate and setContentView add content,
        // which is why this block comes first.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        findViewById(android.R.id.content).setTransitionName("EXTRA_VIEW");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementEnterTransition(buildContainerTransform(true));
        getWindow().setSharedElementReturnTransition(buildContainerTransform(false));


        // Everything from here on reads extras and views, so it needs the layout set by
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aproval_pengajuan_detil);
        extra_name = getIntent().getStringExtra("nama_agt");
        posisih = getIntent().getStringExtra("posisi");
        jumlah_pinjaman = getIntent().getStringExtra("jumlah_pinjaman");
        nohp = getIntent().getStringExtra("nohp");
        idpengajuan = getIntent().getStringExtra("id");

        ((TextView) findViewById(R.id.inputercapres)).setText(getIntent().getStringExtra("inputer_capres")+"\n"+getIntent().getStringExtra("nama_inputer"));
        ((TextView) findViewById(R.id.inputerpengajuan)).setText(getIntent().getStringExtra("aprv_nikof")+"\n"+getIntent().getStringExtra("nama_nikof"));
        ((TextView) findViewById(R.id.nohp)).setText(nohp);
        ((TextView) findViewById(R.id.pendapatanbersih)).setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("pendapatanbersih")));
        ((TextView) findViewById(R.id.kemampuanbayar)).setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("kemampuanbayar")));
        ((TextView) findViewById(R.id.pinjbef)).setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("sblm")));
        ((TextView) findViewById(R.id.namapinjbef)).setText(getIntent().getStringExtra("namasblm"));
        ((TextView) findViewById(R.id.tv_tujuanpinjaman)).setText(getIntent().getStringExtra("tujuanpinjaman"));
        ((TextView) findViewById(R.id.tv_pinjamanke)).setText(getIntent().getStringExtra("pinjke"));
        ((TextView) findViewById(R.id.tv_jkwaktubayar)).setText(getIntent().getStringExtra("jkwaktubayar")+" Minggu");
        ((TextView) findViewById(R.id.tv_jkwaktupensiun)).setText(getIntent().getStringExtra("jkwaktupensiun")+" Tahun");
        ((TextView) findViewById(R.id.tv_tglaju)).setText(getIntent().getStringExtra("tgl_capres"));
        ((TextView) findViewById(R.id.tv_tglttd)).setText(getIntent().getStringExtra("tgl_aju"));

        ((TextView) findViewById(R.id.totalsimpanan)).setText(getIntent().getStringExtra("totalsimpanan"));
        ((TextView) findViewById(R.id.kehadiran)).setText(getIntent().getStringExtra("kehadiran"));
        ((TextView) findViewById(R.id.menunggak)).setText(getIntent().getStringExtra("menunggak"));
        ((TextView) findViewById(R.id.tanggungrenteng)).setText(getIntent().getStringExtra("tanggungrenteng"));
        ((TextView) findViewById(R.id.lembagalain)).setText(getIntent().getStringExtra("adalembaga"));
        ((TextView) findViewById(R.id.namalembaga)).setText(getIntent().getStringExtra("namalembaga"));
        ((TextView) findViewById(R.id.pinjamanlembagalain)).setText(getIntent().getStringExtra("pinjamanlembagalain"));
        ((TextView) findViewById(R.id.angsuranlembagalain)).setText(getIntent().getStringExtra("angsuranlain"));
        ((TextView) findViewById(R.id.lunaslembagalain)).setText(getIntent().getStringExtra("proyeksilunaslembagalain"));
        ((TextView) findViewById(R.id.angsurankomida)).setText(getIntent().getStringExtra("angsurankomida"));
        ((TextView) findViewById(R.id.setujustaff)).setText(getIntent().getStringExtra("setujustafflapang"));
        ((TextView) findViewById(R.id.catatanstaff)).setText(getIntent().getStringExtra("catatan"));

        ((TextView) findViewById(R.id.namapinjaman)).setText("Pengajuan "+getIntent().getStringExtra("namapinjaman"));
        ((TextView) findViewById(R.id.clientid)).setText(getIntent().getStringExtra("clientid"));
        ((TextView) findViewById(R.id.centerid)).setText(getIntent().getStringExtra("centerid"));
        ((TextView) findViewById(R.id.groupid)).setText(getIntent().getStringExtra("groupid"));


        mHeaderImageView = findViewById(R.id.image);
        mHeaderTitle = (TextView) findViewById(R.id.name);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);

        // Name, NIK and branch code of the signed-in user come from shared preferences;
        // aprove_pengajuan sends all three, and the name is also shown under the fifth signature
        // slot.
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");

        mHeaderTitle.setText(extra_name);
        ((TextView) findViewById(R.id.brief)).setText("Rp. " +jumlah_pinjaman + "\n"+getIntent().getStringExtra("jenispinjaman"));

        // The header photo is stored as a compressed string: it is decompressed first and the
        // result is then decoded from base64 into a bitmap.
        String extra_image = preferences.getString("string_foto_agt", "");
        String originalDataDatang = Tools.decompressString(extra_image);
        Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);

        sts = getIntent().getStringExtra("sts");

        // Each of the three known statuses picks its own colour and set of visible sections. Any
        // other value leaves the layout defaults and status_pengajuan at "".
        if (sts.equals("ditolakbm")) {
            status_pengajuan = "ditolakbm";
            findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
            findViewById(R.id.setujui).setVisibility(View.GONE);
            findViewById(R.id.gagal).setVisibility(View.VISIBLE);
            findViewById(R.id.netral).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.setujubm)).setText(jumlah_pinjaman);
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.red_400));
        } else if (sts.equals("okemgr")) {
            status_pengajuan = "okemgr";
            findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
            findViewById(R.id.setujui).setVisibility(View.GONE);
            findViewById(R.id.setuj).setVisibility(View.VISIBLE);
            findViewById(R.id.netral).setVisibility(View.VISIBLE);
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.green_400));
        } else if (sts.equals("oke")) {
            // For "oke" the BM signature area is shown and the amount field is prefilled with the
            // requested amount, so the user only edits it down if needed.
            status_pengajuan = "oke";
            findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
            findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
            findViewById(R.id.netral).setVisibility(View.GONE);
            findViewById(R.id.setujui).setVisibility(View.VISIBLE);
            findViewById(R.id.gagal).setVisibility(View.GONE);
            findViewById(R.id.netral).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.setujubm)).setText(jumlah_pinjaman);
            ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.blue_400));

        }

        // The decoded header bitmap is shown once the status colours have been set.
        Tools.displayImageOriginal(this, mHeaderImageView, decodedBitmapdatang);

        initToolbar();

        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);

        Button clearButton = (Button) findViewById(R.id.clearttd);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        // Initialize FusedLocationProviderClient
        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);

        // Check for location permission
        if (checkLocationPermission()) {
            // Permission already granted, start location updates
            initializeLocationCallback();
            // Updates start here only if permission is already held; otherwise
            // checkLocationPermission has requested it and onRequestPermissionsResult starts them.
            requestLocationUpdates();
        }

        // Reformats the amount field after every edit and moves the cursor to the end.
        et_jumlahpinjaman = (EditText) findViewById(R.id.setujubm);
        et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The listener is removed while it calls setText itself, because setText would
                    // otherwise call afterTextChanged again and loop.
                    et_jumlahpinjaman.removeTextChangedListener(this);
                    String value = et_jumlahpinjaman.getText().toString();

                    if (value != null && !value.equals("")) {

                        // A leading dot is replaced by "0.", so ".5" becomes "0." before
                        // formatting.
                        if (value.startsWith(".")) {
                            et_jumlahpinjaman.setText("0.");
                        }
                        // A leading zero not followed by a dot clears the field; for example "05"
                        // becomes "".
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_jumlahpinjaman.setText("");

                        }

                        // Commas from earlier formatting are stripped so the formatter always
                        // receives plain digits, for example "1,500" becomes "1500".
                        String str = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(str));
                        // Moving the cursor to the end keeps typing appending after the
                        // reformatted text changes its length.
                        et_jumlahpinjaman.setSelection(et_jumlahpinjaman.getText().toString().length());
                    }
                    // Re-added on both the normal path and the exception path, so the field never
                    // stops being formatted.
                    et_jumlahpinjaman.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jumlahpinjaman.addTextChangedListener(this);

                }
            }
        });

        // Started last, once the views its callback fills have been found and set up.
        load_detil();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showLargerImagePopup(View anchorView, Bitmap gambar) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup, null);

        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        largerImageView.setImageBitmap(gambar);


        // Mengatur padding dalam dp
        int paddingDp = 10;
        // Mendapatkan lebar layar dalam pixel
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // Konversi padding dari dp ke pixel
        int paddingPx = (int) (paddingDp * displayMetrics.density);
        // Menghitung lebar popup dengan padding
        int popupWidth = screenWidth - 2 * paddingPx;

        // The last argument makes the popup focusable, so it takes input while shown; its height
        // follows the image.
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                popupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Menampilkan popup di tengah layar
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Menyembunyikan popup saat pengguna mengklik tombol
        ImageButton button = popupView.findViewById(R.id.bt_close);
        // The close button is the explicit way to dismiss it; the isShowing check skips dismiss if
        // the popup has already closed.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Posts kodepengajuan to the detail endpoint, stores the returned fields and fills the notes,
     * approved amount and up to five signature slots.
     */
    private void load_detil() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, SYN_DETIL_PENGAJUAN,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray result = jsonObj.getJSONArray("data");
                            // Each element overwrites the same fields, so with several elements
                            // only the last one's values remain.
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject c = result.getJSONObject(i);
                                ids = c.getString("id").trim();
                                catatanmanager = c.getString("catatanmanager").trim();
                                setujumanagercabang = c.getString("setujumanagercabang").trim();
                                ttd_agt = c.getString("ttd_agt").trim();
                                nama_ketkol = c.getString("nama_ketkol").trim();
                                nama_ketcen = c.getString("nama_ketcen").trim();
                                nama_nikof = c.getString("nama_nikof").trim();
                                ttd_ketkol = c.getString("ttd_ketkol").trim();
                                ttd_ketcen = c.getString("ttd_ketcen").trim();
                                ttd_staff = c.getString("ttd_staff").trim();
                                lokasi_capres = c.getString("lokasi_capres").trim();
                                lokasi_pengajuan = c.getString("lokasi_pengajuan").trim();
                                lokasi_foto = c.getString("lokasi_foto").trim();
                                ttd_bm = c.getString("ttd_bm").trim();

                            }

                            // Views are only set for non-empty values, so a blank note or amount
                            // leaves whatever the layout shows.
                            if (!catatanmanager.equals("")) {
                                ((TextView) findViewById(R.id.catatan_bm)).setText(catatanmanager);
                            }
                            if (!setujumanagercabang.equals("")) {
                                ((TextView) findViewById(R.id.jml_setuju_bm)).setText(Tools.getDecimalFormattedString(setujumanagercabang));
                            }

                            // Signature strings are stored like the header photo: decompressed
                            // first, then decoded from base64. The member's slot is labelled with
                            // the name from the Intent.
                            if (!ttd_agt.equals("")) {
                                ((TextView) findViewById(R.id.text_ttd1)).setText(extra_name);
                                String originalDatattdagt = Tools.decompressString(ttd_agt);
                                Bitmap decodedBitmapttdagt = Tools.decodeBase64StringToBitmap(originalDatattdagt);

                                ImageView iv_ttd_agt = (ImageView) findViewById(R.id.foto_ttd1);
                                iv_ttd_agt.setImageBitmap(decodedBitmapttdagt);


                                // The lambda holds its own decoded bitmap, so tapping the slot
                                // later shows exactly that image.
                                findViewById(R.id.lyt_ttd1).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapttdagt));
                            }


                            if (!ttd_staff.equals("")) {
                                ((TextView) findViewById(R.id.text_ttd2)).setText(nama_nikof);

                                String originalDatattdstaff = Tools.decompressString(ttd_staff);
                                Bitmap decodedBitmapttdstaff = Tools.decodeBase64StringToBitmap(originalDatattdstaff);
                                ImageView iv_ttd_staff = (ImageView) findViewById(R.id.foto_ttd2);
                                iv_ttd_staff.setImageBitmap(decodedBitmapttdstaff);


                                findViewById(R.id.lyt_ttd2).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapttdstaff));
                            }


                            if (!ttd_ketkol.equals("")) {
                                ((TextView) findViewById(R.id.text_ttd3)).setText(nama_ketkol);

                                String originalDatattdketkol = Tools.decompressString(ttd_ketkol);
                                Bitmap decodedBitmapketkol = Tools.decodeBase64StringToBitmap(originalDatattdketkol);
                                ImageView iv_ttd_ketkol = (ImageView) findViewById(R.id.foto_ttd3);
                                iv_ttd_ketkol.setImageBitmap(decodedBitmapketkol);


                                findViewById(R.id.lyt_ttd3).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapketkol));
                            }

                            if (!ttd_ketcen.equals("")) {
                                ((TextView) findViewById(R.id.text_ttd4)).setText(nama_ketcen);

                                String originalDatattdketcen = Tools.decompressString(ttd_ketcen);
                                Bitmap decodedBitmapketcen = Tools.decodeBase64StringToBitmap(originalDatattdketcen);
                                ImageView iv_ttd_ketcen = (ImageView) findViewById(R.id.foto_ttd4);
                                iv_ttd_ketcen.setImageBitmap(decodedBitmapketcen);


                                findViewById(R.id.lyt_ttd4).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapketcen));
                            }

                            // The fifth slot shows the BM signature if present; its label is set
                            // afterwards from the user's own name (nama_st) whether or not a
                            // signature came back.
                            if (!ttd_bm.equals("")) {

                                String originalDatattdbm = Tools.decompressString(ttd_bm);
                                Bitmap decodedBitmapbm = Tools.decodeBase64StringToBitmap(originalDatattdbm);
                                ImageView iv_ttd_bm = (ImageView) findViewById(R.id.foto_ttd5);
                                iv_ttd_bm.setImageBitmap(decodedBitmapbm);

                                findViewById(R.id.lyt_ttd5).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapbm));
                            }

                            ((TextView) findViewById(R.id.text_ttd5)).setText(nama_st);


                        } catch (final JSONException e) {

                            // A missing key or a malformed body ends up here, leaving the fields
                            // read before the failure in place.
                            e.printStackTrace();
                            Toast.makeText(aproval_pengajuan_detil.this, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures get the same message as a parse failure.
                        Toast.makeText(aproval_pengajuan_detil.this, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the record id is sent; the response decides everything else shown.
                params.put("kodepengajuan", idpengajuan);
                return params;
            }

        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Returns true if either fine or coarse location is granted. Otherwise it asks for both and
     * returns false; the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted, request it
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
            // Returning false stops onCreate from starting updates that would have no permission.
            return false;
        } else {
            // Permission is already granted
            return true;
        }
    }

    /**
     * Builds the callback that forwards each delivered location to handleLocation;
     * requestLocationUpdates does nothing until this has run.
     */
    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Results without a location are ignored, so state changes only on a real fix.
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();
                    Log.e("LocationOke", "ada");
                    // Handle the new location
                    handleLocation(location);
                }
            }
        };
    }

    /**
     * Asks for high-accuracy fixes about every 2000 ms, delivered on the main thread so
     * handleLocation may touch views directly.
     */
    private void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2000); // Update interval in milliseconds

        // Guards the case where the callback has not been built yet.
        if (mLocationCallback != null) {
            mFusedLocation.requestLocationUpdates(locationRequest, mLocationCallback, getMainLooper());
        }
    }

    private void handleLocation(Location location) {
        // Every fix is checked, so a mock provider is caught even if it appears after real fixes
        // have already been stored.
        boolean isMockLocation = location.isFromMockProvider();
        if (!isMockLocation) {
            double Lat = location.getLatitude();
            double Long = location.getLongitude();

            latitude_ = String.valueOf(Lat);
            longitude_ = String.valueOf(Long);

            // The tolak and setuju buttons are made visible here, after the first genuine fix has
            // set latitude_ and longitude_.
            findViewById(R.id.tolak).setVisibility(View.VISIBLE);
            findViewById(R.id.setuju).setVisibility(View.VISIBLE);
        } else if (mMockDialog == null || !mMockDialog.isShowing()) {
            mMockDialog = new CustomDialog_finish(this, "Hmmm", "Sepertinya anda memakain fakegps",
                    new CustomDialog_finish.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            finish();
                        }
                    });
            mMockDialog.show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Updates start if either the fine (first) or coarse (second) result was granted, matching
        // the either-one rule in checkLocationPermission.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Check if the permission was granted
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                // Permission granted, you can now start location updates
                initializeLocationCallback();
                requestLocationUpdates();
            }
        }

    }

    /**
     * Handles the buttons by view id: cek offers contact options, tolak and setuju check the
     * current sts and inputs before a confirmation dialog, and netral asks for confirmation with
     * no status check.
     */
    public void clickAction(View view) {
        int id = view.getId();
        if (id == R.id.cek) {
            // An empty phone number shows a message instead of the contact dialog.
            if (nohp.equals("")) {
                dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "Ibu " + extra_name + " tidak ada nomor HP, harap minta diisi ke Staff Lapang");
                dialog.show();
            } else {
                hub_agt(extra_name, nohp);
            }
        } else if (id == R.id.tolak) {
            // Blocks a second tolak once sts is "ditolakbm", including after tolak_pengajuan has
            // succeeded on this screen.
            if (sts.equals("ditolakbm")) {
                dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "Ibu " + extra_name + " sudah ditolak, masa ditolak lagi?");
                dialog.show();
            } else {
                CustomDialog_new dialog999 = new CustomDialog_new(aproval_pengajuan_detil.this, "Anda Yakin?",
                        "Ingin menolak pengajuan pinjaman Ibu " + extra_name,
                        new CustomDialog_new.OnOkButtonClickListener() {
                            @Override
                            public void onOkButtonClick() {
                                tolak_pengajuan();
                            }
                        });
                dialog999.show();
            }
        } else if (id == R.id.setuju) {
            // Blocks a second approval once sts is "okemgr".
            if (sts.equals("okemgr")) {
                dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "Ibu " + extra_name + " sudah disetujui, masa disetujui lagi?");
                dialog.show();
            } else {

                SignaturePad signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
                // Commas are removed so the formatted text parses, for example "1,500,000" becomes
                // "1500000".
                String setuju = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                String catatan = ((EditText) findViewById(R.id.catatanbm)).getText().toString();
                Integer setujubm;
                // Text that is not a whole number, or too large for int (for example
                // "3000000000"), throws and shows the input dialog instead.
                try {
                    // An empty amount is reported by the dialog below instead of failing to parse
                    setujubm = setuju.equals("") ? 0 : Integer.valueOf(setuju);
                } catch (NumberFormatException e) {
                    CustomDialog_gagal custom = new CustomDialog_gagal(aproval_pengajuan_detil.this, "Maaf", "Silahkan Input jumlah yang disetujui, Catatan & TTD");
                    custom.show();
                    return;
                }
                // The requested amount from the Intent is parsed the same way for the comparison
                // below.
                Integer jmlpnjm = Integer.valueOf(jumlah_pinjaman.replaceAll(",", ""));

                // The approved amount may not exceed the request: with 2,000,000 requested,
                // entering 2,500,000 stops here, while 2,000,000 or less passes.
                if(jmlpnjm<setujubm){

                    dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "Persetujuan Manager tidak boleh melebihi pengajuan anggota");
                    dialog.show();

                }else {

                    // An empty amount parsed as 0 above, so it passes the comparison and is caught
                    // here together with a missing note or an empty signature pad.
                    if (signaturePad.isEmpty() || catatan.equals("") || setuju.equals("")) {
                        CustomDialog_gagal custom = new CustomDialog_gagal(aproval_pengajuan_detil.this, "Maaf", "Silahkan Input jumlah yang disetujui, Catatan & TTD");
                        custom.show();
                    } else {
                        CustomDialog_new dialog999 = new CustomDialog_new(aproval_pengajuan_detil.this, "Anda Yakin?",
                                "Ingin menyetujui pengajuan pinjaman Ibu " + extra_name,
                                new CustomDialog_new.OnOkButtonClickListener() {
                                    @Override
                                    public void onOkButtonClick() {
                                        aprove_pengajuan();
                                    }
                                });
                        dialog999.show();
                    }
                }
            }

        } else if (id == R.id.netral) {
            // No status check here, so netral can be confirmed from any state.
            CustomDialog_new dialog999 = new CustomDialog_new(aproval_pengajuan_detil.this, "Anda Yakin?",
                    "Ingin menetralkan pengajuan pinjaman Ibu " + extra_name,
                    new CustomDialog_new.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            netral_pengajuan();
                        }
                    });
            dialog999.show();
        }

    }

    /**
     * Posts the record id to the tolak endpoint; on "oke" it switches the screen to the red
     * "ditolakbm" state.
     */
    private void tolak_pengajuan() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_TOLAK_PENGAJUAN,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray result = jsonObj.getJSONArray("data");
                            // Only the first element of "data" is read; an empty array throws
                            // JSONException and shows "Gagal memproses 1".
                            JSONObject c = result.getJSONObject(0);
                            String hasil = c.getString("hasil").trim();

                            // Any value other than "oke" counts as failure and leaves the screen
                            // unchanged.
                            if (hasil.equals("oke")) {
                                dialog = new CustomDialog(aproval_pengajuan_detil.this, "Berhasil", "Pengajuan Ibu " + extra_name + " sudah ditolak");
                                dialog.show();

                                findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
                                findViewById(R.id.setujui).setVisibility(View.GONE);
                                findViewById(R.id.gagal).setVisibility(View.VISIBLE);
                                findViewById(R.id.setuj).setVisibility(View.GONE);
                                findViewById(R.id.netral).setVisibility(View.VISIBLE);

                                // Both fields are updated: sts drives the repeat guard in
                                // clickAction and status_pengajuan is returned to the caller.
                                status_pengajuan = "ditolakbm";
                                sts = "ditolakbm";
                                findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                                ((EditText) findViewById(R.id.setujubm)).setText(jumlah_pinjaman);
                                ((ImageView) findViewById(R.id.foto_ttd5)).setImageResource(0);
                                // The BM slot is cleared and its tap now shows the putih drawable
                                // instead of the old signature.
                                Bitmap originalBitmap = BitmapFactory.decodeResource(aproval_pengajuan_detil.this.getResources(), R.drawable.putih);
                                findViewById(R.id.lyt_ttd5).setOnClickListener(view -> showLargerImagePopup(view, originalBitmap));

                                ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.red_400));
                            } else {

                                // A reply other than "oke" shows a failure dialog; "Gagal
                                // memproses 1" means the body could not be parsed and "Gagal
                                // memproses 2" means the request itself failed.
                                CustomDialog_gagal custom = new CustomDialog_gagal(aproval_pengajuan_detil.this, "Maaf", "Proses gagal");
                                custom.show();

                            }
                        } catch (final JSONException e) {

                            e.printStackTrace();
                            Toast.makeText(aproval_pengajuan_detil.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(aproval_pengajuan_detil.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("idpengajuan", idpengajuan);
                return params;
            }

        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Same request pattern as tolak_pengajuan, but on "oke" it returns the screen to the blue
     * "oke" state with the approval section shown again.
     */
    private void netral_pengajuan() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_NETRAL_PENGAJUAN,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray result = jsonObj.getJSONArray("data");
                            JSONObject c = result.getJSONObject(0);
                            String hasil = c.getString("hasil").trim();

                            if (hasil.equals("oke")) {
                                dialog = new CustomDialog(aproval_pengajuan_detil.this, "Berhasil", "Pengajuan Ibu " + extra_name + " sudah dinetralkan");
                                dialog.show();

                                findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
                                findViewById(R.id.setujui).setVisibility(View.VISIBLE);
                                findViewById(R.id.setuj).setVisibility(View.GONE);
                                findViewById(R.id.gagal).setVisibility(View.GONE);
                                findViewById(R.id.netral).setVisibility(View.GONE);

                                // Resetting sts to "oke" lets both tolak and setuju be used again.
                                status_pengajuan = "oke";
                                sts = "oke";
                                findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                                ((EditText) findViewById(R.id.setujubm)).setText(jumlah_pinjaman);
                                ((ImageView) findViewById(R.id.foto_ttd5)).setImageResource(0);
                                Bitmap originalBitmap = BitmapFactory.decodeResource(aproval_pengajuan_detil.this.getResources(), R.drawable.putih);
                                findViewById(R.id.lyt_ttd5).setOnClickListener(view -> showLargerImagePopup(view, originalBitmap));
                                ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.blue_400));

                            } else {
                                CustomDialog_gagal custom = new CustomDialog_gagal(aproval_pengajuan_detil.this, "Maaf", "Proses gagal");
                                custom.show();


                            }
                        } catch (final JSONException e) {

                            e.printStackTrace();
                            Toast.makeText(aproval_pengajuan_detil.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(aproval_pengajuan_detil.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("idpengajuan", idpengajuan);
                return params;
            }

        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Reads the note, amount and signature at confirmation time, encodes the signature and posts
     * everything with the location and the user's NIK, name and branch code.
     */
    private void aprove_pengajuan() {
        SignaturePad signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        String catatan = ((EditText) findViewById(R.id.catatanbm)).getText().toString();
        String setuju = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
        // The bitmap is taken before the request and kept, so it can still be shown after the pad
        // is cleared on success.
        Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
        String ttdbm = "";
        try {
            // If conversion throws IOException, ttdbm stays "" and that empty string is compressed
            // and sent.
            ttdbm = Tools.getStringImage(signatureBitmap,30);
        } catch (IOException ignored) {
        }

        // Joined as "lat,long"; without a genuine fix both parts are "", so the value is just ",".
        String lokasi = latitude_+","+longitude_;
        //kompres
        byte[] compressedData = Tools.compressString(ttdbm);
        String base64 = Tools.base64Encode(compressedData);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_APROVE_PENGAJUAN,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray result = jsonObj.getJSONArray("data");
                            JSONObject c = result.getJSONObject(0);
                            String hasil = c.getString("hasil").trim();

                            // On "oke" the screen turns green, sts becomes "okemgr" and the inputs
                            // are cleared so the approval cannot be resent as it was.
                            if (hasil.equals("oke")) {
                                dialog = new CustomDialog(aproval_pengajuan_detil.this, "Berhasil", "Pengajuan Ibu " + extra_name + " sudah disetujui");
                                dialog.show();

                                findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
                                findViewById(R.id.setujui).setVisibility(View.GONE);
                                findViewById(R.id.setuj).setVisibility(View.VISIBLE);
                                findViewById(R.id.gagal).setVisibility(View.GONE);
                                findViewById(R.id.netral).setVisibility(View.VISIBLE);
                                findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);

                                status_pengajuan = "okemgr";
                                sts = "okemgr";
                                findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);
                                et_jumlahpinjaman.setText("");
                                ((EditText) findViewById(R.id.catatanbm)).setText("");
                                // Clearing the pad does not affect signatureBitmap, which is shown
                                // in the BM slot and in its popup below.
                                signaturePad.clear();
                                ((ImageView) findViewById(R.id.foto_ttd5)).setImageBitmap(signatureBitmap);
                                findViewById(R.id.lyt_ttd5).setOnClickListener(view -> showLargerImagePopup(view, signatureBitmap));
                                ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setContentScrimColor(getResources().getColor(R.color.green_400));

                            } else {
                                CustomDialog_gagal custom = new CustomDialog_gagal(aproval_pengajuan_detil.this, "Maaf", "Proses gagal");
                                custom.show();


                            }
                        } catch (final JSONException e) {

                            e.printStackTrace();
                            Toast.makeText(aproval_pengajuan_detil.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(aproval_pengajuan_detil.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Values are captured when the request is built, so later edits on screen do not
                // change what is sent.
                Map<String, String> params = new HashMap<>();
                params.put("idpengajuan", idpengajuan);
                params.put("catatan", catatan);
                params.put("ttdbm", base64);
                params.put("lokasi", lokasi);
                params.put("setuju", setuju);
                params.put("nik", nik_st);
                params.put("nama", nama_st);
                params.put("kode_cabang", kode_cabang);

                return params;
            }

        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Creates the queue on first use and returns the same instance afterwards, so all requests
     * share one queue.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    /**
     * Shows the number with three buttons: Oke just closes, Whatsapp opens a chat link, and
     * Telepon opens the dialer.
     */
    private void hub_agt(String nama_agt, String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Kontak Ibu " + nama_agt);
        builder.setMessage(phone);
        builder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // "+62" is prefixed to the stored number unchanged, so a number that already has a
                // prefix or leading 0 keeps it after "+62".
                String contact = "+62" + phone;
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {
                    PackageManager pm = getPackageManager();
                    // getPackageInfo throws NameNotFoundException if the com.whatsapp package is
                    // not installed, which routes to the message dialog instead of opening the
                    // link.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                } catch (PackageManager.NameNotFoundException | SecurityException e) {
                    dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // A device with no SIM gets a message instead of opening the dialer.
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();

                } else {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (ActivityNotFoundException error) {
                        dialog = new CustomDialog(aproval_pengajuan_detil.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location delivery so the callback no longer reaches this activity after it is
        // destroyed.
        if (mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
        if (mRequestQueue != null) {
            // Stopping the queue stops further dispatching of requests made from this screen.
            mRequestQueue.stop();
        }
    }

    /**
     * Builds the enter or return container transform on the window's content view, lasting the
     * duration read from the Intent.
     */
    private MaterialContainerTransform buildContainerTransform(boolean entering) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        transform.setTransitionDirection(entering ? MaterialContainerTransform.TRANSITION_DIRECTION_ENTER : MaterialContainerTransform.TRANSITION_DIRECTION_RETURN);
        transform.addTarget(android.R.id.content);
        transform.setDuration(duration);
        return transform;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is blanked and the up arrow shown; pressing it reaches onOptionsItemSelected.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns true without inflating anything, so the only item that can be selected is the
     * home/up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Returns the current status and the unchanged posisi with RESULT_OK, so the caller always
     * gets a result even when nothing was changed.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("status_pengajuan", status_pengajuan);
        resultIntent.putExtra("posisi", posisih);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Any selected item, including the up arrow, returns the same result as back and closes the
     * activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("status_pengajuan", status_pengajuan);
        resultIntent.putExtra("posisi", posisih);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        return super.onOptionsItemSelected(item);
    }
}
