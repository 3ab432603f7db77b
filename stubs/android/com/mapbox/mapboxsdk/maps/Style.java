// Stand-in for the Mapbox Maps SDK's Style (a renderer with native code): the style URI a map
// was given.
package com.mapbox.mapboxsdk.maps;

public class Style {

    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11";

    private final String uri;

    Style(String uri) {
        this.uri = uri;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
