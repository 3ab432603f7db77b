/*
 * Tests the center sheet of center MAWAR, reached through center(btc(), ...), which waits until
 * the member list has an adapter. The first test checks the listed members, the geser rows written
 * when the sheet opens, and the string extras that a member tap hands to agt. The second test
 * records absence through the long-press dialogs, then records presence, and reads back the single
 * absen row for that member.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;

/** The center sheet: today's members, opening one, recording absence. */
public class CenterTest extends CollectionJobs {

    @Test
    public void theSheetListsTheMembersAndATapOpensTheMemberWithTheCodesExtras() throws Exception {
        center sheet = center(btc(), "MAWAR");
        String shown = text(sheet);
        // A row like "(1) 012/0101/001 | 1" shows the position, client ID and group; the fourth
        // member is in group 2.
        for (String expected : new String[]{"0101", "4 Orang", "SRI WAHYUNI", "(1) 012/0101/001 | 1", "ANI SURYANI", "NUR HASANAH", "(4) 012/0101/004 | 2"}) {
            assertTrue(expected + " in\n" + shown, shown.contains(expected));
        }
        // Four geser rows, the same number as the sheet's "4 Orang".
        assertEquals(4, rows("select * from geser").size());

        row(sheet, R.id.recyclerViewAgt, "ANI SURYANI").performClick();
        Intent intent = nextScreen(sheet);
        assertEquals(agt.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals("012/0101/002", extras.getString("clientid_detil"));
        assertEquals("ANI SURYANI", extras.getString("clientname_detil"));
        assertEquals("012", extras.getString("cabang_agt"));
        assertEquals("0101", extras.getString("center_agt"));
        assertEquals("1", extras.getString("group_agt"));
        // Every extra is a string; totc carries the sheet's member count, "4".
        assertEquals("4", extras.getString("totc"));
        assertEquals("1", extras.getString("posisi"));
        // Starting agt with exactly this intent shows that these extras are enough for agt to
        // display the member.
        agt member = start(agt.class, intent);
        assertTrue(text(member).contains("ANI SURYANI"));
    }

    @Test
    public void aLongPressRecordsAbsenceWithItsReason() throws Exception {
        center sheet = center(btc(), "MAWAR");
        row(sheet, R.id.recyclerViewAgt, "ANI SURYANI").performLongClick();
        idle();
        assertTrue(dialogText().contains("Pilih kehadiran"));
        // choose() picks the item and presses "Pilih"; answering "Tidak" opens a second dialog
        // that asks for the reason.
        choose("Tidak");
        assertTrue(dialogText().contains("Alasan Tidak Hadir"));
        choose("Sakit");
        // rows() returns one list per row, each holding the selected columns in order, so one
        // absent member with a reason prints as [[Tidak, Sakit]].
        assertEquals("[[Tidak, Sakit]]", rows("select absen, alasan from absen where nik = '012/0101/002'").toString());
        // Recording absence starts a new center sheet; the test waits until that new instance
        // lists the member again before long-pressing in it.
        center again = (center) next(sheet);
        waitUntil(() -> text(again).contains("ANI SURYANI"));

        row(again, R.id.recyclerViewAgt, "ANI SURYANI").performLongClick();
        idle();
        choose("Hadir");
        // "Hadir" asks for no reason and leaves alasan empty; a single row is still printed, so
        // the member's existing row is updated rather than a second one being added.
        assertEquals("[[Hadir, ]]", rows("select absen, alasan from absen where nik = '012/0101/002'").toString());
    }
}
