/*
 * Exercises disbursement from a member's sheet in a center. A photo and three signatures must be
 * collected before a loan can be disbursed by cash or by transfer, cancelled with a reason, or
 * reset. step opens a capture screen through its tile, completes it and feeds its result back to
 * the sheet. ready chains step over the photo and the three signatures. disburse walks the cairb
 * menu to a loan, an action and, when given, the source of funds or the reason. The tests check
 * the outcome in the local tables and in the sheet's text.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Disbursement at the member's sheet (photo, signatures, cash, transfer, cancel, reset, pay at disbursement). */
public class PencairanTest extends CollectionJobs {

    /**
     * Client ids of the two members used below; they key every local table the tests query.
     */
    static final String NUR = "012/0101/003", YANTI = "012/0102/002";

    @After
    public void clearLens() {
        CameraView.setScene(Facing.BACK, null);
    }

    /** Taps a tile of the member's sheet, does the opened screen's part, and hands its result back as returning does. */
    void step(agt screen, int tile, String witness) throws Exception {
        screen.findViewById(tile).performClick();
        Intent opened = nextScreen(screen);
        // The class comes from the intent the tile produced, so one helper serves both the photo
        // screen and the signature screens.
        Activity shot = start(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
        // The photo screen only needs its upload button. Any other screen is treated as a
        // signature pad, with the witness chosen first when one is given.
        if (shot instanceof ambil_foto_pencairan) {
            shot.findViewById(R.id.bUpload).performClick();
        } else {
            if (witness != null) {
                choose(witness);
            }
            sign(shot.findViewById(R.id.signature_pad));
            shot.findViewById(R.id.save_button).performClick();
        }
        waitUntil(shot::isFinishing);
        // The capture screen was started on its own, so its result code and intent are handed to
        // the sheet here, just as returning to the sheet would.
        shadowOf(screen).receiveResult(opened, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        idle();
    }

    /** The member's sheet with the disbursement photo and the three signatures taken. */
    agt ready(String centerName, String member) throws Exception {
        at(-6.9175, 107.6191, false);
        agt screen = member(center(btc(), centerName), member);
        step(screen, R.id.lyt_fotoagt, null);
        step(screen, R.id.lyt_ttd1, null);
        // MAWAR takes one pair of witness names and any other center takes the other pair.
        boolean mawar = centerName.equals("MAWAR");
        step(screen, R.id.lyt_ttd_saksi1, mawar ? "SRI WAHYUNI" : "EUIS SARTIKA");
        step(screen, R.id.lyt_ttd_saksi2, mawar ? "ANI SURYANI" : "ENTIN KARTINI");
        return screen;
    }

    /** Cairb → the loan → Cair or Batal Cair → the source of funds or the reason. */
    void disburse(agt screen, String loanno, String how, String then) {
        screen.findViewById(R.id.cairb).performClick();
        idle();
        choose(loanno);
        choose(how);
        // then is null when the test expects the action itself to be refused, so nothing further
        // is chosen.
        if (then != null) {
            choose(then);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cashDisbursementAfterPhotoAndSignaturesPaysSavingsAtOnce() throws Exception {
        Bitmap scene = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        scene.eraseColor(0xff5a7896);
        CameraView.setScene(Facing.BACK, scene);
        at(-6.9175, 107.6191, false);
        agt screen = member(center(btc(), "MAWAR"), "NUR HASANAH");
        // witness 2 before the member has signed: refused
        screen.findViewById(R.id.lyt_ttd_saksi2).performClick();
        assertTrue(dialogText(), dialogText().contains("TTD Anggota belum ada"));
        // The refused tile opened no capture screen.
        assertEquals(null, nextScreen(screen));
        // Cair before the photo and signatures: refused
        disburse(screen, "PU-0120000103", "Cair", null);
        idle();
        // Nothing has been captured yet, so Cair is refused with the reminder to take the photo
        // and the signatures first.
        shows(screen, "Harap ambil foto, TTD Anggota dan TTD Saksi 1 dan 2 dahulu");

        step(screen, R.id.lyt_fotoagt, null);
        Bitmap photo = stored(rows("select kode_file_foto from foto_pencairan where id = ?", NUR).get(0).get(0));
        assertEquals(1202, photo.getHeight()); // the scene plus the watermark's 2 px
        assertEquals("-6.9175,107.6191", rows("select lokasi_foto from lokasi_pencairan where id = ?", NUR).get(0).get(0));
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The file name turns the client id's slashes into underscores, so 012/0101/003 becomes
        // 012_0101_003, and it ends with today's date as yyyyMMdd.
        File file = new File(app().getFilesDir(), "mdismo/Foto_Anggota_Pencairan_012_0101_003_" + day + ".jpg");
        // the stamp's dark strip (the bottom 13%) holds every line, the location and the member too
        Bitmap strip = Bitmap.createBitmap(BitmapFactory.decodeFile(file.getPath()), 0, 1046, 1600, 156);
        StringBuilder read = new StringBuilder();
        for (Text.TextBlock block : TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(InputImage.fromBitmap(strip, 0)).getResult().getTextBlocks()) {
            read.append(block.getText()).append('\n');
        }
        assertTrue(read.toString(), read.toString().contains("-6.9175,107.6191") && read.toString().contains("NUR HASANAH"));
        step(screen, R.id.lyt_ttd1, null);
        step(screen, R.id.lyt_ttd_saksi1, "SRI WAHYUNI");
        step(screen, R.id.lyt_ttd_saksi2, "ANI SURYANI");
        // Each witness name is stored in its own column of the photo row.
        assertEquals("[[SRI WAHYUNI, ANI SURYANI]]", rows("select nama_saksi1, nama_saksi2 from foto_pencairan where id = ?", NUR).toString());
        assertTrue(text(screen).contains("SRI WAHYUNI\nANI SURYANI"));

        disburse(screen, "PU-0120000103", "Cair", "Kas");
        // Cair with Kas marks the loan disbursed and stores the same location that was recorded
        // for the photo.
        assertEquals("[[sudah, -6.9175, 107.6191]]", rows("select cair, lat, long from disburse where clientid = ?", NUR).toString());
        // The DNR of 20,000 is 1% of the 2,000,000 loan; in the transfer test, 30,000 is likewise
        // 1% of 3,000,000.
        assertEquals("[[20000]]", rows("select dnr from dnr where clientid = ?", NUR).toString());
        // Cash writes one droping row for the full amount, while transfer writes none, as the next
        // test checks.
        assertEquals("[[Kas, 2000000, 0101, yes]]", rows("select dari, jumlah, ke, disburse from droping where loan = ?", NUR).toString());
        // first loan: pokok 90,000, wajib 2,000 (per started million), a new pensiun account at 1%;
        // then paid at once (auto_bayar_pas_cair)
        assertEquals("[[POK-012/0101/003, 90000], [SPE-012/0101/003, 20000], [WJB-012/0101/003, 2000]]",
                rows("select accountno, depositmust from dailysaving where clientid = ? and depositmust > 0 order by accountno", NUR).toString());
        // The same three accounts and amounts appear as transactions, which shows the savings were
        // paid at once.
        assertEquals("[[POK-012/0101/003, 90000], [SPE-012/0101/003, 20000], [WJB-012/0101/003, 2000]]",
                rows("select accountno, value from trx where clientid = ? order by accountno", NUR).toString());
        shows(screen, "Pembayaran Otomatis Ibu NUR HASANAH Berhasil");
        assertTrue(text(screen).contains("Reset Pencairan"));

        center sheet = center("0101", "4");
        waitUntil(() -> text(sheet).contains("NUR HASANAH"));
        sheet.findViewById(R.id.headeragt).performClick();
        idle();
        // The center's sheet shows the disbursement as an outflow of 2,000,000 next to the DNR
        // collected.
        assertTrue(text(sheet), text(sheet).contains("Pencairan\n-2,000,000\nDNR\n20,000"));
    }

    @Test
    public void storedPhotoAndSignaturesOpenLarger() throws Exception {
        agt screen = ready("MAWAR", "NUR HASANAH");
        for (int tile : new int[]{R.id.lyt_fotoagt, R.id.lyt_ttd1, R.id.lyt_ttd_saksi1, R.id.lyt_ttd_saksi2}) {
            screen.findViewById(tile).performClick();
            // A tile whose image is already stored opens that image in a popup instead of a
            // capture screen.
            assertEquals(null, nextScreen(screen));
            ImageView large = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.largerImageView);
            assertNotNull(((BitmapDrawable) large.getDrawable()).getBitmap());
        }
        // witness 2's tile shows witness 2's signature (not witness 1's)
        ImageView large = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.largerImageView);
        // Comparing pixels with the stored witness-2 signature shows the tile reads its own column
        // and not witness 1's.
        assertTrue(((BitmapDrawable) large.getDrawable()).getBitmap().sameAs(
                stored(rows("select kode_file_ttd_saksi2 from foto_pencairan where id = ?", NUR).get(0).get(0))));
    }

    @Test
    public void topUpByTransferThenCancelledDisbursementAndReset() throws Exception {
        agt screen = ready("MELATI", "YANTI MULYANI");
        // Droping as the source marks the loan disbursed but, unlike Kas, leaves no droping row.
        disburse(screen, "PU-0120000205", "Cair", "Droping");
        assertEquals("[[sudah]]", rows("select cair from disburse where clientid = ?", YANTI).toString());
        assertEquals("[]", rows("select * from droping where loan = ?", YANTI).toString());
        assertEquals("[[30000]]", rows("select dnr from dnr where clientid = ?", YANTI).toString());
        // top-up: 3% of 3,000,000 plus 3,000 to wajib, 1% to pensiun
        assertEquals("[[002.0001, 93000], [002.0004, 30000]]", rows("select productid, depositmust from dailysaving where clientid = ? and productid in ('002.0001','002.0004')", YANTI).toString());

        // reset undoes it, and the screen opens again
        screen.findViewById(R.id.resetcairb).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // Reset sets cair back to no and deletes the DNR row and the photo row, so the member
        // starts over.
        assertEquals("[[no]]", rows("select cair from disburse where clientid = ?", YANTI).toString());
        assertEquals("[]", rows("select * from dnr where clientid = ?", YANTI).toString());
        assertEquals("[]", rows("select * from foto_pencairan where id = ?", YANTI).toString());
        // The reset reopens the member's sheet as a new screen, and the rest of the test works on
        // that one.
        agt again = (agt) next(screen);

        // cancelled with a reason: no photo needed, and the photo rows go
        disburse(again, "PU-0120000205", "Batal Cair", "Anggota Ingin Keluar");
        // The reason is stored next to the batal status, and the cancelled loan offers a reset
        // just as a disbursed one does.
        assertEquals("[[batal, Anggota Ingin Keluar]]", rows("select cair, alasan from disburse where clientid = ?", YANTI).toString());
        assertTrue(text(again).contains("Reset Pencairan"));
    }

    @Test
    public void aSecondDisbursementWithoutDnrShowsNoneOfTheFirstsDnr() throws Exception {
        center sheet = center(btc(), "MAWAR");
        // The data is written straight into the database: the first loan disbursed with a DNR row,
        // and a second disbursed loan of 1,000,000 copied from it under its own number, with no
        // DNR row.
        sql("update disburse set cair = 'sudah' where loanno = 'PU-0120000103'");
        sql("insert into dnr (cab, cen, tanggal, clientid, loanno, dnr, nikof) values ('012', '0101', date('now'), ?, 'PU-0120000103', 20000, 'x')", NUR);
        sql("insert into disburse (clientid, clientname, branchcode, centerid, loanno, loan_lama, productid, productname, period, loanamount, disbdate, pinjke, cair) "
                + "select clientid, clientname, branchcode, centerid, 'PU-0120000199', '', productid, productname, period, 1000000, disbdate, pinjke, 'sudah' from disburse where loanno = 'PU-0120000103'");
        agt nur = member(sheet, "NUR HASANAH");
        // DNR is matched by loan number, so only the first loan shows 20,000 and the second shows
        // 0%.
        assertTrue(text(row(nur, R.id.recyclerViewAgtCair, "PU-0120000103")).contains("DNR 20,000"));
        String second = text(row(nur, R.id.recyclerViewAgtCair, "PU-0120000199"));
        assertTrue(second, second.contains("DNR 0%") && !second.contains("20,000"));
    }
}
