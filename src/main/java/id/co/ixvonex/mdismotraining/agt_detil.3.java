package id.co.ixvonex.mdismotraining;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class agt_detil extends AppCompatActivity {
    EditText editTextDate,et_jumlahtransfer;
    String DB_NAME="md.db";
    SQLiteDatabase database_mdismo;
    Calendar calendar;
    private CustomDialog dialog;
    private SharedPreferences preferences;
    LocationRequest locationRequest;
    String lati,longi, id_anggota,nama_anggota,clientid,clientname,nama_st,latitude_,longitude_;
    Button buttonPositiveInvolvement;

    private FusedLocationProviderClient mFusedLocation;
    private LocationCallback mLocationCallback;

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editTextDate.setText(sdf.format(calendar.getTime()));

        // Advancing the shared calendar by 7 twice gives the chosen day D, D+7 and D+14 for the
        // three fields.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        EditText editTextDate2 = findViewById(R.ViewIds.editTextDate2);
        editTextDate2.setText(sdf.format(calendar.getTime()));
        EditText editTextDate3 = findViewById(R.ViewIds.editTextDate3);
        calendar.add(Calendar.DAY_OF_MONTH, 7); // add 7 days to get two weeks from the chosen date
        editTextDate3.setText(sdf.format(calendar.getTime()));
        // Steps the calendar back by the 14 days added above so it holds the chosen date again;
        // without this, each call would start two weeks later.
        calendar.add(Calendar.DAY_OF_MONTH, -14);
    }
    /**
     * Reads the last known fix once. A mock or missing fix stores empty strings for "lat" and
     * "long", the same value getLat and getLong return when nothing was ever stored.
     */
    public void map(){
        // Location provider client
        FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocation.getLastLocation()
                // On successful method
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            boolean isMockLocation;
                            isMockLocation =  location.isFromMockProvider();
                            if(isMockLocation==false) {
                                // Initialize latitude
                                double Lat = location.getLatitude();

                                // Initialize longitude
                                double Long = location.getLongitude();
                                String sLats= String.valueOf(Lat);
                                String sLongs= String.valueOf(Long);
                                setLat(sLats);
                                setLong(sLongs);
                            }
                            else
                            {
                                String sLats="";
                                String sLongs="";
                                setLat(sLats);
                                setLong(sLongs);
                                // This only fills the locationRequest field; nothing in this
                                // method submits it for updates.
                                buildLocationRequest();
                                snackBarIconError("Maaf, Anda menggunakan fake gps");
                            }


                        }
                        else
                        {
                            String sLats="";
                            String sLongs="";
                            setLat(sLats);
                            setLong(sLongs);
                            buildLocationRequest();
                        }
                    }
                });
    }

    /**
     * Keeps the value both in preferences, written asynchronously by apply, and in the lati field.
     */
    public void setLat(String latis) {
        preferences.edit().putString("lat",latis).apply();
        lati=latis;
    }
    /**
     * Reads from preferences rather than the lati field, so it gives "" when nothing was ever
     * stored.
     */
    public String getLat() {
        String lath = preferences.getString("lat","");
        return lath;
    }



    public void setLong(String longis) {
        preferences.edit().putString("long",longis).apply();
        longi=longis;
    }
    public String getLong() {
        String longh = preferences.getString("long","");
        return longh;
    }

    /**
     * Only configures the locationRequest field. requestLocationUpdates builds its own request, so
     * these settings are not the ones it submits.
     */
    private void buildLocationRequest() {
        //Untuk permintaan lokasi runtime
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        //setiap ini (5 detik) aplikasi meminta update lokasi dari gps
        locationRequest.setInterval(5000);
        //download data setiap 3 detik dari gsp
        locationRequest.setFastestInterval(3000);
        //Jarak minimal yang akan memicu pembaruan lokasi dalam meter ini = 10 meter
        locationRequest.setSmallestDisplacement(10);
    }






    /**
     * Only the logob view starts an action; clicks from any other view are ignored.
     */
    public void clickAction (View v){
        if (v.getId() == R.ViewIds.logob) {
            tanya_hapus_capres(clientid, clientname);
        }
    }




/**
 * Last check before deleting. The typed text must match the sum's decimal string exactly, so for 3
 * + 4 only "7" passes, while "07" or " 7" fail.
 */
