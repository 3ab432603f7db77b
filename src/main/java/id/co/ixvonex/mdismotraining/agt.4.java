package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * Member detail screen. It works against the local SQLite file named in DB_NAME, using the table
 * auto_alasan_keluar for exit reasons and the table geser for moving between members by nourut.
 */
public class agt extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {

    /**
     * Every method reopens the database by this name with openOrCreateDatabase, so the file is
     * created in app-private storage if it is absent.
     */
    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    String clientid_detil;
    String clientname_detil;
    String cabang_agt;
    String kode_cabang;
    String center_agt;
    String tot_c;
    String nama;

    /**
     * Shows the exit-reason checklist for the current member. Each checkbox writes its flag to the
     * database as soon as it is toggled, not when Save is pressed.
     */
    private void alasan_keluar(){//-----------------------------------------------------------------------------------
        // The checkbox listeners reuse this handle after this method returns, so it has to stay
        // open while the dialog is showing.
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_agt_alasankeluar);
        dialog.setCancelable(true);

        // These params are filled here but only applied after show(), so the dialog spans the full
        // screen width and wraps its content height.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView nama_agt = dialog.findViewById(R.id.nama_agt);
        nama_agt.setText(clientname_detil);

        // Deleting and then inserting gives the member exactly one fresh row each time the dialog
        // opens. Flags saved on an earlier opening are discarded.
        String hapus ="delete from auto_alasan_keluar where clientid = ?";
        // String.valueOf turns a null clientid_detil into the text "null", which then becomes the
        // key that is stored and matched.
        database_mdismo.execSQL(hapus, new Object[]{String.valueOf(clientid_detil)});

        // Only the identifying columns are set here. Every reason column starts at the table
        // default until its checkbox is toggled.
        String isi = "insert into auto_alasan_keluar (clientid, branchcode, centerid)  values (?, ?, ?)";
        database_mdismo.execSQL(isi, new Object[]{String.valueOf(clientid_detil), String.valueOf(kode_cabang), String.valueOf(center_agt)});

        // One ContentValues is shared by all listeners and is never cleared. Each update therefore
        // rewrites every column toggled so far with its last value, not only the one just changed.
        // For example, checking Sakit and then Rugi sends Sakit=1 and Rugi=1 on the second update.
        final ContentValues cvr = new ContentValues();

        CheckBox lembagalain = dialog.findViewById(R.id.lembagalain);
        CheckBox sakit =  dialog.findViewById(R.id.sakit);
        CheckBox tidakizinsuami = dialog.findViewById(R.id.tidakizinsuami);

        CheckBox pindahrumah = dialog.findViewById(R.id.pindahrumah);
        CheckBox bangkrut = dialog.findViewById(R.id.bangkrut);
        CheckBox rugi = dialog.findViewById(R.id.rugi);

        CheckBox dapatpinjamanbesar = dialog.findViewById(R.id.dapatpinjamanbesar);
        CheckBox tidaksenangproduk = dialog.findViewById(R.id.tidaksenangproduk);
        CheckBox tidaksenangpelayanan = dialog.findViewById(R.id.tidaksenangpelayanan);

        CheckBox tidaksenangperaturan = dialog.findViewById(R.id.tidaksenangperaturan);
        CheckBox dimintakeluarkelompok = dialog.findViewById(R.id.dimintakeluarkelompok);
        CheckBox kelompokbubar = dialog.findViewById(R.id.kelompokbubar);

        CheckBox konflikanggota = dialog.findViewById(R.id.konflikanggota);
        CheckBox konflikketua = dialog.findViewById(R.id.konflikketua);
        CheckBox tidaknyamandikelompok = dialog.findViewById(R.id.tidaknyamandikelompok);

        CheckBox tidakhadirdicenter = dialog.findViewById(R.id.tidakhadirdicenter);
        CheckBox tidakbutuh = dialog.findViewById(R.id.tidakbutuh);
        CheckBox butuhuang = dialog.findViewById(R.id.butuhuang);

        CheckBox bermasalahdicenter = dialog.findViewById(R.id.bermasalahdicenter);
        CheckBox bermasalahdiangsuran = dialog.findViewById(R.id.bermasalahdiangsuran);
        CheckBox kabur = dialog.findViewById(R.id.kabur);

        CheckBox tkw = dialog.findViewById(R.id.tkw);
        CheckBox meninggal = dialog.findViewById(R.id.meninggal);

