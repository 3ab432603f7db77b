/*
 * Drives the PPI screen end to end under Robolectric. open() seeds the member's capres row in
 * md.db, opens her detail screen and taps its PPI tile; it logs in and syncs only when the
 * preferences hold no nik yet. answerAll() confirms a new PPI, then fills the dropdowns from
 * ANSWERS in reveal order and the fields from TYPED. saved() adds the save confirmation, and
 * step() runs the photo or signature screen and feeds its result back to the form. The tests then
 * compare the ppi, lokasi_ppi and foto_ppi rows with the codes in the tables and with the
 * simulated fix.
 */
package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import java.util.ArrayList;
import java.util.List;

/** The PPI questionnaire of a loan application (ppi), its photo (ambil_foto_ppi) and signatures (ttd). */
public class PpiTest extends AppJobs {

    /**
     * ID is the pengajuan row open() inserts and the key of every ppi, lokasi_ppi and foto_ppi
     * query. CLIENT and NAMA go out as the member's extras and come back in dialogs, the photo's
     * file name and the stored clientid.
     */
    static final String ID = "PEN_0101003PPI", CLIENT = "012/0101/003", NAMA = "NUR HASANAH";

    /** Dropdowns in the order the new-PPI flow reveals them: widget, label picked, column, code stored. */
    static final Object[][] ANSWERS = {
            {R.id.kawin, "Kawin", "soala", "K"}, {R.id.provinsi, "Sulawesi Tengah", "soal1", "O"},
            {R.id.jmlkeluarga, "Empat", "soal2", "C"}, {R.id.tabungan, "TIDAK", "soal3", "B"},
            {R.id.lantai, "Parket / Vinill / Karpet / Ubin / Teraso / Teglek / Tegel", "soal4", "B"},
            {R.id.daging, "Ya", "soal5", "A"}, {R.id.nasi, "Tidak", "soal6", "B"}, {R.id.perawatan, "Ya", "soal7", "A"},
            {R.id.bensin, "Tidak", "soal8", "B"}, {R.id.kulkas, "Ya", "soal9", "A"}, {R.id.mobil, "Tidak", "soal10", "B"},
            {R.id.minum, "PDAM", "soal11", "4"}, {R.id.sakit, "Tidak", "soal12", "2"}, {R.id.mampukers, "Ya", "soal13", "1"},
            {R.id.kuliah, "Tidak Mampu", "soal15", "2"}, {R.id.melihat, "Tidak", "soal16a", "2"},
            {R.id.mendengar, "Ya", "soal16b", "1"}, {R.id.berjalan, "Tidak", "soal16c", "2"},
            {R.id.konsentrasi, "Ya", "soal16d", "1"}, {R.id.toilet, "Tidak Ada", "soal17", "1"},
            {R.id.listrik, "900 W", "soal18", "2"}, {R.id.pohon, "Tidak", "soal19", "0"}, {R.id.gabung, "Ya", "soal20", "1"},
            {R.id.ningkat1, "Ya", "soal21a", "1"}, {R.id.ningkat2, "Tidak", "soal21b", "2"},
            {R.id.jmlkeluarga5l, "Dua atau lebih", "soal3l", "B"}, {R.id.jmlkeluarga10l, "Satu atau tidak ada", "soal4l", "A"},
            {R.id.aksesinternetl, "Tidak Tahu", "soal5l", "C"}, {R.id.motorl, "Ya", "soal7l", "A"},
            {R.id.masakl, "Listrik/Gas LPG/Biogas/Lainnya", "soal10l", "B"},
    };
    /** The typed answers: field, text, column. */
    static final Object[][] TYPED = {
            {R.id.jmltotkeluarga, "4", "soalb"}, {R.id.tglortu, "1", "soalc"}, {R.id.jmlperempuan, "2", "soal14a"},
            {R.id.jmlperempuansekolah, "1", "soal14b"}, {R.id.jmllaki, "1", "soal14c"}, {R.id.jmllakisekolah, "0", "soal14d"},
    };

