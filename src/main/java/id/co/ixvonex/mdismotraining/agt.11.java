package id.co.ixvonex.mdismotraining;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import id.co.ixvonex.mdismotraining.model.ListSimpanan;
import java.util.List;
import java.util.Locale;

public class agt extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {
	private AdapterListSimpanan mAdapter2;
	String clientid_detil, clientname_detil, fDate, kode_cabang, center_agt, cabang_agt, tot_c;

	List<ListSimpanan> itemsim;

	String DB_NAME = "md.db";
	SQLiteDatabase database_mdismo;

	private MapboxMap mapboxMap;
 	private MapView mapView;
	private PermissionsManager permissionsManager;

	private RecyclerView recyclerView2;
	private View parent_view;
	private SharedPreferences preferences;
	private String lokasiTerakhir = "";


	/**
	 * Rebuilds the savings list and the auto_bayar_simpanan table for clientid_detil. adapin 0
	 * means no percentage cut; loanamount is only used for product 002.0004. Opens the database
	 * and closes it before returning.
	 */
	private void load_simpanan(Integer adapin, Integer loanamount) {
		database_mdismo = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
		itemsim.clear();
		// Cleared on every load so the table only holds rows for the client just listed.
		database_mdismo.execSQL("delete from auto_bayar_simpanan");
		Integer hcp = 0, hsep = 0;
		CardView card = (CardView) findViewById(R.id.simpananno);
		// Existence check only: no dailysaving row shows the empty card instead of the list.
		Cursor res = database_mdismo.rawQuery("select clientid as total from dailysaving where clientid = ?", new String[]{clientid_detil});
		if (res.getCount() > 0) {
			ImageButton ttg = (ImageButton) findViewById(R.id.titiktiga2);
			ttg.setVisibility(View.VISIBLE);
			card.setVisibility(View.GONE);
			String s1 = "SELECT a.clientid,b.accountno,b.productid,d.productname,b.balance,b.balanceavailable,b.deposit,b.depositmust,a.clientname,c.centername,a.groupid, b.enddate FROM client a INNER JOIN dailysaving b ON a.clientid=b.clientid INNER JOIN center c ON c.branchcode = '" + kode_cabang +"' and a.centerid=c.centerid INNER JOIN productsaving d ON b.productid=d.productid WHERE a.clientid= '" + clientid_detil + "' AND b.productid !='002.00005' ORDER BY b.productid";
			// Puts 002.0005 first, then the rest by product id; urutan below follows this order.
			String ceki = "SELECT a.clientid,b.accountno,b.productid,d.productname,b.balance,b.balanceavailable,b.deposit,b.depositmust,a.clientname,c.centername,a.groupid, b.enddate FROM client a INNER JOIN dailysaving b ON a.clientid=b.clientid INNER JOIN center c ON c.branchcode = ? and a.centerid=c.centerid INNER JOIN productsaving d ON b.productid=d.productid WHERE a.clientid= ? ORDER BY CASE WHEN b.productid = '002.0005' THEN 0 ELSE 1 END, b.productid";
			Cursor resp = database_mdismo.rawQuery(ceki, new String[]{kode_cabang, clientid_detil});
			Log.e("ceki", ceki);
			Integer urutan = 1;
			// Keeps the last row's value; ambil stays "" when the branch has no row.
			String cekih = " select ambil from hariraya_ambil where branchcode = ? ";
			Cursor resph = database_mdismo.rawQuery(cekih, new String[]{kode_cabang});
			String ambil = "";
			while (resph.moveToNext()) {
				ambil = resph.getString(0);
			}
			while (resp.moveToNext() ) {
				Integer swa = 0;
				Integer swad = 0;
				String acountno = resp.getString(1);
				String productid = resp.getString(2);
				String productname = resp.getString(3);
				Integer balance = resp.getInt(4);
				Integer balanceavailable = resp.getInt(5);
				Integer deposit = resp.getInt(6);
				Integer depositmust = resp.getInt(7);
				String grup = resp.getString(10);
				String enddate = resp.getString(11);
				Integer newbal;
				if (productid.equals("002.0004")) {
					if (balanceavailable != 0) {
						Integer persen;
						if (adapin == 0) {
							persen = 0;
						} else {
							// Integer division, so 1% is rounded down, e.g. loanamount 1,250,050
							// gives 12,500.
							persen = (loanamount * 1 / 100);
						}
						// Flat 2000 plus the 1% cut, floored at 0, e.g. 50,000 - 2000 - 10,000 =
						// 38,000. A zero balance is left at 0.
						newbal = balanceavailable - 2000 - persen;
						if (newbal < 0) {
							newbal = 0;
						}
						balanceavailable = newbal;
					}
				} else {
					// Other products lose a flat 2000 with no lower bound.
					newbal = balanceavailable - 2000;
					balanceavailable = newbal;
				}
				if (productid.equals("002.0001")) {
					Cursor cek = database_mdismo.rawQuery("select ifnull(a.loanamount,0) as loanamount, b.jenistopup from disburse a left join mdloan b on a.loanno = b.loanno where a.disbdate = ? and a.clientid = ? and a.cair = 'sudah'" , new String[]{fDate, clientid_detil});
					// With several disbursed rows for today, the last one's amount is kept.
					while (cek.moveToNext()) {
						hcp = cek.getInt(0) ;
						String jns_toup = cek.getString(1);
					}
					cek.close();
					// No loan disbursed today, so the mandatory deposit comes from the client's
					// total 001.0001/001.0002 loans.
					if (hcp < 1) {
						Cursor sep = database_mdismo.rawQuery("select sum(loanamount) as total from dailyloan where clientid = ? and productid in ('001.0001','001.0002')", new String[]{clientid_detil});
						while (sep.moveToNext()) {
							hsep = sep.getInt(0);
						}
						sep.close();
						Log.e("hasilsep", String.valueOf(hsep));
						// No such loans: the mandatory deposit defaults to 2000.
						if (hsep == 0){
							depositmust = 2000;
						} else {
							// One per mille of the loan total, rounded up to the next thousand.
							// hsep/1000 is integer division first, e.g. 2,500,000 gives 2500, then
							// 2.5, ceil 3, so 3000. 1,500,400 gives 1.5, so 2000.
							Double aang = Double.valueOf(hsep/1000)/1000;
							Integer wajibs = (int) Math.ceil(aang)*1000;
							depositmust = wajibs;
							Log.e("depositmus", String.valueOf(wajibs));
							Log.e("client", clientid_detil);
						}
					}
				}
				// Slashes in the client id become hyphens inside the transaction id, e.g. "a/b"
				// becomes "a-b".
				String agc = clientid_detil.replace("/", "-");
				// Dots are dropped, e.g. "002.0001" becomes "0020001".
				String prdid = productid.replace(".","");
				// The product name needs at least one space. Limit 2 keeps everything after the
				// first word, and spaces are then removed, e.g. "X Foo Bar" gives "FOOBAR".
				String[] pn = productname.split(" ", 2);
				String name = pn[1].replace(" ", "").toUpperCase(Locale.ROOT);
				// Key that ties this product to today's row in trx and in auto_bayar_simpanan.
				String idsi = "8" + name + "_" + prdid + "_" + cabang_agt + "_" + center_agt + "_"  + agc + "_" + fDate;
				String s2 = "WD8" + name + "_" + prdid + "_" + cabang_agt + "_" + center_agt + "_"  + agc + "_" + fDate;
				// Today's deposit for this product, left at 0 when trx has no matching row.
				Cursor swaw = database_mdismo.rawQuery("select value from trx where id = ? and tgl = ?", new String[]{idsi, fDate});
				while (swaw.moveToNext()) {
					 swa = swaw.getInt(0);
				}
				swaw.close();
				// Today's withdrawal from the same trx row, 0 when absent.
				Cursor swawd = database_mdismo.rawQuery("select withdrawal from trx where id = ? and tgl = ?", new String[]{idsi, fDate});
				while (swawd.moveToNext()) {
					swad = swawd.getInt(0);
				}
				swawd.close();
				// Stays 0 when there was neither a deposit nor a withdrawal today.
				Integer bal = 0;
				// deposit shown: today's deposit, or the mandatory amount when none was made
				Integer ccwa;
				if (swa == 0) {
					ccwa = depositmust;
				} else {
					ccwa = swa;
					bal = balance + ccwa;
				}
				Integer ccwad;
				if (swad == 0) {
					ccwad = 0;
				} else {
					ccwad = swad;
					bal = balance - ccwad;
				}
				String bals = getFormatedAmount(balance);
				String balv = getFormatedAmount(balanceavailable);
				String salbal = getFormatedAmount(bal);
				String nidepo = getFormatedAmount(ccwa);
				String niwd = getFormatedAmount(ccwad);
				String depo = getFormatedAmount(swa);
				String wd = getFormatedAmount(swad);
				String isisimto = "insert into auto_bayar_simpanan ('jenis', 'jumlah_bayar', 'idtrx', 'accountno', 'urutan', 'jenis_simpanan', 'nama_simpanan') values ('depo', ?, ?, ?, ?, ?, ? )";
				// Always records the mandatory amount, not today's deposit, together with the list
				// position.
				database_mdismo.execSQL(isisimto, new Object[]{String.valueOf(depositmust), idsi, acountno, String.valueOf(urutan), name, productname});
				itemsim.add(new ListSimpanan(productname, acountno,  bals, balv, "Real " + salbal, depo, wd, depositmust, "Must " + getFormatedAmount(depositmust), nidepo, niwd, idsi, urutan, name, swa, swad, enddate, ambil));
				urutan++;
			}
			resp.close();
			// A new adapter is created on each load so the list matches itemsim.
			mAdapter2 = new AdapterListSimpanan(agt.this, itemsim,0);
			recyclerView2.setAdapter(mAdapter2);
			mAdapter2.setOnItemClickListener(new AdapterListSimpanan.OnItemClickListener() {
				@Override
				public void onItemClick(View view, ListSimpanan obj, int position) {
					// principal savings ("POKOK") cannot be paid from this dialog
					if (!obj.idtrx.contains("POKOK")) {
						dialog_bayar_simpanan(obj.namasimp, clientname_detil, obj.nomorsimp, obj.balance, obj.balav, obj.nidepo, obj.niwd, obj.idtrx, obj.urutan, obj.name, obj.enddate, obj.ambil);
					}
				}
			});
		} else {
			recyclerView2.setVisibility(View.GONE);
			card.setVisibility(View.VISIBLE);
		}
		res.close();
		 // A missing key reads as "" and skips this. It runs only after the auto_bayar_simpanan
		 // rows above are rebuilt.
		 if (preferences.getString("status_cair","").equals("cair")){
			auto_bayar_pas_cair();
		}
		database_mdismo.close();
	}


