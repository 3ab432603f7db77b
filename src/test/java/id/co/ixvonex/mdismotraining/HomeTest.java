package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Login, session, home's buttons before a sync, reset and exit. */
public class HomeTest extends AppJobs {

    /**
     * Credentials of the field officer that most tests log in as; other test classes reuse OFFICER
     * as the expected stored nik.
     */
    static final String OFFICER = "000101/2015", OFFICER_PASSWORD = "siti101";

    @Test
    public void loginShowsTheOfficerOnHome() throws Exception {
        MainActivity home = login(OFFICER, OFFICER_PASSWORD);

        String shown = text(home);
        // Each value is looked for anywhere in the screen's whole text, so the test does not
        // depend on order or layout.
        for (String expected : new String[]{"SITI AMINAH", OFFICER, "SUKAMAJU", "012", "FIELD OFFICER", "081200000101", "Version 1.0"}) {
            assertTrue(expected + " in\n" + shown, shown.contains(expected));
        }
        // A successful login stores an expiry time in login_expire that lies in the future.
        assertTrue(prefs().getLong("login_expire", 0) > System.currentTimeMillis());
    }

    @Test
    public void firstStartKeepsTheShippedSchema() throws Exception {
        login(OFFICER, OFFICER_PASSWORD);
        // MainActivity rebuilds ~40 tables (72-column pengajuan) when a marker table is missing
        assertEquals(80, rows("pragma table_info(pengajuan)").size());
        assertEquals(1, rows("select name from pragma_table_info('ppi') where name = 'soal10l'").size());

        // an older phone's database: no monitoring, no ppi and a missing marker table; home starts
        // and its tables come back with the columns that the earlier checks add
        for (String table : new String[]{"monitoring", "ppi", "officer_all"}) {
            sql("drop table " + table);
        }
        // Starting home again runs its schema checks against the database with those tables
        // dropped.
        start(MainActivity.class, new Intent());
        for (String column : new String[]{"ppi.soal10l", "monitoring.tujuan", "pengajuan.tgl_ttd", "pengajuan.cashortransfer",
                "center.latitude", "client.meninggal", "client_all.par", "mdloan.JenisTopUp", "dailysaving.enddate"}) {
            String[] at = column.split("\\.");
            assertEquals(column, 1, rows("select name from pragma_table_info(?) where name = ?", at[0], at[1]).size());
        }
    }

    @Test
    public void wrongPasswordIsRefusedAndLoginStays() throws Exception {
        SplashScreen splash = start(SplashScreen.class, new Intent());
        type(splash, R.id.nik, OFFICER);
        type(splash, R.id.password, "salah");
        splash.findViewById(R.id.login).performClick();

        // waitUntil polls until the refusal dialog appears, because the answer does not arrive at
        // once.
        waitUntil(() -> dialogText().contains("NIK atau password salah"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After a refused login no activity was started and login_app stays false.
        assertFalse(prefs().getBoolean("login_app", false));
    }

    @Test
    public void aValidSessionOpensHomeAndAnExpiredOneGoesBackToLogin() throws Exception {
        // A session marked as logged in, with an expiry a minute ahead, lets splash go straight to
        // home.
        prefs().edit().putBoolean("login_app", true).putLong("login_expire", System.currentTimeMillis() + 60000).apply();
        SplashScreen splash = start(SplashScreen.class, new Intent());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // An expiry one millisecond in the past makes home show the toast, start SplashScreen and
        // finish.
        prefs().edit().putLong("login_expire", System.currentTimeMillis() - 1).apply();
        ActivityController<MainActivity> expired = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = expired.get();
        assertEquals("Sesi device habis \n Silahkan login kembali", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // the screen's wake lock goes with the screen
        expired.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void sinkronAsksAboutTheBranchOnlyForAFieldOfficerWithAttendance() throws Exception {
        MainActivity home = login(OFFICER, OFFICER_PASSWORD);
        home.findViewById(R.id.sinkron_tombol).performClick();
        // The field officer who has attendance is asked to confirm a sync of branch 012 for today.
        waitUntil(() -> dialogText().contains("Yakin ingin mensinkron data anggota dan BTC Cabang 012 hari ini ?"));

        // A second officer without attendance is told to check in first.
        MainActivity absent = login("000102/2016", "dewi102");
        absent.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("Anda terdeteksi belum melakukan absen"));

        MainActivity manager = login("000123/2000", "budi123");
        manager.findViewById(R.id.sinkron_tombol).performClick();
        // A user who is not field staff is refused right away, with no waiting, so the role check
        // comes before anything asynchronous.
        assertTrue(dialogText().contains("Maaf anda bukan staff lapang"));
    }

    @Test
    public void homeButtonsBeforeTodaysSync() throws Exception {
        MainActivity home = login(OFFICER, OFFICER_PASSWORD);
        for (int button : new int[]{R.id.droping, R.id.input_btc, R.id.upload}) {
            // ShadowDialog.reset clears the latest dialog, so each button is checked against its
            // own dialog and not the one left by the previous button.
            ShadowDialog.reset();
            home.findViewById(button).performClick();
            assertTrue(dialogText().contains("Anda belum mensinkron data"));
        }
        home.findViewById(R.id.synmdis).performClick();
        assertTrue(dialogText().contains("Menu ini bukan untuk versi Training"));

        home.findViewById(R.id.info).performClick();
        Activity info = next(home);
        assertTrue(text(info).contains("SITI AMINAH"));

        home.findViewById(R.id.jmlhari).performClick();
        shows(home, "Total dari penjumlahan sampai hari kemarin");
    }

    @Test
    public void resetAsksThreeTimesAndWipesOnTheRightSum() throws Exception {
        MainActivity home = login(OFFICER, OFFICER_PASSWORD);
        home.findViewById(R.id.reset_tombol).performClick();
        // bt_close on the first warning dialog is what moves on to the sum question.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();

        AlertDialog sum = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) sum.findViewById(R.id.editText)).setText("99");
        sum.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialogText().contains("Jawaban anda salah"));
        assertTrue(prefs().getBoolean("login_app", false));

        home.findViewById(R.id.reset_tombol).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        sum = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question reads "a + b", so splitting on " + " and adding the two numbers gives the
        // answer; for example, "4 + 7" gives 11.
        String[] soal = ((TextView) sum.findViewById(R.id.textView)).getText().toString().split(" \\+ ");
        ((EditText) sum.findViewById(R.id.editText)).setText(String.valueOf(Integer.parseInt(soal[0]) + Integer.parseInt(soal[1])));
        sum.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialogText().contains("Masih Yakin?"));
        // The third confirmation, "Masih Yakin?", is the one that wipes the data.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();

        assertFalse(prefs().getBoolean("login_app", false));
        assertEquals("", prefs().getString("nik", ""));
        // The wipe removes the whole md.db file, not just its rows.
        assertFalse(app().getDatabasePath("md.db").exists());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity home = login(OFFICER, OFFICER_PASSWORD);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog's text is read from its window's decor view.
        assertTrue(text(exit.getWindow().getDecorView()).contains("Keluar dari aplikasi?"));
        exit.findViewById(R.id.batal).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }
}
