/*
 * Fetches the VPN profile from the API, stores the account fields it returns, decodes the profile
 * payload into a VpnProfileModel, and saves both its server list and the model. The outcome is
 * announced on EventBus as a ProfileUpdatedEvent. The static start helper passes a flag in the
 * intent, and on success that flag triggers a connect broadcast. profileCall acts as an in-flight
 * guard: while it is non-null, further starts send no new request. finishRequest clears it and
 * stops the service on every callback path.
 */
package com.calrator.androidclient.services.get_profile;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.core.androidclient.util.ValidityStore;
import com.core.androidclient.util.Logger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.net.models.get_profile.GetProfileResponse;
import com.calrator.androidclient.net.models.get_profile.VpnProfileModel;
import com.calrator.androidclient.util.SharedPrefs;
import com.calrator.androidclient.util.VpnProfileStore;
import com.calrator.androidclient.util.ApiClientProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.ProfileDecoder;
import unnamed.ServerInfo;
import unnamed.ProfileUpdatedEvent;
import unnamed.UserSessionStore;

public class GetVpnProfileManagerService extends Service {

    /**
     * Overwritten by each start command, even when a call is already pending, so the latest start
     * decides whether the connect broadcast is sent.
     */
    private boolean startVpnAfterUpdate = false;
    private Call<GetProfileResponse> profileCall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startVpnAfterUpdate = intent.getBooleanExtra("SHOULD_START_VPN_AFTER_PROFILES_UPDATE", false);
            requestProfile();
        }

        return Service.START_NOT_STICKY;
    }

    public static void start(Context context, boolean startVpnAfterUpdate) {
        // Both the intent and startService use the application context, so any Context can call
        // this.
        Intent serviceIntent = new Intent(context.getApplicationContext(), GetVpnProfileManagerService.class);
        serviceIntent.putExtra("SHOULD_START_VPN_AFTER_PROFILES_UPDATE", startVpnAfterUpdate);
        context.getApplicationContext().startService(serviceIntent);
    }

    private void requestProfile() {
        // While a call is pending, this start only updates the flag above and issues no second
        // request.
        if (profileCall == null) {
            profileCall = ApiClientProvider.getInstance(this).getApi()
                    .getProfile(RequestData.generateRequestData(this));

            profileCall.enqueue(new BaseApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    GetProfileResponse result = (GetProfileResponse) response;
                    final GetProfileResponse.ProfileResult profileResult = result.getResult();

                    // A response without a result, or a result without a VPN profile, posts no
                    // event at all and only finishes the request.
                    if (profileResult != null && profileResult.getVpnProfile() != null) {
                        // These account values are written before the profile is decoded, so they
                        // stay saved even if decoding fails below.
                        ValidityStore.saveValidTo(GetVpnProfileManagerService.this, profileResult.getValidTo());
                        SharedPrefs.Account.setUserId(GetVpnProfileManagerService.this, profileResult.getUserId());
                        SharedPrefs.Account.setTestAccessAllowed(GetVpnProfileManagerService.this, profileResult.getAllowTestAccess());
                        SharedPrefs.Account.setTestAccessButtonLabel(GetVpnProfileManagerService.this, profileResult.getTestAccessButtonLabel());

                        ObjectMapper objectMapper = ApiClientProvider.getInstance(getApplicationContext()).getObjectMapper();
                        try {
                            // ProfileDecoder turns the profile field into bytes, which are read as
                            // JSON with the API client's ObjectMapper. new String uses the
                            // platform default charset. Each available server is then converted to
                            // a ServerInfo.
                            byte[] objectBytes = ProfileDecoder.decode(profileResult.getVpnProfile());
                            VpnProfileModel profileModel = objectMapper.readValue(new String(objectBytes), VpnProfileModel.class);
                            List<ServerInfo> vpnServers = new ArrayList<>();
                            for (VpnProfileModel.VpnServer vpnServer : profileModel.getAvailableVpnServers()) {
                                vpnServers.add(vpnServer.convertToServerInfo());
                            }
                            ValidityStore.saveServers(getApplicationContext(), vpnServers);

                            VpnProfileStore.INSTANCE.save(profileModel, getApplicationContext());
                        } catch (Exception e) {
                            // Any failure in decoding, parsing or saving posts a non-sticky
                            // failure event and reports the exception. It then returns early, so
                            // neither the success event nor the connect broadcast is sent.
                            Logger.errorWithThrowable(GetVpnProfileManagerService.class, "Can't save vpn profile list ", e);
                            EventBus.getDefault().post(new ProfileUpdatedEvent(false));
                            UserSessionStore.getInstance(getApplicationContext()).reportException(e);
                            finishRequest();
                            return;
                        }
                        // Sticky, so a subscriber that registers later still receives the latest
                        // successful update.
                        EventBus.getDefault().postSticky(new ProfileUpdatedEvent(true));
                        if (startVpnAfterUpdate) {
                            Intent vpnControlIntent = new Intent("com.core.androidclient.util.VpnControlReceiver.ACTION_CONNECT_VPN");
                            sendBroadcast(vpnControlIntent);
                        }
                        Logger.info(getClass(), "Getting VPN profile successfully");
                    }
                    finishRequest();
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable t) {
                    if (t != null) {
                        UserSessionStore.getInstance(getApplicationContext()).reportException(t);
                    }
                    String errorDescription = error != null ? error.getDescription() : null;
                    Logger.warn(getClass(), "Failed result while getting profile");
                    // The description is null when no error object was supplied, and this failure
                    // event is posted sticky, unlike the decode failure above.
                    EventBus.getDefault().postSticky(new ProfileUpdatedEvent(errorDescription));

                    finishRequest();
                }
            });

        }
    }

    /**
     * Clearing the call lets a later start issue a fresh request.
     */
    private void finishRequest() {
        this.profileCall = null;
        stopSelf();
    }
}
