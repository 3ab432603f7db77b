package id.co.ixvonex.mdismotraining;

import androidx.appcompat.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.textfield.TextInputEditText;

public class agt_detil extends AppCompatActivity {
    SQLiteDatabase database_mdismo;
    private SharedPreferences preferences;

    String nama_anggota, adadata;
    TextInputEditText et_nohp, et_nokk, et_namasuami;

    String nama_st,latitude_, longitude_;

    EditText et_kehadiran, et_menunggak, et_tanggungrenteng, et_dinding, et_atap, et_lantai,
            et_kondisiasetnonpro, et_totalasetnonpro, et_lokasilahan,et_luaslahan,
            et_penguasaanlahan, et_jenistanamanutama, et_jenisbenih, et_resikolahan, et_adalembaga, et_namalembaga,
            et_pinjamanlembagalain, et_proyeksilunaslembagalain, et_catatan, et_pendapatansuami, et_pendapatanistri,
            et_pendapatanlain, et_biayarumahtangga, et_biayapendidikan, et_biayalain, et_angsurankomida,
            et_angsuranlain, et_totalpendapatanrumahtangga, et_totalbiayarumahtangga, et_pendapatanbersih,
            et_kemampuanbayar, et_namapinjaman_capres, et_namaanak,et_jkanak,et_usiaanak,et_tingkatpendidikananak,et_namasekolahanak,et_lokasisekolahanak;

    private CustomDialog dialog;
    View lyt_form_capres;

