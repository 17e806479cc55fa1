// Stand-in for the Facebook SDK's initializer (facebook-core): the real SDK refuses to start without an app id
// from its maker and would call its servers, so this one only records that it was initialized.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
