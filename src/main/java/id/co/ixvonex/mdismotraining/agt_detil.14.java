package id.co.ixvonex.mdismotraining;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.textfield.TextInputEditText;
import java.time.LocalDate;
import java.time.Period;

/**
 * Member detail screen whose pengajuan, capres, transfer and monitoring sections are switched by
 * visibility.
 */
public class agt_detil extends AppCompatActivity {

    View lyt_form_pengajuan;
    View  lyt_form_capres;
    View  lyt_form_transfer;
    View  lyt_form_monitoring;

    private SharedPreferences preferences;
    TextInputEditText et_nohp;
    EditText et_namaanak, et_jkanak, et_usiaanak, et_tingkatpendidikananak, et_namasekolahanak, et_lokasisekolahanak, et_lokasilahan, et_luaslahan, et_penguasaanlahan, et_jenistanamanutama, et_jenisbenih, et_resikolahan;

    TextInputEditText et_namasuami, et_nokk;
    EditText et_namapinjaman_capres, et_kehadiran, et_menunggak, et_tanggungrenteng, et_dinding, et_atap, et_lantai, et_kondisiasetnonpro, et_totalasetnonpro, et_adalembaga, et_namalembaga, et_pinjamanlembagalain, et_proyeksilunaslembagalain, et_pendapatansuami, et_pendapatanistri, et_pendapatanlain,
             et_biayarumahtangga, et_biayapendidikan, et_biayalain, et_angsurankomida, et_angsuranlain, et_totalpendapatanrumahtangga, et_totalbiayarumahtangga, et_pendapatanbersih, et_kemampuanbayar, et_catatan, et_kemampuanbayarminggu;
    String id_anggota, group_anggota, center_anggota, nama_anggota, nik_st, nama_st , id_pengajuan, namapasangan,  kk;
    String clientid, stskawin,address, jml_family, saldo_wajib, saldo_sukarela, saldo_pensiun, saldo_raya, total_simp;

    SQLiteDatabase database_mdismo;

    String phone;
    String kode_cabang;
    Integer pendapatan_suami, pendapatan_istri, pendapatan_lain, biaya_rt, biaya_pendidikan, biaya_lain, biaya_angsuran_ixvonex, biaya_angsuran_lain;

    String adadata, nowDate;

