/*
 * Captures a door-to-door member photo, stamps it with staff, member, time, branch and GPS
 * details, saves it locally and sends it to Firebase. A button tap starts the capture. The picture
 * callback turns the result into a bitmap, and cekjaraktujuan gets the last known location,
 * stopping on missing permission, a mock fix or no fix. simpanfoto then draws the watermark,
 * writes the JPEG and stores the location record in the Realtime Database; only after that write
 * succeeds does it upload the image to Storage. Staff details come from shared preferences and
 * member details from the launching intent, held in static fields so the static addWatermark can
 * read them.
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
import androidx.annotation.Nullable;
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

public class ambil_foto_d2d extends AppCompatActivity {
    CameraView camera;
    ImageView myImageViews;
    private View parent_view;
    SQLiteDatabase database_mdismo;
    String DB_NAME="md.db";
    String fotoanggota=null;
    DatabaseReference databaseReference;
    Bitmap newpo;
    String jenism;
    SimpleDateFormat dateFormat;
    String kode_pengajuan;
    String cabang;
    String kode_cabang;
    SwitchCompat switchCompat;
    SimpleDateFormat dsdf;
    String acak;
    /**
     * Static so that the static addWatermark can draw them; each onCreate overwrites them, so they
     * hold the values of the latest launch.
     */
    static String id_anggota;
    static String nama_anggota;
    static String nama_st;
    static String center;
    static String alasan;
    static String timeStampWIB;
    static String nik_st;
    /**
     * Day stamp in yyyyMMdd taken once in onCreate and used in the saved file name, so two photos
     * of one member on one day share a file name.
     */
    String dateString;
    ProgressBar lyt_progress_datang;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Preference key for the camera flag; true means the front camera was chosen.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";

    Button bUpload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambil_foto);
        camera = findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);
        camera.setLifecycleOwner(this);
        Intent jenis = getIntent();
        parent_view = findViewById(android.R.id.content);
        Bundle detil_intent = jenis.getExtras();
        FirebaseDatabase database = FirebaseDatabase.getInstance("https://realtime-db.example/");
        databaseReference = database.getReference();
        preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        switchCompat = findViewById(R.id.gantifoto);
        editor = preferences.edit();
        bUpload=findViewById(R.id.bUpload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.green_400);
        getSupportActionBar().setTitle("Foto Lokasi Anggota D2D");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress_datang=findViewById(R.id.loading);
        dateFormat=new SimpleDateFormat("yyyy_MM_dd");
        dsdf = new SimpleDateFormat("yyyyMMdd",new Locale("id","ID"));
        dateString = dsdf.format(new Date());
        // The time zone name comes from the device default zone. This value is fixed here;
        // addWatermark formats its own time at capture.
        SimpleDateFormat sdi = new SimpleDateFormat("HH:mm:ss z");
        timeStampWIB = sdi.format(new Date());
        // kode_cabang is read from cab_staff_lapang and cabang from kode_cab_staff_lapang; missing
        // keys give empty strings. Both go into the watermark's office line, and kode_cabang also
        // into the database and storage paths.
        kode_cabang=preferences.getString("cab_staff_lapang","");
        nik_st=preferences.getString("nik_staff_lapang","");
        nama_st=preferences.getString("nama_staff_lapang","");
        cabang=preferences.getString("kode_cab_staff_lapang","");
        // getExtras is used without a null check, so the caller must pass the id, nama, center and
        // alasan extras; id must be non-null because simpanfoto calls replace on it.
        id_anggota=detil_intent.getString("id");
        nama_anggota=detil_intent.getString("nama");
        center=detil_intent.getString("center");
        alasan=detil_intent.getString("alasan");
        // mengatur default facing pada langkah onCreate
        camera.setFacing(Facing.BACK);
        // mengatur default switch state
        editor.putBoolean(SWITCH_STATE_KEYS,false);
        // apply updates the in-memory preferences at once, so onResume reads false, checks the
        // switch and keeps the back camera; an earlier visit's choice is not carried over.
        editor.apply();
        // Checked selects the back camera. The flag saved is always the opposite of the new
        // checked state, and onResume sets the switch to the opposite of that flag.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // setChecked in onResume fires this listener only when the checked state
                    // actually changes.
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
            public void onPictureTaken(PictureResult result) {
                // toBitmap scales the picture down to fit within 2000 by 2500 pixels, keeping its
                // aspect ratio; a null bitmap ends the flow here.
                result.toBitmap(2000,2500, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (bitmap != null){
                            cekjaraktujuan(bitmap);
                        }
                    }
                });
            }
        });
        bUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden to stop a second capture while the first is processed, and
                // nothing in this class shows it again, so each instance handles one capture.
                camera.takePicture();
                lyt_progress_datang.setVisibility(View.VISIBLE);
                lyt_progress_datang.setAlpha(1f);
                bUpload.setVisibility(View.GONE);
            }
        });
    }
    private void simpanfoto(String sLat,
                            String sLong,
                            Bitmap bitmap2
    ){
        File directory = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Slashes in the member id become underscores so it forms a single file name and path
        // segment: id 12/34 gives Foto_Anggota_D2D_12_34_<yyyyMMdd>.jpg.
        String id_agt_n=id_anggota.replace('/', '_');
        String linp="Foto_Anggota_D2D_"+id_agt_n+"_"+dateString+".jpg";
        // The logo is read from assets as Base64 by openImageInAssets and decoded straight back
        // into a bitmap.
        byte[] decodedString = Base64.decode(openImageInAssets("img.png"), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        String fileName= linp;
        try {
            File imageFile = new File(directory, fileName);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // Compress the Bitmap and write it to the FileOutputStream
            newpo =addWatermark(bitmap2,decodedByte, (float) 0.13, sLat+","+sLong,cabang,kode_cabang);
            // The local copy is JPEG quality 50; new FileOutputStream truncates an existing file,
            // so a second photo of the same member on the same day replaces the first.
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            fotoanggota = Tools.getStringImage(newpo,30);
            database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
            ContentValues values = new ContentValues();
            final String originalData = fotoanggota;
            byte [] compressedData = Tools.compressString(originalData);
            String base64String = Tools.base64Encode(compressedData);
            // kode update di sini
            String lokasi_foto=sLat+","+sLong;
            // The record is a one-element JSON array stored as one string, not as child nodes,
            // e.g. [{"lokasi":"-6.2,106.8","center":"…","alasan":"…"}].
            JSONArray data_d2d = new JSONArray();
            JSONObject body_renteng = new JSONObject();
            body_renteng.put("lokasi", lokasi_foto);
            body_renteng.put("center", center);
            body_renteng.put("alasan", alasan);
            data_d2d.put(body_renteng);
            // The path uses kode_cabang and the slash-free member id; setValue replaces whatever
            // was stored there, so only the latest visit's record is kept.
            String keys_lokasi="ANGGOTA_D2D/"+kode_cabang+"/"+id_agt_n+"/data";
            String data_d2d_= data_d2d.toString();
            databaseReference.child(keys_lokasi).setValue(data_d2d_, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                    // The image upload starts only after the record write succeeds; on failure no
                    // image is sent and an error snackbar is shown instead.
                    if (databaseError == null) {
                        uploadBitmapToFirebase(newpo,id_agt_n);
                    }else {
                        // realtime data release gagal
                        snackBarIconError("Gagal upload 'status upload'");
                    }
                }
            });
            // finish is called right after the write is issued, without waiting for onComplete.
            ambil_foto_d2d.this.finish();
        } catch (IOException e) {
            // An IOException from creating the output file is only printed; finish is then skipped
            // and the screen stays open.
            e.printStackTrace();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uploads to Storage at ANGGOTA_D2D/<kode_cabang>/<nopu>_FOTO, where nopu is the slash-free
     * member id; the name carries no date, so a new upload for the same member replaces the
     * earlier object.
     */
    private void uploadBitmapToFirebase(Bitmap bitmap,String nopu) {
        String nik_stx=nik_st.replace("/", "-");
        String folder="ANGGOTA_D2D/" + kode_cabang;
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageReference = storage.getReference().child(folder);
        String imageNames = nopu+"_FOTO";
        StorageReference imageRef = storageReference.child(imageNames);
        // Konversi bitmap menjadi byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Uploaded at JPEG quality 100, unlike the quality-50 local file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();

        // Upload byte array ke Firebase Storage
        UploadTask uploadTask = imageRef.putBytes(data);
        // Success needs no action; failure shows a long toast with the member id through the
        // application context, since the activity has usually already called finish by then.
        uploadTask.addOnSuccessListener(taskSnapshot -> {
        }).addOnFailureListener(e -> {
            Toast.makeText(getApplicationContext(), "Gagal upload foto " + nopu, Toast.LENGTH_LONG).show();
        });
    }
    /**
     * Replaces the snackbar's content with the snackbar_icon_text layout; the snackbar's own
     * background is made transparent and its padding removed, so only the red view with a cancel
     * icon and the message shows.
     */
    private void snackBarIconError(String keterangan) {
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        ((TextView) custom_view.findViewById(R.id.message)).setText(keterangan);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(com.pchmn.materialchips.R.drawable.ic_cancel_white_24dp);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));
        snackBarView.addView(custom_view, 0);
        snackbar.show();
    }
    private void cekjaraktujuan(Bitmap bitmap){
        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        // Without location permission the photo is dropped and the user asked for the permission.
        if (ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            gagal_app("Tolong Berikan Izin Lokasi");
            return;
        }
        // getLastLocation returns a cached fix or null. The listener is bound to this activity, so
        // it is dropped if the activity stops first.
        mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    // Fixes flagged as coming from a mock provider are refused with a dialog
                    // instead of being saved.
                    boolean isMockLocation = location.isFromMockProvider();
                    if (!isMockLocation){
                        double Lat = location.getLatitude();
                        double Long = location.getLongitude();
                        // String.valueOf prints the full double, e.g. -6.2 and 106.8 become "-6.2"
                        // and "106.8", later joined as "-6.2,106.8".
                        String sLat =String.valueOf(Lat);
                        String sLong =String.valueOf(Long);
                        simpanfoto(sLat, sLong,bitmap);
                    }else {
                        gagal_app("Anda menggunakan fake gps");
                    }

                } else {
                    gagal_app("Aktifkan gps anda");
                }
            }
        });
    }
    /**
     * Returns a new ARGB bitmap two pixels taller than the source, with the photo at the top and a
     * darkened band along the bottom holding the logo at left and two text columns. It reads the
     * static staff and member fields, so onCreate must have set them first.
     */
    public static Bitmap addWatermark(Bitmap source,Bitmap watermark, float ratio , String lokasi, String nama_cabang,
                                      String kode_cabang) {
        int w = source.getWidth();
        int h = source.getHeight() + 2;
        // Create the new bitmap
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(bmp);
        // Draw the original bitmap
        canvas.drawBitmap(source, 0, 0, paint);
        // Scale the watermark relative to the image height
        float scale = (h * ratio) / watermark.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // mapRect turns r into the scaled logo size, which then sets the band height and the text
        // x offset; the later translate does not change r.
        matrix.mapRect(r);
        // Moves the logo down so its bottom edge meets the bottom of the bitmap, at x = 0.
        matrix.postTranslate(0, h - r.height() );
        // Darken a little the background, to get a better view over the background image
        paint.setColor(Color.BLACK);
        // Alpha 70 of 255 lays about a 27% black tint over the band, from the logo's top edge
        // across the full width.
        paint.setAlpha(70);
        canvas.drawRect(0, h - r.height() , w, h, paint);
        // Text size follows the same scale; with scale 3.2526 it is about 188.7 px.
        float textSize = 58 * scale;
        // Draw the text
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The date line and the clock line below both use the time of drawing.
        String timeStamp1 = new SimpleDateFormat("d MMMM yyyy").format(new Date());
        String timeStamp_real = new SimpleDateFormat("HH:mm:ss z").format(new Date());
        // EEEE uses the default locale; English day names are mapped to Indonesian, and any other
        // result, such as a name from another locale, is drawn unchanged.
        String  hari= new SimpleDateFormat("EEEE").format(new Date());
        String hari_ini;
        if (hari.equals("Sunday")){
            hari_ini = "Minggu";
        }else if (hari.equals("Monday")){
            hari_ini = "Senin";
        }else if (hari.equals("Tuesday")){
            hari_ini = "Selasa";
        }else if (hari.equals("Wednesday")){
            hari_ini = "Rabu";
        }else if (hari.equals("Thursday")){
            hari_ini = "Kamis";
        }else if (hari.equals("Friday")){
            hari_ini = "Jumat";
        }else if (hari.equals("Saturday")){
            hari_ini = "Sabtu";
        }else {
            hari_ini = hari;
        }
        // The right column is shifted by a fixed 800 px, not scaled, so its gap from the left
        // column does not follow the image size.
        Integer geser=800;
        // Left column baselines sit at the band top plus 110, 180, 230, 280, 330, 380 and 430
        // times scale; x is the logo width plus 50 times scale.
        canvas.drawText("MDISMO FIELD", r.width()+(50 * scale), h - r.height() +(60 * scale) + (50 * scale), paint);
        canvas.drawText(nik_st, r.width()+(50 * scale), h - r.height() +(50 * scale) + (50 * scale) +(30 * scale)+ (50 * scale), paint);
        canvas.drawText(nama_st, r.width()+(50 * scale), h - r.height() + (50 * scale) + (50 * scale) +(50 * scale) +(30 * scale)+ (50 * scale), paint);
        canvas.drawText(hari_ini+", "+timeStamp1, r.width()+(50 * scale), h - r.height() + (50 * scale) + (50 * scale) +(50 * scale) +(50 * scale)+(30 * scale)+ (50 * scale), paint);
        canvas.drawText(timeStamp_real, r.width()+(50 * scale), h - r.height() + (50 * scale) + (50 * scale) +(50 * scale) +(50 * scale)+(50 * scale)+(30 * scale)+ (50 * scale), paint);
        canvas.drawText("Kantor : "+nama_cabang+" - "+kode_cabang, r.width()+(50 * scale), h - r.height() + (50 * scale) + (50 * scale) +(50 * scale) +(50 * scale)+(50 * scale)+(50 * scale)+ (30 * scale)+ (50 * scale), paint);
        canvas.drawText(lokasi, r.width()+(50 * scale), h - r.height() + (50 * scale) + (50 * scale) +(50 * scale) +(50 * scale)+(50 * scale)+(50 * scale)+(50 * scale)+(30 * scale)+ (50 * scale), paint);
        // Right column: title at 110, member name at 180 and member id at 230 times scale below
        // the band top, level with the first three left rows.
        canvas.drawText("FOTO ANGGOTA D2D", r.width()+(50 * scale) + geser, h - r.height() +(60 * scale) + (50 * scale), paint);
        canvas.drawText(nama_anggota, r.width()+(50 * scale) + geser, h - r.height() +(50 * scale) + (50 * scale) +(30 * scale)+ (50 * scale), paint);
        canvas.drawText(id_anggota, r.width()+(50 * scale) + geser, h - r.height() + (50 * scale) + (50 * scale) +(30 * scale)+ (50 * scale)+(50 * scale), paint);

        // Draw the watermark
        canvas.drawBitmap(watermark, matrix, paint);
        return bmp;
    }
    /**
     * Returns an asset re-encoded as Base64 text. Only png, jpg and jpeg extensions are
     * compressed; any other extension leaves the buffer empty and yields an empty string, and an
     * IOException also yields an empty string.
     */
    protected String openImageInAssets(String strImagePath){

        String encodeImg = "";
        AssetManager assets = getAssets();
        InputStream istr = null;
        try {
            istr = assets.open(strImagePath);
            if (istr != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int indexType = strImagePath.lastIndexOf('.');
                String ext = strImagePath.substring(indexType+1);
                if (ext.equalsIgnoreCase("png")) {
                    // PNG is lossless, so the quality 70 has no effect in this branch; the JPEG
                    // branch uses it.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
                } else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                }
                byte[] imageBytes = baos.toByteArray();
                encodeImg = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encodeImg;
    }
    /**
     * Shows a non-cancelable dialog with the given message; its button finishes the activity, so
     * each location failure ends this screen.
     */
    private void gagal_app(String ketnih) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        Button btnUpdate=dialogView.findViewById(R.id.btn_dialog);
        TextView teksket=dialogView.findViewById(R.id.ket);
        teksket.setText(ketnih);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ambil_foto_d2d.this.finish();
            }
        });
        alertDialog.show();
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
        // A missing key defaults to false, which checks the switch; if that changes the state, the
        // listener sets the facing and rewrites the flag.
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
        switchCompat.setChecked(!switchState);
    }
}
