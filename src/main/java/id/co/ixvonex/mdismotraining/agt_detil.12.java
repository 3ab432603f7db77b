package id.co.ixvonex.mdismotraining;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import id.co.ixvonex.mdismotraining.model.ListPinjamanAll;
import java.util.List;

public class agt_detil extends AppCompatActivity {
    SQLiteDatabase database_mdismo;

    EditText  et_namalembaga, et_pinjamanlembagalain, et_biayarumahtangga,et_biayapendidikan,et_biayalain,et_angsurankomida,et_angsuranlain;
    EditText et_proyeksilunaslembagalain;
    EditText et_totalasetnonpro;
    Integer biaya_rt,biaya_pendidikan,biaya_lain,biaya_angsuran_ixvonex,biaya_angsuran_lain;
    List<ListPinjamanAll> items;
    EditText et_pendapatansuami, et_pendapatanistri, et_pendapatanlain;
    View lyt_form_transfer;
    String clientid;

    // Switches the form to edit mode, fills the dropdowns and attaches the amount watchers.
    private void edit_capres(){
        // Edit mode shows the edit-save button and hides the create-save button, the transfer
        // section and its toggle. Only one save path is visible at a time.
        Button btnsaveEaF= findViewById(R.id.saveEditForm);
        btnsaveEaF.setVisibility(View.VISIBLE);
        Button btnSimpanKRasia = findViewById(R.id.saveFormCapres);
        btnSimpanKRasia.setVisibility(View.GONE);
        lyt_form_transfer.setVisibility(View.GONE);
        ImageButton tomformtrans = findViewById(R.id.tomformtrans);
        tomformtrans.setVisibility(View.GONE);


        // AUTOCOMPLETION NAMA PINJAMAN
        StringBuffer  buffer = new StringBuffer();

        // Every product name in productloan becomes a suggestion for the loan name field.
        Cursor responc_pinjaman = database_mdismo.rawQuery("SELECT  productid , productname from productloan ", null);

        while (responc_pinjaman.moveToNext()) {
            String productname = responc_pinjaman.getString(1);
            // Names are joined with a trailing comma and split below. split drops trailing empty
            // strings, so "A,B," gives ["A","B"]. A name that contains a comma turns into two
            // suggestions. An empty table gives the single entry "".
            buffer.append(productname + ",");
        }
        responc_pinjaman.close();
        String tujuansw= String.valueOf(buffer);

        String[] tujuansy = tujuansw.split(",");
        ArrayAdapter adapter_capres = new ArrayAdapter(this, android.R.layout.simple_list_item_1, tujuansy);
        String[] items_milik = {"Milik","Sewa", "Maro", "Gadai"};
        String[] items_resiko = {"Rendah","Sedang", "Tinggi"};
        String[] items_jk_anak = {"Laki-Laki", "Perempuan"};
        String[] items_pendidikan_anak = {"TK", "SD", "SMP", "SMA", "Perguruan Tinggi"};
        String[] items_provinsi = {"Aceh", "Banten","DI Jogjakarta","Jawa Barat","Jawa Tengah","Jawa Timur","Kalimantan Selatan","Kalimantan Tengah","Kalimantan Timur","Nusa Tenggara Barat", "Nusa Tenggara Timur","Sulawesi Barat","Sulawesi Selatan","Sumatera Utara"};

        ArrayAdapter adapter_milik = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_milik);
        ArrayAdapter adapter_resiko = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_resiko);
        ArrayAdapter adapter_jk = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_jk_anak);
        ArrayAdapter adapter_pendidikan = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_pendidikan_anak);
        ArrayAdapter adapter_provinsi = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items_provinsi);
        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setAdapter(adapter_capres);
        ((AutoCompleteTextView) findViewById(R.id.jkanak)).setAdapter(adapter_jk);
        ((AutoCompleteTextView) findViewById(R.id.tingkatpendidikananak)).setAdapter(adapter_pendidikan);
        ((AutoCompleteTextView) findViewById(R.id.penguasaanlahan)).setAdapter(adapter_milik);
        ((AutoCompleteTextView) findViewById(R.id.resikolahan)).setAdapter(adapter_resiko);
        ((AutoCompleteTextView) findViewById(R.id.provinsi)).setAdapter(adapter_provinsi);
        ((AutoCompleteTextView) findViewById(R.id.namapinjaman_capres)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Exact, case-sensitive match on the product name. The education loan shows only
            // form_anak, the agriculture loan shows only form_tani, and any other product hides
            // both.
            if(selectedValue.equals("Pinjaman Dt. Pendidikan")){
                findViewById(R.id.form_anak).setVisibility(View.VISIBLE);
                findViewById(R.id.form_tani).setVisibility(View.GONE);

            }else if(selectedValue.equals( "Pinjaman Pertanian")){
                findViewById(R.id.form_tani).setVisibility(View.VISIBLE);
                findViewById(R.id.form_anak).setVisibility(View.GONE);
            }
            else{
                findViewById(R.id.form_anak).setVisibility(View.GONE);
                findViewById(R.id.form_tani).setVisibility(View.GONE);

            }
        });



        String[] items = {"Tidak Pernah","Ya Pernah"};
        // One adapter with the same two options serves both the arrears field and the
        // joint-liability field.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
        ((AutoCompleteTextView) findViewById(R.id.menunggak)).setAdapter(adapter); // MEMBER PERNAH MENUNG / TIDAK
        ((AutoCompleteTextView) findViewById(R.id.tanggungrenteng)).setAdapter(adapter); // TANGGUNG RENTENG

        String[] itemdinding = {"(4) 100% tembok (batu bata/bataco plester/tidak diplester/kayu jati/ulin)","(2) 1/2 tembok ( 50% dari batu bata/bataco plester, 50% dari bambu, kayu)","(1) Bambu/jerami ( 100% dari bambu/jerami/kayu biasa)"};
        ArrayAdapter adapterdinding = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itemdinding);
        ((AutoCompleteTextView) findViewById(R.id.dinding)).setAdapter(adapterdinding); // dinding




        String[] itematap = {"(2) Beton/Genteng bagus/spandek","(1) Genteng biasa/seng/asbes","(0) Anyaman dedaunan/rumbia"};
        ArrayAdapter adapteratap = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itematap);
        ((AutoCompleteTextView) findViewById(R.id.atap)).setAdapter(adapteratap); // atap

        String[] itemlantai = {"(2) Marmer/keramik/kayu jati/ulin","(1) Semen halus/semen kasar/bata/aci","(0) Tanah/kayu biasa"};
        ArrayAdapter adapterlantai = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itemlantai);
        ((AutoCompleteTextView) findViewById(R.id.lantai)).setAdapter(adapterlantai); // lantai

        // The asset-condition options are plain words. The asset amount itself is handled by the
        // watcher below.
        String[] itemkanp = {"Naik","Turun", "Sama"};
        ArrayAdapter adapterkanp = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itemkanp);
        ((AutoCompleteTextView) findViewById(R.id.kondisiasetnonpro)).setAdapter(adapterkanp); // kondisi aset non produktif


        // Each amount watcher stores/uses the raw number and shows it with thousand separators.
        et_totalasetnonpro.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // setText below would fire this same watcher again from inside
                    // afterTextChanged, so it is detached first. Both the normal path and the
                    // catch block re-attach it, so the field keeps being formatted after a
                    // failure.
                    et_totalasetnonpro.removeTextChangedListener(this);





                    String value = et_totalasetnonpro.getText().toString();

                    // value keeps its commas for the checks below, while value2 is the comma-free
                    // form written to the database.
                    final String value2 = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                    ContentValues cvr = new ContentValues();
                    cvr.put("totalasetnonpro" , value2 );
                    // Runs on every edit, before the leading-character fixes and reformatting
                    // below. It stores the comma-free text, e.g. "1,250,000" is saved as
                    // "1250000". Rows are matched only by clientid; if none match, nothing is
                    // written.
                    database_mdismo.update("pengajuan", cvr, " clientid = ?   ", new String[]{String.valueOf(clientid)});



                    if (value != null && !value.equals("")) {



                        // Input that begins with "." is replaced by "0.", so ".5" becomes "0.".
                        if (value.startsWith(".")) {

                            et_totalasetnonpro.setText("0.");

                        }

                        // A leading zero not followed by "." empties the field, so "05" becomes
                        // "". This check uses value, read before the "0." rewrite above, so a
                        // field just turned into "0." is not cleared.
                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_totalasetnonpro.setText("");



                        }

                        // Read again after the two rewrites above, so str reflects "0." or "" when
                        // those ran, not the typed text.
                        final String str = et_totalasetnonpro.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_totalasetnonpro.setText(Tools.getDecimalFormattedString(str));

                        // Replacing the text moves the cursor, so it is put back at the end and
                        // typing continues after the last digit.
                        et_totalasetnonpro.setSelection(et_totalasetnonpro.getText().toString().length());




                    }

                    et_totalasetnonpro.addTextChangedListener(this);









                } catch (Exception ex) {

                    // Any failure while formatting or saving is only logged. The typed text stays
                    // as it was at that point.
                    ex.printStackTrace();

                    et_totalasetnonpro.addTextChangedListener(this);



                }







            }

        });
        String[] itemap = {"Tidak Ada Pinjaman","Ada Pinjaman"};
        ArrayAdapter adapterap = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itemap);
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setAdapter(adapterap); // ada pinjaman lembaga lain
        ((AutoCompleteTextView) findViewById(R.id.adalembaga)).setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            // Choosing "Tidak Ada Pinjaman" empties and locks the four other-lender fields.
            // Emptying them runs their watchers with empty text, which skip the parse, so
            // biaya_angsuran_lain keeps whatever number it last held.
            if(selectedValue.equals("Tidak Ada Pinjaman")){// kondisi format dibuka atau di tutup.
                et_namalembaga.setText("");
                et_pinjamanlembagalain.setText("");
                et_proyeksilunaslembagalain.setText("");
                et_angsuranlain.setText("");
                et_namalembaga.setEnabled(false);
                et_pinjamanlembagalain.setEnabled(false);
                et_proyeksilunaslembagalain.setEnabled(false);
                et_angsuranlain.setEnabled(false);

            }else{
                // Any other choice only unlocks the fields. Their previous contents are left as
                // they are.
                et_namalembaga.setEnabled(true);
                et_pinjamanlembagalain.setEnabled(true);
                et_proyeksilunaslembagalain.setEnabled(true);
                et_angsuranlain.setEnabled(true);
            }

        });



        // Formatting only. This watcher stores nothing and does not recompute any totals.
        et_pinjamanlembagalain.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached while its own setText runs, for the same reason as the asset
                    // watcher. It is re-attached on both paths.
                    et_pinjamanlembagalain.removeTextChangedListener(this);





                    String value = et_pinjamanlembagalain.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_pinjamanlembagalain.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_pinjamanlembagalain.setText("");



                        }

                        final String str = et_pinjamanlembagalain.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_pinjamanlembagalain.setText(Tools.getDecimalFormattedString(str));

                        et_pinjamanlembagalain.setSelection(et_pinjamanlembagalain.getText().toString().length());




                    }

                    et_pinjamanlembagalain.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_pinjamanlembagalain.addTextChangedListener(this);



                }







            }

        });
