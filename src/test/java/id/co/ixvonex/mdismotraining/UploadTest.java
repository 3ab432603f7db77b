/*
 * Drives the Upload screen under Robolectric at 360 x 800 dp. Most tests start from
 * uploadAfterAnInstallment, which records a single 72,000 installment. They then check the
 * screen's text and dialogs, the upload_data table, the in-process Firebase tree and the PDF the
 * share sheet offers. The @Before hook clears FileProvider's static root cache, so each PDF test
 * resolves its Download folder again. sharedPdf points external storage at the public folders,
 * taps the PDF button and reads the file back by the name the share intent carries.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** Upload: the day's centers with their totals, upload ulang to Firebase, report, PDF receipt, the center sheet. */
@Config(qualifiers = "w360dp-h800dp")
public class UploadTest extends CollectionJobs {

    /** FileProvider keeps the folders it saw first (an earlier test's) in a static cache: each PDF test starts without it. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** BTC (which lists the centers' upload state), SRI's installment of 72,000 at MAWAR, then home → Upload. */
    private upload uploadAfterAnInstallment() throws Exception {
        // BTC is opened before the installment; uploadOpenedBeforeBtcStillListsTheCenters covers
        // the other order, where upload_data is still empty.
        btc overview = btc();
        agt sri = member(center(overview, "MAWAR"), "SRI WAHYUNI");
        // The loan row is found by its number, and the save stores the 72,000 that the totals, the
        // report and the Firebase TRX value all show later.
        row(sri, R.id.recyclerView, "PU-0120000101").performClick();
        idle();
        tap(R.id.bt_save);
        // A fresh MainActivity is started, and the Upload screen is taken as the activity it
        // launches from the upload button.
        MainActivity home = start(MainActivity.class, new Intent());
        home.findViewById(R.id.upload).performClick();
        upload screen = (upload) next(home);
        // The screen is idled before it is returned so that tests find the center rows.
        idle();
        return screen;
    }

    @Test
    public void uploadListsTheDaysCentersAndTheirUploadIsClosedInTraining() throws Exception {
        upload screen = uploadAfterAnInstallment();
        String shown = text(screen);
        // The day's figures are 72,000 in and 0 out, so the total is 72,000. MAWAR's card carries
        // that sum and MELATI's shows Rp. 0. Both cards say not yet uploaded.
        for (String expected : new String[]{"Upload Transaksi Harian", "SITI AMINAH", "012 - SUKAMAJU",
                "Pemasukan\n72,000\nPengeluaran\n0\nTotal\n72,000",
                "0101\n4 Orang\nMAWAR\nTotal : \nRp. 72,000\nBelum Upload", "0102\n3 Orang\nMELATI\nTotal : \nRp. 0\nBelum Upload"}) {
            assertTrue(expected + " in\n" + shown, shown.contains(expected));
        }
        // A plain upload in training only raises the notice, and nothing may be sent to the upload
        // endpoint.
        row(screen, R.id.recyclerView, "MAWAR").findViewById(R.id.upload).performClick();
        idle();
        assertTrue(dialogText().contains("Menu ini bukan untuk versi Training"));
        assertTrue(bo.received("/mdismo/tangkep_java_new.php").isEmpty());
    }

    @Test
    public void uploadOpenedBeforeBtcStillListsTheCenters() throws Exception {
        // Here no BTC ran first, so MAWAR is listed at Rp. 0 and upload_data holds no rows.
        MainActivity home = syncedHome();
        home.findViewById(R.id.upload).performClick();
        upload screen = (upload) next(home);
        assertTrue(text(screen).contains("MAWAR\nTotal : \nRp. 0\nBelum Upload"));
        assertEquals("[[0]]", rows("select count(*) from upload_data").toString());
    }

