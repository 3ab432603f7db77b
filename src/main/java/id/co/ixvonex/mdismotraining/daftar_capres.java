/*
 * Lists candidate applications (pengajuan rows with status wait or capres) for the branch and
 * officer saved in shared preferences, reading them from the local SQLite file md.db. onCreate
 * copies the preferences into static fields and fills the center and client totals. It then either
 * starts the pengajuan screen, when the branch has no wait or capres rows, or calls load_capres to
 * fill the RecyclerView. Tapping a row opens agt_detil with that row's ids, and a long press asks
 * whether to mark the row as hapus and then reloads the list. Each query method opens the database
 * into the shared database_mdismo field and closes it before returning, except the delete prompt,
 * which keeps it open until one of its buttons is pressed.
 */
package id.co.ixvonex.mdismotraining;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListCapres;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;

public class daftar_capres extends AppCompatActivity {
    Date cDate;
    SimpleDateFormat df;
    SQLiteDatabase database_mdismo;
    private SharedPreferences preferences;
    TextView nama_staff;
    TextView nik_staff;
    TextView cab_staff;
    TextView tot_agt_tv;
    TextView tot_ctr_tv;
    boolean doubleBackToExitPressedOnce = false;
    String nowDate;
    /**
     * onCreate assigns several of the static fields below from Build and from shared preferences,
     * so their values outlive this activity instance until the next onCreate overwrites them.
     */
    public static  String md;
    public static  String cab_st;
    public static  String nama_st;
    public static  String nik_st;
    public static  String kode;
    public static String kode_cab_st;
    public static String kode_cabang;
    public static String kode_cab_pengajuan;
    public static String cabang;
    public static String center_anggota;
    public static  String nomor_center;
    public static String RELEASE;
    public static String DEVICE;
    public static String MODEL;
    public static String PRODUCT;
    public static String BRAND;
    public static String OSNAME;
    String fDate;



    SearchView mSearchView;
    String DB_NAME    = "md.db";
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;

