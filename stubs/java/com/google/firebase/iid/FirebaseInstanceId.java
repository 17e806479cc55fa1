// Stand-in for Firebase Instance ID: a random token made once per sender and scope, kept in the app's
// SharedPreferences until deleted.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.firebase.StubBackend;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken(String senderId, String scope) {
        String key = senderId + "|" + scope;
        String token = prefs().getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs().edit().putString(key, token).apply();
        }
        return token;
    }

    public synchronized void deleteToken(String senderId, String scope) {
        prefs().edit().remove(senderId + "|" + scope).apply();
    }

    private SharedPreferences prefs() {
        return StubBackend.app().getSharedPreferences("firebase_instance_id", 0);
    }
}
