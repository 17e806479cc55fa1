// Stand-in for Play services App Invite: reads the deep link out of an invitation intent.
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteReferral {
    public static String getDeepLink(Intent intent) {
        return intent == null ? null : intent.getDataString();
    }
}
