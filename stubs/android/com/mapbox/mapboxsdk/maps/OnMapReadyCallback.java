// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback (a renderer with native code).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
