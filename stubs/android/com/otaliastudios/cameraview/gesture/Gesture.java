// Stand-in for CameraView's Gesture (com.otaliastudios:cameraview): the gesture the app maps.
package com.otaliastudios.cameraview.gesture;

public enum Gesture {
    TAP
}
