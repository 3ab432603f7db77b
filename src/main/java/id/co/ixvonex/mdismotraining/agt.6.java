package id.co.ixvonex.mdismotraining;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Activity for one member. kode_cabang, cabang_agt, center_agt, clientid_detil and fDate are bound
 * as query arguments. String.valueOf turns a null field into the text "null", which would then be
 * matched literally.
 */
public class agt extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {

    SQLiteDatabase database_mdismo;
    String DB_NAME = "md.db";
    String nama;
    String kode_cabang;
    String center_agt;
    String clientid_detil;
    String clientname_detil;
    String cabang_agt;
    String fDate;
    String sudah = "";
    Button buttonPositiveInvolvement;
    private CustomDialog dialog;

    /**
     * Shows the deposit/withdraw dialog for one savings account. Withdrawal is allowed or blocked
     * by the account type found in idsi. On save, the chosen type and amount go to
     * simpan_simpanan.
     */
    private void dialog_bayar_simpanan (String nama_simpanan, String nama_client, String accountno, String balance, String balav,
                                        String depo, String wd, String idsi, Integer urutan, String name, String enddate, String ambil){
        final Dialog dialog = new Dialog(agt.this);
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bayar_simpanan);
        dialog.setCancelable(true);
        Log.e("idsi", idsi);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // mengatur isi nama simpanan per member 
        // * tidak semua anggota punya simpanan wajib, pensiun dan hari_raya, jadi kita cek
        // * kalau ambil = ga, maka menu tarik simpanan tidak bisa diakses (khusus pensiun dan hari raya)
        TextView nama_simpanan_tv = dialog.findViewById(R.id.nama_simpanan);
        TextView nama_agt_tv = dialog.findViewById(R.id.nama_agt);
        TextView accountno_tv = dialog.findViewById(R.id.kode_simpanan);
        TextView balance_tv = dialog.findViewById(R.id.balance);
        TextView balav_tv = dialog.findViewById(R.id.balav);
        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        Button bt_save = dialog.findViewById(R.id.bt_save);
        TextView depo_tv = dialog.findViewById(R.id.depo);
        TextView wd_tv = dialog.findViewById(R.id.wd);

        // simpanan wajib tidak dapat ditarik
        if (idsi.contains("WAJIB")) {

            wd_tv.setEnabled(false);

        }

        // These blocks run in order, and a later match overrides an earlier one. An ambil value
        // other than "ga" or "boleh" leaves the state unchanged.
        if (idsi.contains("HARIRAYA")){
            if(ambil.equals("ga")){ // kalau ga, ga dapat hak withdraw
                wd_tv.setEnabled(false);
            }else if(ambil.equals("boleh")){
                wd_tv.setEnabled(true);
            }

        }

        if (idsi.contains("PENSIUN")){
            // cek enddate, kalau sudah lewat atau hari ini boleh ditarik
            if(ambil.equals("ga")){ // kalau ga, ga dapat hak withdraw
                wd_tv.setEnabled(false);
            }else{
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date_end = null;
                try {
                    date_end = sdf.parse(enddate);
                    Date up = new Date();
                    // A yyyy-MM-dd date parses to midnight at the start of that day. An end date
                    // of today is therefore already before the current time and enables
                    // withdrawal. The equals branch is only reached at that exact millisecond.
                    if (date_end.before(up) || date_end.equals(up)) {
                        wd_tv.setEnabled(true);
                    } else {
                        wd_tv.setEnabled(false);
                    }
                } catch (ParseException e) {
                    // If the end date cannot be parsed, the field keeps whatever enabled state it
                    // had before.
                    e.printStackTrace();
                }
            }
        }

        nama_simpanan_tv.setText(nama_simpanan);
        nama_agt_tv.setText(Html.fromHtml(nama_client));

        accountno_tv.setText(accountno);
        balance_tv.setText(balance);
        balav_tv.setText(balav);

        wd_tv.setText(wd);

        // wd must be an integer string, with or without comma grouping; "1,500" becomes 1500. When
        // a withdrawal is prefilled, the deposit starts at 0.
        if (Integer.parseInt(wd.replace(",",""))  > 0) {
            depo_tv.setText("0");
        } else {
            depo_tv.setText(depo);
        }

        database_mdismo.close();

        final EditText Field1 = (EditText) dialog.findViewById(R.id.depo);
        final EditText Field2 = (EditText) dialog.findViewById(R.id.wd);

