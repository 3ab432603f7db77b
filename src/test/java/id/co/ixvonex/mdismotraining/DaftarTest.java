/*
 * Tests the lists reached from the loan-application menu (pengajuan) against the fake back office
 * bo, which the tests seed, make fail and ask for the requests it received. Most tests first load
 * data through a helper: branchSynced logs in as the branch manager BM and runs the whole-branch
 * sync, and officerSynced logs in as the field officer, syncs her and downloads applications. Each
 * test then opens a list, checks counts and row text in the RecyclerView at R.id.recyclerView, and
 * follows taps, long presses and dialogs into the next screen's intent or into the local tables
 * through sql and rows. Paging is checked by pressing loadMoreButton until the "Data sudah muncul
 * semua" toast appears.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The lists of the loan-application menu: centers, members, staff, capres, applications, monitoring, savings statement. */
public class DaftarTest extends AppJobs {

    /**
     * The branch manager's login ID, which is also the nik that the whole-branch sync runs under.
     */
    private static final String BM = "000123/2000";

    @Test
    public void centersComeFiveAtATimeSearchOpenMembersAndTheMap() throws Exception {
        // a sixth center, so that the branch needs a second page
        bo.insert("center", "branchcode", "012", "centerid", "0203", "centername", "DAHLIA", "officercode", "000102/2016",
                "meetingday", "1", "meetingtime", "09:00", "latitude", "-6.490000", "longitude", "106.850000");
        // Copying an existing client's map keeps every other column, so IDA FARIDA differs only in
        // center, ID and name and becomes the single member of the new center 0203.
        Map<String, String> wati = bo.first("client", "ClientID", "012/0202/001");
        Map<String, String> ida = new java.util.LinkedHashMap<>(wati);
        ida.put("CenterID", "0203");
        ida.put("ClientID", "012/0203/001");
        ida.put("ClientName", "IDA FARIDA");
        bo.table("client").add(ida);

        pengajuan menu = branchSynced();
        menu.findViewById(R.id.center).performClick();
        Activity centers = next(menu);
        // After the seeding the branch counts six centers and twelve members, one more of each
        // than the unseeded data in the next test.
        assertTrue(text(centers).contains("Data Cabang : SUKAMAJU\n012\nJumlah Center\n6\nJumlah Anggota\n12"));
        assertTrue(text(centers).contains("0101\nMAWAR\n4 Orang"));
        assertTrue(text(centers).contains("0202\nTERATAI\n1 Orang"));
        // The first page holds five centers, so DAHLIA, the sixth, appears only after one
        // load-more press.
        assertFalse(text(centers).contains("DAHLIA"));
        loadMore(centers, "0203\nDAHLIA\n1 Orang");
        centers.findViewById(R.id.loadMoreButton).performClick();
        // Pressing again with nothing left produces the toast and adds no rows.
        waitUntil(() -> "Data sudah muncul semua".equals(ShadowToast.getTextOfLatestToast()));

        ((SearchView) centers.findViewById(R.id.query)).setQuery("MELATI", false);
        idle();
        assertEquals(1, list(centers).getAdapter().getItemCount());
        // Uses this class's position-based row(); the only filtered row is MELATI, and its map
        // button sends the same geo URI that BTC sends.
        row(centers, 0).findViewById(R.id.map).performClick();
        Intent map = started(centers);
        assertEquals(Intent.ACTION_VIEW + " geo:-6.485500,106.846000?q=-6.485500,106.846000", map.getAction() + " " + map.getData());
        row(centers, 0).findViewById(R.id.lyt_parent).performClick();
        Activity members = next(centers);
        assertTrue(text(members).contains("Center : 0102"));
        // Center 0102 lists three members, matching its "3 Orang" on BTC.
        assertEquals(3, list(members).getAdapter().getItemCount());
        // A member row shows the name, then "client ID - center - group".
        assertTrue(text(members).contains("EUIS SARTIKA\n012/0102/001 - 0102 - 1"));
    }

