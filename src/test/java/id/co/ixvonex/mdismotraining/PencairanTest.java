package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Disbursement at a member's sheet: the photo and signature screens, then cash, transfer, cancel and reset. */
public class PencairanTest extends AppJobs {

    static final String NUR = "012/0101/003";

    @After
    public void clearLens() {
        CameraView.setScene(Facing.BACK, null);
    }

    /** The officer allows the camera and location, and the device has a fix (mock or not). */
    void at(double lat, double lng, boolean mock) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setMock(mock);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Draws a stroke across the pad as a finger would. */
    static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 100, 0));
    }

    static Bitmap stored(String encoded) {
        return Tools.decodeBase64StringToBitmap(Tools.decompressString(encoded));
    }

    @Test
    public void photoAndSignatureScreensStoreForTheMember() throws Exception {
        syncedHome();
        at(-6.9175, 107.6191, false);
        ambil_foto_pencairan foto = start(ambil_foto_pencairan.class, new Intent()
                .putExtra("id", NUR).putExtra("nopu", "PU-0120000103").putExtra("noagt", NUR)
                .putExtra("namaagt", "NUR HASANAH").putExtra("namapinjaman", "PINJAMAN UMUM 1")
                .putExtra("jenispinjaman", "").putExtra("pinjamanke", "1").putExtra("jumlah", "2,000,000")
                .putExtra("jkwaktu", "50").putExtra("latitude_", "").putExtra("longitude_", ""));
        foto.findViewById(R.id.bUpload).performClick();
        waitUntil(foto::isFinishing);

        Bitmap photo = stored(rows("select kode_file_foto from foto_pencairan where id = ?", NUR).get(0).get(0));
        assertEquals(640, photo.getWidth());
        assertEquals(482, photo.getHeight()); // the scene plus the watermark's 2 px
        assertEquals("-6.9175,107.6191", rows("select lokasi_foto from lokasi_pencairan where id = ?", NUR).get(0).get(0));
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertTrue(new File(app().getFilesDir(), "mdismo/Foto_Anggota_Pencairan_012_0101_003_" + day + ".jpg").isFile());

        ttd member = start(ttd.class, new Intent().putExtra("kode_cabang", "012").putExtra("nama_cabang", "SUKAMAJU")
                .putExtra("noagt", NUR).putExtra("nopu", "PU-0120000103").putExtra("namaagt", "NUR HASANAH")
                .putExtra("namapinjaman", "PINJAMAN UMUM 1").putExtra("jumlah", "2,000,000").putExtra("jenis", "pencairan"));
        assertTrue(text(member).contains("Rp. 2,000,000"));
        sign(member.findViewById(R.id.signature_pad));
        member.findViewById(R.id.save_button).performClick();
        assertTrue(member.isFinishing());
        assertTrue(stored(rows("select kode_file_ttd_1 from foto_pencairan where id = ?", NUR).get(0).get(0)) != null);
    }

    @Test
    public void witnessIsPickedByNameThenSigns() throws Exception {
        syncedHome();
        rows("select 1"); // md.db is there
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(app().getDatabasePath("md.db").getPath(), null, 0);
        db.execSQL("insert into foto_pencairan (id) values (?)", new Object[]{NUR});
        db.close();
        ttd saksi = start(ttd.class, new Intent().putExtra("kode_cabang", "012").putExtra("nama_cabang", "SUKAMAJU")
                .putExtra("noagt", NUR).putExtra("nopu", "PU-0120000103").putExtra("namaagt", "NUR HASANAH")
                .putExtra("namapinjaman", "PINJAMAN UMUM 1").putExtra("jumlah", "2,000,000")
                .putExtra("jenis", "pencairan_saksi1").putExtra("center", "0101"));
        android.app.AlertDialog names = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("SRI WAHYUNI", names.getListView().getItemAtPosition(0).toString());
        assertEquals(View.GONE, saksi.findViewById(R.id.signature_pad).getVisibility());
        names.getListView().performItemClick(null, 1, 1);
        names.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        sign(saksi.findViewById(R.id.signature_pad));
        saksi.findViewById(R.id.save_button).performClick();
        assertEquals("ANI SURYANI", rows("select nama_saksi1 from foto_pencairan where id = ?", NUR).get(0).get(0));
    }

    @Test
    public void doorToDoorPhotoGoesToFirebase() throws Exception {
        syncedHome();
        at(-6.9175, 107.6191, false);
        ambil_foto_d2d foto = start(ambil_foto_d2d.class, new Intent().putExtra("id", NUR)
                .putExtra("alasan", "Malas ke Center").putExtra("nama", "NUR HASANAH").putExtra("center", "0101"));
        foto.findViewById(R.id.bUpload).performClick();
        waitUntil(foto::isFinishing);
        idle();
        File folder = new File(app().getFilesDir(), "firebase-storage/ANGGOTA_D2D/012");
        assertTrue(new File(folder, "012_0101_003_FOTO").isFile());
        assertTrue(new File(folder, "012_0101_003_FOTO_1000x1000").isFile());
        Object[] seen = new Object[1];
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("ANGGOTA_D2D/012/012_0101_003/data")
                .addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                    public void onDataChange(com.google.firebase.database.DataSnapshot s) { seen[0] = s.getValue(); }
                    public void onCancelled(com.google.firebase.database.DatabaseError e) { }
                });
        idle();
        assertEquals("[{\"lokasi\":\"-6.9175,107.6191\",\"center\":\"0101\",\"alasan\":\"Malas ke Center\"}]", seen[0]);
    }
}
