package id.co.ixvonex.mdismotraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** The member detail (agt_detil): data, loans and savings, capres, application, photos, transfer, monitoring. */
public class AgtDetilTest extends AppJobs {

    @Test
    public void detailShowsTheMembersDataLoansAndSavings() throws Exception {
        agt_detil detil = member("012/0101/001", "SRI WAHYUNI", "0101", "1", "no", "no");
        detil.findViewById(R.id.hedco).performClick();
        String shown = text(detil);
        assertTrue(shown, shown.contains("SRI WAHYUNI\n012/0101/001\nCabang : 012 - SUKAMAJU\nPinjaman\n1,860,000\nSimpanan\n500,000"));
        assertTrue(shown, shown.contains("Tanggal Masuk\n2021-02-15\nUmur\n" + (java.time.Period.between(java.time.LocalDate.of(1985, 4, 12), bo.today).getYears()) + " Tahun\nKTP\n3201015204850011\nNo HP\n081310000001\n"
                + "Status\nKawin\nPasangan\nDEDI SUPRIATNA\nJumlah Keluarga\n4\nAlamat\nKP. CIBEBER RT 01/02 SUKAMAJU\nIbu Kandung\nIMAS"));
        assertTrue(shown, shown.contains("SIMPANAN WAJIB\nWJB-012/0101/001\nSaldo Rp. \n180,000"));

        detil.findViewById(R.id.bgagtpinj).performClick();
        RecyclerView loans = detil.findViewById(R.id.recyclerView);
        layout(loans);
        assertTrue(text(loans).contains("PU-0120000091\nCair : " + bo.today.minusDays(497)));
        loans.getChildAt(1).findViewById(R.id.lyt_parent).performClick();
        Activity statement = next(detil);
        waitUntil(() -> text(statement).contains("PU-0120000101\nMinggu : 50\nJumlah Transaksi\n19\nJumlah Pinjaman\n3,000,000\n"
                + "THC-PU-0120000101-001\n" + bo.today.minusDays(133) + "\nCicilan Ke : 1\nP: 60,000 - N: 12,000\n72,000\n2,940,000"));

        RecyclerView savings = detil.findViewById(R.id.recyclerView2);
        layout(savings);
        savings.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        Intent account = nextScreen(detil);
        assertEquals(daftar_simpanan.class.getName() + " WJB-012/0101/001 SRI WAHYUNI", account.getComponent().getClassName() + " " + account.getStringExtra("acountno") + " " + account.getStringExtra("clientname"));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        savings.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        assertEquals(null, nextScreen(detil));
        idle();
        assertTrue(text(detil).contains("Device tidak terkoneksi ke internet"));
    }

    // ---- helpers ----

    private void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The officer's branch synced from the loan-application menu, then the member opened as the member list opens it. */
    private agt_detil member(String id, String name, String center, String group, String par, String pengajuanId) throws Exception {
        login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        start(load_pengajuan.class, new Intent().putExtra("kode", "").putExtra("nik", HomeTest.OFFICER).putExtra("nama", "SITI AMINAH")
                .putExtra("kode_cabang_pengajuan", "012").putExtra("cabang_pengajuan", "SUKAMAJU"));
        waitUntil(() -> dialogText().contains("Proses Sinkron Semua Data Selesai"));
        return start(agt_detil.class, new Intent().putExtra("noagt", id).putExtra("namaagt", name).putExtra("centeragt", center)
                .putExtra("groupagt", group).putExtra("par", par).putExtra("id", pengajuanId));
    }
}
