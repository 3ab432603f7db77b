// Stand-in for CameraView's GestureAction (com.otaliastudios:cameraview): the action the app maps.
package com.otaliastudios.cameraview.gesture;

public enum GestureAction {
    TAKE_PICTURE
}
