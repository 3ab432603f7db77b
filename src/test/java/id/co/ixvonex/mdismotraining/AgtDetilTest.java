/*
 * Robolectric tests that drive the member detail screen the way an officer does. Every test
 * reaches the screen through open, which logs in once, syncs the officer, presses a menu button
 * and taps a row of the list behind it. The tests then tap views, answer dialogs and check both
 * the screen text and rows in the local database. Photo and signature screens are started for real
 * by shoot, and their results are handed back to the detail screen. The back office (bo) supplies
 * today's date and its tables, and it is restarted in one test to turn a refused transfer into an
 * accepted one.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

import backoffice.BackOffice;

/** The member detail (agt_detil): data, loans and savings, capres, application, photos, transfer, monitoring. */
public class AgtDetilTest extends CollectionJobs {

    /**
     * Logged-in home screen, made by the first open call of a test and reused by its later calls,
     * so the login and the officer sync happen once per test.
     */
    private MainActivity home;

    /**
     * Covers the header toggle, the loan and savings lists, a loan's statement, and a savings row
     * that opens its account screen only while a network is active.
     */
    @Test
    public void detailShowsTheMembersDataLoansAndSavings() throws Exception {
        agt_detil detil = open(R.id.anggota, "SRI WAHYUNI");
        detil.findViewById(R.id.hedco).performClick();
        String shown = text(detil);
        assertTrue(shown, shown.contains("SRI WAHYUNI\n012/0101/001\nCabang : 012 - SUKAMAJU\nPinjaman\n1,860,000\nSimpanan\n500,000"));
        // The age is computed from the birth date against the back office's today, so the expected
        // text stays right whatever day the test runs.
        assertTrue(shown, shown.contains("Tanggal Masuk\n2021-02-15\nUmur\n" + (java.time.Period.between(java.time.LocalDate.of(1985, 4, 12), bo.today).getYears()) + " Tahun\nKTP\n3201015204850011\nNo HP\n081310000001\n"
                + "Status\nKawin\nPasangan\nDEDI SUPRIATNA\nJumlah Keluarga\n4\nAlamat\nKP. CIBEBER RT 01/02 SUKAMAJU\nIbu Kandung\nIMAS"));
        assertTrue(shown, shown.contains("SIMPANAN WAJIB\nWJB-012/0101/001\nSaldo Rp. \n180,000"));

        detil.findViewById(R.id.bgagtpinj).performClick();
        // The row shows the disbursement date, here 497 days before the back office's today.
        row(detil, R.id.recyclerView, "PU-0120000091\nCair : " + bo.today.minusDays(497));
        row(detil, R.id.recyclerView, "PU-0120000101").performClick();
        Activity statement = next(detil);
        // The statement text is polled with waitUntil instead of being read once, because the
        // statement screen fills in after it opens.
        waitUntil(() -> text(statement).contains("PU-0120000101\nMinggu : 50\nJumlah Transaksi\n19\nJumlah Pinjaman\n3,000,000\n"
                + "THC-PU-0120000101-001\n" + bo.today.minusDays(133) + "\nCicilan Ke : 1\nP: 60,000 - N: 12,000\n72,000\n2,940,000"));

        row(detil, R.id.recyclerView2, "WJB-012/0101/001").performClick();
        Intent account = nextScreen(detil);
        assertEquals(daftar_simpanan.class.getName() + " WJB-012/0101/001 SRI WAHYUNI", account.getComponent().getClassName() + " " + account.getStringExtra("acountno") + " " + account.getStringExtra("clientname"));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same tap opens no screen and, once the main looper runs,
        // shows the no-internet message instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(detil, R.id.recyclerView2, "WJB-012/0101/001").performClick();
        assertEquals(null, nextScreen(detil));
        idle();
        shows(detil, "Device tidak terkoneksi ke internet");
    }