    /**
     * Asks for confirmation first; only the positive button reads the form, validates it and
     * updates the rows whose id equals the stored kode_pengajuan. Nothing is read or written if
     * the user cancels.
     */
    private void simpan_capres() {
        // The key is read once, when the dialog is built, so the save targets whichever pengajuan
        // was current when the dialog opened.
        String kode_pengajuan = preferences.getString("kode_pengajuan", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menyimpan data capres Ibu " + nama_anggota + " ?");
        builder.setPositiveButton("Input Capres", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                //get input jawaban capres
                String txt_kehadiran = et_kehadiran.getText().toString();
                String txt_menunggak = et_menunggak.getText().toString();
                String txt_tanggungrenteng = et_tanggungrenteng.getText().toString();
                String txt_dinding = et_dinding.getText().toString();
                String txt_atap = et_atap.getText().toString();
                String txt_lantai = et_lantai.getText().toString();
                String txt_kondisiasetnonpro = et_kondisiasetnonpro.getText().toString();
                // Commas are stripped so a grouped amount such as "1,500,000" is stored as
                // "1500000".
                String txt_totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                // Only this amount falls back to "0" when empty. The other amounts below keep an
                // empty string when left blank.
                if(txt_totalasetnonpro.equals("")){
                    txt_totalasetnonpro = "0";
                }
                String txt_adalembaga = et_adalembaga.getText().toString();
                String txt_namalembaga = et_namalembaga.getText().toString();
                String txt_pinjamanlembagalain = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                String txt_proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString();
                String txt_catatan = et_catatan.getText().toString();
                String txt_pendapatansuami = et_pendapatansuami.getText().toString().replaceAll(",", "");
                String txt_pendapatanistri = et_pendapatanistri.getText().toString().replaceAll(",", "");
                String txt_pendapatanlain = et_pendapatanlain.getText().toString().replaceAll(",", "");
                String txt_biayarumahtangga = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                String txt_biayapendidikan = et_biayapendidikan.getText().toString().replaceAll(",", "");
                String txt_biayalain = et_biayalain.getText().toString().replaceAll(",", "");
                String txt_angsurankomida = et_angsurankomida.getText().toString().replaceAll(",", "");
                String txt_angsuranlain = et_angsuranlain.getText().toString().replaceAll(",", "");
                String txt_totalpendapatanrumahtangga = et_totalpendapatanrumahtangga.getText().toString().replaceAll(",", "");
                String txt_totalbiayarumahtangga = et_totalbiayarumahtangga.getText().toString().replaceAll(",", "");
                String txt_pendapatanbersih = et_pendapatanbersih.getText().toString().replaceAll(",", "");
                String txt_kemampuanbayar = et_kemampuanbayar.getText().toString().replaceAll(",", "");
                String txt_namapinjaman_capres = et_namapinjaman_capres.getText().toString();

                // Phone and husband name are stored in upper case, while the KK number is kept
                // exactly as typed.
                String txt_nohp = et_nohp.getText().toString().toUpperCase();
                String txt_namasuami = et_namasuami.getText().toString().toUpperCase();
                String txt_nokk = et_nokk.getText().toString();

                // The wall text is turned into a score by exact label match, so a label change in
                // the form must be repeated here. Any text that matches none of them, including
                // empty, scores 0.
                Integer nilaidinding = 0;
                if(txt_dinding.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")){
                    nilaidinding = 4;
                }else
                if(txt_dinding.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")){
                    nilaidinding = 2;
                }else
                if(txt_dinding.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")){
                    nilaidinding = 1;
                }

                // An unmatched roof text also scores 0, the same score as the lowest option.
                Integer nilaiatap = 0;
                if(txt_atap.equals("(2) Beton/Genteng bagus/spandek")){
                    nilaiatap = 2;
                }else
                if(txt_atap.equals("(1) Genteng biasa/seng/asbes")){
                    nilaiatap = 1;
                }else
                if(txt_atap.equals("(0) Anyaman dedaunan/rumbia")){
                    nilaiatap = 0;
                }

                // The floor score follows the same rule: exact label match, with unmatched text
                // scoring 0.
                Integer nilailantai = 0;
                if(txt_lantai.equals("(2) Marmer/keramik/kayu jati/ulin")){
                    nilailantai = 2;
                }else
                if(txt_lantai.equals("(1) Semen halus/semen kasar/bata/aci")){
                    nilailantai = 1;
                }else
                if(txt_lantai.equals("(0) Tanah/kayu biasa")){
                    nilailantai = 0;
                }

                String txt_namaanak = "", txt_jkanak = "", txt_usiaanak = "", txt_tingkatpendidikananak = "",
                        txt_namasekolahanak = "", txt_lokasisekolahanak = "";
                String txt_lokasilahan = "", txt_luaslahan = "", txt_penguasaanlahan = "", txt_jenistanamanutama = "",
                        txt_jenisbenih = "", txt_resikolahan = "";

                // The loan type decides which detail group is read. The other group is forced to
                // "", so stale entries from a hidden group are never saved. Any other loan type
                // leaves both groups empty.
                if(txt_namapinjaman_capres.equals("Pinjaman Dt. Pendidikan")) {
                    txt_namaanak = et_namaanak.getText().toString();
                    txt_jkanak = et_jkanak.getText().toString();
                    txt_usiaanak = et_usiaanak.getText().toString();
                    txt_tingkatpendidikananak = et_tingkatpendidikananak.getText().toString();
                    txt_namasekolahanak = et_namasekolahanak.getText().toString();
                    txt_lokasisekolahanak =  et_lokasisekolahanak.getText().toString();

                    txt_lokasilahan = "";
                    txt_luaslahan = "";
                    txt_penguasaanlahan = "";
                    txt_jenistanamanutama = "";
                    txt_jenisbenih = "";
                    txt_resikolahan = "";
                }else
                if(txt_namapinjaman_capres.equals("Pinjaman Pertanian")) {
                    txt_namaanak = "";
                    txt_jkanak = "";
                    txt_usiaanak = "";
                    txt_tingkatpendidikananak = "";
                    txt_namasekolahanak = "";
                    txt_lokasisekolahanak = "";

                    txt_lokasilahan = et_lokasilahan.getText().toString();
                    txt_luaslahan = et_luaslahan.getText().toString();
                    txt_penguasaanlahan = et_penguasaanlahan.getText().toString();
                    txt_jenistanamanutama = et_jenistanamanutama.getText().toString();
                    txt_jenisbenih = et_jenisbenih.getText().toString();
                    txt_resikolahan = et_resikolahan.getText().toString();
                }

                //memastikan semua sudah terisi
                if (txt_namapinjaman_capres.equals("") || txt_kehadiran.equals("") || txt_menunggak.equals("") || txt_tanggungrenteng.equals("") ||
                        txt_dinding.equals("") || txt_atap.equals("") || txt_lantai.equals("") || txt_kondisiasetnonpro.equals("") ||
                        txt_adalembaga.equals("") || txt_catatan.equals("") || txt_pendapatanbersih.equals("") || txt_pendapatanbersih.equals("0")) {
                    //get form yg kosong
                    StringBuffer buffer = new StringBuffer();
                    // Each check below repeats one term of the condition above, so the dialog
                    // names every missing field. Add or remove fields in both places together.
                    if (txt_namapinjaman_capres.isEmpty()) {
                        buffer.append("Tujuan Pinjaman\n");
                    }
                    if (txt_kehadiran.isEmpty()) {
                        buffer.append("Kehadiran\n");
                    }
                    if (txt_menunggak.isEmpty()) {
                        buffer.append("Pernah Menunggak\n");
                    }
                    if (txt_tanggungrenteng.isEmpty()) {
                        buffer.append("Pernah Tanggung Renteng\n");
                    }
                    if (txt_dinding.isEmpty()) {
                        buffer.append("Dinding\n");
                    }
                    if (txt_atap.isEmpty()) {
                        buffer.append("Atap\n");
                    }
                    if (txt_lantai.isEmpty()) {
                        buffer.append("Lantai\n");
                    }
                    if (txt_kondisiasetnonpro.isEmpty()) {
                        buffer.append("Kondisi Aset\n");
                    }
                    if (txt_adalembaga.isEmpty()) {
                        buffer.append("Pinjaman Lembaga Lain\n");
                    }
                    if (txt_catatan.isEmpty()) {
                        buffer.append("Catatan\n");
                    }
                    // A net income of "0" counts as missing, so the payment ability analysis must
                    // produce a non-zero result before saving.
                    if (txt_pendapatanbersih.equals("0")|| txt_pendapatanbersih.isEmpty()) {
                        buffer.append("Lengkapi analisa kemampuan bayar\n");
                    }
                    String kurang = String.valueOf(buffer);
                    //buka custom dialog
                    dialog = new CustomDialog(agt_detil.this,
                            "Mohon Maaf",
                            "Form Capres Tidak Lengkap \n Yang kurang : \n" + buffer);
                    dialog.show();
                    Log.e("kurang", kurang);
                } else {
                    //jika semua terisi simpan ke pengajuan
                    ContentValues cvr = new ContentValues();
                    // Wall, roof and floor are stored as their numeric scores, not as the selected
                    // labels. All other answers are stored as the strings read above.
                    cvr.put("kehadiran", txt_kehadiran);
                    cvr.put("menunggak", txt_menunggak);
                    cvr.put("tanggungrenteng", txt_tanggungrenteng);
                    cvr.put("dinding", nilaidinding);
                    cvr.put("atap", nilaiatap);
                    cvr.put("lantai", nilailantai);
                    cvr.put("kondisiasetnonpro", txt_kondisiasetnonpro);
                    cvr.put("totalasetnonpro", txt_totalasetnonpro);
                    cvr.put("adalembaga", txt_adalembaga);
                    cvr.put("namalembaga", txt_namalembaga);
                    cvr.put("pinjamanlembagalain", txt_pinjamanlembagalain);
                    cvr.put("proyeksilunaslembagalain", txt_proyeksilunaslembagalain);
                    cvr.put("catatan", txt_catatan);
                    cvr.put("pendapatansuami", txt_pendapatansuami);
                    cvr.put("pendapatanistri", txt_pendapatanistri);
                    cvr.put("pendapatanlain", txt_pendapatanlain);
                    cvr.put("biayarumahtangga", txt_biayarumahtangga);
                    cvr.put("biayapendidikan", txt_biayapendidikan);
                    cvr.put("biayalain", txt_biayalain);
                    cvr.put("angsurankomida", txt_angsurankomida);
                    cvr.put("angsuranlain", txt_angsuranlain);
                    cvr.put("totalpendapatanrumahtangga", txt_totalpendapatanrumahtangga);
                    cvr.put("totalbiayarumahtangga", txt_totalbiayarumahtangga);
                    cvr.put("pendapatanbersih", txt_pendapatanbersih);
                    cvr.put("kemampuanbayar", txt_kemampuanbayar);
                    cvr.put("kemampuanbayar", txt_kemampuanbayar);
                    //liat jenispinjaman
                    cvr.put("namaanak", txt_namaanak);
                    // The child and land columns are always written, empty for the group that does
                    // not apply. This clears values left over from an earlier save under another
                    // loan type.
                    cvr.put("jeniskelamin", txt_jkanak);
                    cvr.put("usia", txt_usiaanak);
                    cvr.put("pendidikan", txt_tingkatpendidikananak);
                    cvr.put("namasekolah", txt_namasekolahanak);
                    cvr.put("lokasisekolah", txt_lokasisekolahanak);

                    cvr.put("lokasilahan", txt_lokasilahan);
                    cvr.put("luaslahan", txt_luaslahan);
                    cvr.put("penguasaanlahan", txt_penguasaanlahan);
                    cvr.put("jenistanaman", txt_jenistanamanutama);
                    cvr.put("jenisbenih", txt_jenisbenih);
                    cvr.put("resikolahan", txt_resikolahan);

                    cvr.put("jenispinjamancapres", txt_namapinjaman_capres);
                    cvr.put("namasuami", txt_namasuami);
                    cvr.put("nohp", txt_nohp);
                    cvr.put("kk", txt_nokk);

                    //update lokasi capres
                    String lokasi_capres = latitude_ + "," + longitude_;
                    // The location is saved as "latitude,longitude", e.g. "-6.2,106.8". A null
                    // coordinate is concatenated as the text "null".
                    ContentValues cvr_lokasi = new ContentValues();
                    cvr_lokasi.put("lokasi_capres", lokasi_capres);

                    // Both updates use the same id. Only the pengajuan result decides between the
                    // success and failure dialogs. The lokasi_pen row count is not checked.
                    int rowsAffected = database_mdismo.update(("pengajuan"), cvr, "id = ?", new String[]{kode_pengajuan});
                    database_mdismo.update(("lokasi_pen"), cvr_lokasi, "id = ?", new String[]{kode_pengajuan});
                    // Zero rows means no pengajuan row has this id. In that case nothing on screen
                    // is hidden and the key is not written back.
                    if (rowsAffected > 0) {
                        dialog = new CustomDialog(agt_detil.this,
                                "Berhasil",
                                "Data form capres sudah disimpan ");
                        dialog.show();

                        //sembunyikan form capres
                        lyt_form_capres.setVisibility(View.GONE);
                        // The form toggle button is hidden along with the form so it cannot be
                        // reopened before the activity is rebuilt.
                        ImageButton btn_tk = (ImageButton) findViewById(R.id.tomformcap);
                        btn_tk.setVisibility(View.GONE);

                        adadata= "ada";
                        //put nilai kode_pengajuan ke sp
                        preferences.edit().putString("kode_pengajuan", kode_pengajuan).apply();
                        //recreate activity
                        recreate();
                    } else {
                        dialog = new CustomDialog(agt_detil.this,
                                "Hmmm",
                                "Sepertinya tidak ada data yang tersimpan");
                        dialog.show();
                    }
                }
            }
        });
        // A null listener only dismisses the dialog, so nothing is saved.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

}
