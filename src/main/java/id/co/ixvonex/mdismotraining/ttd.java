/*
 * Captures a handwritten signature for one of several roles, chosen by the "jenis" intent extra,
 * and stores it in the local SQLite database md.db before closing. onCreate reads member, branch
 * and loan details from the intent and the staff identity from shared preferences. It then shows
 * the signature pad at once, or, for group leader, center leader and witness roles, first asks the
 * user to pick a member name through daftar_agt. The picked name is kept in preferences under
 * "nama_agt", where saveSignature and createDirectoryAndSaveFile read it later. Saving turns the
 * pad bitmap into JPEG Base64, passes it through Tools and updates one table row picked by role.
 */
package id.co.ixvonex.mdismotraining;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ttd extends AppCompatActivity {

    SignaturePad signaturePad;
    Date cDate ;
    SimpleDateFormat dsdf ;
    TextView tv_nik_anggota,tv_nama_anggota,totlo_tv,tot_agt_tv,cabang_staff,cab_staff,tot_ctr_tv;
    SimpleDateFormat df;
    String id_anggota,nama_anggota,center,nowDate,nopu;
    /**
     * jenis selects the signature role and drives the branches in onCreate, saveSignature and
     * createDirectoryAndSaveFile; kode_pengajuan is the row id for the foto_pen and foto_ppi
     * updates.
     */
    String jenis,namapinjaman,jumlah,kode_pengajuan;
    private Intent detil;
    /**
     * Static, so these values are shared by every instance of the class and stay set after the
     * activity finishes; nik_st and nama_st come from preferences, and kode_cabangs and
     * nama_cabangs come from the intent.
     */
    public static String cabang,kode,nama_st,nik,md,nik_st,kode_cabangs,nama_cabangs;
    SQLiteDatabase database_mdismo;
    private SharedPreferences preferences;
    private View parent_view;
    /**
     * buttonPositiveInvolvement holds the member-picker dialog's positive button and is assigned
     * only after that dialog has been shown.
     */
    Button saveButton,buttonPositiveInvolvement;
    View tempat_ttd;
    String fDate;
    String DB_NAME = "md.db";
    String kode_monitoring;
    /**
     * Today's date as yyyyMMdd, used as the suffix of signature file names.
     */
    String dateString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttd);

        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        saveButton = (Button) findViewById(R.id.save_button);
        // The same preferences file holds the logged-in staff nik, nama and md, plus the
        // kode_pengajuan and nama_agt values used when saving.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        detil = getIntent();
        // getExtras is used without a null check, so the activity must be started with extras
        // present.
        Bundle detil_intent = detil.getExtras();
        nik_st = preferences.getString("nik", "");
        nama_st = preferences.getString("nama", "");
        md = preferences.getString("md", "");
        parent_view = findViewById(android.R.id.content);


        //staff
        kode_cabangs = detil_intent.getString("kode_cabang");
        nama_cabangs = detil_intent.getString("nama_cabang");
        kode_pengajuan = preferences.getString("kode_pengajuan","");

        id_anggota = detil_intent.getString("noagt");
        nama_anggota = detil_intent.getString("namaagt");
        center = detil_intent.getString("center");

        tv_nama_anggota=(TextView) findViewById(R.id.nama_anggota);
        tv_nama_anggota.setText(nama_anggota);
        tv_nik_anggota=(TextView) findViewById(R.id.nik_anggota);
        tv_nik_anggota.setText(id_anggota);
        //judul
        cab_staff=(TextView) findViewById(R.id.cab_staff);
        cab_staff.setText("Cabang : " + kode_cabangs + " - " + nama_cabangs);

        namapinjaman = detil_intent.getString("namapinjaman");
        jumlah = detil_intent.getString("jumlah");

        // An empty jumlah means there is no loan to show, so both loan labels are hidden;
        // otherwise the amount gets an Rp. prefix, e.g. "500000" is shown as "Rp. 500000".
        if (jumlah.equals("")){
            TextView namapinjaman=(TextView) findViewById(R.id.nama_pinjaman);
            namapinjaman.setVisibility(View.GONE);
            TextView jumlahpinjaman=(TextView) findViewById(R.id.jumlah_pinjaman);
            jumlahpinjaman.setVisibility(View.GONE);
        }
        else {
            TextView namapinjaman=(TextView) findViewById(R.id.nama_pinjaman);
            namapinjaman.setText(this.namapinjaman);
            TextView jumlahpinjaman=(TextView) findViewById(R.id.jumlah_pinjaman);
            jumlahpinjaman.setText("Rp. "+ jumlah);
        }

        df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

        cDate = new Date();
        String curr_date = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        nowDate = curr_date;



        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        Date now = new Date();
        dateString = dsdf.format(now);

        jenis = detil_intent.getString("jenis");

        nopu = detil_intent.getString("nopu");

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Tanda Tangan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_400);

        fDate = nowDate;


        // The button hides itself and shows the wait indicator before saving, so it cannot be
        // tapped again while saveSignature runs.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveButton.setVisibility(View.GONE);
                findViewById(R.id.wait).setVisibility(View.VISIBLE);

                saveSignature();
            }
        });

        //khusus
        if (jenis.equals("ketuakelompok")||jenis.equals("ketuacenter")||jenis.equals("pencairan_saksi1")||jenis.equals("pencairan_saksi2")){
            signaturePad.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            daftar_agt();
        }

        Button clearButton = (Button) findViewById(R.id.clearttd);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });
    }



    /**
     * Compresses the bitmap to JPEG with size as the quality (0 to 100) and returns the bytes as
     * Base64; Base64.DEFAULT inserts line breaks into long output.
     */
    public String getStringImage(Bitmap bm, Integer size) throws IOException {

        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, size, ba);

        String encode = Base64.encodeToString(ba.toByteArray(), Base64.DEFAULT);
        return encode;

    }

    /**
     * Makes sure DCIM/MDISMO_LENDER exists and deletes any old file with the given name there. It
     * then writes the signature into the database row for the current role and finishes the
     * activity. The stored value is the JPEG Base64 at quality 30, run through
     * Tools.compressString and then Tools.base64Encode.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        File direct = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "MDISMO_LENDER");

        if(!direct.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), "MDISMO_LENDER");
            wallpaperDirectory.mkdirs();
        }

        File file = new File(direct, fileName);
        if (file.exists()) {
            file.delete();
        }try {

            String fotoanggota  = getStringImage(imageToSave, 30);

            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            ContentValues cvr = new ContentValues();
            String originalData = fotoanggota;
            byte[] compressedData = Tools.compressString(originalData);
            String shortenedBase64 = Tools.base64Encode(compressedData);

            // Each role writes its own column. The pengajuan roles (anggota, staff, ketuakelompok,
            // ketuacenter) update foto_pen, and the ppi roles update foto_ppi, both keyed by
            // kode_pengajuan. The pencairan roles update foto_pencairan, keyed by the member
            // number, and monitoring updates foto_mon, keyed by the intent's kode_monitoring. A
            // jenis that matches no branch writes nothing but still finishes.
            if (jenis.equals("anggota")) {
                cvr.put("kode_file_ttd_1",shortenedBase64);
                database_mdismo.update("foto_pen", cvr," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            }
            else if (jenis.equals("staff")){
                cvr.put("kode_file_ttd_4",shortenedBase64);
                cvr.put("nama_ttd_4",nama_st);
                database_mdismo.update("foto_pen", cvr," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            }
            else if (jenis.equals("ketuakelompok")) {
                // Name chosen in daftar_agt's dialog, stored next to the signature so the row
                // records who signed.
                String nama_ketua_kelompok = preferences.getString("nama_agt","");
                cvr.put("kode_file_ttd_2",shortenedBase64);
                cvr.put("nama_ttd_2",nama_ketua_kelompok);
                database_mdismo.update("foto_pen", cvr," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            }
            else if (jenis.equals("ketuacenter")) {
                String nama_ketua_center = preferences.getString("nama_agt","");
                cvr.put("kode_file_ttd_3",shortenedBase64);
                cvr.put("nama_ttd_3",nama_ketua_center);
                database_mdismo.update("foto_pen", cvr," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            }
            else if (jenis.equals("anggota_ppi")) {

                cvr.put("kode_file_ttd_1",shortenedBase64);
                database_mdismo.update("foto_ppi", cvr," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});
            }
            else if (jenis.equals("suami_ppi")) {

                cvr.put("kode_file_ttd_2",shortenedBase64);
                database_mdismo.update("foto_ppi", cvr," id = ?   ", new String[]{String.valueOf(kode_pengajuan)});

            }
            else if (jenis.equals("pencairan")) {

                cvr.put("kode_file_ttd_1",shortenedBase64);

                database_mdismo.update("foto_pencairan", cvr," id = ?   ", new String[]{String.valueOf(id_anggota)});
            }
            else if (jenis.equals("pencairan_saksi1")) {
                String nama_saksi1 = preferences.getString("nama_agt","");
                cvr.put("kode_file_ttd_saksi1",shortenedBase64);
                cvr.put("nama_saksi1",nama_saksi1);
                database_mdismo.update("foto_pencairan", cvr," id = ?   ", new String[]{String.valueOf(id_anggota)});
            }
            else if (jenis.equals("pencairan_saksi2")) {
                String nama_saksi2 = preferences.getString("nama_agt","");
                cvr.put("kode_file_ttd_saksi2",shortenedBase64);
                cvr.put("nama_saksi2",nama_saksi2);
                database_mdismo.update("foto_pencairan", cvr," id = ?   ", new String[]{String.valueOf(id_anggota)});
            }
            else if (jenis.equals("monitoring")) {

                cvr.put("kode_file_ttd_1",shortenedBase64);
                Bundle detil_intent_monitoring = detil.getExtras();
                kode_monitoring = detil_intent_monitoring.getString("kode_monitoring");


                database_mdismo.update("foto_mon", cvr," id = ?   ", new String[]{String.valueOf(kode_monitoring)});

                // Only the monitoring role returns a result: RESULT_OK with kode_monitoring as an
                // extra, so the caller can tell which record was signed.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("kode_monitoring", kode_monitoring);
                setResult(Activity.RESULT_OK, resultIntent);

            }

            // The database is closed and the activity finished only when no exception was thrown;
            // on an IOException a toast appears instead and the activity stays open.
            database_mdismo.close();

            finish();

        } catch (FileNotFoundException e) {

            e.printStackTrace();
            Toast.makeText(this, "Save Failed nih "+file + " nama nya "+ fileName, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Save Failed uj", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fills a single-choice dialog with the client names of the current center and branch, and
     * stores the chosen name in preferences for the save path.
     */
    private void daftar_agt() {

        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);


        StringBuffer buffer = new StringBuffer() ;

        String que;


        // Witness roles pick from the client table and leader roles from client_all; both filter
        // by the intent's center and branch code and sort by center, then client id.
        if (jenis.equals("pencairan_saksi1")||jenis.equals("pencairan_saksi2") ) {

            que = "select clientname from client a  where centerid = ? and branchcode = ? order by centerid, clientid ";
        }
        else {
            que = "select clientname from client_all a  where centerid = ? and branchcode = ? order by centerid, clientid ";
        }
        Log.e("quec",que);
        Cursor resp = database_mdismo.rawQuery(que, new String[]{String.valueOf(center), String.valueOf(kode_cabangs)});
        while (resp.moveToNext())
        {   String anggota=resp.getString(0);
            // Names are joined with commas and split back below; split drops the trailing empty
            // piece, so "a,b," gives two items, and with no rows the empty buffer yields one empty
            // item.
            buffer.append(anggota + ",");
        }
        resp.close();
        // A one-element array so the anonymous listeners can record the current choice.
        final String selection[]=new String[1];
        String tujuansw=String.valueOf(buffer);
        final CharSequence[] tujuansy=tujuansw.split(",");


        final ViewGroup viewGroup = (ViewGroup)findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pilih Nama Anggota :");
        builder.setCancelable(false);
        // -1 means nothing is preselected; picking an item records it and enables the Pilih
        // button.
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selection[0] = (String) tujuansy[which];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String nama_agt=selection[0];
                signaturePad.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);


                // apply updates the preferences in memory at once and writes them to disk in the
                // background; createDirectoryAndSaveFile and saveSignature read this value back
                // later.
                preferences.edit().putString("nama_agt", nama_agt).apply();

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Cancelling clears any earlier choice so an old name is not reused, then leaves
                // the activity.
                preferences.edit().putString("nama_agt", "").apply();
                finish();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the button only after the dialog is shown, so this lookup must follow
        // show(); the button starts disabled until a name is picked.
        buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);

        // The cursor has already been read fully, so the database can close while the dialog stays
        // open.
        database_mdismo.close();
    }

    /**
     * Drops every character outside A-Z, a-z and 0-9, e.g. "Ab C-1" becomes "AbC1".
     */
    private static  String replace(String input) {
        return input.replaceAll("[^a-zA-Z0-9]", "");
    }


    /**
     * Builds the file name for the role, turning slashes in ids into underscores, and passes the
     * pad bitmap to createDirectoryAndSaveFile. For anggota, member number "01/002" gives
     * "/ttd_01_002_" plus dateString plus ".png". The staff role adds the staff nik, and leader
     * roles add the chosen name, stripped by replace and lowercased. All other roles leave the
     * name empty.
     */
    private void saveSignature() {

        String id_agt_n = id_anggota.replace('/', '_');
        Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
        String namafile = "";
        if (jenis.equals("anggota")) {
            namafile = "/ttd_" + id_agt_n + "_"+ dateString +".png";
        }
        else if (jenis.equals("staff")){

            String nik_st_n = nik_st.replace('/', '_');

            namafile = "/ttd_" + id_agt_n + "_"+ nik_st_n+ "_"+ dateString +".png";
        }
        else if (jenis.equals("ketuakelompok")) {

            String  nama_ketua_kelompok  = replace(preferences.getString("nama_agt","")).toLowerCase();
            namafile = "/ttd_" + id_agt_n + "_"+ nama_ketua_kelompok + "_"+ dateString +".png";
        }
        else if (jenis.equals("ketuacenter")) {
            String  nama_ketua_center  = replace(preferences.getString("nama_agt","")).toLowerCase();
            namafile = "/ttd_" + id_agt_n + "_"+ nama_ketua_center + "_"+ dateString +".png";
        }
        else if (jenis.equals("pencairan")) {
        }
        createDirectoryAndSaveFile(signatureBitmap, namafile);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // ActionBar
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
