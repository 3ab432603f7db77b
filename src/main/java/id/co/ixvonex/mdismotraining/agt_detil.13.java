package id.co.ixvonex.mdismotraining;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class agt_detil extends AppCompatActivity {

    /**
     * These hold the form's input views; lock_capres disables each one directly instead of looking
     * it up.
     */
    EditText et_namapinjaman_capres,et_namaanak,et_jkanak,et_usiaanak,et_tingkatpendidikananak,et_namasekolahanak,et_lokasisekolahanak,et_lokasilahan,et_luaslahan,et_penguasaanlahan,et_jenistanamanutama,et_jenisbenih,et_resikolahan,et_kehadiran,et_totalasetnonpro;
    EditText et_namalembaga,et_pinjamanlembagalain,et_proyeksilunaslembagalain,et_catatan;
    EditText et_pendapatansuami,et_pendapatanistri,et_pendapatanlain,et_biayarumahtangga,et_biayapendidikan,et_biayalain,et_angsurankomida,et_angsuranlain;

    /**
     * Null gives "", and so does input with no digits or I/O letters. No number is parsed here, so
     * a very long digit run cannot overflow. Example: "1.5oo ribu" becomes "15001", because the i
     * in "ribu" also turns into 1.
     */
    public String bersihkanDanKonversi(String input) {
        if (input == null) {
            return "";
        }
        // Ganti huruf I/i menjadi "1" dan O/o menjadi "0", lalu hapus semua karakter KECUALI angka 0-9
        String bersih = input.replaceAll("[iI]", "1").replaceAll("[oO]", "0");
        bersih = bersih.replaceAll("[^0-9]", "");
        return bersih;
    }


    /**
     * Views are looked up by id on every call. Each cast must match the view type in the layout,
     * or a ClassCastException is thrown; an id missing from the layout makes findViewById return
     * null and the call throw. Apart from disabling fields, this also hides the batal_ppi button.
     */
    private void lock_ppi() {
        ((AutoCompleteTextView)findViewById(R.ViewIds.kawin)).setEnabled(false);((EditText)findViewById(R.ViewIds.jmltotkeluarga)).setEnabled(false);((EditText)findViewById(R.ViewIds.tglortu)).setEnabled(false);((EditText)findViewById(R.ViewIds.jmlperempuan)).setEnabled(false);((EditText)findViewById(R.ViewIds.jmlperempuansekolah)).setEnabled(false);((EditText)findViewById(R.ViewIds.jmllaki)).setEnabled(false);((EditText)findViewById(R.ViewIds.jmllakisekolah)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.provinsi)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.jmlkeluarga)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.jmlkeluarga5)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.jmlkeluarga10)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.aksesinternet)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.kulkas)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.motor)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.lantairumah)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.toilet)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.masak)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.minum)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.sakit)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.mampukers)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.kuliah)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.melihat)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.mendengar)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.berjalan)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.konsentrasi)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.vaksin)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.vaksinga)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.pohon)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.gabung)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.ningkat1)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.ningkat2)).setEnabled(false);((EditText)findViewById(R.ViewIds.namasuami)).setEnabled(false);
        ((Button) findViewById(R.ViewIds.batal_ppi)).setVisibility(View.GONE);
    }

    /**
     * Every et_ field is dereferenced here, so all must be assigned before this runs. Unlike
     * lock_ppi, no button is hidden.
     */
    private void lock_capres() {
        et_namapinjaman_capres.setEnabled(false);et_namaanak.setEnabled(false);et_jkanak.setEnabled(false);et_usiaanak.setEnabled(false);et_tingkatpendidikananak.setEnabled(false);et_namasekolahanak.setEnabled(false);et_lokasisekolahanak.setEnabled(false);et_lokasilahan.setEnabled(false);et_luaslahan.setEnabled(false);et_penguasaanlahan.setEnabled(false);et_jenistanamanutama.setEnabled(false);et_jenisbenih.setEnabled(false);et_resikolahan.setEnabled(false);et_kehadiran.setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.menunggak)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.tanggungrenteng)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.dinding)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.atap)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.lantai)).setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.kondisiasetnonpro)).setEnabled(false);et_totalasetnonpro.setEnabled(false);((AutoCompleteTextView)findViewById(R.ViewIds.adalembaga)).setEnabled(false);et_namalembaga.setEnabled(false);et_pinjamanlembagalain.setEnabled(false);et_proyeksilunaslembagalain.setEnabled(false);et_catatan.setEnabled(false);et_pendapatansuami.setEnabled(false);et_pendapatanistri.setEnabled(false);et_pendapatanlain.setEnabled(false);et_biayarumahtangga.setEnabled(false);et_biayapendidikan.setEnabled(false);et_biayalain.setEnabled(false);et_angsurankomida.setEnabled(false);et_angsuranlain.setEnabled(false);
    }



}
