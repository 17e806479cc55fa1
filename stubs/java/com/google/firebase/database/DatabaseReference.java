// Stand-in for Firebase Realtime Database: a path in the tree; listeners get the value the stub API server
// holds at that path (GET /firebase/<path>.json).
package com.google.firebase.database;

import com.google.firebase.StubBackend;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        StubBackend.get("firebase/" + path + ".json",
                value -> listener.onDataChange(new DataSnapshot(value)),
                e -> listener.onCancelled(new DatabaseError(path + ": " + e)));
        return listener;
    }
}