    private AdapterListCapres mAdapter2;
    private RecyclerView recyclerView;
    List<ListCapres> items;
    private NestedScrollView nestedSV;




    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_daftar_anggota );
        preferences = this.getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        Intent detil = getIntent();
        // Clears any saved search text under the cari key each time this screen is created.
        preferences.edit().putString("cari", "").apply();

        Bundle extras = detil.getExtras();
        // getExtras() returns null when the launching intent carried no extras, and the resulting
        // NullPointerException falls back to an empty center and the all-centers label.
        try {
            center_anggota = extras.getString("center_anggota");
            nomor_center   = "Center : " + center_anggota;
        } catch ( NullPointerException e ) {
            center_anggota ="";
            nomor_center   = "Semua Center";
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();


        RELEASE = Build.VERSION.RELEASE;
        DEVICE  = Build.DEVICE;
        MODEL   = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND   = Build.BRAND;

        OSNAME  = System.getProperty("os.name");


        cab_st          = preferences.getString("cabang", "");
        nik_st          = preferences.getString("nik","");
        nama_st         = preferences.getString("nama", "");
        kode_cab_st     = preferences.getString("kodecabang", "");
        // Both fields read the same kode_cabang_pengajuan key: kode_cab_pengajuan feeds
        // total_capres, while kode_cabang feeds load_capres and the two totals.
        kode_cab_pengajuan           = preferences.getString("kode_cabang_pengajuan", "");
        kode_cabang     = preferences.getString("kode_cabang_pengajuan", "");

        cabang          = preferences.getString("cabang_pengajuan","");

        nama_staff      = findViewById(R.id.nama_staff);
        nama_staff.setText(String.format("Data Cabang : %s", cabang));

        nik_staff       = findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang);

        cab_staff       = findViewById(R.id.cab_staff);

        df   = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form is bound as the tgl parameter in load_capres, so only
        // rows whose tgl text equals it are listed.
        nowDate     = sdf.format(cDate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Capres");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this, R.color.green_400);

        fDate           = preferences.getString("tgl_sinkron","");

        tot_ctr_tv      = findViewById(R.id.total_center);
        tot_agt_tv      = findViewById(R.id.total_anggota);

        // total_center and total_agt return a boxed Integer, and passing it to Integer.toString
        // unboxes it; this relies on the count query always returning one row.
        String totc     = Integer.toString(total_center());
        String totagt     = Integer.toString(total_agt());



        tot_ctr_tv.setText(totc);
        tot_agt_tv.setText(totagt);


       // Counts wait and capres rows of the branch over all dates, while load_capres also filters
       // by today's date and officer, so a nonzero total can still yield an empty list.
       int total_capres = total_capres();

        // With no candidates, pengajuan is started on top of this activity, which stays in the
        // back stack.
        if(total_capres == 0){
            Intent btc = new Intent(this, pengajuan.class);
            startActivity(btc);
        } else {
            load_capres();
        }

    }


    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Runs for every menu item, including the up arrow enabled in onCreate, and each one opens
        // pengajuan.
        Intent daftar_anggota = new Intent( this, pengajuan.class);
        startActivity( daftar_anggota );
        return super.onOptionsItemSelected( item );
    }





    /**
     * Gives the age in whole years between a yyyy-MM-dd birth date and today; for example, a birth
     * date one day short of 30 years gives 29. Below API 26 (O), java.time is not used and 0 is
     * returned, and on newer devices a malformed date throws DateTimeParseException.
     */
    public static int hitungUmur(String tanggal) {
        int tahunUmur = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate tanggalLahir = LocalDate.parse(tanggal);
            LocalDate tanggalSekarang = LocalDate.now();
            Period umur = Period.between(tanggalLahir, tanggalSekarang);
            tahunUmur = umur.getYears();
        }
        return tahunUmur;
    }

    /**
     * Inserts a comma every three digits of the part before the first dot and re-appends the part
     * after it. For example, "1234567.89" splits into "1234567" and "89", the loop builds
     * "1,234,567", and the result is "1,234,567.89". Only the first two dot-separated tokens are
     * kept, and an empty value throws because charAt is called at index -1.
     */
    public static String getDecimalFormattedString(String value)
    {
        StringTokenizer tokens = new StringTokenizer(value, ".");
        String whole = value;
        String fraction = "";
        if (tokens.countTokens() > 1)
        {
            whole = tokens.nextToken();
            fraction = tokens.nextToken();
        }
        String result = "";
        int digitsInGroup = 0;
        int last = whole.length() - 1;
        // Taken when the value ends with a dot and has no fraction, because "1234." forms a single
        // token. The loop skips the trailing dot and keeps it at the end, giving "1,234.".
        if (whole.charAt(whole.length() - 1) == '.')
        {
            last--;
            result = ".";
        }
        // Walks the digits right to left. digitsInGroup counts the digits placed since the last comma, and a
        // comma is inserted only before a fourth digit, so "123" gets no leading comma.
        for (int pos = last;; pos--)
        {
            if (pos < 0)
            {
                if (fraction.length() > 0)
                    result = result + "." + fraction;
                return result;
            }
            if (digitsInGroup == 3)
            {
                result = "," + result;
                digitsInGroup = 0;
            }
            result = whole.charAt(pos) + result;
            digitsInGroup++;
        }
    }



    @Override
    public void onBackPressed() {

        // Back closes this activity without starting any other screen.
        finish();
    }


    /**
     * Click handler that receives the tapped view; only the logob view acts, by starting
     * MainActivity.
     */
    public void clickAction ( View view ) {
        if ( view.getId() == R.id.logob ) {
            Intent daftar_anggota = new Intent( this, MainActivity.class );
            startActivity( daftar_anggota );
        }

    }



    /**
     * Rebuilds items from scratch and installs a new adapter on each call, so it can be rerun
     * after a delete without duplicating rows.
     */
    private void load_capres() {
        items.clear();
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // Officer code stored under nik_st_tamu; only rows whose center has this officercode are
        // listed.
        String nik_tamu = preferences.getString("nik_st_tamu","");

        // The ifnull wrappers make columns 6, 7, 9 and 10 non-null, so the equals("") checks below
        // never meet a null. Because the where clause tests c.officercode, rows with no matching
        // center_all row are dropped despite the left join.
        String query = "select " +
                " a.id, a.tgl, a.clientid, a.centerid, a.namaagt, a.nohp, ifnull(a.pendapatanbersih, '') pendapatanbersih," +
                " ifnull(a.kemampuanbayar, '') kemampuanbayar, a.groupid, ifnull(b.par,'-') par ," +
                " ifnull(a.status,'') as sts from pengajuan a " +
                " left join client_all b  on a.clientid = b.clientid " +
                " left join center_all c on  a.centerid = c.centerid " +
                " where  a.tgl = ? and a.branchcode = ? " +
                " and a.status  in ('wait','capres') and c.officercode = ? ";

        Cursor res = database_mdismo.rawQuery(query, new String[]{nowDate, kode_cabang, nik_tamu});
        while (res.moveToNext()) {
            String id_pengajuan = res.getString(0);
            String tgl          = res.getString(1);
            String clientid     = res.getString(2);
            String centerid     = res.getString(3);
            String namaagt      = res.getString(4);

            String nohp         = res.getString(5);

            String pendapatanbersih = res.getString(6);
            String kemampuanbayar   = res.getString(7);

            String groupid          = res.getString(8);
            String par              = res.getString(9);
            String sts              = res.getString(10);

            String pdptbr   = "";
            String kmpbyr   = "";

            // Empty amounts stay empty because getDecimalFormattedString cannot take an empty
            // string.
            if(pendapatanbersih.equals("")){
                pdptbr      = "";
            } else {
                pdptbr      = daftar_capres.getDecimalFormattedString(pendapatanbersih);
            }

            if(kemampuanbayar.equals("")){
                kmpbyr      = "";
            } else {
                kmpbyr      = daftar_capres.getDecimalFormattedString(kemampuanbayar);
            }

            // The first argument combines the name and the client, center and group ids with HTML
            // tags to form the row title. The remaining values are stored on the item for the
            // click handlers below to read.
            ListCapres capres = new ListCapres( namaagt + "<br><small>" + clientid + " - " + centerid + " - " + groupid + "</small>", clientid, centerid, nohp, pdptbr, kmpbyr, namaagt, groupid, id_pengajuan, par, sts );
            items.add( capres );

        }
        res.close();

        // set data and list adapter

        mAdapter2 = new AdapterListCapres(this, items, 0);
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new AdapterListCapres.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCapres obj, final int position)  {

                // Hands the row's client id, name, center, group, par and pengajuan id to
                // agt_detil.
                Intent daftar_anggota       = new Intent( daftar_capres.this, agt_detil.class);
                daftar_anggota.putExtra("noagt", obj.clientid);
                daftar_anggota.putExtra("namaagt", obj.clientname);
                daftar_anggota.putExtra("centeragt", obj.centerid);
                daftar_anggota.putExtra("groupagt", obj.groupid);
                daftar_anggota.putExtra("par", obj.par);
                daftar_anggota.putExtra("id", obj.id_pengajuan);


                startActivity(daftar_anggota);


            }

            @Override
            public void onLongItemClick(View view, ListCapres obj, int position) throws JSONException, IOException {

            }

        });

        // Long presses go through the adapter's second listener slot, and only its onLongItemClick
        // acts, by leading to the delete prompt.
        mAdapter2.setOnLongClickListener2(new AdapterListCapres.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListCapres obj, int position  ) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick( View view, ListCapres obj, int position ) throws JSONException, IOException {

                tanya_hapus_capres(obj.id_pengajuan, obj.clientname);

            }
        });

        // The cursor has been fully read into items, so the database can be closed before the list
        // is shown.
        database_mdismo.close();
    }


    /**
     * Opens the database here and leaves it open while the dialog waits. Because the dialog cannot
     * be cancelled, one of its two buttons always runs and closes it.
     */
    private void tanya_hapus_capres(String id, String clientname) {
        database_mdismo         = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
       final String pengajuanId    = id;
        final String clientName     = clientname;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setTitle("Yakin menghapus capres Ibu " + clientName);
        builder.setCancelable(false);

        builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialogInterface, int i ) {
                // Deleting only sets status to hapus, which falls outside load_capres's
                // wait/capres filter, so the row leaves the list but stays in the table.
                ContentValues cvr = new ContentValues();
                cvr.put("status", "hapus");
                database_mdismo.update("pengajuan", cvr,"id = ?", new String[]{pengajuanId});
                // Closed before load_capres, which reopens the database into the same field.
                database_mdismo.close();
                load_capres();

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                database_mdismo.close();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Counts pengajuan rows of kode_cab_pengajuan with status wait or capres on any date; the
     * boxed result is unboxed by onCreate.
     */
    private Integer total_capres() {
        Integer total = null;
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        String s = "select count(clientid) as total from pengajuan where tgl = '"+nowDate+"' and branchcode = '"+kode_cab_pengajuan+"' and status = 'capres' ";

        String cek2 = "select count(clientid) as total from pengajuan where branchcode = ? and status in ('wait', 'capres') ";


        Cursor res  = database_mdismo.rawQuery(cek2, new String[]{kode_cab_pengajuan});
        while (res.moveToNext()) {
            total       = res.getInt(0);

        }
        res.close();
        database_mdismo.close();
        return total;
    }

    /**
     * Shows the dialog_info layout with the given title and text and a close button, sized to wrap
     * its content.
     */
    private void dialog(String title, String infod) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView titleinfo = dialog.findViewById(R.id.title_info);
        titleinfo.setText(title);

        TextView infodial  = dialog.findViewById(R.id.content_info);
        infodial.setText(infod);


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

        // The copied window attributes, with wrap-content width and height, are applied to the
        // window after show().
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Counts distinct centers of kode_cabang that have at least one client, since the inner join
     * needs a client_all row with the same branch and centerid.
     */
    private Integer total_center() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Integer total = null;
        String query = "SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?" ;


        Cursor res      = database_mdismo.rawQuery(query, new String[]{kode_cabang});


        while (res.moveToNext()) {
            total       = res.getInt(0);

        }
        res.close();
        database_mdismo.close();
        return total;
    }
    /**
     * Counts client rows joined on branch and centerid, so each client of the branch is counted once.
     */
    private Integer total_agt() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Integer total = null;

        // The inner join leaves out clients whose branch and centerid pair has no center_all row.
        String query = "select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid  where a.branchcode = ?  ";
        Cursor res      = database_mdismo.rawQuery(query, new String[]{kode_cabang});


        while (res.moveToNext()) {
            total       = res.getInt(0);

        }
        res.close();
        database_mdismo.close();
        return total;
    }


}