    @Test
    public void membersPageToTheLastOneSearchAndOpenTheDetail() throws Exception {
        pengajuan menu = branchSynced();
        menu.findViewById(R.id.anggota).performClick();
        Activity members = next(menu);
        // With no center chosen, the list covers all centers of the branch: five centers and
        // eleven members without the extra center of the previous test.
        assertTrue(text(members).contains("Semua Center\nJumlah Center\n5\nJumlah Anggota\n11"));
        assertEquals(5, list(members).getAdapter().getItemCount());
        // Eleven members come in pages of five: 5, then 10, then 11 after the second press.
        loadMore(members, "NENG ROSITA");
        // the eleventh member, past the number of centers
        loadMore(members, "WATI SUMIATI");
        assertEquals(11, list(members).getAdapter().getItemCount());
        members.findViewById(R.id.loadMoreButton).performClick();
        waitUntil(() -> "Data sudah muncul semua".equals(ShadowToast.getTextOfLatestToast()));

        ((SearchView) members.findViewById(R.id.query)).setQuery("ROSITA", false);
        idle();
        assertEquals(1, list(members).getAdapter().getItemCount());
        row(members, 0).findViewById(R.id.lyt_parent).performClick();
        // A member opened from this list carries "no" both as par and as id.
        assertDetail(nextScreen(members), "012/0201/002", "NENG ROSITA", "0201", "1", "no", "no");
    }

    @Test
    public void aMemberOfAnotherBranchIsNeitherCountedNorFound() throws Exception {
        pengajuan menu = branchSynced();
        // branch 013 has a center 0201 too; its member (a copy of NENG ROSITA) matches the search
        sql("insert into client_all select * from client_all where clientid = '012/0201/002'");
        sql("update client_all set branchcode = '013', clientid = '013/0201/009', clientname = 'ROSITA DEWI' where rowid = (select max(rowid) from client_all)");
        menu.findViewById(R.id.anggota).performClick();
        Activity members = next(menu);
        // The counts stay at 5 and 11, so they are limited by branch and not only by center ID.
        assertTrue(text(members), text(members).contains("Jumlah Center\n5\nJumlah Anggota\n11"));
        ((SearchView) members.findViewById(R.id.query)).setQuery("ROSITA", false);
        idle();
        assertEquals(1, list(members).getAdapter().getItemCount());
        assertFalse(text(members).contains("ROSITA DEWI"));
    }

    @Test
    public void staffListShowsTodaysSyncAndAFieldOfficerNeedsACodeForAnother() throws Exception {
        // The center sync asks for confirmation, then next(menu) opens the sync screen, and the
        // dialog text that is waited for marks its end.
        MainActivity home = login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        pengajuan menu = menu(home);
        menu.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("Yakin ingin mensinkron data center"));
        positive();
        next(menu);
        waitUntil(() -> dialogText().contains("Proses Sinkron Staff Lapang selesai"));
        // A new menu is opened after the sync, and its staff list is built from the synced data.
        menu = menu(home);
        menu.findViewById(R.id.sinkronstaff).performClick();
        daftar_staff staff = (daftar_staff) next(menu);
        assertTrue(text(row(staff, 0)).contains("SITI AMINAH"));
        assertTrue(text(row(staff, 1)).contains("DEWI LESTARI"));
        // sinkron1 is the button for an officer not yet synced today; sinkron2 takes its place
        // after a sync.
        assertTrue(row(staff, 0).findViewById(R.id.sinkron1).isShown());

        // her own row syncs at once; the list shows it synced when the sync returns
        row(staff, 0).findViewById(R.id.sinkron1).performClick();
        assertTrue(dialogText().contains("Yakin ingin menyinkron data \nSITI AMINAH ?"));
        positive();
        // Her own row goes straight to load_pengajuan_perstaff with her nik and branch code,
        // without asking for a code.
        Intent own = nextScreen(staff);
        assertEquals(load_pengajuan_perstaff.class.getName() + " 000101/2015 012", own.getComponent().getClassName() + " "
                + own.getStringExtra("nik") + " " + own.getStringExtra("kode_cabang_pengajuan"));
        start(load_pengajuan_perstaff.class, own);
        waitUntil(() -> dialogText().contains("Proses Sinkron selesai"));
        // Delivering RESULT_OK back to the staff list is what makes it refresh and show sinkron2
        // for her row.
        shadowOf(staff).receiveResult(own, Activity.RESULT_OK, null);
        idle();
        assertTrue(row(staff, 0).findViewById(R.id.sinkron2).isShown());

