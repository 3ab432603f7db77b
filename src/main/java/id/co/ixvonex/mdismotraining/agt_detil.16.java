package id.co.ixvonex.mdismotraining;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import id.co.ixvonex.mdismotraining.model.ListPinjamanAll;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class agt_detil extends AppCompatActivity {
    String adadata;

    String id_anggota,phone;
    String kode_cabang;
    List<ListPinjamanAll> items;
    private RecyclerView recyclerView;
    private AdapterListPinjaman_all mAdapter;
    SQLiteDatabase database_mdismo;

    private CustomDialog dialog;


    public boolean adaInternet() {


        ConnectivityManager koneksi = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);

        return koneksi.getActiveNetworkInfo() != null;

    }

    private void load_pinjaman() {
        // Cleared first because every expand of the section calls this again. Without it, each
        // toggle would append the same loans a second time.
        items.clear();
        Cursor res = database_mdismo.rawQuery("select loanno from dailyloan_all where clientid = ?", new String[]{String.valueOf(id_anggota)});
        if (res.getCount() >=0) {
            // Only loans with status 8 or 10 are listed. They are grouped by product and, within a
            // product, ordered by pinjke.
            String quen = "SELECT loanno, loandate, termdate, productid, productname, rate, period, " +
                    "loanamount, rental, disbdate, purposename, status, pinjke," +
                    "pensiunaccountno,topuploanno, nilaitopup " +
                    "FROM mdloan_all WHERE clientid=? AND status IN (8,10) ORDER BY " +
                    "productid, pinjke";
            Cursor resp = database_mdismo.rawQuery(quen, new String[]{String.valueOf(id_anggota)});
            while( resp.moveToNext()) {
                String loanno = resp.getString(0);
                String loandate = resp.getString(1);
                String termdate = resp.getString(2);
                String productid = resp.getString(3);
                String productname = resp.getString(4);
                String rate = resp.getString(5);
                String period = resp.getString(6);
                String loanamount = resp.getString(7);
                // The amount is formatted here, so both the adapter and the "loanamount" extra
                // carry the display string, not the raw number.
                loanamount = Tools.getDecimalFormattedString(loanamount);
                String rental = resp.getString(8);
                String disbdate = resp.getString(9);
                String purposename = resp.getString(10);
                String status = resp.getString(11);
                String pinjke = resp.getString(12);

                // Weeks are counted as Sundays from disbursement to term date. For example, a
                // Monday disbursement with a term date on the Sunday 13 days later gives 2. An end
                // before the start gives 0.
                String jmlmg = String.valueOf(jml_minggu(disbdate,termdate));

                items.add(new ListPinjamanAll(loanno,loandate,termdate,productid,productname,rate,
                        period,loanamount,rental,disbdate,purposename,status,pinjke,jmlmg));
            }
            mAdapter = new AdapterListPinjaman_all(this, items, 0);
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new AdapterListPinjaman_all.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ListPinjamanAll obj, int position) {
                    // Opening the loan detail requires an active network. getActiveNetworkInfo
                    // only reports that some network is up, not that the internet is reachable.
                    if (adaInternet() == true) {
                        Intent daftar_pinjaman_anggota = new Intent(agt_detil.this,
                                daftar_pinjaman.class);

                        daftar_pinjaman_anggota.putExtra("loanno", obj.loanno);
                        daftar_pinjaman_anggota.putExtra("loanamount",obj.loanamount);
                        // clientname is filled by load_agt, so that must have run before a row can
                        // be clicked.
                        daftar_pinjaman_anggota.putExtra("clientname",clientname);
                        daftar_pinjaman_anggota.putExtra("productname",obj.productname);
                        daftar_pinjaman_anggota.putExtra("period",obj.period);
                        startActivity(daftar_pinjaman_anggota);
                    }
                    else{
                        Snackbar.make(parent_view, "Device tidak terkoneksi ke internet", Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else {
            ImageButton bt_toggle_plain2 = (ImageButton) findViewById(R.id.titiktiga2);
            bt_toggle_plain2.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }
    // counts the Sundays between the two dates, both ends included
    public static int jml_minggu(String tgl_awal, String tgl_akhir) {

        int minggu = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date startDate = sdf.parse(tgl_awal);
            Date endDate = sdf.parse(tgl_akhir);

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);

            while (startCal.after(endCal) == false) {
                if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    minggu++;

                startCal.add(Calendar.DATE, 1);
            }
            return minggu;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  minggu;
    }

    private Integer total_pinjaman(){
        Integer totals = 0;
        // GROUP BY yields no row for a client without loans, so the loop never runs and the total
        // stays 0. The sum is read with getInt, which drops any fractional part.
        String cr = "select ifnull(sum(osprincipal),0) as total from dailyloan_all" +
                "  where clientid = ? group by clientid";
        Cursor res = database_mdismo.rawQuery(cr , new String[]{String.valueOf(id_anggota)});
        while (res.moveToNext()) {
            totals = res.getInt(0);
        }
        res.close();
        // Side effect: the total is also kept as text in total_pin.
        total_pin = String.valueOf(totals);
        return totals;
    }
    private String getFormatedAmount(int amount){
        // Locale.US fixes comma grouping regardless of device locale, so 1234567 becomes
        // "1,234,567".
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }
    private Integer total_simpanan(){
        Integer total = 0;
        // Savings under product '002.0005' are excluded from this total. As with loans, no rows
        // leaves the total at 0, and the text copy goes to total_simp.
        Cursor res = database_mdismo.rawQuery("select ifnull(sum(balance),0) as total from dailysaving_all where clientid = ? and productid != '002.0005' group by clientid", new String[]{String.valueOf(id_anggota)});
        while (res.moveToNext()) {
            total = res.getInt(0);
        }
        total_simp = String.valueOf(total);
        res.close();
        return total;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Every menu item, including the toolbar up arrow, goes through the exit confirmation.
        back_ah();
        return false;
    }
    @Override
    public void onBackPressed() {
        // super is not called, so leaving always goes through back_ah.
        back_ah();
    }
    private void gagal_transfer(String ketnih) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        // Not cancelable, so the button is the only way out. Here it only closes the dialog and
        // the screen stays open.
        builder.setCancelable(false);
        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        Button btnUpdate = view1.findViewById(R.id.btn_dialog);
        TextView teksket = view1.findViewById(R.id.ket);
        teksket.setText(ketnih);
        // The window background is made transparent so the layout's own shape is what shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        btnUpdate.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }
    private void gagal_app(String ketnih) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        Button btnUpdate = view1.findViewById(R.id.btn_dialog);
        TextView teksket = view1.findViewById(R.id.ket);
        teksket.setText(ketnih);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        btnUpdate.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
               // Unlike gagal_transfer, the button closes the whole activity.
               finish();

            }
        });

        alertDialog.show();
    }
    public void back_ah(){

        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_exit_agt, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        TextView txtCancel = view1.findViewById(R.id.batal);
        Button btnUpdate = view1.findViewById(R.id.btn_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnUpdate.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
               // The dialog is dismissed before finish so its window is not left attached to a
               // finishing activity.
               alertDialog.dismiss();

                finish();
            }
        });


        txtCancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // adadata must be assigned before this runs. The value "tidak" leaves at once without
        // asking, and any other value asks for confirmation first.
        if (adadata.equals("tidak")){
            finish();
        }
        else {
            alertDialog.show();
        }

    }
    private void snackBarIconError(String text) {
        // The message is left empty because the text is drawn by the custom view added below.
        // parent_view must be set before this is called.
        Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);  // making snackbar transparent
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);

        // This cast requires the snackbar to sit in a FrameLayout parent; any other parent type
        // throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        ((TextView) custom_view.findViewById(R.id.message)).setText(text);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(com.pchmn.materialchips.R.drawable.ic_cancel_white_24dp);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));
        snackBarView.setLayoutParams(params);
        // Inserted at index 0 so the custom view comes before the snackbar's own empty content.
        snackBarView.addView(custom_view, 0);
        snackBarView.setTop(0);
        snackbar.show();
    }


    /**
     * Returns true when the arrow turns from 0 to 180, meaning expand. A tap during the 200 ms
     * animation sees a non-zero rotation and turns it back.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }
    String namapasangan;
    String namaibukandung;
    String address;
    String jml_family;
    String centerid;
    String tgllahir;
    String stskawin;
    String kawin;
    String groupid,clientid,clientname,joindate;
    private View parent_view;
    String total_pin;
    String total_simp;
    String ktp;

    private void toggleSection(View bt, final View lyt) {

        boolean show = toggleArrow(bt);
        if (show) {
            // Loans are reloaded on every expand so the list reflects the current table contents.
            load_pinjaman();
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }


    private void load_agt() {
        // Filtered by both branch and client. If more than one row matches, the last row's values
        // are the ones kept.
        Cursor res = database_mdismo.rawQuery(" select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone," +
                "namapasangan,  namaibukandung, address, jml_family, centerid from client_all a  where branchcode = ?  and clientid = ? ", new String[]{String.valueOf(kode_cabang), String.valueOf(id_anggota)} );

        while (res.moveToNext()) {
            groupid = res.getString(0);
            clientid = res.getString(1);
            clientname = res.getString(2);
            joindate = res.getString(3);
            // tgllahir receives hitungUmur of the birth date, not the date itself, and is shown
            // with " Tahun".
            tgllahir = String.valueOf(hitungUmur( res.getString(6)));
            phone = res.getString(8);
            stskawin = res.getString(4);
            ktp = res.getString(7);
            namapasangan = res.getString(9);
            namaibukandung = res.getString(10);
            address = res.getString(11);
            jml_family = res.getString(12);
            centerid = res.getString(13);

            // Only "K" maps to "Kawin"; any other status shows as "Janda". A null status throws
            // here.
            if (stskawin.equals("K")) {
                kawin = "Kawin";

            }
            else{
                kawin = "Janda";

            }
        }res.close();

        if (!clientname.equals("")) {
                    TextView tm[] = new TextView[1];
                    TextView tgllhr[]  = new TextView[1];
                    TextView ktptv[]  = new TextView[1];
                    TextView nohp[]  = new TextView[1];
                    TextView statuskawin[]  = new TextView[1];
                    TextView pasangan[]  = new TextView[1];
                    TextView jmlfml[]  = new TextView[1];
                    TextView alamat[]  = new TextView[1];
                    TextView ibu[]  = new TextView[1];

                    tm[0] = findViewById(R.id.tm);
                    tgllhr[0] = findViewById(R.id.tgllhr);
                    ktptv[0] = findViewById(R.id.ktp);
                    nohp[0] = findViewById(R.id.nohp);
                    statuskawin[0] = findViewById(R.id.statuskawin);
                    pasangan[0] = findViewById(R.id.pasangan);
                    jmlfml[0] = findViewById(R.id.jmlfml);
                    alamat[0] = findViewById(R.id.alamat);
                    ibu[0] = findViewById(R.id.ibu);

                    // Values are passed through Html.fromHtml, so any markup characters stored in
                    // these columns are interpreted, not shown literally.
                    tm[0].setText(Html.fromHtml(joindate));
                    tgllhr[0].setText(Html.fromHtml(tgllahir+" Tahun"));
                    ktptv[0].setText(Html.fromHtml(ktp));
                    nohp[0].setText(Html.fromHtml(phone));
                    statuskawin[0].setText(Html.fromHtml(kawin));
                    pasangan[0].setText(Html.fromHtml(namapasangan));
                    jmlfml[0].setText(Html.fromHtml(jml_family));

                    alamat[0].setMaxLines(2);
                    alamat[0].setText(Html.fromHtml(address));
                    ibu[0].setText(Html.fromHtml(namaibukandung));
                    // Long addresses are cut to two lines with a trailing ellipsis.
                    alamat[0].setMaxLines(2);
                    alamat[0].setEllipsize(TextUtils.TruncateAt.END);


        } else{
            CustomDialog_new customDialog = new CustomDialog_new(agt_detil.this, "Data Tidak Ada", "Tidak ada data anggota tersebut", new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    finish();
                }
            });
            customDialog.show();

        }

    }

    private void transfer_agt(final String nama_agt, final String phone) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setTitle("Kontak Ibu "+nama_agt);
        builder.setMessage(phone);

        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // An AlertDialog has a single positive button, so this call replaces the "Oke" button set
        // just above. The dialog ends up with Whatsapp and Telepon.
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The stored number is appended unchanged after the +62 prefix.
                String contact = "+62" + phone ; // use country code with your phone number
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {
                    PackageManager pm = getPackageManager();
                    // This is used only as a presence check. It throws NameNotFoundException when
                    // the package is not installed, and the URL is then opened by whatever handles
                    // ACTION_VIEW.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                } catch (SecurityException e) {
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                // A missing SIM is treated as unable to call, and the dialer is not opened.
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                }
                else {

                    try {
                        // ACTION_DIAL only pre-fills the dialer and places no call itself, so no
                        // call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        dialog = new CustomDialog(agt_detil.this,
                                "Maaf",
                                "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });

        builder.show();
    }
    /**
     * Behaves the same as transfer_agt: Whatsapp and Telepon buttons for the given number.
     */
    private void hub_agt(final String nama_agt,final String phone) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setTitle("Kontak Ibu "+nama_agt);
        builder.setMessage(phone);

        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String contact = "+62" + phone ; // use country code with your phone number
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {
                    PackageManager pm = getPackageManager();
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                } catch (SecurityException e) {
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
                    dialog = new CustomDialog(agt_detil.this,
                            "Maaf",
                            "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                }
                else {

                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        dialog = new CustomDialog(agt_detil.this,
                                "Maaf",
                                "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });

        builder.show();
    }
}
