// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory (a renderer with native code).
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return mapboxMap -> position;
    }
}
