// Stand-in for mapbox-android-core's PermissionsListener (com.mapbox.android.core.permissions),
// which comes with the Mapbox SDK, not served.
package com.mapbox.android.core.permissions;

import java.util.List;

public interface PermissionsListener {

    void onExplanationNeeded(List<String> permissionsToExplain);

    void onPermissionResult(boolean granted);
}
