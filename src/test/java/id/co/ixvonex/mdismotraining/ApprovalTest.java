/*
 * Drives the approval screens as a branch manager, an acting manager and a branch coordinator
 * would. Each test logs in, opens the approval list through the loan menu, taps a card to open its
 * detail screen, and acts on it. Results are checked in four places: the visible text, the
 * requests the back office received, the back office's stored rows, and the colour of the card's
 * bottom strip. The list's lifecycle is driven by hand through the controllers kept in lists, so
 * the order approvalList, open, back must be kept for a list to show decisions made on its
 * details.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Approvals of loan applications by the branch manager (or acting manager) and the branch coordinator. */
public class ApprovalTest extends AppJobs {

    /**
     * Login ids and passwords the back office accepts for the manager and for the coordinator.
     */
    private static final String BM = "000123/2000", BM_PASSWORD = "budi123";
    private static final String KORCAB = "000090/2010", KORCAB_PASSWORD = "hendra090";

    /** The lists' lifecycles: a list stops while a detail screen covers it and restarts on return. */
    private final Map<Activity, ActivityController<? extends Activity>> lists = new HashMap<>();

    /** The intent that opened the detail screen last (to hand its result back to the list). */
    private Intent opened;

    /**
     * Card 1 is already approved by the manager, so it is green and its detail shows the manager's
     * amount, note and stored signatures.
     */
    @Test
    public void managerSeesTheWaitingApplicationsAndOpensOneWithItsNotesAndSignatures() throws Exception {
        Activity list = approvalList(BM, BM_PASSWORD);
        assertTrue(text(list).contains("Aproval Pengajuan\n"));
        assertTrue(text(list).contains("Jumlah Pengajuan : \n4\nTotal Rp. \n13,500,000"));
        // The list request carries the branch code of the logged-in manager, the same "012" shown
        // by the acting manager's list.
        assertEquals("012", bo.received("/mdismo/syn_aproval_pengajuan.php").get(0).get("cabang"));
        assertTrue(text(card(list, 1)).contains("ANI SURYANI\n2,500,000\nC.0101 : SITI AMINAH"));
        assertEquals(R.color.green_200, colour(list, 1));

        // The notes arrive after the detail screen starts, so the test waits for them before
        // reading the rest.
        Activity detail = open(list, 1);
        waitUntil(() -> text(detail).contains("Catatan Manager\nUSAHA WARUNG LANCAR"));
        assertTrue(text(detail).contains("ANI SURYANI\nRp. 2,500,000\n001.0007\nDisetujui Manager\n"));
        assertTrue(text(detail).contains("Disetujui Manager\n2,500,000"));
        assertTrue(text(detail).contains("Pinjaman Sebelumnya\n2,000,000\nNama Pinjaman Sebelumnya\nPINJAMAN UMUM 1"));
        for (int id : new int[] {R.id.foto_ttd1, R.id.foto_ttd3, R.id.foto_ttd5}) {
            assertNotNull(((ImageView) detail.findViewById(id)).getDrawable());
        }
        // Tapping a signature frame opens a popup window.
        detail.findViewById(R.id.lyt_ttd5).performClick();
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    /**
     * Card 0 is undecided, and the approve button stays hidden until a location fix arrives.
     */
    @Test
    public void managerApprovesWithLocationAmountNoteAndSignature() throws Exception {
        Activity list = approvalList(BM, BM_PASSWORD);
        Activity detail = open(list, 0);
        assertEquals(View.GONE, detail.findViewById(R.id.setuju).getVisibility());
        fix(false);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.setuju).getVisibility());

        // 6,000,000 is refused as more than the member asked for, and the 4,500,000 typed next
        // gets past that check.
        type(detail, R.id.setujubm, "6000000");
        detail.findViewById(R.id.setuju).performClick();
        assertTrue(dialogText().contains("Persetujuan Manager tidak boleh melebihi pengajuan anggota"));
        type(detail, R.id.setujubm, "4500000");
        // The typed amount is shown back with thousands separators.
        assertTrue(text(detail).contains("4,500,000"));
        detail.findViewById(R.id.setuju).performClick();
        // An amount alone is not enough; the note and the signature are also required.
        assertTrue(dialogText().contains("Silahkan Input jumlah yang disetujui, Catatan & TTD"));
        type(detail, R.id.catatanbm, "USAHA BERJALAN BAIK");
        sign(detail);
        decide(detail, R.id.setuju, "Ingin menyetujui pengajuan pinjaman Ibu SRI WAHYUNI", "sudah disetujui");

