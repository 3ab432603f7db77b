package id.co.ixvonex.mdismotraining;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Activity for a member's loan details. load_pengajuan drives the application form and keeps every
 * selection in the shared preferences.
 */
public class agt_detil extends AppCompatActivity {
    String client_par;

    String nama_st;
    String nama_anggota;
    HashMap<String,String> mapBank;
    String kode_pinjaman;
    String tujuan_pinjaman;
    String jenis_pinjaman;
    String grace_periode;
    StringBuffer bufferjw;
    TextView tv_minmax;
    View
            lyt_form_pengajuan,
            lyt_form_transfer,
            lyt_form_capres,
            lyt_form_monitoring;
    View Lyt_formbank;
    String DB_NAME = "md.db";
    String crij;
    String jangka_waktu;
    Calendar calendar;
    SQLiteDatabase database_mdismo;
    EditText et_pinjamanke,et_jumlahpinjaman,et_persetujuanstafflapang,editTextDate;

    private SharedPreferences preferences;

    String clientid;

    private CustomDialog dialog;
    TextView judulform;
    /**
     * Shows the application section, restores a saved application for this member when it is
     * complete, and wires the dependent pickers. The product choice drives the type, purpose, term
     * and loan number, and the term choice drives the grace period. Each pick is written to the
     * shared preferences as it is made.
     */
    private void load_pengajuan() {
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        lyt_form_pengajuan.setVisibility(View.VISIBLE);
        lyt_form_transfer.setVisibility(View.GONE);
        lyt_form_capres.setVisibility(View.GONE);
        findViewById(R.id.tomformmon).setVisibility(View.GONE);
        lyt_form_monitoring.setVisibility(View.GONE);
        findViewById(R.id.tomformtrans).setVisibility(View.GONE);
        findViewById(R.id.tomformcap).setVisibility(View.GONE);
        // For client_par "yes", the capres and ppi views are hidden too; the form title is changed
        // further down.
        if(client_par.equals("yes")){
            findViewById(R.id.capres).setVisibility(View.GONE);
            findViewById(R.id.ppi).setVisibility(View.GONE);
        }
        // The saved application is selected by the kode_pengajuan preference together with
        // clientid. An unset key queries for id "".
        String kode_pens = preferences.getString("kode_pengajuan","");
        String cekpengpin = "select ifnull(namapinjaman, '') as namapinjaman, tujuanpinjaman, jenispinjaman, pinjamanke, jumlahpinjaman, jkwaktubayar, jkwaktupensiun, setujustafflapang  ,ifnull(id, '') as id , ifnull(graceperiode, '') , ifnull(tgl_aju,''), ifnull(cashortransfer,''), ifnull(kodebank,''), ifnull(norek,''), ifnull(namarek,'') from pengajuan where id = ? and clientid = ?";
        Cursor respu = database_mdismo.rawQuery(cekpengpin, new String[]{kode_pens, String.valueOf(clientid)});
        String namapinjaman = "",tujuanpinjaman = "" ,jenispinjaman = "" ,pinjamanke = "" ,jumlahpinjaman = "" ,jkwaktubayar = "" ,jkwaktupensiun = "" ,setujustafflapang = "" , gp = "" , tglaju = "",norek = "",namarek = "",cashortransfer = "", kodebank = "";
        // Only the last matching row is kept. With no row, every field stays "" and the form is
        // treated as new below.
        while (respu.moveToNext()) {
            namapinjaman = respu.getString(0);
            tujuanpinjaman = respu.getString(1);
            jenispinjaman = respu.getString(2);
            pinjamanke = respu.getString(3);
            jumlahpinjaman = respu.getString(4);
            jkwaktubayar = respu.getString(5);
            jkwaktupensiun = respu.getString(6);
            setujustafflapang = respu.getString(7);
            String id = respu.getString(8);
            gp = respu.getString(9);
            tglaju = respu.getString(10);
            cashortransfer = respu.getString(11);
            kodebank = respu.getString(12);
            norek = respu.getString(13);
            namarek = respu.getString(14);
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String mgdep = "";
        String mgdep2 = "";
        try {
            // tgl_aju must be in yyyy-MM-dd form. When no row was found it is "", parse throws,
            // and both derived dates stay empty.
            Date date = dateFormat.parse(tglaju);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Menambahkan 7 hari ke tanggal
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            Date newDate = calendar.getTime();

            mgdep = dateFormat.format(newDate);
            // The same calendar is advanced again, so mgdep2 is 14 days after tgl_aju. Both dates
            // roll over month ends: the 28th of a 31-day month gives the 4th and the 11th of the
            // next month.
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            Date newDates = calendar.getTime();

            mgdep2 = dateFormat.format(newDates);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The aliases do not follow the column numbers: kode_file_ttd_4 is read as ttd2,
        // kode_file_ttd_2 as ttd3, kode_file_ttd_3 as ttd4, nama_ttd_2 as namattd3 and nama_ttd_3
        // as namattd4. The getString indexes below follow this select order, not the column names.
        String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto, ifnull(kode_file_ttd_1, '') as ttd1, ifnull(kode_file_ttd_4, '') as ttd2  , ifnull(kode_file_ttd_2, '') as ttd3, ifnull(kode_file_ttd_3, '') as ttd4, ifnull(nama_ttd_2, '') as nama_ttd_3, ifnull(nama_ttd_3, '') as nama_ttd_4, ifnull(kode_file_foto_rin, '') as rin from foto_pen where id = ?";
        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{kode_pens});
        String kode_file_foto= "",ttd1= "",ttd2= "",ttd3= "",ttd4= "",namattd3= "",namattd4= "",rin= "";
        while (rescekf.moveToNext()) {
            kode_file_foto = rescekf.getString(0);
            ttd1 = rescekf.getString(1);
            ttd2 = rescekf.getString(2);
            ttd3 = rescekf.getString(3);
            ttd4 = rescekf.getString(4);
            namattd3 = rescekf.getString(5);
            namattd4 = rescekf.getString(6);
            rin = rescekf.getString(7);
        }
        AutoCompleteTextView et_namapinjaman = findViewById(R.id.namapinjaman);
        // Cleared first, so an incomplete record does not keep a name shown by an earlier load.
        et_namapinjaman.setText("");
        // Any empty required field marks the record incomplete: the photo and signature flags are
        // reset and no field is restored. The pension term and grace period are not part of this
        // check.
        if( namapinjaman.equals("") || tujuanpinjaman.equals(""  ) ||  jenispinjaman.equals(""  ) ||  pinjamanke.equals(""  ) ||  jumlahpinjaman.equals(""  ) ||  jkwaktubayar.equals(""  ) ||  setujustafflapang.equals("")){
            preferences.edit().putString("foto_anggota","").apply();
            preferences.edit().putString("foto_ttd1","").apply();
            preferences.edit().putString("foto_ttd2","").apply();
            preferences.edit().putString("foto_ttd3","").apply();
            preferences.edit().putString("foto_ttd4","").apply();
        }else {
            // Reached only for a complete record: fields are filled from the saved row and the
            // photo and signature section is shown.
            findViewById(R.id.fotodanttd).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.editTextDate)).setText(tglaju);

            ((EditText) findViewById(R.id.editTextDate2)).setText(mgdep);
            ((EditText) findViewById(R.id.editTextDate3)).setText(mgdep2);

            et_namapinjaman.setText(namapinjaman);
            findViewById(R.id.jenispinjaman).setVisibility(View.VISIBLE);
            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText(jenispinjaman);
            ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText(tujuanpinjaman);
            ((EditText) findViewById(R.id.pinjamanke)).setText(pinjamanke);
            ((EditText) findViewById(R.id.jumlahpinjaman)).setText(Tools.getDecimalFormattedString(jumlahpinjaman));
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText(jkwaktubayar);
            ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText(jkwaktupensiun);
            ((AutoCompleteTextView) findViewById(R.id.gp)).setText(gp);
            ((AutoCompleteTextView) findViewById(R.id.cashortransfer)).setText(cashortransfer);

            ((EditText) findViewById(R.id.persetujuanstafflapang)).setText(Tools.getDecimalFormattedString(setujustafflapang));

            // Any value other than CASH or TRANSFER BANK leaves the bank form's visibility
            // unchanged.
            if (cashortransfer.equals("CASH")){

                Lyt_formbank.setVisibility(View.GONE);
            }
            else if (cashortransfer.equals("TRANSFER BANK"))
            {
                Lyt_formbank.setVisibility(View.VISIBLE);

                String namabank = "";
                crij = "SELECT BankName FROM bank_list where BankCode = '"+kodebank+"' ";
                Cursor resw = database_mdismo.rawQuery(crij, null);
                while (resw.moveToNext()) {
                    namabank = resw.getString(0);
                }
                ((AutoCompleteTextView) findViewById(R.id.banklist)).setText(namabank);
                ((EditText) findViewById(R.id.norek)).setText(norek);
                ((EditText) findViewById(R.id.namarek)).setText(namarek);

            }
            // This runs for every saved payment choice, not only TRANSFER BANK. The bank fields
            // therefore hold the stored bank name and account data even while the bank form is
            // hidden for CASH. The name stays "" when no bank_list row has the stored code.
            String namabank = "";
            crij = "SELECT BankName FROM bank_list where BankCode = '"+kodebank+"' ";
            Cursor resw = database_mdismo.rawQuery(crij, null);
            while (resw.moveToNext()) {
                namabank = resw.getString(0);
            }
            ((AutoCompleteTextView) findViewById(R.id.banklist)).setText(namabank);
            ((EditText) findViewById(R.id.norek)).setText(norek);
            ((EditText) findViewById(R.id.namarek)).setText(namarek);


            // The stored value is a compressed Base64 string, so it is decompressed first and then
            // decoded to a bitmap. The preference flag is rewritten on every load: "ada" when the
            // column holds data, "" otherwise.
            if(!kode_file_foto.equals("") ){
                String originalDataDatang = Tools.decompressString( kode_file_foto );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.img_fotoagt);
                img_agt.setImageBitmap( decodedBitmapdatang );
                ((TextView) findViewById(R.id.txt_ambilfoto)).setText( nama_anggota );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_anggota";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_anggota";
                String value  = "";
                editor.putString(key, value).apply();
            }