    /**
     * If no open submission exists, this asks for confirmation and creates one. Otherwise it shows
     * the capres form filled from the stored row.
     */
    private void isi_capres(String nik) {

        String kode_pengajuans = preferences.getString("kode_pengajuan", "");
        // The row counts as existing only for status wait, capres or oke, matched on id_anggota
        // and the code kept in preferences.
        Cursor cek2 = database_mdismo.rawQuery("select clientid from pengajuan where clientid = ? and id = ? and status in ('wait','capres', 'oke')   limit 1",
                new String[]{String.valueOf(id_anggota), kode_pengajuans});
        if (cek2.getCount()>0) {
            adadata = "ada";
        } else { adadata = "tidak"; }
        if(adadata.equals("tidak")) {

            //insert data
            Button savecapres = findViewById(R.id.saveFormCapres);
            // The save button is shown before the dialog. Choosing Batal closes the dialog without
            // inserting, and the button stays visible.
            savecapres.setVisibility(View.VISIBLE);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(agt_detil.this);
            builder.setTitle("Halo "+nama_st);
            builder.setMessage("Yakin ingin menginput capres Ibu "+nama_anggota+" ?");

            builder.setPositiveButton("Input Capres", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {

                    // Opening the capres form hides the transfer and monitoring sections and their
                    // buttons.
                    lyt_form_capres.setVisibility(View.VISIBLE);
                    lyt_form_transfer.setVisibility(View.GONE);
                    ImageButton tomformmon= findViewById(R.id.tomformmon);
                    tomformmon.setVisibility(View.GONE);
                    lyt_form_monitoring.setVisibility(View.GONE);

                    ImageButton tomformcap= findViewById(R.id.tomformcap);
                    tomformcap.setVisibility(View.VISIBLE);
                    ImageButton tomformtrans= findViewById(R.id.tomformtrans);
                    tomformtrans.setVisibility(View.GONE);

                    String del = "delete from pengajuan where clientid = ? and tgl < ?";

                    // The same PEN_ code is the id of the pengajuan, foto_pen and lokasi_pen rows,
                    // which links the three tables.
                    String unique = RandomStringGenerator.generateRandomString(30);
                    String kode_pen = "PEN_" + unique;

                    // Status is fixed to 'capres' in the SQL, leaving twenty placeholders to bind.
                    String isi = "insert into pengajuan (id, tgl, branchcode, centerid, groupid, clientid, namaagt, statusnikah, namasuami, alamat, jml_family, nohp, "
                            + " saldowajib, saldopensiun, saldosukarela, saldohariraya, totalsimpanan, status, inputer_capres, nama_inputer,kk "
                            + " )  values ("
                            + "?, ?, ?, ?, ?, ?, "
                            + "?, ?, ?, ?, ?, ?, "
                            + "?, ?, ?, ?, ?, "
                            + "'capres', ?, ?, ? ) ";

                    //foto
                    String datafoto = "insert into foto_pen (id) values ('" + kode_pen + "')";
                    //lokasi
                    String datalokasi = "insert into lokasi_pen (id) values ('" + kode_pen + "')";

                    // Deletes this client's rows dated before nowDate before inserting. Rows dated
                    // nowDate are kept, so two inputs on the same day leave two rows.
                    database_mdismo.execSQL(del, new Object[]{clientid, nowDate});
                    // The bind values follow the column order above. nik goes into clientid,
                    // nik_st into inputer_capres and nama_st into nama_inputer.
                    database_mdismo.execSQL(isi, new Object[]{
                            kode_pen, nowDate, kode_cabang, center_anggota, group_anggota, nik,
                            nama_anggota, stskawin, namapasangan, address, jml_family, phone,
                            saldo_wajib, saldo_pensiun, saldo_sukarela, saldo_raya, total_simp,
                            nik_st, nama_st, kk});
                    // The foto_pen and lokasi_pen rows start with only their id, so later writes
                    // have a row keyed by the code.
                    database_mdismo.execSQL(datafoto);
                    database_mdismo.execSQL(datalokasi);

                    // Stores the new code before load_capres, so the next existence check in
                    // isi_capres finds this row.
                    preferences.edit().putString("kode_pengajuan", kode_pen).apply();
                    load_capres(phone,namapasangan,kk);
                }
            });

            builder.setNegativeButton("Batal", null);
            builder.show();

        }
        else {

            ImageButton tomformcap= findViewById(R.id.tomformcap);
            tomformcap.setVisibility(View.VISIBLE);

            ImageButton tomformtrans= findViewById(R.id.tomformtrans);
            tomformtrans.setVisibility(View.GONE);

            lyt_form_capres.setVisibility(View.VISIBLE);
            lyt_form_pengajuan.setVisibility(View.GONE);
            lyt_form_transfer.setVisibility(View.GONE);

            // Every column is wrapped in ifnull so getString never returns null; the equals calls
            // below depend on that. Values are read by position, so this select list must keep the
            // order that indices 0 to 41 expect.
            String amb2 = "SELECT ifnull(kehadiran,'') " +
                    ",ifnull(menunggak,'') " +
                    ",ifnull(tanggungrenteng,'') " +
                    ",ifnull(dinding,'') as dinding " +
                    ", ifnull(atap,'') as atap" +
                    ",ifnull(lantai, '') as lantai " +
                    ",ifnull(kondisiasetnonpro,'') " +
                    ",ifnull(totalasetnonpro,'') totalasetnonpro" +
                    ",ifnull(adalembaga,'') " +
                    ",ifnull(namalembaga,'') " +
                    ",ifnull(pinjamanlembagalain,0) AS pinjamanlembagalain " +
                    ", ifnull(proyeksilunaslembagalain,'') " +
                    ",ifnull(catatan,'') " +
                    ",ifnull(pendapatansuami,0) AS pendapatansuami " +
                    ",ifnull(pendapatanistri,0) AS pendapatanistri " +
                    ",ifnull(pendapatanlain,0) AS pendapatanlain " +
                    ", ifnull(biayarumahtangga,0) AS biayarumahtangga " +
                    ",ifnull(biayapendidikan,0) AS biayapendidikan " +
                    ",ifnull(biayalain,0) AS biayalain " +
                    ",ifnull(angsurankomida,0) AS angsurankomida " +
                    ", ifnull(angsuranlain,0) AS angsuranlain " +
                    ",ifnull(totalpendapatanrumahtangga,0) AS totalpendapatanrumahtangga " +
                    ",ifnull(totalbiayarumahtangga,0) AS totalbiayarumahtangga " +
                    ", ifnull(pendapatanbersih,0) AS pendapatanbersih " +
                    ",ifnull(kemampuanbayar,0) AS kemampuanbayar " +
                    ", id, ifnull(namaanak , '') , ifnull(jeniskelamin,''), ifnull(usia, ''), ifnull(pendidikan,''), ifnull(namasekolah,'')," +
                    "  ifnull(lokasisekolah,''), ifnull(lokasilahan,''), ifnull(luaslahan,''), ifnull(penguasaanlahan,''), ifnull(jenistanaman,''), ifnull(jenisbenih,''), ifnull(resikolahan,''), " +
                    "ifnull(jenispinjamancapres,''), ifnull(nohp,'') , ifnull(namasuami,'') , ifnull(kk,'') " +
                    "FROM pengajuan WHERE clientid=? and id = ? limit 1";

            // Looks up the row by nik and the id_pengajuan field. Because of limit 1, the loop
            // runs at most once, and the form stays as it was when nothing matches.
            Cursor cekdata = database_mdismo.rawQuery(amb2, new String[]{String.valueOf(nik), String.valueOf(id_pengajuan)});

            while (cekdata.moveToNext()) {

                String kehadiran  = cekdata.getString(0);
                String menunggak = cekdata.getString(1);
                String tanggungrenteng = cekdata.getString(2);
                String dinding = cekdata.getString(3);
                String atap = cekdata.getString(4);
                String lantai = cekdata.getString(5);
                String kondisiasetnonpro = cekdata.getString(6);
                String totalasetnonpro = cekdata.getString(7);
                String adalembaga = cekdata.getString(8);
                String namalembaga = cekdata.getString(9);
                String pinjamanlembagalain = cekdata.getString(10);
                String proyeksilunaslembagalain = cekdata.getString(11);
                String catatan = cekdata.getString(12);
                String pendapatansuami = cekdata.getString(13);
                String pendapatanistri = cekdata.getString(14);
                String pendapatanlain = cekdata.getString(15);
                String biayarumahtangga = cekdata.getString(16);
                String biayapendidikan = cekdata.getString(17);
                String biayalain = cekdata.getString(18);
                String angsurankomida = cekdata.getString(19);
                String angsuranlain = cekdata.getString(20);
                String totalpendapatanrumahtangga = cekdata.getString(21);
                String totalbiayarumahtangga = cekdata.getString(22);
                String pendapatanbersih = cekdata.getString(23);
                String kemampuanbayar = cekdata.getString(24);
                // Reads column 24 again as an int to compute the weekly figure. The string copy
                // above is only used for display.
                Integer kemampuanbayaran = cekdata.getInt(24);
                String kode_pengajuan = cekdata.getString(25);

                String txt_namaanak = cekdata.getString(26);
                String txt_jkanak = cekdata.getString(27);
                String txt_usiaanak = cekdata.getString(28);
                String txt_tingkatpendidikananak = cekdata.getString(29);
                String txt_namasekolahanak = cekdata.getString(30);
                String txt_lokasisekolahanak = cekdata.getString(31);

                String txt_lokasilahan = cekdata.getString(32);
                String txt_luaslahan = cekdata.getString(33);
                String txt_penguasaanlahan = cekdata.getString(34);
                String txt_jenistanamanutama = cekdata.getString(35);
                String txt_jenisbenih = cekdata.getString(36);
                String txt_resikolahan = cekdata.getString(37);

                String jenispinjamancapres = cekdata.getString(38);
                String nohp = cekdata.getString(39);
                String namasuami = cekdata.getString(40);
                String nokk = cekdata.getString(41);


                // The loan type selects which subform is visible. Any type other than these two
                // hides both the child and farm sections.
                if(jenispinjamancapres.equals("Pinjaman Dt. Pendidikan")) {

                    findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
                    findViewById(R.id.form_tani).setVisibility(View.GONE);

                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    et_namaanak.setText(txt_namaanak);
                    et_jkanak.setText(txt_jkanak);
                    et_usiaanak.setText(txt_usiaanak);
                    et_tingkatpendidikananak.setText(txt_tingkatpendidikananak);
                    et_namasekolahanak.setText(txt_namasekolahanak);
                    et_lokasisekolahanak.setText(txt_lokasisekolahanak);

                } else if(jenispinjamancapres.equals("Pinjaman Pertanian")) {

                    findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
                    findViewById(R.id.form_anak).setVisibility(View.GONE);

                    et_namapinjaman_capres.setText(jenispinjamancapres);
                    et_lokasilahan.setText(txt_lokasilahan);
                    et_luaslahan.setText(txt_luaslahan);
                    et_penguasaanlahan.setText(txt_penguasaanlahan);
                    et_jenistanamanutama.setText(txt_jenistanamanutama);
                    et_jenisbenih.setText(txt_jenisbenih);
                    et_resikolahan.setText(txt_resikolahan);

                } else {
                    et_namapinjaman_capres.setText(jenispinjamancapres);

                    findViewById(R.id.form_anak).setVisibility(View.GONE);
                    findViewById(R.id.form_tani).setVisibility(View.GONE);
                }

                et_nohp.setText(nohp);
                et_namasuami.setText(namasuami);
                et_nokk.setText(nokk);

                // Replaces the stored code with the id of the row just loaded.
                preferences.edit().putString("kode_pengajuan", kode_pengajuan).apply();

                    // Dinding uses codes 4, 2 and 1. Any other value, including empty, shows an
                    // empty field.
                    String nilaidinding = "";
                    if(dinding.equals("4")) { nilaidinding = "(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)";
                    } else if(dinding.equals("2")) { nilaidinding ="(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)";
                    } else if(dinding.equals("1")) { nilaidinding ="(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)";}

                    // Atap uses codes 2, 1 and 0. Any other value shows an empty field.
                    String nilaiatap = "";
                    if(atap.equals("2")) { nilaiatap = "(2) Beton/Genteng bagus/spandek";
                    } else if(atap.equals("1")) { nilaiatap = "(1) Genteng biasa/seng/asbes";
                    } else if(atap.equals("0")) { nilaiatap = "(0) Anyaman dedaunan/rumbia";}

                    // Lantai uses codes 2, 1 and 0. Any other value shows an empty field.
                    String nilailantai = "";
                    if(lantai.equals("2")) { nilailantai = "(2) Marmer/keramik/kayu jati/ulin";
                    } else if(lantai.equals("1")) { nilailantai = "(1) Semen halus/semen kasar/bata/aci";
                    } else if(lantai.equals("0")) { nilailantai = "(0) Tanah/kayu biasa";}

                    et_kehadiran.setText(kehadiran);
                    et_menunggak.setText(menunggak);
                    et_tanggungrenteng.setText(tanggungrenteng);
                    et_dinding.setText(nilaidinding);
                    et_atap.setText(nilaiatap);
                    et_lantai.setText(nilailantai);
                    et_kondisiasetnonpro.setText(kondisiasetnonpro);

                // An empty total is shown as "0". The other amounts below leave their field
                // untouched when empty.
                if(!totalasetnonpro.equals("")) { et_totalasetnonpro.setText(Tools.getDecimalFormattedString(totalasetnonpro)); } else { et_totalasetnonpro.setText("0"); }
                    et_adalembaga.setText(adalembaga);
                    et_namalembaga.setText(namalembaga);

                    if(!pinjamanlembagalain.equals("")) { et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(pinjamanlembagalain)); }
                    // Only pendapatan_suami is parsed into its Integer field. Integer.valueOf
                    // throws NumberFormatException if the stored text is not a plain integer.
                    if(!pendapatansuami.equals("")) { et_pendapatansuami.setText(Tools.getDecimalFormattedString(pendapatansuami)); pendapatan_suami = Integer.valueOf(pendapatansuami); } else { pendapatan_suami = 0;}
                    // When the column is non-empty, only the text is set here, and the Integer
                    // field keeps whatever value it already had.
                    if(!pendapatanistri.equals("")) { et_pendapatanistri.setText(Tools.getDecimalFormattedString(pendapatanistri)); } else { pendapatan_istri = 0;}
                    if(!pendapatanlain.equals("")) { et_pendapatanlain.setText(Tools.getDecimalFormattedString(pendapatanlain)); } else { pendapatan_lain = 0; }
                    if(!biayarumahtangga.equals("")) { et_biayarumahtangga.setText(Tools.getDecimalFormattedString(biayarumahtangga));} else { biaya_rt = 0;}
                    if(!biayapendidikan.equals("")) { et_biayapendidikan.setText(Tools.getDecimalFormattedString(biayapendidikan)); } else { biaya_pendidikan = 0;}
                    if(!biayalain.equals("")) { et_biayalain.setText(Tools.getDecimalFormattedString(biayalain));} else { biaya_lain = 0;}
                    if(!angsurankomida.equals("")) { et_angsurankomida.setText(Tools.getDecimalFormattedString(angsurankomida));} else { biaya_angsuran_ixvonex = 0;}
                    if(!angsuranlain.equals("")) { et_angsuranlain.setText(Tools.getDecimalFormattedString(angsuranlain)); } else { biaya_angsuran_lain = 0; }
                    if(!totalpendapatanrumahtangga.equals("")) { et_totalpendapatanrumahtangga.setText(Tools.getDecimalFormattedString(totalpendapatanrumahtangga)); }
                    if(!totalbiayarumahtangga.equals("")) { et_totalbiayarumahtangga.setText(Tools.getDecimalFormattedString(totalbiayarumahtangga)); }
                    if(!pendapatanbersih.equals("")) { et_pendapatanbersih.setText(Tools.getDecimalFormattedString(pendapatanbersih));}
                    if(!kemampuanbayar.equals("")) {
                        et_kemampuanbayar.setText(Tools.getDecimalFormattedString(kemampuanbayar));
                        // This is a quarter of kemampuanbayar using integer division, so the
                        // remainder is dropped. For example, 250000 gives 62500 and 250003 also
                        // gives 62500.
                        Integer mampuminggu = kemampuanbayaran /4;
                        et_kemampuanbayarminggu.setText(Tools.getDecimalFormattedString(String.valueOf(mampuminggu)));
                    }
                et_proyeksilunaslembagalain.setText(proyeksilunaslembagalain);
                et_catatan.setText(catatan);

            }

            if(total_capres_pengajuan(kode_cabang,clientid)>0) {
                edit_capres();
            } else { edit_capres(); }

        }
    }

    // Age in whole years from an ISO date; 0 below API 26
    public static int hitungUmur(String tanggal){
        int hasil = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate today = LocalDate.now(); // Today's date
            // LocalDate.parse accepts only yyyy-MM-dd text and throws DateTimeParseException for
            // anything else.
            LocalDate birthday = LocalDate.parse(tanggal);
            // Only whole years are counted. A birthday one day short of 24 years ago gives 23, and
            // a date in the future gives a negative result.
            Period p = Period.between(birthday, today);

            hasil = p.getYears();
        }
        return hasil;
    }

}