    @Test
    public void uploadUlangWritesTheCentersDayToFirebaseAndMarksItUploaded() throws Exception {
        upload screen = uploadAfterAnInstallment();
        // Upload ulang asks for confirmation, and only the positive button sends center 0101.
        row(screen, R.id.recyclerView, "MAWAR").findViewById(R.id.upload_ulang).performClick();
        idle();
        assertTrue(dialogText().contains("Yakin ingin mengupload ulang center 0101 ?"));
        positive();
        shows(screen, "Upload Data Center 0101 Berhasil");
        String shown = text(screen);
        assertTrue(shown, shown.contains("MAWAR\nTotal : \nRp. 72,000\nSudah Upload"));
        assertTrue(shown, shown.contains("MELATI\nTotal : \nRp. 0\nBelum Upload"));
        String today = bo.today.toString();
        // After the upload, today's rows exist for both centers: 0101 has status upload and 0102
        // keeps an empty status.
        assertEquals("[[0101, upload], [0102, ]]", rows("select center, status from upload_data where tgl = ? order by center", today).toString());

        // The path is built from today's date, branch 012, 000101-2015 and center 0101. TRX holds
        // SRI's LOAN payment of 72000, ABS her attendance, and DROPING is expected as [].
        String day = "DATATRX/" + today + "/012/000101-2015/0101/";
        String trx = firebase(day + "TRX");
        assertTrue(trx, trx.contains("\"clientid\":\"012\\/0101\\/001\"") && trx.contains("\"jenis\":\"LOAN\"") && trx.contains("\"value\":\"72000\""));
        assertTrue(firebase(day + "ABS").contains("\"absen\":\"Hadir\""));
        assertEquals("[]", firebase(day + "DROPING"));
        // The DOWNLOAD flag under DATATRXUPLOAD is expected to read belum after the upload.
        assertEquals("belum", firebase("DATATRXUPLOAD/" + today + "/012/000101-2015/DOWNLOAD"));
    }