            if(!rin.equals("") ){
                String originalDataDatang = Tools.decompressString( rin );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.img_fotoagtrin);
                img_agt.setImageBitmap( decodedBitmapdatang );
                ((TextView) findViewById(R.id.txt_ambilrin)).setText( "Rincian Pinjaman" );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_anggota_rin";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_anggota_rin";
                String value  = "";
                editor.putString(key, value).apply();
            }

            if(!ttd1.equals("") ){
                ((TextView) findViewById(R.id.text_ttd1)).setText(nama_anggota);
                String originalDataDatang = Tools.decompressString( ttd1 );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.foto_ttd1);
                img_agt.setImageBitmap( decodedBitmapdatang );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd1";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd1";
                String value  = "";
                editor.putString(key, value).apply();
            }

            // The second signature is labelled with nama_st; the third and fourth use the names
            // saved alongside them.
            if(!ttd2.equals("") ){
                ((TextView) findViewById(R.id.text_ttd2)).setText(nama_st);
                String originalDataDatang = Tools.decompressString( ttd2 );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.foto_ttd2);
                img_agt.setImageBitmap( decodedBitmapdatang );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd2";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd2";
                String value  = "";
                editor.putString(key, value).apply();
            }

            if(!ttd3.equals("") ){
                ((TextView) findViewById(R.id.text_ttd3)).setText(namattd3);
                String originalDataDatang = Tools.decompressString( ttd3 );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.foto_ttd3);
                img_agt.setImageBitmap( decodedBitmapdatang );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd3";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd3";
                String value  = "";
                editor.putString(key, value).apply();
            }

            if(!ttd4.equals("") ){
                ((TextView) findViewById(R.id.text_ttd4)).setText(namattd4);
                String originalDataDatang = Tools.decompressString( ttd4 );
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap( originalDataDatang );
                ImageView img_agt = findViewById( R.id.foto_ttd4);
                img_agt.setImageBitmap( decodedBitmapdatang );
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd4";
                String value  = "ada";
                editor.putString(key, value).apply();
            }else {
                SharedPreferences.Editor editor = preferences.edit();
                String key    = "foto_ttd4";
                String value  = "";
                editor.putString(key, value).apply();
            }
        }
        StringBuffer buffer = new StringBuffer();
        // The same client_par flag also limits the loan types and requires an active loan of the
        // chosen product.
        if(client_par.equals("yes"))
        {
            judulform.setText("Form Pengajuan TOPUP KHUSUS");
            judulform.setTextColor(Color.RED);
        }

        // Only loans with status 8 count here; the loan number further down also counts status 10.
        Cursor resi = database_mdismo.rawQuery("select productid, status from mdloan_all where clientid = ? and status = 8 ", new String[]{String.valueOf(clientid)});

        String pinapa = "";
        String adaga = "";
        // Only the row read last decides adaga. A row for any other product sets it back to "gak",
        // while pinapa keeps the last 001.0001 or 001.0002 seen. Whether the product filter below
        // applies therefore depends on row order.
        while (resi.moveToNext()) {
            String productid = resi.getString(0);
            if(productid.equals("001.0001"))
            {
                adaga= "ada";
                pinapa = productid;
            }
            else if(productid.equals("001.0002"))
            {
                adaga= "ada";
                pinapa = productid;
            }
            else{
                adaga = "gak";
            }
        }

        String que="";
        // With an active (status 8) 001.0001 loan, 001.0002 is left out of the product list, and
        // the reverse. Otherwise every product is offered.
        if(adaga.equals("ada"))
        {
            if(pinapa.equals("001.0001")){
                que= "SELECT  productid , productname from productloan where productid != '001.0002'";
            }else if(pinapa.equals("001.0002"))
            {
                que= "SELECT  productid , productname from productloan where productid != '001.0001'";
            }
        }else
        {
            que= "SELECT  productid , productname from productloan";

        }
        Cursor resp = database_mdismo.rawQuery(que, null);

        while (resp.moveToNext()) {
            String productid = resp.getString(0);
            String productname = resp.getString(1);
            buffer.append(productname+",");

        }
        resp.close();
        String tujuansw = String.valueOf(buffer);
        // String.split drops trailing empty strings, so "A,B," yields two items, while an empty
        // buffer yields one empty item. A product name containing a comma would show as two items.
        CharSequence[] tujuansy = tujuansw.split(",");
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_list_item_1,tujuansy);
        et_namapinjaman.setAdapter(adapter);
        String[] itemtr = {""} ;
        String[] itembank = {"CASH","TRANSFER BANK"} ;

        ArrayAdapter<String> adapterbank = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,itembank);
        ((AutoCompleteTextView) findViewById(R.id.cashortransfer)).setAdapter(adapterbank);

        ((AutoCompleteTextView) findViewById(R.id.cashortransfer)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedProductName1 = (String) parent.getItemAtPosition(position);
            if (selectedProductName1.equals("TRANSFER BANK"))
            {
                findViewById(R.id.formbank).setVisibility(View.VISIBLE);
                StringBuffer bufferbank1 = new StringBuffer();
                List<String> listBankNames1 = new ArrayList<>();
                String quebank1 = "SELECT BankCode, BankName from bank_list where sts = 1";
                Cursor respbank1 = database_mdismo.rawQuery(quebank1, null);
                while (respbank1.moveToNext()) {
                    String bankcode1 = respbank1.getString(0);
                    String bankname1 = respbank1.getString(1);
                    // Bank names map to their codes; a repeated name keeps the last code read.
                    // Only banks with sts 1 are listed.
                    mapBank.put(bankname1,bankcode1);
                    listBankNames1.add(bankname1);
                }
                respbank1.close();
                String tujuanswbank1 = String.valueOf(bufferbank1);
                tujuanswbank1.split(",");
                ArrayAdapter<String> adapterbanklist1 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,listBankNames1);
                ((AutoCompleteTextView) findViewById(R.id.banklist)).setAdapter(adapterbanklist1);
            }else {
                findViewById(R.id.formbank).setVisibility(View.GONE);
            }

        });

        StringBuffer bufferbank = new StringBuffer();
        List<String> listBankNames = new ArrayList<>();
        String quebank = "SELECT BankCode, BankName from bank_list where sts = 1";
        Cursor respbank = database_mdismo.rawQuery(quebank, null);
        while (respbank.moveToNext()) {
            String bankcode = respbank.getString(0);
            String bankname = respbank.getString(1);
            // The bank picker is also filled at load, so it has entries even when the payment type
            // is not reselected.
            mapBank.put(bankname,bankcode);
            listBankNames.add(bankname);
    }
        respbank.close();
        String tujuanswbank = String.valueOf(bufferbank);
        tujuanswbank.split(",");
        ArrayAdapter<String> adapterbanklist = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,listBankNames);
        ((AutoCompleteTextView) findViewById(R.id.banklist)).setAdapter(adapterbanklist);

        et_namapinjaman.setOnItemClickListener((parent, view, position, id) -> {

            String selectedProductName = (String) parent.getItemAtPosition(position);

            // Dapatkan product_id berdasarkan product_name yang dipilih
            @SuppressLint("Recycle") Cursor cursor = database_mdismo.rawQuery("SELECT productid FROM productloan WHERE productname = ?", new String[]{selectedProductName});

            // Nothing happens when the picked name has no productloan row.
            if (cursor.moveToFirst()) {
               String  selectedProductId = cursor.getString(0);
                kode_pinjaman = selectedProductId;

                preferences.edit().putString("kode_pinjaman",selectedProductId).apply();

                String cqi;

                // Highest pinjke among status 8 loans of this product; pinjke stays 0 when there
                // is none. It gates client_par "yes", chooses the loan types and limits the
                // pension term.
                cqi = "SELECT ifnull(pinjke, '0') as pinjke FROM mdloan_all WHERE clientid = ? AND status IN ( 8 ) AND ProductID = ? ORDER BY pinjke DESC LIMIT 1";
                Cursor rescqi = database_mdismo.rawQuery(cqi, new String[]{String.valueOf(clientid), String.valueOf(kode_pinjaman)});
                Integer pinjke = 0;
                while (rescqi.moveToNext()) {
                    pinjke = rescqi.getInt(0);
                }
                String lanjut = "";
                if(client_par.equals("yes"))
                {
                    // For client_par "yes", a status 8 loan of this product is required. Without
                    // one, the dependent lists are blanked and a dialog is shown. The rest of this
                    // handler is then skipped, including the loan number, the term list and the
                    // pension term.
                    if (rescqi.getCount() > 0) {
                        lanjut = "ya";
                    }
                    else {
                        // A single empty item replaces the old choices, so nothing left from a
                        // previous product can be picked.
                        String[] itemsaw = {""} ;
                        ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,itemsaw);
                        ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                        ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setAdapter(adaptersa);
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adaptersa);
                        dialog = new CustomDialog(this, "Tidak Bisa","Anggota ini tidak bisa melakukan Pengajuan Pinjaman jenis ini");
                        dialog.show();
                    }

                }else {
                    lanjut = "ya";
                }
                if(lanjut.equals("ya")) {
                    String[] items1 = {""};

                    // For 001.0001 and 001.0002, a returning member (pinjke above 0) picks the
                    // type, and the term list uses every period of the product.
                    if (kode_pinjaman.equals("001.0001") || kode_pinjaman.equals("001.0002")) {
                        if (pinjke > 0) {
                            String[] itemz = {""};
                            if (client_par.equals("yes")) {
                                itemz = new String[]{"TOPUP KHUSUS"};
                            } else {
                                itemz = new String[]{"REGULER", "TOPUP REGULER"};
                            }
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemz);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("jenis_pinjaman",selectedProductNames).apply();

                                jenis_pinjaman = selectedProductNames;

                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                            });
                        } else {
                        String[] itemy = {""};

                            itemy = new String[]{"REGULER"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemy);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                            // Saved at once, since no type click happens on this path.
                            preferences.edit().putString("jenis_pinjaman","REGULER").apply();
                            jenis_pinjaman ="REGULER";
                            ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");

                        }
                        crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "'   order by period";
                    } else {

                        // For other products with pinjke above 0, only 001.0006 lets the user pick
                        // the type. The rest are fixed to TOPUP KHUSUS whatever client_par holds.
                        if (pinjke > 0) {
                            if (kode_pinjaman.equals("001.0006")) {
                                crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' order by period";
                                String[] itemsa = {""};
                                if (client_par.equals("yes")) {
                                    itemsa = new String[]{"TOPUP KHUSUS"};
                                } else {
                                itemsa = new String[]{"REGULER", "TOPUP REGULER"};
                            }
                                ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemsa);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("jenis_pinjaman",selectedProductNames).apply();

                                jenis_pinjaman= selectedProductNames;

                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                                if (selectedProductNames.equals("TOPUP REGULER")) {
                                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                                } else {
                                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '0' order by period";
                                }
                                Log.e("logjw", crij);


                                bufferjw = new StringBuffer();
                                Cursor resw2 = database_mdismo.rawQuery(crij, null);
                                while (resw2.moveToNext()) {
                                    String jw1 = resw2.getString(0);
                                    bufferjw.append(jw1 + "~");
                                }
                                resw2.close();
                                String lopjw1 = String.valueOf(bufferjw);
                                CharSequence[] jwk1 = lopjw1.split("~");
                                ArrayAdapter<CharSequence> adapterlojw1 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, jwk1);
                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adapterlojw1);

                            });


                            Log.e("log", crij);
                            }else {
                                // 001.0008 shows only gp '0' periods here; other products show all
                                // periods.
                                if (kode_pinjaman.equals("001.0008")) {
                                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '0' order by period";
                                } else {

                                    crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' order by period";
                                }
                                ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("TOPUP KHUSUS");
                                // The type is written directly; the jenispinjaman adapter is not
                                // replaced on this path.
                                preferences.edit().putString("jenis_pinjaman","TOPUP KHUSUS").apply();
                                jenis_pinjaman = "TOPUP KHUSUS";
                                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");

                            }
                        } else {

                        // A first loan of 001.0006 or 001.0008 shows only gp '1' periods, and the
                        // type is REGULER.
                        if (kode_pinjaman.equals("001.0006")) {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                        }  else if (kode_pinjaman.equals("001.0008")) {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "' and gp = '1' order by period";
                        } else {
                            crij = "SELECT period FROM loanperiod where productid = '" + kode_pinjaman + "'   order by period";

                        }
                            String[] itemsa = {"REGULER"};

                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemsa);
                            ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jenispinjaman)).setAdapter(adaptersa);
                        preferences.edit().putString("jenis_pinjaman","REGULER").apply();
                            jenis_pinjaman ="REGULER";

                        }

                    }

                // Still inside the lanjut branch. crij was set by one of the branches above, and
                // the periods are joined with "~".
                bufferjw = new StringBuffer();
                Cursor resw1 = database_mdismo.rawQuery(crij, null);
                while (resw1.moveToNext()) {
                    String jw = resw1.getString(0);
                    bufferjw.append(jw + "~");
                }
                resw1.close();

                StringBuffer buffers = new StringBuffer();
                Cursor resps = database_mdismo.rawQuery("SELECT kode, nama from loanpurpose where productid = ? ORDER BY nama", new String[]{kode_pinjaman});

                while (resps.moveToNext()) {
                    String nama = resps.getString(1);
                    buffers.append(nama + "~");
                }
                resps.close();

                String lopur = String.valueOf(buffers);
                // Same join-and-split scheme as the product list, with "~" as the separator. An
                // empty purpose list gives one empty item.
                CharSequence[] loanpur = lopur.split("~");
                ArrayAdapter<CharSequence> adapterlop = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, loanpur);
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setAdapter(adapterlop);
                ((AutoCompleteTextView) findViewById(R.id.tujuanpinjaman)).setOnItemClickListener((parentt, viewt, positiont, idt) -> {
                    String nama_tujuan = (String) parentt.getItemAtPosition(positiont);
                    tujuan_pinjaman = nama_tujuan;
                    @SuppressLint("Recycle") Cursor cursor_tujuan = database_mdismo.rawQuery("SELECT kode FROM loanpurpose WHERE nama = ? and productid = ?", new String[]{nama_tujuan, kode_pinjaman});

                    // With no matching row, the saved kode_tujuan_pinjaman keeps its previous
                    // value.
                    if (cursor_tujuan.moveToFirst()) {
                        String selectedProductIdt = cursor_tujuan.getString(0);
                        cursor_tujuan.close();
                        preferences.edit().putString("kode_tujuan_pinjaman", selectedProductIdt).apply();
                    }
                    ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");

                });

                Integer pinjkeh = 0, pinjketh = 0, pinjke_lighth = 0;
                Integer pinke = 0;
                // Unlike the status 8 checks, loans with status 10 also count when numbering the
                // new loan.
                String cri = "SELECT pinjke FROM mdloan_all WHERE clientid = ? AND status IN ( 8, 10 ) AND ProductID = ? ORDER BY pinjke DESC LIMIT 1";
                Cursor respinj = database_mdismo.rawQuery(cri, new String[]{String.valueOf(clientid), kode_pinjaman});
                while (respinj.moveToNext()) {
                    pinjkeh = respinj.getInt(0);
                }
                respinj.close();

                // The next loan number is one above the highest found: a highest pinjke of 3 gives
                // 4, and no loan gives 1. The field is locked so the computed number is the one
                // saved.
                if (pinjkeh > 0) {
                    pinke = pinjkeh + 1;
                } else {
                    pinke = 1;
                }
                et_pinjamanke.setText(String.valueOf(pinke));
                et_pinjamanke.setEnabled(false);
                preferences.edit().putString("pinjaman_ke",String.valueOf(pinke)).apply();

                String min="",max ="";
                String criminmax = "select minamount, maxamount from productloan where productid = ?  ";
                Cursor resminmax = database_mdismo.rawQuery(criminmax, new String[]{kode_pinjaman});
                while (resminmax.moveToNext()) {
                    min = resminmax.getString(0);
                    max = resminmax.getString(1);
                }
                resminmax.close();
                // min and max stay "" when the product has no row.
                String minmax = "Min : "+ Tools.getDecimalFormattedString(min)+" - Max : "+ Tools.getDecimalFormattedString(max);
                tv_minmax.setVisibility(View.VISIBLE);
                tv_minmax.setText(minmax);
                preferences.edit().putString("minmax",String.valueOf(pinke)).apply();

                String lopjw = String.valueOf(bufferjw);


                // Periods 12 and 24 give "12~24~", which splits into exactly two items.
                CharSequence[] jwk = lopjw.split("~");
                ArrayAdapter<CharSequence> adapterlojw = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, jwk);
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setText("");
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setAdapter(adapterlojw);
                ((AutoCompleteTextView) findViewById(R.id.jangkawaktu)).setOnItemClickListener((parentjw, viewjw, positionjw, idjw) -> {
                    String jwkp = (String) parentjw.getItemAtPosition(positionjw);
                    preferences.edit().putString("jangka_waktu",jwkp).apply();
                    jangka_waktu = jwkp;
                    if(kode_pinjaman.equals("001.0003")) {
                        if (jenis_pinjaman.equals("REGULER")) {
                            String[] temre = {"0", "12", "25"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;

                            });
                        } else {
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                    }
                    else if(kode_pinjaman.equals("001.0005")) {
                        if (jenis_pinjaman.equals("REGULER")) {
                            // Only terms 16, 25 and 33 have a grace list, each 8 less than the
                            // term (16 gives 8, 33 gives 25). Any other term leaves the gp field
                            // and its list as they were.
                            if (jangka_waktu.equals("16")) {
                                String[] temre = {"8"};
                                ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                    String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                    preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                    grace_periode = selectedProductNames;
                                });
                            } else if (jangka_waktu.equals("25")) {
                                String[] temre = {"17"};
                                ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                    String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                    preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                    grace_periode = selectedProductNames;
                                });
                            } else if (jangka_waktu.equals("33")) {
                                String[] temre = {"25"};
                                ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                                ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                    String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                    preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                    grace_periode = selectedProductNames;
                                });
                            }
                        } else {
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                    }
                    else if(kode_pinjaman.equals("001.0006")) {
                        if (jenis_pinjaman.equals("REGULER")) {

                            String[] temre = {"1"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });

                        } else if (jenis_pinjaman.equals("TOPUP REGULER")) {

                            String[] temre = {"1"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        } else {
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                    }
                    else if(kode_pinjaman.equals("001.0007")) {
                        // The grace list here depends on tujuan_pinjaman, which only the purpose
                        // picker sets, so the purpose is expected to be chosen before the term.
                        if (tujuan_pinjaman.equals("ETALASE") || tujuan_pinjaman.equals("GEROBAK") || tujuan_pinjaman.equals("SAMBUNGAN LISTRIK/KWH")) {
                            String[] temre = {"1","2"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                        else {
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });
                        }
                    }
                    else if(kode_pinjaman.equals("001.0008")) {
                        // TOPUP KHUSUS gets 0; every other type gets 2.
                        String[] temre = {""};
                        if (jenis_pinjaman.equals("TOPUP KHUSUS")) {
                            temre = new String[]{"0"};
                        }
                        else {
                            temre = new String[]{"2"};
                        }
                        ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                        ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                        ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                            String selectedProductNames = (String) parents.getItemAtPosition(positions);
                            preferences.edit().putString("grace_periode",selectedProductNames).apply();
                            grace_periode = selectedProductNames;
                        });
                    }
                    else {

                            // Products without their own rule get only 0.
                            String[] temre = {"0"};
                            ArrayAdapter<String> adaptersa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temre);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setText("");
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setAdapter(adaptersa);
                            ((AutoCompleteTextView) findViewById(R.id.gp)).setOnItemClickListener((parents, views, positions, ids) -> {
                                String selectedProductNames = (String) parents.getItemAtPosition(positions);
                                preferences.edit().putString("grace_periode",selectedProductNames).apply();
                                grace_periode = selectedProductNames;
                            });

                    }

                });
                // Pension term choices are offered only for these three product names and only
                // while pinjke is at most 1. Otherwise only "0" is offered and the field is
                // disabled.
                if(selectedProductName.equals("Pinjaman Umum") || selectedProductName.equals("Pinjaman Mikrobisnis") || selectedProductName.equals("Pinjaman Dt. Pendidikan")){
                    // pinjke here is the status 8 value read above, not the loan number shown to
                    // the user.
                    if(pinjke>1) {
                        String[] itempe = {"0"};
                        ArrayAdapter<String> adapterpe = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itempe);
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setAdapter(adapterpe);
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setEnabled(false);
                    }else {
                        String[] itempe = {"0", "3 Tahun", "5 Tahun", "7 Tahun"};
                        ArrayAdapter<String> adapterpe = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itempe);

                        // Set adapter ke AutoCompleteTextView
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText("");
                        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setAdapter(adapterpe);
                    }
                }else{
                    String[] itempe = {"0"};
                    ArrayAdapter<String> adapterpe = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itempe);
                    ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setText("");
                    ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setAdapter(adapterpe);
                    ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setEnabled(false);
                }
                }
            }
        });
        // Attached after the restored values were set above, so restoring a saved amount does not
        // pass through these rules in this call.
        et_jumlahpinjaman.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches itself before rewriting the text, because each setText
                    // below would otherwise fire afterTextChanged again and recurse. It is
                    // re-attached at the end of the try and again in the catch, so a failed pass
                    // still leaves the field formatted as the user keeps typing.
                    et_jumlahpinjaman.removeTextChangedListener(this);
                    String value = et_jumlahpinjaman.getText().toString();
                    // Saves the text as typed in this pass, before the leading-zero fixes and
                    // regrouping below, so the stored value can still hold the grouping commas
                    // from the previous pass.
                    preferences.edit().putString("jumlah_pinjaman",value).apply();

                    if (value != null && !value.equals("")) {

                        // A leading "." becomes "0.". A leading "0" not followed by "." clears the
                        // field, so "05" becomes "" while "0.5" stays.
                        if (value.startsWith(".")) {
                            et_jumlahpinjaman.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_jumlahpinjaman.setText("");

                        }
                        // Commas are stripped so the number is regrouped from its digits each
                        // time, for example after a digit is typed into an already grouped value.
                        // The field is read again, so this sees the result of the two fixes above,
                        // not value.
                        String str = et_jumlahpinjaman.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_jumlahpinjaman.setText(Tools.getDecimalFormattedString(str));
                        // setText moves the caret to the start; putting it at the end lets further
                        // typing append to the number.
                        et_jumlahpinjaman.setSelection(et_jumlahpinjaman.getText().toString().length());

                    }
                    et_jumlahpinjaman.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_jumlahpinjaman.addTextChangedListener(this);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        et_persetujuanstafflapang.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // Same self-detaching pattern and leading-zero rules as the loan amount
                    // watcher. The typed text is saved under setuju_staff_lapang before it is
                    // reformatted.
                    et_persetujuanstafflapang.removeTextChangedListener(this);
                    String value = et_persetujuanstafflapang.getText().toString();
                    preferences.edit().putString("setuju_staff_lapang",value).apply();
                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            et_persetujuanstafflapang.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_persetujuanstafflapang.setText("");

                        }
                        String str = et_persetujuanstafflapang.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_persetujuanstafflapang.setText(Tools.getDecimalFormattedString(str));
                        et_persetujuanstafflapang.setSelection(et_persetujuanstafflapang.getText().toString().length());

                    }
                    et_persetujuanstafflapang.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_persetujuanstafflapang.addTextChangedListener(this);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        ((AutoCompleteTextView) findViewById(R.id.jangkawaktupensiun)).setOnItemClickListener((parentp, viewp, positionp, idp) -> {
            String selectedProductName1 = (String) parentp.getItemAtPosition(positionp);
            preferences.edit().putString("jangka_waktu_pensiun",selectedProductName1).apply();

        });


    }
}
