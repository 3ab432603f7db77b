/*
 * Captures a camera photo, checks the device's last known location, stamps the photo with a text
 * band and logo, and saves it in the local SQLite database md.db under the submission id from the
 * launching intent. The upload button fires the shutter. The camera listener makes a bitmap,
 * cekjaraktujuan gets a location fix, and simpanfoto writes a JPEG copy, calls addWatermark,
 * encodes the result, inserts or updates the foto_pen row and finishes. addWatermark draws
 * officer, branch and loan details that onCreate loads into fields, several of them static, so
 * onCreate must run before any save.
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
import android.database.Cursor;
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

/**
 * Screen state lives in fields that onCreate fills. The static ones are shared by every instance,
 * so they hold the values of the most recently created screen, and the static addWatermark reads
 * them.
 */
public class ambil_foto_rincian extends AppCompatActivity {
    CameraView camera;
    String jenism;
    ImageView myImageViews;
    Bitmap newpo;
    Button bUpload;
    SwitchCompat switchCompat;
    /**
     * Preference key for the camera choice: true means the front camera and false the back.
     * onResume shows the switch checked when the stored value is false.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";
    SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    SimpleDateFormat dateFormat;
    String dateString;
    SimpleDateFormat dsdf;
    String kode_pengajuan;
    String acak;
    static String timeStampWIB;
    /**
     * Officer number and name from the "nik" and "nama" preferences; addWatermark draws them as
     * the second and third lines of the left text column.
     */
    static String nik_st, nama_st;
    String kode_cabang, cabang;
    ProgressBar lyt_progress_datang;
    /**
     * Loan and member details from the intent extras. id_anggota names the saved file and
     * id_pengajuan is the database key, while the member name and loan values fill the right text
     * column of the watermark. latitude_ and longitude_ are read, but the watermark uses the fresh
     * fix from cekjaraktujuan instead.
     */
    static String id_anggota, id_pengajuan, nama_anggota, latitude_, longitude_, namapinjaman, jenispinjaman, pinjamanke, jumlah, jkwaktu;
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    /**
     * Holds the Tools.getStringImage result for the latest stamped bitmap; null until the first
     * save.
     */
    String fotoanggota = null;


    /**
     * Wires the camera, the switch and the upload button. It loads the officer and branch values
     * from preferences and the loan values from the intent extras before any capture can start.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_ambil_foto);
        camera = findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);
        Intent jenis = getIntent();
        // The launching intent must carry extras, because every loan value below is read from this
        // bundle without a null check. Keys that are absent come back as null.
        Bundle detil_intent = jenis.getExtras();
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        switchCompat = findViewById(R.id.gantifoto);
        this.editor = preferences.edit();

        bUpload = findViewById(R.id.bUpload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("FOTO RINCIAN PINJAMAN ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lyt_progress_datang = findViewById(R.id.loading);


        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        // Eight digits for year, month and day, with no separators. It goes into the file name, so
        // photos of the same member on the same day share one name.
        dateString = (dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"))).format(new Date());
        SimpleDateFormat sdi = new SimpleDateFormat("HH:mm:ss z");
        // This is formatted once, in the device's default time zone, when the screen opens. The
        // watermark formats its own time when the shutter fires.
        timeStampWIB = sdi.format(new Date());


        // A missing preference falls back to an empty string, which is then drawn as is in the
        // watermark.
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");
        kode_pengajuan = preferences.getString("kode_pengajuan", "");
        id_anggota = detil_intent.getString("noagt");
        id_pengajuan = detil_intent.getString("id");
        nama_anggota = detil_intent.getString("namaagt");
        latitude_ = detil_intent.getString("latitude_");
        longitude_ = detil_intent.getString("longitude_");
        namapinjaman = detil_intent.getString("namapinjaman");
        jenispinjaman = detil_intent.getString("jenispinjaman");
        pinjamanke = detil_intent.getString("pinjamanke");
        jumlah = detil_intent.getString("jumlah");
        jkwaktu = detil_intent.getString("jkwaktu");


        camera.setFacing(Facing.BACK);
        // Storing false here makes the first onResume check the switch. The listener then keeps the
        // back camera and writes false.
        this.editor.putBoolean(SWITCH_STATE_KEYS, false);
        this.editor.apply();
        // Checked means the back camera and stores false; unchecked means the front camera and
        // stores true. setChecked in onResume fires this listener whenever it changes the switch's
        // state.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                camera.setFacing(Facing.BACK);
                this.editor.putBoolean(SWITCH_STATE_KEYS, false);
                this.editor.apply();
            } else {
                camera.setFacing(Facing.FRONT);
                this.editor.putBoolean(SWITCH_STATE_KEYS, true);
                this.editor.apply();
            }
        });

        // The picture is decoded to a bitmap scaled to fit within 2000 by 2500 pixels. A null
        // bitmap ends the chain here, so nothing is saved.
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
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


        // Fires the shutter and hides the button, so only one capture is started per tap. The
        // progress view stays up until the screen finishes or a write failure restores the button.
        bUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera.takePicture();
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1.0f);
                bUpload.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the main thread from the location callback. It writes the unstamped photo to
     * internal storage, then stamps the bitmap with the coordinates and branch, encodes it and
     * stores it in foto_pen under id_pengajuan.
     */
    private void simpanfoto(String sLat, String sLong, Bitmap bitmap2) {
        File directory = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!directory.exists()) {
            directory.mkdirs();
        }



