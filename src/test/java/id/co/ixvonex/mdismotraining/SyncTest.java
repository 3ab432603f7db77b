/*
 * Runs the daily sync through the app's screens. loadingFromHome logs in, confirms home's Sinkron
 * and returns the loading_btc screen. The tests wait for the completion dialog, then check the
 * md.db tables, the preferences and the requests recorded under each endpoint path. Other cases
 * cover a refused step with ulang, the back button mid-sync, the verification-code route and the
 * crash report sent from an uncaught exception.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import id.co.ixvonex.mdismotraining.model.FolderFile;

/** Daily sync: home's Sinkron → loading_btc, verifikasi → loading_btc, the crash report. */
public class SyncTest extends AppJobs {

    @Test
    public void syncFromHomeFillsTheDayAndOpensHomesButtons() throws Exception {
        // Home is returned after the sync has finished, so the tables and preferences can be read
        // at once.
        MainActivity home = syncedHome();

        String today = bo.today.toString();
        // tgl_sinkron holds today's date once the sync ends, and sinkron_proses reads selesai; a
        // sync left midway keeps mulai.
        assertEquals(today, prefs().getString("tgl_sinkron", ""));
        assertEquals("selesai", prefs().getString("sinkron_proses", ""));
        assertEquals("[[012, SUKAMAJU]]", rows("select branchcode, branchname from cabang").toString());
        assertEquals("[[0101, MAWAR], [0102, MELATI], [0103, ANGGREK]]",
                rows("select centerid, centername from center order by centerid").toString());
        assertEquals("[[8]]", rows("select count(*) from client").toString());
        assertEquals("[[7]]", rows("select count(*) from dailyloan").toString());
        assertEquals("[[60000, 12000]]", rows("select principaldue, nishbahdue from dailyloan where loanno = 'PU-0120000101'").toString());
        assertEquals("[[8]]", rows("select count(distinct clientid) from dailysaving").toString());
        assertEquals("[[NUR HASANAH, no], [TATI HERAWATI, no], [YANTI MULYANI, no]]",
                rows("select clientname, cair from disburse where disbdate = ? order by clientname", today).toString());
        // rows returns text, so the count is compared as a string; any count other than "0" sorts
        // after it.
        assertTrue(rows("select count(*) from productloan").get(0).get(0).compareTo("0") > 0);
        assertEquals("[[1]]", rows("select JenisTopUp from mdloan where LoanNo = 'PU-0120000205' and TopUpLoanNo = 'PU-0120000202'").toString());
        assertEquals("[[yes]]", rows("select par from client where clientid = '012/0101/004'").toString());
        assertEquals("[[-6.481200]]", rows("select latitude from center where centerid = '0101'").toString());
        // The end date is derived from the date the sync ran on, so it is checked relative to
        // today.
        assertEquals(bo.today.plusDays(45).toString(), rows("select enddate from dailysaving where accountno = 'SHR-012/0101/001'").get(0).get(0));
        // members of the two centers meeting today are marked present
        assertEquals("[[7]]", rows("select count(*) from absen where tanggal = ? and absen = 'Hadir' and officercode = ?", today, HomeTest.OFFICER).toString());
        // The save_syn_new request may arrive after the completion dialog, so the test waits for
        // it.
        waitUntil(() -> !bo.received("/mdismo/syn_java/save_syn_new.php").isEmpty());
        Map<String, String> syn = bo.received("/mdismo/syn_java/save_syn_new.php").get(0);
        // The three fields are joined into one string, so a mismatch shows all of them at once.
        assertEquals("012 " + HomeTest.OFFICER + " a1b2c3d4e5f60718", syn.get("cab") + " " + syn.get("nikof") + " " + syn.get("devid"));

        // After a sync, home's buttons open btc, daftar_droping and upload.
        home.findViewById(R.id.input_btc).performClick();
        assertEquals(btc.class.getName(), nextScreen(home).getComponent().getClassName());
        home.findViewById(R.id.droping).performClick();
        assertEquals(daftar_droping.class.getName(), nextScreen(home).getComponent().getClassName());
        home.findViewById(R.id.upload).performClick();
        assertEquals(upload.class.getName(), nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void aRefusedStepShowsItsFailureAndUlangRunsTheChainAgain() throws Exception {
        // Only the loan endpoint is refused; the chain goes on past it.
        bo.fail("/mdismo/syn_java/dev_syn_loan.php");
        loading_btc loading = loadingFromHome();
        assertTrue(text(loading).contains("SITI AMINAH\n" + HomeTest.OFFICER + "\n012 - SUKAMAJU"));
        waitUntil(() -> dialogText().contains("Proses Sinkron selesai, jika masih ada data penting yang kosong silahkan sinkron ulang"));

        List<String> status = new ArrayList<>();
        for (FolderFile step : loading.items) {
            // Each step's label has its whitespace collapsed and gets a suffix: + for the oke
            // image, x for gagal and ? otherwise.
            status.add(step.name.replaceAll("\\s+", " ") + (step.image == R.drawable.oke ? " +" : step.image == R.drawable.gagal ? " x" : " ?"));
        }
        // center and the hari raya rule run side by side, so their order varies
        Collections.sort(status);
        // After sorting, the expected list is alphabetical. The loan step alone shows Gagal, with
        // 0 data.
        assertEquals("Sinkron Absen Anggota Selesai 7 Data +, Sinkron Center Selesai 3 Data +, Sinkron Client Selesai 8 Data +, "
                + "Sinkron Disburse Selesai 3 Data +, Sinkron Loan Gagal 0 Data x, Sinkron Loan Periode Selesai 15 Data +, "
                + "Sinkron Loan Purpose Selesai 15 Data +, Sinkron MDLoan Selesai 13 Data +, Sinkron Parameter Hari Raya Selesai 1 Data +, "
                + "Sinkron Product Loan Selesai 7 Data +, Sinkron Product Saving Selesai 8 Data +, Sinkron Saving Selesai 26 Data +", String.join(", ", status));
        // The list holds one entry per step, 12 in all.
        assertEquals(12, ((androidx.recyclerview.widget.RecyclerView) loading.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // With the loan step refused, dailyloan is left empty.
        assertEquals("[[0]]", rows("select count(*) from dailyloan").toString());
        // The staff profile picture is saved even though a step failed.
        assertTrue(new File(app().getDir("imageDir", 0), "profil_staff_lapang.jpg").length() > 0);

        // ulang: the whole chain once more
        ShadowDialog.getLatestDialog().dismiss();
        loading.findViewById(R.id.ulang).performClick();
        // A second save_syn_new request, and a second cabang request, show that the whole chain
        // ran again.
        waitUntil(() -> bo.received("/mdismo/syn_java/save_syn_new.php").size() == 2);
        assertEquals(2, bo.received("/mdismo/syn_java/dev_syn_cabang_fire.php").size());

        loading.findViewById(R.id.input_btc).performClick();
        assertEquals(btc.class.getName(), nextScreen(loading).getComponent().getClassName());
        // Leaving for btc also finishes the sync screen.
        assertTrue(loading.isFinishing());
    }

    @Test
    public void backDuringTheSyncAsksBeforeLeaving() throws Exception {
        loading_btc loading = loadingFromHome();
        // The first back press only asks. Batal closes the dialog and keeps the sync screen open.
        loading.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(text(exit.getWindow().getDecorView()).contains("Keluar dari proses sinkron?"));
        exit.findViewById(R.id.batal).performClick();
        assertFalse(exit.isShowing() || loading.isFinishing());

        loading.onBackPressed();
        // Confirming leaves for MainActivity and finishes the sync screen, while sinkron_proses
        // stays at mulai.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(loading).getComponent().getClassName());
        assertTrue(loading.isFinishing());
        assertEquals("mulai", prefs().getString("sinkron_proses", ""));
    }

    @Test
    public void syncByVerificationCode() throws Exception {
        // The user who logs in is a different staff member from the one the code is for.
        MainActivity home = login("000123/2000", "budi123");
        home.findViewById(R.id.input_tombol).performClick();
        Activity verif = next(home);

        enterCode(verif, "ABC123");
        // An unknown code is rejected with an error dialog.
        waitUntil(() -> dialogText().contains("Kode salah, harap cek kembali"));

        enterCode(verif, "K7F3Q9");
        // A valid code shows the officer, the name and the branch it is for; confirming that
        // dialog starts the sync screen for that officer.
        waitUntil(() -> dialogText().contains("Tertuju untuk staff : \n" + HomeTest.OFFICER + "\nSITI AMINAH\nSUKAMAJU"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Activity loading = next(verif);
        assertTrue(text(loading).contains("SITI AMINAH\n" + HomeTest.OFFICER + "\n012 - SUKAMAJU"));
        waitUntil(() -> dialogText().contains("Proses Sinkron selesai"));
        Map<String, String> syn = bo.received("/mdismo/syn_java/save_syn_new.php").get(0);
        // The request records the officer as nikof and the logged-in user as nikst.
        assertEquals("012 " + HomeTest.OFFICER + " 000123/2000", syn.get("cab") + " " + syn.get("nikof") + " " + syn.get("nikst"));
        assertEquals("[[3]]", rows("select count(*) from center where officercode = ?", HomeTest.OFFICER).toString());
        // The officer's centers and nik_staff_lapang now belong to the code's officer, not to the
        // user who logged in.
        assertEquals(HomeTest.OFFICER, prefs().getString("nik_staff_lapang", ""));

        enterCode(verif, "K7F3Q9");
        // The same code is refused once it has been used.
        waitUntil(() -> dialogText().contains("Kode sudah terpakai"));
    }

    @Test
    public void aCrashDuringTheSyncIsReported() throws Exception {
        loadingFromHome();
        // An exception thrown on a plain thread is uncaught, so it reaches the app's crash
        // handling.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("uji crash");
        });
        crash.start();
        crash.join();
        // the reply would end the process (System.exit), so the main looper is not run here
        long end = System.currentTimeMillis() + 15000;
        // The test polls every 20 ms for up to 15 seconds. If no eror row arrives by then, get(0)
        // fails the test.
        while (bo.table("eror").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Map<String, String> eror = bo.table("eror").get(0);
        assertTrue(eror.get("eror").contains("IllegalStateException: uji crash"));
        assertEquals(HomeTest.OFFICER, eror.get("nik"));
        // The report carries the exception text, the officer's nik and non-empty hp and versi
        // fields.
        assertFalse(eror.get("hp").isEmpty() || eror.get("versi").isEmpty());
    }

    /** Home's Sinkron as the officer, confirmed: the sync screen as it starts. */
    private loading_btc loadingFromHome() throws Exception {
        MainActivity home = login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        home.findViewById(R.id.sinkron_tombol).performClick();
        // The test waits for the confirmation dialog before pressing its positive button.
        waitUntil(() -> dialogText().contains("Lanjut Sinkron"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return (loading_btc) next(home);
    }

    /**
     * Each attempt types the code, taps sinkron and accepts the latest dialog's positive button;
     * the caller then waits for the answer.
     */
    private void enterCode(Activity verif, String code) {
        type(verif, R.id.input_verifikasi, code);
        verif.findViewById(R.id.sinkron_tombol).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
