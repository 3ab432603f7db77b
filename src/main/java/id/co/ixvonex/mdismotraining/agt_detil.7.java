package id.co.ixvonex.mdismotraining;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class agt_detil extends AppCompatActivity{
    static String timeStampWIB;
    String cabang;
    String dateString;
    private CustomDialog dialog;
    EditText et_jumlahtransfer;
    String id_anggota;
    String kode_cabang;
    String nama_anggota;
    String nama_st;
    String nik_st;

    protected String openImageInAssets(String imageName) {
        String encodedImage = "";
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(imageName);
            if (istr != null) {
                Bitmap logoBitmap = BitmapFactory.decodeStream(istr);
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // With no dot in the name the index is -1, and the whole name is taken as the
                // extension.
                int posUnderscore = imageName.lastIndexOf('.');
                String ext = imageName.substring(posUnderscore+1);
                // Extensions other than png, jpg or jpeg compress nothing, so the encoded result
                // is empty.
                if (ext.equalsIgnoreCase("png")) {
                    logoBitmap.compress(Bitmap.CompressFormat.PNG, 70, bao);
                } else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
                    logoBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bao);
                }

                byte[] byteArray = bao.toByteArray();
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encodedImage;
    }

    private void simpanfoto(String sLat,String sLong,Bitmap photo){
        File mediaDirectory = new File(getApplicationContext().getFilesDir(), "mdismo");
        if (!mediaDirectory.exists()) {
            mediaDirectory.mkdirs();
        }
        // '/' in the member id would act as a path separator inside the file name.
        String id_agt_n = id_anggota.replace('/','_');
        String linp = "Foto_Anggota_Bukti_Transfer_" + id_agt_n + "_" + dateString + ".jpg";
        String logo = openImageInAssets("img.png");
        byte[] decodedString = Base64.decode(logo, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        String mFileName = linp;
        FileOutputStream out;
        try {
            File file = new File(mediaDirectory, mFileName);
            out = new FileOutputStream(file);
            // Thousands separators are stripped before the amount is reformatted for the
            // watermark.
            String jml = et_jumlahtransfer.getText().toString().replaceAll(",", "");
            Bitmap newpo = addWatermark(photo,decodedByte, 0.13f,sLat+","+sLong,cabang,kode_cabang,nik_st,nama_st,jml,"",nama_anggota,id_anggota);
            newpo.compress(Bitmap.CompressFormat.JPEG, 50, out);
            ImageView imageView = (ImageView) findViewById(R.id.img_fotoagt_tranfer);
            imageView.setImageBitmap(newpo);
            Button saveFormPengajuan = findViewById(R.id.saveFormPengajuanTransfer);
            saveFormPengajuan.setVisibility(View.VISIBLE);
            dialog = new CustomDialog(agt_detil.this, "OKE",
                    "Form siap diupload");
            dialog.show();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap addWatermark(Bitmap src, Bitmap watermark, float wmRatio,String lokasi,String nama_cabang,String kode_cabang,String nik_st,String nama_st, String jumlah_transfer, String loannos, String nama_anggota,String id_anggota) {
        int w = src.getWidth();
        // The output is two pixels taller than the source, so the band and text sit below the last
        // two rows of the photo and the bottom edge of the source is never covered.
        int h = (src.getHeight())+2;


        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0f, 0f, paint);

        // The logo is scaled to 13% of the output height when wmRatio is 0.13. For h = 1002 that
        // is about 130 px; a 200 px tall logo gets a scale of about 0.65 and a text size of about
        // 37.8.
        float scale = (h * wmRatio) / watermark.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        RectF r = new RectF();
        r.set(0,0,watermark.getWidth(),watermark.getHeight());
        matrix.mapRect(r);
        // Translate after mapRect so the scaled logo sits flush with the bottom-left corner,
        // matching the band's top edge.
        matrix.postTranslate(0,h-r.height());

        paint.setColor(Color.BLACK);
        paint.setAlpha(70); // transparency

        canvas.drawRect(0,h-r.height(),w,h,paint);
        float textSize = 58 * scale;
        // setColor also resets alpha to opaque, so the text and logo are not drawn at the band's
        // alpha of 70.
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        String timeStamp2 = new SimpleDateFormat("d MMMM yyyy").format(new Date());
        new SimpleDateFormat("HH:mm:ss z").format(new Date());
        String hari = new SimpleDateFormat("EEEE").format(new Date());
        // Translate the English day name to Indonesian
        String hari_ini = hari;
        // The day name comes from the default locale; only English names are mapped, and any other
        // locale's name passes through unchanged.
        if(hari.equals("Sunday")){
            hari_ini = "Minggu";
        }
        else if(hari.equals("Monday")){
            hari_ini = "Senin";
        }
        else if(hari.equals("Tuesday")){
            hari_ini = "Selasa";
        }
        else if(hari.equals("Wednesday")){
            hari_ini = "Rabu";
        }
        else if(hari.equals("Thursday")){
            hari_ini = "Kamis";
        }
        else if(hari.equals("Friday")){
            hari_ini = "Jumat";
        }
        else if(hari.equals("Saturday")){
            hari_ini = "Sabtu";
        }

        // This column offset is in raw pixels and is not multiplied by scale, unlike every other
        // position here.
        Integer geser = 800;

        String jmltrf = Tools.getDecimalFormattedString(jumlah_transfer);

        // Baselines start 110*scale below the band top, then 180, 230, 280, 330, 380 and
        // 430*scale. The band is scale times the logo height, so all lines fit only when the logo
        // is at least about 430 px tall.
        canvas.drawText("MDISMO IXVONEX", (r.width()+(scale*50)),                h-r.height()+(60*scale)+(50*scale), paint);
        canvas.drawText(nik_st, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText(nama_st, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText(hari_ini+", "+timeStamp2, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText(timeStampWIB, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText("Kantor : "+nama_cabang+" - "+kode_cabang, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);


        canvas.drawText(lokasi, (r.width()+(scale*50)),                h-r.height()+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);


        // The right column shares the left column's baseline offsets: 110, 180, 230 and 280*scale.
        canvas.drawText("Bukti Setoran Transfer", (r.width()+(scale*50))+geser,                h-r.height()+(60*scale)+(50*scale), paint);
        canvas.drawText(nama_anggota, (r.width()+(scale*50))+geser,                h-r.height()+(50*scale)+(50*scale)+(30*scale)+(50*scale), paint);
        canvas.drawText(id_anggota, (r.width()+(scale*50))+geser,                h-r.height()+(50*scale)+(50*scale)+(30*scale)+(50*scale)+(50*scale), paint);

        canvas.drawText("Rp. "+jmltrf, (r.width()+(scale*50))+geser,                h-r.height()+(50*scale)+(50*scale)+(30*scale)+(50*scale)+(50*scale)+(50*scale), paint);



        // The logo is drawn last so it covers the band and any text under its area.
        canvas.drawBitmap(watermark, matrix, paint);

        return result;
    }


}