        ImageView noldepo = (ImageView) dialog.findViewById(R.id.noldepo);
        noldepo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Field1.setText("0");
            }
        });

        ImageView nolwd = (ImageView) dialog.findViewById(R.id.nolwd);
        nolwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Field2.setText("0");
            }
        });

        // The watchers are added only after the prefill at 117–122. Otherwise the prefill would
        // fire them and each field would clear the other.
        Field1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deposit and withdrawal are exclusive. Typing in one field empties the other, so
                // at most one amount is entered.
                Field2.getText().clear();
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches before rewriting its own field, so its setText calls do
                    // not call it again. It is reattached on both the normal path and the
                    // exception path.
                    Field1.removeTextChangedListener(this);
                    String value = Field1.getText().toString();

                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            Field1.setText("0.");
                        }
                        // A leading zero that is not "0." empties the field, so "05" becomes "". A
                        // leading "." was turned into "0." just above.
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            Field1.setText("");

                        }
                        String str = Field1.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            Field1.setText(Tools.getDecimalFormattedString(str));
                        // Keeps the cursor at the end after the text has been reformatted.
                        Field1.setSelection(Field1.getText().toString().length());
                    }
                    Field1.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Field1.addTextChangedListener(this);
                }
            }
        });

        Field2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Field1.getText().clear();

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    Field2.removeTextChangedListener(this);
                    String value = Field2.getText().toString();

                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            Field2.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            Field2.setText("");

                        }
                        String str = Field2.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            Field2.setText(Tools.getDecimalFormattedString(str));
                        Field2.setSelection(Field2.getText().toString().length());
                    }
                    Field2.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Field2.addTextChangedListener(this);
                }
            }
        });

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Integer depob;
                if (Field1.getText().equals("")) {
                    depob = 0;
                } else {
                    try {
                        depob = Integer.parseInt(String.valueOf(Field1.getText()).replace(",", ""));
                    } catch(NumberFormatException e) {
                        depob = 0;
                    }
                }

                Integer wdb;
                if (Field2.getText().equals("")) {
                    wdb = 0;
                } else {
                    try {
                        wdb = Integer.parseInt(String.valueOf(Field2.getText()).replace(",", ""));
                    } catch(NumberFormatException e) {
                        wdb = 0;
                    }
                }

                // The larger amount decides the transaction type. A tie, including both being 0,
                // is sent as "wd". A value that is not an integer, such as "1.5", counts as 0.
                String jenis;
                Integer bayar;
                if (depob > wdb) {
                    jenis = "depo";
                    bayar = depob;
                } else {
                    jenis = "wd";
                    bayar = wdb;
                }
                simpan_simpanan(jenis, bayar, idsi, accountno, urutan, name, nama_simpanan);
                dialog.dismiss();
            }
        });

        dialog.show();
        // The full-width parameters are applied after show(), on the window that is already
        // showing.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Groups the integer part with a dot every three digits, counting from the right. For example,
     * "1500000" becomes "1.500.000". A value such as "1234." keeps its trailing dot and gives
     * "1.234.".
     */
    public static String getDecimalFormattedStringDot(String value) {
        StringTokenizer lst = new StringTokenizer(value, ".");
        String str1 = value;
        String str2 = "";
        if (lst.countTokens() > 1) {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        }
        String str3 = "";
        int i = 0;
        int j = -1 + str1.length();
        if (str1.charAt(-1 + str1.length()) == '.') {
            j--;
            str3 = ".";
        }
        // i counts digits since the last separator. A dot is inserted before every fourth digit,
        // counting leftward.
        for (int k = j; k >= 0; k--) {
            if (i == 3) {
                str3 = "." + str3;
                i = 0;
            }
            str3 = str1.charAt(k) + str3;
            i++;
        }
        if (str2.length() > 0)
            str3 = str3 + "." + str2;
        return str3;
    }

    /**
     * Lists this member's loans that are not yet disbursed (cair = 'no') and passes the chosen
     * loan number to tanya_cair.
     */
    private void tanya_cair_1(){
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer buffer = new StringBuffer();
        Cursor resp = database_mdismo.rawQuery("SELECT loanno FROM disburse where branchcode = "
                + "? and centerid = ? and clientid=? and cair = 'no' ",
                new String[]{String.valueOf(kode_cabang), String.valueOf(center_agt), String.valueOf(clientid_detil)});

        while (resp.moveToNext()) {
            String loanno = resp.getString(0);
            buffer.append(loanno + ",");
        }
        resp.close();

        final String[] selection = new String[1];
        String tujuansw = String.valueOf(buffer);
        // Splitting "A,B," gives ["A","B"] because the trailing empty string is dropped. With no
        // rows, the list has a single empty entry.
        final CharSequence[] tujuansy = tujuansw.split(",");

        ViewGroup group = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
        builder.setTitle("Pilih Nomor Pinjaman Untuk Dicairkan :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selection[0] = (String) tujuansy[which];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });

        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String pilihanloancair =  selection[0];
                tanya_cair(pilihanloancair);
            }
        });

        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // cancel dialog
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton only gives the button after show(), so this must follow it. The button stays
        // disabled until an item is picked, which means selection[0] is set whenever "Pilih" runs.
        buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);

        database_mdismo.close();

    }

    private void tanya_cair(String loanno){
        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Cair,Batal Cair".split(",");
        ViewGroup group = findViewById(android.R.id.content);

        AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
        builder.setTitle("Pilih tujuan anda :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selection[0] = (String) tujuansy[which];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });

        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (selection[0].equals("Cair")) {
                    // Disbursal goes ahead only when sudah holds "sudah". Otherwise the user is
                    // asked to take the photo and collect the three signatures first.
                    if (sudah.equals("sudah")) {
                        cek_kas(loanno);
                    } else {
                        snackBarIconError("Harap ambil foto, TTD Anggota dan TTD Saksi 1 dan 2 dahulu");
                    }
                } else {
                    cek_alasan_gagal_cair(loanno);
                }

            }
        });

        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // cancel dialog
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * Lists transfers into or out of this center that still have an amount and no disbursal, and
     * lets one be zeroed. The database stays open until one of the dialog buttons closes it.
     */
    private void tanya_hapus_droping(){

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer buffer = new StringBuffer();
        Cursor resp = database_mdismo.rawQuery("select center, dari, jumlah, ke from droping where (dari = ? or ke = ?) " +
                "and jumlah > 0 and disburse is null ", new String[]{String.valueOf(center_agt), String.valueOf(center_agt)});

        Integer ada = resp.getCount();

        if (ada > 0) {

            while (resp.moveToNext()) {
                resp.getString(0);
                String dari = resp.getString(1);
                // The amount is shown with dot grouping. 448 depends on this format.
                String jumlah = getDecimalFormattedStringDot(resp.getString(2));
                String ke = resp.getString(3);
                buffer.append("Dari :" + dari + " Ke :" + ke + " - " + jumlah + ",");
            }
            resp.close();

            final String[] selection = new String[1];
            String tujuansw = String.valueOf(buffer);
            final CharSequence[] tujuansy = tujuansw.split(",");

            ViewGroup group = findViewById(android.R.id.content);
            AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
            builder.setTitle("Pilih Droping Untuk Dihapuskan :");
            builder.setCancelable(false);
            builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    selection[0] = (String) tujuansy[which];
                    buttonPositiveInvolvement.setEnabled(true);
                }
            });

            builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // The label built at 419 is parsed back here: splitting on ":" gives "Dari ",
                    // "X Ke " and "Y - N". So dari, ke and the amount must not contain ",", ":", "
                    // Ke" or " - ", or the pieces shift.
                    String[] awal = selection[0].split(":");
                    String[] daris = awal[1].split(" Ke");
                    String dari = daris[0];
                    String akhir[] = awal[2].split(" - ");
                    String ke = akhir[0];
                    // The amount was shown with dot grouping by getDecimalFormattedStringDot.
                    // Removing the dots gives back the stored digits, for example "1.500.000"
                    // becomes "1500000", so the WHERE clause can match the row.
                    String jumlah = akhir[1].replace(".","");

                    String s = "delete from droping where dari = '" + dari + "' and ke = '" + ke + "' and jumlah = '" + jumlah + "'   ";
                    // The row is zeroed, not deleted. The list query at 407 keeps only jumlah > 0,
                    // so a zeroed row no longer appears there.
                    String updte = "update droping set jumlah = 0 where dari = ? and ke = ? and jumlah = ?   ";
                    database_mdismo.execSQL(updte, new Object[]{dari, ke, jumlah});

                    snackBarIconSuccess("Data Droping tersebut sudah dihapus");

                    database_mdismo.close();
                }
            });

            builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // cancel dialog
                    database_mdismo.close();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonPositiveInvolvement.setEnabled(false);


        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
            builder.setTitle("Tidak ada data droping");
            builder.setCancelable(false);
            builder.setNegativeButton("Oke", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }

    }

    /**
     * Payoff flow. It stops if the member has no loan, or if a disbursal for fDate is still
     * pending (cair = 'no'). Otherwise it lists the member's loan numbers.
     */
    private void tanya_lunas(){

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer buffer = new StringBuffer();
        Cursor res = database_mdismo.rawQuery("select a.loanno, ifnull(b.nisbah, '-') as nishbah from dailyloan a left join pelunasan b on a.loanno = b.loanno where  a.clientid = ?",
                new String[]{String.valueOf(clientid_detil)});

        if (res.getCount() > 0) {

            Cursor resd = database_mdismo.rawQuery("select ifnull(cair,'kosong') from disburse where clientid = ? " +
                    "and disbdate = ? and cair = 'no'" , new String[]{String.valueOf(clientid_detil), String.valueOf(fDate)});

            if (resd.getCount() == 0) {

                Cursor resp = database_mdismo.rawQuery("SELECT b.clientid,b.clientname,c.loanno, e.loanno AS loan_baru,"
                        + " e.pokok,d.productid,d.productname,c.cicilanke,c.cicilankereal,"
                        + "c.pinjamanke,c.loanamount, c.osprincipal,c.principaldue,c.nishbahdue,c.principalcur,c.nishbahcur,"
                        + "a.centerid,a.centername, b.groupid,c.rate,c.period, ifnull(e.cair,'') as cair "
                        + "FROM center a INNER JOIN client b ON a.centerid=b.centerid "
                        + "INNER JOIN dailyloan c ON b.clientid=c.clientid "
                        + "INNER JOIN productloan d ON d.productid=c.productid "
                        + "LEFT JOIN disburse e ON e.loan_lama=c.loanno "
                        + "WHERE a.branchcode = ? AND a.centerid = ? AND b.clientid=?",
                        new String[]{String.valueOf(cabang_agt), String.valueOf(center_agt), String.valueOf(clientid_detil)});
                // One entry is added per joined row. A loan linked to several disburse rows
                // through loan_lama shows up once for each of them. A loan whose product is
                // missing from productloan does not show up at all.
                while (resp.moveToNext()) {
                    String loanno = resp.getString(2);
                    buffer.append(loanno + ",");
                }
                resp.close();

                final String[] selection = new String[1];
                String tujuansw = String.valueOf(buffer);
                final CharSequence[] tujuansy = tujuansw.split(",");

                ViewGroup group = findViewById(android.R.id.content);

                AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
                builder.setTitle("Pilih Nomor Pinjaman :");
                builder.setCancelable(false);
                builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        selection[0] = (String) tujuansy[which];
                        buttonPositiveInvolvement.setEnabled(true);
                    }
                });

                builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String pilihanloanlunas = selection[0];
                        cek_loan_lunasin(pilihanloanlunas);
                    }
                });

                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // cancel dialog
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                buttonPositiveInvolvement.setEnabled(false);

                database_mdismo.close();
                database_mdismo.close();

            }else{
                dialog = new CustomDialog(agt.this, "Halo " + nama, "Pencairan Ibu "+ clientname_detil + " belum diproses");
                dialog.show();
            }
            resd.close();

        } else {
            dialog = new CustomDialog(agt.this, "Halo " + nama, "Ibu "+ clientname_detil + " tidak mempunyai pinjaman");
            dialog.show();
            database_mdismo.close();
        }
        res.close();

    }

    /**
     * Decides how to handle a payoff request for one old loan, based on its disbursal state for
     * fDate.
     */
    private void cek_loan_lunasin(String loanlama){

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        StringBuffer buffer = new StringBuffer();
        String stat = "";
        String cair = "";

        Cursor cek = database_mdismo.rawQuery("select ifnull(cair,'kosong') from disburse where clientid = ? " +
                "and loan_lama = ? and disbdate = ?" ,
                new String[]{String.valueOf(clientid_detil), String.valueOf(loanlama), String.valueOf(fDate)});

        // If several rows match, the last one wins. If no row matches, cair stays "", and a NULL
        // cair comes back as 'kosong'. Both of these go to the else branch.
        while (cek.moveToNext()) {
            cair = cek.getString(0);
        }
        cek.close();

        if (cair.equals("sudah")){
            dialog = new CustomDialog(agt.this, "Halo " + nama, "Ibu "+ clientname_detil + " baru saja melakukan pencairan, batalkan saja jika ingin dibatalkan");
            dialog.show();
        }else if (cair.equals("no")){
            dialog = new CustomDialog(agt.this, "Halo " + nama, "Pencairan Ibu "+ clientname_detil + " belum diproses tuh ");
            dialog.show();
        }else {

            Cursor res = database_mdismo.rawQuery("select a.loanno, ifnull(b.nisbah, '-') as nishbah from dailyloan a left join pelunasan b on a.loanno = b.loanno where  a.loanno = ?",
                    new String[]{String.valueOf(loanlama)});
            while (res.moveToNext()) {
                stat = res.getString(1);
            }
            res.close();

            // "-" comes from the ifnull and means there is no pelunasan row, so the payoff dialog
            // opens. Any other value, including "" when no loan matches, goes to
            // tanya_batal_lunas.
            if (stat.equals("-")) {
                dialog_lunas(loanlama);
            } else {
                tanya_batal_lunas(loanlama);
            }

        }
    };




}
