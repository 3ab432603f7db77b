// Stand-in for the Mapbox Maps SDK's MapboxMap (a renderer with native code). Plain: it keeps
// the style, camera position and markers it is given and draws nothing. Style callbacks come on
// the main looper.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public class MapboxMap {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<Style.OnStyleLoaded> waitingForStyle = new ArrayList<>();
    private Style style;
    private CameraPosition cameraPosition;

    MapboxMap() {
    }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        Style loading = new Style(uri);
        style = null;
        mainHandler.post(() -> {
            style = loading;
            callback.onStyleLoaded(loading);
            List<Style.OnStyleLoaded> waiting = new ArrayList<>(waitingForStyle);
            waitingForStyle.clear();
            for (Style.OnStyleLoaded listener : waiting) {
                listener.onStyleLoaded(loading);
            }
        });
    }

    public void getStyle(Style.OnStyleLoaded callback) {
        if (style != null) {
            callback.onStyleLoaded(style);
        } else {
            waitingForStyle.add(callback);
        }
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    /**
     * Jumps to the target position at once and ignores durationMs, where Mapbox animates over that
     * time.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        cameraPosition = update.getCameraPosition(this);
    }

    /**
     * Returns nothing, where Mapbox's addMarker returns the Marker it adds; here the options are
     * only kept.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }
}
