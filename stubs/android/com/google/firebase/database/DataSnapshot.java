// Stand-in for Firebase Realtime Database's DataSnapshot (not served): the value read at a path
// of the in-process tree.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** A Map<String, Object> for a node with children, else a String, Boolean, Long or Double; null if absent. */
    public Object getValue() {
        return value;
    }
}
