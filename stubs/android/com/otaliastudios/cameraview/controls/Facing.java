// Stand-in for CameraView's Facing (com.otaliastudios:cameraview): the two cameras.
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
