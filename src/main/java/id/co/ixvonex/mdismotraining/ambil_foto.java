/*
 * Captures a member photo for a loan application, stamps it with officer, member, loan, date,
 * branch and GPS details, and stores it in a local SQLite database. onCreate loads preference
 * values and intent extras into fields; many are static because the static addWatermark reads them
 * directly, so they must be set before any capture. A button tap takes a picture, and the picture
 * becomes a bitmap. cekjaraktujuan then checks permission and a non-mock last location, and
 * simpanfoto writes the file, watermarks and encodes the image, upserts the photo and location
 * rows, and finishes. The camera-facing switch state is kept in shared preferences and restored in
 * onResume.
 */
package id.co.ixvonex.mdismotraining;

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

public class ambil_foto extends AppCompatActivity {


    /**
     * Static so the static addWatermark can draw them; they hold the values from the most recent
     * launch of this screen.
     */
    static String id_anggota  ;
    static String id_pengajuan   ;

    static String latitude_   ;
    static String longitude_   ;
    Button bUpload ;
    CameraView camera;
    ImageView myImageViews ;
    String fotoanggota = null;
    /**
     * dateString is set once in onCreate and becomes the date part of the saved file name.
     */
    String kode_cabang,cabang,jenism,acak,dateString ;
    static     String  timeStampWIB ;
    ProgressBar lyt_progress_datang;

    private SharedPreferences preferences;

    /**
     * Preference key for the camera switch: stored true means the front camera, false means the
     * back camera.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";


    SimpleDateFormat dsdf,dateFormat   ;
    String kode_pengajuan  ;

    /**
     * Read by addWatermark when drawing text; nik_st and nama_st come from preferences, the rest
     * from intent extras.
     */
    static String
            nik_st,
            nama_st,
            nama_anggota,
            namapinjaman,
            jenispinjaman,
            pinjamanke,
            jumlah,
            jkwaktu
            ;

    /**
     * Holds the watermarked bitmap from the latest save; simpanfoto encodes this bitmap for the
     * database, not the raw capture.
     */
    Bitmap newpo ;
    SwitchCompat switchCompat;