        // another officer's row asks for a sync code the back office checks
        String[][] codes = {{"ABC123", "Kode salah, harap cek kembali"}, {"Z9Z9Z9", "Kode sudah terpakai"},
                {"M2X8P4", "Tertuju untuk staff : \n000102/2016\nDEWI LESTARI\nSUKAMAJU"}};
        // Each code goes through the same confirm and code dialogs and must produce its own
        // expected message; only the last code names the officer it is meant for.
        for (String[] code : codes) {
            row(staff, 1).findViewById(R.id.sinkron1).performClick();
            positive();
            assertTrue(dialogText().contains("Masukan Kode Sinkron DEWI LESTARI"));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText(code[0]);
            // The code dialog is a platform AlertDialog, so platformPositive is used here rather
            // than positive().
            platformPositive();
            waitUntil(() -> dialogText().contains(code[1]));
        }
        // Every code that was entered is posted as the field kode to dev_veri_new.php, in the
        // order it was typed.
        assertEquals(List.of("ABC123", "Z9Z9Z9", "M2X8P4"), bo.received("/app/dev_veri_new.php").stream().map(f -> f.get("kode")).toList());
        // Confirming after the valid code opens the per-officer sync with DEWI LESTARI's nik,
        // name, branch code and branch name.
        positive();
        Intent other = nextScreen(staff);
        assertEquals("000102/2016 DEWI LESTARI 012 SUKAMAJU", other.getStringExtra("nik") + " " + other.getStringExtra("nama") + " "
                + other.getStringExtra("kode_cabang_pengajuan") + " " + other.getStringExtra("cabang_pengajuan"));

