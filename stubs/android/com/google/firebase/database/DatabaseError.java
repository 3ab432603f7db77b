// Stand-in for Firebase Realtime Database's DatabaseError (not served). The in-process tree
// never fails, so none is ever made; the type is there for the callbacks' signatures.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
