package id.co.ixvonex.mdismotraining;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import id.co.ixvonex.mdismotraining.model.ListMonitoring;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps all of its state in fields and talks to one database handle; every query, insert and
 * update below runs synchronously on the main thread, inside onCreate, click callbacks, dropdown
 * item listeners or text watchers.
 */
public class ppi extends AppCompatActivity {
    /**
     * Scroll container that the answer listeners scroll to the bottom, so a section just made
     * visible by the latest answer comes into view without the user scrolling.
     */
    private NestedScrollView nestedSV;
    private View parent_view;
    /**
     * Assigned in map, which onCreate calls before anything else touches it; buildLocationRequest
     * and onDestroy both dereference it, so map must have run first.
     */
    private FusedLocationProviderClient mFusedLocation;
    private LocationRequest locationRequest;
    /**
     * Built by initializeLocationCallback, which onCreate calls after map. The success listener in
     * map is delivered on the main thread, so it cannot run before onCreate returns; that ordering
     * is what guarantees this callback exists when buildLocationRequest hands it to the provider.
     */
    private LocationCallback mLocationCallback;
    String sLat, sLong;
    List<ListMonitoring> items;
    SimpleDateFormat df;
    /**
     * nowDate is today as yyyy-MM-dd and is bound in total_ppi. latitude_ and longitude_ start
     * empty, are replaced by the stored values in onCreate and then by map or handleLocation, and
     * are joined by simpan_ppi into the lokasi_ppi row.
     */
    String fDate, nowDate, latitude_="", longitude_="";
    Date cDate;
    /**
     * File name passed to openOrCreateDatabase. The tables this screen reads and writes
     * (pengajuan, ppi, foto_ppi, lokasi_ppi) are not created here, so they must already exist in
     * that file or the first query throws.
     */
    String DB_NAME = "md.db";
    /**
     * Opened once in onCreate and closed in onDestroy; every listener and watcher captures the
     * activity and goes through this handle, so none of them may fire after onDestroy.
     */
    SQLiteDatabase database_mdismo;
    private CustomDialog dialog;
    TextView cab_staff, nama_staff, tot_ctr_tv, tot_agt_tv,  nik_staff;
    /**
     * Static, so these values outlive the activity instance and are overwritten by each onCreate.
     * cabang and kode_cabang are the ones this screen reads back: in the header text, the extras
     * of the signature intents and the branch filter of total_ppi.
     */
    public static String cab_st, nama_st, nik_st, kode_cab_st, kode_cab_pengajuan, cabang, nomor_center, center_anggota, jenis_data, kode_cabang, md, kode;
    /**
     * Static device details, refilled from Build and the os.name system property every time
     * onCreate runs.
     */
    public static String RELEASE, DEVICE,  MODEL, BRAND, PRODUCT,OSNAME;
    Bundle detil_intent;
    /**
     * The jawab fields keep the last code chosen in the load_ppi and edit_ppi listeners and are
     * what those listeners write. isi_ppi declares locals with the same names, which shadow these,
     * so refilling the form leaves them untouched. adadata and adadatappi hold either "ada" or
     * "tidak" and are recomputed on each isi_ppi call.
     */
    String clientid, nama_anggota, id_pengajuan, adadata = "", adadatappi = "", jawaba = "", jawab1 = "", jawab2 = "", jawab3 = "", jawab4 = "",
            jawab5 = "", jawab6 = "", jawab7 = "", jawab8 = "", jawab9 = "", jawab10 = "", jawab11 = "";
    String jawab12 = "", jawab13 = "", jawab15 = "", jawab16a = "", jawab16b = "", jawab16c = "", jawab16d = "", jawab17 = "", jawab18 = "", jawab19 = "", jawab20 = "", jawab21 = "", jawab21b = "", jawab3l = "", jawab4l = "", jawab5l = "", jawab7l = "", jawab10l = "";
    EditText et_gp,  et_lokasilahan,et_luaslahan,et_penguasaanlahan, et_jenistanamanutama,et_jenisbenih,et_resikolahan;
    EditText et_jmlkeluarga,et_tglorangtua, et_jkanak, et_namaanak, et_usiaanak, et_tingkatpendidikananak, et_namasekolahanak, et_lokasisekolahanak;
    EditText et_jmllaki,et_jmlperempuan,et_jmllakisekolah, et_jmlperempuansekolah, et_namapinjaman_capres;
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Request codes matched in onActivityResult; both signature results, like the photo result
     * with code 221, lead back to isi_ppi so the slot images and their flags are reloaded.
     */
    private static final int KODE_REQUEST_TTD_SUAMI = 1018;
    /**
     * Preference file shared with other screens through its name; besides staff and branch data it
     * carries kode_pengajuan, the three image flags and the last saved coordinates.
     */
    private SharedPreferences preferences;
    private static final int KODE_REQUEST_TTD_AGT_PPI = 1019;
    /**
     * Order matters here: intent extras and preferences are read first, the database is opened
     * before isi_ppi queries it, map starts the location lookup before initializeLocationCallback
     * builds the callback it may need, and the click handlers are attached last, after isi_ppi has
     * set the image flags they check.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppi);
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent detil = getIntent();
        // getExtras returns null when the starting intent carried no extras, and the reads of
        // namaagt, clientid and id_pengajuan just below would then throw; callers must supply all
        // three. Missing single keys only yield null strings.
        detil_intent = detil.getExtras();
        // Resets the cari preference to an empty string every time this screen opens, before
        // anything else reads preferences.
        preferences.edit().putString("cari","").apply();
        nama_anggota = detil_intent.getString("namaagt");
        clientid = detil_intent.getString("clientid");
        id_pengajuan = detil_intent.getString("id_pengajuan");
        parent_view = findViewById(android.R.id.content);
        items = new ArrayList<>();
        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME= System.getProperty("os.name");
        // Staff data stored by an earlier screen; a key that was never written comes back as an
        // empty string rather than null, so the header and dialogs show blanks instead of failing.
        cab_st = preferences.getString("cabang","");
        nik_st = preferences.getString("nik","");
        nama_st = preferences.getString("nama","");
        kode_cab_st = preferences.getString("kodecabang","");
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan","");
        // kode_cabang and kode_cab_pengajuan hold the same preference value; kode_cabang is the
        // one used for the header, the signature intents and the branch condition in total_ppi.
        kode_cabang =  preferences.getString("kode_cabang_pengajuan","");
        cabang =  preferences.getString("cabang_pengajuan","");
        nama_staff = (TextView) findViewById(R.id.nama_staff);
        // Shows the member name, client id and application id on three lines; a missing extra
        // appears as the word null because string concatenation turns a null reference into that
        // text.
        nama_staff.setText(nama_anggota + "\n" + clientid + "\n" + id_pengajuan);
        cab_staff = (TextView) findViewById(R.id.cab_staff);
        cab_staff.setText("Data Cabang : " + kode_cabang + " - " + cabang);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // yyyy-MM-dd text sorts in calendar order, which is what lets total_ppi compare it to
        // b.tgl with a plain less-than inside SQL, provided b.tgl is stored in the same layout.
        // The df pattern, with a month name first, would not sort that way.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        nestedSV = (NestedScrollView) findViewById(R.id.nested_content);
       setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Form PPI");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);
        fDate = preferences.getString("tgl_sinkron","");
        // MODE_PRIVATE keeps the file inside the app's own storage; the handle stays open for the
        // whole life of the activity and is shared by every method below.
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // Only these six EditTexts are looked up; the text watchers in load_ppi and edit_ppi are
        // attached to exactly these six, so they must be bound before isi_ppi runs or those calls
        // would dereference null fields.
        et_jmlkeluarga = (EditText)findViewById(R.id.jmltotkeluarga);
        et_tglorangtua = (EditText)findViewById(R.id.tglortu);
        et_jmlperempuan = (EditText)findViewById(R.id.jmlperempuan);
        et_jmlperempuansekolah = (EditText)findViewById(R.id.jmlperempuansekolah);
        et_jmllaki = (EditText)findViewById(R.id.jmllaki);
        et_jmllakisekolah = (EditText)findViewById(R.id.jmllakisekolah);
        // Starts the asynchronous location lookup and, as a side effect, creates mFusedLocation,
        // which buildLocationRequest and onDestroy later use.
        map();
        // map() only starts an asynchronous lookup. These reads therefore return the coordinates
        // saved by an earlier fix, or empty strings if none was stored or the last lookup cleared
        // them, until the lookup's result replaces them through setLat and setLong.
        latitude_ = getLat();
        longitude_ = getLong();
        // Loads or creates the questionnaire for the application id held in the kode_pengajuan
        // preference; the clientid argument does not select which row is read.
        isi_ppi(clientid);
        // Must run before any buildLocationRequest call can happen; because map delivers its
        // result on the main thread after onCreate returns, placing it here is early enough.
        initializeLocationCallback();
        // simpan_ppi only confirms and stores the coordinates; the answers do not need saving here
        // because each one was written to the ppi row when it was chosen.
        findViewById(R.id.saveFormPPI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpan_ppi();

            }
        });
        // The button hides itself and shows a progress view before the confirmation dialog opens;
        // hapus_ppi calls tampilkan_batal_ppi on every outcome except a successful delete, which
        // recreates the activity instead.
        findViewById(R.id.batal_ppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.batal_ppi).setVisibility(View.GONE);
                findViewById(R.id.loadingbatalppi).setVisibility(View.VISIBLE);
                hapus_ppi();

            }
        });
        // Member photo slot. An empty foto_anggota_ppi flag opens the capture screen with the
        // member and application ids and request code 221; a flag of "ada" reads the stored photo
        // back from foto_ppi and shows it enlarged in a popup.
        findViewById(R.id.lyt_fotoagt_ppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fotoagtppi = preferences.getString("foto_anggota_ppi","");
                if (fotoagtppi.equals("")) {
                    Intent ambil_foto = new Intent(ppi.this, ambil_foto_ppi.class);
                    ambil_foto.putExtra("noagt", clientid);
                    ambil_foto.putExtra("namaagt", nama_anggota);
                    ambil_foto.putExtra("id", id_pengajuan);
                    // Request code 221 is handled in onActivityResult by calling isi_ppi, which
                    // reloads the thumbnail and sets the flag to "ada" when a photo has been saved
                    // for this record.
                    startActivityForResult(ambil_foto, 221);
                } else {
                    String kode_pengajuan = preferences.getString("kode_pengajuan","");
                    String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto from foto_ppi where id = ?";

                    // The key comes from the kode_pengajuan preference, not from id_pengajuan; the
                    // loop keeps the value of the last matching row, and kode_file_foto stays
                    // empty when no row matches.
                    Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                    String kode_file_foto = "";
                    while (rescekf.moveToNext()) {
                        kode_file_foto = rescekf.getString(0);

                    }
                    rescekf.close();
                    // The stored column is passed through Tools.decompressString and the result is
                    // handed to showLargerImagePopup, which turns it into a bitmap with
                    // Tools.decodeBase64StringToBitmap.
                    String dekom = Tools.decompressString(kode_file_foto);
                    showLargerImagePopup(view, dekom);
                }
            }
        });
        // First signature slot. It refuses with a dialog until the member photo flag is set, then
        // either launches the signature screen or shows the stored signature, depending on
        // foto_ttd1_ppi.
        findViewById(R.id.lyt_ttd1_PPI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fotoagt = preferences.getString("foto_anggota_ppi","");
                String fotottd1 = preferences.getString("foto_ttd1_ppi","");
                if (fotoagt.equals("")) {
                    dialog = new CustomDialog(ppi.this, "Foto belum ada", "Silahkan foto anggota PPI terlebih dahulu ");
                    dialog.show();
                } else {
                    if (fotottd1.equals("")){
                        Intent ambil_ttd = new Intent(ppi.this, ttd.class);
                        ambil_ttd.putExtra("kode_cabang", kode_cabang);
                        ambil_ttd.putExtra("nama_cabang", cabang);
                        ambil_ttd.putExtra("noagt", clientid);
                        ambil_ttd.putExtra("namaagt", nama_anggota);
                        ambil_ttd.putExtra("namapinjaman", "");
                        ambil_ttd.putExtra("jumlah", "");
                        // The jenis extra tells the signature screen which slot is being filled:
                        // anggota_ppi here and suami_ppi for the second slot, paired with request
                        // codes 1019 and 1018. The empty namapinjaman and jumlah extras are passed
                        // as blanks.
                        ambil_ttd.putExtra("jenis", "anggota_ppi");
                        startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT_PPI);
                    } else {
                        String kode_pengajuan = preferences.getString("kode_pengajuan","");
                        String cekft = "select  ifnull(kode_file_ttd_1, '') as ttd1   from foto_ppi where id = ?";
                        // Same lookup pattern as the photo slot but reading kode_file_ttd_1; the
                        // query text and the fetched value are both written to the error log
                        // before display.
                        Cursor rescekft = database_mdismo.rawQuery(cekft, new String[]{kode_pengajuan});
                        String ttd1p ="";
                        while (rescekft.moveToNext()) {
                            ttd1p = rescekft.getString(0);

                        }
                        rescekft.close();
                        Log.e("ttd",ttd1p);
                        Log.e("ttdw",cekft);

                        String dekoms = Tools.decompressString(ttd1p);
                        showLargerImagePopup(view, dekoms);
                    }
                }
            }
        });
        // Second signature slot, gated on the first signature flag rather than on the photo, so
        // the images must be collected in the order photo, first signature, second signature.
        findViewById(R.id.lyt_ttd2_PPI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.getString("foto_suami_ppi","");
                String fotottd1 = preferences.getString("foto_ttd1_ppi","");
                String fotottd2 =  preferences.getString("foto_ttd2_ppi","");
                if (fotottd1.equals("")){
                    dialog = new CustomDialog(ppi.this, "Foto belum ada", "Silahkan foto suami anggota yang ingin pengajuan terlebih dahulu ");
                    dialog.show();
                } else {
                    // An empty foto_ttd2_ppi flag opens the signature screen; otherwise
                    // kode_file_ttd_2 is read from the row for kode_pengajuan and shown enlarged.
                    if (fotottd2.equals("")){
                        Intent ambil_ttd = new Intent(ppi.this, ttd.class);
                        ambil_ttd.putExtra("kode_cabang", kode_cabang);
                        ambil_ttd.putExtra("nama_cabang", cabang);
                        ambil_ttd.putExtra("noagt", clientid);
                        ambil_ttd.putExtra("namaagt", nama_anggota);
                        ambil_ttd.putExtra("namapinjaman", "");
                        ambil_ttd.putExtra("jumlah", "");
                        ambil_ttd.putExtra("jenis", "suami_ppi");
                        startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_SUAMI);
                    } else {
                        String kode_pengajuan = preferences.getString("kode_pengajuan","");
                        String cekf = "select  ifnull(kode_file_ttd_2, '') as ttd2   from foto_ppi where id = ?";
                        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                        String ttd2 ="";
                        while (rescekf.moveToNext()) {
                            ttd2 = rescekf.getString(0);

                        }
                        rescekf.close();
                        String dekom = Tools.decompressString(ttd2);
                        showLargerImagePopup(view, dekom);
                    }
                }
            }
        });
    }
    /**
     * Builds a centred, focusable popup that shows an image string as a bitmap, sized to the
     * screen width less a margin on each side, with a close button inside the inflated layout.
     */
    private void showLargerImagePopup(View anchorView, String gambar ) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        final ImageView largerImageView = popupView.findViewById(R.id.largerImageView);

