/*
 * Started service that refreshes the stored VPN server list from the server. Each start runs
 * fetchServers, which enqueues one fetchVpnSettings call unless one is already pending. The
 * callback saves the servers into VpnPreferences and posts a non-sticky ServersUpdateResultEvent
 * on the default EventBus. It then clears the call and stops the service. start() launches the
 * service through the application context.
 */
package com.calrator.androidclient.services;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.net.models.VpnSettingsResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.BaseService;
import unnamed.ServersUpdateResultEvent;
import unnamed.CountryServer;

public class VpnServersListManagerService extends BaseService {

    /**
     * Guards against overlapping requests: it is set when a call is enqueued and reset in finish.
     */
    private Call<VpnSettingsResponse> serversCall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            fetchServers();
        }

        return START_NOT_STICKY;
    }

    public static void start(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, VpnServersListManagerService.class);
        appContext.startService(intent);
    }

    private void fetchServers() {
        if (serversCall == null) {
            RequestData data = RequestData.generateRequestData(this);

            serversCall = apiComponent.getApiService().fetchVpnSettings(data);
            serversCall.enqueue(new BaseApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleServersResponse((VpnSettingsResponse) response);
                }

                public void handleServersResponse(VpnSettingsResponse response) {
                    // A response that reports failure or carries no result is only logged, and the
                    // saved list is left as it was.
                    if (!response.isSuccess() || response.getResult() == null) {
                        Logs.error(getClass(), "Failed to load servers list: " + response.getError());
                    } else {
                        List<CountryServer> availableVpnServers = ((VpnSettingsResponse.Result) response.getResult())
                                .getAvailableVpnServers();
                        VpnPreferences.saveVpnServers(getApplicationContext(), availableVpnServers);
                        Logs.debug(getClass(), "Successfully updated vpn servers list");
                    }

                    // Runs after either branch above, so it is posted whenever a response arrives.
                    EventBus.getDefault().post(new ServersUpdateResultEvent(true));
                    VpnServersListManagerService.this.finish();
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable throwable) {
                    // Only throwables go to the tracker; server errors reach listeners through the
                    // event alone.
                    if (throwable != null) {
                        tracker.onFailure(throwable);
                    }

                    // The failure event carries the server's description, or null when there is
                    // only a transport throwable or nothing at all.
                    String errorDescription = error != null ? error.getDescription() : null;
                    EventBus.getDefault().post(new ServersUpdateResultEvent(errorDescription));

                    VpnServersListManagerService.this.finish();
                }
            });
        }
    }

    private void finish() {
        serversCall = null;
        stopSelf();
    }
}
