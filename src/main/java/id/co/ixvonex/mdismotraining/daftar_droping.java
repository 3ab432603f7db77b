/*
 * Lists and edits rows of the local SQLite table droping (each a source, destination and amount)
 * for the sync date, staff number and branch read from shared preferences. onCreate reads those
 * values, then loadInitialData fills the RecyclerView and the two totals. The input button chains
 * three dialogs (source, destination, amount) into simpan_droping, which replaces the row for that
 * pair and reloads. A long press on a row leads to tanya_hapus_droping, which zeroes its amount
 * and reloads. Each method that touches the database opens md.db itself into the shared field
 * database_mdismo rather than keeping one connection.
 */
package id.co.ixvonex.mdismotraining;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import id.co.ixvonex.mdismotraining.model.ListDroping;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class daftar_droping extends AppCompatActivity {
    TextView tot_agt_tv,tot_dana_masuk,tot_dana_keluar;
    boolean doubleBackToExitPressedOnce = false;
    private SharedPreferences preferences;
    SQLiteDatabase database_mdismo;
    String DB_NAME="md.db";
    String fDate;
    public static String nomor_center;
    public static String center_anggota;
    SimpleDateFormat df;
    Button buttonPositiveInvolvement;
    TextView cab_staff;
    /**
     * Public static, so the values set in onCreate are shared by every instance of this class and
     * can be read from other classes; they are overwritten each time onCreate runs.
     */
    public static String cab_st,cabang,kode_cabang,kode_cab_pengajuan,nik_st,nik,nama_st,kode,jenis_data,RELEASE,DEVICE,MODEL,PRODUCT,BRAND,OSNAME,kode_cab_st,md;
    String tpk = "";
    private int jmlupload=0;
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;
    private NestedScrollView nestedSV;
    TextView nama_staff, nik_staff;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter; load_monitoring clears and refills it, then hands it to a new
     * adapter.
     */
    List<ListDroping> items;
    private AdapterListDroping mAdapter2;
    private View parent_view;
    /**
     * Holds the most recent CustomDialog from showErrorDialog or showFinalDialog; each call
     * replaces it.
     */
    private CustomDialog dialog;
    SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_droping);
        // The staff, branch, sync date and meeting day used in every query below come from this
        // preferences file.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java",MODE_PRIVATE);

        Intent detil = getIntent();
        // Clears the stored search text each time the screen is created.
        preferences.edit().putString("cari", "").apply();
        Bundle detil_intent = detil.getExtras();
        // getExtras returns null when the intent carries no extras, so the NullPointerException
        // branch sets the all-centers defaults; if extras exist but lack the key, getString
        // returns null without throwing and the catch is not reached.
        try{
            center_anggota = detil_intent.getString("center_anggota");
            nomor_center = "Center : "+center_anggota;
        } catch (NullPointerException e){
            center_anggota = "";
            nomor_center ="Semua Center";
        }

        // Same pattern: tpk falls back to empty when the intent has no extras.
        try{
            tpk = detil_intent.getString("khusus");
        } catch (NullPointerException e){
            tpk = "";
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        parent_view = findViewById(android.R.id.content);
        items = new ArrayList<>();
        RELEASE = android.os.Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME=System.getProperty("os.name");
        cab_st = preferences.getString("cabang","");
        nik_st = preferences.getString("nik","");
        nama_st = preferences.getString("nama","");
        kode_cab_st = preferences.getString("kodecabang","");
        // nik and kode_cabang filter every droping query, and with md they pick the centers
        // offered as source and destination; cabang is only shown in the header.
        nik  = preferences.getString("nik_staff_lapang","");
        kode_cabang  = preferences.getString("cab_staff_lapang","");
        cabang  = preferences.getString("kode_cab_staff_lapang","");
        md = preferences.getString("md", "");

        nama_staff = findViewById(R.id.nama_staff);
        nama_staff .setText("Data Cabang : "+cabang);
        nik_staff = findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang);
        cab_staff = findViewById(R.id.cab_staff);


        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Droping");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);
        // fDate, the last sync date, is the tanggal that simpan_droping writes and that the list,
        // both totals and the removal read, as btc and upload read it. Rows of another tanggal
        // never appear here.
        fDate=preferences.getString("tgl_sinkron", "");
        tot_dana_masuk  = findViewById(R.id.dana_masuk);
        tot_dana_keluar  = findViewById(R.id.dana_keluar);
        // Must run after fDate and both total views are set, because the queries read fDate and
        // the results are written into those views.
        loadInitialData();

        // The input button starts the three-step entry: source, then destination, then amount.
        findViewById(R.id.input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tanya_droping_dari();
            }
        });


    }



    /**
     * Refreshes the list and both totals together; simpan_droping and the removal call it after
     * each write so the screen matches the table.
     */
    private void loadInitialData() {
        // Load data for the initial display
        load_monitoring(0, LIMIT);
        // Each total comes back as an Integer that Integer.toString unboxes, so both total methods
        // must end with a value assigned.
        String total_dana_masuk = Tools.getDecimalFormattedString(Integer.toString(total_dana_masuk()));
        String total_dana_keluar = Tools.getDecimalFormattedString(Integer.toString(total_dana_keluar()));
        tot_dana_masuk.setText(total_dana_masuk);
        tot_dana_keluar.setText(total_dana_keluar);
    }

    /**
     * Reads every row for fDate, staff nik and branch kode_cabang whose jumlah is above zero, so
     * rows zeroed by the removal drop out. ifnull turns an unset disburse or loan into empty text,
     * so rows written by simpan_droping, which leaves both columns unset, arrive as "" rather than
     * null.
     */
    private void load_monitoring(int offset, int limit) {
        items.clear();
        String nik_staff = preferences.getString("nik_st_tamu", "");
        database_mdismo = openOrCreateDatabase(this.DB_NAME, this.MODE_PRIVATE, null);
        String cek4a = "select nik, cabang, tanggal, dari, jumlah, ke, ifnull(disburse,'') as disburse, ifnull(loan,'') " +
                "as loan from droping where tanggal = ? and nik = ? and cabang = ? and jumlah >0";
        Cursor res = database_mdismo.rawQuery(cek4a, new String[]{fDate, nik, kode_cabang});
        while (res.moveToNext()) {
            // These locals shadow the fields nik and cabang only inside the loop.
            String nik = res.getString(0);
            String cabang = res.getString(1);
            String tanggal = res.getString(2);
            String dari = res.getString(3);
            String jumlah = res.getString(4);
            String ke = res.getString(5);
            String disburse = res.getString(6);
            String loan = res.getString(7);
            // Each row goes to ListDroping with jumlah twice: once passed through
            // Tools.getDecimalFormattedString and once as read from the table.
            String jml_dr = Tools.getDecimalFormattedString(jumlah);
            ListDroping obj = new ListDroping(nik, cabang, tanggal, dari, jml_dr, ke, disburse, loan,jumlah);
            items.add(obj);
        }
        res.close();
        // A new adapter is built on each reload, so the long-click listener has to be attached
        // again every time.
        mAdapter2 = new AdapterListDroping(this, items,0);
        recyclerView.setAdapter(mAdapter2);
        // Short clicks do nothing; a long press asks to remove that row.
        mAdapter2.setOnLongClickListener2(new AdapterListDroping.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDroping obj, int position)throws JSONException, IOException {


            }

            @Override
            public void onLongItemClick(View view, ListDroping obj, int position)throws JSONException, IOException {
                tanya_hapus_droping(obj.dari, obj.jumlah, obj.ke, obj.disburse);
            }
        });


        // The listener does not use this connection; tanya_hapus_droping opens its own.
        database_mdismo.close();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item opens MainActivity, including the home-as-up arrow enabled in onCreate.
        Intent daftar_anggota = new Intent(this, MainActivity.class);
        startActivity(daftar_anggota);
        return super.onOptionsItemSelected(item);

    }

    /**
     * Rows whose disburse is exactly "yes" only raise an error dialog. For any other row the
     * database is opened here and stays open while the dialog waits; each button closes it.
     */
    private void tanya_hapus_droping(String dari, String jumlah, String ke, String disburse) {
        if (disburse.equals("yes")){
            showErrorDialog("Hanya bisa terhapus jika pencairan dibatalkan");
        }
        else{
            database_mdismo = openOrCreateDatabase(this.DB_NAME, this.MODE_PRIVATE, null);
            final StringBuffer buffer=new StringBuffer();
            // The dialog offers one choice built from the row's values. Splitting on the trailing
            // comma gives a one-element array when none of the values contain a comma, because
            // String.split drops trailing empty strings.
            buffer.append("Dari :"+dari+" Ke :"+ke+" - "+jumlah+","); // isi
            String tujuansw =String.valueOf(buffer);
            final String[] tujuansy = tujuansw.split(","); // array
            // A one-slot array lets the anonymous listener record the choice; the Hapus handler
            // always updates the row passed into this method.
            final String[] selection = new String[1];

            ViewGroup group = (ViewGroup)findViewById(android.R.id.content);
            AlertDialog.Builder builder = new AlertDialog.Builder(daftar_droping.this);
            builder.setTitle("Pilih Droping Untuk Dihapuskan :");
            builder.setCancelable(false);
            // Index -1 means no item starts checked, so the user must pick before Hapus is
            // enabled.
            builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    selection[0]=tujuansy[which];
                    buttonPositiveInvolvement.setEnabled(true);
                }
            });
            builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String s = "delete from droping where dari = ? and ke = ? and jumlah = ?";
                    // Deletion is soft: jumlah is set to 0, and the list and total queries skip
                    // such rows through jumlah >0. The match uses only source, destination and
                    // amount within today's date, this staff and this branch, the same scope as
                    // the list.
                    String updte = "update droping set jumlah = 0 where dari = ? and ke = ? and jumlah = ? and tanggal = ? and nik = ? and cabang = ?";
                    Log.e("hapus", updte);
                    // Example: removing a row from Kas to C01 of 500 on the sync date sets jumlah
                    // to 0 for rows matching those six values, after which the list and both
                    // totals stop counting it.
                    database_mdismo.execSQL(updte, new Object[]{dari, ke, jumlah, fDate, nik, kode_cabang});
                    snackBarIconSuccess("Data Droping tersebut sudah dihapus");
                    database_mdismo.close();
                    // The connection is closed first because loadInitialData opens md.db again
                    // into the same field.
                    loadInitialData();

                }
            });

            builder.setNegativeButton("Batal",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    database_mdismo.close();
                }
            });

            AlertDialog alertDialog= builder.create();
            alertDialog.show();
            // getButton is read only after show(), once the dialog has built its buttons. This
            // field is shared by all three choice dialogs and is reassigned each time one is
            // shown.
            buttonPositiveInvolvement = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
            buttonPositiveInvolvement.setEnabled(false);
        }

    }



    /**
     * Offers "Kas" followed by the id of each center that has clients in branch kode_cabang under
     * officer code nik and meets on day md, one entry per center through GROUP BY, ordered by
     * meeting time.
     */
    private void tanya_droping_dari() {
        database_mdismo = openOrCreateDatabase(this.DB_NAME, this.MODE_PRIVATE, null);
        final StringBuffer buffer=new StringBuffer();

        Cursor resp =database_mdismo.rawQuery("SELECT a.centerid FROM client a INNER JOIN center aa ON a.centerid=aa.centerid AND aa.officercode=? AND meetingday= ? WHERE a.branchcode=? GROUP BY a.centerid ORDER BY aa.meetingtime",new String[]{nik, md, kode_cabang});
        Log.e("datadrop",  nik+" - "+ kode_cabang +" - "+md);
        // Kas is always the first choice, even when the query returns no centers.
        buffer.append("Kas"+","); // isi

        while (resp.moveToNext()){
            String centerid = resp.getString(0);
            buffer.append(""+centerid+","); // isi
        }
        resp.close();
        String tujuansw =String.valueOf(buffer);
        // The buffer ends in a comma and split drops the trailing empty string, so "Kas,C01,C02,"
        // gives three choices.
        final String[] tujuansy = tujuansw.split(","); // array
        final String[] selection = new String[1];

        ViewGroup group = (ViewGroup)findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_droping.this);
        builder.setTitle("Pilih Asal Droping :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selection[0]=tujuansy[which];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        // The chosen entry becomes the source argument of tanya_droping_ke.
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String dropdari = selection[0];
                tanya_droping_ke(dropdari);

            }
        });

        // Batal only closes the dialog; nothing has been written.
        builder.setNegativeButton("Batal",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alertDialog= builder.create();
        alertDialog.show();
        buttonPositiveInvolvement = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);

        // Closing here is possible because the choices were already copied into tujuansy before
        // the dialog was shown.
        database_mdismo.close();
    }

    /**
     * Runs the same center query and offers the same list, Kas included, so nothing here keeps the
     * destination from matching the source.
     */
    private void tanya_droping_ke(String dropdari) {
        database_mdismo = openOrCreateDatabase(this.DB_NAME, this.MODE_PRIVATE, null);
        final StringBuffer buffer=new StringBuffer();

        Cursor resp =database_mdismo.rawQuery("SELECT a.centerid FROM client a INNER JOIN center aa ON a.centerid=aa.centerid AND aa.officercode=? AND meetingday= ? WHERE a.branchcode=? GROUP BY a.centerid ORDER BY aa.meetingtime",new String[]{nik, md, kode_cabang});

        buffer.append("Kas"+","); // isi

        while (resp.moveToNext()){
            String centerid = resp.getString(0);
            buffer.append(""+centerid+","); // isi
        }
        resp.close();
        String tujuansw =String.valueOf(buffer);
        final String[] tujuansy = tujuansw.split(","); // array
        final String[] selection = new String[1];

        ViewGroup group = (ViewGroup)findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_droping.this);
        builder.setTitle("Pilih Tujuan Droping :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selection[0]=tujuansy[which];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String dropke = selection[0];
                // Both picks go on to the amount dialog.
                dialog_droping(dropdari, dropke);

            }
        });

        builder.setNegativeButton("Batal",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alertDialog= builder.create();
        alertDialog.show();
        buttonPositiveInvolvement = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);

        database_mdismo.close();
    }

    /**
     * Amount entry for one source and destination pair. bt_save parses the text and passes it to
     * simpan_droping; the close button, back or a tap outside discards it.
     */
    public void dialog_droping(String dropdari, String dropke){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_droping);
        dialog.setCancelable(true);
        // These width and height values are applied after show() at the end, so the dialog spans
        // the screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        TextView dropdari_tv = (TextView) dialog.findViewById(R.id.daridrop);
        TextView dropke_tv = (TextView) dialog.findViewById(R.id.kedrop);
        EditText nilaidrop = (EditText) dialog.findViewById(R.id.nilaidrop);
        dropdari_tv.setText("Droping dari : "+dropdari);
        dropke_tv.setText("Droping ke : "+dropke);

        nilaidrop.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher removes itself before editing, because each setText would call
                    // afterTextChanged again; it is added back at the end and in the catch.
                    nilaidrop.removeTextChangedListener(this);
                    String value = nilaidrop.getText().toString();

                    if (value != null && !value.equals("")) {

                        // ".5" becomes "0.", so any digits typed after the dot are dropped.
                        if (value.startsWith(".")) {
                            nilaidrop.setText("0.");
                        }
                        // Leading zeros are refused: typing "0" or "05" clears the field, while
                        // "0." is kept.
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            nilaidrop.setText("");
                        }

                        // Commas are stripped so the text is reformatted from bare digits; the
                        // cursor is then moved to the end.
                        String str = nilaidrop.getText().toString().replaceAll(",", "");
                        if (!value.equals("")) nilaidrop.setText(Tools.getDecimalFormattedString(str));
                        nilaidrop.setSelection(nilaidrop.getText().toString().length());

                    }
                    nilaidrop.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    nilaidrop.addTextChangedListener(this);
                }
            }

        });

        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView noldepo = (ImageView) dialog.findViewById(R.id.noldepo);

        noldepo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Through the watcher this empties the field, because "0" starts with 0 but not
                // with "0.".
                nilaidrop.setText("0");
            }
        });

        Button bt_save = (Button) dialog.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commas are removed before parsing. Empty text, decimals such as "0.5" and
                // numbers outside the int range all end as 0, which simpan_droping rejects.
                String nival = String.valueOf(nilaidrop.getText());
                Integer value = 0;
                if (nival.equals("")){value = 0;}
                else {
                    try {
                        value = Integer.valueOf(nival.replace(",", ""));
                    } catch (NumberFormatException e) {
                        value = 0;
                    }
                }

                simpan_droping(dropdari, dropke, value);
                // The dialog closes whether or not the value was accepted; a rejected value only
                // shows the error snackbar.
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Only positive amounts are stored. The earlier row for the same staff, date, branch, source
     * and destination is deleted first, including one zeroed by removal, so a new amount replaces
     * the old one: saving Kas to C01 as 500 and then 300 leaves one row of 300.
     */
    private void simpan_droping(String dropdari, String dropke, Integer value) {
        if (value > 0){
            database_mdismo = openOrCreateDatabase(this.DB_NAME, this.MODE_PRIVATE, null);
            String del = "delete from droping where nik = ? and tanggal = ? and cabang = ? and dari = ? and ke = ?";
            // disburse and loan are left unset, and the list reads them back as empty text, so a
            // row saved here can be removed.
            String isi = "insert into droping (nik, cabang,  tanggal, dari, jumlah, ke) values (?, ?, ?, ?, ?, ?)";

            database_mdismo.execSQL(del, new Object[]{nik, fDate, kode_cabang, dropdari, dropke});
            database_mdismo.execSQL(isi, new Object[]{nik, kode_cabang, fDate, dropdari, String.valueOf(value), dropke});
            database_mdismo.close();
            snackBarIconSuccess("Data droping berhasil ditambahkan");
            loadInitialData();
        }
        else {
            snackBarIconError("Nilai droping belum diisi atau harus diatas 0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 100 rebuilds the activity, which reloads the list and totals
        // from the database.
        if (requestCode == 100) {
            recreate();
        }
    }

    /**
     * Deletes one monitoring id from foto_mon, lokasi_mon and monitoring, in that order, then
     * recreates the screen; Batal only closes the connection opened here.
     */
    private void tanya_hapus_monitoring(final String idmon, String clientname) {
        database_mdismo = openOrCreateDatabase(this.DB_NAME, this.MODE_PRIVATE, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(daftar_droping.this);
        builder.setTitle("Yakin menghapus monitoring Ibu "+clientname);
        builder.setCancelable(false);

        builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String delfotomon = "delete from foto_mon where id = ?";
                String dellokasimon = "delete from lokasi_mon where id = ?";
                String deldatamon = "delete from monitoring where id = ?";

                database_mdismo.execSQL(delfotomon, new Object[]{idmon});
                database_mdismo.execSQL(dellokasimon, new Object[]{idmon});
                database_mdismo.execSQL(deldatamon, new Object[]{idmon});
                recreate();
            }
        });

        builder.setNegativeButton("Batal",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                database_mdismo.close();
            }
        });

        AlertDialog alertDialog= builder.create();
        alertDialog.show();
    }




    /**
     * Maps an error code to a message for the pengajuan.VolleyCallback and to a snackbar that
     * names the record position datake and appends description; any code other than gagal1 to
     * gagal4 gets the generic message.
     */
    private void handleErrorResponse(String datake, String namag, String errorCode, String description, pengajuan.VolleyCallback callback) {
        switch (errorCode) {
            case "gagal1":
                callback.onError("Gagal menghapus data lama.");
                snackBarIconError("Gagal menghapus data monitoring (Data ke: " + datake + "). " + description);
                break;
            case "gagal2":
                callback.onError("Gagal mengupdate status monitoring.");
                snackBarIconError("Gagal mengupdate status monitoring (Data ke: " + datake + "). " + description);
                break;
            case "gagal3":
                callback.onError("Gagal menyimpan data ke monitoring.");
                snackBarIconError("Gagal menyimpan data monitoring (Data ke: " + datake + "). " + description);
                break;
            case "gagal4":
                callback.onError("Gagal memeriksa ID monitoring.");
                snackBarIconError("Gagal memeriksa ID monitoring (Data ke: " + datake + "). " + description);
                break;
            default:
                callback.onError("Kesalahan tidak terduga.");
                snackBarIconError("Terjadi kesalahan tidak terduga (Data ke: " + datake + "). " + description);
                break;
        }
    }

    /**
     * Shows nothing when every record was uploaded; otherwise, for example 3 of 5, it reports how
     * many of totalRecords made it.
     */
    private void showFinalDialog(int jmlupload, int totalRecords) {
        if (jmlupload != totalRecords) {
            dialog = new CustomDialog(daftar_droping.this, "Maaf", "Hanya ada " + jmlupload + " Data yang terupload \nDari " + totalRecords + " data di device");
            dialog.show();
        }
    }

    private void showErrorDialog(String message) {
        dialog = new CustomDialog(daftar_droping.this, "Error", message);
        dialog.show();
    }


    /**
     * Generic title-and-text dialog, sized to its content by the attributes applied after show().
     */
    private void dialog(String title, String infod){
        final Dialog dialog = new Dialog(this);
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
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Sums amounts whose source is Kas for the same date, staff and branch as the list, skipping
     * zeroed rows. A sum without GROUP BY returns exactly one row, so the loop runs once and
     * assigns total; with no matching rows that row holds SQL NULL.
     */
    private Integer total_dana_masuk(){
        database_mdismo = openOrCreateDatabase(this.DB_NAME, this.MODE_PRIVATE, null);
        Integer total = null;
        String cek4a = " select  sum(jumlah)  from droping where dari = 'Kas' and tanggal = ? and nik = ? and cabang = ? and jumlah >0";
        Log.e("ceksu", cek4a);
        Cursor res = database_mdismo.rawQuery(cek4a, new String[]{fDate, nik, kode_cabang});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();

        database_mdismo.close();
        return total;
    }

    /**
     * Same query with Kas as the destination instead of the source, so a row from Kas to Kas would
     * count in both totals.
     */
    private Integer total_dana_keluar(){
        database_mdismo = openOrCreateDatabase(this.DB_NAME, this.MODE_PRIVATE, null);
        Integer total = null;
        String cek4a = " select  sum(jumlah)  from droping where ke = 'Kas' and tanggal = ? and nik = ? and cabang = ? and jumlah >0";
        Log.e("ceksu", cek4a);
        Cursor res = database_mdismo.rawQuery(cek4a, new String[]{fDate, nik, kode_cabang});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();

        database_mdismo.close();
        return total;
    }

    @Override
    public void onBackPressed(){
        Intent daftar_anggota = new Intent(this, MainActivity.class);
        startActivity(daftar_anggota);
    }


    /**
     * Only a view with id logob starts MainActivity; clicks from any other view are ignored.
     */
    public void clickAction(View view) {
        int id1 = view.getId();
        if (id1 == R.id.logob) {
            Intent daftar_anggota = new Intent(this, MainActivity.class);
            startActivity(daftar_anggota);
        }
    }

    /**
     * The default snackbar is made transparent with no padding, and the inflated custom view is
     * inserted at index 0 so it draws as the bar: a green background with the done icon.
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
     * Same layout as the success bar but on red; no icon is set, so the icon view keeps what the
     * layout gives it.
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
        snackBarView.setTop(0); // top alignment

        snackbar.show();
    }

    /**
     * Callback pair: onSuccess takes a result string and onError takes a message.
     * handleErrorResponse above takes pengajuan's interface of the same name, not this one.
     */
    public interface VolleyCallback {
        void onSuccess(String result);
        void onError(String errorMessage);
    }
}
