package id.co.ixvonex.mdismotraining;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * Member detail screen. It implements the Mapbox map-ready and permission callbacks because the
 * map dialogs below pass this activity to getMapAsync.
 */
public class agt extends AppCompatActivity  implements OnMapReadyCallback, PermissionsListener  {
    String cabang  ;
    String center_agt ,hp_agt;
    String clientid_detil,clientname_detil,sLat,sLong;
    SQLiteDatabase database_mdismo;
    String fDate;
    String kode_cabang;
    String DB_NAME = "md.db";
    /**
     * Request codes for startActivityForResult. They must stay distinct so the photo result and
     * the signature result can be told apart when they return.
     */
    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_TTD_AGT = 101;
    private MapView mapView;
    private String urlFotoAgt = "" ;
    private String lokasiTerakhir = ""  ;
    private SharedPreferences preferences;
    private CustomDialog dialog
            ;
    private MapboxMap mapboxMap;



    /**
     * Signatures are taken in order. Witness 1 must exist first, then witness 2 is captured. Once
     * both preference entries are set, the stored image is shown instead of capturing again.
     */
    private void ambil_ttd_saksi2() {
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        String fotottdsaksi1 = preferences.getString("foto_ttd_saksi1", "");
        String fotottdsaksi2 = preferences.getString("foto_ttd_saksi2", "");

        if (fotottdsaksi1.equals("")){
            dialog = new CustomDialog(
                    agt.this
                    , "TTD Anggota belum ada"
                    , "Silahkan ambil ttd anggota yang ingin pencairan terlebih dahulu ");
            dialog.show();
        }
        else if(fotottdsaksi2.equals("")) {
            // These stay empty when the member has no disburse row, and the signature screen is
            // still opened with empty values.
            String namapinjaman = "";
            String jumlah = "";
            String loanno = "";

            String cripinj = "select ifnull(productname, '') as namapinjaman,  " +
                    " ifnull(loanamount, 0) as jumlahpinjaman, ifnull(loanno, 0)  from disburse where clientid = ?   ";
            Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{String.valueOf(clientid_detil)});
            // If several disburse rows match, the values from the last row are kept.
            while (resminmax.moveToNext()) {
                namapinjaman = resminmax.getString(0);
                jumlah = Tools.getDecimalFormattedString(resminmax.getString(1));
                loanno = resminmax.getString(2);
            }
            Intent ambil_ttd = new Intent(agt.this, ttd.class);
            ambil_ttd.putExtra("kode_cabang", kode_cabang);
            ambil_ttd.putExtra("nama_cabang", cabang);
            ambil_ttd.putExtra("noagt", clientid_detil);
            ambil_ttd.putExtra("nopu", loanno);
            ambil_ttd.putExtra("namaagt", clientname_detil);
            ambil_ttd.putExtra("namapinjaman", namapinjaman);
            ambil_ttd.putExtra("jumlah", jumlah);
            // Tells the signature screen which signature this capture is for.
            ambil_ttd.putExtra("jenis", "pencairan_saksi2");
            ambil_ttd.putExtra("center", center_agt);
            startActivityForResult(ambil_ttd, KODE_REQUEST_TTD_AGT);
        }
        else
        {
            String cekf = "select  ifnull(kode_file_ttd_saksi1, '') as ttdsaksi2   from foto_pencairan where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid_detil)});
            String ttdsaksi2 = "";
            while (rescekf.moveToNext()) {
                ttdsaksi2 = rescekf.getString(0);
            }
            // The column holds a compressed string, so it is decompressed before display.
            String dekom = Tools.decompressString(ttdsaksi2);

            showLargerImagePopup(dekom);
        }
    }

    /**
     * Opens the disbursement photo capture until a photo is recorded in preferences. After that,
     * it shows the stored photo.
     */
    private void ambil_foto() {
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        String fotoagt = preferences.getString("foto_anggota_pencairan","");
        if (fotoagt.equals("")){
            String namapinjaman = "";
            String jenispinjaman = "";
            String pinjamanke = "";
            String jumlah = "";
            String jkwaktu = "";
            String loanno = "";
            String cripinj = "select  ifnull(productname, '') as namapinjaman, ifnull(loan_lama, '') as jenispinjaman,  " +
                    " ifnull(pinjke, 0) as pinjamanke, ifnull(loanamount, 0) as jumlahpinjaman, ifnull(period,0) as jkwaktubayar, ifnull(loanno,'') from disburse where  clientid = ?";
            Log.e("quep",cripinj) ;
            Cursor resminmax = database_mdismo.rawQuery(cripinj, new String[]{String.valueOf(clientid_detil)});
            while (resminmax.moveToNext()){
                namapinjaman = resminmax.getString(0);
                jenispinjaman = resminmax.getString(1);
                pinjamanke = resminmax.getString(2);
                jumlah = resminmax.getString(3);

                jkwaktu = resminmax.getString(4);
                loanno = resminmax.getString(5);
            }
            // jumlah stays empty only when no disburse row matched. For an existing row, ifnull
            // turns a missing loanamount into 0, so the capture screen still opens.
            if (!jumlah.equals("")){
                String jumlah2 = Tools.getDecimalFormattedString(jumlah) ;
                Intent ambil_foto = new Intent(agt.this, ambil_foto_pencairan.class);
                ambil_foto.putExtra("id",clientid_detil);
                ambil_foto.putExtra("nopu", loanno);
                ambil_foto.putExtra("noagt", clientid_detil);
                ambil_foto.putExtra("namaagt",clientname_detil);
                ambil_foto.putExtra("namapinjaman", namapinjaman);
                ambil_foto.putExtra("jenispinjaman", jenispinjaman);
                ambil_foto.putExtra("pinjamanke", pinjamanke);
                ambil_foto.putExtra("jumlah", jumlah2);
                ambil_foto.putExtra("jkwaktu",jkwaktu);
                // The current coordinates are passed along so the capture screen receives where
                // the photo is taken.
                ambil_foto.putExtra("latitude_", sLat);
                ambil_foto.putExtra("longitude_", sLong);
                startActivityForResult(ambil_foto, KODE_REQUEST_FOTO);
            }else {
                dialog = new CustomDialog(
                        agt.this
                        , "Belum ada data pencairan"
                        , "Silahkan input data yang ingin pengajuan terlebih dahulu ");
                dialog.show();
            }
        }
        else
        {
            String cekf = "select ifnull(kode_file_foto, '') as kode_file_foto from foto_pencairan where id = ?";
            Cursor rescekf = database_mdismo.rawQuery(cekf, new String[]{String.valueOf(clientid_detil)});
            String kode_file_foto = "";
            while (rescekf.moveToNext()) {
                kode_file_foto = rescekf.getString(0);
            }
            String dekom = Tools.decompressString(kode_file_foto);
            showLargerImagePopup(dekom);
        }
    }

    /**
     * Fire-and-forget launch with no result code. The chosen reason travels with the member id,
     * name and center.
     */
    private void ambil_foto_agt(String alasan) {

        Intent ambil_foto = new Intent(agt.this, ambil_foto_d2d.class);
        ambil_foto.putExtra("id",clientid_detil);
        ambil_foto.putExtra("alasan", alasan);
        ambil_foto.putExtra("nama", clientname_detil);
        ambil_foto.putExtra("center", center_agt);
        startActivity(ambil_foto);
    }

    /**
     * Contact dialog for a member, offering WhatsApp or the phone dialer.
     */
    private void hub_agt(String nama_agt, String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(agt.this);
        builder.setTitle("Kontak Ibu " +nama_agt);
        builder.setMessage(hp_agt);
        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The +62 prefix is prepended to the given number as is. For example, "8123456"
                // becomes "+628123456".
                String contact = "+62"+phone ; // use country code with your phone number
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                try {
                    PackageManager pm = getPackageManager();
                    // Used only as an installed-app check. It throws NameNotFoundException when
                    // the WhatsApp package is absent, so the view intent is never sent in that
                    // case.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent ie = new Intent(Intent.ACTION_VIEW);
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = new CustomDialog(
                            agt.this
                            , "Maaf"
                            , "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    e.printStackTrace();
                }catch (SecurityException ex){
                    dialog = new CustomDialog(
                            agt.this
                            , "Maaf"
                            , "APP Whatsapp anda tidak sesuai / HP anda tidak ada Whatsapp");
                    dialog.show();
                    ex.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


                // With no SIM present, the dialer is not opened and a message is shown instead.
                if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
                {
                    dialog = new CustomDialog(
                            agt.this
                            , "Maaf"
                            , "Device anda tidak bisa dipakai untuk menelpon");
                    dialog.show();
                }
                else
                {
                    try
                    {
                        // ACTION_DIAL only opens the dialer with the number filled in. It places
                        // no call, so it needs no call permission.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phone));
                        startActivity(callIntent);
                    }
                    catch (ActivityNotFoundException activityException)
                    {
                        dialog = new CustomDialog(
                                agt.this
                                , "Maaf"
                                , "Device anda tidak bisa dipakai untuk menelpon");
                        dialog.show();
                    }
                }
            }
        });

        builder.show();
    }

    /**
     * The joint-liability button is shown only when today's row for this member has ket exactly
     * "Iya". In that case the ajub button is hidden. A missing row leaves ket empty, so the button
     * stays hidden.
     */
    public void cek_renteng()
    {
        String ket = ""   ;
        View profil = findViewById(R.id.prof);
        Button strenteng = (Button) findViewById(R.id.strenteng);
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        Cursor cek =database_mdismo.rawQuery("select  ifnull(ket,'') from renteng where tanggal = ?" +
                " and clientid = ?"
                , new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});

        while (cek.moveToNext()) {
            ket = cek.getString(0);
         }

        if (ket.equals("Iya")){
            strenteng.setVisibility(View.VISIBLE);
            findViewById(R.id.ajub).setVisibility(View.GONE);
        }else {
            strenteng.setVisibility(View.GONE);
        }
     }

    /**
     * Only an absence value of exactly "Tidak" changes the screen. The action buttons are hidden,
     * the reason text is shown on the attendance button, and the profile is tinted. Any other
     * value leaves the layout untouched.
     */
    public void cek_hadir()
    {
        String alasan = "" ;
        String hadir = "";

        View layprof = findViewById(R.id.prof);
        Button ajubs = (Button) findViewById(R.id.ajub);
        Button cair = (Button) findViewById(R.id.cairb);
        Button resca = (Button) findViewById(R.id.resetcairb);
        Button hadirbo = (Button) findViewById(R.id.sthadir);
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        Cursor cek =database_mdismo.rawQuery("select absen, ifnull(alasan,'') from absen where tanggal = ? and nik = ?"
                , new String[]{String.valueOf(fDate), String.valueOf(clientid_detil)});

        // With several rows for the same date and member, the last one wins.
        while (cek.moveToNext()) {
            hadir = cek.getString(0);
            alasan = cek.getString(1);
        }

        if (hadir.equals("Tidak")){
            ajubs.setVisibility(View.GONE);
            cair.setVisibility(View.GONE);
            resca.setVisibility(View.GONE);
            hadirbo.setVisibility(View.VISIBLE);
            hadirbo.setText(alasan);
            layprof.setBackgroundResource(R.color.cyan_A100);
        }
    }

    public void auto_bayar_pas_cair() {

        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        // The disbursement status is reset to "belum" before the totals are computed.
        preferences.edit().putString("status_cair", "belum").apply();
        Integer cic = 0 , auto_total_simpanan = 0 ;

        Cursor kel = database_mdismo.rawQuery("select sum(jumlah_bayar) as total_pinjaman from auto_bayar_cicilan", null);

        while (kel.moveToNext()) {
            cic = kel.getInt(0);
        }

        // Only WAJIB and PENSIUN savings count toward the automatic total.
        Cursor simp = database_mdismo.rawQuery("select sum(jumlah_bayar) as total_simpanan from auto_bayar_simpanan where jenis_simpanan in ('WAJIB', 'PENSIUN') ", null);
        while (simp.moveToNext()) {
            auto_total_simpanan = simp.getInt(0);
        }
        simp.close();
        // The database is closed here, so later methods in this class reopen it before querying.
        database_mdismo.close() ;
        Integer total_auto = auto_total_simpanan ;
        simpan_auto_pascair(total_auto, total_auto);
    }

    /**
     * Map dialog for a member. lokasi is expected as "latitude,longitude", for example
     * "-6.2,106.8".
     */
    public void cek_map(String alasanText, String lokasi) {
        lokasiTerakhir = lokasi;
        // A '/' in the id would add a folder level to the storage path. For example, id "12/345"
        // is looked up as ANGGOTA_D2D/<kode_cabang>/12_345_FOTO_1000x1000.
        String id_agt_n = clientid_detil.replace('/', '_') ;
        Dialog dialog = new Dialog(this);
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cek_map);
        dialog.setCancelable(true);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Map

        mapView = (MapView) dialog.findViewById(R.id.mapView);
        // MapView needs its onCreate lifecycle call before getMapAsync. null is passed because a
        // dialog has no saved state.
        mapView.onCreate(null);
        mapView.getMapAsync(this);

        // TeksView
        TextView alasanTextView = (TextView) dialog.findViewById(R.id.alasan);
        alasanTextView.setText(alasanText);

        Button btArah = (Button) dialog.findViewById(R.id.bt_arah);
        btArah.setOnClickListener(v -> {
            if (mapboxMap == null) return;

            try {
                // A missing comma or a non-numeric part throws inside the try, and the user gets a
                // toast instead of a crash.
                String[] parts = lokasi.split(",");
                double latitude = Double.parseDouble(parts[0].trim());
                double longitude = Double.parseDouble(parts[1].trim());

                CameraPosition position = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude)) // Titik tujuan
                        .zoom(16) // Tingkat zoom
                        .bearing(0) // Orientasi kamera
                        .tilt(0)    // Kemiringan kamera
                        .build();

                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000); // Animasi 2 detik
            } catch (Exception e) {
                Toast.makeText(this, "Format lokasi salah", Toast.LENGTH_SHORT).show();
            }
        });

        String folder = "ANGGOTA_D2D/"+kode_cabang;
        StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(folder);

        String imageNames2 =  id_agt_n+"_FOTO_1000x1000";
        StorageReference imageRef2 = storageReference.child(imageNames2);
        ImageView img_d2d = (ImageView) dialog.findViewById(R.id.img_fotoagt_d2d);
        imageRef2.getDownloadUrl().addOnSuccessListener(uri -> {
            // urlFotoAgt is assigned only when the download URL resolves. On failure the image
            // view stays empty.
            urlFotoAgt = uri.toString();
            Glide.with(agt.this).load(uri).into(img_d2d);
        }).addOnFailureListener(e -> {
        });
        dialog.findViewById(R.id.bt_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        Button button = (Button) dialog.findViewById(R.id.bt_arah);
        // This listener is set on the same bt_arah button as the one above, and a view keeps only
        // one click listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try {
                    String[] parts = lokasi.split(",");
                    String latitude = parts[0].trim();
                    String longitude = parts[1].trim();
                    Log.e("mapku", latitude + " - " + longitude);

                    // Longitude is passed before latitude in this call. Any parse failure is
                    // swallowed, and the dialog still closes.
                    Tools.buka_map(longitude, latitude, agt.this);
                } catch (Exception ex) {
                }
                dialog.dismiss();
            }

        });

        Button btn_p_kasus = (Button) dialog.findViewById(R.id.bt_ubah);
        btn_p_kasus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

               simpan_map();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.img_fotoagt_d2d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLargerImagePopupFirebase(urlFotoAgt);
                dialog.dismiss();
            }
        });


        dialog.show();
        // Applied after show(). The new LayoutParams stretch the dialog to full width, with height
        // fitted to its content.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Dialog for picking a visit reason on the map before a door-to-door photo is taken.
     */
    public void simpan_map() {
        Dialog dialog = new Dialog(this);
        database_mdismo = openOrCreateDatabase(DB_NAME,  android.content.Context.MODE_PRIVATE, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simpan_map);
        dialog.setCancelable(true);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mapView = (MapView) dialog.findViewById(R.id.mapView);
        mapView.onCreate(null);

        // If the Mapbox native library cannot load, the dialog still opens without a map, so the
        // reason can be picked anyway.
        try {
            mapView.getMapAsync(this);
        } catch (UnsatisfiedLinkError e) {
            // ignored
        }

        Spinner spinnerPar = (Spinner) dialog.findViewById(R.id.spinner_par);
        // Index 0 is a placeholder. The save button rejects it until a real reason is chosen.
        String[] listPar = {"Pilih Alasan", "Anggota PAR", "Bermasalah dengan Ketua Center",
                "Bermasalah dengan Anggota Center", "Bermasalah dengan Suami / Keluarga",
                "Malas ke Center"};

        ArrayAdapter<String> adapterPar = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, listPar);
        spinnerPar.setAdapter(adapterPar);


        ImageButton btn_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_locationDevice = (Button) dialog.findViewById(R.id.device_button);
        btn_locationDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getLastKnownLocation can return null when there is no fix yet. In that case the
                // camera does not move.
                Location location = mapboxMap.getLocationComponent().getLastKnownLocation();
                if (location != null) {
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .zoom(16)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    // This uses a 7-second animation, compared with 2 seconds in the map dialog.
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 7000);
                }
            }
        });



        Button button = (Button) dialog.findViewById(R.id.bt_save_d2d);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Spinner spinnerPar = (Spinner) dialog.findViewById(R.id.spinner_par);
                String selected =  spinnerPar.getSelectedItem().toString();
                if (selected.equals("Pilih Alasan")){
                    snackBarIconErrorAtas("Pilih alasan terlebih dahulu");
                }else{
                    // The photo screen is opened with the chosen reason text. The dialog closes
                    // only after a valid reason is chosen.
                    ambil_foto_agt(selected);
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


}
