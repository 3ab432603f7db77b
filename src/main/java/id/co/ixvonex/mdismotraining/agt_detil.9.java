package id.co.ixvonex.mdismotraining;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.textfield.TextInputEditText;
import id.co.ixvonex.mdismotraining.model.ListPinjamanAll;
import java.util.List;

/**
 * Activity whose form writes each edited field straight to this client's row in the "pengajuan"
 * table, matched on clientid. SQLite update never inserts, so nothing is saved unless a row for
 * clientid already exists.
 */
public class agt_detil extends AppCompatActivity {

    SQLiteDatabase database_mdismo;
    List<ListPinjamanAll> items;

    String clientid;

    TextInputEditText et_namasuami;

    TextInputEditText  et_nohp;
    TextInputEditText  et_nokk;

    /**
     * Amounts from the expense fields. They stay null until their field first holds a value that
     * parses, and the watchers below set them before each hitung_pemasukan call.
     */
    Integer biaya_rt, biaya_pendidikan, biaya_lain;
    Integer biaya_angsuran_ixvonex, biaya_angsuran_lain;

    EditText et_pendapatansuami, et_pendapatanistri, et_pendapatanlain, et_biayarumahtangga;
    EditText et_biayapendidikan, et_biayalain, et_angsurankomida, et_angsuranlain, et_totalasetnonpro, et_namalembaga,et_pinjamanlembagalain, et_proyeksilunaslembagalain, et_catatan;
    EditText et_kehadiran;


