package id.co.ixvonex.mdismotraining;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Member detail screen. Its main job is editing the capres form, saved to the local "pengajuan"
 * and "lokasi_pen" tables under the submission id kept in shared preferences.
 */
public class agt_detil extends AppCompatActivity {
    //variable
    String clientid, id_pengajuan, clientname,nama_st,nama_anggota,latitude_,longitude_  ;
    SQLiteDatabase database_mdismo;
    TextInputEditText   et_namasuami,et_nohp,et_nokk;
    EditText  et_namapinjaman_capres,et_namaanak,et_jkanak,et_usiaanak,et_tingkatpendidikananak,et_namasekolahanak,et_lokasisekolahanak,
            et_lokasilahan,et_luaslahan,et_penguasaanlahan,et_jenistanamanutama,et_jenisbenih,et_resikolahan,
                et_dinding,et_atap,et_lantai,et_kondisiasetnonpro,et_totalasetnonpro,et_adalembaga,et_namalembaga,et_pinjamanlembagalain,et_proyeksilunaslembagalain,et_catatan;
    EditText et_pendapatansuami,et_pendapatanistri,et_pendapatanlain,et_biayarumahtangga,et_biayapendidikan,et_biayalain,et_angsurankomida,et_angsuranlain,et_totalpendapatanrumahtangga,
            et_totalbiayarumahtangga,et_pendapatanbersih,et_kemampuanbayar,et_kehadiran,et_menunggak,et_tanggungrenteng;

