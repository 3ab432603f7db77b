/*
 * Captures a photo, stamps it with a translucent strip holding an asset logo and text, saves it as
 * a JPEG under the app's files directory, and records the location and an encoded copy of the
 * image in the local SQLite database. The upload button triggers takePicture; the camera listener
 * converts the result to a bitmap and passes it to cekjaraktujuan. That method checks location
 * permission and the last known location, rejecting a missing or mock fix, then hands the
 * coordinates to simpanfoto. simpanfoto writes the file, updates the lokasi_mon and foto_mon rows
 * keyed by the intent's "id" extra, and finishes the activity. Static fields set in onCreate feed
 * the static addWatermark, and every failure dialog closes the screen.
 */
package id.co.ixvonex.mdismotraining;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ambil_foto_mon extends AppCompatActivity {

    ImageView myImageViews;
    String DB_NAME = "md.db";
    Bitmap newpo;
    CameraView camera;
    Button bUpload;
    SwitchCompat switchCompat;
    String fotoanggota = null;
    SQLiteDatabase database_mdismo;
    ProgressBar lyt_progress_datang;
    /**
     * Static so that the static addWatermark can print them; they are filled from preferences in
     * onCreate.
     */
    static String nik_st,nama_st;
    String cabang,kode_cabang;
    /**
     * Of these, only nama_anggota and id_anggota are assigned here, from intent extras.
     * addWatermark prints both, and simpanfoto also builds the file name from id_anggota.
     */
    static String nama_anggota,jenispinjaman,namapinjaman,jumlah_transfer,pinjamanke,jkwaktu,loanno,id_anggota;
    String acak;
    String jenism;
    SimpleDateFormat dateFormat;
    String dateString;
    SimpleDateFormat dsdf;
    /**
     * Taken from the "id" extra; it is the WHERE key for both table updates in simpanfoto.
     */
    String kode_monitoring;

    static String timeStampWIB;
    /**
     * Stored true means the front camera is selected and false means the back camera. onResume
     * inverts it into the switch's checked state.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera = findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);

        camera.setLifecycleOwner(this);



        Intent intent = getIntent();
        Bundle detil_intent = intent.getExtras();

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);

        switchCompat = findViewById(R.id.gantifoto);

        editor = preferences.edit();

        bUpload = findViewById(R.id.bUpload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("Foto Monitoring");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lyt_progress_datang = (ProgressBar) findViewById(R.id.loading);

        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());

        SimpleDateFormat sdi = new SimpleDateFormat("HH:mm:ss z");
        // This time is taken when the screen opens, while addWatermark takes the printed time,
        // date and day name at capture.
        timeStampWIB = sdi.format(new Date());
        // The empty-string defaults mean a missing preference prints as empty text on the
        // watermark rather than null.
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");

        id_anggota = detil_intent.getString("noagt");
        nama_anggota = detil_intent.getString("namaagt");
        kode_monitoring = detil_intent.getString("id");

        // Back camera matches the stored false written just below, so the camera and the restored
        // switch agree on first start.
        camera.setFacing(Facing.BACK);

        // The stored switch state is reset to false each time the activity is created, before
        // onResume reads it.
        editor.putBoolean(SWITCH_STATE_KEYS, false);
        editor.apply();

        // Checked selects the back camera and stores false; unchecked selects the front camera and
        // stores true, so onResume's inversion restores the same camera after a pause.
        switchCompat.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                camera.setFacing(Facing.BACK);
                editor.putBoolean(SWITCH_STATE_KEYS, false);
                editor.apply();
            } else {
                camera.setFacing(Facing.FRONT);
                editor.putBoolean(SWITCH_STATE_KEYS, true);
                editor.apply();
            }
        });

        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // Asks CameraView for a bitmap bounded by 2000 by 2500 pixels. That size drives
                // the watermark scale later.
                result.toBitmap(2000, 2500, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            cekjaraktujuan(bitmap);
                        }
                    }
                });
            }
        });

        bUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides itself while the progress bar shows, so a second capture cannot
                // start during processing. Every later path either finishes the activity or shows
                // a dialog that does.
                camera.takePicture();
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1.0f);
                bUpload.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Writes the watermarked photo to disk, then stores the coordinates and an encoded copy of the
     * image. It finishes the activity once the database step has run, whether or not any row
     * matched.
     */
    private void simpanfoto(String sLat, String sLong, Bitmap bitmap2) {
        String lokasi_foto;
        ContentValues cvr;
        File directory = new File(getApplicationContext().getFilesDir(), "mdismo");

        if (!directory.exists()) {
            directory.mkdirs();
        }

        // A slash would act as a path separator in the file name, so for example "12/345" becomes
        // "12_345".
        String id_agt_n = id_anggota.replace('/', '_');
        // The name combines the member id and the day's date, so a second capture for the same
        // member on the same day overwrites the earlier file: FileOutputStream truncates it.
        String linp = "Foto_Anggota_Monitoring_" + id_agt_n + "_" + dateString +".jpg";

        // openImageInAssets returns the asset re-encoded as Base64, and this decodes it straight
        // back into the logo bitmap that addWatermark draws.
        byte[] decodedString = Base64.decode(openImageInAssets("img.png"), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        try {
            File imageFile = new File(directory, linp);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // A ratio of 0.13 makes the strip 13% of the output height. For a 2000x2500 source, h
            // is 2502 and the strip is about 325 pixels tall.
            newpo = addWatermark(bitmap2, decodedByte, 0.13f, sLat + "," + sLong, cabang, kode_cabang);
            // The file is written at JPEG quality 50, while the string kept in the database comes
            // from a separate Tools.getStringImage call with argument 30.
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            outputStream.close();
            fotoanggota = Tools.getStringImage(newpo, 30);

            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            cvr = new ContentValues();

            String originalData = fotoanggota;
            // The database stores the output of Tools.compressString passed through
            // Tools.base64Encode, not the raw image string.
            byte[] compressedData = Tools.compressString(originalData);
            String shortenedBase64 = Tools.base64Encode(compressedData);

            // Uses the same "lat,long" text that was printed on the photo.
            lokasi_foto = sLat + "," + sLong;

            ContentValues cvr_lokasi = new ContentValues();
            cvr_lokasi.put("lokasi_foto", lokasi_foto);

            // update only changes existing rows. If lokasi_mon has no row with this id, nothing is
            // inserted and the result is ignored.
            database_mdismo.update(
                    "lokasi_mon", // Nama tabel
                    cvr_lokasi,   // Nilai yang akan diperbarui
                    "id = ?",     // Klausa WHERE yang aman
                    new String[]{ String.valueOf(kode_monitoring) } // Argumen untuk klausa WHERE
            );

            try {
                cvr.put("kode_file_foto", shortenedBase64);

                String whereClause = "id = ?";

                String[] whereArgs = { kode_monitoring };

                int affectedRows = database_mdismo.update(
                        "foto_mon",   // Nama tabel
                        cvr,          // Nilai yang akan diperbarui
                        whereClause,  // Klausa WHERE
                        whereArgs     // Argumen untuk klausa WHERE
                );


                // A zero count is only logged; the flow still closes the database and finishes.
                if (affectedRows > 0) {
                    // Berhasil update
                    Log.d("DB_UPDATE", "Data berhasil diperbarui. ID: " + kode_monitoring);
                } else {
                    Log.d("DB_UPDATE", "Data tidak ditemukan atau tidak ada yang diperbarui. ID: " + kode_monitoring);
                }

            } catch (Exception e) {
                Log.e("DB_ERROR", "Kesalahan saat memperbarui database", e);
            } finally {
                // Pastikan database ditutup dengan aman
                if (database_mdismo != null && database_mdismo.isOpen()) {
                    database_mdismo.close();
                    Log.d("DB_CLOSE", "Database berhasil ditutup.");
                }
            }

            finish();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap. Its only button finishes the
     * activity, so every rejection path ends on this screen's exit.
     */
    private void gagal_app(final String ketnih) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(ambil_foto_mon.this);
        View dialogView = LayoutInflater.from(ambil_foto_mon.this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        Button btnUpdate = dialogView.findViewById(R.id.btn_dialog);
        TextView teksket = dialogView.findViewById(R.id.ket);

        teksket.setText(ketnih);
        // Makes the window background transparent so only the inflated layout is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Turns the captured bitmap into a saved record once a usable location is available.
     */
    private void cekjaraktujuan(Bitmap bitmap){

        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(ambil_foto_mon.this);

        // Without either location permission the captured bitmap is discarded, with a dialog.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            gagal_app("Tolong Berikan Izin Lokasi");
            return;
        }

        // The listener is registered against this activity, so the Tasks API removes it when the
        // activity stops. getLastLocation yields null when no recent fix is cached, which leads to
        // the "Aktifkan gps anda" dialog.
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if(location!=null){

                    // A fix reported by a mock provider is refused, and the photo is discarded
                    // with a dialog.
                    boolean isMockLocation = location.isFromMockProvider();
                    if (!isMockLocation) {
                        double lat = location.getLatitude();
                        double lon = location.getLongitude();
                        // String.valueOf keeps the double's full printed precision, for example
                        // -6.2 becomes "-6.2".
                        String sLat = String.valueOf(lat);
                        String sLong = String.valueOf(lon);
                        simpanfoto(sLat,sLong, bitmap);
                    }else {

                        gagal_app("Anda menggunakan fake gps");
                    }
                }else {

                    gagal_app("Aktifkan gps anda");
                }
            }
        });
    }

    /**
     * Saves a JPEG at quality 70 into a DCIM subfolder, deleting any existing file of the same
     * name first.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");

        if (!direct.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
            wallpaperDirectory.mkdirs();
        }

        File file = new File(direct, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Reached only after a successful write, because both catch blocks return early. It
        // requests a media scan of the external storage root.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * This method reads the static fields nik_st, nama_st, nama_anggota and
     * id_anggota, so onCreate must have set them first. The output is two pixels taller than the
     * source.
     */
    public static Bitmap addWatermark(Bitmap source, Bitmap watermark, float ratio, String lokasi, String nama_cabang, String kode_cabang) {
        int w = source.getWidth();
        int h = source.getHeight() + 2;

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, paint);

        //scale watermark bitmap by ratio

        float scale =  (h * ratio) / watermark.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        //position watermark in bottom left corner
        RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // mapRect turns r into the scaled logo size. The translate then places the logo's bottom
        // edge on the image's bottom edge at x = 0.
        matrix.mapRect(r);
        matrix.postTranslate(0, h - r.height());

        paint.setColor(Color.BLACK);
        paint.setAlpha(70);
        // Draws a black strip at alpha 70 of 255 across the full width, the same height as the
        // scaled logo.
        canvas.drawRect(0, h - r.height(), w, h, paint);

        // The text scales with the logo: at scale 0.65 it is about 37.7 pixels.
        float textSize =  58f * scale;

        // setColor with opaque white also resets the alpha to 255, so the text and the later logo
        // draw fully opaque.
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // These formats use the default locale. The day name is translated only when it comes out
        // in English; in any other language it is printed as formatted.
        SimpleDateFormat imgtimestamp = new SimpleDateFormat("d MMMM yyyy");
        String timeStamp2 = imgtimestamp.format(new Date());
        SimpleDateFormat sdfu = new SimpleDateFormat("HH:mm:ss z");
        String hari_timestamp = sdfu.format(new Date());

        SimpleDateFormat sdfuhari = new SimpleDateFormat("EEEE");
        String hari = sdfuhari.format(new Date());

        String hari_ini = "";
        if(hari.equals("Sunday")){
            hari_ini = "Minggu";
        }else if(hari.equals("Monday")){
            hari_ini = "Senin";
        }else if(hari.equals("Tuesday")){
            hari_ini = "Selasa";
        }else if(hari.equals("Wednesday")){
            hari_ini = "Rabu";
        }else if(hari.equals("Thursday")){
            hari_ini = "Kamis";
        }else if(hari.equals("Friday")){
            hari_ini = "Jumat";
        }else if(hari.equals("Saturday")){
            hari_ini = "Sabtu";
        }else {
            hari_ini = hari;
        }

        // This fixed 800-pixel offset for the second text column is not multiplied by scale, so
        // that column does not shift with the image size.
        Integer geser = 800;
        // Baselines lie below the strip top by scale times 110, 180, 230, 280, 330, 380 and 430
        // for the left column. At scale 0.65 the first baseline sits 71.5 pixels into the strip.
        canvas.drawText("MDISMO IXVONEX", r.width() + scale * 50f,h - r.height() + scale * 60f + scale * 50f, paint);
        canvas.drawText(nik_st, r.width() + scale * 50f,h - r.height() + scale * 50f + scale * 50f + scale * 30f + scale * 50f, paint);
        canvas.drawText(nama_st, r.width() + scale * 50f,h - r.height() + scale * 50f + scale * 50f + scale * 50f + scale * 30f + scale * 50f, paint);
        canvas.drawText(hari_ini + ", "+ timeStamp2, r.width() + scale * 50f,h - r.height() + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 30f + scale * 50f, paint);
        canvas.drawText(hari_timestamp, r.width() + scale * 50f,h - r.height() + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 30f + scale * 50f, paint);
        canvas.drawText("Kantor : "+ nama_cabang + " - "+kode_cabang, r.width() + scale * 50f,h - r.height() + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 30f + scale * 50f, paint);
        canvas.drawText(lokasi, r.width() + scale * 50f,h - r.height() + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 50f + scale * 30f + scale * 50f, paint);
        // The right column reuses the first three left baselines (110, 180 and 230 times scale).
        canvas.drawText("Bukti Foto Monitoring", r.width() + scale * 50f + geser,h - r.height() + 60f * scale + scale * 50f, paint);
        canvas.drawText(nama_anggota, r.width() + scale * 50f + geser,h - r.height() + scale * 50f + scale * 50f + scale * 30f + scale * 50f, paint);
        canvas.drawText(id_anggota, r.width() + scale * 50f + geser,h - r.height() + scale * 50f + scale * 50f + 30f * scale + scale * 50f + 50f * scale, paint);
        // The logo is drawn last, so it sits above the strip at the bottom-left corner.
        canvas.drawBitmap(watermark, matrix, paint);

        return result;
    }

    /**
     * Decodes an asset and re-encodes it as PNG or JPEG according to its extension. PNG ignores
     * the quality value, and JPEG uses 70. Any other extension gives an empty byte array, and an
     * IOException gives "".
     */
    protected String openImageInAssets(String imageName) {
        String imgageBase64 = "";
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(imageName);
            if (istr != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                int pos = imageName.lastIndexOf(".");
                String extension = imageName.substring(pos + 1);
                if (extension.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
                } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT inserts line breaks, which Base64.decode in simpanfoto accepts.
                imgageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgageBase64;
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen, the same as the back button.
        if (id == android.R.id.home) {

            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After onCreate reset the value to false, the switch comes up checked, meaning the back
        // camera. If this changes the checked state, the listener fires and sets the camera facing
        // to match.
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(!switchState);
    }

    // Helper class to save the image asynchronously
    private class SaveImageTask extends AsyncTask<Bitmap, Void, File> {
        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            Context context = getApplicationContext();
            File directory = new File(context.getFilesDir(), "fotoanggota_monitoring");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String fileName = "foto.jpg";
            File imageFile = new File(directory, fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                return imageFile;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File imageFile) {
            // On success it stops the camera, pulses the image view after 500 ms and finishes. On
            // failure it shows a toast and starts a new instance of this activity, passing jenism
            // as the "jenis" extra.
            if (imageFile != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getFilesDir())));
                camera.destroy();
                myImageViews.setVisibility(View.VISIBLE);
                Animation pulse2 = AnimationUtils.loadAnimation(ambil_foto_mon.this, R.anim.pulse2);
                pulse2.setStartOffset(500);
                myImageViews.startAnimation(pulse2);
                finish();
            } else {
                Toast.makeText(ambil_foto_mon.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
                lyt_progress_datang.setVisibility(View.GONE);
                Intent uploadTiba = new Intent(ambil_foto_mon.this, ambil_foto_mon.class);
                uploadTiba.putExtra("jenis", jenism);
                startActivity(uploadTiba);
            }
        }
    }
}
