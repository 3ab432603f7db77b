/*
 * Drives the Droping screen of a synced home through Robolectric, adding transfers through the
 * input button's chain of dialogs and removing them with a long press. Each step is checked twice:
 * once against the screen's text and once against the droping table. The add helper calls pick
 * twice, once for the source and once for the destination, and then fills and saves the amount
 * dialog. After that the screen's list has been reloaded, but settle must run before rows or text
 * are read, because the list only lays out new rows once the main looper's clock moves on. Table
 * checks use rowid order, so the order in which each test creates rows matters.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Droping: today's cash transfers between Kas and the officer's centers (on a phone-sized screen). */
@Config(qualifiers = "w360dp-h800dp")
public class DropingTest extends AppJobs {

    @Test
    public void addTwoTransfersThenRemoveOneByALongPress() throws Exception {
        MainActivity home = syncedHome();
        home.findViewById(R.id.droping).performClick();
        daftar_droping droping = (daftar_droping) next(home);
        // Before any transfer both totals read 0, and the header shows the synced officer's branch
        // name and its code 012.
        assertTrue(text(droping).contains("Daftar Droping\nData Cabang : SUKAMAJU\n012\nDana Masuk\n0\nDana Keluar\n0\n"));

        // A transfer from Kas to a center is counted under Dana Masuk, and one from a center to
        // Kas under Dana Keluar.
        add(droping, "Kas", "0101", "500000");
        shows(droping, "Data droping berhasil ditambahkan");
        add(droping, "0102", "Kas", "200000");
        settle();
        String shown = text(droping);
        // The screen groups thousands with commas (500000 shows as 500,000 and as Rp. 500,000),
        // while the table keeps plain integers.
        assertTrue(shown, shown.contains("Dana Masuk\n500,000\nDana Keluar\n200,000\n"
                + "Dari\nKas\nKe\n0101\nRp. 500,000\nDari\n0102\nKe\nKas\nRp. 200,000\n"));
        String today = bo.today.toString();
        // Each row stores the logged-in nik, branch 012 and the same today value the test reads,
        // with source, amount and destination in the order they were entered.
        assertEquals("[[" + HomeTest.OFFICER + ", 012, " + today + ", Kas, 500000, 0101], [" + HomeTest.OFFICER + ", 012, " + today + ", 0102, 200000, Kas]]",
                rows("select nik, cabang, tanggal, dari, jumlah, ke from droping order by rowid").toString());

        // a long press on the first row offers it for removal; Hapus stays off until it is ticked
        row(droping, 0).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().startsWith("Pilih Droping Untuk Dihapuskan :"));
        // The removal list holds exactly one item, the long-pressed row, formatted as Dari :source
        // Ke :destination - amount.
        assertEquals("[Dari :Kas Ke :0101 - 500000]", java.util.Arrays.toString(shadowOf(ask).getItems()));
        assertTrue(!ask.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Ticking item 0 selects the row for removal before Hapus is pressed.
        shadowOf(ask).clickOnItem(0);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shows(droping, "Data Droping tersebut sudah dihapus");
        settle();
        shown = text(droping);
        assertTrue(shown, shown.contains("Dana Masuk\n0\nDana Keluar\n200,000\nDari\n0102\nKe\nKas\nRp. 200,000\n"));
        // Removal keeps the row but sets its jumlah to 0, so the table still has two rows in rowid
        // order: 0, then 200000.
        assertEquals("[[0], [200000]]", rows("select jumlah from droping order by rowid").toString());
    }

    @Test
    public void anEmptyOrZeroAmountIsRefused() throws Exception {
        MainActivity home = syncedHome();
        home.findViewById(R.id.droping).performClick();
        daftar_droping droping = (daftar_droping) next(home);

        // An empty amount brings up the refusal message and stores nothing.
        add(droping, "Kas", "0101", "");
        shows(droping, "Nilai droping belum diisi atau harus diatas 0");
        // a leading 0 clears the field, so "0" counts as empty too
        add(droping, "Kas", "0101", "0");
        // Zero rows in the table confirms that "0" was refused like an empty field.
        assertEquals("[[0]]", rows("select count(*) from droping").toString());
        // more than an int holds: refused, not a crash
        add(droping, "Kas", "0101", "99999999999");
        shows(droping, "Nilai droping belum diisi atau harus diatas 0");
        assertEquals("[[0]]", rows("select count(*) from droping").toString());
    }

