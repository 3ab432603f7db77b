// Stand-in for CameraView's CameraListener (com.otaliastudios:cameraview): the callbacks the
// app overrides. The stand-in CameraView calls onPictureTaken; it has no focus gesture, so
// onAutoFocusEnd is never called (a tap is mapped to TAKE_PICTURE only).
package com.otaliastudios.cameraview;

import android.graphics.PointF;

public abstract class CameraListener {

    public void onPictureTaken(PictureResult result) {
    }

    public void onAutoFocusEnd(boolean successful, PointF point) {
    }
}