        // Every listener follows the same rule: checked writes 1, unchecked writes 0, and the row
        // is matched by clientid.
        meninggal.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("MeninggalDunia", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("MeninggalDunia", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tkw.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("KerjaKeluarNegeri", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("KerjaKeluarNegeri", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        // This checkbox writes the column PindahAlamat. Column names do not always match the
        // widget ids, so check the column itself when renaming either side.
        kabur.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("PindahAlamat", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("PindahAlamat", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        bermasalahdiangsuran.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("MasalahAngsuran", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("MasalahAngsuran", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        // This checkbox writes MasalahKehadiran. The column name differs from the widget id.
        bermasalahdicenter.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("MasalahKehadiran", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("MasalahKehadiran", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        butuhuang.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("ButuhUang", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("ButuhUang", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        tidakbutuh.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakButuhPinjaman", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakButuhPinjaman", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        tidakhadirdicenter.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakHadir", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakHadir", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tidaknyamandikelompok.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakNyaman", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakNyaman", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        konflikketua.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("KonflikKetua", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("KonflikKetua", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        konflikanggota.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("KonflikAnggota", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("KonflikAnggota", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        kelompokbubar.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("Bubar", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("Bubar", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        dimintakeluarkelompok.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("MintaKeluar", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("MintaKeluar", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tidaksenangperaturan.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakSenangPeraturan", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakSenangPeraturan", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tidaksenangpelayanan.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakSenangPelayanan", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakSenangPelayanan", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        tidaksenangproduk.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakSenangProduk", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakSenangProduk", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        dapatpinjamanbesar.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("PinjamanLebihBesar", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("PinjamanLebihBesar", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        rugi.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("Rugi", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("Rugi", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });


        bangkrut.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("Bankrut", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("Bankrut", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        pindahrumah.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("PindahRumah", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("PindahRumah", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        lembagalain.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("PinjamanLembagaLain", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("PinjamanLembagaLain", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        sakit.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("Sakit", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("Sakit", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        tidakizinsuami.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                cvr.put("TidakAdaIjinSuami", 1);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            } else {
                cvr.put("TidakAdaIjinSuami", 0);
                database_mdismo.update("auto_alasan_keluar",cvr," clientid = ?   ",new String[]{String.valueOf(clientid_detil)});
            }
        });

        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leaves the row exactly as the toggles left it. Nothing is rolled back.
                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // simpan_transaksi_keluar runs before the dismiss, while the flags row for this
                // member is already complete.
                simpan_transaksi_keluar();
                dialog.dismiss();
            }
        });

        dialog.show();
        // Setting the attributes after show() makes the MATCH_PARENT width take effect on the
        // window that now exists.
        dialog.getWindow().setAttributes(lp);

    }//------------------------------------------------------------------------------------------------------------------end of alasan keluar

    /**
     * Asks for confirmation before simpan_nol empties this member's transaction. It runs only when
     * the user taps "Yakin".
     */
    public void auto_nol(){
        AlertDialog.Builder nol = new AlertDialog.Builder(agt.this);
        nol.setTitle("Halo "+nama);
        nol.setMessage("Yakin ingin mengosongkan transaksi Ibu "+clientname_detil+" ?");
        nol.setPositiveButton("Yakin", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i){
                simpan_nol();
            }
        });
        // A null listener means the negative button only dismisses the dialog.
        nol.setNegativeButton("Batal", null);
        nol.show();
    }

    /**
     * Opens this same activity for the neighbouring member in geser and finishes the current one.
     * jenis must be "before" or "after". Any other value leaves nor at 0 and direct at 0.
     */
    public void cari_next(String jenis){//-----------------------------------------------------------------------------------------------------------------------------
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);
        Integer nor = 0;

        Integer direct = 0;

        if (jenis.equals("before")){
            nor = cari_before();
            // The slide direction depends on the step direction: stepping back slides in from the
            // left, stepping forward from the right.
            direct = R.anim.slide_in_left;
        } else if (jenis.equals("after")){
            nor = cari_after();
            direct = R.anim.slide_in_right;
        }

        // If no row matches, every extra below stays an empty string. If several rows share the
        // same nourut, the last one read wins.
        Cursor rese = database_mdismo.rawQuery("SELECT nourut, clientid, clientname, groupid, joindate, ktp, phone from geser where nourut = '"+nor+"' ",null);

        String clt = "";
        String cln = "";
        String grp = "";
        String jdt = "";
        String ktp = "";
        String phone = "";

        while (rese.moveToNext()){
            clt = rese.getString(1);
            cln = rese.getString(2);
            grp = rese.getString(3);
            jdt = rese.getString(4);
            ktp = rese.getString(5);
            phone = rese.getString(6);
        }
        rese.close();

        Intent inext = new Intent(agt.this, agt.class);
        inext.putExtra("clientid_detil", clt);
        inext.putExtra("clientname_detil", cln);
        // Branch, center and total are carried over from the current screen. The remaining extras
        // come from the geser row that was found.
        inext.putExtra("cabang_agt", cabang_agt);
        inext.putExtra("center_agt", center_agt);
        inext.putExtra("group_agt", grp);
        inext.putExtra("totc", tot_c);
        inext.putExtra("joindate", jdt);
        inext.putExtra("ktp", ktp);
        inext.putExtra("phone", phone);
        startActivity(inext);
        // A direct of 0 means the new screen enters with no animation.
        overridePendingTransition(direct, R.anim.stay);
        // finish() does not stop this method, so the database close below still runs.
        finish();

        database_mdismo.close();
    }

    /**
     * Returns the nourut of the member before the current one in geser. This relies on nourut
     * running from 1 to the row count with no gaps. For example, with 5 rows: at nourut 3 it
     * returns 2, and at nourut 1 it returns 5. If clientid_detil is not found, it returns 0.
     */
    public Integer cari_before(){
        Cursor rese = database_mdismo.rawQuery("SELECT nourut, clientid, clientname, groupid, joindate, ktp, phone from geser",null);

        // The row count stands in for the last nourut when wrapping from the first member.
        Integer tore = rese.getCount();
        Integer ke = 0;
        Integer bef = 0;
        Integer nourut = 0;

        while (rese.moveToNext()){
            nourut = rese.getInt(0);
            String clientdi = rese.getString(1);
            // Columns 2 to 6 are read but not used. Only nourut and clientid decide the result.
            rese.getString(2);
            rese.getString(3);
            rese.getString(4);
            rese.getString(5);
            rese.getString(6);

            // The comparison is made on the stored clientid. A null clientid_detil never matches,
            // and if a clientid appears twice, the later row decides the result.
            if (clientdi.equals(clientid_detil)){
                ke = nourut;

                // the first member wraps around to the last one
                if (ke == 1){
                    bef = tore;
                } else {
                    bef = ke-1;
                }
            }
        }

        return bef;
    }

}
