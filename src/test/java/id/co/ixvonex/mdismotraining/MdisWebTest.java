/*
 * Drives the MDIS web-login flow on Robolectric. An officer logs in and opens syn_mdisuser, which
 * fetches and shows a special code. From there the test either syncs the web user or opens
 * login_scan to read a QR code off the camera. The scanned text goes out with the special code and
 * the officer's NIK, and the tests check what the office recorded and which toast closed the scan.
 * Camera scenes set through CameraView are static and shared by every test, so they are cleared
 * after each one.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The MDIS web-system login (syn_mdisuser, login_scan), started as home's synmdis button would without the training block. */
public class MdisWebTest extends AppJobs {

    @After
    public void clearLens() {
        // Both lenses are reset because switchTurnsToFrontCamera sets the front one too, and a
        // leftover bitmap would be read by the next test's scan.
        CameraView.setScene(Facing.BACK, null);
        CameraView.setScene(Facing.FRONT, null);
    }

    /** The logged-in officer opens syn_mdisuser (no extras) and waits for the special code. */
    private syn_mdisuser synMdis() throws Exception {
        login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        syn_mdisuser screen = start(syn_mdisuser.class, new Intent());
        // The wait ends as soon as the passwd view holds any text at all, so the
        // connection-failure test can reuse this helper and then look for its error message.
        waitUntil(() -> !text(screen.findViewById(R.id.passwd)).isEmpty());
        return screen;
    }

    /**
     * Kept so a test can drive login_scan's lifecycle after scan() returns, as
     * switchTurnsToFrontCamera does with pause and resume.
     */
    private ActivityController<login_scan> scanning;

    /** From syn_mdisuser to login_scan, the camera allowed as the user allows it. */
    private login_scan scan(syn_mdisuser from) throws Exception {
        // Granted before the click, so login_scan finds the camera already allowed.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        from.findViewById(R.id.login_scan).performClick();
        // login_scan is built from the very intent the click produced, so whatever syn_mdisuser
        // put in it reaches the scan; setup() takes the screen through create, start and resume.
        scanning = Robolectric.buildActivity(login_scan.class, nextScreen(from)).setup();
        idle();
        return scanning.get();
    }

    /** A printed QR code of the text, as the web login page shows it. */
    private static Bitmap qr(String text) throws Exception {
        // Cell (x, y) of the matrix lands at pixel i = y * 400 + x, so i = 401 is cell (1, 1); set
        // cells become opaque black and the rest opaque white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int[] pixels = new int[400 * 400];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = m.get(i % 400, i / 400) ? 0xff000000 : 0xffffffff;
        }
        return Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888);
    }

    private void tapPreview(Activity scan) throws Exception {
        scan.findViewById(R.id.camera).performClick();
        // The upload alone does not end the wait: a toast other than "ambil gambar" must also have
        // appeared, so the caller reads the toast that reports the outcome. A second call in the
        // same test returns at once, because both conditions still hold from the first scan.
        waitUntil(() -> !bo.received("/save_qrcode_data").isEmpty() && ShadowToast.getTextOfLatestToast() != null
                && !"ambil gambar".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsNikAndSpecialCodeAndInfo() throws Exception {
        syn_mdisuser screen = synMdis();
        assertTrue(text(screen), text(screen).contains(HomeTest.OFFICER + "\n"));
        assertTrue(text(screen), text(screen).contains("Q - 7 - M - 2 - X"));
        assertFalse(text(screen).contains("Kode khusus di atas"));
        // Each tap flips the info panel, so the second tap brings back the collapsed label and
        // hides the long text again.
        screen.findViewById(R.id.toggle_info).performClick();
        assertTrue(text(screen).contains("❌ Tutup Info") && text(screen).contains("Kode khusus di atas"));
        screen.findViewById(R.id.toggle_info).performClick();
        assertTrue(text(screen).contains("ℹ️ Info Selengkapnya") && !text(screen).contains("Kode khusus di atas"));
    }

    @Test
    public void specialCodeErrorWhenBackOfficeFails() throws Exception {
        bo.fail("/ambilkodekhusus");
        assertTrue(text(synMdis()).contains("Error koneksi"));
    }

    @Test
    public void syncWebUser() throws Exception {
        syn_mdisuser screen = synMdis();
        screen.findViewById(R.id.sinkron_tombol).performClick();
        assertTrue(dialogText().contains("Yakin ingin mensinkron user MDIS Sistem anda ?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> dialogText().contains("Sinkronisasi Berhasil"));
        assertTrue(dialogText(), dialogText().contains("User MDIS 000101/2015 (SITI AMINAH, SUKAMAJU) berhasil disinkron"));
        // The sync stamps the officer's mdis_user row with the office's current date.
        assertEquals(bo.today.toString(), bo.first("mdis_user", "nik", HomeTest.OFFICER).get("sinkron"));
    }

    @Test
    public void webLoginByQr() throws Exception {
        login_scan scan = scan(synMdis());
        assertEquals("Login MDIS Sistem", scan.getSupportActionBar().getTitle());
        CameraView.setScene(Facing.BACK, qr("MDISWEB-7f3a91"));
        tapPreview(scan);
        Map<String, String> sent = bo.received("/save_qrcode_data").get(0);
        assertEquals("MDISWEB-7f3a91", sent.get("string_qrcode"));
        // The code shown as "Q - 7 - M - 2 - X" is sent lower-cased, with the spaces and dashes
        // removed.
        assertEquals("q7m2x", sent.get("kode_passw"));
        assertEquals(HomeTest.OFFICER, sent.get("nik"));
        assertEquals(HomeTest.OFFICER, bo.first("web_login", "string_qrcode", "MDISWEB-7f3a91").get("nik"));
        assertEquals("Cek Login", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void switchTurnsToFrontCamera() throws Exception {
        login_scan scan = scan(synMdis());
        // Each lens sees a different page, so the uploaded text tells which lens took the picture.
        CameraView.setScene(Facing.BACK, qr("BACK-CAMERA-PAGE"));
        CameraView.setScene(Facing.FRONT, qr("FRONT-CAMERA-PAGE"));
        scan.findViewById(R.id.gantifoto).performClick();
        // the officer looks away from the app and comes back: still the front camera
        scanning.pause().resume();
        tapPreview(scan);
        assertEquals("FRONT-CAMERA-PAGE", bo.received("/save_qrcode_data").get(0).get("string_qrcode"));
    }

    @Test
    public void loginRefusedForAnOutdatedCodeAndServerErrorToast() throws Exception {
        syn_mdisuser screen = synMdis();
        // Changing the stored code after the screen has loaded "q7m2x" makes the scan send a code
        // that no longer matches. No web_login row is written, yet the toast is the same "Cek
        // Login".
        bo.first("mdis_user", "nik", HomeTest.OFFICER).put("kode", "z0z0z");
        CameraView.setScene(Facing.BACK, qr("MDISWEB-OLD"));
        tapPreview(scan(screen));
        assertTrue(bo.table("web_login").isEmpty());
        assertEquals("Cek Login", ShadowToast.getTextOfLatestToast());

        bo.fail("/save_qrcode_data");
        tapPreview(scan(screen));
        // Here tapPreview returned at once on the conditions left from the first scan, so the
        // failure toast has to be awaited separately.
        waitUntil(() -> "Gagal kirim ke server".equals(ShadowToast.getTextOfLatestToast()));
    }
}
