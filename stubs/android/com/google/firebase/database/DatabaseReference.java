// Stand-in for Firebase Realtime Database's DatabaseReference (not served): a path into the
// in-process tree of FirebaseDatabase. Writes apply at once; callbacks come on the main looper.
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.segments(path, pathString));
    }

    public void setValue(Object value, CompletionListener listener) {
        database.write(path, value);
        if (listener != null) {
            database.mainHandler.post(() -> listener.onComplete(null, this));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.mainHandler.post(() -> listener.onDataChange(new DataSnapshot(database.read(path))));
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