    @Test
    public void removingATransferLeavesTheSameTransferOfAnotherDay() throws Exception {
        MainActivity home = syncedHome();
        // yesterday's transfer of the same amount between the same places
        sql("insert into droping (nik, cabang, tanggal, dari, jumlah, ke) values (?, '012', ?, 'Kas', 500000, '0101')",
                HomeTest.OFFICER, bo.today.minusDays(1).toString());
        home.findViewById(R.id.droping).performClick();
        daftar_droping droping = (daftar_droping) next(home);
        add(droping, "Kas", "0101", "500000");
        settle();
        row(droping, 0).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(ask).clickOnItem(0);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shows(droping, "Data Droping tersebut sudah dihapus");
        // Yesterday's row keeps 500000 and today's row is zeroed, so removal matched on the date
        // as well as on the places and the amount.
        assertEquals("[[500000], [0]]", rows("select jumlah from droping order by rowid").toString());
    }

    @Test
    public void aTransferAddedAfterMidnightIsListedUnderTheSyncDay() throws Exception {
        syncedHome();
        // home was opened and synced yesterday and left on; Droping is opened after midnight
        String syncDay = bo.today.minusDays(1).toString();
        // tgl_sinkron in the shared preferences holds the day of the last sync. Setting it to
        // yesterday makes the screen act as if it stayed open past midnight.
        prefs().edit().putString("tgl_sinkron", syncDay).apply();
        daftar_droping droping = start(daftar_droping.class, new android.content.Intent());
        add(droping, "Kas", "0101", "500000");
        settle();
        assertTrue(text(droping), text(droping).contains("Dana Masuk\n500,000\n"));
        // The stored date is tgl_sinkron rather than today, and the new row still appears in the
        // totals, so both the insert and the listing go by the sync day.
        assertEquals("[[" + syncDay + "]]", rows("select tanggal from droping").toString());
    }

    /** Input → "Pilih Asal Droping" → "Pilih Tujuan Droping" → amount dialog → Simpan. */
    private void add(daftar_droping droping, String from, String to, String amount) {
        droping.findViewById(R.id.input).performClick();
        pick("Pilih Asal Droping :", from);
        pick("Pilih Tujuan Droping :", to);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The amount dialog repeats the chosen source and destination before the amount is typed.
        assertTrue(dialogText().contains("Droping dari : " + from + "\nDroping ke : " + to));
        ((EditText) dialog.findViewById(R.id.nilaidrop)).setText(amount);
        // bt_save submits the transfer. idle then lets the insert, the message and the reload
        // finish before the caller checks anything.
        dialog.findViewById(R.id.bt_save).performClick();
        idle();
    }

    private void pick(String title, String choice) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().startsWith(title));
        // The source list and the destination list offer the same three choices in the same order,
        // so the choice's index in that list is its item position.
        assertEquals("[Kas, 0101, 0102]", java.util.Arrays.toString(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(java.util.Arrays.asList("Kas", "0101", "0102").indexOf(choice));
        // The positive button accepts the ticked item and moves on to the next dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Lets the main looper's clock run on, so the list lays out its new rows. */
    private void settle() {
        // 500 ms of looper time is enough here for the adapter's new rows to be laid out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private android.view.View row(daftar_droping droping, int position) {
        RecyclerView list = droping.findViewById(R.id.recyclerView);
        // Returns the row's lyt_parent view, which is the view the tests long-press.
        // findViewHolderForAdapterPosition returns null until the row has been laid out, so settle
        // has to run first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lyt_parent);
    }
}