    /**
     * One field is reused for every result and validation dialog, and each show replaces the
     * reference.
     */
    private CustomDialog dialog;
    private SharedPreferences preferences;
    private void simpan_edit_capres(){
        // Read once when the confirmation dialog is built, and captured by the click listener. A
        // change to the preference after that does not reach this save.
        String kode_pengajuan = preferences.getString("kode_pengajuan", "");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(agt_detil.this);
        builder.setTitle("Halo "+nama_st);
        builder.setMessage("Yakin ingin merubah data capres Ibu "+nama_anggota+" ?");
        // All reading, validation and saving happens only after the user confirms with this
        // button.
        builder.setPositiveButton("Input Capres",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //capre start
                        String  txt_kehadiran = et_kehadiran.getText().toString() ;
                        String  txt_menunggak = et_menunggak.getText().toString() ;
                        String  txt_tanggungrenteng = et_tanggungrenteng.getText().toString();
                        String  txt_dinding = et_dinding.getText().toString();
                        String  txt_atap = et_atap.getText().toString();
                        String  txt_lantai = et_lantai.getText().toString() ;
                        String  txt_kondisiasetnonpro = et_kondisiasetnonpro.getText().toString();
                        // Thousands separators are removed before storing, e.g. "1,250,000" is
                        // stored as "1250000".
                        String  txt_totalasetnonpro = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                        String  txt_adalembaga = et_adalembaga.getText().toString();
                        String  txt_namalembaga = et_namalembaga.getText().toString();
                        String  txt_pinjamanlembagalain = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        String  txt_proyeksilunaslembagalain = et_proyeksilunaslembagalain.getText().toString();
                        String  txt_catatan = et_catatan.getText().toString();
                        String  txt_pendapatansuami = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        String  txt_pendapatanistri = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        String  txt_pendapatanlain = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        String  txt_biayarumahtangga = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        String  txt_biayapendidikan = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        String  txt_biayalain = et_biayalain.getText().toString().replaceAll(",", "");
                        String  txt_angsurankomida = et_angsurankomida.getText().toString().replaceAll(",", "");
                        String  txt_angsuranlain = et_angsuranlain.getText().toString().replaceAll(",", "");
                        // Totals, net income and ability to pay are taken from their own fields,
                        // not recomputed here. They are stored exactly as displayed, minus commas.
                        String  txt_totalpendapatanrumahtangga = et_totalpendapatanrumahtangga.getText().toString().replaceAll(",", "");
                        String  txt_totalbiayarumahtangga = et_totalbiayarumahtangga.getText().toString().replaceAll(",", "");
                        String  txt_pendapatanbersih = et_pendapatanbersih.getText().toString().replaceAll(",", "");
                        String  txt_kemampuanbayar = et_kemampuanbayar.getText().toString().replaceAll(",", "");
                        // Phone and husband name are upper-cased before saving. The family card
                        // number is stored as typed.
                        String  txt_nohp = et_nohp.getText().toString().toUpperCase();
                        String txt_namasuami = et_namasuami.getText().toString().toUpperCase();
                        String txt_nokk = et_nokk.getText().toString() ;


                        // Labels are turned into scores by exact match on the full option text.
                        // Any other text, including a reworded label, scores 0. For example, "(2)
                        // 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)"
                        // gives 2.
                        Integer nilaidinding = 0;
                        if (txt_dinding.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                            nilaidinding = 4;
                        } else {
                            if (txt_dinding.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")) {
                                nilaidinding = 2;
                            } else {
                                if (txt_dinding.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)")) {
                                    nilaidinding = 1;
                                }
                            }
                        }
                        // The "(0)" branch sets the same value as the default, so an unrecognised
                        // roof label also stores 0 and cannot be told apart from it.
                        Integer nilaiatap = 0;
                        if (txt_atap.equals("(2) Beton/Genteng bagus/spandek")) {
                            nilaiatap = 2;
                        } else {
                            if (txt_atap.equals("(1) Genteng biasa/seng/asbes")) {
                                nilaiatap = 1;
                            } else {
                                if (txt_atap.equals("(0) Anyaman dedaunan/rumbia")) {
                                    nilaiatap = 0;
                                }
                            }
                        }
                        // Same rule as the roof: unmatched floor text scores 0, like "(0)
                        // Tanah/kayu biasa".
                        Integer nilailantai = 0;
                        if (txt_lantai.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                            nilailantai = 2;
                        } else {
                            if (txt_lantai.equals("(1) Semen halus/semen kasar/bata/aci")) {
                                nilailantai = 1;
                            } else {
                                if (txt_lantai.equals("(0) Tanah/kayu biasa")) {
                                    nilailantai = 0;
                                }
                            }
                        }


                        //jika dd pendidikan
                        String  txt_namaanak = "";
                        String  txt_jkanak = "";
                        String  txt_usiaanak = "";
                        String  txt_tingkatpendidikananak ="";
                        String  txt_namasekolahanak = "";
                        String  txt_lokasisekolahanak ="";

                        //jika dd pertanian
                        String  txt_lokasilahan = "";
                        String  txt_luaslahan = "";
                        String  txt_penguasaanlahan = "";
                        String  txt_jenistanamanutama = "";
                        String  txt_jenisbenih = "" ;
                        String txt_resikolahan = "";

                        //add to db pengajuan
                        String  txt_namapinjaman_capres = et_namapinjaman_capres.getText().toString() ;

                        // Only the fields of the chosen loan type are read. The other group is set
                        // to "", so switching the type clears the old type's columns on update.
                        // Any other loan type writes "" to both groups.
                        if (txt_namapinjaman_capres.equals("Pinjaman Dt. Pendidikan"))  {
                            //jika dd pendidikan
                            txt_namaanak = et_namaanak.getText().toString() ;
                            txt_jkanak = et_jkanak.getText().toString() ;
                            txt_usiaanak = et_usiaanak.getText().toString() ;
                            txt_tingkatpendidikananak = et_tingkatpendidikananak.getText().toString() ;
                            txt_namasekolahanak = et_namasekolahanak.getText().toString() ;
                            txt_lokasisekolahanak = et_lokasisekolahanak.getText().toString() ;

                            //jika dd pertanian
                            txt_lokasilahan = "";
                            txt_luaslahan = "";
                            txt_penguasaanlahan = "";
                            txt_jenistanamanutama = "";
                            txt_jenisbenih = "" ;
                            txt_resikolahan = "";
                        } else if (txt_namapinjaman_capres.equals("Pinjaman Pertanian"))  {
                            //jika dd pendidikan
                            txt_namaanak = "";
                            txt_jkanak = "";
                            txt_usiaanak = "";
                            txt_tingkatpendidikananak = "";
                            txt_namasekolahanak = "";
                            txt_lokasisekolahanak = "";

                            //jika dd pertanian
                            txt_lokasilahan = et_lokasilahan.getText().toString() ;
                            txt_luaslahan = et_luaslahan.getText().toString() ;
                            txt_penguasaanlahan = et_penguasaanlahan.getText().toString() ;
                            txt_jenistanamanutama = et_jenistanamanutama.getText().toString() ;
                            txt_jenisbenih = et_jenisbenih.getText().toString() ;
                            txt_resikolahan = et_resikolahan.getText().toString() ;
                        }

                        // All of these must be non-empty. Net income is also rejected when it is
                        // exactly "0" after commas are stripped, which forces the ability-to-pay
                        // analysis to be filled in.
                        if (txt_namapinjaman_capres.equals("") ||
                                txt_kehadiran.equals("") ||
                                txt_menunggak.equals("") ||
                                txt_tanggungrenteng.equals("") ||
                                txt_dinding.equals("") ||
                                txt_atap.equals("") ||
                                txt_lantai.equals("") ||
                                txt_kondisiasetnonpro.equals("") ||
                                txt_adalembaga.equals("") ||
                                txt_catatan.equals("") ||
                                txt_pendapatanbersih.equals("") ||
                                txt_pendapatanbersih.equals("0") ) {
                            // The nested else chain reports only the first missing item. The user
                            // sees one gap per attempt, in the order of the checks.
                            StringBuffer buffer = new StringBuffer();
                            //buat validasi
                            if (txt_namapinjaman_capres.equals("")){buffer.append("Tujuan Pinjaman" + "\n");}
                            else {if (txt_kehadiran.equals("")){buffer.append("Kehadiran" + "\n");}
                            else {if (txt_menunggak.equals("")){buffer.append("Pernah Menunggak" + "\n");}
                            else {if (txt_tanggungrenteng.equals("")){buffer.append("Pernah Tanggung Renteng" + "\n");}
                            else {if (txt_dinding.equals("")){buffer.append("Dinding" + "\n");}
                            else {if (txt_atap.equals("")){buffer.append("Atap" + "\n");}
                            else {if (txt_lantai.equals("")){buffer.append("Lantai" + "\n");}
                            else {if (txt_kondisiasetnonpro.equals("")){buffer.append("Kondisi Aset" + "\n");}
                            else {if (txt_adalembaga.equals("")){buffer.append("Pinjaman Lembaga Lain" + "\n");}
                            else {if (txt_catatan.equals("")){buffer.append("Catatan" + "\n");}
                                else {if (txt_pendapatanbersih.equals("0")||txt_pendapatanbersih.equals("")){buffer.append("Harap Lengkapi bagian analisa kemampuan bayar" + "\n");}
                            }}}}}}}}}}

                            String sub_validasi = String.valueOf(buffer);

                            dialog = new CustomDialog(agt_detil.this, "Mohon Maaf","Form Capres Tidak Lengkap \n Yang kurang : \n"+buffer);
                            dialog.show();
                        } else {
                            ContentValues cvr = new ContentValues();
                            cvr.put("kehadiran", txt_kehadiran);
                            cvr.put("menunggak", txt_menunggak);
                            cvr.put("tanggungrenteng", txt_tanggungrenteng);
                            // Wall, roof and floor are stored as the numeric scores worked out
                            // above, not as the option text.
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
                            cvr.put("namaanak", txt_namaanak);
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

                            // Stored as "latitude,longitude", e.g. "-6.2,106.8". A field that was
                            // never set becomes the text "null" through string concatenation.
                            String lokasi_capres = latitude_ + "," + longitude_;
                            ContentValues cvr_lokasi = new ContentValues();
                            cvr_lokasi.put("lokasi_capres", lokasi_capres);

                            //save
                            int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                            // Runs whatever the first update returned. Its own row count is never
                            // checked, so the result dialog reflects the pengajuan update alone.
                            database_mdismo.update("lokasi_pen", cvr_lokasi, "id = ?", new String[]{kode_pengajuan});
                            if (rowsAffected >0 ) {
                                //perubahan berhasil
                                dialog = new CustomDialog(agt_detil.this, "Berhasil","Data form capres sudah dirubah " );
                                dialog.show();
                            } else {
                                //action data tidak berubah
                                dialog = new CustomDialog(agt_detil.this, "Hmmm","Sepertinya tidak ada data yang berubah" );
                                dialog.show();

                            }
                            //capres end
                        }
                    }
                });
        // A null listener means Batal only dismisses the confirmation, and nothing is read or
        // saved.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }



    /**
     * Simple informational dialog with a fixed "module still in development" message, closed by
     * its button or by cancelling.
     */
    @SuppressLint("SetTextI18n")
    private void dialog_info (){
        Dialog dialog = new Dialog(agt_detil.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        TextView tv_title_info = dialog.findViewById(R.id.title_info);
        TextView tv_content_info = dialog.findViewById(R.id.content_info);
        tv_title_info.setText("info");
        tv_content_info.setText("Mohon maaf, modul ini masih dalam tahap pengembangan");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the window's other settings, so only the size is
        // overridden.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final AppCompatButton bt_info = dialog.findViewById(R.id.bt_close);

        bt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Applied after show(), so the WRAP_CONTENT size replaces the layout the window receives
        // when it is shown.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Same dialog as dialog_info, telling the user this member has no monitoring data yet.
     */
    @SuppressLint("SetTextI18n")
    private void dialog_info_mon (){
        Dialog dialog = new Dialog(agt_detil.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        TextView tv_title_info = dialog.findViewById(R.id.title_info);
        TextView tv_content_info = dialog.findViewById(R.id.content_info);
        tv_title_info.setText("info");
        tv_content_info.setText("Mohon maaf, belum ada data monitoring untuk anggota ini");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final AppCompatButton bt_info = dialog.findViewById(R.id.bt_close);

        bt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Size is set after show() here too, for the same reason as in dialog_info.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Opens the ppi screen for this member, passing name, client id and submission id. These extra
     * keys are the contract with that screen, so renaming one changes what it receives.
     */
    private void load_ppi_2 () {
        Intent btc;
        btc = new Intent(agt_detil.this, ppi.class);
        btc.putExtra("namaagt", clientname);
        btc.putExtra("clientid", clientid);
        btc.putExtra("id_pengajuan", id_pengajuan);
        startActivity(btc);
    }
}
