// Stand-in for the Mapbox Maps SDK's CameraUpdate (a renderer with native code): where a camera
// move leads.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
