/*
 * Lists a branch's officers from the local SQLite database md.db, marks which of them already have
 * a sync record for today, and sends the user on to per-officer or whole-branch sync screens.
 * onCreate reads the logged-in user and the chosen branch from shared preferences, fills the
 * header counters through total_center and total_agt, and then either loads the list or, when
 * officer_all is empty, opens pengajuan. load_staff builds the RecyclerView adapter and wires its
 * click handlers to navigation, contact and sync flows. Users in the listed roles can sync any
 * officer directly. Other users can sync their own data directly, but for another officer they
 * must enter a code that cek_kode checks on the server before konfirm_nik opens
 * load_pengajuan_perstaff. Per-officer sync screens are started with request code 101, so
 * onActivityResult reloads the list when they return.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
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

import id.co.ixvonex.mdismotraining.model.ListOfficer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives partly in public static fields, so values such as kode_cabang and cabang stay
 * set after this activity ends until the next onCreate overwrites them.
 */
public class daftar_staff extends AppCompatActivity {

    boolean doubleBackToExitPressedOnce = false;
    /**
     * Name of the local database that load_staff, total_capres, total_center and total_agt each
     * open and close on their own.
     */
    String DB_NAME = "md.db";
    SimpleDateFormat df;
    Date cDate;
    String nowDate;
    /**
     * Server endpoint that cek_kode posts a sync code to for verification.
     */
    private static String URL_VERIFIKASI = "https://mobile.example/app/dev_veri_new.php";

    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;

    //recycler view
    private RecyclerView recyclerView;
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;

    /**
     * Read from the "tgl" preference in load_staff; the sync check there uses nowDate instead.
     */
    String tgl;
    SQLiteDatabase database_mdismo;
    private SharedPreferences preferences;

    List<ListOfficer> items;
    private AdapterListOfficer mAdapter2;

    public static String cabang;
    public static String kode_cabang;
    TextView cab_staff;
    public static String kode;
    public static String md;

    public static String center_anggota;
    public static String nomor_center;

    public static String kode_cab_pengajuan;
    public static String nik_st;
    public static String kode_cab_st;
    public static String cab_st;
    public static String nama_st;

    private NestedScrollView nestedSV;
    private CustomDialog dialog;
    private RequestQueue requestQueue;

    SearchView mSearchView;