    @Test
    public void reportAndPdfReceiptOfACenter() throws Exception {
        upload screen = uploadAfterAnInstallment();
        row(screen, R.id.recyclerView, "MAWAR").findViewById(R.id.report).performClick();
        idle();
        String report = dialogText();
        // Only Cicilan carries the 72,000, so it alone makes up the center's total.
        assertTrue(report, report.contains("Center: 0101\nDroping Masuk\n0\nCicilan\n72,000\nSimpanan Masuk\n0\nDNR\n0\n"
                + "Droping Keluar\n0\nPenarikan Simpanan\n0\nPencairan\n0\nTotal\n72,000"));
        tap(R.id.oke);

        // the phone's public Download folder, inside its external storage (Robolectric keeps the two apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        row(screen, R.id.recyclerView, "MAWAR").findViewById(R.id.pdf).performClick();
        idle();
        Intent chooser;
        // (home's permission request may still be queued before it)
        while (!Intent.ACTION_CHOOSER.equals((chooser = shadowOf(screen).getNextStartedActivity()).getAction())) {
        }
        // The chooser wraps the actual ACTION_SEND intent, whose stream is a FileProvider content
        // Uri.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " application/pdf", share.getAction() + " " + share.getType());
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // With the BTC_ file name removed, what is left is the provider authority and the download
        // root, which shows the file was shared from Download.
        assertEquals("content://id.co.ixvonex.mdismotraining.fileprovid/download/Download/", pdf.toString().replaceAll("BTC_.*", ""));
        // The name joins branch 012, center 0101 and 000101_2015. Exactly one match means one
        // click writes one PDF.
        File[] written = downloads.listFiles((dir, name) -> name.startsWith("BTC_012_0101_000101_2015_") && name.endsWith(".pdf"));
        assertEquals(1, written.length);
        assertTrue(pdf.toString().endsWith(written[0].getName()));
        // ISO-8859-1 maps each byte to one char, so the PDF header and MediaBox can be found as
        // plain text.
        String head = new String(java.nio.file.Files.readAllBytes(written[0].toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        // 3302 x 2500 is the page size for MAWAR's four members. With 42 members,
        // pdfReceiptOfACenterWithMoreThanFortyMembers expects a height of 4700.
        assertTrue(head.startsWith("%PDF-1.4") && head.contains("/MediaBox [0 0 3302 2500]"));
    }

    @Test
    public void aCenterCardOpensItsSheet() throws Exception {
        upload screen = uploadAfterAnInstallment();
        row(screen, R.id.recyclerView, "MELATI").performClick();
        Intent sheet = nextScreen(screen);
        // The card's extras carry the center id, the branch and totc. For MELATI these are 0102,
        // 012 and 3, the same 3 as its "3 Orang".
        assertEquals(center.class.getName() + " 0102 012 3", sheet.getComponent().getClassName() + " "
                + sheet.getStringExtra("center_agt") + " " + sheet.getStringExtra("cabang_agt") + " " + sheet.getStringExtra("totc"));
        center opened = (center) start(center.class, sheet);
        // The test polls until the sheet shows a member name instead of asserting at once.
        waitUntil(() -> text(opened).contains("EUIS SARTIKA"));

        View card = row(screen, R.id.recyclerView, "MAWAR");
        // A long click opens the same sheet, here with MAWAR's center 0101.
        card.performLongClick();
        assertEquals("0101", nextScreen(screen).getStringExtra("center_agt"));
    }

    /** Taps a center's PDF button; the file the share sheet offers (fails when no PDF was shared). */
    private File sharedPdf(upload screen, String center) throws Exception {
        // Making the public-directory root the external storage means the app writes to the same
        // Download folder this helper reads from.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        row(screen, R.id.recyclerView, center).findViewById(R.id.pdf).performClick();
        idle();
        Intent chooser;
        // The loop skips other started activities and stops at null. When no chooser was started,
        // the assertion below reports the latest toast.
        while ((chooser = shadowOf(screen).getNextStartedActivity()) != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
        }
        assertTrue("no PDF shared: " + ShadowToast.getTextOfLatestToast(), chooser != null);
        Uri pdf = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the Uri's last segment is used, and the file is looked up by that name in Download.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pdf.getLastPathSegment());
    }

    @Test
    public void pdfReceiptAfterUploadUlangIsCancelled() throws Exception {
        upload screen = uploadAfterAnInstallment();
        row(screen, R.id.recyclerView, "MAWAR").findViewById(R.id.upload_ulang).performClick();
        idle();
        // Declining the upload-ulang confirmation must leave the PDF export working.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(sharedPdf(screen, "MAWAR").isFile());
    }

    @Test
    public void pdfReceiptOfACenterWithMoreThanFortyMembers() throws Exception {
        upload screen = uploadAfterAnInstallment();
        // i runs from 10 to 47, which gives 38 clients, 012/0101/010 to 012/0101/047, all in
        // center 0101. With MAWAR's 4 members that makes 42, and the page grows from 2500 to 4700
        // high.
        for (int i = 10; i < 48; i++) {  // MAWAR's 4 members and 38 more
            sql("insert into client (branchcode, centerid, groupid, clientid, clientname) values ('012', '0101', '5', ?, ?)", "012/0101/0" + i, "ANGGOTA " + i);
        }
        String head = new String(Files.readAllBytes(sharedPdf(screen, "MAWAR").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(head.contains("/MediaBox [0 0 3302 4700]"));
    }

    @Test
    public void pdfReceiptWithADisbursementOfANewLoan() throws Exception {
        upload screen = uploadAfterAnInstallment();
        // a loan disbursed today to SRI whose old loan no top-up row names
        sql("insert into disburse (clientid, clientname, branchcode, centerid, loanno, loan_lama, productid, loanamount, disbdate, cair)"
                + " values ('012/0101/001', 'SRI WAHYUNI', '012', '0101', 777, 'PU-NONE', '001.0001', 2000000, ?, 'sudah')", bo.today.toString());
        // The disbursement is dated today with cair set to sudah. The receipt must still be
        // written when its old loan matches no top-up row.
        assertTrue(sharedPdf(screen, "MAWAR").isFile());
    }
}
