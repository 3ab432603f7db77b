// Stand-in for Firebase App (com.google.firebase.FirebaseApp), which is not served.
// It only holds the application context that the database and storage stand-ins work under.
// The app calls initializeApp in one screen only; the others rely on the default app being there
// from process start, so getInstance takes the running application when initializeApp never ran.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.context != appContext) {
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        Context running = currentApplication();
        if (defaultApp == null || (running != null && defaultApp.context != running)) {
            defaultApp = new FirebaseApp(running);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
