// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth), a sign-in service that
// can't be had. Anonymous sign-in always succeeds; the app ignores its result.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<Void> signInAnonymously() {
        return Tasks.forResult(null);
    }
}
