// Stand-in for CameraView's PictureResult (com.otaliastudios:cameraview): the picture the
// stand-in CameraView took, handed out as a bitmap no larger than asked, on the main looper.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class PictureResult {

    private final Bitmap picture;

    PictureResult(Bitmap picture) {
        this.picture = picture;
    }

    public void toBitmap(int maxWidth, int maxHeight, BitmapCallback callback) {
        float scale = Math.min(1f, Math.min((float) maxWidth / picture.getWidth(), (float) maxHeight / picture.getHeight()));
        Bitmap bitmap = scale < 1f
                ? Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale), Math.round(picture.getHeight() * scale), true)
                : picture;
        new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(bitmap));
    }
}