	private void initToolbar() {
		 Tools.setSystemBarColor(this, R.color.green_400);
	}

	private void snackBarIconSuccess(String text) {
		// The text is left empty because the message is shown in the inflated custom view.
		Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

		// inflate the snackbar_icon_text layout
		View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

		// set background to transparent
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

		// remove padding from the Snackbar layout
		Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
		snackBarView.setPadding(0, 0, 0, 0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
		// Centers the custom snackbar instead of docking it at the bottom.
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
		snackBarView.setLayoutParams(params);

		// change the snackbar text
		TextView text_view = (TextView) custom_view.findViewById(R.id.message);
		text_view.setText(text);
		ImageView imageView = (ImageView) custom_view.findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.ic_done);

		custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));

		// add the custom snack bar layout to snackbar layout
		snackBarView.addView(custom_view, 0);

		// show the snackbar
		snackbar.show();
	}

	private void snackBarIconError(String text) {
		Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

		// inflate the snackbar_icon_text layout
		View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

		// set background to transparent
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

		// remove padding from the Snackbar layout
		Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
		snackBarView.setPadding(0, 0, 0, 0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
		snackBarView.setLayoutParams(params);

		// change the snackbar text
		TextView text_view = (TextView) custom_view.findViewById(R.id.message);
		text_view.setText(text);

		custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));

		// add the custom snack bar layout to snackbar layout
		snackBarView.addView(custom_view, 0);
		snackBarView.setTop(0);
		// show the snackbar
		snackbar.show();
	}

	private void snackBarIconErrorAtas(String text) {
		Snackbar snackbar = Snackbar.make(parent_view, "", Snackbar.LENGTH_SHORT);

		// inflate the snackbar_icon_text layout
		View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

		// set background to transparent
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

		// remove padding from the Snackbar layout
		Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
		snackBarView.setPadding(0, 0, 0, 0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
		// Same as snackBarIconError, but pinned to the top of the parent.
		params.gravity = Gravity.TOP;
		snackBarView.setLayoutParams(params);

		// change the snackbar text
		TextView text_view = (TextView) custom_view.findViewById(R.id.message);
		text_view.setText(text);

		custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_500));

		// add the custom snack bar layout to snackbar layout
		snackBarView.addView(custom_view, 0);

		// show the snackbar
		snackbar.show();
	}




	 @Override
	 public void onBackPressed() {
		Intent intent = new Intent(this, center.class);
		intent.putExtra("center_agt", center_agt);
	    intent.putExtra("cabang_agt", cabang_agt);
		intent.putExtra("totc", tot_c);
		startActivity(intent);
	 }




	/**
	 * Turns on the tracking, compass-style location puck once the style has loaded. Without
	 * location permission it asks through PermissionsManager instead.
	 */
	private void  enableLocationComponent(@NonNull Style loadedMapStyle) {
		// Check if permissions are enabled and if not request
		if (PermissionsManager.areLocationPermissionsGranted(this)) {
			// Get an instance of the LocationComponent.
			LocationComponent locationComponent = mapboxMap.getLocationComponent();

			// Activate the LocationComponent
			locationComponent.activateLocationComponent(
					LocationComponentActivationOptions.builder(this, loadedMapStyle).build());

			// Enable to make the LocationComponent visible
if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Returns without enabling the component when neither fine nor coarse location
                    // is granted.
                    verifyPermission();
           return;
            }
			locationComponent.setLocationComponentEnabled(true);

			// Set the LocationComponent's camera mode
			locationComponent.setCameraMode(CameraMode.TRACKING);

			// Set the LocationComponent's render mode
			locationComponent.setRenderMode(RenderMode.COMPASS);
		} else {
			// Kept in a field so the permission result reaches this activity's listener methods.
			permissionsManager = new PermissionsManager(this);
			permissionsManager.requestLocationPermissions(this);
		}
	}

	@Override
	public void onExplanationNeeded(List<String> permissionsToExplain) {

	}

	@Override
	public void onPermissionResult(boolean granted) {

	}

	private void verifyPermission() {
		String[] izin = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

		// If any of the five is missing, all five are requested together under request code 1.
		if (ContextCompat.checkSelfPermission(getApplicationContext(), izin[0]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), izin[1]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), izin[2]) != PackageManager.PERMISSION_GRANTED  || ContextCompat.checkSelfPermission(getApplicationContext(), izin[3]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), izin[4]) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions(agt.this
					, izin
					, 1);
			Snackbar.make(parent_view, "Tolong Berikan Izin Akses Aplikasi ", Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onMapReady(MapboxMap mapboxMap) {
		this.mapboxMap = mapboxMap;

		// The location component and the marker both need a loaded style, so they are set up in
		// this callback.
		mapboxMap.setStyle(Style.MAPBOX_STREETS, style -> {
			enableLocationComponent(style);

			// cek apakah lokasiTerakhir sudah ada
			if (lokasiTerakhir != null && !lokasiTerakhir.isEmpty()) {
				try {
					String[] parts = lokasiTerakhir.split(",");
					double lat = Double.parseDouble(parts[0].trim());
					double lng = Double.parseDouble(parts[1].trim());
					LatLng targetLokasi = new LatLng(lat, lng);

					// pindahkan kamera langsung ke lokasi anggota
					CameraPosition position = new CameraPosition.Builder()
							.target(targetLokasi)
							.zoom(16.0)
							.bearing(0)
							.tilt(0)
							.build();

					// Moves the camera over 2000 ms to zoom 16, facing north with no tilt.
					mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);

					// tambahkan marker manual di lokasi anggota
					mapboxMap.addMarker(new MarkerOptions()
							.position(targetLokasi)
							.title("Lokasi Anggota"));

				} catch (Exception e) {
					Toast.makeText(this, "Format lokasi salah", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}




}