    /**
     * An empty catatan makes open() stop at the detail screen and return null, so only the second
     * call reaches the form.
     */
    @Test
    public void anIncompleteCapresDoesNotOpenThePpiAndDecliningANewOneClosesIt() throws Exception {
        // Besides checking the refusal, this first call does the login, permissions, fix and sync,
        // so the next call skips that branch.
        open("");
        ppi form = open("Usaha warung");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the click's queued work before isFinishing is read.
        idle();
        assertTrue(form.isFinishing());
        // An empty result shows that declining writes no ppi row.
        assertTrue(rows("select * from ppi where id = ?", ID).isEmpty());
    }

    @Test
    public void newPpiRevealsEachQuestionStoresItsCodeAndSaveRecordsTheLocation() throws Exception {
        // The expected row lists clientid first, then each ANSWERS code and each TYPED text, in
        // the same order the columns are appended to cols. For example, picking "Kawin" must store
        // "K" in soala.
        ppi form = answerAll();
        List<String> expected = new ArrayList<>();
        StringBuilder cols = new StringBuilder("clientid");
        expected.add(CLIENT);
        for (Object[] a : ANSWERS) {
            cols.append(',').append(a[2]);
            expected.add((String) a[3]);
        }
        for (Object[] t : TYPED) {
            cols.append(',').append(t[2]);
            expected.add((String) t[1]);
        }
        // rows returns a list of rows, so the single expected row is wrapped; a second ppi row for
        // ID would fail the match.
        assertEquals(List.of(expected), rows("select " + cols + " from ppi where id = ?", ID));

        // The photo and signature section stays hidden until the save is confirmed.
        assertFalse(form.findViewById(R.id.fotodanttdppi).isShown());
        form.findViewById(R.id.saveFormPPI).performClick();
        assertTrue(dialogText().contains("Yakin ingin menyimpan data PPI Ibu " + NAMA + " ?"));
        positive();
        assertTrue(dialogText().contains("Data form PPI sudah disimpan"));
        assertTrue(form.findViewById(R.id.fotodanttdppi).isShown());
        // The stored location is the simulated fix from open(), not the -6.2/106.8 pair that
        // open() writes to the preferences just before starting the form.
        assertEquals("[[-6.4812,106.8421]]", rows("select lokasi_ppi from lokasi_ppi where id = ?", ID).toString());
    }

    @Test
    public void reopeningShowsTheAnswersAsTheirLabelsAndTheHusbandsName() throws Exception {
        // answerAll stores the answers without a save click, since the first test reads them
        // before saving.
        answerAll().finish();
        ppi form = open("Usaha warung");
        // No save is clicked here either, yet the reopened form and foto_ppi.nama_ttd_2 both hold
        // the husband's name.
        type(form, R.id.namasuami, "ASEP");
        form.finish();

        form = open("Usaha warung");
        String shown = text(form);
        // Each answer is stored as a code but must come back as the label that was picked.
        for (Object[] a : ANSWERS) {
            assertEquals(a[1], ((AutoCompleteTextView) form.findViewById((int) a[0])).getText().toString());
        }
        assertTrue(shown, shown.contains("Sulawesi Tengah\n"));
        assertTrue(shown.contains("ASEP\n"));
        // A reopened PPI shows the save button at once, while a new one hides it until every
        // question is answered.
        assertTrue(form.findViewById(R.id.saveFormPPI).isShown());
        assertEquals("[[ASEP]]", rows("select nama_ttd_2 from foto_ppi where id = ?", ID).toString());
    }