public void showDialog() {
    // Generate random numbers for the questions
    Integer soal1 = Tools.acakAngka(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
    Integer soal2 = Tools.acakAngka(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
    Integer jawaban = soal1 + soal2;

    // Create an AlertDialog.Builder object
    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    // Create a LayoutInflater object to inflate the custom layout
    LayoutInflater inflater = LayoutInflater.from(this);
    View dialogView = inflater.inflate(R.layout.tanya_reset_dialog_layout, null);

    // Set the custom layout to the AlertDialog.Builder object
    TextView textView = dialogView.findViewById(R.ViewIds.textView);
    EditText editText = dialogView.findViewById(R.ViewIds.editText);
    builder.setView(dialogView);
    // Set the dialog title and message
    builder.setTitle("Jawab Soal Berikut");
    textView.setText(soal1 + " + " + soal2);
    // Set the positive button
    builder.setPositiveButton("OK", (dialog, which) -> {
        String enteredText = editText.getText().toString();
        // Handle positive button click here
        if (enteredText.equals(String.valueOf(jawaban))) {
            // Ask for confirmation
            CustomDialog_new customDialog = new CustomDialog_new(this,"Masih Yakin?","Jika klik oke maka data akan terhapus",new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                // The six deletes run separately, not in one transaction, so an exception partway
                // leaves the earlier tables already cleared.
                database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
                String kode_pengajuan = preferences.getString("kode_pengajuan","");
                String hapus= "delete from pengajuan where id = ?";
                String hapus2= "delete from ppi where id = ?";
                String hapus3= "delete from foto_ppi where id = ?";
                String hapus4= "delete from foto_pen where id = ?";
                String hapus5= "delete from lokasi_pen where id = ?";
                String hapus6= "delete from lokasi_ppi where id = ?";

                database_mdismo.execSQL(hapus, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus2, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus3, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus4, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus5, new Object[]{kode_pengajuan});
                database_mdismo.execSQL(hapus6, new Object[]{kode_pengajuan});

                // Restarts the activity with the same intent and extras so the screen reloads
                // without the deleted rows.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
            });                    customDialog.show();

        } else {
            // Wrong answer
            CustomDialog_new customDialog = new CustomDialog_new(this,"Mohon Maaf","Jawaban anda salah, silahkan coba kembali dengan kalkulator",new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {}
            });                    customDialog.show();
        }
    });

    // Set the negative button
    builder.setNegativeButton("Cancel", (dialog, which) -> {
        // Handle negative button click here
        dialog.cancel();
    });

    // Create and show the AlertDialog
    AlertDialog alertDialog = builder.create();
    alertDialog.show();
}



    /**
     * The dialog cannot be cancelled by tapping outside it, so it closes only through Hapus or
     * Batal.
     */
    private void tanya_hapus_capres(String clientids, String clientname) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Yakin menghapus capres Ibu "+clientname);
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "Hapus",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showDialog();
                        }
                    });

            builder.setNegativeButton(
                    "Batal",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Requires database_mdismo to be open when Batal is pressed.
                            database_mdismo.close();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
    }
    private void openCameraForOCR() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, 1);
    }
    private void tanya_foto() {
        // Strips thousands separators, so "1,500,000" is passed on as "1500000".
        String jml = et_jumlahtransfer.getText().toString().replaceAll(",","");

        // A one-element array lets the lambdas below record the choice, because a local captured
        // by a lambda must be effectively final.
        final String selection[] = new String[1];
        String tujuansw = "Ambil Foto,Upload Foto";
        CharSequence tujuansy[] = tujuansw.split(",");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pilih Cara Pengambilan Gambar :");
        builder.setCancelable(false);

        builder.setSingleChoiceItems(tujuansy, -1, (dialogInterface, which) -> {
            selection[0] = (String) tujuansy[which];
            // The choice is always recorded before the button is enabled, so selection[0] is not
            // null when Pilih runs.
            buttonPositiveInvolvement.setEnabled(true);
        });

        builder.setPositiveButton(
                "Pilih",
                (dialogInterface, i) -> {
                    if(selection[0].equals("Ambil Foto"))
                    {
                    String loanno ="";
                    Intent ambil_foto = new Intent(this, ambil_foto_transfer.class);
                    ambil_foto.putExtra("noagt", id_anggota);
                    ambil_foto.putExtra("jumlah", jml);
                    ambil_foto.putExtra("loanno", loanno);
                    ambil_foto.putExtra("nama_anggota",nama_anggota);
                    // Results return with request code 254 for the camera screen and 10 for the
                    // gallery picker.
                    startActivityForResult(ambil_foto, 254);
                    }
                    else
                    {
                        openImagePicker();
                    }
                });

        builder.setNegativeButton(
                "Batal",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton only works after show(), because the dialog creates its buttons then; calling
        // it earlier would fail to reach the button.
        buttonPositiveInvolvement = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Stays disabled until an option is picked from the list,
        // otherwise the button would be enabled by default
        buttonPositiveInvolvement.setEnabled(false);
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10);
    }
    /**
     * Asks for permission only when neither fine nor coarse location is granted; either one is
     * enough to return true. A false return means the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return false;
        }
        return true;
    }

    /**
     * Fixes arriving with no result or no last location are dropped. This must run before
     * requestLocationUpdates, which skips the request while the callback is null.
     */
    private void initializeLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null || locationResult.getLastLocation() == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();
                handleLocation(location);
            }
        };
    }

    /**
     * Uses the mFusedLocation field and a fresh 2-second request, not the locationRequest field.
     * Delivering on the main looper lets handleLocation show dialogs directly.
     */
    private void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2000); // 2 seconds

        if (mLocationCallback != null) {
            mFusedLocation.requestLocationUpdates(locationRequest, mLocationCallback, getMainLooper());
        }
    }
    /**
     * A genuine fix goes only to latitude_ and longitude_, not to the "lat" and "long"
     * preferences. A mock fix leaves the earlier values in place and closes the screen once the
     * dialog is confirmed.
     */
    private void handleLocation(Location location) {
        boolean isMockLocation;
        isMockLocation = location.isFromMockProvider();
        if(isMockLocation==false) {
            // Initialize latitude
            double Lat = location.getLatitude();
            // Initialize longitude
            double Long = location.getLongitude();
            latitude_= String.valueOf(Lat);
            longitude_= String.valueOf(Long);
        } else {
            CustomDialog_finish customDialog = new CustomDialog_finish(agt_detil.this,"Hmmm","Sepertinya anda memakai fakegps",new CustomDialog_finish.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    finish();
                }
            });
            customDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
            }
        }
    }

    /**
     * Resets the application rather than deleting it. Fields are blanked and the status goes back
     * to "capres", so the row in pengajuan remains.
     */
    private void hapus_pengajuan() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Halo " + nama_st);
        builder.setMessage("Yakin ingin menghapus data pengajuan Ibu " + nama_anggota + " ?");
        builder.setPositiveButton("Hapus Pengajuan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ContentValues cvr = new ContentValues();
                cvr.put("namapinjaman", "");
                cvr.put("tujuanpinjaman", "");
                cvr.put("jenispinjaman", "");
                cvr.put("pinjamanke", "");
                cvr.put("jumlahpinjaman", "");
                cvr.put("jkwaktubayar", "");
                cvr.put("jkwaktupensiun", "");
                cvr.put("jkwaktupensiun", "");
                cvr.put("setujustafflapang", "");
                cvr.put("tgl_aju", "");
                cvr.put("status", "capres");
                cvr.put("aprv_nikof", "");
                cvr.put("nama_nikof", "");
                cvr.put("tgl_ttd", "");
                cvr.put("jam_aju", "");
                cvr.put("jam_ttd", "");
                ContentValues cvr2 = new ContentValues();
                cvr2.put("kode_file_foto", "");
                cvr2.put("kode_file_ttd_1", "");
                cvr2.put("kode_file_ttd_2", "");
                cvr2.put("kode_file_ttd_3", "");
                cvr2.put("kode_file_ttd_4", "");
                cvr2.put("nama_ttd_2", "");
                cvr2.put("nama_ttd_3", "");
                cvr2.put("nama_ttd_4", "");
                cvr2.put("kode_file_foto_rin", "");
                String kode_pengajuan = preferences.getString("kode_pengajuan","");
                // Uses database_mdismo as it is, so the database must already be open.
                int rowsAffected = database_mdismo.update("pengajuan", cvr, "id = ?", new String[]{kode_pengajuan});
                int rowsAffected2 = database_mdismo.update("foto_pen", cvr2, "id = ?", new String[]{kode_pengajuan});
                // Counts as success if either table had a matching row.
                if (rowsAffected > 0 || rowsAffected2 > 0) {

                    CustomDialog_new customDialog = new CustomDialog_new(agt_detil.this,"Berhasil","Data form pengajuan sudah dihapus",new CustomDialog_new.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick(){recreate();}
                    });                    customDialog.show();
                } else {
                    dialog = new CustomDialog(agt_detil.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
                    dialog.show();
                }
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restores the cancel button and hides the loading indicator, which the caller is
                // expected to have swapped before opening this dialog.
                findViewById(R.ViewIds.batal_pengajuan).setVisibility(View.VISIBLE);
                findViewById(R.ViewIds.loadingbatal).setVisibility(View.GONE);

                dialog.dismiss();
            }
        });
        builder.show();
    }

}
