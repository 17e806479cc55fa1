/*
 * Sticky background service that keeps IpDataCache filled with the device's current IP data.
 * Connectivity broadcasts, VPN state events and each start schedule retryRunnable on a main-thread
 * Handler. The runnable fetches when the network is up and otherwise clears the cache. Each
 * response is stored, its user id and statistics server URL are saved, and it is checked against
 * the current VPN state. Invalid responses and failed requests are retried and share one counter
 * capped at MAX_RETRY_COUNT. onDestroy nulls the handler, which later callbacks take as the sign
 * to do nothing.
 */
package com.calrator.androidclient.services.ip_data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.net.models.ipdata.IpDataResponse;
import com.calrator.androidclient.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.BaseService;
import unnamed.IpDataRequestStartedEvent;
import unnamed.VpnLogicStack;
import unnamed.VpnState;
import unnamed.VpnStateEvent;

public class IpDataManagerService extends BaseService {
    /**
     * Cap on retries, counted across both invalid responses and failed requests; only a valid
     * response resets the count.
     */
    private static final int MAX_RETRY_COUNT = 50;
    /**
     * Delay in milliseconds before retrying a failed request; invalid responses retry at once.
     */
    private static final int DEFAULT_RETRY_DELAY = 500;
    private IpDataCache ipDataCache;
    private Call<IpDataResponse> ipDataCall;
    private Handler handler;
    private int retryCount;
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (DeviceUtils.isNetworkConnected(getApplicationContext())) {
                fetchIpData();
            } else {
                // Clearing the cache still posts update events, so listeners learn that no IP data
                // is available while offline.
                ipDataCache.setIpData(null);
            }
        }
    };
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any Wi-Fi or connectivity change triggers an immediate refresh that replaces any
            // pending update.
            scheduleUpdate(0);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ipDataCache = IpDataCache.getInstance();
        handler = new Handler(getMainLooper());
        EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logs.debug(getClass(), "service started force updating ipData");
        scheduleUpdate(0);
        // START_STICKY asks the system to recreate the service after it is killed; the refresh
        // does not depend on the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            Logs.verboseWithThrowable(getClass(), "Failed to unregister network state receiver", e);
        }
        ipDataCache = null;
        // Pending runnables are removed and handler is nulled; the request callbacks check handler
        // to tell that the service is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(VpnStateEvent vpnStateEvent) {
        // A later event within the 200 ms restarts the delay.
        scheduleUpdate(200);
    }

    private void scheduleUpdate(int timeOffset) {
        if(handler != null) {
            // Removing all callbacks first keeps at most one pending update, and the newest call's
            // delay wins.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(retryRunnable, timeOffset);
        }
    }

    private void fetchIpData() {
        // While a request is in flight, further fetches are skipped rather than queued.
        if (ipDataCall == null) {
            EventBus.getDefault().post(new IpDataRequestStartedEvent());

            RequestData data = RequestData.generateRequestData(this);
            ipDataCall = apiComponent.getIpDataService().getIpData(data);
            ipDataCall.enqueue(new BaseApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleIpDataResponse((IpDataResponse) response);
                }

                public void handleIpDataResponse(IpDataResponse ipDataResponse) {
                    ipDataCall = null;
                    if (handler != null) {
                        applyResponse(ipDataResponse);

                        if (isResponseValid(ipDataResponse)) {
                            retryCount = 0;
                        } else if (retryCount < MAX_RETRY_COUNT) {
                            // After 50 retries in a row without a valid response, an invalid
                            // response stays in the cache with no retry; only later broadcasts,
                            // VPN events or starts fetch again.
                            Logs.info(IpDataManagerService.class, "IP Data is invalid, retrying");
                            retryCount++;
                            scheduleUpdate(0);
                        }
                    }
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable throwable) {
                    if (handler != null) {
                        ipDataCall = null;
                        Logs.error(IpDataManagerService.class, "Request ipData failed with "
                                + " error" + (throwable == null ? error : throwable));
                        if (retryCount < MAX_RETRY_COUNT) {
                            retry();
                        } else {
                            // With retries used up, subscribers still get an IpDataUpdatedEvent
                            // and the started event is removed, even though nothing new was
                            // stored.
                            ipDataCache.postUpdateEvents();
                        }
                    }
                }

                private void retry() {
                    retryCount++;
                    scheduleUpdate(DEFAULT_RETRY_DELAY);
                }
            });
        }
    }

    private boolean isResponseValid(IpDataResponse ipDataResponse) {
        if (ipDataResponse.getResult() == null || TextUtils.isEmpty(ipDataResponse.getResult().getExternalIp())) {
            return false;
        } else {
            boolean matchesVpnState;
            // Example: VPN CONNECTED but the external IP is not a VPN server gives false and
            // triggers a retry; states other than CONNECTED and DISCONNECTED accept either answer.
            if (currentConnectionState() == VpnState.CONNECTED) {
                matchesVpnState = ipDataResponse.getResult().getExternalIsVpnServer();
            } else {
                if (currentConnectionState() == VpnState.DISCONNECTED) {
                    matchesVpnState = !ipDataResponse.getResult().getExternalIsVpnServer();
                } else {
                    matchesVpnState = true; // we don't know if vpn server is expected
                }
            }

            return matchesVpnState;
        }
    }

    private void applyResponse(IpDataResponse ipDataResponse) {
        final Context context = getApplicationContext();
        IpDataResponse.Result result = ipDataResponse.getResult();
        // A response without a result is not stored, though handleIpDataResponse still judges it
        // and may retry.
        if (context != null && ipDataCache != null && result != null) {
            ipDataCache.setIpData(ipDataResponse);

            final String userId = result.getUserId();
            // Empty user id or URL values are skipped, so earlier stored values remain.
            if (!TextUtils.isEmpty(userId)) {
                loginStore.setUserId(userId);
            }

            final String statisticsServerBaseUrl = result.getStatisticsServerBaseUrl();
            if (!TextUtils.isEmpty(statisticsServerBaseUrl)){
                AppPreferences.setStatServerUrl(context, statisticsServerBaseUrl);
            }
        }
    }

    private VpnState currentConnectionState() {
        VpnState vpnState;
        VpnLogicStack vpnLogic = ((BaseApplication) getApplicationContext()).getAppServices().getVpnLogicStack();
        // With no VpnLogicStack the VPN counts as DISCONNECTED, so a response is valid only if it
        // does not come from a VPN server.
        if (vpnLogic == null) {
            vpnState = VpnState.DISCONNECTED;
        } else {
            vpnState = vpnLogic.getState().getCurrentStatus();
        }

        return vpnState;
    }
}