    TextView nama_staff;
    TextView nik_staff;
    TextView tot_ctr_tv;
    TextView tot_agt_tv;
    String fDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_staff);
        // The same preferences file supplies the logged-in user, the chosen branch and the sync
        // date, and load_staff and the sync dialogs read it again later.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        Intent detil = getIntent();
        // Resets any stored search text each time the screen is created.
        preferences.edit().putString("cari", "").apply();
        Bundle extras = detil.getExtras();
        // When the intent has no extras at all, extras is null and the NullPointerException branch
        // selects the "Semua Center" label; extras without the key leave center_anggota null and
        // give "Center : null".
        try {
            center_anggota = extras.getString("center_anggota");
            nomor_center = "Center : " + center_anggota;
        } catch (NullPointerException exception) {
            center_anggota = "";
            nomor_center = "Semua Center";

        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(daftar_staff.this));
        recyclerView.setHasFixedSize(true);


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
        kode_cab_st = preferences.getString("kodecabang", "");

        // kode_cab_pengajuan and kode_cabang come from the same preference key; kode_cabang is
        // what the count queries bind and what the sync screens receive.
        kode_cab_pengajuan = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");


        nama_staff = (TextView) findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : " + cabang);
        nik_staff = (TextView) findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang);

        cab_staff = (TextView) findViewById(R.id.cab_staff);
        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        // Today's date as yyyy-MM-dd, computed once per onCreate; load_staff compares it with
        // sinkron_staff.tanggal to decide "sudah" or "belum".
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);


        //toolbar configuration
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Officer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = preferences.getString("tgl_sinkron", "");

        tot_ctr_tv = (TextView) findViewById(R.id.total_center);
        tot_agt_tv = (TextView) findViewById(R.id.total_anggota);

        // Runs after kode_cabang is read from preferences, because both count queries bind it as
        // their branch parameter.
        String totc = Integer.toString(total_center());
        String totagt = Integer.toString(total_agt());
        tot_ctr_tv.setText(totc);
        tot_agt_tv.setText(totagt);

        // An empty officer_all table opens pengajuan in place of the list; this activity is not
        // finished, so it stays on the back stack.
        if (total_capres() == 0) {
            Intent btc = new Intent(daftar_staff.this, pengajuan.class);
            startActivity(btc);
        } else {
            load_staff();
        }

    }

    /**
     * Every menu item, including the toolbar Up arrow, opens pengajuan and finishes this screen,
     * as onBackPressed does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent daftar_anggota = new Intent(daftar_staff.this, pengajuan.class);
        startActivity(daftar_anggota);
        finish();
        return super.onOptionsItemSelected(item);
    }




    /**
     * Concatenates every run of digits and drops all other characters, so "0812-345 67" gives
     * "081234567" and input with no digits gives an empty string.
     */
    public static String extractNumbers(String input) {
        // Define the regular expression pattern
        Pattern pattern = Pattern.compile("\\d+");

        // Create a matcher with the input string
        Matcher matcher = pattern.matcher(input);

        // Use a StringBuilder to build the result string
        StringBuilder result = new StringBuilder();

        // Find and append all matches to the result
        while (matcher.find()) {
            result.append(matcher.group());
        }

        // Return the result as a string
        return result.toString();
    }

    /**
     * Shows the name and phone of one officer with three actions: Oke just closes, Whatsapp opens
     * a chat link, and Telepon opens the dialer.
     */
    private void hub_agt(String nama_agt, String phone) {

        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_staff.this);
        builder.setTitle("Kontak " + nama_agt);
        builder.setMessage(phone);
        builder.setNeutralButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // The digits of phone are appended to "+62" exactly as extracted, without removing
                // any leading digit.
                String no = extractNumbers(phone);
                String contact = "+62" + no;// use country code with your phone number
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {

                    PackageManager pm = getPackageManager();
                    // Used only as a presence check: when WhatsApp is not installed this throws
                    // NameNotFoundException and the "Maaf" dialog is shown instead of opening the
                    // link.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                } catch (
                        SecurityException e) {
                    dialog = new CustomDialog(daftar_staff.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                } catch (
                        PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(daftar_staff.this, "Maaf", "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }


            }
        });
        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                // With no SIM inserted the dialer is never started; the same message is used when
                // no app can handle ACTION_DIAL.
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    dialog = new CustomDialog(daftar_staff.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                } else
                    try {
                        // ACTION_DIAL only fills in the number in the dialer; the user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + extractNumbers(phone)));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        dialog = new CustomDialog(daftar_staff.this, "Maaf", "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }

            }
        });
        builder.show();

    }

    /**
     * Adds a comma between each group of three integer digits, working right to left and keeping
     * the fractional part. Example: "1234567.89" splits into whole "1234567" and fraction "89";
     * the loop builds "567", then ",567", then "1,234,567", and at pos < 0 appends ".89" to give
     * "1,234,567.89".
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
        // A value with a trailing dot such as "12." has only one token, so whole keeps the dot; it
        // is moved to the result first and skipped by the loop, giving "12.".
        if (whole.charAt(whole.length() - 1) == '.') {
            last--;
            result = ".";
        }
        // The loop has no condition; it ends only through the return once every digit of whole has
        // been copied.
        for (int pos = last; ; pos--) {
            if (pos < 0) {
                if (fraction.length() > 0)
                    result = result + "." + fraction;
                return result;
            }
            // The comma goes in before the fourth, seventh and later digits from the right, never
            // before the first digit.
            if (digitsInGroup == 3) {
                result = "," + result;
                digitsInGroup = 0;
            }
            result = whole.charAt(pos) + result;
            digitsInGroup++;
        }
    }


    /**
     * Rebuilds the officer list from officer_all, so it is safe to call again; onActivityResult
     * does this after a per-officer sync.
     */
    private void load_staff() {

        items.clear();
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        tgl = preferences.getString("tgl", "");

        String ques = "select officercode, officername, joindate, nohp, noktp from officer_all ";
        Cursor res = database_mdismo.rawQuery(ques, null);
        while (res.moveToNext()) {
            String officercode = res.getString(0);
            String officername = res.getString(1);
            String joindate = res.getString(2);
            // The stored phone is reduced to digits before it reaches ListOfficer, so hub_agt gets
            // a digits-only number.
            String nohp = extractNumbers(res.getString(3));
            String noktp = res.getString(4);
            String udah = "";


            Integer tocen = 0;
            // One count query runs per officer; a count of one or more for today's date marks the
            // officer "sudah", zero marks "belum".
            ques = "select count(officercode) as total from sinkron_staff where tanggal = ? and officercode = ?";
            Cursor cek = database_mdismo.rawQuery(ques, new String[]{nowDate, String.valueOf(officercode)});
            while (cek.moveToNext()) {
                tocen = cek.getInt(0);

            }
            cek.close();

            if (tocen >= 1) {
                udah = "sudah";
            } else {
                udah = "belum";
            }


            // officername is passed both as the first and as the sixth constructor argument.
            ListOfficer officer = new ListOfficer(
                    officername,
                    officercode,
                    joindate,
                    nohp,
                    noktp,
                    officername,
                    udah);
            items.add(officer);

        }

        res.close();
        // A new adapter is built on every load, so the three listeners below are attached again
        // each time.
        mAdapter2 = new AdapterListOfficer(daftar_staff.this, items, 0);
        recyclerView.setAdapter(mAdapter2);

        mAdapter2.setOnItemClickListener(new AdapterListOfficer.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListOfficer obj, int position) {
                // A tap on the row opens daftar_center for that officer, passing its code and
                // name.
                Intent daftar_anggota = new Intent(daftar_staff.this, daftar_center.class);
                daftar_anggota.putExtra("officercode", obj.officercode);
                daftar_anggota.putExtra("officername", obj.officername);

                startActivity(daftar_anggota);
            }

            @Override
            public void onLongItemClick(View view, ListOfficer obj, int position) throws JSONException, IOException {

                hub_agt(obj.officername, obj.nohp);

            }

        });

        // Second click listener: asks for confirmation before syncing one officer's data.
        mAdapter2.setOnItemClickListener2(new AdapterListOfficer.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final ListOfficer obj, int position) throws JSONException, IOException {
                AlertDialog.Builder builder = new AlertDialog.Builder(daftar_staff.this);
                builder.setTitle("Sinkron Data");
                builder.setMessage("Yakin ingin menyinkron data \n" + obj.officername+ " ?");
                builder.setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String jabatan = preferences.getString("jabatan", "");
                        // Users whose jabatan preference exactly matches one of these role names
                        // can sync any officer without a code.
                        String[] jabatanArray = {"BRANCH COORDINATOR","BRANCH MANAGER", "PROGRAMMER", "ASSISTANT BRANCH MANAGER", "REGION COORDINATOR" , "INTERNAL AUDIT MANAGER", "INTERNAL AUDIT STAFF"};
                        if (Arrays.asList(jabatanArray).contains(jabatan)) {
                            Intent btc = new Intent(daftar_staff.this, load_pengajuan_perstaff.class);
                            btc.putExtra("kode", "");
                            btc.putExtra("nik", obj.officercode);
                            btc.putExtra("nama", obj.officername);
                            btc.putExtra("kode_cabang_pengajuan", kode_cabang);
                            btc.putExtra("cabang_pengajuan", cabang);
                            startActivityForResult(btc, 101);
                        } else {

                            String nik_asli = preferences.getString("nik", "");
                            // Other users can sync only their own row directly; for any other
                            // officer they must enter a verification code.
                            if (obj.officercode.equals(nik_asli)){
                                    Intent btc = new Intent(daftar_staff.this, load_pengajuan_perstaff.class);
                                    btc.putExtra("kode", "");
                                    btc.putExtra("nik", obj.officercode);
                                    btc.putExtra("nama", obj.officername);
                                    btc.putExtra("kode_cabang_pengajuan", kode_cabang);
                                    btc.putExtra("cabang_pengajuan", cabang);
                                    startActivityForResult(btc, 101);
                            } else {
                                //memunculkan dialog masukin kode
                                showDialog(obj.officername);
                            }
                        }
                    }

                });
                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        database_mdismo.close();
                    }
                });
                builder.show();
            }

            @Override
            public void onLongItemClick(View view, ListOfficer obj, int position) throws JSONException, IOException {

            }

        });

        mAdapter2.setOnLongClickListener2(new AdapterListOfficer.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListOfficer obj, int position) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick(View view, ListOfficer obj, int position) throws JSONException, IOException {

                hub_agt(obj.officername, obj.nohp);

            }
        });

        // The database is closed here, before any of the listeners above runs; they use
        // preferences and intents, not the cursor data.
        database_mdismo.close();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code of every load_pengajuan_perstaff launch on this screen;
        // reloading refreshes the "sudah"/"belum" marks. The result code is not checked.
        if (requestCode == 101) {
            load_staff();
            Log.e("jalanrequest", String.valueOf(requestCode));
        }
    }

    /**
     * Shown after the server accepts a code; the staff details in the message come from the server
     * response, not from the tapped row.
     */
    private void konfirm_nik(String nik, String nama, String cabang, String kode_cabang) {


        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_staff.this);
        builder.setTitle("Kode Benar");
        builder.setMessage("Tertuju untuk staff : \n" + nik + "\n" + nama + "\n" + cabang + "\n ");
        builder.setPositiveButton("Lanjut Sinkron", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent btc = new Intent(daftar_staff.this, load_pengajuan_perstaff.class);
                btc.putExtra("kode", "");
                btc.putExtra("nik", nik);
                btc.putExtra("nama", nama);
                btc.putExtra("kode_cabang_pengajuan", kode_cabang);
                btc.putExtra("cabang_pengajuan", cabang);
                startActivityForResult(btc, 101);
            }
        });
        builder.setNegativeButton("Batal", null);
        builder.show();

    }

    private void gagal_kode(String ket) {
        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_staff.this);
        builder.setTitle("Mohon Maaf");
        builder.setMessage(ket);
        builder.setNegativeButton("OKE", null);
        builder.show();
    }

    /**
     * Posts the entered code as parameter "kode" and acts on the JSON reply.
     */
    private void cek_kode(String kodever) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_VERIFIKASI,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // All five keys must be present; a missing key or a non-JSON body
                            // throws JSONException and shows the offline message, even when the
                            // request itself succeeded.
                            JSONObject jsonObject = new JSONObject(response);
                            String stat = jsonObject.getString("stat");
                            String cabang = jsonObject.getString("cabang");
                            String nama_cabang = jsonObject.getString("nama_cabang");
                            String nama = jsonObject.getString("nama");
                            String nik = jsonObject.getString("nik");

                            if (stat.equals("1")) {
                                // The server's nama_cabang fills konfirm_nik's cabang parameter
                                // and its cabang fills kode_cabang, so the display name and the
                                // branch code end up in the matching extras.
                                konfirm_nik(nik, nama, nama_cabang, cabang);
                            }

                            if (stat.equals("2")) {
                                gagal_kode("Kode sudah terpakai");
                            }

                            // A stat other than "1", "2" or "3" shows no dialog at all.
                            if (stat.equals("3")) {
                                gagal_kode("Kode salah, harap cek kembali");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda ");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout, no connection or an HTTP error
                        // status, is reported as being offline.
                        gagal_kode("Device anda masih offline \nHarap ulangi verifikasi \ndan cek koneksi anda");

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();

                params.put("kode", kodever);

                return params;
            }
        };

        // One request queue is created for this screen and reused for every verification.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);


    }


    /**
     * Asks for the sync code of another officer; the text is sent unchanged, so an empty entry
     * still reaches the server.
     */
    public void showDialog(String nama) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(daftar_staff.this);
        LayoutInflater inflater = LayoutInflater.from(daftar_staff.this);
        View dialogView = inflater.inflate(R.layout.tanya_kode_dialog_layout, null);
        EditText editText = dialogView.findViewById(R.id.editText);
        builder.setView(dialogView);
        builder.setTitle("Masukan Kode Sinkron " + nama);

        builder.setPositiveButton("OK", (dialog, which) -> {
            String enteredText = editText.getText().toString();
            //verifikasi disini
            cek_kode(enteredText);

        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * count() always yields one row, so total is set; onCreate treats 0 as "no officers loaded
     * yet".
     */
    private Integer total_capres() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);


        Integer total = null;
        String cek = "select count(officercode) as total from officer_all  ";
        Cursor res = database_mdismo.rawQuery(cek, null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();


        database_mdismo.close();

        return total;

    }

    /**
     * Generic information dialog built from the dialog_info layout.
     */
    private void dialog(String title, String infod) {
        final Dialog dialog = new Dialog(daftar_staff.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        TextView title_info = (TextView) dialog.findViewById(R.id.title_info);
        title_info.setText(title);
        TextView content_info = (TextView) dialog.findViewById(R.id.content_info);
        content_info.setText(infod);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton bt_close = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
        // The WRAP_CONTENT size is applied after show(), once the dialog window exists.
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Counts distinct centers of the branch in kode_cabang that have at least one matching client
     * row; a center with no clients is not counted.
     */
    private Integer total_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);


        Integer total = null;

        String cek = "SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?";

        Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(kode_cabang)});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();


        database_mdismo.close();

        return total;

    }

    private Integer total_agt() {
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);


        Integer total = null;
        // Counts joined client rows. The join matches on branch and centerid, so each client of
        // the branch is counted once.
        String cek = "select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid  where a.branchcode = ?  ";
        // kode_cabang is bound as a parameter, so it must be read from preferences before this
        // runs, as onCreate does.
        Cursor res = database_mdismo.rawQuery(cek, new String[]{String.valueOf(kode_cabang)});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();


        database_mdismo.close();

        return total;

    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a code was verified on this screen; stopping it ends pending
        // work when the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back always opens pengajuan and finishes this screen, whatever activity was below it.
     */
    @Override
    public void onBackPressed() {
        Intent daftar_anggota = new Intent(daftar_staff.this, pengajuan.class);
        startActivity(daftar_anggota);
        finish();
    }


    /**
     * Click handler bound by id from the layout; ids other than logob and sinkronsemua do nothing.
     */
    public void clickAction(View view) {
        int id = view.getId();

        if (id == R.id.logob) {
            // Opens pengajuan without finishing, unlike the back and menu paths.
            Intent daftar_anggota = new Intent(daftar_staff.this, pengajuan.class);
            startActivity(daftar_anggota);

        } else if (id == R.id.sinkronsemua) {
            CustomDialog_new customDialog = new CustomDialog_new(daftar_staff.this, "Anda Yakin?", "Pastikan Internet, Device dan Emosi anda stabil", new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    // Syncs the whole branch as the logged-in user (nik_st, nama_st); it is
                    // started without a request code, so the list is not reloaded on return.
                    Intent btc = new Intent(daftar_staff.this, load_pengajuan.class);
                    btc.putExtra("kode", "");
                    btc.putExtra("nik", nik_st);
                    btc.putExtra("nama", nama_st);
                    btc.putExtra("kode_cabang_pengajuan", kode_cabang);
                    btc.putExtra("cabang_pengajuan", cabang);
                    startActivity(btc);

                }
            });
            customDialog.show();

        }
    }
}
