// Stand-in for Play services App Invite: no invitation is ever pending, so the answer is a failed status
// and no intent.
package com.google.android.gms.appinvite;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInviteApi {
    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean autoLaunchDeepLink) {
        return new PendingResult<>(new AppInviteInvitationResult(new Status(13, "no invitation"), null));
    }
}
