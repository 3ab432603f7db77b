// Stand-in for Play Services location's LocationCallback (needs Google Play services, absent in
// the host). The app overrides onLocationResult.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