    /**
     * One editor shared by onCreate and the switch listener; each write is followed by apply(),
     * which saves asynchronously.
     */
    SharedPreferences.Editor editor ;
    SQLiteDatabase database_mdismo ;
    /**
     * Opened by name in the app's private database directory each time simpanfoto runs, and closed
     * there after the writes.
     */
    String DB_NAME = "md.db" ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);



        camera = findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);

        // Ties the camera to this activity's lifecycle so the library opens and closes it as the
        // screen resumes and pauses.
        camera.setLifecycleOwner(this);



        Intent jenis = getIntent();
        Bundle detil_intent = jenis.getExtras();

        // The same preferences file supplies the branch and officer keys read below and stores the
        // camera switch state.
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java",
                Context.MODE_PRIVATE);

        switchCompat = findViewById(R.id.gantifoto);
        editor = preferences.edit();



        bUpload = findViewById(R.id.bUpload);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);

        getSupportActionBar().setTitle("Foto Anggota ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lyt_progress_datang = (ProgressBar) findViewById(R.id.loading);

        // Both patterns yield only digits, so the Indonesian locale on dsdf does not change the
        // output; dateString has the form yyyyMMdd with no separators.
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());


        // Uses the device's default time zone; z adds its short name. The time printed on the
        // photo is formatted in addWatermark, at capture.
        SimpleDateFormat sdi = new SimpleDateFormat("HH:mm:ss z");
        timeStampWIB = sdi.format(new Date());


        // Missing keys fall back to empty strings, which then appear as blanks in the watermark
        // text.
        kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
        cabang = preferences.getString("cabang_pengajuan", "");
        nama_st = preferences.getString("nama", "");
        nik_st = preferences.getString("nik", "");
        kode_pengajuan = preferences.getString("kode_pengajuan", "");


        // Every extra is read as a String, so a key missing from the bundle yields null here.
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
        // Each launch starts on the back camera and stores false. onResume runs after onCreate,
        // reads that value and checks the switch.
        editor.putBoolean(SWITCH_STATE_KEYS, false);
        editor.apply();

        // Checked selects the back camera and stores false; unchecked selects the front camera and
        // stores true, matching what onResume restores.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                camera.setFacing(Facing.BACK);
                editor.putBoolean(SWITCH_STATE_KEYS, false);
                editor.apply();
            }
            else {
                camera.setFacing(Facing.FRONT);
                editor.putBoolean(SWITCH_STATE_KEYS, true);
                editor.apply();
            }
        });


        // The library decodes the captured picture into a bitmap no larger than 2000 by 2500 and
        // delivers it on the callback. A null bitmap stops the chain, so nothing is saved.
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(final PictureResult result) {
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

        // progres bar
        bUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // takePicture returns at once and the result arrives later in onPictureTaken;
                // hiding the button keeps a second capture from starting while this one is
                // processed.
                camera.takePicture();
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1f);
                bUpload.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Runs only after cekjaraktujuan has accepted a real location. It writes the raw capture to
     * the app's files directory, draws the watermark, encodes the stamped image through the Tools
     * helpers, and upserts rows keyed by id_pengajuan. Then it finishes the activity. On
     * IOException it prints the trace and the screen stays open.
     */
    private void simpanfoto(String sLat, String sLong, Bitmap bitmap2){

        final File directory = new File(getApplicationContext().getFilesDir(), "mdismo");

        if (!directory.exists()) {
            directory.mkdirs();
        }

        // A slash is a path separator, so it is replaced: a member id of A/01/5 becomes A_01_5.
        // The same member on the same day therefore maps to the same file name, and the newer
        // photo overwrites the older one.
        String id_agt_n = id_anggota.replace('/','_');
        String linp = "Foto_Anggota_Bukti_Transfer_" + id_agt_n + "_" +
                dateString + ".jpg";



        // openImageInAssets returns the asset re-encoded as Base64; decoding it here turns the
        // text back into bytes and then into the logo bitmap drawn in the watermark.
        byte[] decodedString = Base64.decode(openImageInAssets("img.png"), Base64.DEFAULT);

        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        final String fileName = linp;

        try {
            final File imageFile = new File(directory, fileName);
            FileOutputStream outputStream = null;
            outputStream = new FileOutputStream(imageFile);
            // The raw capture is written before watermarking, so this file holds no stamp; only
            // the database copy is watermarked.
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);

            // A ratio of 0.13 makes the logo and the dark strip 13 percent of the output height;
            // for an output 2502 pixels tall, that is about 325 pixels.
            newpo = addWatermark(bitmap2,decodedByte,0.13f, sLat + "," + sLong,cabang,kode_cabang);


            fotoanggota  = Tools.getStringImage(newpo,30) ;


            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            ContentValues cvr;
            String lokasi_foto;
            lokasi_foto = sLat + "," + sLong;
            // The watermarked image passes through three steps: Tools.getStringImage with 30, then
            // Tools.compressString, then Tools.base64Encode. The final Base64 text is what gets
            // stored.
            byte[] data = Tools.compressString(fotoanggota);
            String base64 = Tools.base64Encode(data);


            cvr = new ContentValues();

            // count(id) always returns exactly one row, so each loop reads a single value, which
            // is 0 when no row exists for this application id.
            String cek = "select count(id) total from foto_pen where id = ?";
            String cekl = "select count(id) total from lokasi_pen where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(cek, new String[]{String.valueOf(ambil_foto.id_pengajuan)}); // membaca foto bukti pengajuan
            Cursor rescekfs = database_mdismo.rawQuery(cekl, new String[]{String.valueOf(ambil_foto.id_pengajuan)}); // membaca lokasi pengajuan
            Integer totalid = 0, totalids = 0;

            while (rescekf.moveToNext()) {
                totalid = rescekf.getInt(0);

            }


            while (rescekfs.moveToNext()) {
                totalids = rescekfs.getInt(0);

            }


            // The foto_pen row is inserted on the first save and only kode_file_foto is replaced
            // afterwards, so each application id keeps at most one stored photo.
            if (totalid < 1) {

                String isi_fotopen = "INSERT INTO foto_pen (id, kode_file_foto  ) " +
                        "VALUES(?, ?)";
                database_mdismo.execSQL(isi_fotopen, new Object[]{String.valueOf(ambil_foto.id_pengajuan), base64});

            } else {
                cvr.put("kode_file_foto", base64);
                database_mdismo.update("foto_pen", cvr,
                        " id = ?   " , new String[]{String.valueOf(ambil_foto.id_pengajuan)});

            }

            // On the first save all three location columns get the same coordinates; later saves
            // change only lokasi_foto, so lokasi_capres and lokasi_pengajuan keep their first
            // values.
            if (totalids >= 1) {

                ContentValues cvr_lokasi = new ContentValues();
                cvr_lokasi.put("lokasi_foto", lokasi_foto);
                database_mdismo.update("lokasi_pen", cvr_lokasi, "id = ?", new String[]{String.valueOf(ambil_foto.id_pengajuan)});

            } else {
                String isi_lokasipen = "INSERT INTO lokasi_pen (id, lokasi_capres, lokasi_pengajuan, lokasi_foto   ) " +
                        "VALUES(?, ?, ?, ?)";

                database_mdismo.execSQL(isi_lokasipen,
                        new Object[]{String.valueOf(ambil_foto.id_pengajuan), lokasi_foto, lokasi_foto, lokasi_foto});
            }



            database_mdismo.close();


        // Reached only if every step above succeeded; the activity then closes and returns to the
        // screen that launched it.
        finish();
        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside taps; its single button finishes
     * the activity, so each failure path ends the screen without saving.
     */
    private void gagal_app(String ketnih){


        final ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflating against the content view with attachToRoot false gives the layout proper
        // parameters without adding it to the screen.
        final View view = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);

        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        Button btnUpdate = view.findViewById(R.id.btn_dialog);
        TextView teksket = view.findViewById(R.id.ket);
        teksket.setText(ketnih);
        // A transparent window background lets only the inflated layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        alertDialog.show();

      }

    /**
     * Saves the photo only with a real last known location. Without fine or coarse location
     * permission, with no location, or with a mock provider, it shows a blocking dialog instead.
     */
    private void cekjaraktujuan(Bitmap bitmap){
        // getLastLocation returns the cached fix from Play services and gives null when the device
        // has no recent location, which leads to the enable-GPS message below.
        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Fails only when both permissions are missing; either fine or coarse alone is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            gagal_app("Tolong Berikan Izin Lokasi");
            return;
        }
        // Registering with the activity scopes the listener to this screen's lifecycle; only the
        // success result is handled here.
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                if (location!=null){

                    boolean isMockLocation = location.isFromMockProvider();
                    if (!isMockLocation){
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();
                        // String.valueOf keeps the full double digits, so -6.175392 stays
                        // -6.175392; these strings become the lat,long text that is drawn and
                        // stored.
                        String sLat = String.valueOf(Lat);
                        String sLong = String.valueOf(Long);
                        simpanfoto(sLat, sLong,bitmap);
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
     * Writes the bitmap as a JPEG at quality 70 into a folder under the public DCIM directory,
     * deleting any file with the same name first. It then asks the media scanner to index the
     * storage.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        File direct = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");

        if (!direct.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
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

        // Reached only after a successful write, because both catch blocks return early.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" +  Environment.getExternalStorageDirectory())));

    }


    /**
     * Builds a new ARGB bitmap 2 pixels taller than the source and draws the source at the top. A
     * translucent black strip spans the full width at the bottom with the scaled logo's height.
     * Two columns of white text sit over the strip, and the logo is drawn last at the bottom-left.
     * Every vertical position is a multiple of scale, so the layout follows the logo's scaled
     * size.
     */
    public static Bitmap addWatermark(Bitmap source, Bitmap watermark, float ratio,String lokasi, String nama_cabang, String kode_cabang) {

        int width = source.getWidth();

        int height = source.getHeight() + 2;

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);



        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(source, 0, 0, paint);

        // The scale makes the logo's height equal ratio times the output height: with a 2502 pixel
        // output, a 0.13 ratio and a 200 pixel logo, scale is about 1.63.
        float scale = height * ratio / watermark.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);



        // Mapping the logo bounds through the scale-only matrix gives its drawn size; r.width()
        // then positions the text just right of the logo.
        RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        matrix.mapRect(r);
        //Place the watermark in the bottom-left corner
        matrix.postTranslate(0, height - r.height());

        //Draw a translucent black rectangle as a background for the watermark

        int alpha = 70; //Choose your alpha transparency
        paint.setColor(Color.BLACK);
        paint.setAlpha(alpha);
        //Draw the rectangle
        float left = 0;
        float top = height - r.height();
        float right = width;
        float bottom = height;
        canvas.drawRect(left, top, right, bottom, paint);

        // With scale about 1.63, the text is about 94 pixels tall and each 50 times scale step is
        // about 81 pixels.
        float textSize = 58*scale; //Text size scaled with the watermark
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        // SRC_OVER is ordinary alpha compositing, so the white text blends over the strip.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // These formats use the device's default locale, so month names follow that locale while
        // the weekday is mapped below.
        String timeStamp2 =  new SimpleDateFormat("d MMMM yyyy").format(new
                Date());

        String timeStamp3 =  new SimpleDateFormat("HH:mm:ss z").format(new
                Date());

        String hari = new SimpleDateFormat("EEEE").format(new
                Date());
        String hari_ini = hari;
        // Only English weekday names are translated to Indonesian; in another default locale, hari
        // stays as that locale formatted it.
        if(hari.equals("Sunday")) hari_ini = "Minggu";

        if(hari.equals("Monday")) hari_ini = "Senin";


        if(hari.equals("Tuesday")) hari_ini = "Selasa";

        if(hari.equals("Wednesday")) hari_ini = "Rabu";

        if(hari.equals("Thursday")) hari_ini = "Kamis";

        if(hari.equals("Friday")) hari_ini = "Jumat";

        if(hari.equals("Saturday")) hari_ini = "Sabtu";


        // geser is a fixed 800 pixels and is not multiplied by scale, so the right column's offset
        // from the left column is the same at any resolution.
        Integer geser;
        geser = 800;

        // Left column baselines sit below the strip top at 110, 180, 230, 280, 330, 380 and 430
        // times scale, one line per call.
        canvas.drawText("MDISMO IXVONEX", r.width() + 50*scale, height - r.height() + 60*scale + 50*scale, paint);
        canvas.drawText(nik_st, r.width() + 50*scale, height - r.height() + 50*scale + 50*scale + 30 * scale + 50*scale, paint);
        canvas.drawText(nama_st, r.width()  + 50*scale,height - r.height() + 50*scale + 50*scale + 50*scale + 30 * scale + 50*scale, paint);
        canvas.drawText(hari_ini + ", " + timeStamp2, r.width() + 50*scale , height - r.height() + 50*scale + 50*scale + 50*scale + 50*scale + 30*scale + 50*scale   , paint);
        // This time, like the date above, is taken at drawing time.
        canvas.drawText(timeStamp3, r.width() + 50*scale , height - r.height() + 50*scale + 50*scale + 50*scale + 50*scale + 50*scale + 30*scale + 50*scale   , paint);
        canvas.drawText("Kantor : "+ nama_cabang+" - "+kode_cabang, r.width() + 50*scale , height - r.height() + 50*scale + 50*scale + 50*scale + 50*scale + 50*scale + 50*scale + 30*scale + 50*scale   , paint);
        canvas.drawText(lokasi, r.width() + 50*scale , height - r.height() + 50*scale + 50*scale + 50*scale + 50*scale+ 50*scale + 50*scale + 50*scale + 30*scale + 50*scale   , paint);


        // Right column rows use the same baselines as the left column, 110 up to 430 times scale,
        // so the two columns line up row by row.
        canvas.drawText("PENGAJUAN PINJAMAN", r.width() + 50*scale + geser , height - r.height() + 60*scale + 50*scale, paint);
        canvas.drawText(nama_anggota, r.width() + 50*scale + geser, height - r.height() + 50*scale + 50*scale + 30 * scale + 50*scale, paint);
        canvas.drawText(id_anggota, r.width()  + 50*scale + geser,height - r.height() + 50*scale + 50*scale + 30 * scale + 50*scale + 50*scale, paint);
        canvas.drawText(namapinjaman, r.width() + 50*scale  + geser,height - r.height() + 50*scale + 50*scale + 30 * scale + 50*scale + 50*scale+ 50*scale, paint);
        canvas.drawText(jenispinjaman, r.width() + 50*scale + geser, height - r.height() + 50*scale + 50*scale + 50*scale + 30*scale + 50*scale + 50*scale + 50*scale, paint);
        canvas.drawText("Rp. "+jumlah, r.width() + 50*scale + geser , height - r.height() + 50*scale + 50*scale + 50*scale + 50*scale + 30*scale + 50*scale + 50*scale + 50*scale, paint);
        canvas.drawText( jkwaktu +" Minggu - Pinj Ke : " + pinjamanke, r.width() + 50*scale + geser , height - r.height() + 50*scale + 50*scale + 50*scale + 50*scale + 50*scale + 30*scale + 50*scale + 50*scale + 50*scale   , paint);

        // setColor(Color.WHITE) reset the paint's alpha to 255, so the logo is drawn fully opaque
        // over the strip, placed by the translated matrix.
        canvas.drawBitmap(watermark, matrix, paint);

        return bmp;
    }


    /**
     * Decodes an asset into a bitmap and re-encodes it by extension: PNG for png, JPEG at quality
     * 70 for jpg or jpeg. It returns the bytes as Base64 with the default flags, which
     * Base64.decode reverses. It returns an empty string when the asset cannot be opened. Any
     * other extension writes nothing to the stream, so it also yields an empty string.
     */
    protected String openImageInAssets(String image_name)
    {

        String encodedImage = "";
        AssetManager assetManager = getAssets();
        InputStream filepath = null;
        try
        {
            filepath = assetManager.open(image_name);

            if (filepath != null)
            {
                Bitmap sbitmap = BitmapFactory.decodeStream(filepath);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // With no dot, lastIndexOf gives -1 and the extension becomes the whole name.
                int begin_img_ext = image_name.lastIndexOf('.');
                String ext_img = image_name.substring(begin_img_ext + 1);
                if (ext_img.equalsIgnoreCase("png"))
                {
                    // The quality value has no effect for PNG, which is lossless.
                    sbitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                }
                else if (ext_img.equalsIgnoreCase("jpg") || ext_img.equalsIgnoreCase("jpeg"))
                {
                    sbitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                }
                byte[] byte_arr = stream.toByteArray();
                encodedImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);

            }


        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (filepath != null)
            {
                try
                {
                    filepath.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return encodedImage;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen at once; a capture still in progress is dropped.
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow finishes the activity, and the event still passes to the
        // superclass.
        if (id == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Defaults to false, checked, if the key was never stored.
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        // Stored false checks the switch, which means the back camera. setChecked fires the
        // listener only when the state actually changes.
        switchCompat.setChecked(!switchState);
    }

        /**
         * Saves a bitmap in the background as a full-quality JPEG under a fixed name, so each run
         * overwrites the previous file. onPostExecute runs on the main thread and touches the
         * camera and views. On success it releases the camera, pulses the preview after 500 ms and
         * finishes. On failure it shows a toast and starts a fresh copy of this screen with only
         * the jenis extra.
         */
        private class SaveImageTask extends AsyncTask<Bitmap, Void, File>
            {

                @Override
                protected File doInBackground(Bitmap... bitmaps) {
                    Bitmap bitmap = bitmaps[0];

                    Context context = getApplicationContext();

                    // Save the fotoanggota image to a directory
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

                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" +  getFilesDir())));

                        camera.destroy();
                        myImageViews.setVisibility(View.VISIBLE);
                        Animation a = AnimationUtils.loadAnimation(ambil_foto.this,R.anim.pulse2);
                        a.setStartOffset(500);
                        myImageViews.startAnimation(a);
                        finish();

                    }
                    else {
                        Toast.makeText(ambil_foto.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
                        lyt_progress_datang.setVisibility(View.GONE);
                        Intent uploadTiba = new Intent(ambil_foto.this, ambil_foto.class);
                        uploadTiba.putExtra("jenis", jenism);
                        startActivity(uploadTiba);
                        // Handle the case where the fotoanggota capture failed
                    }
                }
            }


}
