// Stand-in for Play services App Invite: the API and its entry point.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public class AppInvite {
    public static final Api API = new Api("AppInvite.API");
    public static final AppInviteApi AppInviteApi = new AppInviteApi();
}