    @Test
    public void photoThenTheMembersAndTheHusbandsSignaturesEachOpenLarger() throws Exception {
        ppi form = saved();
        // Before a photo exists, both signature tiles answer with a dialog and open no screen.
        for (int tile : new int[]{R.id.lyt_ttd1_PPI, R.id.lyt_ttd2_PPI}) {
            ShadowDialog.reset();
            form.findViewById(tile).performClick();
            assertTrue(dialogText().contains("Foto belum ada"));
            assertEquals(null, nextScreen(form));
        }
        // step returns the intent the tile fired; the camera screen gets the member number as
        // noagt.
        assertEquals(CLIENT, step(form, R.id.lyt_fotoagt_ppi, ambil_foto_ppi.class).getStringExtra("noagt"));
        // The stored kode_file_foto value is what stored() turns back into the bitmap.
        Bitmap photo = stored(rows("select kode_file_foto from foto_ppi where id = ?", ID).get(0).get(0));
        assertEquals("640x482", photo.getWidth() + "x" + photo.getHeight());  // the scene with the watermark's band
        assertEquals("[[-6.4812,106.8421]]", rows("select lokasi_foto from lokasi_ppi where id = ?", ID).toString());
        // The file name takes CLIENT with its slashes replaced by underscores, then today's date
        // as yyyyMMdd.
        String file = "Foto_Anggota_PPI_012_0101_003_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".jpg";
        assertTrue(new File(new File(app().getFilesDir(), "mdismo"), file).exists());

        // Even with the photo taken, the husband's tile is still refused while the member's
        // signature is missing.
        ShadowDialog.reset();
        form.findViewById(R.id.lyt_ttd2_PPI).performClick();
        assertTrue(dialogText().contains("Foto belum ada"));
        // The member signs with jenis anggota_ppi. The husband's tile needs namasuami filled
        // before it opens ttd with suami_ppi.
        assertEquals("anggota_ppi", step(form, R.id.lyt_ttd1_PPI, ttd.class).getStringExtra("jenis"));
        type(form, R.id.namasuami, "ASEP");
        assertEquals("suami_ppi", step(form, R.id.lyt_ttd2_PPI, ttd.class).getStringExtra("jenis"));
        List<String> stored = rows("select kode_file_foto, kode_file_ttd_1, kode_file_ttd_2, nama_ttd_2 from foto_ppi where id = ?", ID).get(0);
        assertEquals("ASEP", stored.get(3));
        assertTrue(text(form).contains(NAMA + "\n" + NAMA + "\n"));

        // With all three files stored, each tile opens a popup with the larger image instead of a
        // screen. Index i follows the column order of the stored row: photo, member's signature,
        // husband's signature.
        int[] tiles = {R.id.lyt_fotoagt_ppi, R.id.lyt_ttd1_PPI, R.id.lyt_ttd2_PPI};
        for (int i = 0; i < tiles.length; i++) {
            form.findViewById(tiles[i]).performClick();
            assertEquals(null, nextScreen(form));
            ImageView large = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.largerImageView);
            assertTrue(((BitmapDrawable) large.getDrawable()).getBitmap().sameAs(stored(stored.get(i))));
        }
    }

    /**
     * The permission is denied only after the save, so the form's own location was already
     * recorded.
     */
    @Test
    public void aPhotoWithoutLocationPermissionAsksForIt() throws Exception {
        ppi form = saved();
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.findViewById(R.id.lyt_fotoagt_ppi).performClick();
        // The camera screen is started with the tile's intent, but its result is never handed back
        // to the form.
        Activity shot = start(ambil_foto_ppi.class, nextScreen(form));
        shot.findViewById(R.id.bUpload).performClick();
        waitUntil(() -> dialogText().contains("Tolong Berikan Izin Lokasi"));
        // The column is still SQL null, unlike batal, which leaves empty strings.
        assertEquals("[[null]]", rows("select kode_file_foto from foto_ppi where id = ?", ID).toString());
    }

    @Test
    public void batalPpiClearsThePhotoAndSignatures() throws Exception {
        // All three files are made first, so batal has a photo and both signatures to clear.
        ppi form = saved();
        step(form, R.id.lyt_fotoagt_ppi, ambil_foto_ppi.class);
        step(form, R.id.lyt_ttd1_PPI, ttd.class);
        type(form, R.id.namasuami, "ASEP");
        step(form, R.id.lyt_ttd2_PPI, ttd.class);

        form.findViewById(R.id.batal_ppi).performClick();
        assertTrue(dialogText().contains("Yakin ingin menghapus foto dan ttd PPI Ibu " + NAMA + " ?"));
        positive();
        assertTrue(dialogText().contains("Foto dan TTD sudah dihapus"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        // Batal sets the three file columns and the husband's name to empty strings. The answers
        // in ppi stay as they were.
        assertEquals("[[, , , ]]", rows("select kode_file_foto, kode_file_ttd_1, kode_file_ttd_2, nama_ttd_2 from foto_ppi where id = ?", ID).toString());
        assertEquals("[[K, O]]", rows("select soala, soal1 from ppi where id = ?", ID).toString());

        // the screen opens again with the answers kept and the camera next
        form = start(ppi.class, new Intent(form.getIntent()));
        // With the photo cleared, the tile opens the camera again instead of the larger-image
        // popup.
        form.findViewById(R.id.lyt_fotoagt_ppi).performClick();
        assertEquals(ambil_foto_ppi.class.getName(), nextScreen(form).getComponent().getClassName());
    }

    // ---- helpers ----

    /** A new PPI answered and saved. */
    private ppi saved() throws Exception {
        // The save confirmation must be accepted for the photo and signature section to appear.
        ppi form = answerAll();
        form.findViewById(R.id.saveFormPPI).performClick();
        positive();
        return form;
    }

    /** Taps a tile, does the opened screen's part (the photo, or a signature) and hands its result back; the intent it came with. */
    private Intent step(ppi form, int tile, Class<? extends Activity> expected) throws Exception {
        // The tile must open the expected class. That screen is then started by hand and does its
        // work: the camera screen through its upload button, and the signature screen through
        // strokes on the pad before save.
        form.findViewById(tile).performClick();
        Intent opened = nextScreen(form);
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        Activity shot = start(expected, opened);
        if (shot instanceof ambil_foto_ppi) {
            shot.findViewById(R.id.bUpload).performClick();
        } else {
            sign(shot.findViewById(R.id.signature_pad));
            shot.findViewById(R.id.save_button).performClick();
        }
        // The opened screen finishes only after its work, so the test waits rather than reading
        // its result at once.
        waitUntil(shot::isFinishing);
        // The screen's result code and intent reach the form as onActivityResult would deliver
        // them; idle then lets the form handle them.
        shadowOf(form).receiveResult(opened, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        idle();
        return opened;
    }

    /** A new PPI confirmed and every question answered in the order the form reveals them. */
    private ppi answerAll() throws Exception {
        // The new-PPI confirmation must be accepted before the first question is shown.
        ppi form = open("Usaha warung");
        assertTrue(dialogText().contains("Yakin ingin menginput PPI Ibu " + NAMA + " ?"));
        positive();
        // For each question i, the test asserts that it is shown, that question i+1 is still
        // hidden and that save is hidden, then picks its answer. So each pick is what reveals the
        // next question. The last question has no successor, hence the bound check.
        for (int i = 0; i < ANSWERS.length; i++) {
            int id = (int) ANSWERS[i][0];
            assertTrue("shown: " + ANSWERS[i][2], form.findViewById(id).isShown());
            if (i + 1 < ANSWERS.length) {
                assertFalse(form.findViewById((int) ANSWERS[i + 1][0]).isShown());
            }
            assertFalse(form.findViewById(R.id.saveFormPPI).isShown());
            pick(form, id, (String) ANSWERS[i][1]);
        }
        // The typed fields must all be shown once the last dropdown is answered. Save appears only
        // after they are filled.
        for (Object[] t : TYPED) {
            assertTrue(form.findViewById((int) t[0]).isShown());
            type(form, (int) t[0], (String) t[1]);
        }
        assertTrue(form.findViewById(R.id.saveFormPPI).isShown());
        return form;
    }

    /** Picks a dropdown's item as a user does: the list drops down, the item is chosen. */
    private void pick(Activity screen, int id, String label) {
        AutoCompleteTextView field = screen.findViewById(id);
        ListAdapter items = field.getAdapter();
        // The label must be one of the adapter's items, because the search has no other stop.
        int position = 0;
        while (!label.equals(items.getItem(position))) {
            position++;
        }
        // Opening the list, selecting the position and completing it goes through the dropdown's
        // own item selection, as a tap would. An idle after each step lets the popup and listeners
        // run.
        field.showDropDown();
        idle();
        field.setListSelection(position);
        idle();
        field.performCompletion();
        idle();
        assertEquals(label, field.getText().toString());
    }

    /**
     * The officer after login and the branch sync, with a location fix, at the member's screen opened
     * from the capres list (her capres "catatan" given or not); its PPI tile tapped.
     */
    private ppi open(String catatan) throws Exception {
        // An empty nik means this test has not logged in yet, so the first call does the login,
        // the permission grant and the sync.
        if (prefs().getString("nik", "").isEmpty()) {
            login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(-6.4812);
            fix.setLongitude(106.8421);
            fix.setTime(System.currentTimeMillis());
            // The fix at -6.4812, 106.8421 is the location the lokasi_ppi checks expect.
            shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            start(load_pengajuan.class, new Intent().putExtra("kode", "").putExtra("nik", HomeTest.OFFICER).putExtra("nama", "SITI AMINAH")
                    .putExtra("kode_cabang_pengajuan", "012").putExtra("cabang_pengajuan", "SUKAMAJU"));
            waitUntil(() -> dialogText().contains("Proses Sinkron Semua Data Selesai"));
        }
        // her capres as the capres form leaves it
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("md.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("delete from pengajuan where id = ?", new Object[]{ID});
        db.execSQL("insert into pengajuan (id, tgl, branchcode, centerid, groupid, clientid, namaagt, status, jenispinjamancapres, kehadiran, menunggak,"
                + " tanggungrenteng, dinding, atap, lantai, kondisiasetnonpro, adalembaga, catatan, pendapatanbersih)"
                + " values (?, ?, '012', '0101', '2', ?, ?, 'capres', 'PINJAMAN UMUM 1', '100', 'Tidak Pernah', 'Tidak Pernah', '4', '1', '1', 'Sama',"
                + " 'Tidak Ada Pinjaman', ?, '1500000')", new Object[]{ID, bo.today.toString(), CLIENT, NAMA, catatan});
        db.close();
        // The reset makes dialogText and the latest dialog refer only to dialogs shown from here
        // on.
        ShadowDialog.reset();
        agt_detil detil = start(agt_detil.class, new Intent().putExtra("noagt", CLIENT).putExtra("namaagt", NAMA).putExtra("centeragt", "0101")
                .putExtra("groupagt", "2").putExtra("par", "no").putExtra("id", ID));
        detil.findViewById(R.id.ppi).performClick();
        idle();
        // An empty catatan is the incomplete capres: the detail screen shows a snackbar and opens
        // nothing.
        if (catatan.isEmpty()) {
            assertTrue(text(detil).contains("Maaf, silahkan input dan lengkapi form capres terlebih dahulu"));
            assertEquals(null, nextScreen(detil));
            // the snackbar goes by itself (left showing, it would hold back the next test's snackbars)
            waitUntil(() -> !text(detil).contains("Maaf, silahkan input"));
            return null;
        }
        Intent opened = nextScreen(detil);
        // The detail screen passes the member's name, her client id and the pengajuan id on to the
        // form.
        assertEquals(List.of(NAMA, CLIENT, ID), List.of(opened.getStringExtra("namaagt"), opened.getStringExtra("clientid"), opened.getStringExtra("id_pengajuan")));
        // the coordinates an earlier visit left stored: the PPI records this visit's fix
        prefs().edit().putString("lat", "-6.2").putString("long", "106.8").apply();
        return start(ppi.class, opened);
    }
}
