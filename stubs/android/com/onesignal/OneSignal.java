// Stand-in for OneSignal (com.onesignal.OneSignal), a push service whose own FCM dependency is
// not served. It keeps what the app hands it and sends nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private static String externalUserId;
    private static Context appContext;
    private static String appId;

    public static void setExternalUserId(String id) {
        externalUserId = id;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }
}
