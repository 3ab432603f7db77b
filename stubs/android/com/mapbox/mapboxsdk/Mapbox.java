// Stand-in for the Mapbox Maps SDK (com.mapbox.mapboxsdk), a renderer with native code. Plain:
// it keeps the access token and draws nothing.
package com.mapbox.mapboxsdk;

import android.content.Context;

public class Mapbox {

    private static Mapbox instance;

    private final Context context;
    private final String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        instance = new Mapbox(context.getApplicationContext(), accessToken);
        return instance;
    }
}
