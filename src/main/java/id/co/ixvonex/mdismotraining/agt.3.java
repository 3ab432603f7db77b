package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import id.co.ixvonex.mdismotraining.model.ListSimpananKeluar;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding one member's data in the fields below. The dialog methods read clientid_detil,
 * clientname_detil, fDate, cabang_agt, center_agt and nik, so those must be set before any dialog
 * opens. String.valueOf turns a null field into the text "null", which then binds as a literal and
 * matches no row.
 */
public class agt extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {
    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;
    String fDate, clientname_detil, clientid_detil, tot_c, center_agt, cabang_agt, nik;
    private RecyclerView recyclerView;

    /**
     * Shows the loan and savings totals queued in auto_bayar_cicilan and auto_bayar_simpanan, and
     * lets the user edit the amount paid. simpan_auto receives both the computed total and the
     * edited amount.
     */
    public void auto_bayar(){
        final Dialog dialog = new Dialog(this);
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bayar_auto);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView nama_agt_tv = dialog.findViewById(R.id.nama_agt);
        TextView topin_tv = dialog.findViewById(R.id.total_bayar_pinjaman);
        TextView tosim_tv = dialog.findViewById(R.id.total_bayar_simpanan);
        TextView ket_tv = dialog.findViewById(R.id.ket);
        EditText text = dialog.findViewById(R.id.depo);
        EditText text1 = dialog.findViewById(R.id.wd);

        Integer auto_total_pinjaman = 0;
        Integer auto_total_simpanan = 0;
        // An aggregate SUM always returns exactly one row, so this loop runs once. On an empty
        // table the sum is NULL and getInt reads it as 0, so both totals start at 0.
        Cursor kel = database_mdismo.rawQuery("select sum(jumlah_bayar) as total_pinjaman from auto_bayar_cicilan", null);
        while (kel.moveToNext()){
            auto_total_pinjaman = kel.getInt(0);
        }
        Cursor simp = database_mdismo.rawQuery("select sum(jumlah_bayar) as total_simpanan from auto_bayar_simpanan", null);
        while (simp.moveToNext()){
            auto_total_simpanan = simp.getInt(0);
        }
        simp.close();

        EditText depoauto_tv = dialog.findViewById(R.id.depoauto);

        // The database is closed here, before any button handler runs. The handlers below only
        // read the views and captured locals.
        database_mdismo.close();

        nama_agt_tv.setText(clientname_detil);
        topin_tv.setText(Tools.getDecimalFormattedString(String.valueOf(auto_total_pinjaman)));
        tosim_tv.setText(Tools.getDecimalFormattedString(String.valueOf(auto_total_simpanan)));

        // Example: a loan total of 150000 and a savings total of 20000 give 170000, which fills
        // both the label and the editable field.
        Integer total_auto = auto_total_pinjaman + auto_total_simpanan;

        ket_tv.setText(Tools.getDecimalFormattedString(String.valueOf(total_auto)));
        depoauto_tv.setText(Tools.getDecimalFormattedString(String.valueOf(total_auto)));

        // Reformats the amount with thousands separators as the user types.
        depoauto_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // The listener removes itself before calling setText and re-adds itself
                    // afterwards. Without this, each setText would fire afterTextChanged again and
                    // recurse. It is re-added on the exception path as well, so the field keeps
                    // formatting after an error.
                    depoauto_tv.removeTextChangedListener(this);

                    String value = depoauto_tv.getText().toString();


                    if (value != null && !value.equals("")) {

                        // A leading "." becomes "0.". A leading zero that is not followed by "."
                        // empties the field, so the amount never starts with 0. For example,
                        // typing "05" clears it.
                        if (value.startsWith(".")) {
                            depoauto_tv.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            depoauto_tv.setText("");

                        }

                        // Commas are stripped before reformatting, so separators added earlier are
                        // not counted twice. For example, "1,0000" becomes "10000" and is shown
                        // again as "10,000". The cursor then moves to the end of the text.
                        String str = depoauto_tv.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            depoauto_tv.setText(Tools.getDecimalFormattedString(str));
                        depoauto_tv.setSelection(depoauto_tv.getText().toString().length());

                    }

