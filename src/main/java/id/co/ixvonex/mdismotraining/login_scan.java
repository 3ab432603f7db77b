/*
 * Scans a barcode from the live camera and sends each decoded value to a server, together with the
 * code and NIK passed in by the launching intent, then closes the screen. Camera frames,
 * tap-to-capture pictures and pictures taken after autofocus all produce bitmaps for
 * detectBarcode2, which hands them to ML Kit and calls jalan for every value found. jalan calls
 * cek to send the JSON POST, then destroys the camera and finishes the activity. The
 * isBarcodeProcessing flag is shared between the frame processor and detectBarcode2 and throttles
 * frame scanning. A switch chooses front or back camera and mirrors that choice into shared
 * preferences, which onResume reads back.
 */
package id.co.ixvonex.mdismotraining;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.otaliastudios.cameraview.size.Size;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class login_scan extends AppCompatActivity {
    CameraView camera;
    ImageView myImageViews;
    Button bUpload;
    /**
     * nik_st and kode are filled from the intent extras in onCreate, and jalan forwards them to
     * the server with each scanned value.
     */
    String nik_st,kode,bitmap,acak,jenism,muka,models;
    ProgressBar lyt_progress_datang;
    /**
     * detectBarcode2 sets this flag, and it is cleared 500 ms later by the handler or earlier by
     * an ML Kit failure. While it is true, the frame processor drops incoming frames. Pictures
     * never check it.
     */
    private boolean isBarcodeProcessing = false;
    SwitchCompat switchCompat;
    private SharedPreferences preferences;
    // Nama SharedPreference dan Key-nya
    SharedPreferences.Editor editor;
    /**
     * Holds true when the front camera is chosen and false for the back camera. onCreate resets it
     * to false, so each launch starts on the back camera, and onResume checks the switch as the
     * inverse of this value.
     */
    private static final String SWITCH_STATE_KEYS = "switch_states";
    /**
     * Created in onCreate with no looper argument, so it is bound to the main thread, and the
     * flag-reset runnables posted by detectBarcode2 run there.
     */
    private final android.os.Handler handler = new android.os.Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_scan);


        camera = findViewById(R.id.camera);
        myImageViews = findViewById(R.id.myImageView);
         camera.setLifecycleOwner(this);


        // getExtras returns null when no extras were passed, and the next line would then throw;
        // syn_mdisuser supplies both "nik" and "kode".
        Bundle jenis = getIntent().getExtras();
        nik_st=jenis.getString("nik");
        kode=jenis.getString("kode");

        // Only SWITCH_STATE_KEYS is read or written in this preferences file here.
        preferences = getSharedPreferences("id.co.ixvonex.hriskomida", Context.MODE_PRIVATE);
        switchCompat = findViewById(R.id.gantifoto);
        editor = preferences.edit();

        getSupportActionBar().setTitle("Login MDIS Sistem");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        camera.setFacing(Facing.BACK);
        // A tap captures a full picture, which reaches the onPictureTaken listener below rather
        // than the frame processor.
        camera.mapGesture(Gesture.TAP, GestureAction.TAKE_PICTURE);
        camera.setEngine(Engine.CAMERA1);
        camera.setFrameProcessingFormat( ImageFormat.YUV_420_888);
        // Storing false matches the back camera set just above, so onResume checks the switch and
        // the two stay consistent.
        editor.putBoolean(SWITCH_STATE_KEYS,false);
        editor.apply();



// Inisialisasi detektor ML Kit
        BarcodeScannerOptions options =
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(
                                Barcode.FORMAT_QR_CODE,
                                Barcode.FORMAT_AZTEC)
                        .build();
        View garis = findViewById(R.id.garis);
        Animation animasi = AnimationUtils.loadAnimation(this, R.anim.kedip);
        garis.startAnimation(animasi);


        // Animasi turun naik
        // Load the animation
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.naikturun);