        // A slash in the member number would be read as a path separator, so each one becomes an
        // underscore: "12/345" gives "12_345".
        String id_agt_n = id_anggota.replace('/', '_');


        // For member "12/345" this is Foto_Anggota_Bukti_Transfer_12_345_ followed by the
        // eight-digit date and .jpg. A second photo on the same day overwrites the first.
        String linp = "Foto_Anggota_Bukti_Transfer_" + id_agt_n + "_" + dateString + ".jpg";

        // openImageInAssets base64-encodes the logo asset, and it is decoded straight back here
        // into the bitmap that addWatermark scales into the band.
        byte[] decodedString = Base64.decode(openImageInAssets("img.png"), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        String fileName = linp;
        File imageFile;

        java.io.OutputStream outputStream;
        try {
            imageFile = new File(directory, fileName);
            outputStream = new FileOutputStream(imageFile);
            // Only the unstamped photo is written to the file, at JPEG quality 50. The stamped
            // version goes to the database alone.
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            outputStream.close();
            // A ratio of 0.13 makes the band 13% of the stamped height. A 2000 by 2500 bitmap
            // becomes 2502 pixels tall, so the band is about 325 pixels.
            newpo = addWatermark(bitmap2, decodedByte, 0.13f, sLat+","+sLong, cabang, kode_cabang);
            fotoanggota = Tools.getStringImage(newpo, 30);

            database_mdismo = openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
            ContentValues cvr = new ContentValues();
            String originalData = fotoanggota;
            // The stored value is the Tools.getStringImage text, made with argument 30, passed
            // through Tools.compressString and then Tools.base64Encode.
            byte[] compressedData = Tools.compressString(originalData);
            String shortenedBase64 = Tools.base64Encode(compressedData);
            String s= sLat+","+sLong;

            String idArg = String.valueOf(id_pengajuan);
            // The count decides between update and insert, so a repeat capture for the same id
            // replaces the stored photo instead of adding a row.
            String cek = "select count(id) total from foto_pen where id = ?";
            String cekl = "select count(id) total from lokasi_pen where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(cek, new String[]{idArg});
            Cursor rescekfs = database_mdismo.rawQuery(cekl, new String[]{idArg});
            Integer totalid = 0;
            Integer totallokasi = 0;
            // A count query yields one row, so the loop reads it once. With no row the total stays
            // 0 and an insert follows.
            while (rescekf.moveToNext()) { totalid = rescekf.getInt(0); }
            while (rescekfs.moveToNext()) { totallokasi =  rescekfs.getInt(0); }
            rescekf.close();
            rescekfs.close();

            // An existing row keeps its other columns and only kode_file_foto_rin is replaced. A
            // new row gets just the id and this column.
            if (totalid >= 1) {
                cvr.put("kode_file_foto_rin", shortenedBase64);
                database_mdismo.update("foto_pen", cvr, " id = ?   ", new String[]{idArg});
            } else {

                String isi_fotopen = "INSERT INTO foto_pen (id, kode_file_foto_rin  ) VALUES(?, ?  )";
                database_mdismo.execSQL(isi_fotopen, new Object[]{idArg, shortenedBase64});

            }


            // The activity finishes only after the row is written. On IOException it stays open
            // and lets the user take the photo again.
            database_mdismo.close();
            finish();


        } catch (IOException e) {
            e.printStackTrace();
            lyt_progress_datang.setVisibility(View.GONE);
            bUpload.setVisibility(View.VISIBLE);
            Toast.makeText(ambil_foto_rincian.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Shows a dialog with the given message that back presses and outside taps cannot dismiss. Its
     * button finishes the activity, so each location failure ends the screen without saving.
     */
    private void gagal_app(String ketnih) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(ambil_foto_rincian.this);
        View view1 = LayoutInflater.from(ambil_foto_rincian.this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(view1);
        AlertDialog alertDialog = builder.create();
        Button btnUpdate = view1.findViewById(R.id.btn_dialog);
        TextView teksket = view1.findViewById(R.id.ket);
        teksket.setText(ketnih);

        // The window background is made transparent so that only the inflated layout shows around
        // the message.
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
     * Gets the last known location from the fused provider and passes the photo to simpanfoto only
     * for a real fix. No fix produces the "Aktifkan gps anda" dialog and a mock-provider fix
     * produces the fake-GPS dialog. Both end the screen through gagal_app.
     */
    private void cekjaraktujuan(Bitmap bitmap) {

        FusedLocationProviderClient mFusedLocation;
        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Without fine or coarse location permission the captured bitmap is dropped, with a dialog.
        if (ActivityCompat.checkSelfPermission(ambil_foto_rincian.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ambil_foto_rincian.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            gagal_app("Tolong Berikan Izin Lokasi");
            return;
        }
        // Passing the activity scopes the listener to it, so the callback is removed once the
        // activity stops.
        mFusedLocation.getLastLocation().addOnSuccessListener(ambil_foto_rincian.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    boolean isMockLocation = location.isFromMockProvider();
                    if (!isMockLocation) {
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();

                        // String.valueOf keeps the double's full text, so a fix at -1.5 and 2.25
                        // is stamped as "-1.5,2.25".
                        String sLat = String.valueOf(Lat);
                        String sLong = String.valueOf(Long);
                        simpanfoto(sLat, sLong, bitmap);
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
     * Any existing file with the same name is deleted first. The image is written at JPEG quality
     * 70 to the public DCIM/MDISMO_IXVONEX folder.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
        if (!storageDir.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
            wallpaperDirectory.mkdirs();
        }

        File file = new File(storageDir, fileName);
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

        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Builds a new bitmap two pixels taller than the source, with the photo at the top. It
     * overlays a translucent black band across the bottom, puts the logo at the band's left edge
     * and adds two columns of white text. It reads nik_st, nama_st and the static loan fields, so
     * those must be set first; the branch name and code arrive as arguments.
     */
    public static Bitmap addWatermark(Bitmap source, Bitmap watermark, float ratio, String lokasi,
                                      String nama_cabang, String kode_cabang) {
        int width = source.getWidth();
        int height = source.getHeight()+2;

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(source, 0, 0, paint);

        // Scales the logo so its height becomes ratio times the stamped height. For a 2502-pixel
        // image, ratio 0.13 and a 500-pixel logo, scale is about 0.65 and the text size, 58 times
        // scale, is about 37.7.
        float scale = (float) (height * ratio) / (float) watermark.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        matrix.mapRect(r);

        // After mapping, r holds the scaled logo size. Translating by height minus that size puts
        // the logo flush with the bottom-left corner, and the band drawn next spans the same rows.
        matrix.postTranslate(0, height - r.height());
        paint.setColor(Color.BLACK);
        // Alpha 70 of 255 applies to the band only. setColor(WHITE) below resets alpha to opaque,
        // so the text and logo are drawn fully opaque.
        paint.setAlpha(70);

        canvas.drawRect(0, height - r.height(), width, height, paint);
        float textSize = 58f;
        textSize = scale * textSize;

        paint.setColor(Color.WHITE);


        paint.setTextSize(textSize);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // These use the device's default locale and time zone, so the month name follows the
        // device language.
        String timeStamp2 = new SimpleDateFormat("d MMMM yyyy").format(new Date());
        String timeStamp3 = new SimpleDateFormat("HH:mm:ss z").format(new Date());
        String timeStampMingguIni = new SimpleDateFormat("EEEE").format(new Date());

        String hari;

        // Maps English day names to Indonesian. Under any other device language the day name is
        // kept as the locale produced it.
        if (timeStampMingguIni.equals("Sunday")){
            hari = "Minggu";
        }else if (timeStampMingguIni.equals("Monday")){
            hari = "Senin";
        }else if (timeStampMingguIni.equals("Tuesday")){
            hari = "Selasa";
        }else if (timeStampMingguIni.equals("Wednesday")){
            hari = "Rabu";
        }else if (timeStampMingguIni.equals("Thursday")){
            hari = "Kamis";
        }else if (timeStampMingguIni.equals("Friday")){
            hari = "Jumat";
        }else if (timeStampMingguIni.equals("Saturday")){
            hari = "Sabtu";
        }else {
            hari = timeStampMingguIni;
        }

        // The right column is shifted by a fixed 800 pixels, not scaled, so its offset does not
        // change with image size.
        Integer geser=800;
        // Text baselines, measured from the band top in scale units, are 110 for the title, then
        // 180, 230, 280, 330, 380 and 430. The band is scale times the logo's own height, so the
        // last line stays inside it only when that height is at least about 430 pixels.
        canvas.drawText("MDISMO IXVONEX", r.width() + (50 * scale), height - r.height() + (60 * scale) + (50 * scale), paint);
        canvas.drawText(nik_st, r.width() + (50 * scale), height - r.height() + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);
        canvas.drawText(nama_st, r.width() + (50 * scale), height - r.height() + (50 * scale) + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);
        canvas.drawText(hari+", "+timeStamp2, r.width() + (50 * scale), height - r.height() + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);
        canvas.drawText(timeStamp3, r.width() + (50 * scale), height - r.height() + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);
        canvas.drawText("Kantor : " + nama_cabang + " - " + kode_cabang, r.width() + (50 * scale),
                height - r.height() + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) +
                        (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);
        canvas.drawText(lokasi, r.width() + (50 * scale), height - r.height() + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) +
                (50 * scale) + (50 * scale) + (50 * scale) +
                (30 * scale) + (50 * scale), paint);

        // Same baselines as the left column: the title at 110, then member name, member number,
        // loan name, loan type, amount, and term with loan count at 180 through 430.
        canvas.drawText("RINCIAN PINJAMAN", r.width() + (50 * scale) + geser, height - r.height() + (60 * scale) + (50 * scale), paint);
        canvas.drawText(nama_anggota, r.width() + (50 * scale) + geser, height - r.height() + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);
        canvas.drawText(id_anggota, r.width() + (50 * scale) + geser, height - r.height() + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale)+ (50 * scale), paint);
        canvas.drawText(namapinjaman, r.width() + (50 * scale) + geser, height - r.height() + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale)+ (50 * scale)+ (50 * scale), paint);
        canvas.drawText(jenispinjaman, r.width() + (50 * scale) + geser, height - r.height() + (50 * scale) + (50 * scale) + (50 * scale) + (30 * scale)+ (50 * scale)+ (50 * scale)+ (50 * scale), paint);
        canvas.drawText("Rp. "+jumlah, r.width() + (50 * scale) + geser, height - r.height() + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) + (30 * scale)+ (50 * scale)+ (50 * scale)+ (50 * scale), paint);
        canvas.drawText(jkwaktu+ " Minggu - Pinj Ke : "+pinjamanke, r.width() + (50 * scale) + geser, height - r.height() + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) + (30 * scale)+ (50 * scale)+ (50 * scale)+ (50 * scale), paint);
        // The logo is drawn last so it sits above the band.
        canvas.drawBitmap(watermark, matrix, paint);
        return bmp;
    }

    /**
     * Reads an asset, decodes it and re-compresses it by extension, PNG for png, which ignores the
     * quality value, and JPEG at quality 70 for jpg or jpeg, then returns the bytes as base64. Any
     * other extension compresses nothing. An IOException returns an empty string, and the stream
     * is closed in every case.
     */
    protected String openImageInAssets(String imageName) {
        String encodedImageBase64 = "";
        AssetManager assetManager = getAssets();
        InputStream fileStream = null;
        try {
            fileStream = assetManager.open(imageName);
            if (fileStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(fileStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int fileExtensionPosition = imageName.lastIndexOf('.');
                String fileExtension = imageName.substring(fileExtensionPosition + 1);
                if (fileExtension.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
                } else if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                }
                String imgageBase64 = android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(),
                        android.util.Base64.DEFAULT);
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


    /**
     * Back and the up arrow both finish the screen without saving anything.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Off the main thread, writes a bitmap at JPEG quality 100 to foto.jpg in the
     * fotoanggota_pengajuan folder of internal storage, replacing any earlier file. On success it
     * shows the preview with a pulse animation and finishes. On failure it shows a toast and
     * starts a new instance of this screen.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, File> {

        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            Context context = getApplicationContext();
            File directory = new File(context.getFilesDir(), "fotoanggota_pengajuan");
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
            if (imageFile != null) {
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://" + getFilesDir())));
                camera.destroy();
                myImageViews.setVisibility(View.VISIBLE);
                Animation pulse2 = AnimationUtils.loadAnimation(ambil_foto_rincian.this, R.anim.pulse2);
                pulse2.setStartOffset(500);
                myImageViews.startAnimation(pulse2);

                finish();

            } else {
                Toast.makeText(ambil_foto_rincian.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();

                lyt_progress_datang.setVisibility(View.GONE);
                Intent uploadTiba = new Intent(ambil_foto_rincian.this, ambil_foto_rincian.class);
                uploadTiba.putExtra("jenis", jenism);
                startActivity(uploadTiba);
            }
        }
    }

    /**
     * Returning from the background re-applies the stored camera choice: a stored true unchecks
     * the switch, and its listener selects the front camera again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(!switchState);
    }
}
