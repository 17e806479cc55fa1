/*
 * Fetches the VPN profile from the API once per start command and stores it, together with its
 * validity and the user's profile settings. The result is then announced as a ProfileEvent on
 * EventBus, and the service stops itself. The profileCall field keeps only one request in flight
 * at a time. Every completion path, whether success, a JSON error or failure, clears profileCall
 * before stopSelf so that a later start can issue a new request.
 */
package com.calrator.androidclient.services.get_profile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.net.models.get_profile.GetProfileResponse;
import com.calrator.androidclient.util.AppComponent;
import com.calrator.androidclient.util.Preferences;
import com.calrator.androidclient.util.state_machine.VpnStateMachine;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.Call;

import unnamed.Logger;
import unnamed.ProfileEvent;
import unnamed.VpnProfileStore;
import unnamed.VpnSession;

public class GetProfileManagerService extends Service {
    /**
     * Non-null while a request is pending. Start commands that arrive in that time enqueue nothing
     * new, and their start ids are not tracked separately.
     */
    private Call<GetProfileResponse> profileCall;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound; it is driven only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a start with an intent triggers a request. START_NOT_STICKY means a killed service
        // is not recreated just to resume an interrupted request.
        if (intent != null) {
            requestProfile();
        }
        return START_NOT_STICKY;
    }


    private void requestProfile() {
        if (profileCall == null) {
            profileCall = AppComponent.get(this).getApiService().getProfile(RequestData.generateRequestData(this));
            profileCall.enqueue(new BaseApiCallback() {
                @Override
                public void onSuccess(@NonNull BaseResponse response) {
                    // The cast assumes this callback only receives responses from the getProfile
                    // call.
                    GetProfileResponse profileResponse = (GetProfileResponse) response;
                    handleProfile(profileResponse);
                }

                public void handleProfile(@NonNull GetProfileResponse getProfileResponse) {
                    GetProfileResponse.ProfileResult result = getProfileResponse.getResult();
                    // With no result or no profile, nothing is stored and no event is posted; the
                    // service just clears the call and stops.
                    if (result != null && result.getVpnProfile() != null) {
                        VpnStateMachine vpnStateMachine = AppComponent.get(GetProfileManagerService.this).getStateMachine();
                        try {
                            // the stored profile is only replaced while no VPN connection is up
                            if (!vpnStateMachine.isVpnActive() && !vpnStateMachine.isServiceConnected()) {
                                VpnProfileStore.save(GetProfileManagerService.this, result.getVpnProfile());
                            }
                        } catch (JSONException e) {
                            // A JSON error posts a plain, non-sticky failure event and returns
                            // early, so validity and profile preferences are left unchanged.
                            EventBus.getDefault().post(new ProfileEvent(false));
                            profileCall = null;
                            stopSelf();
                            return;
                        }
                        // Reached even when the profile save was skipped because a VPN was up, so
                        // validity and settings still refresh.
                        VpnSession.setValidTo(GetProfileManagerService.this, result.getValidTo());
                        Preferences.ProfileSettings.setUserId(GetProfileManagerService.this, result.getUserId());
                        Preferences.ProfileSettings.setAllowTestAccess(GetProfileManagerService.this, result.getAllowTestAccess());
                        Preferences.ProfileSettings.setTestAccessButtonLabel(GetProfileManagerService.this, result.getTestAccessButtonLabel());
                        // Sticky, so subscribers registering after this point still receive the
                        // latest successful result.
                        EventBus.getDefault().postSticky(new ProfileEvent(true));
                        Logger.info(getClass(), "Getting VPN profile successfully");
                    }
                    profileCall = null;
                    stopSelf();
                }

                @Override
                public void onFailed(@Nullable BaseResponse.Error error, @Nullable Throwable throwable) {
                    // Without an error object, for example on a transport throwable, the event
                    // carries a null message.
                    String message = error != null ? error.getDescription() : null;
                    Logger.warn(getClass(), "Failed result while getting profile");
                    EventBus.getDefault().postSticky(new ProfileEvent(message));
                    profileCall = null;
                    stopSelf();
                }
            });
        }
    }
}