        // her centers, from her row
        row(staff, 0).findViewById(R.id.lyt_parent).performClick();
        Activity centers = next(staff);
        assertTrue(text(centers).contains("012 - SITI AMINAH \n000101/2015"));
        // Tapping her row lists her three centers, headed by the branch code, her name and her
        // nik.
        assertEquals(3, list(centers).getAdapter().getItemCount());
        assertTrue(text(centers).contains("0103\nANGGREK"));
    }

    @Test
    public void managersSyncAnyOfficerCallThemAndSyncTheWholeBranch() throws Exception {
        pengajuan menu = branchSynced();
        menu.findViewById(R.id.sinkronstaff).performClick();
        daftar_staff staff = (daftar_staff) next(menu);
        // the whole-branch sync marked every officer synced today
        assertTrue(row(staff, 1).findViewById(R.id.sinkron2).isShown());
        // A manager's tap on a synced officer's row opens that officer's sync directly; no code is
        // asked for, so nothing is posted to dev_veri_new.php.
        row(staff, 1).findViewById(R.id.sinkron2).performClick();
        positive();
        assertEquals("000102/2016", nextScreen(staff).getStringExtra("nik"));
        assertTrue(bo.received("/app/dev_veri_new.php").isEmpty());

        // A long press offers contact: negative dials the officer's number, positive opens
        // WhatsApp.
        row(staff, 1).findViewById(R.id.lyt_parent).performLongClick();
        assertTrue(dialogText().contains("Kontak DEWI LESTARI\n081200000102"));
        negative();
        Intent dial = started(staff);
        assertEquals(Intent.ACTION_DIAL + " tel:081200000102", dial.getAction() + " " + dial.getData());
        // With no SIM the negative button shows a message instead of dialling.
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        row(staff, 1).findViewById(R.id.lyt_parent).performLongClick();
        negative();
        assertTrue(dialogText().contains("Device anda tidak bisa dipakai untuk menelpon"));
        row(staff, 1).findViewById(R.id.lyt_parent).performLongClick();
        positive();
        assertTrue(dialogText().contains("HP anda tidak ada Whatsapp"));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a com.whatsapp package is what lets the positive button open the send link
        // instead of the message.
        shadowOf(app().getPackageManager()).installPackage(whatsapp);
        row(staff, 1).findViewById(R.id.lyt_parent).performLongClick();
        positive();
        assertEquals("https://api.whatsapp.com/send?phone=+62081200000102", started(staff).getData().toString());

        staff.findViewById(R.id.sinkronsemua).performClick();
        assertTrue(dialogText().contains("Anda Yakin?"));
        // The confirmation is a custom dialog, and its bt_close view is the control that starts
        // the sync.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        Activity sync = next(staff);
        // The whole-branch sync runs under the manager's nik.
        assertEquals(BM, sync.getIntent().getStringExtra("nik"));
        waitUntil(() -> dialogText().contains("Proses Sinkron Semua Data Selesai"));
        // The sync posts to save_syn_cabang.php; two posts are expected by this point in the test.
        assertEquals(2, bo.received("/mdismo/syn_java/save_syn_cabang.php").size());
    }

    @Test
    public void todaysCapresOpenTheDetailAndALongPressDeletesOne() throws Exception {
        pengajuan menu = officerSynced();
        menu.findViewById(R.id.capres).performClick();
        Activity capres = next(menu);
        // officerSynced leaves two capres for today; rowShowing finds their positions because the
        // test does not rely on their order.
        assertEquals(2, list(capres).getAdapter().getItemCount());
        int rina = rowShowing(capres, "RINA MARLINA\n012/0101/005 - 0101 - 1");
        rowShowing(capres, "EUIS SARTIKA\n012/0102/001 - 0102 - 1");

        row(capres, rina).findViewById(R.id.lyt_parent).performClick();
        // A capres opened from this list carries par "-" and its application ID as id.
        assertDetail(nextScreen(capres), "012/0101/005", "RINA MARLINA", "0101", "1", "-", "PEN_0101005CAPRES");
        row(capres, rina).findViewById(R.id.lyt_parent).performLongClick();
        assertTrue(dialogText().contains("Yakin menghapus capres Ibu RINA MARLINA"));
        // The delete confirmation is a platform dialog; the row stays in pengajuan with status
        // "hapus", and the list drops it.
        platformPositive();
        assertEquals("hapus", rows("select status from pengajuan where id = 'PEN_0101005CAPRES'").get(0).get(0));
        assertEquals(1, list(capres).getAdapter().getItemCount());
        assertFalse(text(capres).contains("RINA"));
    }

    @Test
    public void earlierApplicationsOpenTheDetailRefuseAnIncompleteOneAndDelete() throws Exception {
        pengajuan menu = officerSynced();
        // an earlier capres that was never completed
        sql("update pengajuan set status = 'wait', kemampuanbayar = 0 where id = 'PEN_0101002OKEMGR'");
        menu.findViewById(R.id.pengajuan).performClick();
        Activity applications = next(menu);
        assertEquals(2, list(applications).getAdapter().getItemCount());
        // An application row adds a line with its ID and product type.
        assertTrue(text(row(applications, 0)).contains("SRI WAHYUNI\n012/0101/001 - 0101 - 1\nID : 01OKE - Jenis : 001.0001"));

        row(applications, 1).findViewById(R.id.lyt_parent).performClick();
        // The incomplete application is the second row, and tapping it shows a refusal instead of
        // opening the detail.
        assertTrue(dialogText().contains("Tidak bisa melanjutkan karena data capres tidak lengkap"));
        row(applications, 0).findViewById(R.id.lyt_parent).performClick();
        assertDetail(nextScreen(applications), "012/0101/001", "SRI WAHYUNI", "0101", "1", "no", "PEN_0101001OKE");

        row(applications, 0).findViewById(R.id.lyt_parent).performLongClick();
        assertTrue(dialogText().contains("Yakin menghapus capres Ibu SRI WAHYUNI"));
        platformPositive();
        // Deleting works as for capres: the status becomes "hapus" and one row is left.
        assertEquals("hapus", rows("select status from pengajuan where id = 'PEN_0101001OKE'").get(0).get(0));
        assertEquals(1, list(applications).getAdapter().getItemCount());
    }

    @Test
    public void monitoringDownloadsTheOfficersTasksListsThemAndDeletesOne() throws Exception {
        pengajuan menu = officerSynced();
        menu.findViewById(R.id.monitoring).performClick();
        daftar_monitoring monitoring = (daftar_monitoring) next(menu);
        // The list is empty until the tasks are downloaded.
        assertEquals(0, list(monitoring).getAdapter().getItemCount());
        download(monitoring);
        // The message reports how many tasks were saved and how many the server holds.
        waitUntil(() -> dialogText().contains("Ada 3 Data yang tersimpan \nDari 3 data monitoring di server"));
        positive();
        // The request carries the branch as cab and the officer as nikof.
        assertEquals("012 000101/2015", bo.received("/mdismo/syn_java/dev_syn_monitoring.php").get(0).get("cab") + " "
                + bo.received("/mdismo/syn_java/dev_syn_monitoring.php").get(0).get("nikof"));
        // Each downloaded task adds one row to monitoring, to foto_mon and to lokasi_mon: 3 in
        // each.
        assertEquals("3 3 3", count("monitoring") + " " + count("foto_mon") + " " + count("lokasi_mon"));
        assertEquals(3, list(monitoring).getAdapter().getItemCount());
        int euis = rowShowing(monitoring, "0102 - EUIS SARTIKA\nPM-0120000201");
        download(monitoring);
        // A second download saves 0 of the server's 3 tasks, so tasks already stored are not saved
        // again.
        waitUntil(() -> dialogText().contains("Ada 0 Data yang tersimpan \nDari 3"));
        positive();

        row(monitoring, euis).findViewById(R.id.lyt_parent).performClick();
        Intent detail = nextScreen(monitoring);
        // Opening a task passes the MON- task ID as id, not the PM- number shown in the row.
        assertDetail(detail, "012/0102/001", "EUIS SARTIKA", "0102", "1", "no", "MON-0120000201");
        assertEquals("PINJAMAN UMUM 2", detail.getStringExtra("productname"));
        row(monitoring, rowShowing(monitoring, "ANI SURYANI")).findViewById(R.id.lyt_parent).performLongClick();
        assertTrue(dialogText().contains("Yakin menghapus monitoring Ibu ANI SURYANI"));
        platformPositive();
        // Deleting a task removes its rows from all three tables, leaving 2 in each.
        assertEquals("2 2 2", count("monitoring") + " " + count("foto_mon") + " " + count("lokasi_mon"));

        // the monitoring photo, taken where the member is (agt_detil opens ambil_foto_mon with these extras)
        at(-6.4855, 106.846, false);
        Activity photo = start(ambil_foto_mon.class, new Intent().putExtra("noagt", "012/0102/001")
                .putExtra("namaagt", "EUIS SARTIKA").putExtra("id", "MON-0120000201"));
        photo.findViewById(R.id.bUpload).performClick();
        // Uploading the photo finishes the activity, so the test waits for isFinishing before
        // reading the tables.
        waitUntil(photo::isFinishing);
        List<String> taken = rows("select l.lokasi_foto, f.kode_file_foto from lokasi_mon l join foto_mon f on f.id = l.id where l.id = 'MON-0120000201'").get(0);
        // The location is stored as "latitude,longitude" from the fix set by at().
        assertEquals("-6.4855,106.846", taken.get(0));
        // The photo is stored compressed and base64-encoded; decompressing and then decoding it
        // must give a bitmap.
        assertTrue(Tools.decodeBase64StringToBitmap(Tools.decompressString(taken.get(1))) != null);

        // what agt_detil leaves when a task is done
        sql("update monitoring set sts = 'oke', tgl = datetime('now') where id = 'MON-0120000201'");
        monitoring = start(daftar_monitoring.class, new Intent());
        // Of the two tasks left, the one marked "oke" counts as done and the other as pending.
        assertTrue(text(monitoring).contains("Belum Dimonitoring\n1\nSudah Dimonitoring\n1"));
        monitoring.findViewById(R.id.sudah).performClick();
        Activity done = next(monitoring);
        // The "sudah" button opens the same list class, titled for finished tasks and holding only
        // them.
        assertEquals("Daftar Sudah Dimonitoring", ((daftar_monitoring) done).getSupportActionBar().getTitle());
        assertEquals(1, list(done).getAdapter().getItemCount());
        rowShowing(done, "EUIS SARTIKA");
        done.findViewById(R.id.upload).performClick();
        // Uploading finished tasks is refused in this build with a message.
        assertTrue(dialogText().contains("Menu ini bukan untuk versi Training"));
    }

    @Test
    public void aFailedMonitoringDownloadGivesTheButtonBack() throws Exception {
        pengajuan menu = officerSynced();
        menu.findViewById(R.id.monitoring).performClick();
        daftar_monitoring monitoring = (daftar_monitoring) next(menu);
        // bo.fail makes the download endpoint fail, so the screen must show the download button
        // again, hide its spinner and store nothing.
        bo.fail("/mdismo/syn_java/dev_syn_monitoring.php");
        download(monitoring);
        waitUntil(() -> monitoring.findViewById(R.id.download).isShown());
        assertFalse(monitoring.findViewById(R.id.loadingdownload).isShown());
        assertEquals(0, count("monitoring"));
    }

    @Test
    public void savingsStatementComesFiftyAtATimeWithItsCount() throws Exception {
        login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        // The statement reads the branch code from the shared preferences.
        prefs().edit().putString("kode_cabang_pengajuan", "012").apply();
        // the extras agt_detil sends from a savings account row
        Intent account = new Intent().putExtra("acountno", "WJB-012/0101/001").putExtra("clientname", "SRI WAHYUNI")
                .putExtra("productname", "SIMPANAN WAJIB").putExtra("balance", "180,000");
        Activity statement = start(daftar_simpanan.class, account);
        // Waits both for the list and for the total of 62 transactions that syn_simpanan_total.php
        // returns.
        waitUntil(() -> list(statement).getAdapter() != null && text(statement).contains("Jumlah Transaksi\n62"));
        assertTrue(text(statement).contains("SRI WAHYUNI\nSIMPANAN WAJIB\nWJB-012/0101/001"));
        assertTrue(text(statement).contains("Saldo\n180,000"));
        // The first page holds 50 of the 62 transactions.
        assertEquals(50, list(statement).getAdapter().getItemCount());
        assertTrue(text(row(statement, 0)).contains("TRX-WJB-001"));

        statement.findViewById(R.id.loadMoreButton).performClick();
        waitUntil(() -> list(statement).getAdapter().getItemCount() == 62);
        // In the (?s) pattern, .* also matches the line breaks of the date line; the last row is a
        // DPST of 3,000 with a balance of 180,000, and row 31 is a WTDR with a balance of 90,000.
        assertTrue(text(row(statement, 61)).matches("(?s)TRX-WJB-062\n.*\nDPST\n3,000\n180,000\n"));
        assertTrue(text(row(statement, 31)).matches("(?s)TRX-WJB-032\n.*\nWTDR\n3,000\n90,000\n"));
        statement.findViewById(R.id.loadMoreButton).performClick();
        // A third press shows the toast and hides the button.
        assertEquals("Data sudah muncul semua", ShadowToast.getTextOfLatestToast());
        assertFalse(statement.findViewById(R.id.loadMoreButton).isShown());
        // Two requests, at offsets 0 and 50: the second page starts after the first 50, and no
        // third request is made.
        assertEquals(List.of("0", "50"), bo.received("/app/syn_simpanan.php").stream().map(f -> f.get("offset")).toList());
        assertEquals("012 WJB-012/0101/001", bo.received("/app/syn_simpanan_total.php").get(0).get("cabang") + " "
                + bo.received("/app/syn_simpanan_total.php").get(0).get("akuno"));

        // another account, with the back office down
        bo.fail("/app/syn_simpanan.php");
        Activity failed = start(daftar_simpanan.class, account.putExtra("acountno", "SKR-012/0101/001"));
        // With syn_simpanan.php failing, the failure toast appears (spelled as the screen spells
        // it), yet the count of 3 from the total endpoint is still shown.
        waitUntil(() -> "Gagal ambil data simpanann".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> text(failed).contains("Jumlah Transaksi\n3"));
    }

    @Test
    public void loadMoreAsksAgainForALoanCountThatFailed() throws Exception {
        login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        prefs().edit().putString("kode_cabang_pengajuan", "012").apply();
        // The count endpoint fails from the start, and the statement still fills its first page of
        // 50 payments.
        bo.fail("/app/syn_pinjaman_total.php");
        // the paid-off loan: 50 payments, one full page
        Activity statement = start(daftar_pinjaman.class, new Intent().putExtra("loanno", "PU-0120000091").putExtra("loanamount", "2,000,000")
                .putExtra("clientname", "SRI WAHYUNI").putExtra("productname", "PINJAMAN UMUM 1").putExtra("period", "50"));
        waitUntil(() -> list(statement).getAdapter() != null && list(statement).getAdapter().getItemCount() == 50);
        statement.findViewById(R.id.loadMoreButton).performClick();
        // Pressing load more requests the failed count again, so the endpoint has been asked
        // twice.
        waitUntil(() -> bo.received("/app/syn_pinjaman_total.php").size() == 2);
        // The button stays visible after that second request.
        assertTrue(statement.findViewById(R.id.loadMoreButton).isShown());
    }

    // ---- helpers ----

    /** A branch manager's menu after the staff list's "sync all" brought the whole branch. */
    private pengajuan branchSynced() throws Exception {
        // Starts load_pengajuan directly with the manager's sync intent rather than through the
        // staff list, waits for its end message and finishes it.
        MainActivity home = login(BM, "budi123");
        Activity sync = start(load_pengajuan.class, syncIntent(BM, "BUDI SANTOSO"));
        waitUntil(() -> dialogText().contains("Proses Sinkron Semua Data Selesai"));
        sync.finish();
        // Clearing the shown dialogs means later calls to dialogText() only see dialogs opened by
        // the test itself.
        ShadowDialog.reset();
        return menu(home);
    }

    /** The field officer's menu after her own per-officer sync (she is the guest officer) and the menu's download of applications. */
    private pengajuan officerSynced() throws Exception {
        MainActivity home = login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        // syncOfficer returns the sync screen, which is finished before the menu is reopened.
        syncOfficer(HomeTest.OFFICER, "SITI AMINAH").finish();
        pengajuan menu = menu(home);
        // The menu's download asks for confirmation, then reports what it downloaded.
        menu.findViewById(R.id.download).performClick();
        positive();
        waitUntil(() -> dialogText().contains("Data yang terdownload"));
        ShadowDialog.reset();
        return menu;
    }

    /**
     * Only works for AppCompat dialogs; platform dialogs use platformPositive.
     */
    private void negative() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** The position of the row that shows the text. */
    private int rowShowing(Activity screen, String shows) {
        // Visits each position through row(), which scrolls to it, because only rows on screen
        // have a view holder.
        for (int i = 0; i < list(screen).getAdapter().getItemCount(); i++) {
            if (text(row(screen, i)).contains(shows)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + shows);
    }

    /** The positive button of the platform (not AppCompat) alert dialog shown last. */
    private void platformPositive() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Checks the confirmation text before confirming, so a different dialog fails the test here.
     */
    private void download(daftar_monitoring monitoring) {
        monitoring.findViewById(R.id.download).performClick();
        assertTrue(dialogText().contains("Yakin mau download data monitoring?"));
        positive();
    }

    /**
     * Waits on text rather than on a count because the page loads after the press returns.
     */
    private void loadMore(Activity screen, String shows) throws Exception {
        screen.findViewById(R.id.loadMoreButton).performClick();
        waitUntil(() -> text(screen).contains(shows));
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** The row at the position, scrolled into view. */
    private View row(Activity screen, int position) {
        RecyclerView list = list(screen);
        // Scrolling and then idle() lays the row out, so findViewHolderForAdapterPosition returns
        // a holder for it.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Compares all six extras as one list, so a mismatch shows every value at once; the last two
     * are par and id.
     */
    private static void assertDetail(Intent intent, String noagt, String namaagt, String center, String group, String par, String id) {
        assertEquals(agt_detil.class.getName(), intent.getComponent().getClassName());
        assertEquals(List.of(noagt, namaagt, center, group, par, id), List.of(intent.getStringExtra("noagt"), intent.getStringExtra("namaagt"),
                intent.getStringExtra("centeragt"), intent.getStringExtra("groupagt"), intent.getStringExtra("par"), intent.getStringExtra("id")));
    }

}