        // Tools.decodeBase64StringToBitmap produces the bitmap straight from the string passed in;
        // the caller has already run the stored column through Tools.decompressString.
        Bitmap decodedBitmap = Tools.decodeBase64StringToBitmap(gambar);

        largerImageView.setImageBitmap(decodedBitmap);
        // Calculate the width of the popup based on the screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getDefaultDisplay().getMetrics fills in the display width in pixels together with the
        // density used below to convert the margin from dp to pixels.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int margin = 10; // Adjust the margin value as desired
        // The margin is treated as dp: multiplied by density, truncated to int, then doubled for
        // both sides. Example: a 1080 px wide screen at density 2.75 gives (int) 27.5 = 27, so the
        // popup is 1080 - 54 = 1026 px wide.
        int popupWidth = screenWidth - ((int) (margin * displayMetrics.density) * 2);

        // Create the popup window
        final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // Make the popup window dismissible
        popupWindow.setTouchable(true);
        // Focusable together with outside-touchable lets the back key or a tap outside the window
        // close it, in addition to the close button.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Apply animation to the popup window
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Show the popup at the center of the screen
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Add click listener for the close button
        ImageButton closeButton = popupView.findViewById(R.id.bt_close);
        // The close button dismisses only while the popup is still showing, so a tap after it has
        // already been closed does nothing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the popup window
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });


    }
    /**
     * Asks for confirmation and then blanks the photo, both signatures and the second signer's
     * name in the foto_ppi row for kode_pengajuan; the ppi answers and the lokasi_ppi row are left
     * as they are.
     */
    private void hapus_ppi() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menghapus foto dan ttd PPI Ibu "+nama_anggota+" ?");
        builder.setPositiveButton("Hapus PPI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                ContentValues cvr2 = new ContentValues();
                cvr2.put("kode_file_foto", "");
                cvr2.put("kode_file_ttd_1", "");
                cvr2.put("kode_file_ttd_2", "");
                cvr2.put("nama_ttd_2", "");
                String kode_pengajuan = preferences.getString("kode_pengajuan","");
                // update returns the number of rows changed; 0 means no foto_ppi row has this id,
                // for example when kode_pengajuan is empty, which sends the flow to the else
                // branch.
                int rowsAffected2 = database_mdismo.update("foto_ppi", cvr2, "id = ?", new String[]{kode_pengajuan});
                if (rowsAffected2 > 0) {
                    final CustomDialog_new customDialog =  new CustomDialog_new(ppi.this, "Berhasil", "Foto dan TTD sudah dihapus", new CustomDialog_new.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            // recreate reruns onCreate, so isi_ppi reloads the now-empty image
                            // slots and resets all three preference flags to empty, which makes
                            // the next taps start capture again.
                            recreate();
                        }
                    });
                    customDialog.show();


                } else {
                    // Restores the delete button hidden by its click handler before telling the
                    // user that nothing was stored for this record.
                    tampilkan_batal_ppi();
                    dialog = new CustomDialog(ppi.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                    dialog.show();
                }

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tampilkan_batal_ppi();
            }
        });
        // Dismissing the dialog with back or an outside tap also restores the button; without this
        // listener the progress view would stay on screen with no way to retry.
        builder.setOnCancelListener(dialogInterface -> tampilkan_batal_ppi());
        builder.show();
    }
    /**
     * Reverses the visibility swap made by the delete button's click handler: button visible,
     * progress view gone.
     */
    private void tampilkan_batal_ppi() {
        findViewById(R.id.batal_ppi).setVisibility(View.VISIBLE);
        findViewById(R.id.loadingbatalppi).setVisibility(View.GONE);
    }
    /**
     * Confirms saving; on confirmation it reveals the photo and signature section and writes the
     * current coordinates into lokasi_ppi. The answers themselves were already stored while being
     * picked.
     */
    private void simpan_ppi() {
        // Read once, when the dialog is built; the positive click uses this captured value even if
        // the preference changes while the dialog is open.
        final String kode_pengajuan = preferences.getString("kode_pengajuan","");
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menyimpan data PPI Ibu "+nama_anggota+" ?");
        builder.setPositiveButton("Input PPI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog = new CustomDialog(ppi.this, "Berhasil", "Data form PPI sudah disimpan \nSilahkan ambil foto dan TTD Anggota ");
                dialog.show();
                findViewById(R.id.fotodanttdppi).setVisibility(View.VISIBLE);
                adadatappi = "ada";
                // Joins the current field values with a comma. Example: "-6.2" and "106.8" give
                // "-6.2,106.8"; when no fix has arrived both are empty and a lone "," is stored.
                String lokasi_ppi = latitude_ + "," + longitude_;
                ContentValues cvr_lokasi = new ContentValues();
                cvr_lokasi.put("lokasi_ppi", lokasi_ppi);
                // Clearing foto_anggota_ppi makes the next tap on the photo slot open the capture
                // screen instead of the popup, even if a photo is stored; isi_ppi sets it again on
                // its next run.
                preferences.edit().putString("foto_anggota_ppi","").apply();
                // Targets the lokasi_ppi row inserted by isi_ppi alongside the ppi row; when no
                // row has this id the update changes zero rows and raises no error.
                database_mdismo.update("lokasi_ppi", cvr_lokasi, "id = ?", new String[]{kode_pengajuan});
                // Posted so that fullScroll runs after the photo section made visible above has
                // been laid out, letting the scroll reach the new bottom.
                nestedSV.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedSV.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
        // A null listener simply closes the dialog without any other effect.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }
    /**
     * Decides the screen state in three steps: check that the pengajuan row for kode_pengajuan has
     * its required fields, check whether a ppi row with that id exists, then either offer to
     * create the rows or refill everything from them.
     */
    private void isi_ppi(String nik) {
        String kode_pens = preferences.getString("kode_pengajuan","");
        // An empty kode_pengajuan skips the pengajuan lookup entirely and marks the data as
        // missing.
        if (!kode_pens.isEmpty()) {
            // The column order fixes the indexes read below: 0 to 5 are kehadiran to lantai, 6
            // kondisiasetnonpro, 8 adalembaga, 12 catatan, 23 pendapatanbersih and 38
            // jenispinjamancapres. Adding or removing a column ahead of any of them shifts its
            // index and the checks read the wrong value.
            String amb2 = "SELECT kehadiran,menunggak,tanggungrenteng,ifnull(dinding,'') as dinding, ifnull(atap,'') as atap,ifnull(lantai, '') as lantai ,kondisiasetnonpro,ifnull(totalasetnonpro,'') totalasetnonpro,adalembaga,namalembaga,ifnull(pinjamanlembagalain,0) " +
                    "AS pinjamanlembagalain, proyeksilunaslembagalain,catatan,ifnull(pendapatansuami,0) AS pendapatansuami,ifnull(pendapatanistri,0) AS pendapatanistri,ifnull(pendapatanlain,0) AS pendapatanlain, " +
                    "ifnull(biayarumahtangga,0) AS biayarumahtangga,ifnull(biayapendidikan,0) AS biayapendidikan,ifnull(biayalain,0) AS biayalain,ifnull(angsurankomida,0) AS angsurankomida, " +
                    "ifnull(angsuranlain,0) AS angsuranlain,ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga,ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga, " +
                    "ifnull(pendapatanbersih,0) AS pendapatanbersih,ifnull(kemampuanbayar,0) AS kemampuanbayar, id, ifnull(namaanak , '') , ifnull(jeniskelamin,''), ifnull(usia, ''), ifnull(pendidikan,''), ifnull(namasekolah,''),  ifnull(lokasisekolah,''), ifnull(lokasilahan,''), ifnull(luaslahan,''), ifnull(penguasaanlahan,''), ifnull(jenistanaman,''), ifnull(jenisbenih,''), ifnull(resikolahan,''), ifnull(jenispinjamancapres,'') " +
                    " FROM pengajuan WHERE  id = ?";
            Cursor cekdata = database_mdismo.rawQuery(amb2, new String[]{kode_pens});
            String jenispinjamancapres = "",kehadiran = "",menunggak = "", tanggungrenteng = "", dinding = "", atap = "", lantai = "", kondisiasetnonpro = "", adalembaga ="", catatan = "",pendapatanbersih= "";
            // The locals start as empty strings, so when no pengajuan row matches they stay empty
            // and the checks below mark the data as missing.
            while (cekdata.moveToNext()) {
                kehadiran=  cekdata.getString(0);
                menunggak =  cekdata.getString(1);
                tanggungrenteng=  cekdata.getString(2);
                dinding=  cekdata.getString(3);
                atap=  cekdata.getString(4);
                lantai=  cekdata.getString(5);
                kondisiasetnonpro=  cekdata.getString(6);
                adalembaga=  cekdata.getString(8);
                catatan=  cekdata.getString(12);
                pendapatanbersih=  cekdata.getString(23);
                jenispinjamancapres=  cekdata.getString(38);
            }
            cekdata.close();
            // Any one of these seven fields being empty is enough to mark the data as missing; the
            // second group is only checked when all seven are present.
            if (jenispinjamancapres.equals("") || kehadiran.equals("") || menunggak.equals("") ||tanggungrenteng.equals("")|| dinding.equals("")|| atap.equals("") || lantai.equals("") ){
                adadata = "tidak";
            } else {
                // pendapatanbersih is wrapped in ifnull(...,0), so a NULL value arrives here as
                // "0" and fails just like an empty one. Example: a row with every other field
                // filled but NULL net income still gives adadata "tidak".
                if (kondisiasetnonpro.equals("") || adalembaga.equals("") || catatan.equals("") || pendapatanbersih.equals("0")|| pendapatanbersih.equals("") ){
                    adadata = "tidak";
                } else {
                    adadata = "ada";
                }
            }
        } else {
            adadata = "tidak";
        }
        // Counts ppi rows with this id; a count above 0 means the questionnaire row was created on
        // an earlier visit and the form is refilled instead of offered for creation.
        Cursor cek3 = database_mdismo.rawQuery("select clientid from ppi where id = ?", new String[]{kode_pens});
        int jumlah_ppi = cek3.getCount();
        cek3.close();
        if (adadata.equals("ada")){
            if (jumlah_ppi > 0){
                adadatappi = "ada";
            } else {
                adadatappi = "tidak";
            }
            if (adadatappi.equals("tidak")){
                // First visit for this record: only confirming creates the rows, and declining
                // closes the activity.
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("Halo " + nama_st);
                builder.setMessage("Yakin ingin menginput PPI Ibu "+nama_anggota+" ?");
                builder.setPositiveButton("Input PPI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // All three rows share the id kode_pens, so later updates to ppi, foto_ppi
                        // and lokasi_ppi find them by that single key. load_ppi runs only after
                        // the inserts so its listeners have a row to update, and a later isi_ppi
                        // call counts this row and does not offer creation again.
                        String ppidata = "insert into ppi (id, clientid) values (?, ?)";
                        String datafoto = "insert into foto_ppi (id) values (?)";
                        String datalokasi = "insert into lokasi_ppi (id) values (?)";
                        database_mdismo.execSQL(ppidata, new Object[]{kode_pens, clientid});
                        database_mdismo.execSQL(datalokasi, new Object[]{kode_pens});
                        database_mdismo.execSQL(datafoto, new Object[]{kode_pens});
                        load_ppi();

                    }
                });
                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
            } else {

                // Existing record: the photo and signature section is shown immediately, before
                // any answer is refilled.
                findViewById(R.id.fotodanttdppi).setVisibility(View.VISIBLE);
                // ifnull turns missing images and a missing name into empty strings, which the
                // checks below treat as nothing stored.
                String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_2, '') as ttd2  ,  ifnull(nama_ttd_2, '') as nama_ttd_2 from foto_ppi where id = ?";

                Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pens});
                String kode_file_foto_ppi = "", ttd1_ppi = "", ttd2_ppi = "";
                String namattd2 = "";
                while (rescekf.moveToNext()) {
                    kode_file_foto_ppi = rescekf.getString(0);
                    ttd1_ppi = rescekf.getString(1);
                    ttd2_ppi = rescekf.getString(2);
                    namattd2 = rescekf.getString(3);
                }
                rescekf.close();
                // Each stored image is run through Tools.decompressString and then decoded to a
                // bitmap for its slot, and its preference flag is set to "ada"; an empty column
                // sets the flag to empty. The slot click handlers in onCreate read these three
                // flags.
                if (!kode_file_foto_ppi.equals("")){
                    String originalDataDatang = Tools.decompressString(kode_file_foto_ppi);
                    Bitmap decodedBitmapdatang =  Tools.decodeBase64StringToBitmap(originalDataDatang);
                    ImageView img_agt = (ImageView) findViewById(R.id.img_fotoagt_ppi);
                    img_agt.setImageBitmap(decodedBitmapdatang);
                    TextView txt_anggota = (TextView)findViewById(R.id.txt_ambilfoto_ppi);
                    txt_anggota.setText(nama_anggota);
                    preferences.edit().putString("foto_anggota_ppi","ada").apply();
                } else {
                    preferences.edit().putString("foto_anggota_ppi","").apply();
                }
                // Only the first signature slot also gets a caption, the member name; the second
                // slot's caption is the editable namasuami field below.
                if (!ttd1_ppi.equals("")){
                    TextView txt_ttd1_PPI = (TextView)findViewById(R.id.text_ttd1_PPI);
                    txt_ttd1_PPI.setText(nama_anggota);
                    String originalDataDatang = Tools.decompressString(ttd1_ppi);
                    Bitmap decodedBitmapdatang =  Tools.decodeBase64StringToBitmap(originalDataDatang);
                    ImageView img_agt = (ImageView) findViewById(R.id.foto_ttd1_PPI);
                    img_agt.setImageBitmap(decodedBitmapdatang);
                    preferences.edit().putString("foto_ttd1_ppi","ada").apply();
                } else {
                    preferences.edit().putString("foto_ttd1_ppi","").apply();
                }
                if (!ttd2_ppi.equals("")){
                    String originalDataDatang = Tools.decompressString(ttd2_ppi);
                    Bitmap decodedBitmapdatang =  Tools.decodeBase64StringToBitmap(originalDataDatang);
                    ImageView img_agt = (ImageView) findViewById(R.id.foto_ttd2_PPI);
                    img_agt.setImageBitmap(decodedBitmapdatang);
                    preferences.edit().putString("foto_ttd2_ppi","ada").apply();
                } else {
                    preferences.edit().putString("foto_ttd2_ppi","").apply();
                }

                ((EditText)findViewById(R.id.namasuami)).setText(namattd2);

                ((EditText)findViewById(R.id.namasuami)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The namasuami field is filled from nama_ttd_2 before this watcher is
                        // attached, so loading does not write back. After that every edit copies
                        // the whole text into nama_ttd_2 of the foto_ppi row; the watcher detaches
                        // itself for the write and reattaches in both the normal and the catch
                        // path.
                        try {
                            ((EditText)findViewById(R.id.namasuami)).removeTextChangedListener(this);
                            String value = ((EditText)findViewById(R.id.namasuami)).getText().toString();
                            ContentValues cvr = new ContentValues();
                            cvr.put("nama_ttd_2", value);
                            database_mdismo.update("foto_ppi", cvr, " id = ?", new String[]{kode_pens});
                            ((EditText)findViewById(R.id.namasuami)).addTextChangedListener(this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ((EditText)findViewById(R.id.namasuami)).addTextChangedListener(this);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                });


                String s1 = " SELECT id, IFNULL(soal1,'')AS soal1,IFNULL(soal2,'')AS soal2,IFNULL(soal3,'')AS soal3,IFNULL(soal4,'')AS soal4,IFNULL(soal5,'')AS soal5,IFNULL(soal6,'')AS soal6,IFNULL(soal7,'')AS soal7,IFNULL(soal8,'')AS soal8,IFNULL(soal9,'')AS soal9,IFNULL(soal10,'')AS soal10,IFNULL(soal11,'')AS soal11,IFNULL(soal12,'')AS soal12,IFNULL(soal13,'')AS soal13,IFNULL(soal14a,'')AS soal14a,IFNULL(soal14b,'')AS soal14b,IFNULL(soal14c,'')AS soal14c,IFNULL(soal14d,'')AS soal14d,IFNULL(soal15,'')AS soal15,IFNULL(soal16a,'')AS soal16a,IFNULL(soal16b,'')AS soal16b,IFNULL(soal16c,'')AS soal16c,IFNULL(soal16d,'')AS soal16d,IFNULL(soal17,'')AS soal17,IFNULL(soal18,'')AS soal18,IFNULL(soal19,'')AS soal19,IFNULL(soal20,'')AS soal20,IFNULL(soal21a,'')AS soal21a,IFNULL(soal21b,'')AS soal21b, IFNULL(soala,'')AS soala,IFNULL(soalb,'')AS soalb,IFNULL(soalc,'')AS soalc  FROM ppi WHERE clientid='" + nik + "' limit 1";
                // Column indexes used below: 0 id, 1 to 13 soal1 to soal13, 14 to 17 soal14a to
                // soal14d, 18 soal15, 19 to 22 soal16a to soal16d, 23 to 26 soal17 to soal20, 27
                // and 28 soal21a and soal21b, 29 to 31 soala to soalc, 32 to 36 soal3l, soal4l,
                // soal5l, soal7l and soal10l. IFNULL makes every value a non-null string, so the
                // equals calls cannot fail on null.
                String amb3 = " SELECT id, IFNULL(soal1,'')AS soal1,IFNULL(soal2,'')AS soal2,IFNULL(soal3,'')AS soal3,IFNULL(soal4,'')AS soal4,IFNULL(soal5,'')AS soal5,IFNULL(soal6,'')AS soal6,IFNULL(soal7,'')AS soal7,IFNULL(soal8,'')AS soal8,IFNULL(soal9,'')AS soal9,IFNULL(soal10,'')AS soal10,IFNULL(soal11,'')AS soal11,IFNULL(soal12,'')AS soal12,IFNULL(soal13,'')AS soal13,IFNULL(soal14a,'')AS soal14a,IFNULL(soal14b,'')AS soal14b,IFNULL(soal14c,'')AS soal14c,IFNULL(soal14d,'')AS soal14d,IFNULL(soal15,'')AS soal15,IFNULL(soal16a,'')AS soal16a,IFNULL(soal16b,'')AS soal16b,IFNULL(soal16c,'')AS soal16c,IFNULL(soal16d,'')AS soal16d,IFNULL(soal17,'')AS soal17,IFNULL(soal18,'')AS soal18,IFNULL(soal19,'')AS soal19,IFNULL(soal20,'')AS soal20,IFNULL(soal21a,'')AS soal21a,IFNULL(soal21b,'')AS soal21b, IFNULL(soala,'')AS soala,IFNULL(soalb,'')AS soalb,IFNULL(soalc,'')AS soalc, IFNULL(soal3l,'')AS soal3l, IFNULL(soal4l,'')AS soal4l,IFNULL(soal5l,'')AS soal5l,IFNULL(soal7l,'')AS soal7l, IFNULL(soal10l,'')AS soal10l  FROM ppi WHERE id=? limit 1";
                Cursor cekdata = database_mdismo.rawQuery(amb3, new String[]{kode_pens});
                // With limit 1 the body runs at most once; if no row matches, every field keeps
                // its current text.
                while (cekdata.moveToNext()) {
                    String kode_pengajuan = cekdata.getString(0);
                    // Writes back the id that was just used as the query key, so the preference
                    // value stays the same.
                    preferences.edit().putString("kode_pengajuan",kode_pengajuan).apply();

                    String
                            jawaba = cekdata.getString(29),
                            jawabb = cekdata.getString(30),
                            jawabc = cekdata.getString(31);

                    // Turns each stored code back into the label shown in the dropdown; a code
                    // with no branch, including an empty one, leaves the field blank. These
                    // mappings mirror the ones in the load_ppi and edit_ppi listeners and must
                    // change together with them.
                    String tampil_jawaban = "";
                    if (jawaba.equals("K")){
                        tampil_jawaban = "Kawin";
                    } else if (jawaba.equals("T")){
                        tampil_jawaban = "Tidak Kawin";
                    } else if (jawaba.equals("J")){
                        tampil_jawaban = "Janda";
                    } else if (jawaba.equals("C")){
                        tampil_jawaban = "Cerai";
                    }
                    // Every section is made visible while refilling, unlike load_ppi, which
                    // reveals them one answer at a time.
                    findViewById(R.id.soala).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.kawin)).setText(tampil_jawaban);
                    ((TextView) findViewById(R.id.jmltotkeluarga)).setText(jawabb);
                    ((TextView) findViewById(R.id.tglortu)).setText(jawabc);

                    // Locals named like the fields; assigning them here leaves the jawab fields
                    // untouched, so a listener that has not fired since keeps its old field value.
                    String
                            jawab1 = cekdata.getString(1),
                            jawab2 = cekdata.getString(2),
                            jawab3 = cekdata.getString(3),
                            jawab4 = cekdata.getString(4),
                            jawab5 = cekdata.getString(5),
                            jawab6 = cekdata.getString(6),
                            jawab7 = cekdata.getString(7),
                            jawab8 = cekdata.getString(8),
                            jawab9 = cekdata.getString(9),
                            jawab10 = cekdata.getString(10),
                            jawab11 = cekdata.getString(11),
                            jawab12 = cekdata.getString(12),
                            jawab13 = cekdata.getString(13),
                            jawab14a = cekdata.getString(14),
                            jawab14b = cekdata.getString(15),
                            jawab14c = cekdata.getString(16),
                            jawab14d = cekdata.getString(17),
                            jawab15 = cekdata.getString(18),
                            jawab16a = cekdata.getString(19),
                            jawab16b = cekdata.getString(20),
                            jawab16c = cekdata.getString(21),
                            jawab16d = cekdata.getString(22),
                            jawab17 = cekdata.getString(23),
                            jawab18 = cekdata.getString(24),
                            jawab19 = cekdata.getString(25),
                            jawab20 = cekdata.getString(26),
                            jawab21a = cekdata.getString(27),
                            jawab21b = cekdata.getString(28),
                            jawab3l = cekdata.getString(32),
                            jawab4l = cekdata.getString(33),
                            jawab5l = cekdata.getString(34),
                            jawab7l = cekdata.getString(35),
                            jawab10l = cekdata.getString(36);

                    tampil_jawaban = "";
                    // Province codes run from "A" to "O" in the order of items_provinsi; for
                    // example "F" shows as Jawa Timur.
                    if (jawab1.equals("A")) {
                        tampil_jawaban = "Aceh";
                    } else if (jawab1.equals("B")) {
                        tampil_jawaban = "Banten";
                    } else if (jawab1.equals("C")) {
                        tampil_jawaban = "DI Jogjakarta";
                    } else if (jawab1.equals("D")) {
                        tampil_jawaban = "Jawa Barat";
                    } else if (jawab1.equals("E")) {
                        tampil_jawaban = "Jawa Tengah";
                    } else if (jawab1.equals("F")) {
                        tampil_jawaban = "Jawa Timur";
                    } else if (jawab1.equals("G")) {
                        tampil_jawaban = "Kalimantan Selatan";
                    } else if (jawab1.equals("H")) {
                        tampil_jawaban = "Kalimantan Tengah";
                    } else if (jawab1.equals("I")) {
                        tampil_jawaban = "Kalimantan Timur";
                    } else if (jawab1.equals("J")) {
                        tampil_jawaban = "Nusa Tenggara Barat";
                    } else if (jawab1.equals("K")) {
                        tampil_jawaban = "Nusa Tenggara Timur";
                    } else if (jawab1.equals("L")) {
                        tampil_jawaban = "Sulawesi Barat";
                    } else if (jawab1.equals("M")) {
                        tampil_jawaban = "Sulawesi Selatan";
                    } else if (jawab1.equals("N")) {
                        tampil_jawaban = "Sumatera Utara";
                    } else if (jawab1.equals("O")) {
                        tampil_jawaban = "Sulawesi Tengah";
                    }
                    findViewById(R.id.soal1).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.provinsi)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    // Family size uses the letters A to E in list order; "B" shows as "Dua atau
                    // Tiga".
                    if (jawab2.equals("A")) {
                        tampil_jawaban = "Satu";
                    } else if (jawab2.equals("B")) {
                        tampil_jawaban = "Dua atau Tiga";
                    } else if (jawab2.equals("C")) {
                        tampil_jawaban = "Empat";
                    } else if (jawab2.equals("D")) {
                        tampil_jawaban = "Lima";
                    } else if (jawab2.equals("E")) {
                        tampil_jawaban = "Enam atau lebih";
                    }
                    findViewById(R.id.soal2).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga)).setText(tampil_jawaban);
                    tampil_jawaban = "";
                    if (jawab3.equals("A")) {
                        tampil_jawaban = "YA";
                    } else if (jawab3.equals("B")) {
                        tampil_jawaban = "TIDAK";
                    }
                    findViewById(R.id.soal3).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.tabungan)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    // soal3l, soal4l, soal5l, soal7l and soal10l come from indexes 32 to 36 and
                    // are shown in the dropdowns that come last in the form, after ningkat2.
                    if (jawab3l.equals("A")) {
                        tampil_jawaban = "Satu atau tidak ada";
                    } else if (jawab3l.equals("B")) {
                        tampil_jawaban = "Dua atau lebih";
                    }
                    Log.e("jmlkeluarga5l",tampil_jawaban);
                    findViewById(R.id.soal3l).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l)).setText(tampil_jawaban);
                    tampil_jawaban = "";
                    if (jawab4.equals("A")) {
                        tampil_jawaban = "Marmer / Granit / Keramik";
                    } else if (jawab4.equals("B")) {
                        tampil_jawaban = "Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel";
                    } else if (jawab4.equals("C")) {
                        tampil_jawaban = "Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya";
                    }
                    findViewById(R.id.soal4).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.lantai)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab4l.equals("A")) {
                        tampil_jawaban = "Satu atau tidak ada";
                    } else if (jawab4l.equals("B")) {
                        tampil_jawaban = "Dua atau lebih";
                    }
                    // soal4l is displayed in the jmlkeluarga10l field, matching the listener that
                    // writes soal4l from that same field.
                    findViewById(R.id.soal4l).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab5.equals("A")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab5.equals("B")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal5).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.daging)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab5l.equals("A")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab5l.equals("B")) {
                        tampil_jawaban = "Tidak";
                    } else if (jawab5l.equals("C")) {
                        tampil_jawaban = "Tidak Tahu";
                    }
                    findViewById(R.id.soal5l).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.aksesinternetl)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab6.equals("A")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab6.equals("B")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal6).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.nasi)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab7.equals("A")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab7.equals("B")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal7).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.perawatan)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab7l.equals("A")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab7l.equals("B")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal7l).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.motorl)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab8.equals("A")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab8.equals("B")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal8).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.bensin)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab9.equals("A")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab9.equals("B")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal9).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.kulkas)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab10.equals("A")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab10.equals("B")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal10).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.mobil)).setText(tampil_jawaban);


                    tampil_jawaban = "";
                    if (jawab10l.equals("A")) {
                        tampil_jawaban = "Kayu/Arang";
                    } else if (jawab10l.equals("B")) {
                        tampil_jawaban = "Listrik/Gas LPG/Biogas/Lainnya";
                    } else if (jawab10l.equals("C")) {
                        tampil_jawaban = "Tidak memasak dirumah";
                    }
                    findViewById(R.id.soal10l).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.masakl)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    // soal11 uses digits, and PDAM is "4" rather than "1": "4" shows as PDAM and
                    // "1" as Sumur sendiri, so the digit order differs from the order of
                    // items_minum.
                    if (jawab11.equals("4")) {
                        tampil_jawaban = "PDAM";
                    } else if (jawab11.equals("1")) {
                        tampil_jawaban = "Sumur sendiri";
                    } else if (jawab11.equals("2")) {
                        tampil_jawaban = "Air kemasan";
                    }else if (jawab11.equals("3")) {
                        tampil_jawaban = "Sumur bersama";
                    }
                    findViewById(R.id.soal11).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.minum)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    // From soal12 onward Ya is stored as "1" and Tidak as "2", instead of the
                    // letters A and B used by the earlier yes/no questions.
                    if (jawab12.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab12.equals("2")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal12).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.sakit)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab13.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab13.equals("2")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal13).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.mampukers)).setText(tampil_jawaban);
                    ((TextView) findViewById(R.id.jmlperempuan)).setText(jawab14a);
                    ((TextView) findViewById(R.id.jmlperempuansekolah)).setText(jawab14b);
                    ((TextView) findViewById(R.id.jmllaki)).setText(jawab14c);
                    ((TextView) findViewById(R.id.jmllakisekolah)).setText(jawab14d);

                    // The four count fields are plain text set straight from soal14a to soal14d.
                    // If edit_ppi attached watchers on an earlier pass, these setText calls fire
                    // them and write the same text back.
                    findViewById(R.id.soal14).setVisibility(View.VISIBLE);

                    tampil_jawaban = "";
                    if (jawab15.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab15.equals("2")) {
                        tampil_jawaban = "Tidak Mampu";
                    } else if (jawab15.equals("3")) {
                        tampil_jawaban = "Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)";
                    }
                    findViewById(R.id.soal15).setVisibility(View.VISIBLE);
                    // soal16 is the container for questions 16a to 16d and is revealed here
                    // together with soal15.
                    findViewById(R.id.soal16).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.kuliah)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab16a.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab16a.equals("2")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal16a).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.melihat)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab16b.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab16b.equals("2")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal16b).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.mendengar)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab16c.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab16c.equals("2")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal16c).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.berjalan)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab16d.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab16d.equals("2")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal16d).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.konsentrasi)).setText(tampil_jawaban);


                    tampil_jawaban = "";
                    if (jawab17.equals("1")) {
                        tampil_jawaban = "Tidak Ada";
                    } else if (jawab17.equals("2")) {
                        tampil_jawaban = "Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank";
                    } else if (jawab17.equals("3")) {
                        tampil_jawaban = "Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank";
                    }
                    findViewById(R.id.soal17).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.toilet)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    // Electricity codes 1 to 5 follow the order of items_listrik, with "5"
                    // standing for Tidak.
                    if (jawab18.equals("1")) {
                        tampil_jawaban = "450 W";
                    } else if (jawab18.equals("2")) {
                        tampil_jawaban = "900 W";
                    }else if (jawab18.equals("3")) {
                        tampil_jawaban = "1300 W";
                    }else if (jawab18.equals("4")) {
                        tampil_jawaban = "> 1300 W";
                    }else if (jawab18.equals("5")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal18).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.listrik)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    // soal19 is the yes/no answer stored as "1" and "0" rather than "1" and "2".
                    if (jawab19.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab19.equals("0")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal19).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.pohon)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab20.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab20.equals("2")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal20).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.gabung)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab21a.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab21a.equals("2")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal21).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.ningkat1)).setText(tampil_jawaban);

                    tampil_jawaban = "";
                    if (jawab21b.equals("1")) {
                        tampil_jawaban = "Ya";
                    } else if (jawab21b.equals("2")) {
                        tampil_jawaban = "Tidak";
                    }
                    findViewById(R.id.soal21b).setVisibility(View.VISIBLE);
                    ((AutoCompleteTextView) findViewById(R.id.ningkat2)).setText(tampil_jawaban);
                }
                cekdata.close();
                // A count(...) query always yields one row, so total_ppi returns a number;
                // edit_ppi is called for either result and attaches the listeners that save later
                // edits.
                if (total_ppi() > 0) {
                    edit_ppi();
                } else {
                    edit_ppi();
                }
            }
        } else {
            // Shown when the pengajuan data is incomplete or kode_pengajuan is empty; the
            // questions stay hidden and the activity remains open.
            snackBarIconError("Maaf, silahkan input dan lengkapi form capres terlebih dahulu");
        }
    }
    /**
     * Sets up the first-time, step-by-step form. Only the first dropdown, kawin, gets its adapter
     * here; each listener then encodes its choice, updates that column of the ppi row, reveals the
     * next section, gives the next dropdown its adapter and scrolls down. The chain runs kawin,
     * provinsi, jmlkeluarga, tabungan, lantai, daging, nasi, perawatan, bensin, kulkas, mobil,
     * minum, sakit, mampukers, kuliah, melihat, mendengar, berjalan, konsentrasi, toilet, listrik,
     * pohon, gabung, ningkat1, ningkat2, jmlkeluarga5l, jmlkeluarga10l, aksesinternetl, motorl and
     * masakl, which shows the save button.
     */
    private void load_ppi() {

        // The option labels are compared with equals in the listeners and rebuilt by isi_ppi and
        // edit_ppi; changing a label's text means changing it everywhere it appears, or the
        // listener finds no branch and stores the previous code.
        String[] items_kawin = new String[]{"Kawin", "Tidak Kawin", "Janda","Cerai"};
        String[] items_provinsi = new String[]{"Aceh", "Banten", "DI Jogjakarta", "Jawa Barat", "Jawa Tengah", "Jawa Timur", "Kalimantan Selatan", "Kalimantan Tengah", "Kalimantan Timur", "Nusa Tenggara Barat", "Nusa Tenggara Timur", "Sulawesi Barat", "Sulawesi Selatan", "Sumatera Utara","Sulawesi Tengah"};
        String[] items_keluarga = new String[]{"Satu", "Dua atau Tiga", "Empat","Lima","Enam atau lebih"};
        String[] items_keluarga5l = new String[]{"Satu atau tidak ada", "Dua atau lebih"};
        String[] items_keluarga10l = new String[]{"Satu atau tidak ada", "Dua atau lebih"};
        String[] items_aksesinternetl = new String[]{"Ya", "Tidak", "Tidak Tahu"};
        String[] items_kulkas = new String[]{"Ya", "Tidak"};
        String[] items_motorl = new String[]{"Ya", "Tidak"};
        String[] items_lantairumah = new String[]{"Tanah atau Bambu", "Karpet terpal/Ubin/Kayu/Semen/Batu/Bata/Lainnya", "Granite/Keramik/Marmer"};
        String[] items_toilet = new String[]{"Tidak Ada", "Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank", "Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank"};
        String[] items_masakl = new String[]{"Kayu/Arang", "Listrik/Gas LPG/Biogas/Lainnya", "Tidak memasak dirumah"};
        String[] items_minum = new String[]{"PDAM", "Sumur sendiri","Air kemasan", "Sumur bersama"};
        String[] items_sakit = new String[]{"Ya", "Tidak"};
        String[] items_mampukers = new String[]{"Ya", "Tidak"};
        String[] items_kuliah = new String[]{"Ya","Tidak Mampu","Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)"};
        String[] items_melihat = new String[]{"Ya", "Tidak"};
        String[] items_mendengar = new String[]{"Ya", "Tidak"};
        String[] items_berjalan = new String[]{"Ya", "Tidak"};
        String[] items_konsentrasi = new String[]{"Ya", "Tidak"};
        String[] items_vaksin = new String[]{"Sudah", "Belum"};
        String[] items_vaksinga = new String[]{"Ya", "Tidak"};
        String[] items_pohon = new String[]{"Ya", "Tidak"};
        String[] items_gabung = new String[]{"Ya", "Tidak"};
        String[] items_ningkat1 = new String[]{"Ya", "Tidak"};
        String[] items_ningkat2 = new String[]{"Ya", "Tidak"};

        String[] items_tabungan = new String[]{"YA", "TIDAK"};
        String[] items_lantai = new String[]{"Marmer / Granit / Keramik", "Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel", "Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya"};
        String[] items_daging = new String[]{"Ya", "Tidak"};
        String[] items_nasi = new String[]{"Ya", "Tidak"};
        String[] items_perawatan = new String[]{"Ya", "Tidak"};
        String[] items_bensin = new String[]{"Ya", "Tidak"};
        String[] items_mobil = new String[]{"Ya", "Tidak"};
        String[] items_listrik = new String[]{"450 W", "900 W","1300 W","> 1300 W","Tidak"};
        // Each adapter uses the platform simple_list_item_1 row layout, one line of text per
        // option.
        ArrayAdapter<String> adapter_tabungan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_tabungan);
        ArrayAdapter<String> adapter_lantai = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_lantai);
        ArrayAdapter<String> adapter_daging = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_daging);
        ArrayAdapter<String> adapter_nasi = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_nasi);
        ArrayAdapter<String> adapter_perawatan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_perawatan);
        ArrayAdapter<String> adapter_bensin = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_bensin);
        ArrayAdapter<String> adapter_mobil = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_mobil);
        ArrayAdapter<String> adapter_listrik = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_listrik);
        ArrayAdapter<String> adapter_kawin = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_kawin);
        ArrayAdapter<String> adapter_provinsi = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_provinsi);
        ArrayAdapter<String> adapter_jmlkeluarga = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_keluarga);
        ArrayAdapter<String> adapter_jmlkeluarga5l = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_keluarga5l);
        ArrayAdapter<String> adapter_jmlkeluarga10l = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_keluarga10l);
        ArrayAdapter<String> adapter_aksesinternetl = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_aksesinternetl);
        ArrayAdapter<String> adapter_kulkas = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_kulkas);
        ArrayAdapter<String> adapter_motorl = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_motorl);
        ArrayAdapter<String> adapter_lantairumah = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_lantairumah);
        ArrayAdapter<String> adapter_toilet = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_toilet);
        ArrayAdapter<String> adapter_masakl = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_masakl);
        ArrayAdapter<String> adapter_minum = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_minum);
        ArrayAdapter<String> adapter_sakit = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_sakit);
        ArrayAdapter<String> adapter_mampukers = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_mampukers);
        ArrayAdapter<String> adapter_kuliah = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_kuliah);
        ArrayAdapter<String> adapter_melihat = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_melihat);
        ArrayAdapter<String> adapter_mendengar = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_mendengar);
        ArrayAdapter<String> adapter_berjalan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_berjalan);
        ArrayAdapter<String> adapter_konsentrasi = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_konsentrasi);
        ArrayAdapter<String> adapter_vaksin = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_vaksin);
        ArrayAdapter<String> adapter_vaksinga = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_vaksinga);
        ArrayAdapter<String> adapter_pohon = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_pohon);
        ArrayAdapter<String> adapter_gabung = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_gabung);
        ArrayAdapter<String> adapter_ningkat1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_ningkat1);
        ArrayAdapter<String> adapter_ningkat2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_ningkat2);


        // Captured once and used by every listener and watcher below; all of them update the row
        // with this id even if the preference changes later.
        String kode_pens = preferences.getString("kode_pengajuan","");
        ((AutoCompleteTextView) findViewById(R.id.kawin)).setAdapter(adapter_kawin);
        findViewById(R.id.soala).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.kawin)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Answering the first question reveals soalb, soalc and soal1 together and gives the
            // provinsi dropdown its options; the two text fields are not steps in the chain.
            findViewById(R.id.soalb).setVisibility(View.VISIBLE);
            findViewById(R.id.soalc).setVisibility(View.VISIBLE);
            findViewById(R.id.soal1).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.provinsi)).setAdapter(adapter_provinsi);
            if (selectedValue.equals("Kawin")) {
                jawaba = "K";
            } else if (selectedValue.equals("Tidak Kawin")) {
                jawaba = "T";
            } else if (selectedValue.equals("Janda")) {
                jawaba = "J";
            } else if (selectedValue.equals("Cerai")) {
                jawaba = "C";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soala", jawaba);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});

            // Posting defers fullScroll until after the visibility changes above are laid out, so
            // the scroll reaches the new bottom rather than the old one.
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });

        });
        // Writes soalb on every change, so typing "12" issues two updates, first "1" then "12";
        // the last write wins. The watcher removes itself during the write and re-adds itself
        // afterwards, including when an exception is caught and printed.
        et_jmlkeluarga.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmlkeluarga.removeTextChangedListener(this);
                    String value = et_jmlkeluarga.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soalb", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmlkeluarga.addTextChangedListener(this);
                    Log.e("jmlkel",value);


                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmlkeluarga.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Same pattern for soalc: the full text is stored after each edit, with no format check.
        et_tglorangtua.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_tglorangtua.removeTextChangedListener(this);
                    String value = et_tglorangtua.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soalc", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_tglorangtua.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_tglorangtua.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        ((AutoCompleteTextView) findViewById(R.id.provinsi)).setOnItemClickListener((parent, view, position, rowId) -> {
            // Example: "Jawa Timur" becomes "F" in soal1; the soal2 section is revealed and
            // jmlkeluarga gets its options.
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal2).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga)).setAdapter(adapter_jmlkeluarga);

            if (selectedValue.equals("Aceh")) {
                jawab1 = "A";
            } else if (selectedValue.equals("Banten")) {
                jawab1 = "B";
            } else if (selectedValue.equals("DI Jogjakarta")) {
                jawab1 = "C";
            } else if (selectedValue.equals("Jawa Barat")) {
                jawab1 = "D";
            } else if (selectedValue.equals("Jawa Tengah")) {
                jawab1 = "E";
            } else if (selectedValue.equals("Jawa Timur")) {
                jawab1 = "F";
            } else if (selectedValue.equals("Kalimantan Selatan")) {
                jawab1 = "G";
            } else if (selectedValue.equals("Kalimantan Tengah")) {
                jawab1 = "H";
            } else if (selectedValue.equals("Kalimantan Timur")) {
                jawab1 = "I";
            } else if (selectedValue.equals("Nusa Tenggara Barat")) {
                jawab1 = "J";
            } else if (selectedValue.equals("Nusa Tenggara Timur")) {
                jawab1 = "K";
            } else if (selectedValue.equals("Sulawesi Barat")) {
                jawab1 = "L";
            } else if (selectedValue.equals("Sulawesi Selatan")) {
                jawab1 = "M";
            } else if (selectedValue.equals("Sumatera Utara")) {
                jawab1 = "N";
            } else if (selectedValue.equals("Sulawesi Tengah")) {
                jawab1 = "O";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal1", jawab1);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});

        });
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal3).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.tabungan)).setAdapter(adapter_tabungan);

            // Example: "Enam atau lebih" is stored as "E" in soal2.
            if (selectedValue.equals("Satu")) {
                jawab2 = "A";
            } else if (selectedValue.equals("Dua atau Tiga")) {
                jawab2 = "B";
            } else if (selectedValue.equals("Empat")) {
                jawab2 = "C";
            } else if (selectedValue.equals("Lima")) {
                jawab2 = "D";
            } else if (selectedValue.equals("Enam atau lebih")) {
                jawab2 = "E";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal2", jawab2);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});

        });
        ((AutoCompleteTextView) findViewById(R.id.tabungan)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal4).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(adapter_lantai);
            // This list uses upper-case "YA" and "TIDAK", so the comparisons are against those
            // exact strings; "Ya" would match nothing.
            if (selectedValue.equals("YA")) {
                jawab3 = "A";
            } else if (selectedValue.equals("TIDAK")) {
                jawab3 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal3", jawab3);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal5).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.daging)).setAdapter(adapter_daging);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            if (selectedValue.equals("Marmer / Granit / Keramik")) {
                jawab4 = "A";
            } else if (selectedValue.equals("Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel")) {
                jawab4 = "B";
            } else if (selectedValue.equals("Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya")) {
                jawab4 = "C";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal4", jawab4);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.daging)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal6).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.nasi)).setAdapter(adapter_nasi);
            // Yes/no answers for soal5 to soal10 are stored as "A" for Ya and "B" for Tidak.
            if (selectedValue.equals("Ya")) {
                jawab5 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab5 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal5", jawab5);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.nasi)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal7).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.perawatan)).setAdapter(adapter_perawatan);
            if (selectedValue.equals("Ya")) {
                jawab6 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab6 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal6", jawab6);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.perawatan)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal8).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.bensin)).setAdapter(adapter_bensin);
            if (selectedValue.equals("Ya")) {
                jawab7 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab7 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal7", jawab7);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.bensin)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal9).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.kulkas)).setAdapter(adapter_kulkas);
            if (selectedValue.equals("Ya")) {
                jawab8 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab8 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal8", jawab8);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.kulkas)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal10).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.mobil)).setAdapter(adapter_mobil);
            if (selectedValue.equals("Ya")) {
                jawab9 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab9 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal9", jawab9);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.mobil)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal11).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.minum)).setAdapter(adapter_minum);

            if (selectedValue.equals("Ya")) {
                jawab10 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab10 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal10", jawab10);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.minum)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal12).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.sakit)).setAdapter(adapter_sakit);
            // Example: "Air kemasan" stores "2", while PDAM, first in the list, stores "4".
            if (selectedValue.equals("PDAM")) {
                jawab11 = "4";
            } else if (selectedValue.equals("Sumur sendiri")) {
                jawab11 = "1";}
            else if (selectedValue.equals("Air kemasan")) {
                jawab11 = "2";}
            else if (selectedValue.equals("Sumur bersama")) {
                jawab11 = "3";
            }

            ContentValues cvr = new ContentValues();
            cvr.put("soal11", jawab11);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.sakit)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal13).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.mampukers)).setAdapter(adapter_mampukers);
            // Ya becomes "1" and Tidak "2" here, the digit scheme used from soal12 onward.
            if (selectedValue.equals("Ya")) {
                jawab12 = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab12 = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal12", jawab12);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.mampukers)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            // mampukers reveals both soal14, with its four count fields, and soal15 with the
            // kuliah dropdown, so the chain continues through kuliah and never waits on the
            // counts.
            findViewById(R.id.soal14).setVisibility(View.VISIBLE);
            findViewById(R.id.soal15).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.kuliah)).setAdapter(adapter_kuliah);
            if (selectedValue.equals("Ya")) {
                jawab13 = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab13 = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal13", jawab13);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        // The four count watchers write soal14a to soal14d independently; the text is stored
        // exactly as typed.
        et_jmlperempuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmlperempuan.removeTextChangedListener(this);
                    String value = et_jmlperempuan.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soal14a", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmlperempuan.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmlperempuan.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_jmlperempuansekolah.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmlperempuansekolah.removeTextChangedListener(this);
                    String value = et_jmlperempuansekolah.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soal14b", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmlperempuansekolah.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmlperempuansekolah.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_jmllaki.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmllaki.removeTextChangedListener(this);
                    String value = et_jmllaki.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soal14c", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmllaki.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmllaki.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_jmllakisekolah.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmllakisekolah.removeTextChangedListener(this);
                    String value = et_jmllakisekolah.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soal14d", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmllakisekolah.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmllakisekolah.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        ((AutoCompleteTextView) findViewById(R.id.kuliah)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal16).setVisibility(View.VISIBLE);
            findViewById(R.id.soal16a).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.melihat)).setAdapter(adapter_melihat);
            // Example: "Tidak Mampu" stores "2"; the long third label must match items_kuliah
            // character for character to store "3".
            if (selectedValue.equals("Ya")) {
                jawab15 = "1";
            } else if (selectedValue.equals("Tidak Mampu")) {
                jawab15 = "2";
            } else if (selectedValue.equals("Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)")) {
                jawab15 = "3";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal15", jawab15);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.melihat)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal16b).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.mendengar)).setAdapter(adapter_mendengar);
            if (selectedValue.equals("Ya")) {
                jawab16a = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab16a = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal16a", jawab16a);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.mendengar)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal16c).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.berjalan)).setAdapter(adapter_berjalan);
            if (selectedValue.equals("Ya")) {
                jawab16b = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab16b = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal16b", jawab16b);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.berjalan)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal16d).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.konsentrasi)).setAdapter(adapter_konsentrasi);
            if (selectedValue.equals("Ya")) {
                jawab16c = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab16c = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal16c", jawab16c);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.konsentrasi)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            // Answering konsentrasi reveals soal17 and hands the toilet dropdown its three
            // options.
            findViewById(R.id.soal17).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.toilet)).setAdapter(adapter_toilet);
            if (selectedValue.equals("Ya")) {
                jawab16d = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab16d = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal16d", jawab16d);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.toilet)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal18).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.listrik)).setAdapter(adapter_listrik);
            if (selectedValue.equals("Tidak Ada")) {
                jawab17 = "1";
            } else if (selectedValue.equals("Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank")) {
                jawab17 = "2";
            } else if (selectedValue.equals("Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank")) {
                jawab17 = "3";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal17", jawab17);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.listrik)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal19).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.pohon)).setAdapter(adapter_pohon);
            // Example: "900 W" stores "2" and "Tidak" stores "5".
            if (selectedValue.equals("450 W")) {
                jawab18 = "1";
            } else if (selectedValue.equals("900 W")) {
                jawab18 = "2";
            } else if (selectedValue.equals("1300 W")) {
                jawab18 = "3";
            } else if (selectedValue.equals("> 1300 W")) {
                jawab18 = "4";
            } else if (selectedValue.equals("Tidak")) {
                jawab18 = "5";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal18", jawab18);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.pohon)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal20).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.gabung)).setAdapter(adapter_gabung);
            if (selectedValue.equals("Ya")) {
                jawab19 = "1";
            } else if (selectedValue.equals("Tidak")) {
                // Tidak stores "0" for soal19, unlike the neighbouring questions that use "2".
                jawab19 = "0";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal19", jawab19);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.gabung)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal21).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.ningkat1)).setAdapter(adapter_ningkat1);
            if (selectedValue.equals("Ya")) {
                jawab20 = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab20 = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal20", jawab20);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.ningkat1)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal21b).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.ningkat2)).setAdapter(adapter_ningkat2);
            // The field jawab21 carries the soal21a answer; its name lacks the a suffix used by
            // the column.
            if (selectedValue.equals("Ya")) {
                jawab21 = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab21 = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal21a", jawab21);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.ningkat2)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            // After ningkat2 the chain moves on to the l-suffixed questions, starting with soal3l.
            findViewById(R.id.soal3l).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l)).setAdapter(adapter_jmlkeluarga5l);
            if (selectedValue.equals("Ya")) {
                jawab21b = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab21b = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal21b", jawab21b);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal4l).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l)).setAdapter(adapter_jmlkeluarga10l);

            // Example: "Dua atau lebih" stores "B" in soal3l.
            if (selectedValue.equals("Satu atau tidak ada")) {
                jawab3l  = "A";
            } else if (selectedValue.equals("Dua atau lebih")) {
                jawab3l  = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal3l", jawab3l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal5l).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.aksesinternetl)).setAdapter(adapter_aksesinternetl);

            if (selectedValue.equals("Satu atau tidak ada")) {
                jawab4l  = "A";
            } else if (selectedValue.equals("Dua atau lebih")) {
                jawab4l  = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal4l", jawab4l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.aksesinternetl)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal7l).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.motorl)).setAdapter(adapter_motorl);

            // Three options: Ya is "A", Tidak "B", Tidak Tahu "C".
            if (selectedValue.equals("Ya")) {
                jawab5l  = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab5l  = "B";
            }else if (selectedValue.equals("Tidak Tahu")) {
                jawab5l  = "C";
            }

            ContentValues cvr = new ContentValues();
            cvr.put("soal5l", jawab5l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });

        ((AutoCompleteTextView) findViewById(R.id.motorl)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            findViewById(R.id.soal10l).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.masakl)).setAdapter(adapter_masakl);

            if (selectedValue.equals("Ya")) {
                jawab7l  = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab7l  = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal7l", jawab7l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });

        ((AutoCompleteTextView) findViewById(R.id.masakl)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            nestedSV.post(new Runnable() {
                @Override
                public void run() {
                    nestedSV.fullScroll(View.FOCUS_DOWN);
                }
            });
            if (selectedValue.equals("Kayu/Arang")) {
                jawab10l  = "A";
            } else if (selectedValue.equals("Listrik/Gas LPG/Biogas/Lainnya")) {
                jawab10l  = "B";
            }else if (selectedValue.equals("Tidak memasak dirumah")) {
                jawab10l  = "C";
            }

            ContentValues cvr = new ContentValues();
            cvr.put("soal10l", jawab10l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});

            // The save button appears only once masakl, the last question in this flow, has been
            // answered.
            Button btsimpan = (Button) findViewById(R.id.saveFormPPI);
            btsimpan.setVisibility(View.VISIBLE);

        });
    }
    /**
     * Wires an existing record for editing. Both save buttons are hidden first, every dropdown
     * gets its adapter at once, and each listener only encodes its choice and updates its ppi
     * column, with no revealing or scrolling, because isi_ppi has already shown every section. The
     * save button is shown again at the end.
     */
    private void edit_ppi(){

        // saveFormEditPPI stays hidden; only saveFormPPI is re-shown once every listener is in
        // place.
        findViewById(R.id.saveFormPPI).setVisibility(View.GONE);
        findViewById(R.id.saveFormEditPPI).setVisibility(View.GONE);

        // Same labels as in load_ppi; they must stay identical to the strings compared in the
        // listeners below and produced by isi_ppi.
        String[] items_kawin = new String[]{"Kawin", "Tidak Kawin", "Janda","Cerai"};
        String[] items_provinsi = new String[]{"Aceh", "Banten", "DI Jogjakarta", "Jawa Barat", "Jawa Tengah", "Jawa Timur", "Kalimantan Selatan", "Kalimantan Tengah", "Kalimantan Timur", "Nusa Tenggara Barat", "Nusa Tenggara Timur", "Sulawesi Barat", "Sulawesi Selatan", "Sumatera Utara","Sulawesi Tengah"};
        String[] items_keluarga = new String[]{"Satu", "Dua atau Tiga", "Empat","Lima","Enam atau lebih"};
        String[] items_keluarga5l = new String[]{"Satu atau tidak ada", "Dua atau lebih"};
        String[] items_keluarga10l = new String[]{"Satu atau tidak ada", "Dua atau lebih"};
        String[] items_aksesinternetl = new String[]{"Ya", "Tidak", "Tidak Tahu"};
        String[] items_kulkas = new String[]{"Ya", "Tidak"};
        String[] items_motorl = new String[]{"Ya", "Tidak"};
        String[] items_lantairumah = new String[]{"Tanah atau Bambu", "Karpet terpal/Ubin/Kayu/Semen/Batu/Bata/Lainnya", "Granite/Keramik/Marmer"};
        String[] items_toilet = new String[]{"Tidak Ada", "Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank", "Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank"};
        String[] items_masakl = new String[]{"Kayu/Arang", "Listrik/Gas LPG/Biogas/Lainnya", "Tidak memasak dirumah"};
        String[] items_minum = new String[]{"PDAM", "Sumur sendiri","Air kemasan", "Sumur bersama"};
        String[] items_sakit = new String[]{"Ya", "Tidak"};
        String[] items_mampukers = new String[]{"Ya", "Tidak"};
        String[] items_kuliah = new String[]{"Ya","Tidak Mampu","Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)"};
        String[] items_melihat = new String[]{"Ya", "Tidak"};
        String[] items_mendengar = new String[]{"Ya", "Tidak"};
        String[] items_berjalan = new String[]{"Ya", "Tidak"};
        String[] items_konsentrasi = new String[]{"Ya", "Tidak"};
        String[] items_vaksin = new String[]{"Ya", "Tidak"};
        String[] items_vaksinga = new String[]{"Ya", "Tidak"};
        String[] items_pohon = new String[]{"Ya", "Tidak"};
        String[] items_gabung = new String[]{"Ya", "Tidak"};
        String[] items_ningkat1 = new String[]{"Ya", "Tidak"};
        String[] items_ningkat2 = new String[]{"Ya", "Tidak"};

        String[] items_tabungan = new String[]{"YA", "TIDAK"};
        String[] items_lantai = new String[]{"Marmer / Granit / Keramik", "Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel", "Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya"};
        String[] items_daging = new String[]{"Ya", "Tidak"};
        String[] items_nasi = new String[]{"Ya", "Tidak"};
        String[] items_perawatan = new String[]{"Ya", "Tidak"};
        String[] items_bensin = new String[]{"Ya", "Tidak"};
        String[] items_mobil = new String[]{"Ya", "Tidak"};
        String[] items_listrik = new String[]{"450 W", "900 W","1300 W","> 1300 W","Tidak"};

        ArrayAdapter<String> adapter_tabungan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_tabungan);
        ArrayAdapter<String> adapter_lantai = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_lantai);
        ArrayAdapter<String> adapter_daging = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_daging);
        ArrayAdapter<String> adapter_nasi = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_nasi);
        ArrayAdapter<String> adapter_perawatan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_perawatan);
        ArrayAdapter<String> adapter_bensin = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_bensin);
        ArrayAdapter<String> adapter_mobil = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_mobil);
        ArrayAdapter<String> adapter_listrik = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_listrik);
        ArrayAdapter<String> adapter_kawin = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_kawin);
        ArrayAdapter<String> adapter_provinsi = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_provinsi);
        ArrayAdapter<String> adapter_jmlkeluarga = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_keluarga);
        ArrayAdapter<String> adapter_jmlkeluarga5l = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_keluarga5l);
        ArrayAdapter<String> adapter_jmlkeluarga10l = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_keluarga10l);
        ArrayAdapter<String> adapter_aksesinternetl = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_aksesinternetl);
        ArrayAdapter<String> adapter_kulkas = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_kulkas);
        ArrayAdapter<String> adapter_motorl = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_motorl);
        ArrayAdapter<String> adapter_lantairumah = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_lantairumah);
        ArrayAdapter<String> adapter_toilet = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_toilet);
        ArrayAdapter<String> adapter_masakl = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_masakl);
        ArrayAdapter<String> adapter_minum = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_minum);
        ArrayAdapter<String> adapter_sakit = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_sakit);
        ArrayAdapter<String> adapter_mampukers = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_mampukers);
        ArrayAdapter<String> adapter_kuliah = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_kuliah);
        ArrayAdapter<String> adapter_melihat = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_melihat);
        ArrayAdapter<String> adapter_mendengar = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_mendengar);
        ArrayAdapter<String> adapter_berjalan = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_berjalan);
        ArrayAdapter<String> adapter_konsentrasi = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_konsentrasi);
        ArrayAdapter<String> adapter_vaksin = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_vaksin);
        ArrayAdapter<String> adapter_vaksinga = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_vaksinga);
        ArrayAdapter<String> adapter_pohon = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_pohon);
        ArrayAdapter<String> adapter_gabung = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_gabung);
        ArrayAdapter<String> adapter_ningkat1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_ningkat1);
        ArrayAdapter<String> adapter_ningkat2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items_ningkat2);


        ((AutoCompleteTextView) findViewById(R.id.tabungan)).setAdapter(adapter_tabungan);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(adapter_lantai);
        ((AutoCompleteTextView) findViewById(R.id.daging)).setAdapter(adapter_daging);
        ((AutoCompleteTextView) findViewById(R.id.nasi)).setAdapter(adapter_nasi);
        ((AutoCompleteTextView) findViewById(R.id.perawatan)).setAdapter(adapter_perawatan);
        ((AutoCompleteTextView) findViewById(R.id.bensin)).setAdapter(adapter_bensin);
        ((AutoCompleteTextView) findViewById(R.id.kulkas)).setAdapter(adapter_kulkas);
        ((AutoCompleteTextView) findViewById(R.id.mobil)).setAdapter(adapter_mobil);
        ((AutoCompleteTextView) findViewById(R.id.listrik)).setAdapter(adapter_listrik);
        ((AutoCompleteTextView) findViewById(R.id.kawin)).setAdapter(adapter_kawin);
        ((AutoCompleteTextView) findViewById(R.id.provinsi)).setAdapter(adapter_provinsi);
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga)).setAdapter(adapter_jmlkeluarga);
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l)).setAdapter(adapter_jmlkeluarga5l);
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l)).setAdapter(adapter_jmlkeluarga10l);
        ((AutoCompleteTextView) findViewById(R.id.aksesinternetl)).setAdapter(adapter_aksesinternetl);
        ((AutoCompleteTextView) findViewById(R.id.kulkas)).setAdapter(adapter_kulkas);
        ((AutoCompleteTextView) findViewById(R.id.motorl)).setAdapter(adapter_motorl);
        ((AutoCompleteTextView) findViewById(R.id.toilet)).setAdapter(adapter_toilet);
        ((AutoCompleteTextView) findViewById(R.id.masakl)).setAdapter(adapter_masakl);
        ((AutoCompleteTextView) findViewById(R.id.minum)).setAdapter(adapter_minum);
        ((AutoCompleteTextView) findViewById(R.id.sakit)).setAdapter(adapter_sakit);
        ((AutoCompleteTextView) findViewById(R.id.mampukers)).setAdapter(adapter_mampukers);
        ((AutoCompleteTextView) findViewById(R.id.kuliah)).setAdapter(adapter_kuliah);
        ((AutoCompleteTextView) findViewById(R.id.melihat)).setAdapter(adapter_melihat);
        ((AutoCompleteTextView) findViewById(R.id.mendengar)).setAdapter(adapter_mendengar);
        ((AutoCompleteTextView) findViewById(R.id.berjalan)).setAdapter(adapter_berjalan);
        ((AutoCompleteTextView) findViewById(R.id.konsentrasi)).setAdapter(adapter_konsentrasi);
        ((AutoCompleteTextView) findViewById(R.id.pohon)).setAdapter(adapter_pohon);
        ((AutoCompleteTextView) findViewById(R.id.gabung)).setAdapter(adapter_gabung);
        ((AutoCompleteTextView) findViewById(R.id.ningkat1)).setAdapter(adapter_ningkat1);
        ((AutoCompleteTextView) findViewById(R.id.ningkat2)).setAdapter(adapter_ningkat2);
        ((AutoCompleteTextView) findViewById(R.id.provinsi)).setAdapter(adapter_provinsi);
        // Captured once, as in load_ppi; every listener below updates the ppi row with this id.
        String kode_pens = preferences.getString("kode_pengajuan","");

        // Reveals the first three sections directly, since here they do not wait on an earlier
        // answer.
        findViewById(R.id.soala).setVisibility(View.VISIBLE);
        findViewById(R.id.soalb).setVisibility(View.VISIBLE);
        findViewById(R.id.soalc).setVisibility(View.VISIBLE);

        ((AutoCompleteTextView) findViewById(R.id.kawin)).setOnItemClickListener((parent, view, position, rowId) -> {
            // Example: "Kawin" stores "K" in soala; unlike load_ppi, no section is revealed and no
            // scroll happens.
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Kawin")) {
                jawaba = "K";
            } else if (selectedValue.equals("Tidak Kawin")) {
                jawaba = "T";
            } else if (selectedValue.equals("Janda")) {
                jawaba = "J";
            } else if (selectedValue.equals("Cerai")) {
                jawaba = "C";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soala", jawaba);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});

        });
        // Same soalb watcher as in load_ppi. Each call of edit_ppi adds another watcher to the
        // field, and every attached watcher performs the same update.
        et_jmlkeluarga.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmlkeluarga.removeTextChangedListener(this);
                    String value = et_jmlkeluarga.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soalb", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmlkeluarga.addTextChangedListener(this);
                    Log.e("jmlkel",value);


                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmlkeluarga.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_tglorangtua.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_tglorangtua.removeTextChangedListener(this);
                    String value = et_tglorangtua.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soalc", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_tglorangtua.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_tglorangtua.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        findViewById(R.id.soal1).setVisibility(View.VISIBLE);
        ((AutoCompleteTextView) findViewById(R.id.provinsi)).setOnItemClickListener((parent, view, position, rowId) -> {
            // Same province coding as load_ppi: "A" for Aceh through "O" for Sulawesi Tengah.
            String selectedValue = (String) parent.getItemAtPosition(position);

            if (selectedValue.equals("Aceh")) {
                jawab1 = "A";
            } else if (selectedValue.equals("Banten")) {
                jawab1 = "B";
            } else if (selectedValue.equals("DI Jogjakarta")) {
                jawab1 = "C";
            } else if (selectedValue.equals("Jawa Barat")) {
                jawab1 = "D";
            } else if (selectedValue.equals("Jawa Tengah")) {
                jawab1 = "E";
            } else if (selectedValue.equals("Jawa Timur")) {
                jawab1 = "F";
            } else if (selectedValue.equals("Kalimantan Selatan")) {
                jawab1 = "G";
            } else if (selectedValue.equals("Kalimantan Tengah")) {
                jawab1 = "H";
            } else if (selectedValue.equals("Kalimantan Timur")) {
                jawab1 = "I";
            } else if (selectedValue.equals("Nusa Tenggara Barat")) {
                jawab1 = "J";
            } else if (selectedValue.equals("Nusa Tenggara Timur")) {
                jawab1 = "K";
            } else if (selectedValue.equals("Sulawesi Barat")) {
                jawab1 = "L";
            } else if (selectedValue.equals("Sulawesi Selatan")) {
                jawab1 = "M";
            } else if (selectedValue.equals("Sumatera Utara")) {
                jawab1 = "N";
            } else if (selectedValue.equals("Sulawesi Tengah")) {
                jawab1 = "O";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal1", jawab1);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});

        });
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            if (selectedValue.equals("Satu")) {
                jawab2 = "A";
            } else if (selectedValue.equals("Dua atau Tiga")) {
                jawab2 = "B";
            } else if (selectedValue.equals("Empat")) {
                jawab2 = "C";
            } else if (selectedValue.equals("Lima")) {
                jawab2 = "D";
            } else if (selectedValue.equals("Enam atau lebih")) {
                jawab2 = "E";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal2", jawab2);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});

        });
        ((AutoCompleteTextView) findViewById(R.id.tabungan)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            // Upper-case "YA" and "TIDAK" again map to "A" and "B" in soal3.
            if (selectedValue.equals("YA")) {
                jawab3 = "A";
            } else if (selectedValue.equals("TIDAK")) {
                jawab3 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal3", jawab3);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Marmer / Granit / Keramik")) {
                jawab4 = "A";
            } else if (selectedValue.equals("Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel")) {
                jawab4 = "B";
            } else if (selectedValue.equals("Kayu / Papan / Semen / Bata Merah / Bambu / Tanah / lainnya")) {
                jawab4 = "C";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal4", jawab4);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.daging)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab5 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab5 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal5", jawab5);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.nasi)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab6 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab6 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal6", jawab6);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.perawatan)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab7 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab7 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal7", jawab7);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.bensin)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab8 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab8 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal8", jawab8);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.kulkas)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab9 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab9 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal9", jawab9);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.mobil)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab10 = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab10 = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal10", jawab10);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.minum)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            // PDAM stores "4"; the other three sources store "1" to "3".
            if (selectedValue.equals("PDAM")) {
                jawab11 = "4";
            } else if (selectedValue.equals("Sumur sendiri")) {
                jawab11 = "1";}
            else if (selectedValue.equals("Air kemasan")) {
                jawab11 = "2";}
            else if (selectedValue.equals("Sumur bersama")) {
                jawab11 = "3";
            }

            ContentValues cvr = new ContentValues();
            cvr.put("soal11", jawab11);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.sakit)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            if (selectedValue.equals("Ya")) {
                jawab12 = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab12 = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal12", jawab12);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.mampukers)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            if (selectedValue.equals("Ya")) {
                jawab13 = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab13 = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal13", jawab13);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });

        // Count watchers for soal14a to soal14d, storing the text as typed on each change.
        et_jmlperempuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmlperempuan.removeTextChangedListener(this);
                    String value = et_jmlperempuan.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soal14a", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmlperempuan.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmlperempuan.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_jmlperempuansekolah.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmlperempuansekolah.removeTextChangedListener(this);
                    String value = et_jmlperempuansekolah.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soal14b", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmlperempuansekolah.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmlperempuansekolah.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_jmllaki.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmllaki.removeTextChangedListener(this);
                    String value = et_jmllaki.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soal14c", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmllaki.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmllaki.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_jmllakisekolah.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    et_jmllakisekolah.removeTextChangedListener(this);
                    String value = et_jmllakisekolah.getText().toString();
                    ContentValues cvr = new ContentValues();
                    cvr.put("soal14d", value);
                    database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
                    et_jmllakisekolah.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    et_jmllakisekolah.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        ((AutoCompleteTextView) findViewById(R.id.kuliah)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Example: "Ya" stores "1" in soal15.
            if (selectedValue.equals("Ya")) {
                jawab15 = "1";
            } else if (selectedValue.equals("Tidak Mampu")) {
                jawab15 = "2";
            } else if (selectedValue.equals("Tidak Memungkinkan ( Tidak punya anak, semua anak sudah selesai sekolah/ kuliah)")) {
                jawab15 = "3";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal15", jawab15);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.melihat)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab16a = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab16a = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal16a", jawab16a);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.mendengar)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab16b = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab16b = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal16b", jawab16b);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.berjalan)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab16c = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab16c = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal16c", jawab16c);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.konsentrasi)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab16d = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab16d = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal16d", jawab16d);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.toilet)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Tidak Ada")) {
                jawab17 = "1";
            } else if (selectedValue.equals("Jamban Terbuka/Cubluk/Tidak Tersambung Septic Tank")) {
                jawab17 = "2";
            } else if (selectedValue.equals("Leher Angsa/Jongkok/Duduk/Tersambung Septic Tank")) {
                jawab17 = "3";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal17", jawab17);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.listrik)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Same watt codes as load_ppi, "1" for 450 W up to "4" for more than 1300 W and "5"
            // for Tidak.
            if (selectedValue.equals("450 W")) {
                jawab18 = "1";
            } else if (selectedValue.equals("900 W")) {
                jawab18 = "2";
            } else if (selectedValue.equals("1300 W")) {
                jawab18 = "3";
            } else if (selectedValue.equals("> 1300 W")) {
                jawab18 = "4";
            } else if (selectedValue.equals("Tidak")) {
                jawab18 = "5";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal18", jawab18);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.pohon)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Tidak stores "0", matching the decoding in isi_ppi.
            if (selectedValue.equals("Ya")) {
                jawab19 = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab19 = "0";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal19", jawab19);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.gabung)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            if (selectedValue.equals("Ya")) {
                jawab20 = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab20 = "2";
            }

            ContentValues cvr = new ContentValues();
            cvr.put("soal20", jawab20);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.ningkat1)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            // jawab21 holds the value for the soal21a column.
            if (selectedValue.equals("Ya")) {
                jawab21 = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab21 = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal21a", jawab21);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.ningkat2)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            if (selectedValue.equals("Ya")) {
                jawab21b = "1";
            } else if (selectedValue.equals("Tidak")) {
                jawab21b = "2";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal21b", jawab21b);
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga5l)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            // Satu atau tidak ada stores "A", Dua atau lebih "B".
            if (selectedValue.equals("Satu atau tidak ada")) {
                jawab3l  = "A";
            } else if (selectedValue.equals("Dua atau lebih")) {
                jawab3l  = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal3l", jawab3l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.jmlkeluarga10l)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);

            if (selectedValue.equals("Satu atau tidak ada")) {
                jawab4l  = "A";
            } else if (selectedValue.equals("Dua atau lebih")) {
                jawab4l  = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal4l", jawab4l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.aksesinternetl)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Three-way answer: "A", "B" or "C" for Ya, Tidak and Tidak Tahu.
            if (selectedValue.equals("Ya")) {
                jawab5l  = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab5l  = "B";
            }else if (selectedValue.equals("Tidak Tahu")) {
                jawab5l  = "C";
            }

            ContentValues cvr = new ContentValues();
            cvr.put("soal5l", jawab5l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });

        ((AutoCompleteTextView) findViewById(R.id.motorl)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            if (selectedValue.equals("Ya")) {
                jawab7l  = "A";
            } else if (selectedValue.equals("Tidak")) {
                jawab7l  = "B";
            }
            ContentValues cvr = new ContentValues();
            cvr.put("soal7l", jawab7l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });
        ((AutoCompleteTextView) findViewById(R.id.masakl)).setOnItemClickListener((parent, view, position, rowId) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Unlike load_ppi, answering masakl here does not touch the save button, which is
            // shown at the end of this method.
            if (selectedValue.equals("Kayu/Arang")) {
                jawab10l  = "A";
            } else if (selectedValue.equals("Listrik/Gas LPG/Biogas/Lainnya")) {
                jawab10l  = "B";
            }else if (selectedValue.equals("Tidak memasak dirumah")) {
                jawab10l  = "C";
            }

            ContentValues cvr = new ContentValues();
            cvr.put("soal10l", jawab10l );
            database_mdismo.update("ppi", cvr, " id = ?", new String[]{kode_pens});
        });

        // Re-shows saveFormPPI, hidden at the start of this method, now that all listeners are
        // attached.
        Button btsimpan = (Button) findViewById(R.id.saveFormPPI);
        btsimpan.setVisibility(View.VISIBLE);

    }
    /**
     * Counts ppi rows for this client and application whose pengajuan row belongs to branch
     * kode_cabang, has status oke, wait or capres, and has tgl before nowDate. Example: a matching
     * row with status wait and an earlier tgl gives 1; the same row dated today, or with another
     * status, gives 0.
     */
    private Integer total_ppi() {
        // count(...) without GROUP BY returns exactly one row, so total is always set by the loop
        // and the method does not return null.
        Integer total = null;
        String cek2 = "select count(a.clientid) as total from ppi a "
                + " inner join pengajuan b on a.id = b.id "
                + " where b.tgl < ? " +
                " and b.branchcode = ? and a.clientid = ? and a.id = ? and b.status in ( 'oke', 'wait', 'capres') ";
        // String.valueOf turns a null clientid or id_pengajuan into the text "null" instead of
        // passing null as a bind argument.
        Cursor res = database_mdismo.rawQuery(cek2, new String[]{nowDate, kode_cabang, String.valueOf(clientid), String.valueOf(id_pengajuan)});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        return total;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow enabled in onCreate, closes the screen;
        // the false return value does not stop the finish.
        finish();
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are never read: each listed request code reloads whether the capture
        // was completed or cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 recreates the whole activity instead of reloading through isi_ppi.
        if (requestCode == 100) {
            recreate();
        } else {
            if (requestCode == 221) {
                // isi_ppi reruns the full load, refreshing the image slots and their preference
                // flags and attaching the field listeners again.
                isi_ppi(clientid);
            } else if (requestCode == KODE_REQUEST_TTD_AGT_PPI) {

                isi_ppi(clientid);
            } else if (requestCode == KODE_REQUEST_TTD_SUAMI) {

                isi_ppi(clientid);
            }
        }
    }
    private void showErrorDialog(String message) {
        dialog = new CustomDialog(this, "Error", message);
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        // Back finishes the activity; nothing is pending, since each answer was written when
        // chosen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops any updates started by buildLocationRequest, then closes the database handle
        // opened in onCreate; mFusedLocation and mLocationCallback are both assigned during
        // onCreate.
        mFusedLocation.removeLocationUpdates(mLocationCallback);
        database_mdismo.close();
        super.onDestroy();
    }

    /**
     * Only a click on the view with id logob opens the pengajuan screen; any other view passed in
     * is ignored.
     */
    public void clickAction(View view) {
        if (view.getId() == R.id.logob) {
            Intent daftar_anggota = new Intent(this, pengajuan.class);
            startActivity(daftar_anggota);
        }
    }

    /**
     * Builds a bottom snackbar with no text of its own: the default view is made transparent and
     * unpadded, and a custom layout with the message, a done icon and a green background is
     * inserted as its first child.
     */
    private void snackBarIconSuccess(String text) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        snackBarView.setLayoutParams(params);
        ((TextView) custom_view.findViewById(R.id.message)).setText(text);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        snackBarView.addView(custom_view, 0);
        snackbar.show();
    }
    /**
     * Same construction as snackBarIconSuccess but with a red background and no icon set; isi_ppi
     * uses it for incomplete data and map uses it when the last location is mocked.
     */
    private void snackBarIconError(String text) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        snackBarView.setLayoutParams(params);
        ((TextView) custom_view.findViewById(R.id.message)).setText(text);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));
        snackBarView.addView(custom_view, 0);
        snackBarView.setTop(0);
        snackbar.show();
    }
    /**
     * Asks the fused provider once for its cached last location. A real fix is stored through
     * setLat and setLong; a mocked fix, or no cached fix, clears both stored values and starts
     * continuous updates through buildLocationRequest, with an error snackbar in the mocked case.
     */
    public void map() {
        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);

        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops; being delivered on the main thread, it runs only after onCreate has
        // finished.
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    // isFromMockProvider reports whether the location came from a mock provider
                    // rather than real hardware.
                    boolean isMockLocation = location.isFromMockProvider();
                    if (!isMockLocation) {
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();

                        // String.valueOf(double) gives the default decimal form, for example -6.2
                        // becomes "-6.2".
                        String sLats = String.valueOf(Lat);
                        String sLongs = String.valueOf(Long);

                        setLat(sLats);
                        setLong(sLongs);
                    } else {
                        // Empty strings overwrite any coordinates saved by an earlier visit, so a
                        // mocked fix never leaves an old location in place for the next onCreate.
                        String sLats = "";
                        String sLongs = "";

                        setLat(sLats);
                        setLong(sLongs);
                        buildLocationRequest();
                        snackBarIconError("Maaf, Anda menggunakan fake gps");
                    }
                } else {
                    // No cached fix: the stored values are cleared and continuous updates are
                    // requested so that handleLocation can fill the fields later.
                    String sLats = "";
                    String sLongs = "";

                    setLat(sLats);
                    setLong(sLongs);
                    buildLocationRequest();
                }

            }
        });

    }
    /**
     * Saves the latitude under lat for the next onCreate and updates the field that simpan_ppi
     * reads; apply writes to disk asynchronously.
     */
    public void setLat(String latis) {
        preferences.edit().putString("lat", latis).apply();
        this.latitude_ = latis;
    }
    /**
     * Returns the saved latitude, or an empty string when none was ever stored or map last cleared
     * it.
     */
    public String getLat() {
        String lath = preferences.getString("lat", "");
        return lath;
    }

    /**
     * Saves the longitude under long and updates the field that simpan_ppi joins with the
     * latitude.
     */
    public void setLong(String longis) {
        preferences.edit().putString("long", longis).apply();
        this.longitude_ = longis;
    }
    /**
     * Returns the saved longitude, or an empty string under the same conditions as getLat.
     */
    public String getLong() {
        String longh = preferences.getString("long", "");
        return longh;
    }
    /**
     * Requests high-accuracy updates every 5000 ms, accepting them as often as every 3000 ms and
     * only after the device has moved at least 10 m; results arrive on the main looper through
     * mLocationCallback and continue until onDestroy removes that callback.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setSmallestDisplacement(10f);
        mFusedLocation.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
    }
    /**
     * The callback ignores a null result or one without a last location and passes every other
     * update to handleLocation.
     */
    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();
                    handleLocation(location);
                }
            }
        };
    }

    /**
     * Updates only the in-memory coordinates, not the lat and long preferences, so the next visit
     * still starts from what map stored; simpan_ppi uses whatever these fields hold at the moment
     * the user confirms.
     */
    private void handleLocation(Location location) {
        boolean isMockLocation = location.isFromMockProvider();
        if (!isMockLocation) {
            double Lat = location.getLatitude();
            double Long = location.getLongitude();

            latitude_ = String.valueOf(Lat);
            longitude_ = String.valueOf(Long);

        } else {
            // A mocked update shows a dialog whose OK button finishes the activity, unlike the
            // snackbar that map shows for a mocked last location.
            final CustomDialog_finish customDialog = new CustomDialog_finish(this, "Hmmm", "Sepertinya anda memakai fakegps", new CustomDialog_finish.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    finish();
                }
            });
            customDialog.show();
        }
    }
}
