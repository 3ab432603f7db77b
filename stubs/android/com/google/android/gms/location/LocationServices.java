// Stand-in for Play Services location (com.google.android.gms.location), which needs Google Play
// services, absent in the host. The client hands on to android.location.LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
