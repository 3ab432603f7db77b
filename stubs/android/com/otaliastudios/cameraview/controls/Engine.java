// Stand-in for CameraView's Engine (com.otaliastudios:cameraview): the engine the app picks.
package com.otaliastudios.cameraview.controls;

public enum Engine {
    CAMERA1
}