                    depoauto_tv.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    depoauto_tv.addTextChangedListener(this);
                }

            }

        });


        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        }
        );

        ((ImageView) dialog.findViewById(R.id.noldepo)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Sets the field to "0". The watcher then runs and, because the text starts with
                // "0" but not "0.", clears it. The save handler treats the empty field as 0.
                depoauto_tv.setText("0");
            }
        }
        );

        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                Integer jumlah_bayar_auto = 0;
                                                                                String jmldepot = String.valueOf(depoauto_tv.getText());

                                                                                // An empty field counts as 0. Otherwise the
                                                                                // separators are removed before parsing, so
                                                                                // "170,000" parses to 170000.
                                                                                if(jmldepot.equals("")){
                                                                                    jumlah_bayar_auto = 0;
                                                                                }else{
                                                                                    jumlah_bayar_auto = Integer.parseInt(String.valueOf(depoauto_tv.getText()).replace(",", ""));
                                                                                }


                                                                                simpan_auto(total_auto, jumlah_bayar_auto);
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
        );
        // The layout params were copied from the dialog window earlier. They are applied only
        // after show(), so the full-width, wrap-height size takes effect on the displayed window.
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Payoff dialog for one loan. It shows the outstanding principal, and the outstanding nishbah
     * goes into an editable field. simpan_lunas receives both outstanding values plus the edited
     * nishbah.
     */
    public void dialog_lunas(String loanno){

        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // Checks whether this client has any row in dailyloan. The detailed join runs only if it
        // does. Otherwise every shown value keeps its default of "" or 0.
        Cursor res = database_mdismo.rawQuery("select loanno from dailyloan where clientid = ?", new String[]{String.valueOf(clientid_detil)});
        String productname = "";
        String cicilanke = "";
        String cicilankereal = "";
        Integer loanamount = 0;
        Integer osprincipal = 0;
        Integer osnishbah = 0;
        Integer period = 0;
        if (res.getCount() > 0)
        {
            // The join also filters on branch, center and loanno. If it matches nothing, the
            // defaults remain. If it matches several rows, the loop leaves the values of the last
            // row read.
            Cursor resp = database_mdismo.rawQuery("SELECT  c.loanno, d.productid,d.productname,c.cicilanke,c.cicilankereal,c.pinjamanke,c.loanamount, c.osprincipal, c.osnishbah, b.groupid,c.rate,c.period FROM center a INNER JOIN client b ON a.centerid=b.centerid INNER JOIN dailyloan c ON b.clientid=c.clientid INNER JOIN productloan d ON d.productid=c.productid WHERE a.branchcode = ? AND a.centerid = ? AND b.clientid=? AND c.loanno = ?",
                    new String[]{String.valueOf(cabang_agt), String.valueOf(center_agt), String.valueOf(clientid_detil), String.valueOf(loanno)});
            while (resp.moveToNext()) {
                productname = resp.getString(2);
                cicilanke = resp.getString(3);
                cicilankereal = resp.getString(4);
                loanamount = resp.getInt(6);
                osprincipal = resp.getInt(7);
                osnishbah = resp.getInt(8);
                period = resp.getInt(11);
            }
            resp.close();
        }
        res.close();

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_lunas);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView nama_agt_tv = dialog.findViewById(R.id.nama_agt);
        TextView prodname_tv = dialog.findViewById(R.id.productname);
        TextView loanamount_tv = dialog.findViewById(R.id.loanamount);
        TextView loanno_tv = dialog.findViewById(R.id.loanno);
        TextView kereal_tv = dialog.findViewById(R.id.kereal);
        TextView pokok_tv = dialog.findViewById(R.id.pokok);
        EditText depo_tv = dialog.findViewById(R.id.nishbah);

        database_mdismo.close();

        nama_agt_tv.setText(clientname_detil);
        prodname_tv.setText(productname);
        loanamount_tv.setText(Tools.getDecimalFormattedString(String.valueOf(loanamount)));
        loanno_tv.setText(loanno);
        // Example: period 25, cicilanke "10" and cicilankereal "9" give "25x - Ke:10 - Real:9".
        String ket =  period + "x - Ke:" + cicilanke + " - Real:" + cicilankereal;
        pokok_tv.setText(Tools.getDecimalFormattedString(String.valueOf(osprincipal)));
        kereal_tv.setText(ket);
        depo_tv.setText(Tools.getDecimalFormattedString(String.valueOf(osnishbah)));

        // Same self-removing formatter as in auto_bayar, applied to the nishbah field.
        depo_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    depo_tv.removeTextChangedListener(this);

                    String value = depo_tv.getText().toString();


                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            depo_tv.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            depo_tv.setText("");

                        }

                        String str = depo_tv.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            depo_tv.setText(Tools.getDecimalFormattedString(str));
                        depo_tv.setSelection(depo_tv.getText().toString().length());

                    }

                    depo_tv.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    depo_tv.addTextChangedListener(this);
                }

            }

        });

        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onClick(View v) {
                                                                                      dialog.dismiss();
                                                                                  }
                                                                              }
        );

        ((ImageView) dialog.findViewById(R.id.noldepo)).setOnClickListener(new View.OnClickListener()
                                                                           {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   depo_tv.setText("0");
                                                                               }
                                                                           }
        );

        // Copies into new locals that are never reassigned. The anonymous listener below can only
        // capture effectively final variables, and osprincipal/osnishbah are reassigned inside the
        // cursor loop.
        Integer finalOsprincipal = osprincipal;
        Integer finalOsnishbah = osnishbah;
        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                Integer jumlah_nishbah = 0;
                                                                                String depoinput = String.valueOf(depo_tv.getText());

                                                                                // An empty field counts as a nishbah of 0. Otherwise
                                                                                // the commas are removed before parsing.
                                                                                if(depoinput.equals("")){
                                                                                    jumlah_nishbah = 0;
                                                                                }else{
                                                                                    jumlah_nishbah = Integer.parseInt(String.valueOf(depo_tv.getText()).replace(",", ""));
                                                                                }


                                                                                simpan_lunas(loanno, finalOsprincipal, finalOsnishbah, jumlah_nishbah);
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
        );
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Entry dialog for a dropping amount from dropdari to dropke. This dialog does not open the
     * database. Both strings are only shown as labels and passed on to simpan_droping.
     */
    public void dialog_droping(String dropdari, String dropke){
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_droping);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView dropdari_tv = dialog.findViewById(R.id.daridrop);
        TextView dropke_tv = dialog.findViewById(R.id.kedrop);
        EditText nilaidrop = dialog.findViewById(R.id.nilaidrop);

        dropdari_tv.setText("Droping dari : "+dropdari);
        dropke_tv.setText("Droping ke : "+dropke);

        // Same self-removing formatter as the other amount fields.
        nilaidrop.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    nilaidrop.removeTextChangedListener(this);

                    String value = nilaidrop.getText().toString();


                    if (value != null && !value.equals("")) {

                        if (value.startsWith(".")) {
                            nilaidrop.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            nilaidrop.setText("");

                        }

                        String str = nilaidrop.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            nilaidrop.setText(Tools.getDecimalFormattedString(str));
                        nilaidrop.setSelection(nilaidrop.getText().toString().length());

                    }

                    nilaidrop.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    nilaidrop.addTextChangedListener(this);
                }

            }

        });



        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onClick(View v)
                                                                                  {
                                                                                      dialog.dismiss();
                                                                                  }
                                                                              }
        );
        ((ImageView) dialog.findViewById(R.id.noldepo)).setOnClickListener(new View.OnClickListener()
                                                                           {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   nilaidrop.setText("0");
                                                                               }
                                                                           }
        );

        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                String nival = String.valueOf(nilaidrop.getText());
                                                                                Integer value = 0;
                                                                                // An empty field saves as 0. Otherwise the commas
                                                                                // are removed, so "2,500,000" is saved as 2500000.
                                                                                if(nival.equals("")){
                                                                                    value = 0;
                                                                                }else{
                                                                                    value = Integer.valueOf(nival.replace(",",""));
                                                                                }

                                                                                simpan_droping(dropdari, dropke, value);
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
        );
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds the withdrawal plan for a member who is leaving. For each of today's savings
     * accounts, one row is written to auto_agt_keluar and one item is listed. The database stays
     * open while the dialog is shown and is closed when save is pressed.
     */
    public void dialog_keluar(){
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        // Creates the staging table on first use. Rows are keyed only by clientid, and there is no
        // unique constraint.
        database_mdismo.execSQL("CREATE TABLE IF NOT EXISTS auto_agt_keluar(clientid text, accno text, prodid text, prodname text, balance integer, withdrawal integer)");

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_agt_keluar);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        TextView nama_agt_tv = dialog.findViewById(R.id.nama_agt);
        TextView totkudb = dialog.findViewById(R.id.totalkudbay);

        nama_agt_tv.setText(clientname_detil);

        RecyclerView recyclerView3 = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView3.setLayoutManager(new LinearLayoutManager(this));
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView

        recyclerView3.setHasFixedSize(true);

        List<ListSimpananKeluar> itemkel = new ArrayList<>();

        // date(tanggal) yields YYYY-MM-DD, so fDate must use that exact format to match. Product
        // '002.0005' is left out of the list. Rows are ordered by product id.
        Cursor sel = database_mdismo.rawQuery("SELECT clientid, accountno, b.productid, b.productname, balance  FROM dailysaving a inner join productsaving b on a.productid = b.productid  WHERE clientid = ? and date(tanggal) = ? and b.productid != '002.0005' order by b.productid ",
                new String[]{String.valueOf(clientid_detil), String.valueOf(fDate)});

        // Any earlier plan for this client is deleted before re-inserting. Without this, opening
        // the dialog again would duplicate the rows and inflate the total.
        String dele = "delete from auto_agt_keluar where clientid = ?";
        database_mdismo.execSQL(dele, new Object[]{String.valueOf(clientid_detil)});

        String accno = "", prodid="", prodname="";
        Integer balance = 0, kudba=0 , totkudba=0 ;

        while (sel.moveToNext()){
            accno = sel.getString(1);
            prodid = sel.getString(2);
            prodname = sel.getString(3);
            balance = sel.getInt(4);
            // Each withdrawal is the balance minus 2000, which leaves 2000 in the account.
            // Example: a balance of 50000 gives 48000. A balance under 2000 gives a negative
            // amount, and that negative amount is added to the total as well.
            kudba = balance - 2000;
            totkudba = totkudba + kudba;

            // The list item and the staging row carry the same values. Later steps read the
            // staging table, not the list.
            itemkel.add(new ListSimpananKeluar(clientid_detil,accno, prodid, prodname, getFormatedAmount(balance), getFormatedAmount(kudba)));

            String isi = "insert into auto_agt_keluar (clientid, accno, prodid, prodname, balance, withdrawal) values  (?, ?, ?, ?, ?, ?) ";
            database_mdismo.execSQL(isi, new Object[]{String.valueOf(clientid_detil), accno, prodid, prodname, balance, kudba});
        }

        totkudb.setText(getFormatedAmount(totkudba));

        AdapterListSimpananKeluar mAdapter3 = new AdapterListSimpananKeluar(this, itemkel, 0);
        recyclerView3.setAdapter(mAdapter3);

        mAdapter3.setOnItemClickListener(new AdapterListSimpananKeluar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListSimpananKeluar obj, int position) {
                // Recomputes the total from the staging table instead of from the list. The
                // dialog's shared connection is replaced here, and this click handler closes it
                // again.
                database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

                Cursor cekil = database_mdismo.rawQuery("select sum(withdrawal) from auto_agt_keluar where clientid = ?", new String[]{String.valueOf(clientid_detil)});
                Integer totc = 0;
                while (cekil.moveToNext()){
                    totc = cekil.getInt(0);
                }

                cekil.close();

                totkudb.setText(getFormatedAmount(totc));
                database_mdismo.close();
            }
        });

        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onClick(View v)
                                                                                  {
                                                                                      dialog.dismiss();
                                                                                  }
                                                                              }
        );
        ((Button) dialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener()
                                                                        {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // The database is closed before moving to
                                                                                // alasan_keluar. The staging rows stay in
                                                                                // auto_agt_keluar until simpan_transaksi_keluar
                                                                                // copies them.
                                                                                database_mdismo.close();
                                                                                alasan_keluar();
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
        );
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Moves the staged withdrawals for this client into keluar, clears them from the staging
     * table, and returns to the center screen.
     */
    private void simpan_transaksi_keluar(){
        database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

        String accnos = "", withdrawals="";
        Cursor ceki = database_mdismo.rawQuery("select accno, withdrawal from auto_agt_keluar where clientid= ?", new String[]{String.valueOf(clientid_detil)});

        // Every row of one exit shares this id. Example: client "123" gives "TAK-123".
        String idkel = "TAK-"+clientid_detil;

        // One row is inserted into keluar per staged account. Date, branch, center and officer
        // come from the activity's fields. The withdrawal is read as text and bound as text.
        while (ceki.moveToNext()){
            accnos = ceki.getString(0);
            withdrawals = ceki.getString(1);
            String isi = "insert into keluar (idkeluar, tgl, cab, cen, nikof, clientid, accountno, penarikan) values "+
                    "(?, ?, ?, ?, ?, ?, ?, ?)";
            database_mdismo.execSQL(isi, new Object[]{idkel, String.valueOf(fDate), String.valueOf(cabang_agt), String.valueOf(center_agt),
                    String.valueOf(nik), String.valueOf(clientid_detil), accnos, withdrawals});
        }

//        pindah table auto ke keluar dan hapus
        String del = "delete from auto_agt_keluar where clientid = ?";
        // The staging rows are deleted only after all inserts have run, so an exit that fails
        // partway leaves them in place.
        database_mdismo.execSQL(del, new Object[]{String.valueOf(clientid_detil)});

        // Passes the center, branch and tot_c values back to the center screen.
        Intent btc = new Intent(agt.this, center.class);
        btc.putExtra("center_agt", center_agt);
        btc.putExtra("cabang_agt", cabang_agt);
        btc.putExtra("totc", tot_c);
        startActivity(btc);
    }

}
