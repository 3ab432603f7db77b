package id.co.ixvonex.mdismotraining;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.textfield.TextInputEditText;
import java.util.HashMap;

public class agt_detil extends AppCompatActivity {
    EditText editTextDate, et_namapinjaman, et_jenispinjaman, et_jumlahpinjaman,  et_tujuanpinjaman, et_pinjamanke,
            et_jangkawaktu, et_gp, et_jangkawaktupensiun, et_persetujuanstafflapang, et_cashortransfer, et_bank;
    TextInputEditText et_norek, et_namarek;

    private SharedPreferences preferences;
    String nama_st, nama_anggota;
    SQLiteDatabase database_mdismo;
    String nowDate_jam;
    HashMap<String, String> mapBank;
    private NestedScrollView nestedSV;
    String latitude_, longitude_;
    private CustomDialog dialog;
    
    /**
     * Validates the loan form, checks the amount against the product's range, then asks for
     * confirmation before updating the existing pengajuan row. It never inserts a row.
     */
    private void simpan_pengajuan(){
        String txt_namapinjaman = et_namapinjaman.getText().toString();
        String txt_jmlpinj = et_jumlahpinjaman.getText().toString();
        String txt_tglaju = editTextDate.getText().toString();
        String txt_jenispinjaman = et_jenispinjaman.getText().toString();
        String txt_tujuanpinjaman = et_tujuanpinjaman.getText().toString();
        String txt_pinjke = et_pinjamanke.getText().toString();
        String txt_jumlahpinjaman_ = et_jumlahpinjaman.getText().toString();
        final String txt_jumlahpinjaman = txt_jumlahpinjaman_.replaceAll(",","");
        String txt_jangkawaktu = et_jangkawaktu.getText().toString();
        String txt_gp = et_gp.getText().toString();
        String txt_jangkawaktupensiun = et_jangkawaktupensiun.getText().toString();
        String txt_persetujuanstafflapang_ = et_persetujuanstafflapang.getText().toString();
        final String txt_persetujuanstafflapang = txt_persetujuanstafflapang_.replaceAll(",","");
        et_cashortransfer.getText().toString();
        String txt_namabank = et_bank.getText().toString();
        String txt_norek = et_norek.getText().toString();
        String txt_namarek = et_namarek.getText().toString();
        // A bank name not in mapBank gives null, and kodebank is then stored as NULL.
        String kode_bank = mapBank.get(txt_namabank);

        // Both amount checks use the comma-stripped text. A field holding only commas counts as
        // empty here.
        if ( !txt_namapinjaman.equals("") && !txt_jmlpinj.equals("") && !txt_jenispinjaman.equals("") && !txt_tujuanpinjaman.equals("") && !txt_pinjke.equals("")
                && !txt_jumlahpinjaman.equals("") && !txt_jangkawaktu.equals("") && !txt_persetujuanstafflapang.equals("")
                && !txt_gp.equals("")
        ){

            // If no productloan row matches the name, min and max stay 0. Then every amount above
            // 0 is rejected as out of range.
            Integer min=0, max=0;
            String criminmax = "select minamount, maxamount from productloan where productname = ?  ";
            Cursor resminmax = database_mdismo.rawQuery(criminmax, new String[]{txt_namapinjaman});
            // If several rows share the product name, the last row read sets the range.
            while (resminmax.moveToNext()) {
                min = resminmax.getInt(0);
                max = resminmax.getInt(1);
            }

            // Once commas are removed, both fields must hold plain digits within int range, or
            // Integer.valueOf throws. For example, "1,500,000" becomes 1500000.
            Integer jmlpinj = Integer.valueOf(et_jumlahpinjaman.getText().toString().replaceAll(",",""));
            Integer setujusl = Integer.valueOf(et_persetujuanstafflapang.getText().toString().replaceAll(",",""));

            // The range is inclusive. With min 500000 and max 5000000, both ends are accepted.
            if(jmlpinj < min || jmlpinj > max){
                dialog = new CustomDialog( this, "Jumlah Pinjaman Diluar Nalar", "Silahkan cek nilai Min dan Max tiap pinjaman ");
                dialog.show();
            } else {
                    // The staff approval may equal the request but not exceed it. A request of
                    // 3000000 with approval 3000000 passes; approval 3500000 is refused.
                    if(jmlpinj < setujusl){
                        dialog = new CustomDialog( this, "Maaf", "Persetujuan Staff Lapang tidak boleh melebihi pengajuan anggota");
                        dialog.show();

                    } else {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        builder.setTitle("Halo " + nama_st);
                        builder.setMessage("Yakin ingin menyimpan data pengajuan Ibu "+nama_anggota+" ?");
                        builder.setPositiveButton("Input Pengajuan", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // An empty code matches no row, so both updates change nothing and
                                // the "Hmmm" branch runs.
                                String kode_pengajuan = preferences.getString("kode_pengajuan","");

                                // Cek apa semua foto dan ttd sudah diinput
                                String cekf =  "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_4, '') as ttd2  , ifnull(kode_file_ttd_2, '') as ttd3, ifnull(kode_file_ttd_3, '') as ttd4," +
                                        " ifnull(nama_ttd_2, '') as nama_ttd_3, ifnull(nama_ttd_3, '') as nama_ttd_4 from foto_pen where id = ?";
                                // Columns are read by index, so the order in the select decides
                                // which variable gets which file. The aliases do not.
                                Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pengajuan});
                                String kode_file_foto = "", ttd1 = "", ttd2 = "", ttd3 = "", ttd4 = "", namattd4 = "", namattd3 = "";
                                while (rescekf.moveToNext()) {
                                    kode_file_foto = rescekf.getString(0);
                                    ttd1 = rescekf.getString(1);
                                    ttd2 = rescekf.getString(2);
                                    ttd3 = rescekf.getString(3);
                                    ttd4 = rescekf.getString(4);
                                    namattd3 =  rescekf.getString(5);
                                    namattd4 =  rescekf.getString(6);
                                }

                                String ketpin;
                                // The form is saved either way. The status is "oke" only when the
                                // photo, all four signatures and both signer names are non-empty;
                                // otherwise it is "wait".
                                if (!kode_file_foto.equals("") && !ttd1.equals("")
                                        && !ttd2.equals("") && !ttd3.equals("") && !ttd4.equals("") && !namattd3.equals("") && !namattd4.equals("")) {
                                    ketpin = "oke";
                                } else {
                                    ketpin = "wait";
                                }

                                // The save button stays hidden until the user dismisses the result
                                // dialog, or the save fails, so it cannot be pressed again in
                                // between.
                                findViewById(R.id.saveFormPengajuan).setVisibility(View.GONE);
                                findViewById(R.id.loadingsimpan).setVisibility(View.VISIBLE);

                                ContentValues cvr = new ContentValues();
                                cvr.put("namapinjaman", txt_namapinjaman); cvr.put("tujuanpinjaman", txt_tujuanpinjaman);
                                cvr.put("jenispinjaman", txt_jenispinjaman); cvr.put("pinjamanke", txt_pinjke);
                                cvr.put("jumlahpinjaman", txt_jumlahpinjaman); cvr.put("jkwaktubayar", txt_jangkawaktu);
                                cvr.put("jkwaktupensiun", txt_jangkawaktupensiun); cvr.put("jkwaktupensiun", txt_jangkawaktupensiun);
                                cvr.put("setujustafflapang", txt_persetujuanstafflapang);
                                cvr.put("tgl_aju", txt_tglaju); cvr.put("status", ketpin);
                                cvr.put("jam_aju", nowDate_jam); cvr.put("graceperiode", txt_gp);
                                cvr.put("cashortransfer", "CASH"); cvr.put("kodebank", kode_bank);
                                cvr.put("norek", txt_norek); cvr.put("namarek", txt_namarek);

                                // If the coordinates were never set, this becomes "null,null".
                                String lokasi_capres = latitude_+","+longitude_;
                                ContentValues cvr_lokasi = new ContentValues();
                                cvr_lokasi.put("lokasi_pengajuan",lokasi_capres);
                                // The location is written before the pengajuan row and its result
                                // is not checked. A location change can therefore persist even
                                // when the pengajuan update matches nothing.
                                database_mdismo.update("lokasi_pen", cvr_lokasi, "id = ?", new String[]{kode_pengajuan});

                                // Success is judged only by the number of pengajuan rows changed.
                                int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                                if (rowsAffected > 0) {
                                    CustomDialog_new customDialog =  new CustomDialog_new(agt_detil.this, "Berhasil", "Data form pengajuan sudah disimpan", new CustomDialog_new.OnOkButtonClickListener() {
                                        @Override
                                        public void onOkButtonClick() {
                                            findViewById(R.id.saveFormPengajuan).setVisibility(View.VISIBLE);
                                            findViewById(R.id.loadingsimpan).setVisibility(View.GONE);
                                            findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);
                                            // Posting lets the newly shown photo and signature
                                            // section lay out first, so the scroll reaches the
                                            // real bottom.
                                            nestedSV.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    nestedSV.fullScroll(View.FOCUS_DOWN);
                                                }
                                            });
                                        }
                                    });
                                    customDialog.show();
                                } else {
                                    dialog = new CustomDialog( agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                                    dialog.show();

                                    findViewById(R.id.saveFormPengajuan).setVisibility(View.VISIBLE);
                                    findViewById(R.id.loadingsimpan).setVisibility(View.GONE);
                                    findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);
                                    // This branch restores the same controls as the success path,
                                    // so the form stays usable after a save that changed nothing.
                                    nestedSV.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            nestedSV.fullScroll(View.FOCUS_DOWN);
                                        }
                                    });
                                    Log.e("cek", "kosong"+ kode_pengajuan);
                                }
                            }
                        });
                        builder.setNegativeButton("Batal", null);
                        builder.show();
                    }
                }
        } else {
            dialog = new CustomDialog( this, "Data Belum Lengkap", "Silahkan isi semua data di form pengajuan ");
            dialog.show();
        }
    }
}