    // Fills the loan application form: dropdown adapters and text watchers that save each
    // entry to the "pengajuan" table and update the income totals.
    private void load_capres(String nohp, String namasuami, String nokk){

                StringBuffer buffer = new StringBuffer();
                Cursor resp= database_mdismo.rawQuery("SELECT  productid , productname from productloan ", null);

                while (resp.moveToNext()) {

                    String productname = resp.getString(1);
                buffer.append(productname + "," );
                }

                resp.close();



        String tujuansw = String.valueOf(buffer);

        // String.split drops trailing empty strings, so the final comma adds no blank entry. If
        // productloan is empty, the buffer is "" and the split gives one empty entry.
        CharSequence tujuansy[] = tujuansw.split(",");
        ArrayAdapter adapter_capres = new ArrayAdapter(this,android.R.layout.simple_list_item_1,tujuansy);



        // These adapters are built once here but attached only when the matching product is picked
        // below.
        String items_milik[] = new String[] {"Milik", "Sewa","Maro","Gadai"};
        String items_resiko[] = new String[] {"Rendah", "Sedang","Tinggi"};
        String items_jk_anak[] = new String[] {"Laki-Laki", "Perempuan"};
        String items_pendidikan_anak[]  = new String[] {"TK", "SD","SMP","SMA","Perguruan Tinggi"};

        ArrayAdapter adapter_milik = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items_milik);
        ArrayAdapter adapter_resiko = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items_resiko);
        ArrayAdapter adapter_jk = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items_jk_anak);
        ArrayAdapter adapter_pendidikan = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items_pendidikan_anak);


        et_nohp.setText(nohp);
        et_namasuami.setText(namasuami);
        et_nokk.setText(nokk);

        ((AutoCompleteTextView)findViewById(R.id.namapinjaman_capres)).setAdapter(adapter_capres);


        ((AutoCompleteTextView)findViewById(R.id.namapinjaman_capres)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);

            // These literals must match productname values in productloan exactly. Any other
            // product hides both sub-forms.
            if(selectedValue.equals("Pinjaman Dt. Pendidikan")) {
                findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
                findViewById(R.id.form_tani).setVisibility(View.GONE);

                ((AutoCompleteTextView)findViewById(R.id.jkanak)).setAdapter(adapter_jk);
                ((AutoCompleteTextView)findViewById(R.id.tingkatpendidikananak)).setAdapter(adapter_pendidikan);

            } else if (selectedValue.equals("Pinjaman Pertanian")){
                findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
                findViewById(R.id.form_anak).setVisibility(View.GONE);

                ((AutoCompleteTextView)findViewById(R.id.penguasaanlahan)).setAdapter(adapter_milik);
                ((AutoCompleteTextView)findViewById(R.id.resikolahan)).setAdapter(adapter_resiko);

            }
            else {

                findViewById(R.id.form_anak).setVisibility(View.GONE);
                findViewById(R.id.form_tani).setVisibility(View.GONE);
            }


        });


        // Attendance is saved exactly as typed, with no number formatting.
        et_kehadiran.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // Detach while handling so that changes made here do not re-trigger this watcher
                    et_kehadiran.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_kehadiran.getText().toString() ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("kehadiran", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    // The watcher is attached again on both the normal path and the catch path.
                    // Otherwise one failed update would leave the field silently unsaved for the
                    // rest of the session.
                    et_kehadiran.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_kehadiran.addTextChangedListener(this);
                }
            }
        });

        // One adapter is shared by both yes/no dropdowns, "menunggak" and "tanggungrenteng".
        String[] items = new String[] {"Tidak Pernah", "Ya Pernah"};
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items);

        ((AutoCompleteTextView)findViewById(R.id.menunggak)).setAdapter(adapter);
        ((AutoCompleteTextView)findViewById(R.id.menunggak)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            // The chosen label text is stored as it is, not as a code.
            ContentValues cvr2 = new ContentValues();
            cvr2.put("menunggak", selectedValue);

            database_mdismo.update("pengajuan", cvr2,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });

        ((AutoCompleteTextView)findViewById(R.id.tanggungrenteng)).setAdapter(adapter);
        ((AutoCompleteTextView)findViewById(R.id.tanggungrenteng)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            ContentValues cvr3 = new ContentValues();
            cvr3.put("tanggungrenteng", selectedValue);

            database_mdismo.update("pengajuan", cvr3,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });



        // Each label starts with its score in parentheses, and the branches below store that
        // score. Picking "(2) 1/2 tembok ..." stores 2.
        String[] itemdinding = new String[] {"(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)",
                "(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)",
                "(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter adapterdinding = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itemdinding);
        ((AutoCompleteTextView)findViewById(R.id.dinding)).setAdapter(adapterdinding);
        ((AutoCompleteTextView)findViewById(R.id.dinding)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            // The default 0 is kept when a label matches no branch. The strings in the branches
            // must therefore stay identical to the entries in this array.
            Integer nilaidinding = 0;
            if(selectedValue.equals("(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)")) {
                nilaidinding = 4;
            } else if (selectedValue.equals("(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)")){
                nilaidinding = 2;
            } else if ( selectedValue.equals("(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)") ) {
                nilaidinding = 1;
            }

            ContentValues cvr4 = new ContentValues();
            cvr4.put("dinding", nilaidinding);

            database_mdismo.update("pengajuan", cvr4,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });

        // The score is the number in parentheses. For roof and floor the lowest choice also scores
        // 0, so a label that matches no branch is stored the same as "(0) ...".
        String[] itematap = new String[] {"(2) Beton/Genteng bagus/spandek",
                "(1) Genteng biasa/seng/asbes",
                "(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter adapteratap = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itematap);
        ((AutoCompleteTextView)findViewById(R.id.atap)).setAdapter(adapteratap);
        ((AutoCompleteTextView)findViewById(R.id.atap)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            Integer nilaiatap = 0;
            if(selectedValue.equals("(2) Beton/Genteng bagus/spandek")) {
                nilaiatap = 2;
            } else if (selectedValue.equals("(1) Genteng biasa/seng/asbes")){
                nilaiatap = 1;
            } else if ( selectedValue.equals("(0) Anyaman dedaunan/rumbia") ) {
                nilaiatap = 0;
            }

            ContentValues cvr5 = new ContentValues();
            cvr5.put("atap", nilaiatap);

            database_mdismo.update("pengajuan", cvr5,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });


        //lantai
        String[] itemlantai = new String[] {"(2) Marmer/keramik/kayu jati/ulin",
                "(1) Semen halus/semen kasar/bata/aci",
                "(0) Tanah/kayu biasa"};
        ArrayAdapter adapterlantai = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itemlantai);
        ((AutoCompleteTextView)findViewById(R.id.lantai)).setAdapter(adapterlantai);
        ((AutoCompleteTextView)findViewById(R.id.lantai)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);
            Integer nilailantai = 0;
            if(selectedValue.equals("(2) Marmer/keramik/kayu jati/ulin")) {
                nilailantai = 2;
            } else if (selectedValue.equals("(1) Semen halus/semen kasar/bata/aci")){
                nilailantai = 1;
            } else if ( selectedValue.equals("(0) Tanah/kayu biasa") ) {
                nilailantai = 0;
            }

            ContentValues cvr6 = new ContentValues();
            cvr6.put("lantai", nilailantai);

            database_mdismo.update("pengajuan", cvr6,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });

        //kondisi nonpro
        String[] itemkanp = new String[] {"Naik",
                "Turun",
                "Sama"};
        ArrayAdapter adapterkanp = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itemkanp);
        ((AutoCompleteTextView)findViewById(R.id.kondisiasetnonpro)).setAdapter(adapterkanp);
        ((AutoCompleteTextView)findViewById(R.id.kondisiasetnonpro)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);

            ContentValues cvr7 = new ContentValues();
            cvr7.put("kondisiasetnonpro", selectedValue);

            database_mdismo.update("pengajuan", cvr7,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});
        });
        //total aset non pro
        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // Every setText below fires afterTextChanged again. Detaching first stops the
                    // reformatting from calling itself without end.
                    et_totalasetnonpro.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_totalasetnonpro.getText().toString() ;
                    // The database gets the comma-free text as typed, before the leading dot or
                    // zero rewrite below. Typing "0" stores "0" even though the field is then
                    // cleared.
                    String valueNoComma = et_totalasetnonpro.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("totalasetnonpro", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        // A leading dot turns the field text into exactly "0.", so the integer
                        // part is never empty.
                        if (value.startsWith(".")){
                            et_totalasetnonpro.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_totalasetnonpro.setText("");
                        }

                        // Commas are stripped from the current field text, which the two rewrites
                        // above may have changed, before it is formatted again.
                        String str = et_totalasetnonpro.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str));
                        // setText puts the cursor at position 0, so it is moved to the end and the
                        // next keystroke appends.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());
                    }

                    et_totalasetnonpro.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_totalasetnonpro.addTextChangedListener(this);
                }
            }
        });

        //ada lembaga
        String[] itemap = new String[] {"Tidak Ada Pinjaman",
                "Ada Pinjaman"};
        ArrayAdapter adapterap = new ArrayAdapter(this,android.R.layout.simple_list_item_1,itemap);
        ((AutoCompleteTextView)findViewById(R.id.adalembaga)).setAdapter(adapterap);
        ((AutoCompleteTextView)findViewById(R.id.adalembaga)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String)parent.getItemAtPosition(position);

            ContentValues cvr8 = new ContentValues();
            cvr8.put("adalembaga", selectedValue);

            database_mdismo.update("pengajuan", cvr8,
                    " clientid = ?   ", new String[]{String.valueOf(clientid)});

            // Clearing the fields fires their own watchers, which store empty strings for
            // namalembaga, pinjamanlembagalain, proyeksilunaslembagalain and angsuranlain. For
            // angsuranlain the empty value skips the parse, so biaya_angsuran_lain keeps its last
            // number and hitung_pemasukan is not called.
            if(selectedValue.equals("Tidak Ada Pinjaman")){
                et_namalembaga.setText("");
                et_pinjamanlembagalain.setText("");
                et_proyeksilunaslembagalain.setText("");
                et_angsuranlain.setText("");

                // The fields are disabled only after clearing, so the cleared values are the ones
                // left stored.
                et_namalembaga.setEnabled(false);
                et_pinjamanlembagalain.setEnabled(false);
                et_proyeksilunaslembagalain.setEnabled(false);
                et_angsuranlain.setEnabled(false);

            } else {
                et_namalembaga.setEnabled(true);
                et_pinjamanlembagalain.setEnabled(true);
                et_proyeksilunaslembagalain.setEnabled(true);
                et_angsuranlain.setEnabled(true);

            }
        });

        et_namalembaga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // Plain text field. It is stored as typed, with no formatting and no number
                    // handling.
                    et_namalembaga.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_namalembaga.getText().toString() ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("namalembaga", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    et_namalembaga.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_namalembaga.addTextChangedListener(this);
                }
            }
        });


        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    et_pinjamanlembagalain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_pinjamanlembagalain.getText().toString().replaceAll(",","") ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("pinjamanlembagalain", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_pinjamanlembagalain.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_pinjamanlembagalain.setText("");
                        }

                        String str = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str));
                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());
                    }

                    et_pinjamanlembagalain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_pinjamanlembagalain.addTextChangedListener(this);
                }
            }
        });

        et_proyeksilunaslembagalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // Stored as typed. This field gets no number formatting.
                    et_proyeksilunaslembagalain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_proyeksilunaslembagalain.getText().toString() ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("proyeksilunaslembagalain", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    et_proyeksilunaslembagalain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_proyeksilunaslembagalain.addTextChangedListener(this);
                }
            }
        });

        et_catatan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // Free-text note, stored on every keystroke.
                    et_catatan.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_catatan.getText().toString() ;

                    ContentValues cvr = new ContentValues();
                    cvr.put("catatan", value);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    et_catatan.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_catatan.addTextChangedListener(this);
                }
            }
        });



        //========Save Income (Pendapatan) ========
        et_pendapatansuami.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // This watcher saves the raw amount, normalizes the text, reformats it with
                    // separators, and then passes the amount on.
                    et_pendapatansuami.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_pendapatansuami.getText().toString() ;
                    String valueNoComma = et_pendapatansuami.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("pendapatansuami", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_pendapatansuami.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_pendapatansuami.setText("");
                        }

                        String str = et_pendapatansuami.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());

                        set_pemasukan_suami(str);

                    }


                    et_pendapatansuami.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_pendapatansuami.addTextChangedListener(this);
                }
            }
        });


        et_pendapatanistri.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // Same save-normalize-format sequence as the husband's income field, followed
                    // by an integer parse and a recalculation.
                    et_pendapatanistri.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_pendapatanistri.getText().toString() ;
                    String valueNoComma = et_pendapatanistri.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("pendapatanistri", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_pendapatanistri.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_pendapatanistri.setText("");
                        }

                        String str = et_pendapatanistri.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());

                        // The amount is parsed from the field after formatting, with its commas
                        // removed: "1,500,000" gives 1500000. Text such as "", "0." or anything
                        // above 2147483647 throws NumberFormatException. The catch then
                        // re-attaches the watcher, and neither set_pemasukan_istri nor
                        // hitung_pemasukan runs for that keystroke.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_pendapatanistri.getText()).replace(",", ""));
                        set_pemasukan_istri(pendapatan);

                        // The totals are recalculated only after the new amount has been handed
                        // over, so the recalculation sees the value just typed.
                        hitung_pemasukan();


                    }


                    et_pendapatanistri.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_pendapatanistri.addTextChangedListener(this);
                }
            }
        });


        et_pendapatanlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // Same save-normalize-format-parse sequence as the wife's income field.
                    et_pendapatanlain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_pendapatanlain.getText().toString() ;
                    String valueNoComma = et_pendapatanlain.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("pendapatanlain", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_pendapatanlain.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_pendapatanlain.setText("");
                        }

                        String str = et_pendapatanlain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(str));
                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());

                        Integer pendapatan = Integer.parseInt(String.valueOf(et_pendapatanlain.getText()).replace(",", ""));
                        set_pemasukan_lain(pendapatan);

                        hitung_pemasukan();

                    }


                    et_pendapatanlain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_pendapatanlain.addTextChangedListener(this);
                }
            }
        });

        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    // The expense fields repeat the income sequence but keep their parsed amount
                    // in a field, not in a setter call.
                    et_biayarumahtangga.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_biayarumahtangga.getText().toString() ;
                    String valueNoComma = et_biayarumahtangga.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("biayarumahtangga", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_biayarumahtangga.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_biayarumahtangga.setText("");
                        }

                        String str = et_biayarumahtangga.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str));
                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());

                        // The amount goes into biaya_rt before the recalculation. If the field is
                        // emptied, the block is skipped, biaya_rt keeps its last number and
                        // nothing is recalculated.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_biayarumahtangga.getText()).replace(",", ""));
                        biaya_rt = pendapatan;

                        hitung_pemasukan();

                    }


                    et_biayarumahtangga.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_biayarumahtangga.addTextChangedListener(this);
                }
            }
        });


        et_biayapendidikan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    et_biayapendidikan.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_biayapendidikan.getText().toString() ;
                    String valueNoComma = et_biayapendidikan.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("biayapendidikan", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_biayapendidikan.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_biayapendidikan.setText("");
                        }

                        String str = et_biayapendidikan.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(str));
                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());

                        // Same order: biaya_pendidikan is set first, then the totals are
                        // recalculated. A value that fails to parse leaves the previous number in
                        // place.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_biayapendidikan.getText()).replace(",", ""));
                        biaya_pendidikan = pendapatan;

                        hitung_pemasukan();

                    }


                    et_biayapendidikan.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_biayapendidikan.addTextChangedListener(this);
                }
            }
        });


        et_biayalain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try {
                    et_biayalain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_biayalain.getText().toString() ;
                    String valueNoComma = et_biayalain.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("biayalain", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_biayalain.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_biayalain.setText("");
                        }

                        String str = et_biayalain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_biayalain.setText(Tools.getDecimalFormattedString(str));
                        et_biayalain.setSelection(et_biayalain.getText().toString().length());

                        // biaya_lain follows the same rule. It changes only when the formatted
                        // text parses as a whole number.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_biayalain.getText()).replace(",", ""));
                        biaya_lain = pendapatan;

                        hitung_pemasukan();

                    }


                    et_biayalain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_biayalain.addTextChangedListener(this);
                }
            }
        });


        et_angsurankomida.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // The installment to this lender is saved and parsed like the expense fields.
                    et_angsurankomida.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_angsurankomida.getText().toString() ;
                    String valueNoComma = et_angsurankomida.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("angsurankomida", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_angsurankomida.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_angsurankomida.setText("");
                        }

                        String str = et_angsurankomida.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_angsurankomida.setText(Tools.getDecimalFormattedString(str));
                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());

                        // biaya_angsuran_ixvonex is updated only when the text parses, for example
                        // "250,000" becomes 250000, and then the totals are recalculated.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_angsurankomida.getText()).replace(",", ""));
                        biaya_angsuran_ixvonex = pendapatan;

                        hitung_pemasukan();

                    }


                    et_angsurankomida.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    et_angsurankomida.addTextChangedListener(this);
                }
            }
        });


        et_angsuranlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s)  {
                try{
                    // This field is also cleared and disabled by the "Tidak Ada Pinjaman" choice.
                    // The empty text that choice writes is stored, but the parse below is skipped.
                    et_angsuranlain.removeTextChangedListener(this);
                    //Get String from EditText
                    String value = et_angsuranlain.getText().toString() ;
                    String valueNoComma = et_angsuranlain.getText().toString().replaceAll(",","");

                    ContentValues cvr = new ContentValues();
                    cvr.put("angsuranlain", valueNoComma);

                    database_mdismo.update("pengajuan", cvr,
                            " clientid = ?   ", new String[]{String.valueOf(clientid)});

                    if (value != null && !value.equals("")){
                        if (value.startsWith(".")){
                            et_angsuranlain.setText("0.");
                        }
                        //Start with 0 but Not With 0.
                        if (value.startsWith("0") && !value.startsWith("0.")){
                            et_angsuranlain.setText("");
                        }

                        String str = et_angsuranlain.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et_angsuranlain.setText(Tools.getDecimalFormattedString(str));
                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());

                        // biaya_angsuran_lain changes only on a value that parses. Clearing the
                        // field leaves its last number in place.
                        Integer pendapatan = Integer.parseInt(String.valueOf(et_angsuranlain.getText()).replace(",", ""));
                        biaya_angsuran_lain = pendapatan;

                        hitung_pemasukan();

                    }


                    et_angsuranlain.addTextChangedListener(this);

                } catch (Exception e){
                    e.printStackTrace();
                    // The watcher is re-attached after any exception, including parse failures, so
                    // the field keeps saving on later edits.
                    et_angsuranlain.addTextChangedListener(this);
                }
            }
        });



    }


}
