/*
 * Covers the center-photo flow. In btc, the MAWAR row's location button has no stored location
 * yet, so it opens the capture dialog; saving that dialog fires an intent for center 0101, which
 * starts ambil_foto_center. Uploading from that screen writes the location as JSON to Firebase and
 * the picture to storage, and btc then shows both. CameraView.setScene feeds a fixed bitmap to the
 * back camera, and clearLens clears it after every test so it cannot leak into the next one.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Center photo: btc's location check → ambil_foto_center → Firebase → btc shows it. */
public class FotoCenterTest extends CollectionJobs {

    @After
    public void clearLens() {
        // Passing null removes the scene a test installed for the back camera.
        CameraView.setScene(Facing.BACK, null);
    }

    /** BTC → MAWAR's location button → (no photo stored) the capture dialog → ambil_foto_center. */
    private ambil_foto_center photoScreen(btc screen) throws Exception {
        row(screen, R.id.recyclerView, "MAWAR").findViewById(R.id.lokasi).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("Simpan Lokasi Center"));
        tap(R.id.bt_save_d2d);
        // The intent btc fired is taken and started by hand, and it has to name center 0101.
        Intent intent = nextScreen(screen);
        assertEquals("0101", intent.getStringExtra("center"));
        return (ambil_foto_center) start(ambil_foto_center.class, intent);
    }

    @Test
    public void aCentersWatermarkedPhotoAndLocationGoToFirebaseAndBtcShowsThem() throws Exception {
        at(-6.4812, 106.8451, false);
        Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // A single-coloured 640x480 frame gives the stored picture a known size.
        scene.eraseColor(Color.rgb(30, 120, 200));
        CameraView.setScene(Facing.BACK, scene);
        btc screen = btc();
        ambil_foto_center photo = photoScreen(screen);
        assertTrue(text(photo).contains("Foto Lokasi Center"));

        photo.findViewById(R.id.bUpload).performClick();
        idle();
        assertTrue(photo.isFinishing());
        // The data node is a one-element JSON array holding the fix as "lat,lng" and the center
        // code.
        assertEquals("[{\"lokasi\":\"-6.4812,106.8451\",\"center\":\"0101\"}]", firebase("FOTO_CENTER/012/0101/data"));
        // the watermarked picture: as taken, two pixels taller (addWatermark)
        Bitmap stored = BitmapFactory.decodeFile(new File(app().getFilesDir(), "firebase-storage/FOTO_CENTER/012/0101_FOTO").getPath());
        assertEquals("640x482", stored.getWidth() + "x" + stored.getHeight());
        // A local copy is also kept under mdismo, named after the center code.
        assertTrue(new File(app().getFilesDir(), "mdismo/FOTO_CENTER_0101.jpg").isFile());

        // btc now finds the stored location and shows it with the photo
        row(screen, R.id.recyclerView, "MAWAR").findViewById(R.id.lokasi).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("Lokasi Center\nArah\nUbah"));
        ImageView shown = ShadowDialog.getLatestDialog().findViewById(R.id.img_fotoagt_d2d);
        // The stored photo loads asynchronously, so the test waits for a drawable instead of
        // checking at once.
        waitUntil(() -> shown.getDrawable() != null);
        tap(R.id.bt_arah);
        // Arah opens a geo URI that uses the stored location both as the point and as the query.
        assertEquals("geo:-6.4812,106.8451?q=-6.4812,106.8451", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFakeOrMissingFixIsRefusedAndNothingIsStored() throws Exception {
        btc screen = btc();
        // Here the fix is set only after btc has opened, and with the third argument true the
        // upload ends in the fake-GPS dialog.
        at(-6.4812, 106.8451, true);
        ambil_foto_center photo = photoScreen(screen);
        photo.findViewById(R.id.bUpload).performClick();
        idle();
        assertTrue(dialogText().contains("Anda menggunakan fake gps"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        assertTrue(photo.isFinishing());
        // The data node reads as the string null, so nothing was written for center 0101.
        assertEquals("null", firebase("FOTO_CENTER/012/0101/data"));
    }

}