    /**
     * Follows a capres through creation, an incomplete save and a complete save, an edit reached
     * from the capres list after the PPI button, and a delete guarded by a sum question.
     */
    @Test
    public void capresIsCreatedFilledSavedEditedAndDeleted() throws Exception {
        agt_detil detil = open(R.id.anggota, "NUR HASANAH");
        detil.findViewById(R.id.capres).performClick();
        assertTrue(dialogText().contains("Yakin ingin menginput capres Ibu NUR HASANAH ?"));
        positive();
        // The id of the new application is read from the shared preference the screen writes when
        // it creates the row.
        String id = prefs().getString("kode_pengajuan", "");
        assertEquals(List.of(List.of(id, "capres", "000101/2015", "2")), rows("select id, status, inputer_capres, groupid from pengajuan where clientid = '012/0101/003'"));

        save(detil, R.id.saveFormCapres);
        assertTrue(dialogText(), dialogText().contains("Form Capres Tidak Lengkap \n Yang kurang : \nTujuan Pinjaman\nKehadiran\nPernah Menunggak\nPernah Tanggung Renteng\n"
                + "Dinding\nAtap\nLantai\nKondisi Aset\nPinjaman Lembaga Lain\nCatatan\nLengkapi analisa kemampuan bayar"));
        fillCapres(detil);
        // every field is kept as it is typed or picked
        assertEquals(List.of(List.of("100", "Tidak Pernah", "Usaha warung")), rows("select kehadiran, menunggak, catatan from pengajuan where id = ?", id));
        save(detil, R.id.saveFormCapres);
        assertTrue(dialogText().contains("Data form capres sudah disimpan"));
        // The three building fields keep the number shown in brackets in the picked option. The
        // expected 1500000 equals the typed income of 3000000 less the household cost of 1500000,
        // and 450000 is 30 percent of that.
        assertEquals(List.of(List.of("4", "1", "1", "PINJAMAN UMUM 1", "1500000", "450000")),
                rows("select dinding, atap, lantai, jenispinjamancapres, pendapatanbersih, kemampuanbayar from pengajuan where id = ?", id));

        // later, from the capres list: the PPI gate passes and the capres is edited
        detil = open(R.id.capres, "NUR HASANAH");
        detil.findViewById(R.id.ppi).performClick();
        Intent ppi = nextScreen(detil);
        assertEquals(ppi.class.getName() + " " + id, ppi.getComponent().getClassName() + " " + ppi.getStringExtra("id_pengajuan"));
        detil.findViewById(R.id.capres).performClick();
        assertEquals("Usaha warung", ((EditText) detil.findViewById(R.id.catatan)).getText().toString());
        type(detil, R.id.catatan, "Usaha warung dan kios pulsa");
        save(detil, R.id.saveEditForm);
        assertTrue(dialogText(), dialogText().contains("dirubah"));
        assertEquals("Usaha warung dan kios pulsa", rows("select catatan from pengajuan where id = ?", id).get(0).get(0));

        // Batal keeps the screen working; a wrong sum is refused; the right one deletes
        detil.findViewById(R.id.logob).performLongClick();
        assertTrue(dialogText().contains("Yakin menghapus capres Ibu NUR HASANAH"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After Batal the photo tile must still open the photo screen, which shows the dialog left
        // the screen usable.
        idle();
        detil.findViewById(R.id.lyt_fotoagt).performClick();
        assertEquals(ambil_foto.class.getName(), nextScreen(detil).getComponent().getClassName());
        // An answer of the shown sum plus 1 is refused; the exact sum then leads to a last
        // confirmation, whose close button deletes.
        deleteWithSum(detil, 1);
        assertTrue(dialogText().contains("Jawaban anda salah"));
        deleteWithSum(detil, 0);
        assertTrue(dialogText().contains("Masih Yakin?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        // The delete must remove the application from pengajuan, foto_pen and lokasi_pen alike.
        assertEquals(List.of(List.of("0", "0", "0")), rows("select (select count(*) from pengajuan where id = ?), (select count(*) from foto_pen where id = ?), "
                + "(select count(*) from lokasi_pen where id = ?)", id, id, id));
    }

    @Test
    public void transferWithAPickedReceiptIsSentAndARefusalShowsTheFailure() throws Exception {
        // The location permission and a last known GPS fix are set before the screen opens.
        here();
        agt_detil detil = open(R.id.anggota, "SRI WAHYUNI");
        detil.findViewById(R.id.transfer).performClick();
        detil.findViewById(R.id.lyt_fotobukti).performClick();
        // The receipt tile refuses to open until an amount is typed.
        assertTrue(dialogText().contains("Input jumlah transfer dahulu"));
        type(detil, R.id.jumlahtransfer, "150000");
        // The amount field regroups the typed digits with thousands separators as it changes.
        assertEquals("150,000", ((EditText) detil.findViewById(R.id.jumlahtransfer)).getText().toString());
        detil.findViewById(R.id.lyt_fotobukti).performClick();
        AlertDialog how = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser is the gallery choice, as the ACTION_PICK check below shows.
        how.getListView().performItemClick(null, 1, 1);
        positive();
        Intent gallery = started(detil);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked URI is backed by real JPEG bytes, so the screen can decode the image and
        // write its own copy.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(detil).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        assertTrue(dialogText().contains("Form siap diupload"));
        // The saved copy is named from the member id, with slashes replaced by underscores, and
        // today's date without dashes.
        assertTrue(new File(app().getFilesDir(), "mdismo/Foto_Anggota_Bukti_Transfer_012_0101_001_" + bo.today.toString().replace("-", "") + ".jpg").length() > 0);

        // Taking the member out of the back office's client table makes the upload fail with code
        // 1, and nothing reaches the transfer table.
        bo.table("client").removeIf(c -> c.get("ClientID").equals("012/0101/001"));
        detil.findViewById(R.id.saveFormPengajuanTransfer).performClick();
        waitUntil(() -> dialogText().contains("Data transeran gagal masuk \nKode 1"));
        assertTrue(bo.table("transfer").isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();

        bo.stop();
        // After the restart the same form, still filled in, is sent again and accepted.
        bo = BackOffice.start();
        detil.findViewById(R.id.saveFormPengajuanTransfer).performClick();
        waitUntil(() -> dialogText().contains("Berhasil"));
        Map<String, String> sent = bo.table("transfer").get(0);
        // The officer's id is sent as nikst along with the branch, center, member and amount.
        assertEquals("012 0101 012/0101/001 150000 000101/2015", sent.get("cab") + " " + sent.get("cen") + " " + sent.get("clientid") + " " + sent.get("jumlah") + " " + sent.get("nikst"));
        assertTrue(sent.get("foto").length() > 100);
    }

    /**
     * Native graphics mode gives the drawn card real pixels, so the number can be read back from
     * the image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void kkNumberIsReadFromTheFamilyCardPhotoAndTappedIntoTheField() throws Exception {
        agt_detil detil = open(R.id.anggota, "NUR HASANAH");
        detil.findViewById(R.id.capres).performClick();
        positive();
        EditText kk = detil.findViewById(R.id.nokkagt);
        // An ACTION_UP 2 px inside the field's right edge is the tap that starts the camera
        // capture, as the next assertion checks.
        kk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, kk.getRight() - 2, kk.getHeight() / 2f, 0));
        Intent camera = started(detil);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(detil).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", familyCard("3201012345670001")));
        View overlay = detil.findViewById(R.id.overlayView);
        // The overlay is tapped at its centre again and again until the field holds text, because
        // the number arrives some time after the photo is returned.
        waitUntil(() -> {
            float x = overlay.getWidth() / 2f, y = overlay.getHeight() / 2f;
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            return kk.getText().length() > 0;
        });
        assertEquals("3201012345670001", kk.getText().toString());
    }

    /**
     * Covers the contact choice between chat and phone and the back button. Back asks first only
     * on a screen opened from the capres list.
     */
    @Test
    public void contactByWhatsappOrPhoneAndBackAsksOnlyWhenThereIsData() throws Exception {
        agt_detil detil = open(R.id.anggota, "SRI WAHYUNI");
        detil.findViewById(R.id.telp).performClick();
        assertTrue(dialogText().contains("Kontak Ibu SRI WAHYUNI\n081310000001"));
        positive();
        // Without the messaging app's package installed this choice only shows a message; once a
        // package of that name is installed, the next attempt opens a chat link.
        assertTrue(dialogText().contains("HP anda tidak ada Whatsapp"));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsapp);
        detil.findViewById(R.id.telp).performClick();
        positive();
        // The chat link puts +62 in front of the stored number, leading zero included.
        assertEquals("https://api.whatsapp.com/send?phone=+62081310000001", started(detil).getDataString());
        // The negative button chooses a call. With no SIM the call is refused with a message; with
        // a ready SIM a dial intent starts, and it is checked after the loop.
        for (int sim : new int[]{TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_READY}) {
            shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(sim);
            detil.findViewById(R.id.telp).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertEquals(sim == TelephonyManager.SIM_STATE_ABSENT, dialogText().contains("Device anda tidak bisa dipakai untuk menelpon"));
        }
        Intent dial = started(detil);
        assertEquals(Intent.ACTION_DIAL + " tel:081310000001", dial.getAction() + " " + dial.getDataString());

        // opened from the member list: back leaves at once, even after a capres is started
        detil.findViewById(R.id.capres).performClick();
        positive();
        detil.onBackPressed();
        assertTrue(detil.isFinishing());
        // opened from the capres list on that capres: back asks first
        detil = open(R.id.capres, "SRI WAHYUNI");
        detil.onBackPressed();
        assertTrue(dialogText().contains("Keluar dari detil anggota?"));
        // Batal keeps the screen open; the dialog's other button finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.batal).performClick();
        assertTrue(!detil.isFinishing());
        detil.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        assertTrue(detil.isFinishing());
    }

    /**
     * Covers an application refused before a capres exists, then saved from a capres of an earlier
     * day. Photos and four signatures make it oke, and a reset turns it back into a plain capres.
     */
    @Test
    public void loanApplicationWaitsThenIsOkeWithThePhotoAndFourSignaturesAndIsReset() throws Exception {
        // The false third argument leaves the fix unmarked, unlike the fake fix AgtTest sets with
        // true.
        at(-6.595, 106.789, false);
        agt_detil detil = open(R.id.anggota, "NUR HASANAH");
        detil.findViewById(R.id.pengajuan).performClick();
        // The application button refuses while the member has no capres.
        assertTrue(dialogText().contains("Belum bisa menginput pengajuan"));
        detil.findViewById(R.id.capres).performClick();
        positive();
        String id = prefs().getString("kode_pengajuan", "");
        fillCapres(detil);
        save(detil, R.id.saveFormCapres);
        // the application follows a capres of an earlier day, opened from the list of applications
        sql("update pengajuan set tgl = ? where id = ?", bo.today.minusDays(1).toString(), id);
        detil = open(R.id.pengajuan, "NUR HASANAH");
        detil.findViewById(R.id.pengajuan).performClick();
        positive();
        pick(detil, R.id.namapinjaman, "PINJAMAN UMUM 1");
        // The product's minimum and maximum appear once the product is picked.
        assertTrue(text(detil).contains("Min : 1,000,000 - Max : 10,000,000"));
        pick(detil, R.id.jenispinjaman, "REGULER");
        pickFirst(detil, R.id.tujuanpinjaman);
        pick(detil, R.id.jangkawaktu, "50");
        pickFirst(detil, R.id.gp);
        pick(detil, R.id.cashortransfer, "TRANSFER BANK");
        pick(detil, R.id.banklist, "BANK BJB");
        type(detil, R.id.norek, "0012345678");
        type(detil, R.id.namarek, "NUR HASANAH");
        type(detil, R.id.editTextDate, bo.today.plusDays(7).toString());
        type(detil, R.id.jumlahpinjaman, "20000000");
        type(detil, R.id.persetujuanstafflapang, "3000000");
        detil.findViewById(R.id.saveFormPengajuan).performClick();
        // An amount of 20,000,000 is above the 10,000,000 maximum shown for the product and is
        // refused; 3,000,000 then saves.
        assertTrue(dialogText().contains("Jumlah Pinjaman Diluar Nalar"));
        type(detil, R.id.jumlahpinjaman, "3000000");
        save(detil, R.id.saveFormPengajuan);
        assertTrue(dialogText().contains("Data form pengajuan sudah disimpan"));
        // The picked bank is stored as its code in kodebank.
        assertEquals(List.of(List.of("wait", "PINJAMAN UMUM 1", "REGULER", "3000000", "50", "TRANSFER BANK", "110", "0012345678")),
                rows("select status, namapinjaman, jenispinjaman, jumlahpinjaman, jkwaktubayar, cashortransfer, kodebank, norek from pengajuan where id = ?", id));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        idle();

        // the photos, then the four signatures in the order the code asks for them
        detil.findViewById(R.id.lyt_ttd2).performClick();
        // The second signature refuses until the member's signature exists.
        assertTrue(dialogText().contains("TTD Anggota belum ada"));
        detil = shoot(detil, R.id.lyt_fotoagt, null);
        detil = shoot(detil, R.id.lyt_fotorin, null);
        detil.findViewById(R.id.lyt_fotorin).performClick();
        // A tile that already has a photo opens it in the larger-image popup instead of the
        // camera.
        assertTrue(popupImage() != null);
        detil = shoot(detil, R.id.lyt_ttd1, null);
        detil = shoot(detil, R.id.lyt_ttd2, null);
        // After two signatures the status is still wait, and the officer's id is already kept as
        // the approver.
        assertEquals(List.of(List.of("wait", "000101/2015")), rows("select status, aprv_nikof from pengajuan where id = ?", id));
        // The third and fourth signatures name a leader, who is picked in the list that shoot
        // answers.
        detil = shoot(detil, R.id.lyt_ttd3, "SRI WAHYUNI");
        detil = shoot(detil, R.id.lyt_ttd4, "ANI SURYANI");
        assertTrue(dialogText().contains("Data form pengajuan sudah siap diupload"));
        // Each file_code > '' column comes back as 1 when a file code is stored.
        assertEquals(List.of(List.of("oke", "1", "1", "1", "1", "1", "1", "SRI WAHYUNI", "ANI SURYANI")), rows("select p.status, "
                + "f.kode_file_foto > '', f.kode_file_foto_rin > '', f.kode_file_ttd_1 > '', f.kode_file_ttd_4 > '', f.kode_file_ttd_2 > '', f.kode_file_ttd_3 > '', "
                + "f.nama_ttd_2, f.nama_ttd_3 from pengajuan p join foto_pen f on f.id = p.id where p.id = ?", id));

        // reset: back to a capres without photos or signatures
        detil = open(R.id.pengajuan, "NUR HASANAH");
        detil.findViewById(R.id.pengajuan).performClick();
        assertTrue(text(detil), text(detil).contains("TRANSFER BANK\nBANK BJB"));
        detil.findViewById(R.id.batal_pengajuan).performClick();
        positive();
        assertTrue(dialogText().contains("Data form pengajuan sudah dihapus"));
        // The reset empties the amount and the file codes and returns the status to capres.
        assertEquals(List.of(List.of("capres", "", "", "")), rows("select p.status, p.jumlahpinjaman, f.kode_file_foto, f.kode_file_ttd_3 "
                + "from pengajuan p join foto_pen f on f.id = p.id where p.id = ?", id));
    }

    /**
     * Covers a monitoring form that refuses its photo until filled in and its signature until
     * photographed, then stores the purpose, the note, the officer and both files.
     */
    @Test
    public void monitoringRecordsPurposeNotePhotoAndSignature() throws Exception {
        at(-6.595, 106.789, false);
        agt_detil detil = open(R.id.anggota, "ANI SURYANI");
        detil.findViewById(R.id.monitoring).performClick();
        // Opened from the member list, the member has no monitoring data yet.
        assertTrue(dialogText().contains("belum ada data monitoring untuk anggota ini"));

        // the monitoring task of her running loan, downloaded in the monitoring list and opened from it
        String mon = "MON-0120000102";
        detil = open(R.id.monitoring, "ANI SURYANI");
        detil.findViewById(R.id.monitoring).performClick();
        assertTrue(text(detil).contains("Form Monitoring\nPINJAMAN UMUM 1"));
        detil.findViewById(R.id.lyt_fotoagtmon).performClick();
        assertTrue(dialogText().contains("Form belum diisi"));
        pick(detil, R.id.tujuan, "Tidak Sesuai");
        type(detil, R.id.ketmon, "Dipakai untuk biaya sekolah");
        detil.findViewById(R.id.lyt_ttd1mon).performClick();
        assertTrue(dialogText().contains("Foto monitoring belum ada"));
        detil = shoot(detil, R.id.lyt_fotoagtmon, null);
        detil = shoot(detil, R.id.lyt_ttd1mon, null);
        // The picked purpose is stored as tidak. sts becomes oke with the photo and the signature,
        // and the officer's id and name are recorded.
        assertEquals(List.of(List.of("tidak", "Dipakai untuk biaya sekolah", "oke", "000101/2015", "SITI AMINAH", "1", "1")), rows("select m.tujuan, m.ketmon, m.sts, m.nikof, m.namaof, "
                + "f.kode_file_foto > '', f.kode_file_ttd_1 > '' from monitoring m join foto_mon f on f.id = m.id where m.id = ?", mon));
        detil.findViewById(R.id.lyt_ttd1mon).performClick();
        assertTrue(popupImage() != null);
    }

    // ---- helpers ----

    /** The picture of the larger-image popup shown last (a window of its own). */
    private static Object popupImage() {
        // The popup has a window of its own, so the newest window's view tree is searched rather
        // than the activity's.
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        ImageView image = windows.get(windows.size() - 1).findViewById(R.id.largerImageView);
        return image == null ? null : image.getDrawable();
    }

    /**
     * Taps a photo or signature tile, does the opened screen's part (the leader's name picked first
     * for a leader's signature) and hands its result back; the screen as the user then sees it.
     */
    private agt_detil shoot(agt_detil detil, int tile, String leader) throws Exception {
        detil.findViewById(tile).performClick();
        Intent opened = nextScreen(detil);
        // The screen's class is loaded by the name in the opened intent and started with that same
        // intent, so it sees the extras the detail screen sent.
        Activity shot = start(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
        if (shot instanceof ttd) {
            if (leader != null) {
                // The leader list is a framework AlertDialog, not an appcompat one.
                android.app.AlertDialog names = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
                ListView list = names.getListView();
                // Every row whose text equals the leader's name is clicked before the choice is
                // confirmed.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (leader.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    }
                }
                names.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
            }
            sign(shot.findViewById(R.id.signature_pad));
            shot.findViewById(R.id.save_button).performClick();
        } else {
            shot.findViewById(R.id.bUpload).performClick();
        }
        // The result is read only after the screen finishes. It is then handed to the detail
        // screen as the answer to its own intent, the way the system returns it.
        waitUntil(shot::isFinishing);
        shadowOf(detil).receiveResult(opened, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        idle();
        return detil;
    }

    private void pickFirst(Activity activity, int id) {
        AutoCompleteTextView field = activity.findViewById(id);
        // The first offered item is picked whatever its text is.
        pick(activity, id, String.valueOf(field.getAdapter().getItem(0)));
    }

    /** A camera thumbnail of a family card: its number in black on white across the middle. */
    private static Bitmap familyCard(String number) {
        // A 640 by 200 white card with the number in black 48 px monospace, its baseline at y 118,
        // about the middle.
        Bitmap card = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setColor(Color.BLACK);
        ink.setTextSize(48);
        ink.setTypeface(Typeface.MONOSPACE);
        canvas.drawText(number, 60, 118, ink);
        return card;
    }

    /** The device's location permission granted and its GPS fix at the branch. */
    private void here() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.595);
        fix.setLongitude(106.789);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 320 by 240 bitmap compressed at quality 80 gives valid JPEG bytes for the
        // gallery stream.
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private void fillCapres(agt_detil detil) {
        pick(detil, R.id.namapinjaman_capres, "PINJAMAN UMUM 1");
        type(detil, R.id.kehadiran, "100");
        pick(detil, R.id.menunggak, "Tidak Pernah");
        pick(detil, R.id.tanggungrenteng, "Tidak Pernah");
        pick(detil, R.id.dinding, "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)");
        pick(detil, R.id.atap, "(1) Genteng biasa/seng/asbes");
        pick(detil, R.id.lantai, "(1) Semen halus/semen kasar/bata/aci");
        pick(detil, R.id.kondisiasetnonpro, "Sama");
        pick(detil, R.id.adalembaga, "Tidak Ada Pinjaman");
        type(detil, R.id.catatan, "Usaha warung");
        type(detil, R.id.pendapatansuami, "3000000");
        type(detil, R.id.biayarumahtangga, "1500000");
    }

    /** Picks an offered item of a drop-down field as a user taps it. */
    private void pick(Activity activity, int id, String item) {
        AutoCompleteTextView field = activity.findViewById(id);
        ListAdapter offered = field.getAdapter();
        for (int i = 0; i < offered.getCount(); i++) {
            if (item.equals(String.valueOf(offered.getItem(i)))) {
                // what a tap on the drop-down's row does: the row's text into the field, then the field's item listener
                ListView rows = new ListView(activity);
                rows.setAdapter(offered);
                // Passing false sets the text without filtering, so no drop-down opens.
                field.setText(item, false);
                if (field.getOnItemClickListener() != null) {
                    field.getOnItemClickListener().onItemClick(rows, null, i, i);
                }
                idle();
                return;
            }
        }
        // Fails the test when no offered item has exactly this text.
        throw new AssertionError(item + " is not offered");
    }

    /** A save button, then yes to its question. */
    private void save(Activity activity, int button) {
        activity.findViewById(button).performClick();
        positive();
    }

    /** The logo's delete question answered with the sum plus off. */
    private void deleteWithSum(agt_detil detil, int off) {
        // After the reset, getLatestDialog can only return dialogs opened by this attempt.
        ShadowDialog.reset();
        detil.findViewById(R.id.logob).performLongClick();
        positive();
        Dialog question = ShadowDialog.getLatestDialog();
        // The question reads as two numbers joined by " + "; for 3 + 4 and off 1 the field gets 8.
        String[] sum = ((TextView) question.findViewById(R.id.textView)).getText().toString().split(" \\+ ");
        ((EditText) question.findViewById(R.id.editText)).setText(String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]) + off));
        positive();
    }

    /**
     * The member's detail as a user opens it: the loan-application menu (the officer's own data
     * synced first, as the staff list syncs it), the list behind the button (members searched by
     * name; monitoring tasks downloaded first), the member's row.
     */
    private agt_detil open(int button, String name) throws Exception {
        if (home == null) {
            home = login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
            syncOfficer(HomeTest.OFFICER, "SITI AMINAH").finish();
        }
        // Dialogs from an earlier open are cleared so the checks see only this screen's dialogs.
        ShadowDialog.reset();
        pengajuan menu = menu(home);
        menu.findViewById(button).performClick();
        Activity list = next(menu);
        if (button == R.id.anggota) {
            ((SearchView) list.findViewById(R.id.query)).setQuery(name, false);
            idle();
        } else if (button == R.id.monitoring) {
            list.findViewById(R.id.download).performClick();
            positive();
            waitUntil(() -> dialogText().contains("Data yang tersimpan"));
            positive();
        }
        row(list, R.id.recyclerView, name).performClick();
        return (agt_detil) next(list);
    }
}
