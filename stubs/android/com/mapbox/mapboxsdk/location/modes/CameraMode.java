// Stand-in for the Mapbox Maps SDK's CameraMode constants (a renderer with native code).
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {

    public static final int TRACKING = 24;

    private CameraMode() {
    }
}