// Initialize low-level animator
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 570f); // sesuaikan translationY yang diinginkan
        valueAnimator.setDuration(2000); // durasi ms
        valueAnimator.setRepeatCount(Animation.INFINITE); // loop tak terbatas
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE); // mundur-maju seperti yoyo

// Warna awal dan akhir (bisa disesuaikan)
        int colorStart = getResources().getColor(R.color.green_800);  // warna 1
        int colorEnd = getResources().getColor(R.color.red_500);    // warna 2

// Evaluator warna
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();

// Listener saat animasi berjalan
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();
                garis.setTranslationY(progress);

                // Hitung warna interpolasi
                float fraction = animator.getAnimatedFraction(); // 0.0 - 1.0
                // Value and fraction come from the same animator, so the color tracks the
                // position. At translation 285 the fraction is 0.5, and the color is halfway
                // between green_800 and red_500.
                int currentColor = (int) argbEvaluator.evaluate(fraction, colorStart, colorEnd);

                // Update warna garis
                if (garis.getBackground() instanceof android.graphics.drawable.GradientDrawable) {
                    android.graphics.drawable.GradientDrawable drawable = (android.graphics.drawable.GradientDrawable) garis.getBackground();
                    drawable.setColor(currentColor);
                }

            }
        });

// Start animasi
        valueAnimator.start();



        // Checked means back camera and stores false; unchecked means front camera and stores
        // true. When onResume calls setChecked with a changed state, this listener fires and
        // reapplies the same facing and value.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Switch ON → kamera belakang
                camera.setFacing(Facing.BACK);
                editor.putBoolean(SWITCH_STATE_KEYS, false);
                editor.apply();

            } else {
                // Switch OFF → kamera depan
                camera.setFacing(Facing.FRONT);
                editor.putBoolean(SWITCH_STATE_KEYS, true);
                editor.apply();

            }
        });


        // CameraView calls process off the main thread for every preview frame. A frame is skipped
        // outright while a detection started less than 500 ms ago is still flagged.
        camera.addFrameProcessor(new FrameProcessor() {
            @Override
            public void process(@NonNull Frame frame) {
                // Lewati frame selama proses deteksi sebelumnya masih berjalan
                if (isBarcodeProcessing) {
                    return;
                }

                // Periksa waktu dan informasi frame tetap dilakukan sebelum mendeteksi barcode
                long time = frame.getTime();
                Size size = frame.getSize();
                int format = frame.getFormat();
                int userRotation = frame.getRotationToUser();
                int viewRotation = frame.getRotationToView();

                // Lanjutkan proses barcode setelah informasi frame didapatkan
                if (frame.getDataClass() == byte[].class) {
                    byte[] data = frame.getData();
                    int width = frame.getSize().getWidth();
                    int height = frame.getSize().getHeight();

                    // Proses pengambilan gambar dan decoding bitmap
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
                    yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, outputStream);
                    byte[] jpegArray = outputStream.toByteArray();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegArray, 0, jpegArray.length);

                    detectBarcode2(bitmap);

                } else if (frame.getDataClass() == Image.class) {
                    Image image = frame.getData();
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    byte[] bytes = new byte[buffer.remaining()];
                    buffer.get(bytes);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    detectBarcode2(bitmap);
                }
            }
        });


        camera.addCameraListener(new CameraListener() {
            // Each autofocus end, successful or not, triggers a picture, so focusing also feeds a
            // full-resolution image to the detector through onPictureTaken.
            @Override public void onAutoFocusEnd(boolean successful, @NonNull PointF touchPoint) {
                super.onAutoFocusEnd(successful, touchPoint);
                camera.takePicture();
            }
        });

        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // Konversi hasil gambar dari kamera ke Bitmap
                result.toBitmap(2000, 2500, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            // Detection is asynchronous, so this toast appears right away, before
                            // any barcode result.
                            detectBarcode2(bitmap);
                            Toast.makeText(login_scan.this, "ambil gambar", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(login_scan.this, "Gagal mendeteksi QR code", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }


    /**
     * Sends the scanned value, code and NIK as one JSON object with keys string_qrcode, kode_passw
     * and nik. If building the body fails, it returns without sending. Each call creates its own
     * request queue for this single request, and the outcome is only logged and toasted.
     */
    public void cek( String string_qrcode,String kode_passw, String nik) {
        String url = "http://203.0.113.10:8383/save_qrcode_data";
        RequestQueue queue = Volley.newRequestQueue(this);

        // Buat body JSON
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("string_qrcode", string_qrcode);
            jsonBody.put("kode_passw", kode_passw);
            jsonBody.put("nik", nik);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                response -> {
                    // Stopping the queue in both callbacks ends its worker threads once its only
                    // request has finished.
                    queue.stop();
                    Log.d("REDIS_POST", "Response: " + response.toString());
                    Toast.makeText(this, "Cek Login", Toast.LENGTH_SHORT).show();
                },
                error -> {
                    queue.stop();
                    Log.e("REDIS_POST", "Error: " + error.toString());
                    Toast.makeText(this, "Gagal kirim ke server", Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        queue.add(jsonRequest);
    }


    /**
     * Sets the busy flag and schedules it to clear after a fixed 500 ms, however long ML Kit
     * takes. Frames can therefore start roughly one detection per half-second. A picture result
     * starts detection regardless of the flag.
     */
    private void detectBarcode2(Bitmap bitmap) {
        isBarcodeProcessing = true;  // Tandai bahwa proses sedang berlangsung
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setelah 0.5 detik, reset status agar bisa memproses frame berikutnya
                isBarcodeProcessing = false;
            }
        }, 500);  // 500ms = 0.5 detik

        // Ketika Bitmap sudah didapatkan, kirim untuk deteksi barcode
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        // The client is obtained without options, so ML Kit searches for every barcode format it
        // supports.
        BarcodeScanner scanner = BarcodeScanning.getClient();

        // process runs asynchronously, and the Task listeners below are delivered on the main
        // thread.
        scanner.process(image)
                .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                    @Override
                    public void onSuccess(List<Barcode> barcodes) {
                        Log.e("frame", "cek barcode");
                        // Every barcode in the list calls jalan, so an image holding two codes
                        // sends two requests. An empty list does nothing, and the flag then clears
                        // through the timer.
                        for (Barcode barcode : barcodes) {
                            Rect bounds = barcode.getBoundingBox();
                            Point[] corners = barcode.getCornerPoints();
                            String rawValue = barcode.getRawValue();

                            jalan(rawValue);

                            int valueType = barcode.getValueType();

                            switch (valueType) {
                                case Barcode.TYPE_WIFI:
                                    String ssid = barcode.getWifi().getSsid();
                                    String password = barcode.getWifi().getPassword();
                                    int type = barcode.getWifi().getEncryptionType();
                                    break;
                                case Barcode.TYPE_URL:
                                    String title = barcode.getUrl().getTitle();
                                    String url = barcode.getUrl().getUrl();
                                    break;
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Clearing the flag here lets the next frame be tried without waiting for
                        // the 500 ms timer.
                        isBarcodeProcessing = false;
                        Log.e("frame", "gagal cek barcode");
                    }
                });
    }



    /**
     * The POST continues on its own queue after the camera is destroyed and the activity finishes,
     * so its toast can appear after this screen has closed.
     */
    public void jalan(String HasilScan) {

        cek(HasilScan, kode, nik_st);
        camera.destroy();
        finish();



    }


    @Override
    public void onBackPressed() {
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The action-bar up arrow closes the scanner; other items go to the default handling.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing value defaults to false, meaning the back camera, so the switch is shown
        // checked.
        boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false); // default ON
        switchCompat.setChecked(!switchState);
    }

}