//HITUNG TOTAL   PENDAPATAN =================================
        et_pendapatansuami .addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached so the reformatting setText does not call this watcher again. It is
                    // re-attached on both paths.
                    et_pendapatansuami.removeTextChangedListener(this);





                    String value = et_pendapatansuami.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_pendapatansuami.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_pendapatansuami.setText("");



                        }

                        final String str = et_pendapatansuami.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_pendapatansuami.setText(Tools.getDecimalFormattedString(str));

                        et_pendapatansuami.setSelection(et_pendapatansuami.getText().toString().length());

                        // The husband's income is passed as the comma-free string, unlike the
                        // wife's and other income, which are parsed to Integer first.
                        set_pemasukan_suami(str);
                        // Called only after the new value is stored, so the recomputation sees the
                        // current entry. An empty field skips both calls.
                        hitung_pemasukan();



                    }

                    et_pendapatansuami.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_pendapatansuami.addTextChangedListener(this);



                }







            }

        });

        et_pendapatanistri .addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_pendapatanistri.removeTextChangedListener(this);





                    String value = et_pendapatanistri.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_pendapatanistri.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_pendapatanistri.setText("");



                        }

                        final String str = et_pendapatanistri.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_pendapatanistri.setText(Tools.getDecimalFormattedString(str));

                        et_pendapatanistri.setSelection(et_pendapatanistri.getText().toString().length());
                        // Parses the text as it is after reformatting, with commas removed, e.g.
                        // "1,500,000" gives 1500000. Text that is empty, has a decimal point, or
                        // is above 2,147,483,647 throws NumberFormatException. In that case the
                        // catch skips the store and the recomputation, and the previous value
                        // stays.
                        Integer valuet= Integer.parseInt(String.valueOf(et_pendapatanistri.getText()).replace(",","")) ;
                        set_pemasukan_istri(valuet);

                        hitung_pemasukan();





                    }

                    et_pendapatanistri.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_pendapatanistri.addTextChangedListener(this);



                }







            }

        });
        et_pendapatanlain .addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_pendapatanlain.removeTextChangedListener(this);





                    String value = et_pendapatanlain.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_pendapatanlain.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_pendapatanlain.setText("");



                        }

                        final String str = et_pendapatanlain.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_pendapatanlain.setText(Tools.getDecimalFormattedString(str));

                        et_pendapatanlain.setSelection(et_pendapatanlain.getText().toString().length());
                        // Same parse as for the wife's income. A failed parse leaves the previous
                        // other-income value and skips the recomputation.
                        Integer valuet= Integer.parseInt(String.valueOf(et_pendapatanlain.getText()).replace(",","")) ;
                        set_pemasukan_lain(valuet);


                        hitung_pemasukan();



                    }

                    et_pendapatanlain.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_pendapatanlain.addTextChangedListener(this);



                }







            }

        });
        // HITUNG TOTAL BIAYA =========
        et_biayarumahtangga.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both the normal and the
                    // failure path.
                    et_biayarumahtangga.removeTextChangedListener(this);





                    String value = et_biayarumahtangga.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_biayarumahtangga.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_biayarumahtangga.setText("");



                        }

                        final String str = et_biayarumahtangga.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_biayarumahtangga.setText(Tools.getDecimalFormattedString(str));

                        et_biayarumahtangga.setSelection(et_biayarumahtangga.getText().toString().length());
                        // Parsed from the reformatted text with commas removed. A decimal or empty
                        // entry throws, and biaya_rt keeps its previous value.
                        Integer valuet= Integer.parseInt(String.valueOf(et_biayarumahtangga.getText()).replace(",","")) ;
                        // biaya_rt is null until this field first parses successfully. After that
                        // it holds the last value that parsed, not necessarily what is shown.
                        biaya_rt = valuet;


                        hitung_pemasukan();






                    }

                    et_biayarumahtangga.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_biayarumahtangga.addTextChangedListener(this);



                }







            }

        });
        // total biya pendidikan
        et_biayapendidikan.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_biayapendidikan.removeTextChangedListener(this);





                    String value = et_biayapendidikan.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_biayapendidikan.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_biayapendidikan.setText("");



                        }

                        final String str = et_biayapendidikan.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_biayapendidikan.setText(Tools.getDecimalFormattedString(str));

                        et_biayapendidikan.setSelection(et_biayapendidikan.getText().toString().length());
                        Integer valuet= Integer.parseInt(String.valueOf(et_biayapendidikan.getText()).replace(",","")) ;
                        // Same rule as the household cost: only a successfully parsed whole number
                        // replaces biaya_pendidikan.
                        biaya_pendidikan = valuet;


                        hitung_pemasukan();






                    }

                    et_biayapendidikan.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_biayapendidikan.addTextChangedListener(this);



                }







            }

        });
        // biya lan
        et_biayalain.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_biayalain.removeTextChangedListener(this);





                    String value = et_biayalain.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_biayalain.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_biayalain.setText("");



                        }

                        final String str = et_biayalain.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_biayalain.setText(Tools.getDecimalFormattedString(str));

                        et_biayalain.setSelection(et_biayalain.getText().toString().length());
                        Integer valuet= Integer.parseInt(String.valueOf(et_biayalain.getText()).replace(",","")) ;
                        // Same rule: only a successfully parsed whole number replaces biaya_lain.
                        // The totals are then recomputed.
                        biaya_lain = valuet;


                        hitung_pemasukan();






                    }

                    et_biayalain.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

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



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_angsurankomida.removeTextChangedListener(this);





                    String value = et_angsurankomida.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_angsurankomida.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_angsurankomida.setText("");



                        }

                        final String str = et_angsurankomida.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_angsurankomida.setText(Tools.getDecimalFormattedString(str));

                        et_angsurankomida.setSelection(et_angsurankomida.getText().toString().length());
                        Integer valuet= Integer.parseInt(String.valueOf(et_angsurankomida.getText()).replace(",","")) ;
                        // Same rule: only a successfully parsed whole number replaces
                        // biaya_angsuran_ixvonex. The totals are then recomputed.
                        biaya_angsuran_ixvonex = valuet;


                        hitung_pemasukan();






                    }

                    et_angsurankomida.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_angsurankomida.addTextChangedListener(this);



                }







            }

        });
        // UNTUK LEMBAGA LAIN
        et_angsuranlain.addTextChangedListener(new TextWatcher() {


            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            public void afterTextChanged(Editable s) {



                try {

                    // Detached during its own setText, and re-attached on both paths.
                    et_angsuranlain.removeTextChangedListener(this);





                    String value = et_angsuranlain.getText().toString();



                    if (value != null && !value.equals("")) {



                        if (value.startsWith(".")) {

                            et_angsuranlain.setText("0.");

                        }

                        if (value.startsWith("0") && !value.startsWith("0.")) {

                            et_angsuranlain.setText("");



                        }

                        final String str = et_angsuranlain.getText().toString().replaceAll(",", "");

                        if (!value.equals(""))

                            et_angsuranlain.setText(Tools.getDecimalFormattedString(str));

                        et_angsuranlain.setSelection(et_angsuranlain.getText().toString().length());
                        Integer valuet= Integer.parseInt(String.valueOf(et_angsuranlain.getText()).replace(",","")) ;
                        // Same rule: only a successfully parsed whole number replaces
                        // biaya_angsuran_lain. When the field is emptied, this value is not reset.
                        biaya_angsuran_lain = valuet;


                        // Every income and cost watcher ends with this same recomputation, so each
                        // field's change is included as soon as it parses.
                        hitung_pemasukan();






                    }

                    et_angsuranlain.addTextChangedListener(this);









                } catch (Exception ex) {

                    ex.printStackTrace();

                    et_angsuranlain.addTextChangedListener(this);



                }







            }

        });

    }
}
