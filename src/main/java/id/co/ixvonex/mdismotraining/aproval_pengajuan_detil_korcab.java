/*
 * Shows one loan request (pengajuan) on the korcab approval screen and lets the user act on it.
 * onCreate fills the views from Intent extras and a photo kept in SharedPreferences, picks one of
 * three status layouts from the "sts" extra, and starts location updates when permission is
 * already held. load_detil then posts the request id and fills in notes, approved amounts and
 * compressed signature images from the reply. clickAction routes taps to a contact dialog or,
 * after a confirm dialog, to tolak_pengajuan, aprove_pengajuan or netral_pengajuan. Each of those
 * posts to its own endpoint and, on "oke", switches the layout and updates sts and
 * status_pengajuan, which back or toolbar navigation returns to the caller with posisi. All
 * requests share one lazily created Volley queue that onDestroy stops.
 */
package id.co.ixvonex.mdismotraining;

import android.Manifest;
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
 * Detail fields are mutable instance state shared by load_detil, clickAction and the request
 * callbacks. The server-filled strings start as "" so the equals("") checks work before any reply.
 * The Intent-filled ones (nohp, idpengajuan, extra_name, sts, jumlah_pinjaman) hold whatever
 * getStringExtra returned, which is null if the extra was not sent.
 */
public class aproval_pengajuan_detil_korcab extends AppCompatActivity {
    /**
     * The three write endpoints each receive "idpengajuan". The read endpoint SYN_DETIL_PENGAJUAN
     * is posted by load_detil with the key "kodepengajuan" instead.
     */
    private static final String URL_APROVE_PENGAJUAN = "https://www.server.example/mdismo/aprove_pengajuan_korcab.php";
    private static final String URL_TOLAK_PENGAJUAN = "https://www.server.example/mdismo/tolak_pengajuan_korcab.php";
    private static final String URL_NETRAL_PENGAJUAN = "https://www.server.example/mdismo/netral_pengajuan_korcab.php";
    private static final String SYN_DETIL_PENGAJUAN = "https://www.server.example/mdismo/syn_detil_aproval_pengajuan_korcab.php";
    /**
     * Reassigned for every informational dialog, so it only ever refers to the most recent one
     * shown.
     */
    private CustomDialog dialog;
    private CustomDialog dialog2;
    SignaturePad signaturePad;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;
    private RequestQueue mRequestQueue;
    /**
     * Kept as a field because location updates arrive about every 2 s. handleLocation creates a
     * new dialog only when this one is null or no longer showing, so repeated mock fixes do not
     * stack dialogs.
     */
    private CustomDialog_finish mockDialog;
    private SharedPreferences preferences;
    /**
     * Status handed back to the caller in the result Intent. It stays "" when sts matches none of
     * the three known values and no action succeeds.
     */
    String status_pengajuan = "";
    /**
     * Transition length in milliseconds. onCreate overwrites it from EXTRA_DURATION before the
     * transforms are built, and 400 is used when that extra is absent.
     */
    private long duration = 400;
    /**
     * posisih is echoed back unchanged in the result so the caller can tell which entry this
     * screen was opened for.
     */
    String ids,nohp,idpengajuan,extra_name,posisih="";
    /**
     * These stay "" until handleLocation receives a fix that is not flagged as mock. They are sent
     * together as the "lokasi" parameter on approval.
     */
    String  latitude_ = "";
    String  longitude_ = "";
    /**
     * Drives the guards in clickAction and is updated after each successful action. It is compared
     * with equals, so onCreate needs the "sts" extra to be non-null.
     */
    String sts;
    /**
     * The amount requested, as text that may contain comma grouping. It prefills the korcab amount
     * field and is the upper limit checked in clickAction after the commas are removed.
     */
    String jumlah_pinjaman = "";
    String catatanmanager = "";
    String catatankorcab = "";
    String setujumanagercabang = "";
    String setujukorcab = "";
    /**
     * Signature fields hold the compressed, Base64-wrapped text sent by the server. load_detil
     * decompresses and decodes each one into a Bitmap, and an empty value leaves its slot as laid
     * out.
     */
    String ttd_agt = "";
    String ttd_korcab = "";
    String nama_ketkol = "";
    String nama_ketcen = "";
    String nama_nikof = "";
    String ttd_ketkol = "";
    String ttd_ketcen = "";
    String ttd_staff = "";
    /**
     * Bound in onCreate to the same view as R.id.setujukorcab, so every prefill of that field also
     * goes through this reference.
     */
    EditText et_jumlahpinjaman;
    String lokasi_capres = "";
    String lokasi_pengajuan = "";
    String lokasi_foto = "";
    String ttd_bm = "";
    String nama_bm = "";
    String nama_korcab = "";
    String nama_st = "";
    /**
     * nama_st, nik_st and kode_cabang come from preferences. They are sent with an approval, and
     * nama_st is also shown under the korcab slot when no korcab signature was loaded.
     */
    String nik_st = "";
    String kode_cabang = "";
    private ImageView mHeaderImageView;
    private TextView mHeaderTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the transforms are built, because buildContainerTransform copies this field
        // into each transform.
        duration = getIntent().getLongExtra("EXTRA_DURATION", 400);
        // Window features must be requested before content is added, which is why this and the
        // transition setup come before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // The container transforms target android.R.id.content, so the root view gets the shared
        // element name here.
        findViewById(android.R.id.content).setTransitionName("EXTRA_VIEW");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementEnterTransition(buildContainerTransform(true));
        getWindow().setSharedElementReturnTransition(buildContainerTransform(false));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aproval_pengajuan_detil_korcab);
        extra_name = getIntent().getStringExtra("nama_agt");
        posisih = getIntent().getStringExtra("posisi");
        jumlah_pinjaman = getIntent().getStringExtra("jumlah_pinjaman");
        nohp = getIntent().getStringExtra("nohp");
        idpengajuan = getIntent().getStringExtra("id");
        TextView inputercapres = findViewById(R.id.inputercapres);
        // Two extras are joined on separate lines. A missing extra appears as the text "null",
        // because string concatenation converts null that way.
        inputercapres.setText(getIntent().getStringExtra("inputer_capres")+"\n"+getIntent().getStringExtra("nama_inputer"));
        TextView inputerpengajuan = findViewById(R.id.inputerpengajuan);
        inputerpengajuan.setText(getIntent().getStringExtra("aprv_nikof")+"\n"+getIntent().getStringExtra("nama_nikof"));
        TextView tv_nohp = findViewById(R.id.nohp);
        tv_nohp.setText(nohp);
        TextView tv_pendapatanbersih = findViewById(R.id.pendapatanbersih);
        // Money values are shown through Tools.getDecimalFormattedString, the same helper the
        // amount field's watcher uses.
        tv_pendapatanbersih.setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("pendapatanbersih")));
        TextView tv_kemampuanbayar = findViewById(R.id.kemampuanbayar);
        tv_kemampuanbayar.setText(Tools.getDecimalFormattedString(getIntent().getStringExtra("kemampuanbayar")));
        TextView tv_tujuanpinjaman = findViewById(R.id.tv_tujuanpinjaman);
        tv_tujuanpinjaman.setText(getIntent().getStringExtra("tujuanpinjaman"));
        TextView tv_pinjamanke = findViewById(R.id.tv_pinjamanke);
        tv_pinjamanke.setText(getIntent().getStringExtra("pinjke"));
        TextView tv_waktubayar = findViewById(R.id.tv_jkwaktubayar);
        tv_waktubayar.setText(getIntent().getStringExtra("jkwaktubayar")+" Minggu");
        TextView tv_jkwaktupensiun = findViewById(R.id.tv_jkwaktupensiun);
        tv_jkwaktupensiun.setText(getIntent().getStringExtra("jkwaktupensiun")+" Tahun");
        TextView tv_tglaju = findViewById(R.id.tv_tglaju);
        tv_tglaju.setText(getIntent().getStringExtra("tgl_capres"));
        TextView tv_tglttd = findViewById(R.id.tv_tglttd);
        tv_tglttd.setText(getIntent().getStringExtra("tgl_aju"));
        TextView totalsimpanan = findViewById(R.id.totalsimpanan);
        totalsimpanan.setText(getIntent().getStringExtra("totalsimpanan"));
        TextView kehadiran = findViewById(R.id.kehadiran);
        kehadiran.setText(getIntent().getStringExtra("kehadiran"));
        TextView menunggak = findViewById(R.id.menunggak);
        menunggak.setText(getIntent().getStringExtra("menunggak"));
        TextView tanggungrenteng = findViewById(R.id.tanggungrenteng);
        tanggungrenteng.setText(getIntent().getStringExtra("tanggungrenteng"));
        TextView lembagalain = findViewById(R.id.lembagalain);
        lembagalain.setText(getIntent().getStringExtra("adalembaga"));
        TextView namalembaga = findViewById(R.id.namalembaga);
        namalembaga.setText(getIntent().getStringExtra("namalembaga"));
        TextView pinjamanlembagalain = findViewById(R.id.pinjamanlembagalain);
        pinjamanlembagalain.setText(getIntent().getStringExtra("pinjamanlembagalain"));
        TextView angsuranlembagalain = findViewById(R.id.angsuranlembagalain);
        angsuranlembagalain.setText(getIntent().getStringExtra("angsuranlain"));
        TextView lunaslembagalain = findViewById(R.id.lunaslembagalain);
        lunaslembagalain.setText(getIntent().getStringExtra("proyeksilunaslembagalain"));
        TextView angsurankomida = findViewById(R.id.angsurankomida);
        angsurankomida.setText(getIntent().getStringExtra("angsurankomida"));

        TextView setujustaff = findViewById(R.id.setujustaff);
        setujustaff.setText(getIntent().getStringExtra("setujustafflapang"));

        TextView catatanstaff = findViewById(R.id.catatanstaff);
        catatanstaff.setText(getIntent().getStringExtra("catatan"));
        TextView pinjamanaktif = findViewById(R.id.pinjamanaktif);
        pinjamanaktif.setText(getIntent().getStringExtra("pinjamanaktif"));
        TextView namapinjaman = findViewById(R.id.namapinjaman);
        namapinjaman.setText("Pengajuan "+getIntent().getStringExtra("namapinjaman"));
        TextView clientid = findViewById(R.id.clientid);
        clientid.setText(getIntent().getStringExtra("clientid"));
        TextView centerid = findViewById(R.id.centerid);
        centerid.setText(getIntent().getStringExtra("centerid"));
        TextView groupid = findViewById(R.id.groupid);
        groupid.setText(getIntent().getStringExtra("groupid"));
        mHeaderImageView = findViewById(R.id.image);
        mHeaderTitle = findViewById(R.id.name);

        // Reads the signed-in user's nama and nik and the branch code saved under these keys in
        // the private preferences file.
        preferences = aproval_pengajuan_detil_korcab.this.getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        nama_st = preferences.getString("nama","");
        nik_st = preferences.getString("nik","");
        kode_cabang = preferences.getString("kode_cabang_pengajuan","");

        mHeaderTitle.setText(extra_name);
        TextView cabang = findViewById(R.id.cabang);
        cabang.setText(getIntent().getStringExtra("namacab"));
        TextView brief = findViewById(R.id.brief);
        brief.setText("Rp. "+jumlah_pinjaman+"\n"+getIntent().getStringExtra("jenispinjaman"));
        // The member photo is stored compressed in preferences. It goes through the same
        // decompress-then-decode steps that load_detil applies to signatures.
        String extra_image = preferences.getString("string_foto_agt","");

        String originalDataDatang = Tools.decompressString(extra_image);
        Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);

        sts = getIntent().getStringExtra("sts");
        // Only three status values are handled. Each one sets the background and toolbar scrim
        // colour and chooses which status block and buttons are visible. "ditolakkorcab" and
        // "waitkorcab" also show lyt_ttd_bm and prefill the amount with jumlah_pinjaman.
        // "okekorcab" does neither, and any other value keeps the layout's defaults.
        if(sts.equals("ditolakkorcab")){
            status_pengajuan="ditolakkorcab";
            findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
            findViewById(R.id.setujui).setVisibility(View.GONE);
            findViewById(R.id.gagal).setVisibility(View.VISIBLE);
            findViewById(R.id.netral).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
            EditText et_setujukorcab = findViewById(R.id.setujukorcab);
            et_setujukorcab.setText(jumlah_pinjaman);
            CollapsingToolbarLayout toolbarc = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            toolbarc.setContentScrimColor(getResources().getColor(R.color.red_400));
        }else if(sts.equals("okekorcab")){
            status_pengajuan="okekorcab";
            findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
            findViewById(R.id.setujui).setVisibility(View.GONE);
            findViewById(R.id.setuj).setVisibility(View.VISIBLE);
            findViewById(R.id.netral).setVisibility(View.VISIBLE);
            CollapsingToolbarLayout toolbarc = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            toolbarc.setContentScrimColor(getResources().getColor(R.color.green_400));
        }
        else if(sts.equals("waitkorcab")){
            status_pengajuan="waitkorcab";
            findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
            findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
            findViewById(R.id.netral).setVisibility(View.GONE);
            findViewById(R.id.setujui).setVisibility(View.VISIBLE);
            findViewById(R.id.gagal).setVisibility(View.GONE);
            findViewById(R.id.netral).setVisibility(View.GONE);
            EditText et_setujukorcab = findViewById(R.id.setujukorcab);
            et_setujukorcab.setText(jumlah_pinjaman);
            CollapsingToolbarLayout toolbarc = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            toolbarc.setContentScrimColor(getResources().getColor(R.color.blue_400));
        }
        // The header image is set after the status branch, from the bitmap decoded above.
        Tools.displayImageOriginal(this, mHeaderImageView, decodedBitmapdatang);
        initToolbar();
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        Button clear = (Button) findViewById(R.id.clearttd);
        // Lets the user redraw the signature. The approve path in clickAction refuses to continue
        // while the pad is empty.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });
        // The client is created first so that requestLocationUpdates can use it later. When
        // permission is missing, checkLocationPermission asks for it and returns false, and
        // updates then start from onRequestPermissionsResult.
        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        if (checkLocationPermission()) {
            initializeLocationCallback();
            requestLocationUpdates();
        }

        et_jumlahpinjaman = (EditText) findViewById(R.id.setujukorcab);
        // The watcher is attached after the status branch has prefilled the field, so that prefill
        // is not reformatted. Later setText calls, such as those in the tolak and netral
        // callbacks, do pass through it.
        et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // Detached while editing because each setText below would otherwise call
                    // afterTextChanged again and recurse.
                    et_jumlahpinjaman.removeTextChangedListener(this);
                    String value = et_jumlahpinjaman.getText().toString();

                    if (value != null && !value.equals("")) {
                        // A leading "." becomes "0.". That text starts with "0." and so survives
                        // the leading-zero check that follows.
                        if (value.startsWith(".")) {
                            et_jumlahpinjaman.setText("0.");
                        }
                        // Any other leading zero empties the field. For example, typing "05"
                        // clears it.
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_jumlahpinjaman.setText("");

                        }
                        // Commas are removed before reformatting so the formatter always gets
                        // plain digits. For example, typing 0 after "1,500" yields "1,5000", which
                        // becomes "15000" before formatting.
                        String str = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        if (!value.equals("")) {
                            et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(str));
                        }
                        // setText resets the cursor, so it is moved back to the end to keep typing
                        // natural.
                        et_jumlahpinjaman.setSelection(et_jumlahpinjaman.getText().toString().length());

                    }

                    // The watcher is re-attached on both the normal and the exception path, so
                    // formatting keeps working after a failure.
                    et_jumlahpinjaman.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jumlahpinjaman.addTextChangedListener(this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }
        });

        // Called last so every view and field it touches is already set up.
        load_detil();
    }
    /**
     * Shows a bitmap enlarged in a centred, focusable popup that closes on its close button or on
     * an outside touch.
     */
    private void showLargerImagePopup(View anchorView, Bitmap gambar) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        largerImageView.setImageBitmap(gambar);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // Leaves a 10 dp margin on each side. For example, 1080 px wide at density 3 gives 30 px
        // per side, so the popup is 1080 − 60 = 1020 px wide.
        int popupWidth = screenWidth - (int) (10 * displayMetrics.density) * 2;

        // The last argument makes the popup focusable, which together with outside-touchable lets
        // taps outside and the back key dismiss it.
        PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Set close button click listener
        ImageButton closeButton = popupView.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }


    /**
     * Fetches the stored notes, amounts and signatures for idpengajuan and copies them into the
     * fields and views.
     */
    private void load_detil() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SYN_DETIL_PENGAJUAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Integer countdoc = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray result = jsonObject.getJSONArray("data");
                            // Every element overwrites the same fields, so only the last element
                            // counts. An empty array leaves all fields "" and no section is
                            // filled, apart from the korcab name set at the end.
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject collData = result.getJSONObject(i);

                                // getString throws JSONException when a key is missing. That skips
                                // every view update below and shows the failure toast.
                                ids = collData.getString("id").trim();
                                catatanmanager = collData.getString("catatanmanager").trim();
                                catatankorcab = collData.getString("catatankorcab").trim();
                                setujumanagercabang = collData.getString("setujumanagercabang").trim();
                                setujukorcab = collData.getString("setujukorcab").trim();
                                ttd_agt = collData.getString("ttd_agt").trim();
                                nama_ketkol = collData.getString("nama_ketkol").trim();
                                nama_ketcen = collData.getString("nama_ketcen").trim();
                                nama_nikof = collData.getString("nama_nikof").trim();
                                ttd_ketkol = collData.getString("ttd_ketkol").trim();
                                ttd_ketcen = collData.getString("ttd_ketcen").trim();
                                ttd_staff = collData.getString("ttd_staff").trim();
                                lokasi_capres = collData.getString("lokasi_capres").trim();
                                lokasi_pengajuan = collData.getString("lokasi_pengajuan").trim();
                                lokasi_foto = collData.getString("lokasi_foto").trim();
                                ttd_bm = collData.getString("ttd_bm").trim();
                                ttd_korcab = collData.getString("ttd_korcab").trim();
                                nama_bm = collData.getString("nama_bm").trim();
                                nama_korcab = collData.getString("nama_korcab").trim();

                            }
                            // Each section is filled only when its value is non-empty, so sections
                            // without data keep their layout defaults.
                            if(!catatanmanager.equals("")){
                                TextView tv_catatan_bm = (TextView) findViewById(R.id.catatan_bm);
                               tv_catatan_bm.setText(catatanmanager);
                            }
                            if(!setujumanagercabang.equals("")){
                                TextView tv_jml_setuju_bm = (TextView) findViewById(R.id.jml_setuju_bm);
                                tv_jml_setuju_bm.setText(Tools.getDecimalFormattedString(setujumanagercabang));
                            }
                            if(!catatankorcab.equals("")){
                                TextView tv_catatan_korcab = (TextView) findViewById(R.id.catatan_krcb);
                                tv_catatan_korcab.setText(catatankorcab);
                            }
                            if(!setujukorcab.equals("")){
                                TextView tv_jml_setuju_korcab = (TextView) findViewById(R.id.jml_setuju_korcab);
                                tv_jml_setuju_korcab.setText(Tools.getDecimalFormattedString(setujukorcab));
                            }
                            if(!ttd_agt.equals("")){
                                // The member signature is labelled with the name from the Intent,
                                // while the other slots use names sent by the server.
                                TextView text_ttd1 = (TextView) findViewById(R.id.text_ttd1);
                                text_ttd1.setText(extra_name);
                                String originalDatattdagt = Tools.decompressString(ttd_agt);
                                Bitmap decodedBitmapttdagt = Tools.decodeBase64StringToBitmap(originalDatattdagt);

                                ImageView foto_ttd1 = (ImageView) findViewById(R.id.foto_ttd1);
                                foto_ttd1.setImageBitmap(decodedBitmapttdagt);
                                // The listener captures this decoded bitmap, so tapping the slot
                                // enlarges the same image shown in it.
                                findViewById(R.id.lyt_ttd1).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapttdagt));
                            }
                            if(!ttd_staff.equals("")){
                                TextView text_ttd2 = (TextView) findViewById(R.id.text_ttd2);
                                text_ttd2.setText(nama_nikof);
                                String originalDatattdstaff = Tools.decompressString(ttd_staff);
                                Bitmap decodedBitmapttdstaff = Tools.decodeBase64StringToBitmap(originalDatattdstaff);

                                ImageView foto_ttd2 = (ImageView) findViewById(R.id.foto_ttd2);
                                foto_ttd2.setImageBitmap(decodedBitmapttdstaff);
                                findViewById(R.id.lyt_ttd2).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapttdstaff));

                            }
                            if(!ttd_ketkol.equals("")){
                                TextView text_ttd3 = (TextView) findViewById(R.id.text_ttd3);
                                text_ttd3.setText(nama_ketkol);
                                String originalDatattdketkol = Tools.decompressString(ttd_ketkol);
                                Bitmap decodedBitmapketkol = Tools.decodeBase64StringToBitmap(originalDatattdketkol);

                                ImageView foto_ttd3 = (ImageView) findViewById(R.id.foto_ttd3);
                                foto_ttd3.setImageBitmap(decodedBitmapketkol);
                                findViewById(R.id.lyt_ttd3).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapketkol));
                            }
                            if(!ttd_ketcen.equals("")){
                                TextView text_ttd4 = (TextView) findViewById(R.id.text_ttd4);
                                text_ttd4.setText(nama_ketcen);
                                String originalDatattdketcen = Tools.decompressString(ttd_ketcen);
                                Bitmap decodedBitmapketcen = Tools.decodeBase64StringToBitmap(originalDatattdketcen);

                                ImageView foto_ttd4 = (ImageView) findViewById(R.id.foto_ttd4);
                                foto_ttd4.setImageBitmap(decodedBitmapketcen);
                                findViewById(R.id.lyt_ttd4).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapketcen));
                            }
                            if(!ttd_bm.equals("")){
                                String originalDatattdbm = Tools.decompressString(ttd_bm);
                                Bitmap decodedBitmapbm = Tools.decodeBase64StringToBitmap(originalDatattdbm);

                                ImageView foto_ttd5 = (ImageView) findViewById(R.id.foto_ttd5);
                                foto_ttd5.setImageBitmap(decodedBitmapbm);
                                TextView text_ttd5 = (TextView) findViewById(R.id.text_ttd5);
                                text_ttd5.setText(nama_bm);
                                findViewById(R.id.lyt_ttd5).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapbm));
                            }
                            if(!ttd_korcab.equals("")){
                                String originalDatattdkorcab = Tools.decompressString(ttd_korcab);
                                Bitmap decodedBitmapkorcab = Tools.decodeBase64StringToBitmap(originalDatattdkorcab);

                                ImageView foto_ttd6 = (ImageView) findViewById(R.id.foto_ttd6);
                                foto_ttd6.setImageBitmap(decodedBitmapkorcab);
                                TextView text_ttd6 = (TextView) findViewById(R.id.text_ttd6);
                                text_ttd6.setText(nama_korcab);
                                findViewById(R.id.lyt_ttd6).setOnClickListener(view -> showLargerImagePopup(view, decodedBitmapkorcab));
                            }
                            // This runs after the ttd_korcab block. The signed-in user's name from
                            // preferences is shown only when no korcab signature was loaded.
                            TextView text_ttd6 = (TextView) findViewById(R.id.text_ttd6);
                            text_ttd6.setText(ttd_korcab.equals("") ? nama_st : nama_korcab);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal ambil data pengajuan", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("kodepengajuan", idpengajuan);
                return params;
            }
        };

        // Queued on the shared queue, so the reply callbacks run on the main thread.
        getRequestQueue().add(stringRequest);
    }
    /**
     * Returns true when either fine or coarse location is already granted. Otherwise it asks for
     * both and returns false, and the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return false;
        } else {
            return true;
        }
    }

    private void initializeLocationCallback() {
        // Only the newest location in each batch is passed on, and null results are ignored.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    android.location.Location location = locationResult.getLastLocation();
                    Log.e("LocationOke", "ada");

                    handleLocation(location);
                }
            }
        };
    }

    /**
     * Requests high-accuracy fixes every 2000 ms on the main looper. They keep coming until
     * onDestroy removes the callback.
     */
    private void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2000);
        // Updates start only after initializeLocationCallback has set the callback, which both
        // call sites do first.
        if (mLocationCallback != null) {
            mFusedLocation.requestLocationUpdates(locationRequest, mLocationCallback, getMainLooper());
        }
    }

    /**
     * A fix not flagged as mock is stored as text (for example, latitude 1.5 becomes "1.5") and
     * reveals the tolak and setuju views. Those views are made visible nowhere else in this class.
     * A mock fix instead shows a dialog whose OK calls finish directly, so no status result is
     * set.
     */
    private void handleLocation(android.location.Location location) {
        boolean isMockLocation = location.isFromMockProvider();
        if(!isMockLocation) {
            double Lat = location.getLatitude();
            double Long = location.getLongitude();
            latitude_ = String.valueOf(Lat);
            longitude_ = String.valueOf(Long);
            findViewById(R.id.tolak).setVisibility(View.VISIBLE);
            findViewById(R.id.setuju).setVisibility(View.VISIBLE);
        } else if (mockDialog == null || !mockDialog.isShowing()) {
            mockDialog = new CustomDialog_finish(aproval_pengajuan_detil_korcab.this, "Hmmm", "Sepertinya anda memakain fakegps", new CustomDialog_finish.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    finish();
                }
            });
            mockDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either fine or coarse location being granted is enough, as in checkLocationPermission.
        if (requestCode == REQUEST_LOCATION_PERMISSION && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            initializeLocationCallback();
            requestLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationCallback != null) {
            mFusedLocation.removeLocationUpdates(mLocationCallback);
        }
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * Dispatches on the tapped view's id. The tolak, setuju and netral actions send nothing until
     * the user confirms the dialog.
     */
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.cek:
                // An empty phone number gets an explanatory dialog instead of the contact options.
                if(nohp.equals("")){
                    dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "Ibu "+extra_name+" tidak ada nomor HP, harap minta diisi ke Staff Lapang");
                    dialog.show();
                }else {
                    hub_agt(extra_name, nohp);
                }
                break;
            case R.id.tolak:
                // Rejection is blocked only when the status is already "ditolakkorcab". From
                // "okekorcab" it is still allowed.
                if(sts.equals("ditolakkorcab")){
                    dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "Ibu "+extra_name+" sudah ditolak, masa ditolak lagi?");
                    dialog.show();
                }
                else {
                    CustomDialog_new customDialog = new CustomDialog_new(aproval_pengajuan_detil_korcab.this, "Anda Yakin?", "Ingin menolak pengajuan pinjaman Ibu " + extra_name, new CustomDialog_new.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            tolak_pengajuan();
                        }
                    });
                    customDialog.show();
                }
                break;
            case R.id.setuju:
                // Re-approval is blocked only in "okekorcab". Otherwise the typed amount has its
                // commas removed: "2,000,000" becomes 2000000.
                if(sts.equals("okekorcab")){
                    dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "Ibu "+extra_name+" sudah disetujui, masa disetujui lagi?");
                    dialog.show();
                }else {
                    SignaturePad signatur = (SignaturePad) findViewById(R.id.signature_pad);
                    String setuju = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                    String catatan = ((EditText) findViewById(R.id.catatankorcab)).getText().toString();
                    Integer setujubm;
                    try {
                        // An empty amount is reported by the dialog below instead of failing to parse
                        setujubm = setuju.equals("") ? 0 : Integer.valueOf(setuju);
                    } catch (NumberFormatException e) {
                        CustomDialog_gagal dialog2 = new CustomDialog_gagal(aproval_pengajuan_detil_korcab.this, "Maaf", "Silahkan Input jumlah yang disetujui, Catatan & TTD");
                        dialog2.show();
                        break;
                    }
                    // The requested amount is parsed the same way. With 1500000 requested, 2000000
                    // is refused, while 1500000 or less continues.
                    Integer jmlpnjm = Integer.valueOf(jumlah_pinjaman.replaceAll(",", ""));
                    if(jmlpnjm<setujubm){
                        dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "Persetujuan Korcab tidak boleh melebihi pengajuan anggota");
                        dialog.show();
                    }
                    else {
                        // All three inputs are required. An empty amount, which was treated as 0
                        // above to pass the limit check, is rejected here.
                        if (!signatur.isEmpty() && !catatan.equals("") && !setuju.equals("")) {
                            CustomDialog_new customDialog = new CustomDialog_new(aproval_pengajuan_detil_korcab.this, "Anda Yakin?", "Ingin menyetujui pengajuan pinjaman Ibu " + extra_name, new CustomDialog_new.OnOkButtonClickListener() {
                                @Override
                                public void onOkButtonClick() {
                                    aprove_pengajuan();
                                }
                            });
                            customDialog.show();
                        } else {
                            CustomDialog_gagal dialog2 = new CustomDialog_gagal(aproval_pengajuan_detil_korcab.this, "Maaf", "Silahkan Input jumlah yang disetujui, Catatan & TTD");
                            dialog2.show();
                        }
                    }
                }
                break;
            case R.id.netral:
                // Shown for every status, without a guard on sts.
                CustomDialog_new customDialog = new CustomDialog_new(aproval_pengajuan_detil_korcab.this, "Anda Yakin?", "Ingin menetralkan pengajuan pinjaman Ibu " + extra_name, new CustomDialog_new.OnOkButtonClickListener() {
                    @Override
                    public void onOkButtonClick() {
                        netral_pengajuan();
                    }
                });
                customDialog.show();
                break;
        }
    }
    /**
     * Posts only idpengajuan. The reply's first "data" element must carry hasil "oke". Any other
     * hasil shows the failure dialog, an empty array or bad JSON shows "Gagal memproses 1", and a
     * network error shows "Gagal memproses 2".
     */
    private void tolak_pengajuan() {
        StringRequest ModuleRequest = new StringRequest(Request.Method.POST, URL_TOLAK_PENGAJUAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray result = jsonObject.getJSONArray("data");
                            JSONObject collData = result.getJSONObject(0);
                            String hasil = collData.getString("hasil").trim();

                            if (hasil.equals("oke")) {
                                dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Berhasil", "Pengajuan Ibu " + extra_name + " sudah ditolak");
                                dialog.show();
                                findViewById(R.id.bgnama).setBackgroundResource(R.color.red_400);
                                findViewById(R.id.setujui).setVisibility(View.GONE);
                                findViewById(R.id.gagal).setVisibility(View.VISIBLE);
                                findViewById(R.id.setuj).setVisibility(View.GONE);
                                findViewById(R.id.netral).setVisibility(View.VISIBLE);
                                status_pengajuan="ditolakkorcab";
                                // Both fields change together: sts for the later clickAction
                                // guards, and status_pengajuan for the result returned to the
                                // caller.
                                sts="ditolakkorcab";
                                findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                                EditText et_setujukorcab = findViewById(R.id.setujukorcab);
                                // Goes through the formatting watcher, so the prefilled amount is
                                // shown with grouping.
                                et_setujukorcab.setText(jumlah_pinjaman);
                                // Clears the korcab signature slot and points its enlarge popup at
                                // the R.drawable.putih image instead of a signature.
                                ImageView signature_pad = findViewById(R.id.foto_ttd6);
                                signature_pad.setImageResource(0);
                                Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.putih);
                                findViewById(R.id.lyt_ttd6).setOnClickListener(view -> showLargerImagePopup(view, originalBitmap));
                                CollapsingToolbarLayout toolbarc = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
                                toolbarc.setContentScrimColor(getResources().getColor(R.color.red_400));

                            } else {

                                CustomDialog_gagal dialog2 = new CustomDialog_gagal(aproval_pengajuan_detil_korcab.this, "Maaf", "Proses gagal");
                                dialog2.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("idpengajuan", idpengajuan);

                return params;
            }
        };

        getRequestQueue().add(ModuleRequest);
    }
    /**
     * Same request and reply handling as tolak_pengajuan. On "oke" it returns the screen to the
     * "waitkorcab" layout, with the setujui block shown and the netral button hidden.
     */
    private void netral_pengajuan() {
        StringRequest ModuleRequest = new StringRequest(Request.Method.POST, URL_NETRAL_PENGAJUAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray result = jsonObject.getJSONArray("data");
                            JSONObject collData = result.getJSONObject(0);
                            String hasil = collData.getString("hasil").trim();

                            if (hasil.equals("oke")) {
                                dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Berhasil", "Pengajuan Ibu " + extra_name + " sudah dinetralkan");
                                dialog.show();
                                findViewById(R.id.bgnama).setBackgroundResource(R.color.blue_400);
                                findViewById(R.id.setujui).setVisibility(View.VISIBLE);
                                findViewById(R.id.setuj).setVisibility(View.GONE);
                                findViewById(R.id.gagal).setVisibility(View.GONE);
                                findViewById(R.id.netral).setVisibility(View.GONE);
                                status_pengajuan="waitkorcab";
                                sts="waitkorcab";
                                findViewById(R.id.lyt_ttd_bm).setVisibility(View.VISIBLE);
                                EditText et_setujukorcab = findViewById(R.id.setujukorcab);
                                et_setujukorcab.setText(jumlah_pinjaman);
                                ImageView signature_pad = findViewById(R.id.foto_ttd6);
                                signature_pad.setImageResource(0);
                                Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.putih);
                                findViewById(R.id.lyt_ttd6).setOnClickListener(view -> showLargerImagePopup(view, originalBitmap));
                                CollapsingToolbarLayout toolbarc = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
                                toolbarc.setContentScrimColor(getResources().getColor(R.color.blue_400));

                            } else {

                                CustomDialog_gagal dialog2 = new CustomDialog_gagal(aproval_pengajuan_detil_korcab.this, "Maaf", "Proses gagal");
                                dialog2.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("idpengajuan", idpengajuan);

                return params;
            }
        };

        getRequestQueue().add(ModuleRequest);
    }
    /**
     * Reads the amount, note and signature when the user confirms. All values are computed before
     * the request is built, so the parameters are fixed even if the fields change while it is in
     * flight.
     */
    private void aprove_pengajuan() {
        SignaturePad signatur = (SignaturePad) findViewById(R.id.signature_pad);
        String catatan = ((EditText) findViewById(R.id.catatankorcab)).getText().toString();
        String setuju = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
        Bitmap signatureBitmap = signatur.getSignatureBitmap();
        String ttdbm = "";
        try {
            // Converts the signature bitmap through Tools.getStringImage with the argument 30. If
            // that throws IOException, ttdbm stays "" and still goes through the compress and
            // encode steps below.
            ttdbm = Tools.getStringImage(signatureBitmap,30);
        } catch (IOException e) {
        }
        // With latitude 1.5 and longitude 2.25 this gives "1.5,2.25". Before any accepted fix both
        // parts are "" and the value is ",".
        String lokasi = latitude_+","+ longitude_;
        byte[] compressedData = Tools.compressString(ttdbm);
        String shortenedBase64 = Tools.base64Encode(compressedData);
        StringRequest ModuleRequest = new StringRequest(Request.Method.POST, URL_APROVE_PENGAJUAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray result = jsonObject.getJSONArray("data");
                            JSONObject collData = result.getJSONObject(0);
                            String hasil = collData.getString("hasil").trim();

                            // On success the screen moves to the "okekorcab" layout and the inputs
                            // are cleared. The korcab slot then shows signatureBitmap, taken
                            // before the request, so it displays what was submitted.
                            if (hasil.equals("oke")) {
                                dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Berhasil", "Pengajuan Ibu " + extra_name + " sudah disetujui");
                                dialog.show();
                                findViewById(R.id.bgnama).setBackgroundResource(R.color.green_400);
                                findViewById(R.id.setujui).setVisibility(View.GONE);
                                findViewById(R.id.setuj).setVisibility(View.VISIBLE);
                                findViewById(R.id.gagal).setVisibility(View.GONE);
                                findViewById(R.id.netral).setVisibility(View.VISIBLE);
                                findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);
                                status_pengajuan="okekorcab";
                                sts="okekorcab";
                                findViewById(R.id.lyt_ttd_bm).setVisibility(View.GONE);
                                // Emptying the field goes through the watcher, which skips
                                // formatting for empty text.
                                et_jumlahpinjaman.setText("");
                                ((EditText) findViewById(R.id.catatankorcab)).setText("");
                                signatur.clear();
                                ImageView signature_pad = findViewById(R.id.foto_ttd6);
                                signature_pad.setImageBitmap(signatureBitmap);
                                findViewById(R.id.lyt_ttd6).setOnClickListener(view -> showLargerImagePopup(view, signatureBitmap));
                                CollapsingToolbarLayout toolbarc = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
                                toolbarc.setContentScrimColor(getResources().getColor(R.color.green_400));

                            } else {

                                CustomDialog_gagal dialog2 = new CustomDialog_gagal(aproval_pengajuan_detil_korcab.this, "Maaf", "Proses gagal");
                                dialog2.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 1", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(aproval_pengajuan_detil_korcab.this, "Gagal memproses 2", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("idpengajuan", idpengajuan);
                params.put("catatan", catatan);
                params.put("ttdbm", shortenedBase64);
                params.put("lokasi", lokasi);
                params.put("setuju", setuju);
                params.put("nik", nik_st);
                params.put("nama", nama_st);
                params.put("kode_cabang", kode_cabang);

                return params;
            }
        };

        getRequestQueue().add(ModuleRequest);
    }

    /**
     * Creates the queue on first use and reuses it for every request afterwards. onDestroy stops
     * it only if it was created.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }
    /**
     * Offers three choices for the member's number: the neutral button just closes the dialog, the
     * positive one opens a chat link, and the negative one opens the dialer.
     */
    private void hub_agt(String nama_agt, String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Kontak Ibu " + nama_agt);
        builder.setMessage(phone);
        builder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The number is prefixed with "+62" exactly as stored. For example, "8123" becomes
                // "+628123".
                String contact = "+62" + phone;
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {
                    PackageManager pm = getPackageManager();
                    // The link is opened only if the package checked by name is installed.
                    // NameNotFoundException, or a SecurityException from the lookup or launch,
                    // shows the same dialog instead.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    aproval_pengajuan_detil_korcab.this.startActivity(ie);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                } catch (SecurityException e) {

                    dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // A device without a SIM gets a dialog instead of an attempt to dial.
                int simState = telMgr.getSimState();
                if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                    dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                } else {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed. If no app handles it,
                        // ActivityNotFoundException shows the same dialog.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (ActivityNotFoundException activityException) {

                        dialog = new CustomDialog(aproval_pengajuan_detil_korcab.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });
        builder.show();
    }
    /**
     * Builds the enter or return container transform around the content root. It must run after
     * duration has been read from the Intent, because it copies that value.
     */
    private MaterialContainerTransform buildContainerTransform(boolean entering) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        transform.setTransitionDirection(entering ? MaterialContainerTransform.TRANSITION_DIRECTION_ENTER : MaterialContainerTransform.TRANSITION_DIRECTION_RETURN);
        transform.addTarget(android.R.id.content);
        transform.setDuration(duration);
        return transform;
    }
    /**
     * The title is blanked because the collapsing header shows the member's name. The up arrow is
     * handled by onOptionsItemSelected.
     */
    private void initToolbar() {
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Returns true without inflating anything, so the toolbar has no menu items and only the up
     * arrow reaches onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("status_pengajuan", status_pengajuan);
        resultIntent.putExtra("posisi", posisih);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("status_pengajuan", status_pengajuan);
        resultIntent.putExtra("posisi", posisih);
        setResult(RESULT_OK, resultIntent);
        finish();

        return super.onOptionsItemSelected(item);
    }
}
