// Stand-in for the Mapbox Maps SDK's RenderMode constants (a renderer with native code).
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    public static final int COMPASS = 4;

    private RenderMode() {
    }
}
