// Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common), which needs Play services
// and native code. It keeps the bitmap turned upright by the given rotation, the frame that
// the barcode and text stand-ins read and report coordinates in.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class InputImage {

    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (rotationDegrees % 360 == 0) {
            return new InputImage(bitmap);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        return new InputImage(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The upright bitmap, for the detectors. */
    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
