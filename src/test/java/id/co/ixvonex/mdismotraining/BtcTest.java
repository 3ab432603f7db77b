/*
 * Drives the BTC screen, which btc() opens from a synced home once both of its lists are filled,
 * and checks what it shows and what its rows start. The first test reads the whole screen text,
 * the upload_data rows written for branch 012, the map intent of a center row and the center sheet
 * that a row opens. The second test walks the disbursement row's dialog through dialling, the
 * message shown without WhatsApp, and the send link that appears once a com.whatsapp package is
 * installed.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;

/** BTC: today's disbursements and the per-center cash summary of the synced data. */
public class BtcTest extends CollectionJobs {

    @Test
    public void btcShowsTodaysDisbursementsAndCentersAndOpensTheirMapAndSheet() throws Exception {
        btc screen = btc();
        String shown = text(screen);
        // Each fragment is matched with contains on the whole screen text, so the order of rows is
        // not checked. The newline-joined center entries do fix the order of code, name and time
        // inside one row.
        for (String expected : new String[]{"2 Center", "7 Agt", "Rp. 5,000,000", "NUR HASANAH", "REGULER", "YANTI MULYANI", "TOPUP REG",
                "Belum Cair", "0101\nMAWAR\n08:00 (4 Orang)", "0102\nMELATI\n10:00 (3 Orang)", "Cicilan\n156,000", "Simpanan\n18,000"}) {
            assertTrue(expected + " in\n" + shown, shown.contains(expected));
        }
        // Counts the rows of branch 012 whose status is still empty; two are expected after the
        // screen has loaded.
        assertEquals(2, rows("select * from upload_data where cabang = '012' and status = ''").size());

        // the center's map button opens its place in a map app, latitude first
        row(screen, R.id.recyclerView, "MELATI").findViewById(R.id.map).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Latitude comes before longitude both in the geo path and in the q parameter, each with
        // six decimal places.
        assertEquals("geo:-6.485500,106.846000?q=-6.485500,106.846000", map.getDataString());

        // the row itself opens the center sheet
        center sheet = center(screen, "MAWAR");
        assertTrue(text(sheet).contains("SRI WAHYUNI"));
    }

    @Test
    public void aDisbursementRowOffersWhatsappOrACall() throws Exception {
        btc screen = btc();
        // The tap posts the dialog; idle() runs the looper so the dialog exists before its text is
        // read.
        row(screen, R.id.recyclerViewCair, "NUR HASANAH").performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("Pencairan Ibu NUR HASANAH"));
        // The negative button dials the member's stored phone number.
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:081310000003", call.getDataString());

        row(screen, R.id.recyclerViewCair, "NUR HASANAH").performClick();
        idle();
        // With no com.whatsapp package installed, the positive button leads to a message dialog
        // and starts no activity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText(), dialogText().contains("HP anda tidak ada aplikasi whatsapp"));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp with the shadow package manager is what makes
        // the positive button open the send link.
        shadowOf(app().getPackageManager()).installPackage(whatsapp);
        row(screen, R.id.recyclerViewCair, "NUR HASANAH").performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // The stored number keeps its leading zero: "+62" is prefixed to 081310000003 as it
        // stands.
        assertEquals("https://api.whatsapp.com/send?phone=+62081310000003", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
