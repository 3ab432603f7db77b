/*
 * Shows a camera screen for photographing a transfer receipt, then saves the photo with a
 * watermark into the app's private files directory, but only when the device reports a real
 * last-known location. The Upload button starts the chain: takePicture, onPictureTaken,
 * cekjaraktujuan for the location check, then simpanfoto, which calls addWatermark, writes the
 * JPEG and finishes the activity. The static staff, member and amount strings are filled in
 * onCreate and read by the static addWatermark, so a capture only draws correct text after
 * onCreate has run. A boolean in shared preferences mirrors the front/back switch so that onResume
 * can restore it.
 */
package id.co.ixvonex.mdismotraining;

import android.Manifest;
import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class ambil_foto_transfer extends AppCompatActivity {
    ProgressBar lyt_progress_datang;
    Bitmap newpo;
    Button bUpload;
    String dateString;
    SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    SQLiteDatabase database_mdismo;
    SwitchCompat switchCompat;
    SimpleDateFormat dateFormat,dsdf;
    CameraView camera;
    ImageView myImageViews;
    String cabang,kode_cabang,kode_pengajuan;
    String jenism,acak;
    String DB_NAME="md.db";
    String fotoanggota = null;
    /**
     * Static so that addWatermark, which is static, can read them. Every instance of this screen
     * writes the same fields, so the instance created last decides what the watermark shows.
     */
    static String jkwaktu, jenispinjaman, id_anggota, nama_anggota, namapinjaman, pinjamanke, loanno, jumlah_transfer, nama_st, nik_st, timeStampWIB;
    /**
     * Stores the inverse of the switch: true means the front camera was chosen, false means the
     * back camera.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera=(CameraView) findViewById(R.id.camera);
        myImageViews = (ImageView)findViewById(R.id.myImageView);
        // Lets the camera view open and close with this activity's lifecycle, so no separate start
        // or stop calls appear here.
        camera.setLifecycleOwner(this);
        Intent jenis = getIntent();
        Bundle detil_intent = jenis.getExtras();
        // Each key read from these preferences below falls back to an empty string when absent,
        // and that empty text is then drawn as is in the watermark.
        preferences = getSharedPreferences ("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        switchCompat=(SwitchCompat)findViewById(R.id.gantifoto);
        editor = preferences.edit();
        bUpload=(Button)findViewById(R.id.bUpload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("Foto Bukti Transfer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang = findViewById(R.id.loading);
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        // Eight digits, year-month-day, used in the saved file name. A second capture for the same
        // member on the same day writes to the same path and replaces the earlier file.
        dateString = dsdf.format(new Date());
        SimpleDateFormat sdi = new SimpleDateFormat("HH:mm:ss z");
        // This time is taken when the screen opens, not when the photo is shot. The date and time
        // lines in the watermark are computed separately at drawing time.
        timeStampWIB = sdi.format(new Date());
        kode_cabang=preferences.getString("kode_cabang_pengajuan","");
        cabang= preferences.getString("cabang_pengajuan","");
        nama_st= preferences.getString("nama","");
        nik_st= preferences.getString("nik","");
        kode_pengajuan= preferences.getString("kode_pengajuan","");
        // The extras noagt, loanno, jumlah and nama_anggota are read from the launching intent.
        // noagt becomes part of the file name and, like the name and amount, part of the
        // watermark.
        id_anggota=detil_intent.getString("noagt");
        loanno=detil_intent.getString("loanno");
        jumlah_transfer=detil_intent.getString("jumlah");
        nama_anggota=detil_intent.getString("nama_anggota");
        camera.setFacing(Facing.BACK);
        // The stored value is always the opposite of the switch state that selected the current
        // facing. onCreate writes false before onResume reads it back.
        editor.putBoolean(SWITCH_STATE_KEYS, false);
        editor.apply();
        // Checked selects the back camera and unchecked the front one. Each change is saved at
        // once so that onResume can restore it.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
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
            public void onPictureTaken(@NonNull PictureResult result) {
                // Decodes the capture into a bitmap bounded by 2000 by 2500 pixels. When the
                // result is null, no further step runs.
                result.toBitmap(2000, 2500, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(@Nullable Bitmap bitmap) {
                        if (bitmap!= null){;
                            cekjaraktujuan(bitmap);

                        }
                    }
                });
            }

        });
        bUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture is asynchronous. The result arrives in onPictureTaken registered above,
                // while the progress bar shows and the button is hidden against a second tap.
                camera.takePicture();
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1.0f);
                bUpload.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Writes the watermarked photo into the mdismo folder under the files directory. Example:
     * member id 12/34 gives Foto_Anggota_Bukti_Transfer_12_34_ followed by the eight-digit date
     * and .jpg. Slashes are replaced so the id cannot add path segments.
     */
    private void simpanfoto(String sLat,String sLong,Bitmap bitmap2){

        File directory = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String linp, id_agt_n;
        ;
        id_agt_n = id_anggota.replace('/', '_');
        linp = "Foto_Anggota_Bukti_Transfer_" + id_agt_n + "_" + dateString + ".jpg";

        // The asset img.png is read as Base64 text and decoded straight back into a bitmap, which
        // serves as the logo drawn at the bottom-left of the photo.
        byte[] decodedString = Base64.decode(openImageInAssets("img.png"), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);


        String fileName = linp;
        try {
            File imageFile = new File(directory, fileName);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // The coordinates reach addWatermark as one "lat,long" string, which is drawn as the
            // last text line of the left column.
            newpo = addWatermark(bitmap2, decodedByte, 0.13f, sLat + "," + sLong, cabang, kode_cabang);
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, outputStream); // ubah kualitas di sini
            // Closing the screen on success is the only signal the caller gets. If an IOException
            // is caught, the screen stays open with the button hidden.
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows a failure message that cannot be dismissed by back or an outside tap. Its single
     * button closes the whole activity, so the capture has to be restarted from the calling
     * screen.
     */
    private void gagal_app(String ketnih) {
        ViewGroup viewGroup = ((ViewGroup) findViewById(android.R.id.content));
        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(view);
        alertDialog = builder.create();
        Button btnUpdate = view.findViewById(R.id.btn_dialog);
        TextView teksket=view.findViewById(R.id.ket);
        teksket.setText(ketnih);

        // A colour value of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        alertDialog.show();

    }
    /**
     * Uses the fused provider's cached last location, not a fresh fix. A photo is saved only if a
     * location exists and it is not from a mock provider. Each refusal opens the closing dialog.
     */
    private void cekjaraktujuan(Bitmap bitmap){
        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Without either location permission the photo is dropped with a dialog. No file is written.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            gagal_app("Tolong Berikan Izin Lokasi");
            return;
        }


        // Only a success listener is attached. If the location task fails, nothing further happens
        // on this screen.
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                if (location != null) {
                    boolean isMockLocation = location.isFromMockProvider();
                    if (!isMockLocation) {
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();
                        String sLat;
                        String sLong;
                        // String.valueOf keeps the double's full decimal form, so for example a
                        // latitude of -6.2 becomes "-6.2".
                        sLat = String.valueOf(Lat);
                        sLong = String.valueOf(Long);
                        simpanfoto(sLat,sLong,bitmap);
                    } else {
                        gagal_app("Anda menggunakan fake gps");
                    }
                } else {
                    gagal_app("Aktifkan gps anda");
                }
            }
        });
    }
    /**
     * Saves a bitmap as fotoanggota_pengajuan/foto.jpg at full quality on a background thread. The
     * result on the UI thread either animates the image view and finishes, or shows a toast and
     * starts this screen again with only the jenis extra.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, File> {

        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];

            Context context = getApplicationContext();
            File directory = new File(context.getFilesDir(), "fotoanggota_pengajuan");
            if(!directory.exists()) {
                directory.mkdirs();
            }

            String fileName = "foto.jpg";
            File imageFile = new File(directory, fileName);

            try {
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                // Quality 100 keeps full JPEG quality, unlike the 50 used in simpanfoto. The same
                // file name is reused, so each save replaces the last.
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
            if (imageFile != null) {
                // Asks the media scanner to scan the app's files directory after a successful
                // write.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getFilesDir() )));
                camera.destroy();
                myImageViews.setVisibility(View.VISIBLE);
                Animation pulse2 = AnimationUtils.loadAnimation(ambil_foto_transfer.this, R.anim.pulse2);
                pulse2.setStartOffset(500); // Set delay to 500, you can adjust this value as per your requirement
                myImageViews.startAnimation(pulse2); // Start the animation on the image view
                finish();

            } else {
                Toast.makeText(ambil_foto_transfer.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
                lyt_progress_datang.setVisibility(View.GONE);
                Intent uploadTiba = new Intent(ambil_foto_transfer.this, ambil_foto_transfer.class);
                uploadTiba.putExtra("jenis", jenism);
                startActivity(uploadTiba);
            }
        }
    }
    /**
     * Writes to a folder under the public DCIM directory and deletes any file of the same name
     * first. The media-scan broadcast is sent only after a successful write, because both catch
     * blocks return early.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SAMPLE_CORP");

        if (!direct.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SAMPLE_CORP");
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

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Returns a new bitmap two pixels taller than the source, with a translucent band along the
     * bottom, the logo scaled to ratio of that height, and two columns of text. Example: source
     * 2000x2498 gives height 2500; with ratio 0.13 the logo is 325 pixels tall, so a 500-pixel
     * logo gets scale 0.65 and a text size of 37.7.
     */
    public static Bitmap addWatermark(Bitmap source, Bitmap watermark, float ratio,
                                      String lokasi, String nama_cabang, String kode_cabang) {
        int width = source.getWidth();
        int height = source.getHeight() + 2;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(source, 0, 0, paint);
        // Choosing the scale from the output height keeps the logo, band and text in proportion
        // whatever the capture resolution.
        float scale = (height * ratio) / watermark.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        matrix.mapRect(r);

        // Moves the scaled logo so that its bottom edge meets the bottom of the new bitmap. The
        // band below uses the same top edge.
        matrix.postTranslate(0, height - r.height());
        paint.setColor(Color.BLACK);
        // Alpha 70 of 255 makes the black band mostly transparent. setColor(WHITE) just below
        // resets alpha to fully opaque for the text.
        paint.setAlpha(70);
        canvas.drawRect(0, height - r.height(), width, height, paint);

        float textSize = 58.0f * scale;
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The date and day formats use the device's default locale. Only English weekday names are
        // mapped to Indonesian below, and any other name is drawn unchanged.
        SimpleDateFormat df = new SimpleDateFormat("d MMMM yyyy");
        String timeStamp2 = df.format(new Date());

        SimpleDateFormat waktu = new SimpleDateFormat("HH:mm:ss z");
        String timeStamp = waktu.format(new Date());

        SimpleDateFormat hari = new SimpleDateFormat("EEEE");
        String harichange = hari.format(new Date());
        String hari_ini=harichange;
        if (harichange.equals("Sunday")) {
            hari_ini = "Minggu";
        } else if (harichange.equals("Monday")) {
            hari_ini = "Senin";
        } else if (harichange.equals("Tuesday")) {
            hari_ini = "Selasa";
        } else if (harichange.equals("Wednesday")) {
            hari_ini = "Rabu";
        } else if (harichange.equals("Thursday")) {
            hari_ini = "Kamis";
        } else if (harichange.equals("Friday")) {
            hari_ini = "Jumat";
        } else if (harichange.equals("Saturday")) {
            hari_ini= "Sabtu";
        } else {
            hari_ini = harichange;
        }
        // A fixed pixel offset for the second text column, not multiplied by scale. It sits at the
        // same distance from the first column at any resolution.
        Integer geser=800;

        String jmltrf = Tools.getDecimalFormattedString(jumlah_transfer);

        // Baselines are measured from the band top in scale units: 110, 180, 230, 280, 330, 380
        // and 430 for the left column. Because the band is the logo's own height in those units,
        // all seven lines stay inside it only if the logo is at least 430 pixels tall.
        canvas.drawText("SAMPLE CORP", (r.width() + (scale * 50)), ((height - r.height() + (scale * 60)) + (scale * 50)), (paint));
        canvas.drawText(nik_st, (r.width() + (scale * 50)), ((height - r.height() + (scale * 50)) + (scale * 50)+(scale * 30)+(scale * 50)), (paint));
        canvas.drawText(nama_st, (r.width() + (scale * 50)), ((height - r.height() + (scale * 50)) + (scale * 50)+(scale * 50)+(scale * 30)+(scale * 50)), (paint));
        canvas.drawText(hari_ini+", "+timeStamp2, (r.width() + (scale * 50)),((height - r.height() + (scale * 50)) + (scale * 50)+(scale * 50)+(scale * 50)+(scale * 30)+(scale * 50)), (paint));
        canvas.drawText(timeStamp, (r.width() + (scale * 50)),((height - r.height() + (scale * 50)) + (scale * 50)+(scale * 50)+(scale * 50)+(scale * 50)+(scale * 30)+(scale * 50)), (paint));
        canvas.drawText("Kantor : "+nama_cabang + " - " + kode_cabang, (r.width() + (scale * 50)),((height - r.height() + (scale * 50)) + (scale * 50)+(scale * 50)+(scale * 50)+(scale * 50)+(scale * 50)+(scale * 30)+(scale * 50)), (paint));
        canvas.drawText(lokasi, (r.width() + (scale * 50)),((height - r.height() + (scale * 50)) + (scale * 50)+(scale * 50)+(scale * 50)+(scale * 50)+(scale * 50)+(scale * 50)+(scale * 30)+(scale * 50)), (paint));

        // The right column uses baselines 110, 180, 230 and 280 from the band top, beside the left
        // column's lines.
        canvas.drawText("Bukti Setoran Transfer", ((r.width() + (scale * 50))+geser), ((height - r.height() + (scale * 60)) + (scale * 50)), (paint));
        canvas.drawText(nama_anggota, (r.width() + (scale * 50))+geser, ((height - r.height() + (scale * 50)) + (scale * 50)+(scale * 30)+(scale * 50)), (paint));
        canvas.drawText(id_anggota, (r.width() + (scale * 50))+geser, ((height - r.height() + (scale * 50)) + (scale * 50)+(scale * 30)+(scale * 50)+(scale * 50)), (paint));
        canvas.drawText("Rp. "+jmltrf, (r.width() + (scale * 50))+geser,((height - r.height() + (scale * 50)) + (scale * 50)+(scale * 30)+(scale * 50)+(scale * 50)+(scale * 50)), (paint));



        // Drawn last so the logo sits on top of the band and the text.
        canvas.drawBitmap(watermark, matrix, paint);
        return bmp;
    }



    /**
     * Returns an asset image as Base64 after decoding it and re-encoding by file extension: PNG,
     * or JPEG at quality 70. For any other extension no bytes are written, so the Base64 result
     * encodes an empty array.
     */
    protected String openImageInAssets(String dirfoto) {

        String encodedImageBase64 = "";
        AssetManager assetManager = getAssets();
        InputStream fileStream = null;

        try {
            // Buka file
            fileStream = assetManager.open(dirfoto);

            // Membuat objek bitmap
            if (fileStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(fileStream);

                // Konversi gambar ke base64
                ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();

                // For "img.png" this yields "png". A name without a dot makes lastIndexOf return
                // -1, so the whole name is compared.
                String namaf = dirfoto.substring(dirfoto.lastIndexOf('.') + 1); // Dapatkan ekstensi file

                if (namaf.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG,70,byteArrayOutputStream);
                } else if (namaf.equalsIgnoreCase("jpg") || namaf.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG,70,byteArrayOutputStream);
                }
                String imgageBase64=Base64.encodeToString(byteArrayOutputStream.toByteArray(),Base64.DEFAULT);

                encodedImageBase64 = imgageBase64;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return encodedImageBase64;
    }



    @Override
    public void onBackPressed() {
        // Closes without saving anything. A photo is kept only through simpanfoto.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        // Since onCreate stores false, the switch first shows as checked, which matches the back
        // camera set there. If setChecked changes the state, the listener runs again and reapplies
        // the facing and the stored value.
        switchCompat.setChecked(!switchState);
    }
}
