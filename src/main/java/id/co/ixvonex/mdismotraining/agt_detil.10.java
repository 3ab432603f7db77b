package id.co.ixvonex.mdismotraining;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

public class agt_detil extends AppCompatActivity {
    SQLiteDatabase database_mdismo;
    Bundle detil_intent;
    String id_monitoring;

    String nama_anggota;
    private NestedScrollView nestedSV;
    String jawabtuj;
    View lyt_form_transfer;
    EditText et_jumlahtransfer;
    private SharedPreferences preferences;
    View lyt_form_capres;
    View lyt_form_pengajuan;
    View lyt_form_monitoring;
    private void showLargerImagePopup(View v, String gambar) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup, null);

        ImageView largerImageView = popupView.findViewById(R.id.largerImageView);
        // Here gambar is decoded directly as Base64, with no decompression step.
        Bitmap decodedBitmap = Tools.decodeBase64StringToBitmap(gambar);
        largerImageView.setImageBitmap(decodedBitmap);

        // Mendapatkan ukuran layar
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Menghitung lebar popup: lebar layar dikurangi margin
        int screenWidth = displayMetrics.widthPixels;
        // The width is the screen width minus 10dp on each side. For example, 1080px at density
        // 3.0 gives 1080 - 30*2 = 1020.
        int popupWidth = screenWidth - ((int) (10 * displayMetrics.density)) * 2; // 10dp margin di setiap sisi

        // Membuat dan menampilkan PopupWindow dengan lebar yang disesuaikan
        final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches are enabled together with focus, so tapping outside the popup dismisses
        // it.
        popupWindow.setOutsideTouchable(true);

        // Menambahkan animasi pada PopupWindow
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Menampilkan PopupWindow di tengah layar
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        ImageButton ibtn_cls = popupView.findViewById(R.id.bt_close);
        ibtn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup may already have closed from an outside tap, so it is dismissed only
                // if still showing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }
    /**
     * Shows only the transfer button, form and photo, and hides the capres, pengajuan and
     * monitoring parts.
     */
    private void load_transfer(){
        ImageButton imageButton_tf = findViewById(R.id.tomformtrans);
        ImageButton imageButton_cpr = findViewById(R.id.tomformcap);
        ImageButton imageButton_pgj = findViewById(R.id.tomformpeng);
        ImageButton imageButton_mon = findViewById(R.id.tomformmon);

        imageButton_tf.setVisibility(View.VISIBLE);
        imageButton_cpr.setVisibility(View.GONE);
        imageButton_pgj.setVisibility(View.GONE);
        lyt_form_transfer.setVisibility(View.VISIBLE);
        lyt_form_capres.setVisibility(View.GONE);
        lyt_form_pengajuan.setVisibility(View.GONE);
        imageButton_mon.setVisibility(View.GONE);
        lyt_form_monitoring.setVisibility(View.GONE);

        View fotot = findViewById(R.id.fototransfer);
        fotot.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.jumlahtransfer)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher removes itself before calling setText, so its own edits do not
                    // fire afterTextChanged again. It is added back both after the normal path and
                    // in the catch block, so formatting keeps working even after an exception.
                    et_jumlahtransfer.removeTextChangedListener(this);
                    String value = et_jumlahtransfer.getText().toString();
                    if (value != null && !value.equals("")) {
                        // A leading "." becomes "0.". The check at 107 still tests the original
                        // value, so this "0." is kept.
                        if (value.startsWith(".")) {
                            et_jumlahtransfer.setText("0.");
                        }
                        // A leading zero not followed by "." clears the field. For example, typing
                        // "05" leaves it empty.
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            et_jumlahtransfer.setText("");
                        }
                        // Commas from the previous formatting are stripped before reformatting.
                        // For example, "1,2345" becomes "12345".
                        String str = et_jumlahtransfer.getText().toString().replaceAll(",", "");
                        if (!value.equals("")) et_jumlahtransfer.setText(Tools.getDecimalFormattedString(str));
                        // setText moves the cursor, so it is put back at the end of the text.
                        et_jumlahtransfer.setSelection(et_jumlahtransfer.getText().toString().length());
                    }
                    et_jumlahtransfer.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et_jumlahtransfer.addTextChangedListener(this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
    }
    /**
     * Shows only the monitoring form. It wires the autosave listeners, then fills the fields and
     * images from the stored monitoring row.
     */
    private void load_monitoring(){
        String[] tujuan = { "Ya Sesuai","Tidak Sesuai"};
        ArrayAdapter<String> adapter_tujuan = new ArrayAdapter<>(agt_detil.this, android.R.layout.simple_list_item_1, tujuan);
        ((AutoCompleteTextView) findViewById(R.id.tujuan)).setAdapter(adapter_tujuan);
        ((AutoCompleteTextView) findViewById(R.id.tujuan)).setOnItemClickListener(
                (parent, view, position, id) -> {
                    String selectedValue = (String) parent.getItemAtPosition(position);
                    // The scroll is posted, so it runs after the current item-click handling has
                    // finished.
                    nestedSV.post(new Runnable() {
                        @Override
                        public void run() {
                            nestedSV.fullScroll(View.FOCUS_DOWN);
                        }
                    });

                    if(selectedValue.equals("Ya Sesuai")){
                        jawabtuj = "ya";
                    }
                    else if(selectedValue.equals("Tidak Sesuai")){
                        jawabtuj = "tidak";
                    }

                    ContentValues cvr = new ContentValues();
                    cvr.put("tujuan",jawabtuj);

                    // Each selection is written to the database at once, keyed by id_monitoring.
                    database_mdismo.update("monitoring", cvr, "id = ?", new String[]{String.valueOf(id_monitoring)});
                }
        );

        EditText et_ketmon = findViewById(R.id.ketmon);
        // This watcher is attached before the stored text is set at 202. Setting that text fires
        // it once and writes the same value back to the row.
        et_ketmon.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try{
                    ((EditText) findViewById(R.id.ketmon)).removeTextChangedListener(this);
                    String value = ((EditText) findViewById(R.id.ketmon)).getText().toString();


                    ContentValues cvr = new ContentValues();
                    cvr.put("ketmon",value);
                    // Every change saves the whole note to the monitoring row at once. There is no
                    // separate save step.
                    database_mdismo.update("monitoring", cvr, " id = ?   ", new String[]{String.valueOf(id_monitoring)});

                    ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(this);
                }catch (Exception e){
                    e.printStackTrace();
                    ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(this);
                }
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });




        // ifnull turns NULL columns into empty strings, so the equals checks below are safe to
        // call. If no row matches, both values stay "".
        String cektu = "select ifnull(tujuan,'') as tujuan, ifnull(ketmon,'') from monitoring where id = ?";
        Cursor cekdata = database_mdismo.rawQuery(cektu, new String[]{String.valueOf(id_monitoring)});
        String sestu = "";
        String ketmon = "";
        while (cekdata.moveToNext()) {
            sestu = cekdata.getString(0);
            ketmon = cekdata.getString(1);
        }
        // Only the stored values "ya" and "tidak" are mapped back to their labels. Any other value
        // leaves the field unchanged.
        if(sestu.equals("ya")){
            ((EditText) findViewById(R.id.tujuan)).setText("Ya Sesuai");
        }else if(sestu.equals("tidak")){
            ((EditText) findViewById(R.id.tujuan)).setText("Tidak Sesuai");
        }
        ((EditText) findViewById(R.id.ketmon)).setText(ketmon);
        ImageButton imageButton_tf = findViewById(R.id.tomformtrans);
        ImageButton imageButton_cpr = findViewById(R.id.tomformcap);
        ImageButton imageButton_pgj = findViewById(R.id.tomformpeng);
        ImageButton imageButton_mon = findViewById(R.id.tomformmon);

        imageButton_tf.setVisibility(View.GONE);
        imageButton_cpr.setVisibility(View.GONE);
        imageButton_pgj.setVisibility(View.GONE);
        imageButton_mon.setVisibility(View.VISIBLE);
        lyt_form_monitoring.setVisibility(View.VISIBLE);

        lyt_form_transfer.setVisibility(View.GONE);
        lyt_form_capres.setVisibility(View.GONE);
        lyt_form_pengajuan.setVisibility(View.GONE);


        String namaprodmon =  detil_intent.getString("productname");
        TextView namapinmon = findViewById(R.id.namapinmon);
        namapinmon.setText(namaprodmon);

        // This is an inner join, so a monitoring row without a foto_mon row yields no result. Both
        // values then stay "" and both flags are cleared.
        String cekf = "select ifnull(kode_file_foto,''), ifnull(kode_file_ttd_1,'') from monitoring a inner join foto_mon b on a.id = b.id where a.id = ?";

        Log.e("cekm",cekf);
        Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(id_monitoring)});
        String kode_file_foto_mon = "";
        String ttd1mon = "";
        while (rescekf.moveToNext()) {
            kode_file_foto_mon = rescekf.getString(0);
            ttd1mon = rescekf.getString(1);

        }
        if(!kode_file_foto_mon.equals("")) {
            ImageView img_agt;
            // The stored photo is compressed Base64 text. It is decompressed before being decoded
            // into a bitmap.
            String originalDataDatang = Tools.decompressString(kode_file_foto_mon);
            Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
            img_agt = findViewById(R.id.img_fotoagtmon);
            img_agt.setImageBitmap(decodedBitmapdatang);
            TextView txt_nama = findViewById(R.id.txt_ambilfotomon);
            txt_nama.setText(nama_anggota);
            // The flag is "ada" when a photo exists and "" otherwise. It is always overwritten, so
            // a value from an earlier record never carries over.
            preferences.edit().putString("foto_anggota_mon", "ada").apply();
        }else{
            preferences.edit().putString("foto_anggota_mon", "").apply();
        }
        if(!ttd1mon.equals("")) {
            TextView txt_nama = findViewById(R.id.text_ttd1mon);
            txt_nama.setText(nama_anggota);
            ImageView img_agt;
            String originalDataDatang = Tools.decompressString(ttd1mon);
            Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
            img_agt = findViewById(R.id.foto_ttd1mon);

            img_agt.setImageBitmap(decodedBitmapdatang);
            // The same "ada"/"" rule applies to the signature flag.
            preferences.edit().putString("foto_ttd_mon", "ada").apply();
        }else{

            preferences.edit().putString("foto_ttd_mon", "").apply();
        }


    }
}
