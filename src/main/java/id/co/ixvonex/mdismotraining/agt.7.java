package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

// Dialog helpers that ask the user to confirm or choose an action (cash disbursement,
// attendance, droping, exit, reset and loan cancellation).
public class agt extends AppCompatActivity implements OnMapReadyCallback,
        PermissionsListener {

    String nik; String nama; String md;
    String cabang_agt; String clientid_detil; String clientname_detil;
    String DB_NAME = "md.db";
    SQLiteDatabase database_mdismo;

    String fDate;

    private CustomDialog dialog;

    /**
     * Asks whether to cancel the payoff of loan loanlama for the current client. The local dialog
     * shadows the CustomDialog field, so the click handler dismisses this dialog only.
     */
    private void tanya_batal_lunas(final String loanlama){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.title_info)).setText("Halo " + nama);
        ((TextView) dialog.findViewById(R.id.content_info)).setText("Pinjaman ini sudah lunaskan\n Mau dibatalkan?");
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied so that only width and height change when they
        // are applied.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((AppCompatButton) dialog.findViewById(R.id.bt_close)).setText("Batalkan");
        ((AppCompatButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before batal_lunas runs, so it is no longer on screen
                // during that call.
                dialog.dismiss();
                batal_lunas(clientid_detil,loanlama);
            }
        });
        dialog.show();
        // The size is applied after show().
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Positive button of whichever choice dialog was shown last. Every dialog below reassigns it,
     * and its item listener enables it. It starts disabled, so "Pilih" cannot be pressed while
     * selection[0] is still null.
     */
    Button buttonPositiveInvolvement;

    /**
     * Joint-liability question. Both branches save the chosen text as it is, either "Iya" or
     * "Tidak".
     */
    private void tanya_renteng(){

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Iya,Tidak".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Benar Tanggung Renteng :");
        // Not cancelable, so the dialog closes only through "Pilih" or "Batal".
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String tujuansw = selection[0];

                String renteng;
                if (tujuansw.equals("Iya")){
                    renteng = tujuansw;
                    simpan_renteng(renteng);
                }else{
                    renteng = tujuansw;
                    simpan_renteng(renteng);
                }

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton is read after show(), because AlertDialog creates its buttons when it is
        // shown.
        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * "Hadir" is saved at once with an empty reason. "Tidak" opens the reason dialog, which then
     * saves "Tidak" together with the reason.
     */
    private void tanya_absen(){

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Hadir,Tidak".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Pilih kehadiran :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String tujuansw = selection[0];

                String hadir ;
                if (tujuansw.equals("Hadir")){
                    hadir = tujuansw;
                    simpan_hadir(hadir,"");
                }else{
                    hadir = tujuansw;
                    tanya_absen_alasan(hadir);
                }

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * Saves hadir with one of four reasons. The labels are split on commas, so a label must not
     * contain a comma.
     */
    private void tanya_absen_alasan(final String hadir){

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Sakit,Izin,Cuti,Alpa".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Alasan Tidak Hadir :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String tujuansw = selection[0];

                String alasan = tujuansw;
                simpan_hadir(hadir,alasan);

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * The list of sources is "Kas" followed by the center ids of this officer (nik) in branch
     * cabang_agt that meet on day md.
     */
    private  void tanya_droping_dari(){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        StringBuffer buffer_kelompok = new StringBuffer();
        // GROUP BY lists each center once, even when it has many clients. The centers are ordered
        // by meeting time.
        Cursor curkelompok = database_mdismo.rawQuery("SELECT a.centerid FROM client a INNER JOIN " +
                "center aa ON a.centerid=aa.centerid AND aa.officercode=? AND meetingday= ? " +
                "WHERE a.branchcode=? GROUP BY a.centerid ORDER BY aa.meetingtime",
                new String[]{String.valueOf(nik), String.valueOf(md), String.valueOf(cabang_agt)});
        buffer_kelompok.append("Kas,");
        while (curkelompok.moveToNext()) {
            String idkelompok = curkelompok.getString(0);
            buffer_kelompok.append(idkelompok + ",");
        }
        curkelompok.close();

        final String[] selection = new String[1];
        // split drops trailing empty strings. For example, "Kas,C1,C2," becomes {"Kas","C1","C2"}.
        // With no centers, only "Kas" is offered.
        final CharSequence[] tujuansy = String.valueOf(buffer_kelompok).split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Pilih Asal Droping :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String tujuansw = selection[0];

                String dropdari = tujuansw;
                tanya_droping_ke(dropdari);
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
        // The connection is closed right after the dialog is shown. The callbacks do not touch it,
        // and tanya_droping_ke opens its own connection.
        database_mdismo.close();
    }

    /**
     * Uses the same list as tanya_droping_dari and passes the chosen source and target on to
     * dialog_droping.
     */
    private  void tanya_droping_ke(final String dropdari){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        StringBuffer buffer_kelompok = new StringBuffer();
        Cursor curkelompok = database_mdismo.rawQuery("SELECT a.centerid FROM client a INNER JOIN " +
                "center aa ON a.centerid=aa.centerid AND aa.officercode=? AND meetingday= ? " +
                "WHERE a.branchcode=? GROUP BY a.centerid ORDER BY aa.meetingtime",
                new String[]{String.valueOf(nik), String.valueOf(md), String.valueOf(cabang_agt)});
        buffer_kelompok.append("Kas,");
        while (curkelompok.moveToNext()) {
            String idkelompok = curkelompok.getString(0);
            buffer_kelompok.append(idkelompok + ",");
        }
        curkelompok.close();

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = String.valueOf(buffer_kelompok).split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Pilih Tujuan Droping :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String tujuansw = selection[0];

                String dropke = tujuansw;
                dialog_droping(dropdari,dropke);
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
        database_mdismo.close();
    }

    /**
     * Removing a client is refused while she has a loan that is not in pelunasan, or while she has
     * transactions dated fDate. Otherwise the user is asked to confirm.
     */
    private void tanya_keluar(){
        database_mdismo = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String loanno="";
        // Only loans whose product exists in productloan are counted. limit 1 means the loop below
        // runs at most once.
        Cursor curl = database_mdismo.rawQuery("SELECT ifnull(d.loanno,'') as loanno FROM center a " +
                "INNER JOIN client b ON a.centerid = b.centerid  INNER JOIN dailyloan d on b.clientid = d.clientid " +
                "INNER JOIN productloan e on d.productid = e.productid  WHERE b.clientid = ? " +
                "and d.loanno not in (select loanno from pelunasan) limit 1",
                new String[]{String.valueOf(clientid_detil)});
        while (curl.moveToNext()) {
            loanno = curl.getString(0);
        }
        curl.close();

        // An empty loanno means no open loan was found.
        if(loanno.equals("")) {

            // The ifnull calls make the result 0 when the client has no rows for that day. For
            // example, value 5000 plus withdrawal 2000 gives 7000, which blocks the removal.
            Cursor cur = database_mdismo.rawQuery("SELECT ifnull(sum(a.value),0) + ifnull(sum(a.withdrawal),0) " +
                    "from trx a   where a.clientid = ? and tgl = ?",
                    new String[]{String.valueOf(clientid_detil), String.valueOf(fDate)});
            Integer trx = 0;
            while (cur.moveToNext()) { trx = cur.getInt(0); }
            cur.close();

            // Only a positive total blocks. A zero or negative total goes on to the confirmation.
            if (trx > 0){
                dialog = new CustomDialog(this, "Halo " + nama, "Ibu " + clientname_detil + " mempunyai transaksi hari ini, tolong hapus terlebih dahulu");
                dialog.show();

                // Both refusal paths close the connection themselves. On the confirm path, "Batal"
                // closes it, while "Yakin" calls dialog_keluar without closing it.
                database_mdismo.close();
            }else{

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Halo " + nama);
                builder.setMessage("Yakin ingin mengeluarkan Ibu " + clientname_detil + " ?");

                builder.setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog_keluar();
                    }
                });

                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        database_mdismo.close();
                    }
                });

                builder.show();
            }
        }else{
            dialog = new CustomDialog(this, "Halo " + nama, "Ibu " + clientname_detil + " masih mempunyai pinjaman aktif\nHarap lunaskan terlebih dahulu");
            dialog.show();

            database_mdismo.close();
        }

    }

    private void tanya_reset(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Halo "+nama);
        builder.setMessage("Yakin ingin mereset pencairan ini ?");
        builder.setPositiveButton("Lanjut Reset", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                reset_cair();
            }
        });
        // A null listener makes "Batal" only dismiss the dialog.
        builder.setNegativeButton("Batal", null);
        builder.show();
    }

    /**
     * Asks where the disbursement money comes from. The stored value is lowercase: "Kas" becomes
     * "kas" and any other choice becomes "droping".
     */
    private void cek_kas(final String loanno){

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Kas,Droping".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Asal Dana Pencairan :");
        // sumber is a one-element array so that the anonymous listener can assign to it.
        builder.setCancelable(false);final String[] sumber = new String[1];
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String tujuansw = selection[0];

                if (tujuansw.equals("Kas")){
                    sumber[0] = "kas";
                }else{
                    sumber[0] = "droping";
                }

                simpan_cair(loanno,sumber[0]);
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

    /**
     * The chosen failure reason is passed to batal_cair as its label text. Each label must stay
     * free of commas, because the list is built by splitting on commas.
     */
    private void cek_alasan_gagal_cair(final String loanno){

        final String[] selection = new String[1];
        final CharSequence[] tujuansy = "Dilarang Suami,Punya Pinjaman Dari Lembaga Lain,Anggota banyak yang tidak hadir,Anggota telat hadir,Staf/MIS salah acc,Anggota ingin ganti jangka waktu,Anggota merubah nilai pinjaman,Anggota sulit ditemui,Anggota Ingin Keluar,Lain-lain".split(",");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Alasan Gagal Cair :");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(tujuansy, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selection[0] = (String) tujuansy[i];
                buttonPositiveInvolvement.setEnabled(true);
            }
        });
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String tujuansw = selection[0];

                String alasan = tujuansw;
                batal_cair(loanno,alasan);

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonPositiveInvolvement = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        buttonPositiveInvolvement.setEnabled(false);
    }

}
