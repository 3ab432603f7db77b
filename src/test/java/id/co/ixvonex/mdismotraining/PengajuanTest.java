/*
 * Covers the loan-application menu, pengajuan, for several users. It checks what the menu shows
 * and asks on opening, and how its sync button branches by user: a branch officer's staff sync, a
 * fallback to a full branch sync, a head-office user entering a branch code through
 * verifikasi_cabang, and a user without attendance. It also covers the full and per-officer syncs,
 * the download of applications, approval routing by job title and the guards on the list buttons.
 * The shared preferences carry the branch, the guest officer and the sync progress between
 * screens. The tests read those preferences together with the local tables and the requests sent.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The loan-application menu (pengajuan) and the branch syncs it and the staff list start. */
public class PengajuanTest extends AppJobs {

    @Test
    public void openShowsTheBranchAndGuestOfficerAndAsksForTodaysSync() throws Exception {
        MainActivity home = login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        // as an officer sync of an earlier day leaves it, with an application the office has since deleted
        prefs().edit().putString("cabang_pengajuan", "SUKAMAJU").putString("kode_cabang_pengajuan", "012")
                .putString("nik_st_tamu", "000101/2015").putString("nama_st_tamu", "SITI AMINAH").apply();
        sql("insert into pengajuan (id, branchcode, centerid, status) values ('PEN_0101004HAPUS', '012', '0101', 'oke')");

        pengajuan menu = menu(home);
        // The header reads the branch and the guest officer from the preferences just written.
        assertTrue(text(menu).contains("CABANG SUKAMAJU\nSITI AMINAH\n000101/2015"));
        assertTrue(dialogText().contains("Anda belum mensinkron data hari ini"));
        // The status sync runs without a tap: five banks arrive and the application deleted at the
        // office disappears from the device.
        waitUntil(() -> rows("select * from bank_list").size() == 5 && rows("select * from pengajuan").isEmpty());
        // The status request carries the guest officer's NIK taken from the preferences.
        assertEquals("000101/2015", bo.received("/mdismo/syn_java/dev_syn_pengajuan_status.php").get(0).get("nikof"));

        // Confirming the reminder moves on to daftar_staff and closes the menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(daftar_staff.class.getName(), nextScreen(menu).getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void sinkronOfABranchOfficerSyncsTheOfficersAndReturnsToTheMenu() throws Exception {
        pengajuan menu = menu(login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD));
        menu.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("Yakin ingin mensinkron data center, anggota dan pengajuan cabang SUKAMAJU hari ini ?"));
        positive();
        Activity sync = next(menu);
        waitUntil(() -> dialogText().contains("Proses Sinkron Staff Lapang selesai"));

        assertEquals(List.of(List.of("000101/2015", "SITI AMINAH"), List.of("000102/2016", "DEWI LESTARI")),
                rows("select officercode, officername from officer_all order by officercode"));
        // This officer's sync fetches only the staff, so the center request of the full branch
        // sync is not sent.
        assertTrue(bo.received("/mdismo/syn_java/dev_syn_center_cabang_new.php").isEmpty());
        // The sync is recorded with the branch code, and the branch name stays in the preferences
        // for the menu header.
        assertEquals("012", bo.received("/mdismo/syn_java/save_syn_cabang.php").get(0).get("cab"));
        assertEquals("SUKAMAJU", prefs().getString("cabang_pengajuan", ""));
        sync.findViewById(R.id.input_btc).performClick();
        assertTrue(text(next(sync)).contains("CABANG SUKAMAJU"));

        // An officer without an attendance record is stopped with a message before any
        // confirmation.
        pengajuan absent = menu(login("000102/2016", "dewi102"));
        absent.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("Anda terdeteksi belum melakukan absen"));
    }

    @Test
    public void whenNoOfficersComeBackTheWholeBranchIsSynced() throws Exception {
        // With the staff request failing, no officers come back, and the menu offers to go on with
        // the whole branch instead.
        bo.fail("/mdismo/syn_java/dev_syn_staff.php");
        pengajuan menu = menu(login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD));
        menu.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("Lanjut Sinkron"));
        positive();
        next(menu);
        // The run counts as done once the progress preference reads selesai.
        waitUntil(() -> "selesai".equals(prefs().getString("sinkron_proses_cabang", "")));

        assertEquals("5 11", count("center_all") + " " + count("client_all"));
        // Each pair names an office table and the local table it fills; the product and purpose
        // tables keep the same name on both sides.
        for (String[] table : new String[][]{{"dailyloan", "dailyloan_all"}, {"dailysaving", "dailysaving_all"}, {"mdloan", "mdloan_all"},
                {"productloan", "productloan"}, {"productsaving", "productsaving"}, {"loanpurpose", "loanpurpose"}}) {
            assertEquals(table[1], bo.table(table[0]).size(), count(table[1]));
        }
        // All eight applications come down with the branch sync, each with its photo row.
        assertEquals("8 8", count("pengajuan") + " " + count("foto_pen"));
        // A field left unset at the office, setujumanagercabang here, arrives as an empty string.
        assertEquals(List.of(List.of("SRI WAHYUNI", "oke", "5000000", "", "000101/2015")),
                rows("select namaagt, status, jumlahpinjaman, setujumanagercabang, inputer_capres from pengajuan where id = 'PEN_0101001OKE'"));
    }

    @Test
    public void headOfficeStaffSyncABranchByItsCode() throws Exception {
        pengajuan menu = menu(login("000050/2005", "maria050"));
        menu.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("Anda tidak berkantor dicabang, silahkan masukan kode sinkron cabang"));
        positive();
        verifikasi_cabang verify = (verifikasi_cabang) next(menu);

        // A code that matches no branch is refused with a message, and the user can type again on
        // the same screen.
        enterCode(verify, "ABC123");
        waitUntil(() -> dialogText().contains("Kode salah, harap cek kembali"));
        enterCode(verify, "SKM012");
        // The right code shows which branch it addresses before anything is synced.
        waitUntil(() -> dialogText().contains("Tertuju untuk cabang : \n012\nSUKAMAJU"));
        positive();
        Activity sync = next(verify);
        assertTrue(text(sync).contains("Data Cabang : 012 - SUKAMAJU"));
        waitUntil(() -> dialogText().contains("Proses Sinkron Staff Lapang selesai"));
        // The sync is recorded under the head-office user's NIK.
        assertEquals("000050/2005", bo.received("/mdismo/syn_java/save_syn_cabang.php").get(0).get("nikof"));

        // With this user's attendance row gone, the same code gets the attendance message instead
        // of the confirmation seen above.
        bo.table("absen_hris").removeIf(r -> r.get("nik").equals("000050/2005"));
        type(verify, R.id.input_verifikasi, "SKM012");
        verify.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("Anda terdeteksi belum melakukan absen"));
    }

    @Test
    public void fullBranchSyncFillsEveryTableAndMarksEachOfficerSynced() throws Exception {
        login("000123/2000", "budi123");
        // Starts load_pengajuan directly with syncIntent's extras, skipping the menu.
        Activity sync = start(load_pengajuan.class, syncIntent("000123/2000", "BUDI SANTOSO"));
        waitUntil(() -> dialogText().contains("Proses Sinkron Semua Data Selesai"));

        assertEquals("5 11 2", count("center_all") + " " + count("client_all") + " " + count("officer_all"));
        assertEquals(bo.table("mdloan").size(), count("mdloan_all"));
        // Every officer of the branch gets a sinkron_staff row dated today.
        assertEquals(List.of(List.of("000101/2015"), List.of("000102/2016")),
                rows("select officercode from sinkron_staff where tanggal = ? order by officercode", bo.today.toString()));

        sync.findViewById(R.id.ulang).performClick();
        // Ulang runs the sync again, which the second save and center requests show; the wait ends
        // only when the button is visible again.
        waitUntil(() -> bo.received("/mdismo/syn_java/save_syn_cabang.php").size() == 2 && sync.findViewById(R.id.ulang).isShown());
        assertEquals(2, bo.received("/mdismo/syn_java/dev_syn_center_cabang_new.php").size());
        sync.findViewById(R.id.input_btc).performClick();
        assertEquals(pengajuan.class.getName(), nextScreen(sync).getComponent().getClassName());
    }

    @Test
    public void aBranchWithoutCentersReportsNoCenters() throws Exception {
        login("000123/2000", "budi123");
        bo.table("center").removeIf(r -> r.get("branchcode").equals("012"));
        load_pengajuan sync = start(load_pengajuan.class, syncIntent("000123/2000", "BUDI SANTOSO"));
        waitUntil(() -> dialogText().contains("Proses Sinkron Semua Data Selesai"));
        // A branch with no centers still lets the sync finish, and the step list records the empty
        // center data with a zero count.
        assertTrue(sync.items.stream().anyMatch(step -> step.name.equals("Data Center Kosong \n0 Data")));
    }

    @Test
    public void backDuringUlangStillAsksBeforeLeaving() throws Exception {
        login("000123/2000", "budi123");
        Activity sync = start(load_pengajuan.class, syncIntent("000123/2000", "BUDI SANTOSO"));
        waitUntil(() -> dialogText().contains("Proses Sinkron Semua Data Selesai"));
        sync.findViewById(R.id.ulang).performClick();
        // The rerun is still going, so back asks for confirmation and the screen stays open.
        sync.onBackPressed();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Keluar dari proses sinkron?"));
        assertFalse(sync.isFinishing());
    }

    @Test
    public void perOfficerSyncMakesThatOfficerTheGuestAndReturnsToTheList() throws Exception {
        MainActivity home = login("000123/2000", "budi123");
        Activity sync = syncOfficer("000102/2016", "DEWI LESTARI");

        // The synced officer becomes the guest officer in the preferences.
        assertEquals("000102/2016", prefs().getString("nik_st_tamu", ""));
        // Only that officer's two centers are kept on the device.
        assertEquals(List.of(List.of("0201"), List.of("0202")), rows("select centerid from center_all order by centerid"));
        assertEquals("000102/2016", bo.received("/mdismo/syn_java/dev_syn_client_cabang_perstaff.php").get(0).get("officer"));
        assertEquals(1, rows("select * from sinkron_staff where officercode = '000102/2016'").size());
        sync.findViewById(R.id.input_btc).performClick();
        assertTrue(sync.isFinishing());

        // Clearing the dialogs first means the empty dialogText() below shows the reopened menu
        // raised no reminder to sync today.
        ShadowDialog.reset();
        assertTrue(text(menu(home)).contains("CABANG SUKAMAJU\nDEWI LESTARI\n000102/2016"));
        assertEquals("", dialogText());
    }

    @Test
    public void downloadMergesTheApplicationsByTheStatusRules() throws Exception {
        MainActivity home = login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        syncOfficer(HomeTest.OFFICER, "SITI AMINAH");
        pengajuan menu = menu(home);
        // one application has no PPI answers at the office
        bo.table("pengajuan_ppi").removeIf(r -> r.get("id").equals("PEN_0102001WAIT"));
        download(menu);
        waitUntil(() -> dialogText().contains("Ada 6 Data yang terdownload"));
        // The application without PPI answers still gets a ppi row, holding an empty answer, so it
        // is counted with the others.
        assertEquals("[[]]", rows("select soala from ppi where id = 'PEN_0102001WAIT'").toString());

        // the uploaded one and the one deleted at the office stay away
        assertEquals("6 6 6 6 6", count("pengajuan") + " " + count("foto_pen") + " " + count("ppi") + " " + count("foto_ppi") + " " + count("lokasi_pen"));
        List<String> foto = rows("select p.namaagt, f.kode_file_foto, f.kode_file_ttd_2, q.soala from pengajuan p join foto_pen f on p.id = f.id "
                + "join ppi q on q.id = p.id where p.id = 'PEN_0101001OKE'").get(0);
        assertEquals("SRI WAHYUNI", foto.get(0));
        // Photos are stored compressed and base64-encoded, so both steps are undone before the
        // bytes become a bitmap.
        assertNotNull(Tools.decodeBase64StringToBitmap(Tools.decompressString(foto.get(1))));
        assertNotNull(Tools.decodeBase64StringToBitmap(Tools.decompressString(foto.get(2))));
        assertEquals("K", foto.get(3));

        // the manager approves at the office; on the device the capres was marked deleted
        bo.first("pengajuan", "id", "PEN_0101001OKE").put("status", "okemgr");
        // After the next download, okemgr set at the office replaces the device's oke, while hapus
        // set on the device is kept.
        sql("update pengajuan set status = 'hapus' where id = 'PEN_0101005CAPRES'");
        ShadowDialog.reset();
        download(menu);
        waitUntil(() -> dialogText().contains("Ada 2 Data yang terdownload"));
        assertEquals(List.of(List.of("PEN_0101001OKE", "okemgr"), List.of("PEN_0101005CAPRES", "hapus")),
                rows("select id, status from pengajuan where id in ('PEN_0101001OKE', 'PEN_0101005CAPRES') order by id"));
    }

    @Test
    public void approvalOpensTheScreenOfTheJobTitle() throws Exception {
        pengajuan menu = menu(login("000123/2000", "budi123"));
        menu.findViewById(R.id.aproval).performClick();
        Intent manager = nextScreen(menu);
        // The first user gets daftar_aproval_pengajuan with the pjs extra set to no.
        assertEquals(daftar_aproval_pengajuan.class.getName() + " no", manager.getComponent().getClassName() + " " + manager.getStringExtra("pjs"));

        menu = menu(login("000090/2010", "hendra090"));
        menu.findViewById(R.id.aproval).performClick();
        assertEquals(daftar_aproval_pengajuan_korcab.class.getName(), nextScreen(menu).getComponent().getClassName());

        menu = menu(login("000001/2019", "andi001"));
        menu.findViewById(R.id.aproval).performClick();
        // This user is asked whose approvals to open, and the positive choice opens
        // daftar_aproval_pengajuan.
        assertTrue(dialogText().contains("Buka aproval untuk siapa?"));
        positive();
        assertEquals(daftar_aproval_pengajuan.class.getName(), nextScreen(menu).getComponent().getClassName());

        menu = menu(login("000110/2012", "agus110"));
        menu.findViewById(R.id.aproval).performClick();
        // menu is reassigned, so the lambda needs this final copy, and the one-element array lets
        // the lambda hand out the intent it found.
        pengajuan pjs = menu;
        Intent[] acting = new Intent[1];
        // This user's screen opens only after a wait, so nextScreen is polled until it returns
        // one; its pjs extra is ya.
        waitUntil(() -> (acting[0] = nextScreen(pjs)) != null);
        assertEquals("ya", acting[0].getStringExtra("pjs"));

        menu = menu(login("000080/2008", "joko080"));
        menu.findViewById(R.id.aproval).performClick();
        // A user matching none of the roles gets the refusal message.
        waitUntil(() -> dialogText().contains("Menu ini hanya untuk Manager Cabang atau Kordinator Cabang atau PJS yang terpilih"));
    }

    @Test
    public void menuListsNeedDataUploadIsTrainingOnlyAndBackGoesHome() throws Exception {
        MainActivity home = login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        pengajuan menu = menu(home);
        int[] buttons = {R.id.center, R.id.anggota, R.id.capres, R.id.pengajuan, R.id.sinkronstaff, R.id.upload};
        // The messages line up index by index with the buttons above.
        String[] messages = {"Anda belum mensinkron data", "Anda belum mensinkron data", "Belum ada data capres / Data Officer belum disinkron",
                "Belum ada data capres atau pengajuan", "Belum ada data staff lapang", "Menu ini bukan untuk versi Training"};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared each round so that a dialog from the previous button cannot satisfy this
            // button's check.
            ShadowDialog.reset();
            menu.findViewById(buttons[i]).performClick();
            assertTrue(messages[i], dialogText().contains(messages[i]));
        }
        // Monitoring opens with nothing synced, and back from the menu goes to MainActivity.
        menu.findViewById(R.id.monitoring).performClick();
        assertEquals(daftar_monitoring.class.getName(), nextScreen(menu).getComponent().getClassName());
        menu.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen(menu).getComponent().getClassName());

        // with the officers, one officer's data and the applications on the device
        menu.findViewById(R.id.sinkron_tombol).performClick();
        // The branch sync, then one officer's sync and a download, give every list below the data
        // its guard asks for.
        waitUntil(() -> dialogText().contains("Lanjut Sinkron"));
        positive();
        next(menu);
        waitUntil(() -> "selesai".equals(prefs().getString("sinkron_proses_cabang", "")));
        syncOfficer(HomeTest.OFFICER, "SITI AMINAH");
        menu = menu(home);
        download(menu);
        waitUntil(() -> dialogText().contains("Data yang terdownload"));
        Class<?>[] lists = {daftar_capres.class, daftar_pengajuan.class, daftar_staff.class, daftar_anggota.class};
        int[] open = {R.id.capres, R.id.pengajuan, R.id.sinkronstaff, R.id.anggota};
        for (int i = 0; i < open.length; i++) {
            menu.findViewById(open[i]).performClick();
            assertEquals(lists[i].getName(), nextScreen(menu).getComponent().getClassName());
        }
        menu = menu(home);
        menu.findViewById(R.id.center).performClick();
        assertEquals(daftar_center.class.getName(), nextScreen(menu).getComponent().getClassName());
    }

    @Test
    public void turningDownTheBranchSyncGivesTheVerifyButtonBack() throws Exception {
        pengajuan menu = menu(login("000050/2005", "maria050"));
        menu.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("Anda tidak berkantor dicabang, silahkan masukan kode sinkron cabang"));
        positive();
        verifikasi_cabang verify = (verifikasi_cabang) next(menu);
        type(verify, R.id.input_verifikasi, "SKM012");
        verify.findViewById(R.id.sinkron_tombol).performClick();
        // Reaching the confirmation means the attendance check passed; the negative button then
        // declines the sync.
        waitUntil(() -> dialogText().contains("dengan kode SKM012 ?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // attendance passed and the user said "Nanti Saja": the button is back for another try
        assertTrue(verify.findViewById(R.id.sinkron_tombol).isShown());
        assertFalse(verify.findViewById(R.id.loading).isShown());
    }

    // ---- helpers ----

    private void download(pengajuan menu) {
        // Taps download, checks the confirmation and accepts it; the caller waits for the result
        // dialog.
        menu.findViewById(R.id.download).performClick();
        assertTrue(dialogText().contains("Yakin mau download data pengajuan ?"));
        positive();
    }

    private void enterCode(verifikasi_cabang verify, String code) throws Exception {
        // Types the code, taps sync and accepts the confirmation that names this code; the caller
        // checks what follows.
        type(verify, R.id.input_verifikasi, code);
        verify.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("dengan kode " + code + " ?"));
        positive();
    }

}
