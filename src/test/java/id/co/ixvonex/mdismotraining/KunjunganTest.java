/*
 * Tests door-to-door visits and the map screens. From btc the MAWAR center sheet and a member
 * screen are opened, and the member's location button shows a map dialog. Saving that dialog with
 * a reason starts ambil_foto_d2d, whose upload writes the visit under NUR_NODE in Firebase and the
 * photo to storage. The position the map's camera moved to is read by reflection through camera
 * and field and compared as a "lat,lng" string. clearLens resets the camera scene after every
 * test.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

/** Door-to-door visit and maps: the member's map dialogs, ambil_foto_d2d, the center sheet's map section. */
public class KunjunganTest extends CollectionJobs {

    @After
    public void clearLens() {
        com.otaliastudios.cameraview.CameraView.setScene(com.otaliastudios.cameraview.controls.Facing.BACK, null);
    }

    /**
     * Firebase node of the member visited in these tests; its data child holds the stored visit.
     */
    private static final String NUR_NODE = "ANGGOTA_D2D/012/012_0101_003";

    /** Where the (plain) map's camera was last moved to, "lat,lng". */
    private static String camera(Object map) throws Exception {
        // Reads the private cameraPosition field, then its target, then that target's latitude and
        // longitude, each by field name.
        Object position = field(map, "cameraPosition");
        Object target = field(position, "target");
        return field(target, "latitude") + "," + field(target, "longitude");
    }

    private static Object field(Object of, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself and not at its superclasses, so
        // each name has to be declared on that exact class.
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** In the simpan_map dialog: the reason, then "simpan"; ambil_foto_d2d opens and its picture is taken. */
    private Activity saveVisit(agt screen, int reason) throws Exception {
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_par)).setSelection(reason);
        // Saving opens ambil_foto_d2d, and bUpload there takes the picture and uploads it.
        tap(R.id.bt_save_d2d);
        Activity d2d = next(screen);
        d2d.findViewById(R.id.bUpload).performClick();
        idle();
        return d2d;
    }

    @Test
    public void doorToDoorVisitIsStoredAndFoundAgainOnItsMap() throws Exception {
        at(-6.9175, 107.6191, false);
        agt screen = member(center(btc(), "MAWAR"), "NUR HASANAH");
        screen.findViewById(R.id.lokasitom).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("Pilih Alasan"));
        tap(R.id.bt_save_d2d); // no reason picked yet
        shows(screen, "Pilih alasan terlebih dahulu");
        // "centre on me" moves the map to the device's fix
        tap(R.id.device_button);
        // The camera now sits on the fix set at the start of the test.
        assertEquals("-6.9175,107.6191", camera(field(screen, "mapboxMap")));

        // Reason index 5 is stored as "Malas ke Center"; later, index 1 is stored as "Anggota
        // PAR".
        Activity d2d = saveVisit(screen, 5);
        assertTrue(d2d.isFinishing());
        assertEquals("[{\"lokasi\":\"-6.9175,107.6191\",\"center\":\"0101\",\"alasan\":\"Malas ke Center\"}]", firebase(NUR_NODE + "/data"));
        // The visit photo is stored in storage under the member's key with the suffix _FOTO.
        assertTrue(new File(app().getFilesDir(), "firebase-storage/ANGGOTA_D2D/012/012_0101_003_FOTO").isFile());

        // the visit is found: its map dialog, centred on the stored place, with the reason and the photo
        screen.findViewById(R.id.lokasitom).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("Malas ke Center"));
        assertEquals("-6.9175,107.6191", camera(field(screen, "mapboxMap")));
        ImageView photo = ShadowDialog.getLatestDialog().findViewById(R.id.img_fotoagt_d2d);
        // The stored photo loads asynchronously, so the test waits for a drawable.
        waitUntil(() -> photo.getDrawable() != null);

        // "ubah": the member is seen somewhere else now, and the new place is stored for her
        tap(R.id.bt_ubah);
        // The new fix is set before saving, so the second visit records the new place.
        at(-6.9201, 107.6055, false);
        saveVisit(screen, 1);
        // The node still holds one entry, now with the new place and reason, so ubah replaces the
        // stored visit instead of adding a second one.
        assertEquals("[{\"lokasi\":\"-6.9201,107.6055\",\"center\":\"0101\",\"alasan\":\"Anggota PAR\"}]", firebase(NUR_NODE + "/data"));
    }

    @Test
    public void aMockLocationIsRefusedOnTheMemberScreenAndItsVisitPhoto() throws Exception {
        at(-6.9175, 107.6191, true);
        agt screen = member(center(btc(), "MAWAR"), "NUR HASANAH");
        // The member screen reports the mock fix by itself, and the test waits for that message.
        waitUntil(() -> text(screen).contains("Maaf, Anda menggunakan fake gps"));
        screen.findViewById(R.id.lokasitom).performClick();
        idle();
        Activity d2d = saveVisit(screen, 5);
        assertTrue(dialogText(), dialogText().contains("Anda menggunakan fake gps"));
        tap(R.id.btn_dialog);
        assertTrue(d2d.isFinishing());
        // Nothing at all was written under the member's node.
        assertEquals("null", firebase(NUR_NODE));
    }

    @Test
    public void centerSheetMapFollowsTheDeviceAndRefusesAMockLocation() throws Exception {
        at(-6.9175, 107.6191, false);
        center sheet = center(btc(), "MAWAR");
        sheet.findViewById(R.id.headeragtmap).performClick();
        idle();
        // Tapping the map header makes rinci_map visible.
        assertEquals(android.view.View.VISIBLE, sheet.findViewById(R.id.rinci_map).getVisibility());
        sheet.findViewById(R.id.device_button).performClick();
        assertEquals("-6.9175,107.6191", camera(field(sheet, "mapboxMap")));

        // Switching the fix to mock while the sheet is open brings up the fakegps dialog, and
        // closing that dialog finishes the sheet.
        at(-6.9175, 107.6191, true);
        idle();
        assertTrue(dialogText(), dialogText().contains("Sepertinya anda memakai fakegps"));
        tap(R.id.bt_close);
        assertTrue(sheet.isFinishing());
    }
}
