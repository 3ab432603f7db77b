/*
 * Captures a photo of a center's location, stamps it with a caption band and the GPS position,
 * saves it on the device and sends a location record and the image to Firebase. The upload button
 * takes the picture, and the camera listener turns it into a bitmap. cekjaraktujuan then gets the
 * last known location and stops on missing permission, no fix or a mock location, each through a
 * blocking dialog. Otherwise simpanfoto adds the caption, writes the JPEG and stores a JSON record
 * in the realtime database, and once that write succeeds, uploadBitmapToFirebase puts the image
 * into Storage. Staff and branch values come from shared preferences and the center id from the
 * launching intent; some sit in static fields because the static addWatermark reads them.
 */
package id.co.ixvonex.mdismotraining;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ambil_foto_center extends AppCompatActivity {
    /**
     * Bound to this activity's lifecycle in onCreate; every picture it takes is delivered to the
     * listener added there.
     */
    CameraView camera;

    // ** Declaring Variables
    ImageView myImageViews;
    String fotoanggota = null;
    String DB_NAME = "md.db";

    SQLiteDatabase database_mdismo;
    /**
     * Holds the captioned bitmap so the realtime-database completion callback can still upload it
     * after simpanfoto has returned.
     */
    Bitmap newpo;
    String acak;

    /**
     * Static so that addWatermark, a static method, can read the staff and center values that
     * onCreate loads.
     */
    static String id_anggota, alasan;
    static String timeStampWIB;
    String dateString;
    static String nama_st, nik_st;
    String jenism, kode_cabang, cabang;
    Button bUpload;
    SimpleDateFormat dsdf, dateFormat;
    private SharedPreferences preferences;
    private View parent_view;
    DatabaseReference databaseReference;
    static String nama_anggota, center;
    /**
     * Preference key whose value is true when the front camera is selected and false for the back
     * camera; onResume sets the switch to the opposite of it.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";
    SwitchCompat switchCompat;
    SharedPreferences.Editor editor;

    ProgressBar lyt_progress_datang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ** Menghubungkan dengan layout
        setContentView(R.layout.activity_ambil_foto_center);
        camera = findViewById(R.id.camera);

        myImageViews = findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);

        Intent jenis = getIntent();
        parent_view = findViewById(android.R.id.content);

        Bundle detil_intent = jenis.getExtras();

        FirebaseDatabase database = FirebaseDatabase.getInstance("https://app-default-rtdb.firebasedatabase.example/");

        databaseReference = database.getReference();

        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", 0);
        switchCompat = findViewById(R.id.gantifoto);
        editor = preferences.edit();

        bUpload = findViewById(R.id.bUpload);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Tools.setSystemBarColor(this, R.color.green_400);

        getSupportActionBar().setTitle("Foto Lokasi Center");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang = (ProgressBar) findViewById(R.id.loading);


        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
        dateString = dsdf.format(new Date());

        SimpleDateFormat sdi = new SimpleDateFormat("HH:mm:ss z");
        timeStampWIB = sdi.format(new Date());

        // Missing keys give empty strings. kode_cabang (from cab_staff_lapang) names the database
        // and Storage folders and ends the caption's office line, while cabang (from
        // kode_cab_staff_lapang) goes in front of it.
        kode_cabang = preferences.getString("cab_staff_lapang", "");
        nik_st = preferences.getString("nik_staff_lapang", "");
        nama_st = preferences.getString("nama_staff_lapang", "");
        cabang = preferences.getString("kode_cab_staff_lapang", "");

        // The intent must carry extras holding "center": with no extras getExtras returns null and
        // this call throws. The value names the local file, the database path and the Storage
        // object, so each center has a single slot that the next capture overwrites.
        center = detil_intent.getString("center");


        camera.setFacing(Facing.BACK);
        // Stored false here so the first onResume checks the switch, which fires the listener,
        // selects the back camera and stores false.
        editor.putBoolean(SWITCH_STATE_KEYS, false);
        editor.apply();


        // Checked means back camera, stored as false, and unchecked means front, stored as true,
        // so the flag read in onResume always matches the facing last chosen here.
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
                // The library scales the picture down to fit within 2000 by 2500 pixels. A null
                // bitmap is dropped, which leaves the progress bar showing and the upload button
                // hidden.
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
                // The result comes back asynchronously through the CameraListener added above, not
                // from this call.
                camera.takePicture(); //ambil foto
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1.0f);
                // Hiding the button blocks a second capture while this one is processed; no shown
                // path shows it again, so the activity leaves through finish or a failure dialog.
                bUpload.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Called only after a real location is found. It writes the captioned photo to the app's files
     * directory, then fires the database write and finishes the activity without waiting for it;
     * the Storage upload runs later from the completion callback.
     */
    private void simpanfoto(String sLat, String sLong, Bitmap bitmap2) {
        File directory = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!directory.exists()) {

            directory.mkdirs();
        }

        // The name depends only on center, e.g. center "C5" gives FOTO_CENTER_C5.jpg, so a later
        // capture for the same center replaces the file.
        String linp = "FOTO_CENTER" + "_" + center + ".jpg";
        // The logo asset is read as a Base64 string and decoded straight back into a bitmap for
        // use as the caption's watermark.
        byte[] decodedString = Base64.decode(openImageInAssets("img.png"), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        // Define the file name
        String fileName = linp;
        try {
            // Create the file in the directory
            File imageFile = new File(directory, fileName);


            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // A ratio of 0.13 makes the caption band 13 percent of the photo's height, with the
            // logo scaled to fill it.
            newpo = addWatermark(bitmap2, decodedByte, 0.13F , sLat + "," + sLong, cabang, kode_cabang);


            // The saved file uses JPEG quality 50, while the Storage upload encodes the same
            // bitmap again at quality 100.
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);

            fotoanggota = Tools.getStringImage(newpo, 30);


        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        ContentValues values = new ContentValues();

        String originalData = fotoanggota;
        byte[] compressedData = Tools.compressString(originalData);

        Tools.base64Encode(compressedData);


        String lokasi_foto = sLat + "," + sLong;

        JSONArray data_d2d = new JSONArray();
        JSONObject body_renteng = null;

            body_renteng = new JSONObject();
            // The location string is the two String.valueOf results joined by a comma, e.g.
            // "-6.2,106.8".
            body_renteng.put("lokasi", lokasi_foto);
            body_renteng.put("center", center);



        data_d2d.put(body_renteng);

        // For kode_cabang "A1" and center "C5" the path is FOTO_CENTER/A1/C5/data; setValue
        // replaces whatever an earlier capture stored there.
        String keys_lokasi = "FOTO_CENTER" + "/" + kode_cabang + "/" + center +"/"+ "data";
        // The array is stored as one JSON text string, e.g.
        // [{"lokasi":"-6.2,106.8","center":"C5"}], not as child nodes.
        String data_d2d_ = data_d2d.toString();

        databaseReference.child(keys_lokasi).setValue(data_d2d_, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    // The image is sent only after the location record is saved; if that write
                    // fails, no image is uploaded.
                    uploadBitmapToFirebase(newpo, center);
                } else {
                    snackBarIconError("Gagal upload 'status upload'");
                }
            }

        });


            // Runs right after the write is queued, so the completion listener fires after the
            // activity has begun to finish.
            finish();

        } catch (IOException e) {
            // On an I/O error the activity does not finish, since finish is reached only when
            // every step above succeeds.
            e.printStackTrace();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes the bitmap as JPEG and puts the bytes at FOTO_CENTER/<kode_cabang>/<nopu>_FOTO in
     * Storage, replacing any earlier object of that name. Success is silent and failure shows a
     * long toast naming the center.
     */
    private void uploadBitmapToFirebase(Bitmap bitmap, String nopu) {

        nik_st.replace("/", "-");

        String folder = "FOTO_CENTER" + "/" + kode_cabang;
        StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(folder);
        String imageNames = nopu + "_FOTO";

        StorageReference imageRef = storageReference.child(imageNames);

        // Convert Bitmap to byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();

        // Upload byte array to Firebase Storage
        UploadTask uploadTask = imageRef.putBytes(data);
        uploadTask.addOnSuccessListener(taskSnapshot -> {
        }).addOnFailureListener(e -> {
            Toast.makeText(getApplicationContext(), "Gagal upload foto " + nopu, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Shows the layout's message in a dialog that cannot be cancelled, so the user can only leave
     * through its button, which finishes the activity.
     */
    private void gagal_app(String ketnih){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(ambil_foto_center.this);
        View view1 = LayoutInflater.from(ambil_foto_center.this).inflate(R.layout.gagal_app, viewGroup, false);

        builder.setCancelable(false);
        builder.setView(view1);

        AlertDialog alertDialog = builder.create();

        Button btnUpdate = view1.findViewById(R.id.btn_dialog);
        TextView teksket = view1.findViewById(R.id.ket);
        teksket.setText(ketnih);

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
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
     * Builds a short snackbar whose own view is made transparent and unpadded, then puts a red
     * layout holding the cancel icon and the text in front of it at index 0.
     */
    private void snackBarIconError(String text) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

        // inflate the custom snackbar view
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);


        // getting snackbar layout view
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);


        TextView message = custom_view.findViewById(R.id.message);
        message.setText(text);
        ImageView icon = custom_view.findViewById(R.id.icon);
        icon.setImageResource(com.pchmn.materialchips.R.drawable.ic_cancel_white_24dp);

        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));

        // add the custom view
        snackBarView.addView(custom_view, 0);
        snackbar.show();
    }

    /**
     * Checks permission, then asks for the cached last location and passes the photo to simpanfoto
     * only for a real, non-mock fix; every failure ends in gagal_app.
     */
    private void cekjaraktujuan(Bitmap bitmap) {

        // Ambil lokasi terakhir lalu simpan foto
        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);

        // Either fine or coarse permission is enough; with neither, it asks for the permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            gagal_app("Tolong Berikan Izin Lokasi");
            return;
        }

        // The last location may be null when the device holds no recent fix, which is handled
        // below as GPS being off.
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {

                    // A fix from a mock provider is refused, so a faked position never reaches the
                    // saved photo or the database.
                    boolean isMockLocation = location.isFromMockProvider();

                    if (!isMockLocation) {


                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();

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
     * Draws a caption band over the bottom of the photo, with the asset logo at its left and text
     * lines to its right, and returns a new bitmap one band taller in name only (height is the
     * source height plus 2). It is static but reads the static fields nik_st, nama_st
     * and center, so onCreate must have set them first.
     */
    public static Bitmap addWatermark(Bitmap source, Bitmap watermark, float ratio, String lokasi, String nama_cabang, String kode_cabang) {
        int width = source.getWidth();
        int height = source.getHeight() + 2;

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(source, 0, 0, paint);
        // Scale makes the logo as tall as the band: for a 2000x2500 source, height is 2502 and the
        // band 325.26 px, so a logo 250 px tall gets scale 1.30 and text size 58 × 1.30, about 75
        // px.
        float scale = (height * ratio) / (float) watermark.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        matrix.mapRect(r);
        // The logo is moved down so its scaled rectangle sits at the bottom-left corner, covering
        // the band's left end.
        matrix.postTranslate(0, height - r.height());
        paint.setColor(Color.BLACK);
        // Alpha 70 of 255 gives a see-through black band so the photo stays visible under the
        // text.
        paint.setAlpha(70);
        canvas.drawRect(0, height - r.height(), width, height, paint);
        float textSize = 58 * scale;

        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Date, weekday and time come from the moment the photo is processed.
        String timeStamp2 = new SimpleDateFormat("d MMMM yyyy").format(new Date());
        String timeStamp3 = new SimpleDateFormat("HH:mm:ss z").format(new Date());

        String hari = new SimpleDateFormat("EEEE").format(new Date());

        // Change hari to Bahasa Indonesia
        String hari_ini;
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
        } else {
            // A weekday not in the English list, such as one already in another language, is kept
            // unchanged.
            hari_ini = hari;
        }

        // Fixed pixel offset of the right-hand text column; unlike the other spacings it is not
        // multiplied by scale.
        Integer geser = 800;


        // print di atas
        canvas.drawText("FIELD APP", (r.width() + 50 * scale), ((height - r.height()) + (60 * scale)) + (50 * scale), paint);
        canvas.drawText(nik_st, (r.width() + 50 * scale), ((height - r.height()) + (50 * scale) + (50 * scale)) + (30 * scale) + (50 * scale), paint);
        canvas.drawText(nama_st, (r.width() + 50 * scale), ((height - r.height()) + (50 * scale) + (50 * scale)) + (50 * scale) + (30 * scale) + (50 * scale), paint);
        canvas.drawText(hari_ini + ", " + timeStamp2, (r.width() + 50 * scale), ((height - r.height()) + (50 * scale) + (50 * scale)) + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);
        canvas.drawText(timeStamp3, (r.width() + 50 * scale), ((height - r.height()) + (50 * scale) + (50 * scale)) + (50 * scale) + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);

        canvas.drawText("Kantor : " + nama_cabang + " - " + kode_cabang, (r.width() + 50 * scale), ((height - r.height()) + (50 * scale) + (50 * scale)) + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);
        canvas.drawText(lokasi, (r.width() + 50 * scale), ((height - r.height()) + (50 * scale) + (50 * scale)) + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) + (50 * scale) + (30 * scale) + (50 * scale), paint);

        // The right column repeats the first two baselines, 110 and 180 units, for the title and
        // the center id.
        canvas.drawText("FOTO LOKASI CENTER", (r.width() + 50 * scale) + geser, (((height - r.height()) + (60 * scale) + (50 * scale))), paint);
        canvas.drawText(center, (r.width() + 50 * scale) + geser, (((height - r.height()) + (50 * scale) + (50 * scale)) + (30 * scale) + (50 * scale)), paint);
        // The logo is drawn last, so it sits over the band and any text that reaches it.
        canvas.drawBitmap(watermark, matrix, paint);
        return bmp;
    }

    /**
     * Returns the asset re-encoded as Base64: PNG and JPG/JPEG names are compressed in their own
     * format, any other extension gives an empty string, and an I/O error gives an empty string
     * too.
     */
    protected String openImageInAssets(String imageName) {
        Bitmap bitmap = null;
        String imgageBase64 = "";
        InputStream fileStream = null;
        AssetManager assetManager = getAssets();

        try {
            fileStream = assetManager.open(imageName);
            if (fileStream != null) {
                bitmap = BitmapFactory.decodeStream(fileStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int fileExtensionPosition = imageName.lastIndexOf('.');
                String fileExtension = imageName.substring(fileExtensionPosition + 1);

                if (fileExtension.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
                } else if ((fileExtension.equalsIgnoreCase("jpg")) || (fileExtension.equalsIgnoreCase("jpeg"))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                }

                imgageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            }

            return imgageBase64;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileStream != null) {
                try {
                    // Closing in finally releases the asset stream whether decoding worked or
                    // threw.
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";

    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes the activity for the toolbar's up arrow, but still passes every item to the
        // superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        // Checked is the opposite of the stored flag, so the saved false restores the back camera;
        // setChecked fires the listener only when the state actually changes.
        switchCompat.setChecked(!switchState);
    }

}
