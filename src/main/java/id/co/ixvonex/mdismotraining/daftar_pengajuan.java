/*
 * Lists the pending loan submissions kept in the local SQLite file md.db for the branch saved in
 * shared preferences. onCreate copies intent extras and preferences into static fields and shows
 * the branch's center and member counts. It then opens the pengajuan form when no row has status
 * oke, wait or capres; otherwise load_pengajuan fills the RecyclerView and wires its click
 * listeners. A tapped row opens agt_detil under request code 100, and the list reloads when that
 * activity returns. Every query method opens the database into the shared field database_mdismo
 * and closes it before returning; only the delete dialog keeps it open until a button is pressed.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListPengajuan;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class daftar_pengajuan extends AppCompatActivity {
    /**
     * Private preferences file "id.co.ixvonex.mdismo_java", which supplies the staff, branch and
     * officer values used as query filters.
     */
    private SharedPreferences preferences;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Shared handle that every query method reassigns with openOrCreateDatabase, so a close()
     * always acts on the database opened most recently.
     */
    SQLiteDatabase database_mdismo;
    Date cDate;
    String fDate;
    /**
     * Today's date as yyyy-MM-dd, compared as text with tgl in the non-"khusus" query; that
     * comparison orders correctly only when tgl uses the same zero-padded, year-first form.
     */
    String nowDate;
    SimpleDateFormat df;
    TextView cab_staff,nik_staff,nama_staff,tot_ctr_tv,tot_agt_tv;
    private RecyclerView recyclerView;
    String DB_NAME = "md.db";
    private AdapterListPengajuan mAdapter2;
    List<ListPengajuan> items;
    private NestedScrollView nestedSV;
    int currentOffset = 0;
    int currentOffsetCari = 0;
    int LIMIT = 10;
    int LIMITCARI = 10;
    SearchView mSearchView;
    /**
     * When it equals "khusus", load_pengajuan uses the query variant without the date filter.
     */
    String tpk = "";
    private CustomDialog dialog;
    /**
     * Static fields live for the whole process, so these values outlive this activity and are
     * replaced on each onCreate.
     */
    public static String kode_cab_pengajuan,cabang,cab_st,nik_st,nama_st,kode_cabang,kode_cab_st;
    public static String OSNAME, RELEASE, DEVICE, MODEL, PRODUCT, BRAND,center_anggota,md,nomor_center,kode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_anggota);
        preferences=getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        Intent detil = getIntent();
        // Clears the stored search text each time this screen is created.
        preferences.edit().putString("cari", "").apply();
        Bundle detil_intent = detil.getExtras();
        // getExtras() returns null when the intent has no extras, and the resulting
        // NullPointerException selects the "Semua Center" fallback. If extras exist but lack the
        // key, getString returns null and no exception is thrown.
        try {
            center_anggota=detil_intent.getString("center_anggota");
            nomor_center="Center : "+center_anggota;
        } catch(NullPointerException e) {
            center_anggota = "";
            nomor_center="Semua Center";
        }

        try {
            // The fallback to "" applies only when the intent has no extras at all.
            tpk=detil_intent.getString("khusus");
        } catch(NullPointerException e) {
            tpk = "";
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();
        RELEASE = Build.VERSION.RELEASE;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        OSNAME = System.getProperty("os.name");

        cab_st=preferences.getString("cabang","");
        nik_st=preferences.getString("nik","");
        nama_st=preferences.getString("nama","");
        kode_cab_st=preferences.getString("kodecabang", "");
        // Both fields read the same key: kode_cab_pengajuan filters the submission queries and
        // kode_cabang feeds the count queries and the header.
        kode_cab_pengajuan=preferences.getString("kode_cabang_pengajuan","");
        kode_cabang=preferences.getString("kode_cabang_pengajuan","");
        cabang=preferences.getString("cabang_pengajuan","");


        nama_staff=findViewById(R.id.nama_staff);
        nama_staff.setText("Data Cabang : "+cabang);
        nik_staff=findViewById(R.id.nik_staff);
        nik_staff.setText(kode_cabang);
        cab_staff=findViewById(R.id.cab_staff);

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        cDate = new Date();
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daftar Pengajuan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);
        // Timestamp of the last sync, read from the key tgl_sinkron.
        fDate=preferences.getString("tgl_sinkron","");

        tot_ctr_tv=findViewById(R.id.total_center);
        tot_agt_tv=findViewById(R.id.total_anggota);

        // Each count query is an aggregate without GROUP BY, so it returns exactly one row and the
        // Integer is set before being unboxed here.
        String totc = Integer.toString(total_center());
        String totagt = Integer.toString(total_agt());
        tot_ctr_tv.setText(totc);
        tot_agt_tv.setText(totagt);

        // Without pending submissions go straight to the submission form
        if (total_capres_pengajuan()==0){
            Intent pengajuanIntent = new Intent(this, pengajuan.class);
            startActivity(pengajuanIntent);
        }else{
            load_pengajuan();
        }
    }

    /**
     * Reads one submission by id together with its product name and its photo and signature file
     * codes. For each row, a JSONObject holding id, tgl, branchcode and centerid is added to a
     * JSONArray. The LEFT JOINs still return the submission when it has no product or foto_pen
     * row, filling those columns with null. Several foto_pen rows for one id produce one object
     * per row.
     */
    public void upload_pengajuan(String id_pen) throws JSONException, IOException {
        database_mdismo=openOrCreateDatabase(DB_NAME, 0, null);
        String sql = "SELECT a.id,a.tgl,a.branchcode,a.centerid,a.groupid,a.clientid,a.namaagt,a.statusnikah,a.namasuami,a.alamat,a.jml_family,a.nohp, a.pinjke,a.loanamount,a.period,a.jmlmg,a.purposename,a.saldowajib,a.saldopensiun,a.saldosukarela,a.saldohariraya,a.totalsimpanan, a.kehadiran,a.menunggak,a.tanggungrenteng,a.dinding,a.atap,a.lantai,a.kondisiasetnonpro,a.totalasetnonpro,a.adalembaga,a.namalembaga, a.pinjamanlembagalain,a.proyeksilunaslembagalain,a.catatan,a.pendapatansuami,a.pendapatanistri,a.pendapatanlain,a.biayarumahtangga, a.biayapendidikan,a.biayalain,a.angsurankomida,a.angsuranlain,a.totalpendapatanrumahtangga,a.totalbiayarumahtangga,a.pendapatanbersih, a.kemampuanbayar,a.namapinjaman,b.productname,a.tujuanpinjaman,a.jenispinjaman,a.pinjamanke,a.jumlahpinjaman,a.jkwaktubayar,a.jkwaktupensiun, a.setujustafflapang,a.tgl_aju,a.inputer_capres,a.nama_inputer,a.aprv_nikof,a.nama_nikof,c.kode_file_foto,c.kode_file_ttd_1,c.nama_ttd_2, c.kode_file_ttd_2,c.nama_ttd_3,c.kode_file_ttd_3,c.nama_ttd_4,c.kode_file_ttd_4,a.status FROM pengajuan a LEFT JOIN productloan b ON a.jenispinjaman=b.productid LEFT JOIN foto_pen c ON a.id=c.id WHERE a.id = ?";
        Cursor cdn =database_mdismo.rawQuery(sql, new String[]{id_pen});
        JSONArray data_pengajuan = new JSONArray();
        while (cdn.moveToNext()){
            JSONObject body_pengajuan = new JSONObject();
            body_pengajuan.put("id",cdn.getString(0));
            body_pengajuan.put("tgl",cdn.getString(1));
            body_pengajuan.put("branchcode",cdn.getString(2));
            body_pengajuan.put("centerid",cdn.getString(3));
            data_pengajuan.put(body_pengajuan);
        }
        cdn.close();
        database_mdismo.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent daftar_anggota = new Intent(daftar_pengajuan.this, pengajuan.class);
        startActivity(daftar_anggota);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds items from the database, creates a new adapter and attaches three listener sets. It
     * closes the database when done, and the listeners reopen it when they need it.
     */
    private void load_pengajuan() {
        String namareal="";
        // Clearing first stops a reload after a result or a delete from duplicating rows.
        items.clear();
        // Officer code that both query variants use to filter submissions through
        // center_all.officercode.
        String nik_tamu = preferences.getString("nik_st_tamu","");
        database_mdismo=openOrCreateDatabase(DB_NAME, 0, null);
        String cek4a;
        String[] cek4aArgs;
        // Both variants keep only statuses oke, wait and capres for the branch and the officer's
        // centers. The "khusus" variant skips the date filter; the other keeps only rows whose tgl
        // is before today. GROUP BY a.id collapses the duplicate rows that the client_all LEFT
        // JOIN can produce.
        if(tpk.equals("khusus")){
            cek4a = "select a.id, a.tgl, a.clientid, a.centerid, a.namaagt, a.nohp, ifnull(a.pendapatanbersih,0) as penber, ifnull(a.kemampuanbayar,0) as kembay, a.groupid," +
                    "  ifnull(namapinjaman , '') as namapinjaman, ifnull(tujuanpinjaman, '') as tujuanpinjaman, ifnull(jenispinjaman , '' ) as jenispinjaman, ifnull(pinjamanke, '' ) as pinjamanke, " +
                    "ifnull(jumlahpinjaman, '') as jumlahpinjaman, ifnull(jkwaktubayar, '') as jkwaktubayar, ifnull(jkwaktupensiun , '') as jkwaktupensiun, ifnull(tgl_aju, '') as tgl_aju, ifnull(tgl_ttd, '') as tgl_ttd, " +
                    "ifnull(jam_aju , '') as jam_aju, ifnull(jam_ttd, '') as jam_ttd   , a.status, ifnull(a.inputer_capres, '') as inputer, ifnull(a.nama_inputer, '') as namain , ifnull(c.par, '') as par, " +
                    "ifnull(a.setujustafflapang, '') as setujustafflapang from pengajuan a inner join center_all b on a.centerid = b.centerid " +
                    "left join client_all c  on a.clientid = c.clientid   where   a.branchcode = ? and b.officercode = ?  and a.status in ( 'oke', 'wait', 'capres') group by a.id order by a.clientid";
            // Argument order must match the placeholder order: branch, then officer.
            cek4aArgs = new String[]{kode_cab_pengajuan, nik_tamu};
        }else{
            cek4a = "select a.id, a.tgl, a.clientid, a.centerid, a.namaagt, a.nohp, ifnull(a.pendapatanbersih,0) as penber, ifnull(a.kemampuanbayar,0) as kembay, a.groupid," +
                    "  ifnull(namapinjaman , '') as namapinjaman, ifnull(tujuanpinjaman, '') as tujuanpinjaman, ifnull(jenispinjaman , '' ) as jenispinjaman, ifnull(pinjamanke, '' ) as pinjamanke, " +
                    "ifnull(jumlahpinjaman, '') as jumlahpinjaman, ifnull(jkwaktubayar, '') as jkwaktubayar, ifnull(jkwaktupensiun , '') as jkwaktupensiun, ifnull(tgl_aju, '') as tgl_aju, ifnull(tgl_ttd, '') as tgl_ttd, " +
                    "ifnull(jam_aju , '') as jam_aju, ifnull(jam_ttd, '') as jam_ttd   , a.status, ifnull(a.inputer_capres, '') as inputer, ifnull(a.nama_inputer, '') as namain , ifnull(c.par, '') as par, " +
                    "ifnull(a.setujustafflapang, '') as setujustafflapang from pengajuan a inner join center_all b on a.centerid = b.centerid  and b.officercode = ? " +
                    "left join client_all c  on a.clientid = c.clientid   where tgl <  ?  and a.branchcode = ?  and a.status in ( 'oke', 'wait', 'capres') group by a.id order by a.clientid";
            // Placeholders here run officer (in the join), date, branch, so the array follows that
            // order.
            cek4aArgs = new String[]{nik_tamu, nowDate, kode_cab_pengajuan};
        }
        Log.e("script",cek4a);
        Cursor res = database_mdismo.rawQuery(cek4a, cek4aArgs);
        while (res.moveToNext()) {
            String pendapatanbersih, kemampuanbayar,jumlahpinjaman,jml_pinj,jkwktu;
            String id = res.getString(0);
            String tgl = res.getString(1);
            String clientid = res.getString(2);
            String centerid = res.getString(3);
            String namaagt = res.getString(4);
            String nohp = res.getString(5);
            // ifnull in the query turns a missing income or payment ability into 0. The
            // ifnull-wrapped columns from 9 to 24 arrive as non-null strings, which the equals("")
            // checks below depend on.
            pendapatanbersih =res.getString(6);
            kemampuanbayar =res.getString(7);
            String groupid = res.getString(8);
            String namapinjaman = res.getString(9);
            String tujuanpinjaman = res.getString(10);
            String jenispinjaman = res.getString(11);
            String pinjamanke = res.getString(12);
            jumlahpinjaman = res.getString(13);
            String jkwaktubayar = res.getString(14);
            String jkwaktupensiun = res.getString(15);
            String tgl_aju = res.getString(16);
            String tgl_ttd = res.getString(17);
            String jam_aju = res.getString(18);
            String jam_ttd = res.getString(19);
            String status = res.getString(20);
            String nik_inputer = res.getString(21);
            String nama_inputer = res.getString(22);
            String par = res.getString(23);
            String setujustafflapang = res.getString(24);
            // The amount approved in setujustafflapang takes priority over the requested
            // jumlahpinjaman. For example, setujustafflapang "" and jumlahpinjaman "5000000" give
            // the formatted jumlahpinjaman, and both empty give "".
            if(!setujustafflapang.equals("")){
                jml_pinj = Tools.getDecimalFormattedString(setujustafflapang);
            }else{
                if(!jumlahpinjaman.equals("")){
                    jml_pinj = Tools.getDecimalFormattedString(jumlahpinjaman);
                }else{
                    jml_pinj = "";
                }

            }
            // Weeks get a label: "25" becomes "25 Minggu", and an empty value stays "".
            if(!jkwaktubayar.equals("")){
                jkwktu = jkwaktubayar+" Minggu";
            }else{
                jkwktu = "";
            }
            String tglaju;
            String tglttd;
            // Date and time are joined with " : ". An empty date gives "", while an empty time
            // with a date leaves a trailing " : ".
            if(!tgl_aju.equals("")){
                tglaju = tgl_aju+" : "+jam_aju;
            }else{
                tglaju = "";
            }
            if(!tgl_ttd.equals("")){
                tglttd = tgl_ttd+" : "+jam_ttd;
            }else{
                tglttd = "";
            }
            namareal=namaagt;
            // Shows only the last five characters of the id, so every id must have at least five
            // characters for substring to succeed.
            String idtrkhr=id.substring(id.length() - 5);
            // The first argument is display markup: name, then a small line "clientid - centerid -
            // groupid", then "ID : last5 - Jenis : jenispinjaman". The remaining arguments must
            // follow the ListPengajuan constructor's order.
            items.add(new ListPengajuan(
                    namaagt+"<br><small>"+clientid+" - "+centerid+" - "+groupid+"</small><br><small>ID : "+idtrkhr+" - Jenis : "+jenispinjaman+"</small>",clientid,centerid,nohp,
                    Tools.getDecimalFormattedString(pendapatanbersih),
                    Tools.getDecimalFormattedString(kemampuanbayar),
                    namaagt,groupid,namapinjaman,tujuanpinjaman,
                    jenispinjaman,pinjamanke,jml_pinj,jkwktu,jkwaktupensiun,
                    tglaju,tglttd,namareal,status,id,nik_inputer,nama_inputer,par,setujustafflapang));
            Log.e("script2",id+" - "+namaagt);
        }
        res.close();
        mAdapter2 = new AdapterListPengajuan(this, items, 0);
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new AdapterListPengajuan.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final ListPengajuan obj, int position) {
                // A payment ability of 0 after removing commas blocks opening the detail screen.
                // "TOPUP KHUSUS" loans are the only exception; every other type gets an
                // "incomplete data" dialog.
                if(Integer.parseInt(Tools.removeKoma(obj.kemampuanbayar))==0){
                    if(obj.jenispinjaman.equals("TOPUP KHUSUS")){
                        Intent daftar_anggota = new Intent(daftar_pengajuan.this, agt_detil.class);
                        daftar_anggota.putExtra("noagt",obj.clientid);
                        daftar_anggota.putExtra("namaagt",obj.clientname);
                        daftar_anggota.putExtra("centeragt",obj.centerid);
                        daftar_anggota.putExtra("groupagt",obj.groupid);
                        daftar_anggota.putExtra("par",obj.par);
                        daftar_anggota.putExtra("id",obj.id);
                        // Request code 100 is the value onActivityResult checks before reloading
                        // the list.
                        startActivityForResult(daftar_anggota, 100);
                    }else{
                        dialog = new CustomDialog(daftar_pengajuan.this, "Mohon Maaf", "Tidak bisa melanjutkan karena data capres tidak lengkap");
                        dialog.show();
                    }
                }else{
                    Intent daftar_anggota = new Intent(daftar_pengajuan.this, agt_detil.class);
                    daftar_anggota.putExtra("noagt",obj.clientid);
                    daftar_anggota.putExtra("namaagt",obj.clientname);
                    daftar_anggota.putExtra("centeragt",obj.centerid);
                    daftar_anggota.putExtra("groupagt",obj.groupid);
                    daftar_anggota.putExtra("par",obj.par);
                    daftar_anggota.putExtra("id",obj.id);
                    startActivityForResult(daftar_anggota, 100);
                }
            }

            @Override
            public void onLongItemClick(View v, ListPengajuan obj, int position) throws JSONException, IOException {
                // Signed submissions (status "oke") cannot be deleted from this listener; any
                // other status goes to the delete confirmation.
                if(obj.status_p.equals("oke")){
                    dialog = new CustomDialog(daftar_pengajuan.this, "Mohon Maaf", "Pengajuan yang sudah ditandatangani tidak bisa dihapus disini");
                    dialog.show();
                }else{
                    tanya_hapus_capres(obj.id, obj.clientid,obj.clientname);
                }

            }
        });
        // This second long-click listener goes straight to the delete confirmation without
        // checking the status.
        mAdapter2.setOnLongClickListener2(new AdapterListPengajuan.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ListPengajuan obj, int position) throws JSONException, IOException {

            }

            @Override
            public void onLongItemClick(View v, ListPengajuan obj, int position) throws JSONException, IOException {
                tanya_hapus_capres(obj.id, obj.clientid,obj.clientname);
            }
        });

        // Asks for confirmation before calling upload_pengajuan with the row id.
        mAdapter2.setOnItemClickListener2(new AdapterListPengajuan.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ListPengajuan obj, int position) throws JSONException, IOException {
                AlertDialog.Builder builder = new AlertDialog.Builder(daftar_pengajuan.this);
                builder.setTitle("Halo "+nama_st);
                builder.setMessage("Yakin ingin mengupload pengajuan Ibu "+obj.namareal+" ?");
                builder.setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // DialogInterface.OnClickListener.onClick cannot throw checked exceptions,
                        // so the JSON and IO exceptions are rethrown wrapped in RuntimeException.
                        try {
                            upload_pengajuan(obj.id);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        database_mdismo.close();
                    }
                });
                builder.show();
            }

            @Override
            public void onLongItemClick(View v, ListPengajuan obj, int position) throws JSONException, IOException {

            }
        });
        database_mdismo.close();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever agt_detil returns, whatever its result code, so edits made there show
        // up in the list.
        if (requestCode == 100) {
            load_pengajuan();
        }
    }

    /**
     * Soft-deletes one submission after confirmation. setCancelable(false) means the dialog can
     * only be left through a button, and both buttons close the database that was opened here.
     */
    private void tanya_hapus_capres(String id, String clientid, String clientname) {
        // The database is opened before the dialog is shown. Each button then ends with the field
        // closed: "Batal" closes it directly, and "Hapus" closes it before load_pengajuan reloads.
        database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(daftar_pengajuan.this);
        builder.setTitle("Yakin menghapus capres Ibu " + clientname);
        builder.setCancelable(false);
        builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Submissions are only marked as deleted, not removed
                ContentValues cvr = new ContentValues();
                cvr.put("status", "hapus");
                // "hapus" is not among the statuses the list queries keep, so the row drops out on
                // the next load.
                database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{id});
                // Closing before load_pengajuan matters because that method reopens the database
                // and reassigns the same field.
                database_mdismo.close();
                load_pengajuan();

            }
        });

        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                database_mdismo.close();
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Counts submissions with status oke, wait or capres across the whole table; count(clientid)
     * skips rows whose clientid is null.
     */
    private Integer total_capres_pengajuan() {
        database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        Integer total = null;
        String s = "select count(a.clientid) as total from pengajuan a inner join center_all b on a.centerid = b.centerid and b.officercode = '" + nik_st + "'" +
                "" +
                "where tgl < '" + nowDate + "'  and a.branchcode = '" + kode_cab_pengajuan + "'  and status in ( 'oke', 'wait', 'capres') ";
        String cek2 = "select count(clientid) as total from pengajuan where status in ( 'oke', 'wait', 'capres') ";
        Cursor res = database_mdismo.rawQuery(cek2, null);
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }
    /**
     * Shows the dialog_info layout with the given title and text; the close button only dismisses
     * it.
     */
    private void dialog(String title, String infod) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        TextView tt=(TextView) dialog.findViewById(R.id.title_info);
        tt.setText(title);
        TextView ct=(TextView) dialog.findViewById(R.id.content_info);
        ct.setText(infod);
        // Width and height are set to WRAP_CONTENT on a copy of the window attributes, which is
        // applied only after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((AppCompatButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Counts the branch's distinct centers that have at least one client, since the inner join
     * drops centers without any client_all row.
     */
    private Integer total_center() {
        // The local variable and the field point to the same database, so closing the field also
        // closes the one queried here.
        SQLiteDatabase database = database_mdismo = openOrCreateDatabase(DB_NAME, 0, null);
        Integer total = null;
        String ctr="SELECT\n" +
                "        count(DISTINCT(a.centerid) ) as total \n" +
                "        FROM\n" +
                "        center_all a\n" +
                "        INNER JOIN client_all b ON a.branchcode = b.branchcode\n" +
                "        AND a.centerid = b.centerid\n" +
                "        WHERE\n" +
                "        a.branchcode = ?";
        Cursor res=database.rawQuery(ctr,new String[]{kode_cabang});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }
    private Integer total_agt() {
        SQLiteDatabase database=database_mdismo=openOrCreateDatabase(DB_NAME, 0, null);
        Integer total = null;
        // Joins clients on branch and centerid and filters on the center's branch, so each client
        // of the branch is counted once.
        String ctr="select count(b.branchcode) as total from center_all a inner join client_all b on a.branchcode = b.branchcode and a.centerid = b.centerid  where a.branchcode = ?  ";
        // Centers without clients add nothing, and the count is 0 when kode_cabang matches no
        // center.
        Cursor res=database.rawQuery(ctr,new String[]{kode_cabang});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        res.close();
        database_mdismo.close();
        return total;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Its public View-parameter signature fits a layout onClick handler; only the logob view
     * reacts, by opening the pengajuan form.
     */
    public void clickAction(View view) {
        int id = view.getId();
        if(id == R.id.logob){
            Intent daftar_anggota = new Intent(daftar_pengajuan.this, pengajuan.class);
            startActivity(daftar_anggota);
        }
    }
}
