package id.co.ixvonex.mdismotraining;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Screen for one member's pengajuan and monitoring records in the local SQLite database. It reacts
 * to the results of the photo, signature, OCR and gallery screens it starts.
 */
public class agt_detil extends AppCompatActivity {

    SQLiteDatabase database_mdismo;
    /**
     * Request codes must stay distinct from each other and from the literals 1, 10, 254 and 555
     * used in onActivityResult. Otherwise a result would run the wrong branch.
     */
    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_FOTO_RIN = 111;
    Integer KODE_REQUEST_TTD_AGT = 101;
    Integer KODE_REQUEST_TTD_AGT_PPI = 1019;
    Integer KODE_REQUEST_TTD_SUAMI = 1018;
    Integer KODE_REQUEST_TTD_AGT_FINAL = 102;
    Integer KODE_REQUEST_TTD_STAFF = 103;
    Integer KODE_REQUEST_TTD_AGT_MON = 104;
    String sLat, sLong, clientid;
    private SharedPreferences preferences;
    private CustomDialog dialog;
    String nama_st;
    String id_anggota;
    String id_monitoring;
    String nik_st;
    String group_anggota;
    String center_anggota;
    String nowDate;
    String dateString;
    String  kode_cabang;
    /**
     * Dispatches on requestCode. Request 1 is handled first and on its own, and every other code
     * goes through the else-if chain below.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {

            Bitmap photo = (Bitmap) data.getExtras().get("data");

            ImageView imagePreview = findViewById(R.id.imagePreview);
            OverlayView overlayView = findViewById(R.id.overlayView);
            EditText targetEditText = findViewById(R.id.nokkagt);
            imagePreview.setImageBitmap(photo);


            // Waits until the view is laid out, because getWidth and getHeight are 0 before that.
            // Example: a 600 px wide preview over a 300 px wide photo gives scaleX 2.0, which maps
            // block coordinates from photo pixels to view pixels.
            imagePreview.post(() -> {
                float scaleX = (float) imagePreview.getWidth() / photo.getWidth();
                float scaleY = (float) imagePreview.getHeight() / photo.getHeight();

                overlayView.setScale(scaleX, scaleY);
            });

            // Rotation 0 keeps OCR block coordinates in the same pixel space as the bitmap the
            // scale was computed from.
            InputImage image = InputImage.fromBitmap(photo, 0);

            // Inisialisasi Text Recognizer
            TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

            // Proses gambar
            recognizer.process(image)
                    .addOnSuccessListener(result -> {

                        List<Text.TextBlock> blocks = result.getTextBlocks();
                        overlayView.setTextBlocks(blocks);
                        // Tapping a recognized block writes its converted text into nokkagt,
                        // replacing any earlier value.
                        overlayView.setOnTextClickListener(text -> {
                           String hasil =  bersihkanDanKonversi(text);
                           targetEditText.setText(hasil);
                        });

                    })
                    .addOnFailureListener(e -> Log.e("OCR", "Gagal: " + e.getMessage()));
        }
        // These branches never check resultCode, so a cancelled camera or signature screen runs
        // the same reload and update steps as a completed one. This chain is a separate if from
        // the OCR block above, so request 1 also passes through it and matches nothing.
        if (requestCode == KODE_REQUEST_FOTO_RIN) {

            load_pengajuan();

        }else if(requestCode == KODE_REQUEST_FOTO){
            // With no stored kode_pengajuan the key is "", so the updates below match no row.
            String kode_pengajuan = preferences.getString("kode_pengajuan","");

            String centerf = "", groupf = "";
            // If several client_all rows match, the last one read wins.
            String cekf = "SELECT centerid, groupid from client_all where  ClientID = ?";
            Cursor resf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid)});
            if(resf.getCount()>0){
                while (resf.moveToNext()) {
                    centerf = resf.getString(0);
                    groupf = resf.getString(1);
                }
            }else{
                centerf = "";
                groupf = "";
            }
            Log.e("cekfu", centerf);
            if(centerf.equals("") || groupf.equals("")){
                load_pengajuan();

            }else {
                // The filter uses the center_anggota and group_anggota fields, not the centerf and
                // groupf just read; those two only decide whether this lookup runs. The select
                // order (0 nama_ttd_2, 1 kode_file_ttd_2, 2 nama_ttd_3, 3 nama_ttd_4, 4
                // kode_file_ttd_3, 5 kode_file_ttd_4) must match the getString indexes below.
                String cekfu = "select b.nama_ttd_2, b.kode_file_ttd_2, b.nama_ttd_3, b.nama_ttd_4, b.kode_file_ttd_3, b.kode_file_ttd_4 from pengajuan a inner join foto_pen b on a.id = b.id where a.branchcode = ? and centerid = ? and groupid = ? and a.status in (   'oke' ) limit 1";
                Cursor resfu = database_mdismo.rawQuery(cekfu, new String[]{String.valueOf(kode_cabang), String.valueOf(center_anggota), String.valueOf(group_anggota)});
                String nama_ketua_kelompok = "", nama_ketua_center = "", ttd_ketua_kelompok = "", ttd_ketua_center = "", nama_staff_lapang = "", ttd_staff_lapang = "";

                if (resfu.getCount() > 0) {
                    ContentValues cvr1 = new ContentValues();
                    while (resfu.moveToNext()) {

                        nama_ketua_kelompok = resfu.getString(0);
                        ttd_ketua_kelompok = resfu.getString(1);
                        nama_ketua_center = resfu.getString(2);
                        nama_staff_lapang = resfu.getString(3);
                        ttd_ketua_center = resfu.getString(4);
                        ttd_staff_lapang = resfu.getString(5);

                    }
                    // If any of the six values is empty, the lookup is retried by branch and
                    // center only. That retry copies just the ttd_3 and ttd_4 name and file pairs
                    // and leaves ttd_2 on this row as it was.
                    if (nama_ketua_kelompok.equals("") || ttd_ketua_kelompok.equals("") || nama_ketua_center.equals("") || nama_staff_lapang.equals("") || ttd_ketua_center.equals("") || ttd_staff_lapang.equals("")) {
                        String cekfuh = "select b.nama_ttd_2, b.kode_file_ttd_2, b.nama_ttd_3, b.nama_ttd_4, b.kode_file_ttd_3, b.kode_file_ttd_4 from pengajuan a inner join foto_pen b on a.id = b.id where a.branchcode = ? and centerid = ?  and a.status in ( 'oke') limit 1 ";
                        Cursor resfuh = database_mdismo.rawQuery(cekfuh, new String[]{String.valueOf(kode_cabang), String.valueOf(center_anggota)});
                        Log.e("cekfu", cekfuh);
                        String nama_ketua_center1 = "", nama_staff_lapang1 = "", ttd_ketua_center1 = "", ttd_staff_lapang1 = "";

                        if (resfuh.getCount() > 0) {
                            ContentValues cvr2 = new ContentValues();
                            while (resfuh.moveToNext()) {

                                nama_ketua_center1 = resfuh.getString(2);
                                nama_staff_lapang1 = resfuh.getString(3);
                                ttd_ketua_center1 = resfuh.getString(4);
                                ttd_staff_lapang1 = resfuh.getString(5);

                            }

                            cvr2.put("nama_ttd_3", nama_ketua_center1);
                            cvr2.put("nama_ttd_4", nama_staff_lapang1);

                            cvr2.put("kode_file_ttd_3", ttd_ketua_center1);
                            cvr2.put("kode_file_ttd_4", ttd_staff_lapang1);

                            database_mdismo.update("foto_pen", cvr2, "id = ?", new String[]{kode_pengajuan});

                            // Approval by the logged-in officer is recorded only after the
                            // signature fields were copied.
                            resfu.close();
                            ContentValues cvr = new ContentValues();
                            cvr.put("aprv_nikof", nik_st);
                            cvr.put("nama_nikof", nama_st);

                            database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                            load_pengajuan();

                            Log.e("cekfu", "oke - " + kode_pengajuan);
                        } else {
                            load_pengajuan();
                        }

                    } else {
                        cvr1.put("nama_ttd_2", nama_ketua_kelompok);
                        cvr1.put("kode_file_ttd_2", ttd_ketua_kelompok);

                        cvr1.put("nama_ttd_3", nama_ketua_center);
                        cvr1.put("nama_ttd_4", nama_staff_lapang);

                        cvr1.put("kode_file_ttd_3", ttd_ketua_center);
                        cvr1.put("kode_file_ttd_4", ttd_staff_lapang);

                        database_mdismo.update("foto_pen", cvr1, "id = ?", new String[]{kode_pengajuan});

                        resfu.close();
                        ContentValues cvr = new ContentValues();
                        cvr.put("aprv_nikof", nik_st);
                        cvr.put("nama_nikof", nama_st);

                        database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                        load_pengajuan();

                    }
                } else {
                    String cekfuh = "select b.nama_ttd_2, b.kode_file_ttd_2, b.nama_ttd_3, b.nama_ttd_4, b.kode_file_ttd_3, b.kode_file_ttd_4 from pengajuan a inner join foto_pen b on a.id = b.id where a.branchcode = ? and centerid = ?  and a.status in (   'oke' ) limit 1 ";
                    Cursor resfuh = database_mdismo.rawQuery(cekfuh, new String[]{String.valueOf(kode_cabang), String.valueOf(center_anggota)});
                    String nama_ketua_center1 = "", nama_staff_lapang1 = "", ttd_ketua_center1 = "", ttd_staff_lapang1 = "";

                    if (resfuh.getCount() > 0) {
                        ContentValues cvr1 = new ContentValues();
                        while (resfuh.moveToNext()) {
                            nama_ketua_center1 = resfuh.getString(2);
                            nama_staff_lapang1 = resfuh.getString(3);
                            ttd_ketua_center1 = resfuh.getString(4);
                            ttd_staff_lapang1 = resfuh.getString(5);

                        }

                        cvr1.put("nama_ttd_3", nama_ketua_center1);
                        cvr1.put("nama_ttd_4", nama_staff_lapang1);

                        cvr1.put("kode_file_ttd_3", ttd_ketua_center1);
                        cvr1.put("kode_file_ttd_4", ttd_staff_lapang1);

                        database_mdismo.update("foto_pen", cvr1, "id = ?", new String[]{kode_pengajuan});

                        resfu.close();
                        ContentValues cvr = new ContentValues();
                        cvr.put("aprv_nikof", nik_st);
                        cvr.put("nama_nikof", nama_st);

                        database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                        load_pengajuan();
                    } else {
                        load_pengajuan();

                        Log.e("cekfu", "no1");
                    }

                }
            }
        }
        else if(requestCode == KODE_REQUEST_TTD_AGT) {

            String kode_pens = preferences.getString("kode_pengajuan", "");
            // ifnull turns a NULL column into '-'. When no row matches, the locals keep their ""
            // start values. The check below therefore treats both '-' and "" as a missing
            // signature.
            String cekfu = "select ifnull(b.nama_ttd_2, '-') , ifnull(b.kode_file_ttd_2, '-'),   ifnull(b.nama_ttd_3,'-'), ifnull(b.nama_ttd_4,'-'), ifnull(b.kode_file_ttd_3,'-'), ifnull(b.kode_file_ttd_4,'-') from pengajuan a inner join foto_pen b on a.id = b.id where  a.id = ? ";
            Cursor resfu = database_mdismo.rawQuery(cekfu, new String[]{kode_pens});
            Log.e("cekfu", cekfu);
            Log.e("cekfu", String.valueOf(resfu.getCount()));
            String ttd_ketua_kelompok = "", ttd_ketua_center = "", ttd_staff_lapang = "";
            while (resfu.moveToNext()) {

                ttd_ketua_kelompok = resfu.getString(1);
                ttd_ketua_center = resfu.getString(4);
                ttd_staff_lapang = resfu.getString(5);

            }
            // The row is marked 'oke' only when the kelompok, center and staff signature files are
            // all present. Otherwise the screen just reloads.
            if (ttd_staff_lapang.equals("-") || ttd_ketua_kelompok.equals("-") || ttd_ketua_center.equals("-") || ttd_staff_lapang.equals("") || ttd_ketua_kelompok.equals("") || ttd_ketua_center.equals("")) {

                load_pengajuan();
            } else {
                Date ddate = new Date();
                SimpleDateFormat sdfj = new SimpleDateFormat("HH:mm:ss");
                String jam = sdfj.format(ddate);
                ContentValues cvr = new ContentValues();
                cvr.put("status", "oke");
                // tgl_ttd comes from the nowDate field, while jam_ttd is the current time, e.g.
                // "14:05:09".
                cvr.put("tgl_ttd", nowDate);
                cvr.put("jam_ttd", jam);

                String kode_pengajuan = preferences.getString("kode_pengajuan", "");

                int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                if (rowsAffected > 0) {

                    dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data form pengajuan sudah siap diupload ");
                    dialog.show();
                    // recreate rebuilds the activity so every view shows the updated status.
                    recreate();


                } else {

                    dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                    dialog.show();
                }
            }
        }
        else if(requestCode == KODE_REQUEST_TTD_AGT_PPI || requestCode == KODE_REQUEST_TTD_SUAMI){
            // Nothing to do for these signatures.
        }
        else if(requestCode == KODE_REQUEST_TTD_STAFF) {
            load_pengajuan();
            Date ddate = new Date();
            SimpleDateFormat sdfj = new SimpleDateFormat("HH:mm:ss");
            String jam = sdfj.format(ddate);
            ContentValues cvr = new ContentValues();
            cvr.put("aprv_nikof", nik_st);
            cvr.put("nama_nikof", nama_st);
            String kode_pengajuan = preferences.getString("kode_pengajuan", "");

            int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
            if (rowsAffected > 0) {
                load_pengajuan();
            } else {
                dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya data gagal tersimpan");
                dialog.show();
                recreate();
            }
        }
        else if(requestCode == KODE_REQUEST_TTD_AGT_FINAL) {
            Date ddate = new Date();
            SimpleDateFormat sdfj = new SimpleDateFormat("HH:mm:ss");
            String jam = sdfj.format(ddate);
            ContentValues cvr = new ContentValues();
            cvr.put("status", "oke");
            cvr.put("tgl_ttd", nowDate);
            cvr.put("jam_ttd", jam);

            String kode_pengajuan = preferences.getString("kode_pengajuan", "");

            int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
            if (rowsAffected > 0) {

                dialog = new CustomDialog(agt_detil.this, "Berhasil", "Data form pengajuan sudah siap diupload ");
                dialog.show();
                recreate();


            } else {

                dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                dialog.show();
            }
        }
        else if(requestCode == 254) {
            // A '/' in the id would act as a path separator in the file name, so "12/345" becomes
            // "12_345". Success is judged only by a file existing under this exact name.
            String id_agt_n = id_anggota.replace('/', '_');
            String linp ="Foto_Anggota_Bukti_Transfer_"+id_agt_n+"_"+dateString+".jpg" ;

            File MyDirectory = new File(getApplicationContext().getFilesDir(), "mdismo");
            File fotosc = new File(MyDirectory, linp);
            Bitmap bitmap = null;

            // When the file is absent, nothing is shown and the save button keeps its current
            // visibility.
            if(fotosc.exists())
            {
                dialog = new CustomDialog(agt_detil.this, "OKE", "Form siap diupload");
                dialog.show();
                bitmap = BitmapFactory.decodeFile(fotosc.getAbsolutePath());

                ImageView img_fotoagt_tranfer = findViewById(R.id.img_fotoagt_tranfer);
                img_fotoagt_tranfer.setImageBitmap(bitmap);
                Button saveFormPengajuanTransfer = findViewById(R.id.saveFormPengajuanTransfer);

                saveFormPengajuanTransfer.setVisibility(View.VISIBLE);
            }
        }
        else if(requestCode == 555){
            load_monitoring();
        }
        else if(requestCode == KODE_REQUEST_TTD_AGT_MON) {
            load_monitoring();

            Date ddate = new Date();
            // tgl holds date and time together in "yyyy-MM-dd HH:mm:ss" form, unlike the separate
            // tgl_ttd and jam_ttd columns of pengajuan.
            SimpleDateFormat sdfj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String tgl = sdfj.format(ddate);
            ContentValues cvr = new ContentValues();
            cvr.put("nikof", nik_st);
            cvr.put("namaof", nama_st);

            cvr.put("sts", "oke");
            cvr.put("tgl", tgl);

            // String.valueOf on a null id_monitoring yields the text "null". That matches no row,
            // so the failure dialog shows.
            int rowsAffected = database_mdismo.update("monitoring", cvr, "id = ?", new String[]{String.valueOf(id_monitoring)});
            if (rowsAffected > 0) {


            } else {
                dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya data gagal tersimpan");
                dialog.show();
                recreate();

            }
        }
        else if(requestCode == 10){
            // A null data Intent or Uri ends in the NullPointerException catch, and the pick is
            // then ignored.
            try {
                Uri selectedImageUri = data.getData();

                Bitmap photo = getBitmapFromUri(selectedImageUri);
                if(photo != null) {
                    cekjaraktujuan(photo);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Saves the photo only with a real, non-mock last known location. Without either location
     * permission, it returns silently and the photo is dropped.
     */
    private void cekjaraktujuan(Bitmap bitmap){
        final Bitmap bitmap2 = bitmap;

        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    boolean isMockLocation = location.isFromMockProvider();
                    if(isMockLocation == false){
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();

                        // These locals shadow the sLat and sLong fields, which stay unchanged.
                        String sLat = String.valueOf(Lat);
                        String sLong = String.valueOf(Long);

                        simpanfoto(sLat, sLong, bitmap2);

                    }else{

                        gagal_app("Anda menggunakan fake gps");
                    }
                }else{
                    // getLastLocation can succeed with null when no fix is cached.
                    gagal_app("Aktifkan gps anda");
                }

            }

        });


    }
    /**
     * Returns null when the Uri cannot be opened (FileNotFoundException is an IOException) or when
     * the data does not decode as an image. The caller skips null.
     */
    private Bitmap getBitmapFromUri(Uri imageUri) {
        try {
            ContentResolver contentResolver = getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
