/*
 * Takes a photo of a member, stamps it with a text band and a logo, and stores it as a private
 * JPEG file and as encoded text in a local SQLite database. A press of the upload button calls
 * takePicture, and onPictureTaken turns the result into a bitmap. cekjaraktujuan then gets the
 * last known location and routes a missing permission, a null location or a mock location to the
 * gagal_app dialog. simpanfoto calls addWatermark, writes the file and database rows, and closes
 * the screen. onCreate must run first, because it fills the static and instance fields the later
 * steps read.
 */
package id.co.ixvonex.mdismotraining;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ambil_foto_ppi extends AppCompatActivity {
	/**
	 * Name of the database file that simpanfoto opens and closes on each save.
	 */
	String DB_NAME = "md.db";
	String fotoanggota = null;
	/**
	 * These are static so the static addWatermark can draw them, which means every instance of
	 * this activity shares the values the latest onCreate wrote.
	 */
	static String id_anggota,nama_anggota, jenispinjaman, pinjamanke, namapinjaman, jumlah_transfer, loanno, nama_st, nik_st;
	CameraView camera;
	ImageView myImageViews;
	Button bUpload;
	Bitmap newpo;
	String kode_cabang, cabang, kode_pengajuan,jenism;
	SimpleDateFormat dsdf;
	String dateString;
	String acak;
	SimpleDateFormat dateFormat;
	ProgressBar lyt_progress_datang;
	static String timeStampWIB, jkwaktu;
	/**
	 * Preference key that is true while the front camera is chosen and false for the back camera.
	 */
	private static final String SWITCH_STATE_KEYS = "switch_states";
	private SharedPreferences preferences;
	SwitchCompat switchCompat;
	SharedPreferences.Editor editor;

	SQLiteDatabase database_mdismo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ambil_foto);
		camera = findViewById(R.id.camera);
		myImageViews = findViewById(R.id.myImageView);
		camera.setLifecycleOwner(this);
		Intent jenis = getIntent();
		Bundle detil_intent = jenis.getExtras();
		// Supplies the branch, officer and submission values read below. The switch state is also
		// kept here.
		preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
		switchCompat = findViewById(R.id.gantifoto);
		editor = preferences.edit();
		bUpload = findViewById(R.id.bUpload);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Tools.setSystemBarColor(this, R.color.green_400);
		getSupportActionBar().setTitle("Foto PPI Anggota");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		lyt_progress_datang = (ProgressBar) findViewById(R.id.loading);
		dateFormat = new SimpleDateFormat("yyyy_MM_dd");
		// dateString becomes the day stamp in the saved file name, so a second photo of the same
		// member on the same day writes to the same name and replaces the first file.
		dsdf = new SimpleDateFormat("yyyyMMdd", new Locale("id", "ID"));
		dateString = dsdf.format(new Date());
		SimpleDateFormat sdi = new SimpleDateFormat("HH:mm:ss z");
		// Fixed when the screen opens. The printed time is formatted in addWatermark, when the
		// photo is taken.
		timeStampWIB = sdi.format(new Date());
		kode_cabang = preferences.getString("kode_cabang_pengajuan", "");
		cabang = preferences.getString("cabang_pengajuan", "");
		nama_st = preferences.getString("nama", "");
		nik_st = preferences.getString("nik", "");
		kode_pengajuan = preferences.getString("kode_pengajuan", "");
		// The caller must pass the member number and name as extras noagt and namaagt. The number
		// also builds the file name in simpanfoto.
		id_anggota = detil_intent.getString("noagt");
		nama_anggota = detil_intent.getString("namaagt");

		camera.setFacing(Facing.BACK);
		// Stored before onResume runs, so the first onResume reads false and shows the switch
		// checked, which corresponds to the back camera.
		editor.putBoolean(SWITCH_STATE_KEYS,false);
		editor.apply();
		// Checked means back camera and stores false, unchecked means front camera and stores
		// true. onResume applies the inverse mapping.
		switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked){
				camera.setFacing(Facing.BACK);
				editor.putBoolean(SWITCH_STATE_KEYS,false);
				editor.apply();
			}else {
				camera.setFacing(Facing.FRONT);
				editor.putBoolean(SWITCH_STATE_KEYS,true);
				editor.apply();
			}
		});
		camera.addCameraListener(new CameraListener() {
			@Override
			public void onPictureTaken(PictureResult result) {
				// The library scales the picture to fit within 2000 by 2500 pixels before
				// delivering it on this callback.
				result.toBitmap(2000, 2500, new BitmapCallback(){
					@Override
					public void onBitmapReady(Bitmap bitmap){

						// When no bitmap is produced, nothing further runs and the upload button
						// stays hidden.
						if (bitmap != null) {
							cekjaraktujuan(bitmap);
						}
					}
				});
			}
		});
		bUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// takePicture returns at once and the photo arrives later in onPictureTaken.
				// Hiding the button keeps it from being pressed again while that capture is still
				// pending.
				camera.takePicture();
				lyt_progress_datang.setVisibility(View.VISIBLE);
				lyt_progress_datang.setAlpha(1);
				bUpload.setVisibility(View.GONE);

			}
		});
	}
	/**
	 * Draws the watermark onto the photo, writes it as a JPEG at quality 50 under the app's
	 * private files, and updates two database tables keyed by kode_pengajuan. On success it closes
	 * the screen; an IOException is only printed and the screen stays open.
	 */
	private void simpanfoto(String sLat, String sLong, Bitmap bitmap2){
		File directory = new File(getApplicationContext().getFilesDir(), "mdismo");
		if (!directory.exists()) {
			directory.mkdirs();
		}
		// A slash in the member number would be read as a directory separator. For example, "A/12"
		// yields "Foto_Anggota_PPI_A_12_" followed by the day stamp and ".jpg".
		String id_agt_n = id_anggota.replace('/', '_');
		String linp = "Foto_Anggota_PPI_" + id_agt_n + "_" + dateString + ".jpg";
		// openImageInAssets returns the logo as Base64 text, which is decoded back into a bitmap
		// here before being drawn.
		byte[] decodedString = Base64.decode(openImageInAssets("img.png"), Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		String fileName = linp;
		try {
			File imageFile = new File(directory, fileName);
			FileOutputStream outputStream = new FileOutputStream(imageFile);
			// A ratio of 0.13 makes the logo band 13 percent of the image height. For a 2000 by
			// 2500 bitmap, h is 2502 and the band is about 325 pixels tall.
			newpo = addWatermark(bitmap2, decodedByte, 0.13f, sLat + "," + sLong, cabang, kode_cabang);
			newpo.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
			outputStream.close();
			fotoanggota = Tools.getStringImage(newpo, 30);

			database_mdismo = openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE, null);
			ContentValues cvr = new ContentValues();

			// Compress the original data
			String originalData = fotoanggota;
			byte[] compressedData = Tools.compressString(originalData);
			String shortenedBase64 = Tools.base64Encode(compressedData);
			String lokasi_foto = sLat+","+sLong;
			ContentValues cvr_lokasi = new ContentValues();
			cvr_lokasi.put("lokasi_foto",lokasi_foto);
			// SQL UPDATE inserts nothing, so rows with this id must already exist in lokasi_ppi
			// and foto_ppi or the values are not stored.
			database_mdismo.update("lokasi_ppi",cvr_lokasi,"id = ?" , new String[]{kode_pengajuan});
			cvr.put("kode_file_foto" ,shortenedBase64);
			database_mdismo.update("foto_ppi",cvr," id = ?   " , new String[]{kode_pengajuan});
			database_mdismo.close();

			// finish runs only after the file and both updates succeed.
			finish();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows a non-cancelable dialog with the given message. Its only button closes the activity,
	 * so each failure path ends this screen.
	 */
	private void gagal_app(String ketnih){
		ViewGroup viewGroup =  findViewById(android.R.id.content);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.gagal_app, viewGroup, false);
		builder.setCancelable(false);
		builder.setView(view);
		AlertDialog alertDialog = builder.create();
		Button btnUpdate = (Button) view.findViewById(R.id.btn_dialog);
		TextView teksket = (TextView) view.findViewById(R.id.ket);
		teksket.setText(ketnih);
		// A transparent window background lets only the inflated layout's own drawing show.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		alertDialog.show();
	}
	private void cekjaraktujuan(Bitmap bitmap){
		FusedLocationProviderClient mFusedLocation = LocationServices.getFusedLocationProviderClient(this);
		// Without either location permission nothing is saved and a dialog asks for it.
		if (ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			gagal_app("Tolong Berikan Izin Lokasi");
			return;
		}else {
			// getLastLocation returns a cached fix, and it can be null when the device has none.
			// That case asks the user to turn on GPS.
			mFusedLocation.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
				@Override public void onSuccess(Location location) {
					if (location != null) {
						// A fix from a mock provider is rejected and never saved.
						boolean isMockLocation = location.isFromMockProvider();
						if (!isMockLocation) {
							double Lat = location.getLatitude();
							double Long = location.getLongitude();
							// The coordinates are kept as full Double text. For example, 1.5 and
							// 2.25 become "1.5,2.25" in simpanfoto, both in the watermark and in
							// lokasi_foto.
							String sLat = String.valueOf(Lat);
							String sLong = String.valueOf(Long);
							simpanfoto(sLat, sLong, bitmap);
						}else {
							gagal_app("Anda menggunakan fake gps");
						}
					}else {
						gagal_app("Aktifkan gps anda");
					}
				}

			});

		}
	}

	// this method save the image to gallery
	private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

		// Writes into a public DCIM subfolder, deleting any file of the same name first, as a JPEG
		// at quality 70. Any failure returns before the scan broadcast.
		File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
		if (!direct.exists()) {
			File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MDISMO_IXVONEX");
			wallpaperDirectory.mkdirs();
		}
		File file = new File(direct, fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			imageToSave.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Asks the media scanner to scan the external storage root so the new file can appear in
		// galleries.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	}


	/**
	 * Reads the static fields nik_st, nama_st, nama_anggota and id_anggota, so it
	 * needs onCreate of this activity to have run first. The date, weekday and time are taken when
	 * it is called.
	 */
	public static Bitmap addWatermark(Bitmap source, Bitmap watermark, float ratio, String lokasi, String nama_cabang, String kode_cabang) {
		int w = source.getWidth();
		int h = source.getHeight()+2;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(source, 0, 0, paint);
		// Scales the logo so its height equals ratio times h. For example, with h 2502, ratio 0.13
		// and a 100 pixel logo, scale is about 3.25 and the band about 325 pixels tall.
		float scale = h * ratio / watermark.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
		matrix.mapRect(r);
		// Moves the scaled logo to the bottom-left corner, where it covers the band drawn next.
		matrix.postTranslate(0, h - r.height());
		paint.setColor(Color.BLACK);
		// Alpha 70 of 255 gives a translucent black band across the full width of the bottom.
		paint.setAlpha(70);
		canvas.drawRect(0, h - r.height(), w, h, paint);
		// Text size follows the logo scale, so the text keeps the same proportion to the band at
		// any resolution.
		float textSize = 58f * scale;
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		// These formats use the default locale. The weekday mapping below only matches English
		// names, and any other name is printed as returned.
		SimpleDateFormat dsdf = new SimpleDateFormat("d MMMM yyyy");
		String timeStamp = dsdf.format(new Date());
		SimpleDateFormat sdi = new SimpleDateFormat("HH:mm:ss z");
		String waktu = sdi.format(new Date());
		SimpleDateFormat jsdf = new SimpleDateFormat("EEEE");
		String jkwaktu = jsdf.format(new Date());
		final String hari_ini;
		if (jkwaktu.equals("Sunday")) {
			hari_ini = "Minggu";
		} else if (jkwaktu.equals("Monday")) {
			hari_ini = "Senin";
		} else if (jkwaktu.equals("Tuesday")) {
			hari_ini = "Selasa";
		} else if (jkwaktu.equals("Wednesday")) {
			hari_ini = "Rabu";
		} else if (jkwaktu.equals("Thursday")) {
			hari_ini = "Kamis";
		} else if (jkwaktu.equals("Friday")) {
			hari_ini = "Jumat";
		} else if (jkwaktu.equals("Saturday")) {
			hari_ini = "Sabtu";
		} else {
			hari_ini = jkwaktu;
		}
		// geser is added unscaled to the x position of the right-hand column.
		Integer geser = 800;

		// Baselines are measured from the band top in multiples of scale: the first line at 110,
		// the second at 180, then 50 more per line, so the seventh left line sits 430 times scale
		// below the band top. The left column starts just right of the logo.
		canvas.drawText("MDISMO IXVONEX", r.width() + (50f * scale), h - r.height() + (60f * scale) + (50f * scale), paint);
		canvas.drawText(nik_st, r.width() + (50f * scale), h - r.height() + (50f * scale) + (50f * scale) + (30f * scale) + (50f * scale), paint);
		canvas.drawText(nama_st, r.width() + (50f * scale), h - r.height() + (50f * scale) + (50f * scale) + (50f * scale) + (30f * scale) + (50f * scale), paint);
		canvas.drawText(hari_ini +", "+timeStamp, r.width() + (50f * scale), h - r.height() + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (30f * scale) + (50f * scale), paint);
		canvas.drawText(waktu, r.width() + (50f * scale), h - r.height() + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (30f * scale) + (50f * scale), paint);
		canvas.drawText("Kantor : " + nama_cabang+" - "+kode_cabang, r.width() + (50f * scale), h - r.height() + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (30f * scale) + (50f * scale), paint);
		canvas.drawText(lokasi, r.width() + (50f * scale), h - r.height() + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (50f * scale) + (30f * scale) + (50f * scale), paint);
		// The right column reuses the baselines of the first three left lines.
		canvas.drawText("Bukti Foto PPI", r.width() + (50f * scale)+ geser, h - r.height() + (60f * scale) + (50f * scale), paint);
		canvas.drawText(nama_anggota, r.width() + (50f * scale)+ geser, h - r.height() + (50f * scale) + (50f * scale) + (30f * scale) + (50f * scale), paint);
		canvas.drawText(id_anggota, r.width() + (50f * scale)+ geser, h - r.height() + (50f * scale) + (50f * scale) + (30f * scale) + (50f * scale) + (50f * scale), paint);
		// Drawing the logo last keeps it above the band and the text.
		canvas.drawBitmap(watermark, matrix, paint);
		return bmp;
	}





	/**
	 * Decodes an asset image and re-encodes it as PNG or JPEG at quality 70, then returns it as
	 * Base64. An IOException returns an empty string. For an extension other than png, jpg or
	 * jpeg, nothing is written to the stream and the result encodes zero bytes.
	 */
	protected String openImageInAssets(String image_name) {
		String encodedImageBase64 = "";
		AssetManager assetManager = getAssets();
		InputStream fileStream = null;
		try {
			fileStream = assetManager.open(image_name);
			if (fileStream != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(fileStream);
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// Takes the text after the last dot, so "img.png" gives "png". A name without a
				// dot uses the whole name.
				int format_file = image_name.lastIndexOf('.');
				String strNew = image_name.substring(format_file + 1);

				if (strNew.equalsIgnoreCase("png")) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
				} else if (strNew.equalsIgnoreCase("jpg") || strNew.equalsIgnoreCase("jpeg")) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
				}
				byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
				String imgageBase64 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
				encodedImageBase64 = imgageBase64;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return encodedImageBase64;
	}

	/**
	 * Writes a bitmap as foto.jpg at quality 100 in a private folder on a background thread.
	 * onPostExecute then updates the screen and closes it on success, or shows a toast and starts
	 * this activity again on failure.
	 */
	private class SaveImageTask extends AsyncTask<Bitmap, Void, File> {

		@Override
		protected File doInBackground(Bitmap... bitmaps) {
			Bitmap bitmap = bitmaps[0];

			Context context = getApplicationContext();

			// Create a File object and specify the directory and filename
			File directory = new File(context.getFilesDir(), "fotoanggota_ppi");
			if (!directory.exists()) {
				directory.mkdirs();
			}
			String fileName = "foto.jpg";
			File imageFile = new File(directory, fileName);

			// Save the image to the file
			try {
				FileOutputStream outputStream = new FileOutputStream(imageFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.close();

			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			return imageFile;
		}

		@Override
		protected void onPostExecute(File imageFile) {
			if (imageFile != null) {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getFilesDir())));
				camera.destroy();
				myImageViews.setVisibility(View.VISIBLE);
				Animation pulse = AnimationUtils.loadAnimation(ambil_foto_ppi.this, R.anim.pulse2);
				pulse.setStartOffset(500);
				myImageViews.startAnimation(pulse);
				finish();
			} else {
				Toast.makeText(ambil_foto_ppi.this, "Gagal menyimpan foto, silahkan ulangi", Toast.LENGTH_SHORT).show();
				lyt_progress_datang.setVisibility(View.GONE);
				Intent uploadTiba = new Intent(ambil_foto_ppi.this, ambil_foto_ppi.class);
				uploadTiba.putExtra("jenis", jenism);
				startActivity(uploadTiba);
			}

		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The default false, the value onCreate stores, shows the switch checked, which matches
		// the back camera set in onCreate.
		boolean switchState = preferences.getBoolean(SWITCH_STATE_KEYS, false);
		switchCompat.setChecked(!switchState);
}
}
