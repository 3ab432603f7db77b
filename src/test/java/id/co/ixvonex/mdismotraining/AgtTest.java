/*
 * Robolectric tests for the member's screen (agt), opened for a member row of a center sheet. Each
 * test taps buttons, fills fields in the latest dialog and presses its buttons, then checks the
 * message shown and the rows written to tables such as trx, logtrx, pelunasan, keluar, renteng and
 * absen.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** The member's screen: installments, savings, auto and zero pay, payoff, exit, attendance, contact. */
public class AgtTest extends CollectionJobs {

    /**
     * Client id of the member that sri() opens, used to filter the table checks.
     */
    private static final String SRI = "012/0101/001";

    private agt sri() throws Exception {
        return member(center(btc(), "MAWAR"), "SRI WAHYUNI");
    }

    /**
     * Writes into a field of the newest dialog, unlike the activity-based type helper.
     */
    private void type(int field, String text) {
        ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(field)).setText(text);
    }

    @Test
    public void payingOneInstallmentWritesTrxAndLogAndTheTotalsChange() throws Exception {
        agt screen = sri();
        row(screen, R.id.recyclerView, "PU-0120000101").performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("72,000\n1x Angsuran"));
        tap(R.id.bt_save);
        shows(screen, "Pembayaran Angsuran Ibu SRI WAHYUNI Berhasil");
        // One installment writes one LOAN row to trx and a log row going from 0 to 72000.
        assertEquals("[[LOAN, PU-0120000101, 72000]]", rows("select jenis, accountno, value from trx where clientid = ?", SRI).toString());
        assertEquals("[[LOAN, 0, 72000]]", rows("select jenis, dari, ke from logtrx where clientid = ?", SRI).toString());
        assertEquals("72,000", ((android.widget.TextView) screen.findViewById(R.id.terima)).getText().toString());

        // a payment above what is still owed is refused and changes nothing
        row(screen, R.id.recyclerView, "PU-0120000101").performClick();
        idle();
        // Forty presses push the amount above what is still owed on the loan.
        for (int i = 0; i < 40; i++) {
            tap(R.id.img_increase);
        }
        tap(R.id.bt_save);
        shows(screen, "Jumlah pembayaran tidak bisa melebihi sisa pembayaran");
        assertEquals("[[72000]]", rows("select value from trx where clientid = ?", SRI).toString());

        // The center sheet opened again lists the member with the amount paid.
        center sheet = center("0101", "4");
        waitUntil(() -> text(sheet).contains("SRI WAHYUNI"));
        assertTrue(text(sheet), text(sheet).contains("Rp. 72,000"));
    }

    @Test
    public void aDepositAndAWithdrawalOnASavingsAccount() throws Exception {
        agt screen = sri();
        row(screen, R.id.recyclerView2, "SKR-012/0101/001").performClick();
        idle();
        type(R.id.wd, "");  // typing in one field empties the other, so the user empties the other first
        type(R.id.depo, "10000");
        tap(R.id.bt_save);
        shows(screen, "Berhasil");
        assertEquals("[[SUKARELA, 10000]]", rows("select jenis, value from trx where accountno = 'SKR-012/0101/001'").toString());

        row(screen, R.id.recyclerView2, "SKR-012/0101/001").performClick();
        idle();
        type(R.id.depo, "");
        type(R.id.wd, "50000");
        tap(R.id.bt_save);
        shows(screen, "Penarikan SIMPANAN SUKARELA Ibu SRI WAHYUNI Berhasil");
        // A withdrawal is kept in its own column, with value 0.
        assertEquals("[[0, 50000]]", rows("select value, withdrawal from trx where accountno = 'SKR-012/0101/001'").toString());

        // more than the balance leaves is refused
        row(screen, R.id.recyclerView2, "SKR-012/0101/001").performClick();
        idle();
        type(R.id.depo, "");
        type(R.id.wd, "999999");
        tap(R.id.bt_save);
        shows(screen, "Penarikan tidak boleh lebih dari sisa simpanan");
        assertEquals("[[0, 50000]]", rows("select value, withdrawal from trx where accountno = 'SKR-012/0101/001'").toString());
    }

    @Test
    public void autoPayPaysEveryDueAmountAndZeroPayRecordsZero() throws Exception {
        agt screen = sri();
        screen.findViewById(R.id.autobayar).performClick();
        idle();
        // The due total is the 72,000 installment plus 10,000 of savings, 82,000.
        assertTrue(dialogText(), dialogText().contains("72,000\nTotal Simpanan\n10,000\nTotal\n82,000"));
        // An emptied amount is below the due total and is refused, and no trx row is written.
        type(R.id.depoauto, "");
        tap(R.id.bt_save);
        shows(screen, "Maaf, Jumlah pembayaran kurang dari seharusnya");
        assertEquals(0, rows("select * from trx").size());

        screen.findViewById(R.id.autobayar).performClick();
        idle();
        tap(R.id.bt_save);
        shows(screen, "Pembayaran Otomatis Ibu SRI WAHYUNI Berhasil");
        // One row for each due kind; the savings rows add up to 5000 + 2000 + 0 + 3000 = 10000,
        // the total shown.
        assertEquals("[[HARIRAYA, 5000], [LOAN, 72000], [PENSIUN, 2000], [SUKARELA, 0], [WAJIB, 3000]]",
                rows("select jenis, value from trx where clientid = ? order by jenis", SRI).toString());

        screen.findViewById(R.id.autonol).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        shows(screen, "Pembayaran Otomatis NOL Ibu SRI WAHYUNI Berhasil");
        // Zero pay writes rows whose value and withdrawal are both 0, so the distinct sum is the
        // single value 0.
        assertEquals("[[0]]", rows("select distinct ifnull(value, 0) + ifnull(withdrawal, 0) from trx where clientid = ?", SRI).toString());
    }

    @Test
    public void autoPayTakesAnAmountTypedWithATrailingDot() throws Exception {
        agt screen = sri();
        screen.findViewById(R.id.autobayar).performClick();
        idle();
        // An amount ending in a dot is still read as 82000, the full due total.
        type(R.id.depoauto, "82000.");
        tap(R.id.bt_save);
        shows(screen, "Pembayaran Otomatis Ibu SRI WAHYUNI Berhasil");
        assertEquals("[[82000]]", rows("select sum(value) from trx where clientid = ?", SRI).toString());
    }

    @Test
    public void payingOffALoanAndUndoingIt() throws Exception {
        at(-6.9175, 107.6191, false);
        agt screen = sri();
        screen.findViewById(R.id.pelunasan).performClick();
        idle();
        choose("PU-0120000101");
        assertTrue(dialogText(), dialogText().contains("1,860,000"));
        tap(R.id.bt_save);
        shows(screen, "Pelunasan Pinjaman Ibu SRI WAHYUNI Berhasil");
        assertEquals(1, rows("select * from pelunasan where loanno = 'PU-0120000101' and pokok = 1860000").size());
        // The payoff changes the loan's Status to 10; the undo below sets it to 8.
        assertEquals("[[10]]", rows("select Status from mdloan where LoanNo = 'PU-0120000101'").toString());

        // undone later, on the member's screen opened again (this one rebuilds itself 3 s after the payoff)
        waitUntil(() -> !text(screen).contains("Berhasil"));
        // A fresh screen is started from a copy of the first one's intent.
        agt again = start(agt.class, new Intent(screen.getIntent()));
        again.findViewById(R.id.tombolpelunasan).performClick();
        idle();
        choose("PU-0120000101");
        assertTrue(dialogText(), dialogText().contains("Pinjaman ini sudah lunaskan"));
        tap(R.id.bt_close);
        shows(again, "Pelunasan Ibu SRI WAHYUNI Sudah Dihapus");
        assertEquals(0, rows("select * from pelunasan").size());
        assertEquals("[[8]]", rows("select Status from mdloan where LoanNo = 'PU-0120000101'").toString());
    }

    @Test
    public void aMemberExitsWithItsWithdrawalPlanAndReasonsAndTheSheetUndoesIt() throws Exception {
        center sheet = center(btc(), "MAWAR");
        agt sri = member(sheet, "SRI WAHYUNI");
        sri.findViewById(R.id.keluart).performClick();
        // A member with an active loan cannot exit.
        assertTrue(dialogText().contains("masih mempunyai pinjaman aktif"));

        agt nur = member(sheet, "NUR HASANAH");
        nur.findViewById(R.id.keluartom).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        String plan = dialogText();
        // The withdrawal plan lists the mandatory and voluntary savings but not POKOK.
        assertTrue(plan, plan.contains("SIMPANAN WAJIB") && plan.contains("SIMPANAN SUKARELA") && !plan.contains("POKOK"));
        tap(R.id.bt_save);
        assertTrue(dialogText().contains("Alasan Keluar"));
        tap(R.id.sakit);
        tap(R.id.meninggal);
        tap(R.id.bt_save);
        assertEquals("[[1, 1]]", rows("select Sakit, MeninggalDunia from auto_alasan_keluar where clientid = '012/0101/003'").toString());
        // The exit writes one keluar row per account, under an id built from TAK- and the client
        // id.
        assertEquals("[[SKR-012/0101/003], [WJB-012/0101/003]]", rows("select accountno from keluar where idkeluar = 'TAK-012/0101/003' order by accountno").toString());

        // After the exit the next screen is the center sheet, where the member's row offers to
        // undo it.
        center after = (center) next(nur);
        waitUntil(() -> text(after).contains("NUR HASANAH"));
        row(after, R.id.recyclerViewAgt, "NUR HASANAH").performClick();
        idle();
        assertTrue(dialogText().contains("Ibu NUR HASANAH sudah dikeluarkan"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows("select * from keluar").size());
    }

    @Test
    public void attendanceAndJointLiabilityAndResettingAttendance() throws Exception {
        agt screen = sri();
        screen.findViewById(R.id.tgrtext).performClick();
        idle();
        choose("Iya");
        assertEquals("[[Iya]]", rows("select ket from renteng where clientid = ?", SRI).toString());
        // Saving the answer restarts the member's screen, which now shows the joint-liability
        // status.
        agt renteng = (agt) next(screen);
        assertEquals(View.VISIBLE, renteng.findViewById(R.id.strenteng).getVisibility());
        // the screen opened again keeps the member's phone
        renteng.findViewById(R.id.nav_menu_3).performClick();
        idle();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("tel:081310000001", shadowOf(renteng).getNextStartedActivity().getDataString());

        renteng.findViewById(R.id.absentext).performClick();
        idle();
        choose("Tidak");
        choose("Izin");
        assertEquals("[[Tidak, Izin]]", rows("select absen, alasan from absen where nik = ?", SRI).toString());
        agt absent = (agt) next(renteng);
        shows(absent, "Izin");
        assertEquals("081310000001", absent.getIntent().getStringExtra("phone"));
        // The absent member's screen hides the ajub button.
        assertEquals(View.GONE, absent.findViewById(R.id.ajub).getVisibility());

        absent.findViewById(R.id.sthadir).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // Resetting attendance stores Hadir with an empty reason.
        assertEquals("[[Hadir, ]]", rows("select absen, alasan from absen where nik = ?", SRI).toString());
    }

    @Test
    public void savingAttendanceLeavesTheMembersRowsOfOtherDaysAlone() throws Exception {
        agt screen = sri();
        // A row of another day is seeded so the test can show that saving today's attendance does
        // not touch it.
        sql("insert into absen (tanggal, cabang, center, officercode, nik, absen, alasan) values ('2000-01-03', '012', '0101', 'x', ?, 'Hadir', '')", SRI);
        screen.findViewById(R.id.absentext).performClick();
        idle();
        choose("Tidak");
        choose("Izin");
        assertEquals("[[Hadir]]", rows("select absen from absen where nik = ? and tanggal = '2000-01-03'", SRI).toString());
        assertEquals("[[Tidak, Izin]]", rows("select absen, alasan from absen where nik = ? and tanggal != '2000-01-03'", SRI).toString());
    }

    @Test
    public void contactSwipeDetailAndHome() throws Exception {
        at(-6.9175, 107.6191, false);
        agt screen = sri();
        idle();
        // Opening the screen stores the fix's latitude in preferences.
        assertEquals("-6.9175", prefs().getString("lat", ""));
        screen.findViewById(R.id.nav_menu_3).performClick();
        idle();
        assertTrue(dialogText().contains("Kontak Ibu SRI WAHYUNI"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("tel:081310000001", shadowOf(screen).getNextStartedActivity().getDataString());

        // a swipe to the left opens the next member, to the right the previous (wrapping round)
        swipe(screen, 900, 100);
        Intent next = nextScreen(screen);
        assertEquals("ANI SURYANI", next.getStringExtra("clientname_detil"));
        assertTrue(screen.isFinishing());
        // each member's screen reads the location again: a fake fix is refused, not the last one kept
        at(-6.9175, 107.6191, true);
        agt ani = start(agt.class, next);
        shows(ani, "Maaf, Anda menggunakan fake gps");
        // The stored latitude is cleared instead of being kept from the earlier fix.
        assertEquals("", prefs().getString("lat", ""));
        swipe(ani, 100, 900);
        assertEquals("SRI WAHYUNI", nextScreen(ani).getStringExtra("clientname_detil"));
        ani = start(agt.class, next);
        ani.findViewById(R.id.before).performClick();
        assertEquals("SRI WAHYUNI", nextScreen(ani).getStringExtra("clientname_detil"));

        agt sri = start(agt.class, new Intent(screen.getIntent()));
        sri.findViewById(R.id.before).performClick();
        // Before on the first member wraps round to the last member of the center.
        assertEquals("LILIS KURNIASIH", nextScreen(sri).getStringExtra("clientname_detil"));

        // the member detail needs the branch's center and member lists (center_all), which the BTC sync does not fetch
        sri = start(agt.class, new Intent(screen.getIntent()));
        sri.findViewById(R.id.ajub).performClick();
        assertTrue(dialogText().contains("Anda belum mensinkron data"));

        // The logo returns to the home screen.
        sri.findViewById(R.id.logob).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(sri).getComponent().getClassName());
    }

    @Test
    public void aRecycledSavingsRowShowsTheHariRayaLabel() throws Exception {
        agt screen = sri();
        RecyclerView list = screen.findViewById(R.id.recyclerView2);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(holder, 0);  // SIMPANAN WAJIB: no end date, the label is hidden
        adapter.bindViewHolder(holder, 3);  // SIMPANAN HARI RAYA of a branch that allows taking it
        // The label the hidden binding left behind is shown again for the row that allows taking
        // it.
        assertEquals("Bisa diambil\n", text(holder.itemView.findViewById(R.id.endate)));
    }

    private void swipe(agt screen, float fromX, float toX) {
        View content = screen.findViewById(R.id.nested_content);
        long t = SystemClock.uptimeMillis();
        // Down, move and up at y 400 spread over 100 ms make one horizontal swipe across the
        // content.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 400, 0));
        idle();
    }
}
