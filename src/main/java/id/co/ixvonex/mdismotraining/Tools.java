package id.co.ixvonex.mdismotraining;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.ColorRes;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers shared by the screens and adapters.
 */
public class Tools {

    /**
     * Paints the status bar with the given colour resource.
     */
    public static void setSystemBarColor(Activity act, @ColorRes int color) {
        Window window = act.getWindow();
        // setStatusBarColor only has an effect when the window draws the system bar backgrounds
        // and the translucent status flag is off, so both flags are set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(act.getResources().getColor(color));
    }

    /**
     * Groups the digits before the first dot with commas every three places from the right and
     * keeps the second dot-separated token as the fraction, the way amounts are shown in the app:
     * "1500000" gives "1,500,000" and "1234567.5" gives "1,234,567.5". removeKoma undoes the
     * grouping.
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer tokens = new StringTokenizer(value, ".");
        String whole = value;
        String fraction = "";
        if (tokens.countTokens() > 1) {
            whole = tokens.nextToken();
            fraction = tokens.nextToken();
        }
        String result = "";
        int digitsInGroup = 0;
        int last = whole.length() - 1;
        // A value ending in a dot, like "1234.", comes through the tokenizer as one token, so the
        // dot is held back and put at the end: "1,234.".
        if (whole.charAt(whole.length() - 1) == '.') {
            last--;
            result = ".";
        }
        // Walks the whole part from its last digit to its first, putting a comma before every
        // third digit that is added.
        for (int pos = last; ; pos--) {
            if (pos < 0) {
                if (fraction.length() > 0)
                    result = result + "." + fraction;
                return result;
            }
            if (digitsInGroup == 3) {
                result = "," + result;
                digitsInGroup = 0;
            }
            result = whole.charAt(pos) + result;
            digitsInGroup++;
        }
    }

    /**
     * Removes the grouping commas that getDecimalFormattedString adds, e.g. "1,500,000" gives
     * "1500000".
     */
    public static String removeKoma(String value) {
        return value.replace(",", "");
    }

    /**
     * The bitmap as JPEG at the given quality (0 to 100), Base64 encoded.
     */
    public static String getStringImage(Bitmap bm, int quality) throws IOException {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, ba);
        ba.close();
        return Base64.encodeToString(ba.toByteArray(), Base64.DEFAULT);
    }

    /**
     * GZIP of the text's UTF-8 bytes. Stored and sent as base64Encode(compressString(s)), which
     * decompressString turns back into s.
     */
    public static byte[] compressString(String data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Undoes base64Encode(compressString(s)) and gives s back. An empty value (nothing stored yet)
     * gives "".
     */
    public static String decompressString(String data) {
        try {
            byte[] compressed = Base64.decode(data, Base64.DEFAULT);
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            gzip.close();
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Decodes Base64 image text (as made by getStringImage). Gives null when the bytes are not an
     * image, e.g. for "".
     */
    public static Bitmap decodeBase64StringToBitmap(String data) {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Shows the bitmap in the ImageView through Glide.
     */
    public static void displayImageOriginal(Context ctx, ImageView img, Bitmap bitmap) {
        Glide.with(ctx).load(bitmap).into(img);
    }

    /**
     * Opens the point latitude,longitude in a map app.
     */
    public static void buka_map(String latitude, String longitude, Context context) {
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * A rotation of 0 means the arrow points down and the section is closed. Returns true when the
     * arrow starts turning to 180, meaning the caller should expand.
     */
    public static boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    public static int dpToPx(Context c, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                c.getResources().getDisplayMetrics()));
    }

    /**
     * One value of the array, picked at random.
     */
    public static int acakAngka(int[] angka) {
        return angka[new Random().nextInt(angka.length)];
    }
}
