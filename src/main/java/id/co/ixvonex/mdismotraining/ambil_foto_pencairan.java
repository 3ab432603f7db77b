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
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for the disbursement photo: it captures a picture, stamps it with a logo, staff, member,
 * time and location, writes it as a JPEG under files/mdismo, and stores a compressed copy plus
 * coordinates in foto_pencairan and lokasi_pencairan, keyed by the intent's "id".
 */
public class ambil_foto_pencairan extends AppCompatActivity {
    Button bUpload;
    private static final String SWITCH_STATE_KEYS ="switch_states";
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;
    CameraView camera;
    SwitchCompat switchCompat;
    SimpleDateFormat dsdf;
    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    String cabang,kode_cabang;

    ImageView myImageViews;
    Bitmap newpo;
    String fotoanggota=null;
    static String namapinjaman;
    static String id_anggota;
    static String nopu,pinjamanke,jkwaktu,jenispinjaman,nama_anggota;
    String dateString,acak;
    SimpleDateFormat dateFormat;
    ProgressBar lyt_progress_datang;
    static String timeStampWIB;
    static  String jumlah_transfer;
    String kode_pengajuan,jenism;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera = findViewById(R.id.camera);
        myImageViews = (ImageView) findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);
        Intent intent = getIntent();
        Bundle detil_intent = intent.getExtras();
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
        switchCompat = findViewById(R.id.gantifoto );
        editor = preferences.edit();
        bUpload = findViewById(R.id.bUpload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("Foto Pencairan Anggota");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang = findViewById(R.id.loading);
        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        Locale id = new Locale("id", "ID");
        dsdf = new SimpleDateFormat("yyyyMMdd",id);
        dateString = dsdf.format(new Date());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss z");
        timeStampWIB = timeFormat.format(new Date());
        kode_cabang = preferences.getString("cab_staff_lapang","");
        nik_st = preferences.getString("nik_staff_lapang","");
        nama_st = preferences.getString("nama_staff_lapang","");
        cabang = preferences.getString("kode_cab_staff_lapang","");
        kode_pengajuan = detil_intent.getString("id");
        id_anggota = detil_intent.getString("noagt");
        nopu = detil_intent.getString("nopu");
        nama_anggota = detil_intent.getString("namaagt");

        camera.setFacing(Facing.BACK);
        // The back camera is the starting state. The listener stores the opposite of the switch's
        // new checked state, and onResume sets the switch to the opposite of the stored value.
        editor.putBoolean(SWITCH_STATE_KEYS, false);
        editor.apply();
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
                // The library caps the decoded bitmap at 2000 x 2500 px.
                result.toBitmap(2000, 2500, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // With a null bitmap nothing is saved, and the progress bar stays up with
                        // the button hidden.
                        if (bitmap != null){
                            cekjaraktujuan(bitmap);
                        }

                    }
                });
            }
        });

        bUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.takePicture();
                // The upload button is not made visible again in this class; the flow ends by
                // finishing the activity.
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1.0f);
                bUpload.setVisibility(View.GONE);

            }
        });
    }
    private void simpanfoto(String sLat,String sLong,Bitmap bitmap){

        File directory = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Slashes would create subdirectories, so "12/345" becomes "12_345".
        String id_agt_n = id_anggota.replace('/', '_');
        // One name per member per day in yyyyMMdd form, so a retake on the same day overwrites the
        // earlier file.
        String linp = "Foto_Anggota_Pencairan_"+id_agt_n+"_"+dateString+".jpg";

        // The logo asset is round-tripped through base64 and decoded back into the watermark
        // bitmap.
        byte[] decodedString = Base64.decode(openImageInAssets("img.png"), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        String fileName = linp;
        try {
            File imageFile = new File(directory, fileName);
            FileOutputStream outputStream = new FileOutputStream(imageFile);

            newpo = addWatermark(bitmap,decodedByte,0.13f,sLat+","+sLong,cabang,kode_cabang);
            // The file copy uses JPEG quality 50; the stored copy below is encoded separately at
            // 30.
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            fotoanggota = Tools.getStringImage(newpo,30);

            database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            ContentValues cvr = new ContentValues();

            String originalData = fotoanggota;
            // The database holds the encoded image string compressed and then base64 encoded
            // again.
            byte[] compressedData = Tools.compressString(originalData);
            String shortenedBase64 = Tools.base64Encode(compressedData);
            String lokasi_foto = sLat+","+sLong;
            // The row count decides update or insert. Both tables are written together, so an
            // existing photo row implies an existing location row for the same id.
            String datafoto ="select count(id) from foto_pencairan where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(datafoto, new String[]{kode_pengajuan});
            Integer total_foto = 0;
            while (rescekf.moveToNext()) {
                total_foto = rescekf.getInt(0);
            }
            if (total_foto > 0){
                ContentValues cvr_lokasi = new ContentValues();
                cvr_lokasi.put("lokasi_foto", lokasi_foto);

                database_mdismo.update("lokasi_pencairan", cvr_lokasi, "id = ?", new String[]{kode_pengajuan});

                cvr.put("kode_file_foto", shortenedBase64);

                database_mdismo.update("foto_pencairan", cvr, " id = ?   ", new String[]{kode_pengajuan});

            }else{
                String datafotop = "insert into foto_pencairan (id, kode_file_foto) values (?, ?)";
                String datalokasi = "insert into lokasi_pencairan (id, lokasi_foto ) values (?, ?)";
                database_mdismo.execSQL(datafotop, new Object[]{kode_pengajuan, shortenedBase64});
                database_mdismo.execSQL(datalokasi, new Object[]{kode_pengajuan, lokasi_foto});
            }


            database_mdismo.close();
            // The key ends with a space; anything reading this flag must use the identical string.
            preferences.edit().putString("foto_anggota_pencairan ", "ada").apply();
            finish();

        } catch (IOException e) {
            e.printStackTrace();
        }


    }
    /**
     * Non-cancelable dialog whose only button closes the activity, so the user must start over.
     */
    private void gagal_app(String ketnih){

        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();
        Button btnUpdate = view.findViewById(R.id.btn_dialog);
        TextView teksket = view.findViewById(R.id.ket);
        teksket.setText(ketnih);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        alertDialog.show();

    }

    private void cekjaraktujuan(Bitmap bitmap){
        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Without either location permission the captured photo is dropped, with a dialog.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            gagal_app("Tolong Berikan Izin Lokasi");
            return;
        }
        // The last known location can be null when no recent fix exists, which leads to the
        // enable-GPS message.
        mFusedLocation.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {

                        if (location != null) {
                            boolean isMockLocation = location.isFromMockProvider();


                            // Mock-provider locations are refused so the stamped coordinates come
                            // from a real fix.
                            if(isMockLocation == false){
                                double Lat = location.getLatitude();
                                double Long = location.getLongitude();
                                String sLat = String.valueOf(Lat);
                                String sLong = String.valueOf(Long);

                                simpanfoto(sLat,sLong,bitmap);

                            }else{
                                gagal_app("Anda menggunakan fake gps");
                            }

                        }else{
                            gagal_app("Aktifkan gps anda");
                        }
                    }
                });




    }
    /**
     * Static so the static addWatermark can read them; onCreate sets them before any capture.
     */
    static  String nama_st,nik_st;
    public static Bitmap addWatermark(Bitmap source, Bitmap watermark, float ratio, String lokasi,String nama_cabang,String kode_cabang) {
        int width = source.getWidth();
        // The canvas is 2 px taller than the source, so the bottom 2 rows hold only the dark
        // strip.
        int height = source.getHeight()+2;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Flags 7 combine anti-alias, bitmap filtering and dithering.
        Paint paint = new Paint(7);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(source, 0f, 0f, paint);
        // Scales the logo so its height is ratio of the stamped height. For example, a 2502 px
        // tall canvas at 0.13 gives a 325 px strip, so a 500 px logo gets scale 0.65.
        float scale = (height*ratio) / watermark.getHeight();

        // construct a matrix with your transformations (scaling)
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // mapping watermark dimensions from bitmap to canvas
        RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        matrix.mapRect(r);

        // this gravitates the watermark to Bottom Left.
        matrix.postTranslate(0, (height - r.height()));

        paint.setColor(Color.BLACK);
        paint.setAlpha(70);
        canvas.drawRect(0,(height - r.height()),width,height,paint);
        float textSize = 58.0f*scale;
        // setColor also resets alpha, so text and logo are drawn opaque over the translucent
        // strip.
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);


        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // These use the default locale. The day mapping below only matches English names; any
        // other locale's day name is printed as is.
        String timeStamp2 = new SimpleDateFormat("d MMMM yyyy").format(new Date());
        String timeStamp3 = new SimpleDateFormat("HH:mm:ss z").format(new Date());
        String hari = new SimpleDateFormat("EEEE").format(new Date());

        String hari_ini = hari;
        if (hari.equals("Sunday")) {
            hari_ini = "Minggu";
        } else if (hari.equals("Monday")) {
            hari_ini = "Senin";
        } else if (hari.equals("Tuesday")) {
            hari_ini = "Selasa";
        } else if (hari.equals("Wednesday")) {
            hari_ini = "Rabu";
        } else if (hari.equals("Thursday")) {
            hari_ini = "Kamis";
        } else if (hari.equals("Friday")) {
            hari_ini = "Jumat";
        } else if (hari.equals("Saturday")) {
            hari_ini = "Sabtu";
        }
        // The second column is shifted a fixed 800 px, not scaled like the other offsets, so on
        // narrow images it moves relative to the text.
        Integer geser = 800;
        // Baselines sit below the strip top at 110*scale, then 180, 230, 280, 330, 380 and 430
        // times scale. All seven lines fit inside the strip (logoHeight*scale) only if the logo
        // bitmap is at least about 430 px tall.
        canvas.drawText("MDISMO IXVONEX", r.width()+scale*50.0f, height - r.height() + 60.0f*scale +scale*50.0f , paint);
        canvas.drawText(nik_st, r.width()+scale*50.0f, height -r.height()+scale*50.0f+scale*50.0f+ scale*30.0f +scale*50.0f, paint);

        canvas.drawText(nama_st, r.width()+scale*50.0f, height -r.height()+scale*50.0f+scale*50.0f+scale*50.0f+ scale*30.0f +scale*50.0f, paint);
        canvas.drawText(hari_ini+", "+timeStamp2, r.width()+scale*50.0f, height -r.height()+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+ scale*30.0f +scale*50.0f, paint);
        // This time, like the date line above, is taken at capture.
        canvas.drawText(timeStamp3, r.width()+scale*50.0f, height -r.height()+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+ scale*30.0f +scale*50.0f, paint);

        canvas.drawText("Kantor : "+nama_cabang+" - "+kode_cabang, r.width()+scale*50.0f, height -r.height()+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+ scale*30.0f +scale*50.0f, paint);
        canvas.drawText(lokasi, r.width()+scale*50.0f, height -r.height()+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+scale*50.0f+ scale*30.0f +scale*50.0f, paint);

        canvas.drawText("Bukti Foto PENCAIRAN", r.width()+scale*50.0f+geser, height - r.height() + 60.0f*scale +scale*50.0f , paint);
        canvas.drawText(nama_anggota, r.width()+scale*50.0f+geser, height -r.height()+scale*50.0f+scale*50.0f+ scale*30.0f +scale*50.0f, paint);
        canvas.drawText(id_anggota, r.width()+scale*50.0f+geser, height -r.height()+scale*50.0f+scale*50.0f+ scale*30.0f +scale*50.0f+ scale*50.0f, paint);


        // Drawn last so the logo sits on top of the strip and text.
        canvas.drawBitmap(watermark, matrix, paint);

        return bmp;
    }
    /**
     * Returns the asset re-encoded as base64. Only png, jpg or jpeg names produce image bytes;
     * other extensions give an empty encoding, and a read error returns "".
     */
    protected String openImageInAssets(String image_name) {
        String encoded_image="";
        InputStream iStream = null;
        // initialize asset manager
        AssetManager assetManager = getAssets();
        try {
            //  open file name which is in assets folder
            iStream = assetManager.open(image_name);

            if (iStream != null) {
                // create bitmap from inputstream
                Bitmap bitmap = BitmapFactory.decodeStream(iStream);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int ext_index = image_name.lastIndexOf('.');
                String ext=image_name.substring(ext_index+1);
                if(ext.equalsIgnoreCase("png")){
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
                }else if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("jpeg")){
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                }
                byte[] data = baos.toByteArray();

                encoded_image = Base64.encodeToString(data, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return encoded_image;
    }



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
    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to false when the key is absent.
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(!switchState);

    }
}