        // lokasi is the fix from fix() as "lat,lng", and nik and nama are the logged-in manager's.
        Map<String, String> sent = bo.received("/mdismo/aprove_pengajuan.php").get(0);
        assertEquals("PEN_0101001OKE 4500000 USAHA BERJALAN BAIK -6.4812,106.8421 000123/2000 BUDI SANTOSO",
                String.join(" ", sent.get("idpengajuan"), sent.get("setuju"), sent.get("catatan"), sent.get("lokasi"), sent.get("nik"), sent.get("nama")));
        // The signature travels compressed and Base64-encoded, and it must decode back to a
        // bitmap.
        assertNotNull(Tools.decodeBase64StringToBitmap(Tools.decompressString(sent.get("ttdbm"))));
        assertEquals("okemgr", bo.first("pengajuan", "id", "PEN_0101001OKE").get("status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.setuj).getVisibility());

        // The list only learns of the decision through the detail's result in back(), which turns
        // the card green.
        back(list, detail);
        assertEquals(R.color.green_200, colour(list, 0));
        // next time the list and the detail come from the back office as decided
        Activity again = approvalList(BM, BM_PASSWORD);
        // Building a fresh list shows the decision is kept in the back office, not only in the
        // screen.
        assertEquals(R.color.green_200, colour(again, 0));
        Activity reopened = open(again, 0);
        waitUntil(() -> text(reopened).contains("Disetujui Manager\n4,500,000\nCatatan Manager\nUSAHA BERJALAN BAIK"));
    }

    /**
     * A rejected application cannot be rejected again, and neutralising puts its status back to
     * "oke" and its card back to white.
     */
    @Test
    public void managerRejectsThenNeutralisesAndTheCardFollows() throws Exception {
        Activity list = approvalList(BM, BM_PASSWORD);
        Activity detail = open(list, 3);
        fix(false);
        decide(detail, R.id.tolak, "Ingin menolak pengajuan pinjaman Ibu WATI SUMIATI", "sudah ditolak");
        assertEquals("ditolakbm", bo.first("pengajuan", "id", "PEN_0202001OKE").get("status"));
        detail.findViewById(R.id.tolak).performClick();
        assertTrue(dialogText().contains("sudah ditolak, masa ditolak lagi?"));
        back(list, detail);
        assertEquals(R.color.red_200, colour(list, 3));

        Activity second = open(list, 3);
        // The gagal view is shown when the detail opens on an application that is already
        // rejected.
        assertEquals(View.VISIBLE, second.findViewById(R.id.gagal).getVisibility());
        decide(second, R.id.netral, "Ingin menetralkan pengajuan pinjaman Ibu WATI SUMIATI", "sudah dinetralkan");
        assertEquals("oke", bo.first("pengajuan", "id", "PEN_0202001OKE").get("status"));
        back(list, second);
        assertEquals(R.color.white, colour(list, 3));
    }

    /**
     * A fix flagged as mock leaves the approve button hidden, and the dialog's close button ends
     * the detail screen.
     */
    @Test
    public void aMockLocationShowsTheFakeGpsDialogAndClosesTheDetail() throws Exception {
        Activity detail = open(approvalList(BM, BM_PASSWORD), 0);
        fix(true);
        assertTrue(dialogText().contains("Sepertinya anda memakain fakegps"));
        assertEquals(View.GONE, detail.findViewById(R.id.setuju).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void actingManagerReachesTheManagersListAndOthersAreRefused() throws Exception {
        // the acting manager synced the branch earlier (that sets the application branch)
        prefs().edit().putString("kode_cabang_pengajuan", "012").putString("cabang_pengajuan", "SUKAMAJU").apply();
        // The acting manager reaches the manager's list, and its branch line is the one from the
        // preferences set above.
        Activity list = approvalList("000110/2012", "agus110");
        assertTrue(text(list).contains("Data Cabang : SUKAMAJU\n012\n"));
        assertTrue(text(list).contains("Jumlah Pengajuan : \n4\n"));

        // Any other job title is refused with a dialog at the Aproval button.
        pengajuan menu = menu(login("000080/2008", "joko080"));
        menu.findViewById(R.id.aproval).performClick();
        waitUntil(() -> dialogText().contains("Menu ini hanya untuk Manager Cabang atau Kordinator Cabang atau PJS yang terpilih"));
    }

    /**
     * The coordinator gets the Korcab list for the region, which holds one application waiting for
     * a coordinator decision.
     */
    @Test
    public void coordinatorSeesTheRegionAndApproves() throws Exception {
        Activity list = approvalList(KORCAB, KORCAB_PASSWORD);
        assertTrue(text(list).contains("Aproval Pengajuan Korcab\n"));
        assertTrue(text(list).contains("BOGOR\nA03\n"));
        assertTrue(text(list).contains("Jumlah Pengajuan : \n1\nTotal Rp. \n1,500,000"));
        // The coordinator's list uses a different endpoint and sends the job title rather than the
        // branch.
        assertEquals("BRANCH COORDINATOR", bo.received("/mdismo/syn_aproval_pengajuan_korcab2.php").get(0).get("jabatan"));
        // White marks an application not yet decided at this level.
        assertEquals(R.color.white, colour(list, 0));

        Activity detail = open(list, 0);
        waitUntil(() -> text(detail).contains("Disetujui Manager\n1,500,000\nCatatan Manager\nLAYAK DIBIAYAI"));
        assertTrue(text(detail).contains("ENTIN KARTINI\nRp. 1,500,000\n001.0005\nSUKAMAJU\nMenunggu keputusan Korcab"));
        assertTrue(text(detail).contains("Pinjaman Aktif\nPINJAMAN PERTANIAN 2,000,000"));
        assertNotNull(((ImageView) detail.findViewById(R.id.foto_ttd5)).getDrawable());

        fix(false);
        // 2,000,000 is over the member's 1,500,000 and is refused; the full 1,500,000 is then
        // accepted.
        type(detail, R.id.setujukorcab, "2000000");
        detail.findViewById(R.id.setuju).performClick();
        assertTrue(dialogText().contains("Persetujuan Korcab tidak boleh melebihi pengajuan anggota"));
        type(detail, R.id.setujukorcab, "1500000");
        type(detail, R.id.catatankorcab, "SETUJU");
        sign(detail);
        decide(detail, R.id.setuju, "Ingin menyetujui pengajuan pinjaman Ibu ENTIN KARTINI", "sudah disetujui");
        Map<String, String> sent = bo.received("/mdismo/aprove_pengajuan_korcab.php").get(0);
        assertEquals("PEN_0102003WAITKORCAB 1500000 SETUJU HENDRA WIJAYA", String.join(" ", sent.get("idpengajuan"), sent.get("setuju"), sent.get("catatan"), sent.get("nama")));
        // A coordinator's approval stores "okekorcab", not the manager's "okemgr".
        assertEquals("okekorcab", bo.first("pengajuan", "id", "PEN_0102003WAITKORCAB").get("status"));
        back(list, detail);
        assertEquals(R.color.green_200, colour(list, 0));
        Activity reopened = open(approvalList(KORCAB, KORCAB_PASSWORD), 0);
        waitUntil(() -> text(reopened).contains("Disetujui Korcab\n1,500,000\nCatatan Korcab\nSETUJU"));
    }

    /**
     * For the coordinator, neutralising returns the status to "waitkorcab", the state it had
     * before the decision.
     */
    @Test
    public void coordinatorRejectsThenNeutralises() throws Exception {
        Activity list = approvalList(KORCAB, KORCAB_PASSWORD);
        Activity detail = open(list, 0);
        fix(false);
        decide(detail, R.id.tolak, "Ingin menolak pengajuan pinjaman Ibu ENTIN KARTINI", "sudah ditolak");
        assertEquals("ditolakkorcab", bo.first("pengajuan", "id", "PEN_0102003WAITKORCAB").get("status"));
        back(list, detail);
        assertEquals(R.color.red_200, colour(list, 0));

        Activity second = open(list, 0);
        decide(second, R.id.netral, "Ingin menetralkan pengajuan pinjaman Ibu ENTIN KARTINI", "sudah dinetralkan");
        assertEquals("waitkorcab", bo.first("pengajuan", "id", "PEN_0102003WAITKORCAB").get("status"));
        back(list, second);
        assertEquals(R.color.white, colour(list, 0));
    }

    @Test
    public void contactTheMemberByWhatsappOrPhone() throws Exception {
        // The contact dialog's positive button goes to WhatsApp, and the negative button goes to
        // the phone dialer.
        Activity detail = open(approvalList(BM, BM_PASSWORD), 0);
        detail.findViewById(R.id.cek).performClick();
        assertTrue(dialogText().contains("Kontak Ibu SRI WAHYUNI\n081310000001"));
        positive();
        assertTrue(dialogText().contains("HP anda tidak ada Whatsapp"));

        // Once a package named com.whatsapp is installed, the same choice opens the WhatsApp send
        // link instead of the message.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsapp);
        detail.findViewById(R.id.cek).performClick();
        positive();
        assertEquals("https://api.whatsapp.com/send?phone=+62081310000001", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.cek).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialer intent is only started after the looper has run the button's handler.
        idle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:081310000001", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void failuresShowTheCodesMessagesAndChangeNothing() throws Exception {
        // Emptying the stored phone number turns the contact dialog into a message asking for the
        // number to be filled in.
        bo.first("pengajuan", "id", "PEN_0101001OKE").put("nohp", "");
        Activity detail = open(approvalList(BM, BM_PASSWORD), 0);
        detail.findViewById(R.id.cek).performClick();
        assertTrue(dialogText().contains("Ibu SRI WAHYUNI tidak ada nomor HP, harap minta diisi ke Staff Lapang"));

        fix(false);
        // bo.fail makes the reject endpoint fail, so the toast carries that code and the stored
        // status and the detail's buttons stay as they were.
        bo.fail("/mdismo/tolak_pengajuan.php");
        detail.findViewById(R.id.tolak).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        waitUntil(() -> "Gagal memproses 2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("oke", bo.first("pengajuan", "id", "PEN_0101001OKE").get("status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.setujui).getVisibility());

        // A failing list endpoint leaves the list empty and shows its own toast.
        bo.fail("/mdismo/syn_aproval_pengajuan.php");
        approvalList(BM, BM_PASSWORD);
        assertEquals("Gagal ambil data pengajuan 2", ShadowToast.getTextOfLatestToast());
    }

    /**
     * "4500000.50" fails the whole-number amount check, so the app shows the missing-input dialog,
     * keeps running and sends nothing.
     */
    @Test
    public void aDecimalAmountIsRefusedWithoutClosingTheApp() throws Exception {
        Activity detail = open(approvalList(BM, BM_PASSWORD), 0);
        fix(false);
        type(detail, R.id.setujubm, "4500000.50");
        detail.findViewById(R.id.setuju).performClick();
        assertTrue(dialogText().contains("Silahkan Input jumlah yang disetujui, Catatan & TTD"));
        assertTrue(bo.received("/mdismo/aprove_pengajuan.php").isEmpty());
    }

    @Test
    public void theManagersTotalGoesPastTheIntLimit() throws Exception {
        // With two applications at 1,500,000,000, the total is 3,000,000,000 plus the other two's
        // 5,500,000. That is past int's 2,147,483,647, so the total must be summed in a wider
        // type.
        bo.first("pengajuan", "id", "PEN_0101001OKE").put("jumlahpinjaman", "1500000000");
        bo.first("pengajuan", "id", "PEN_0202001OKE").put("jumlahpinjaman", "1500000000");
        Activity list = approvalList(BM, BM_PASSWORD);
        assertTrue(text(list), text(list).contains("Total Rp. \n3,005,500,000"));
    }

    @Test
    public void theCoordinatorsSignatureIsCaptionedWithTheSignersName() throws Exception {
        // Copying the manager's stored signature into the coordinator's slot gives foto_ttd6 an
        // image, and its caption must show nama_korcab.
        Map<String, String> decision = bo.first("aproval", "id", "PEN_0102003WAITKORCAB");
        decision.put("ttd_korcab", decision.get("ttd_bm"));
        decision.put("nama_korcab", "JOKO SUSILO");
        Activity detail = open(approvalList(KORCAB, KORCAB_PASSWORD), 0);
        waitUntil(() -> ((ImageView) detail.findViewById(R.id.foto_ttd6)).getDrawable() != null);
        assertEquals("JOKO SUSILO\n", text(detail.findViewById(R.id.text_ttd6)));
    }

    /** Login, home's Pengajuan, then Aproval: the approval list of the user's job title, loaded. */
    private Activity approvalList(String nik, String password) throws Exception {
        // The list screen depends on the user's job title, so its class is read from whichever
        // intent the menu started.
        pengajuan menu = menu(login(nik, password));
        menu.findViewById(R.id.aproval).performClick();
        Intent[] next = new Intent[1];
        // The menu may start the list only after a back office answer, so the test polls for the
        // intent.
        waitUntil(() -> (next[0] = nextScreen(menu)) != null);
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup();
        Activity list = screen.get();
        lists.put(list, screen);
        // The list has loaded once its progress bar is gone.
        waitUntil(() -> list.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
        return list;
    }

    /**
     * Returns the card view at a position, scrolling to it first.
     */
    private View card(Activity list, int position) throws InterruptedException {
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        grid.scrollToPosition(position);
        // A view holder exists only after the scroll has been laid out, so the test waits until
        // there are no pending updates or animations and the holder is found.
        waitUntil(() -> !grid.hasPendingAdapterUpdates() && !grid.isAnimating() && grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The colour resource of the card's bottom (its status), as one of the approval colours. */
    private int colour(Activity list, int position) throws InterruptedException {
        // Maps the shown colour to the first of the three approval colour resources that matches
        // it. It returns 0 when none does, so an unexpected colour fails the test's equality
        // check.
        int shown = ((ColorDrawable) card(list, position).findViewById(R.id.lyt_bottom).getBackground()).getColor();
        for (int res : new int[] {R.color.white, R.color.green_200, R.color.red_200}) {
            if (ContextCompat.getColor(app(), res) == shown) {
                return res;
            }
        }
        return 0;
    }

    /** Taps the card and opens the detail screen it starts (location permission granted, as on a set-up phone). */
    private Activity open(Activity list, int position) throws Exception {
        // Granted before the tap so the detail screen finds the location permission when it
        // starts.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        card(list, position).findViewById(R.id.lyt_parent).performClick();
        // Kept so back() can hand the detail's result to the list against the intent that opened
        // it.
        opened = nextScreen(list);
        // Follows the platform's order: the covered list pauses, the detail starts and resumes,
        // then the list stops.
        lists.get(list).pause();
        @SuppressWarnings("unchecked")
        Activity detail = start((Class<? extends Activity>) Class.forName(opened.getComponent().getClassName()), opened);
        lists.get(list).stop();
        return detail;
    }

    /** Back from the detail: the list comes back to the front and gets the detail's result. */
    private void back(Activity list, Activity detail) {
        // Back from the detail sets its result and finishes it. The list is then restarted and
        // gets onActivityResult before onResume, as the platform delivers results.
        detail.onBackPressed();
        lists.get(list).restart();
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        lists.get(list).resume();
        idle();
    }

    /** A GPS fix at the branch (a mock one when asked). */
    private void fix(boolean mock) {
        // These coordinates come back in the approval request's lokasi as "-6.4812,106.8421".
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-6.4812);
        location.setLongitude(106.8421);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setMock(mock);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the looper so the location listeners of the detail screen receive the fix.
        idle();
    }

    /** Draws a stroke on the signature pad. */
    private void sign(Activity detail) {
        View pad = detail.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // Four points become DOWN, MOVE, MOVE, UP at t, t+40, t+80 and t+120 ms, one stroke from
        // (20,20) to (160,40).
        float[][] points = {{20, 20}, {60, 50}, {110, 70}, {160, 40}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40L * i, action, points[i][0], points[i][1], 0));
        }
    }

    /** Taps the decision button, confirms, and waits for the back office's answer. */
    private void decide(Activity detail, int button, String question, String done) throws InterruptedException {
        detail.findViewById(button).performClick();
        assertTrue(dialogText().contains(question));
        // In the question dialog, bt_close is the button that confirms the decision.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        // The back office answers on another thread, so the test waits until the done message
        // shows.
        waitUntil(() -> dialogText().contains(done));
    }
}
