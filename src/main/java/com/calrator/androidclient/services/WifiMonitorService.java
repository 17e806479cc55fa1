/*
 * Long-running service that watches connectivity. While any encryption setting is enabled and the
 * VPN is not connected, it keeps a foreground notification saying Wi-Fi protection is running.
 * Each onStartCommand registers, once, a connectivity receiver and a receiver for two app actions,
 * then decides whether to go foreground. The action receiver can later show the notification again
 * or drop it. On destroy the service unregisters both receivers, shows a stopped notification when
 * no VPN is connected, and removes the foreground notification.
 */
package com.calrator.androidclient.services;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.core.androidclient.util.AppConfig;
import com.core.androidclient.util.Logs;
import com.core.androidclient.util.info.NetworkStateReceiver;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidstandaloneclient.R;

import unnamed.AppComponent;
import unnamed.BaseService;
import unnamed.NotificationCenter;
import unnamed.VpnLogicStack;
import unnamed.VpnState;

public class WifiMonitorService extends BaseService {
    /**
     * One channel id serves as both the notification channel and the startForeground notification
     * id.
     */
    private static final unnamed.NotificationChannel.ChannelId SERVICE_CATEGORY = unnamed.NotificationChannel.ChannelId.MAIN_SERVICE;
    NotificationCenter notificationHelper;
    private BroadcastReceiver actionReceiver;
    private BroadcastReceiver networkReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Members are injected right after creation, before onStartCommand uses notificationHelper
        // or settings.
        super.onCreate();
        ((BaseApplication) getApplicationContext()).getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppConfig.DEBUG) {
            Logs.debug(getClass(), "onStartCommand");
        }
        // Both register methods check for an existing receiver, so repeated starts do not register
        // twice.
        registerActionReceiver();
        registerNetworkReceiver();
        if (shouldStartForeground()) {
            showNotification(getString(R.string.vpn_shield_service_started));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkStateReceiver();
            registerReceiver(networkReceiver, filter);
        }
    }

    private void registerActionReceiver() {
        if (actionReceiver == null) {
            IntentFilter filter = new IntentFilter("com.core.androidclient.services.ACTION_SHOW_NOTIFICATION_NO_VPN");
            filter.addAction("com.core.androidclient.services.ACTION_STOP_FOREGROUND");
            actionReceiver = new NotificationActionReceiver();
            registerReceiver(actionReceiver, filter);
        }
    }

    private boolean shouldStartForeground() {
        Logs.debug(getClass(), "should start foreground is" + settings.anyEncryptionEnabled());
        // Example: encryption on and VPN DISCONNECTED gives true; encryption on and the VPN in any
        // other state gives false.
        return settings.anyEncryptionEnabled() && !isVpnConnected();
    }

    private boolean isVpnConnected() {
        AppComponent appComponent = (AppComponent) getApplicationContext();
        VpnLogicStack vpnLogic = appComponent.getAppServices().getVpnLogicStack();
        // A missing VpnLogicStack counts as not connected; any state other than DISCONNECTED,
        // including in-between states, counts as connected.
        return vpnLogic != null && vpnLogic.getState().getCurrentStatus() != VpnState.DISCONNECTED;
    }

    private void showNotification(String bigText) {
        Notification notification = notificationHelper.notifyChannel(getString(R.string.vpn_shield_service_running),
                getString(R.string.vpn_shield_protects_your_wifi_connection), bigText, SERVICE_CATEGORY);
        // Promotes the service to the foreground with the notification just built; a later call
        // updates it under the same id.
        startForeground(SERVICE_CATEGORY.id, notification);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
        } catch (IllegalArgumentException exception) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the finally block clears both fields either way.
            exception.printStackTrace();
        } finally {
            actionReceiver = null;
            networkReceiver = null;
        }
        if (!isVpnConnected()) {
            notificationHelper.showSimpleNotification(getString(R.string.vpn_shield_service_stopped), SERVICE_CATEGORY);
        }

        stopForegroundNotification();
    }

    private void stopForegroundNotification() {
        // stopForeground(true) also removes the foreground notification, and the helper then
        // cancels the channel's notification.
        stopForeground(true);
        notificationHelper.cancelChannel(SERVICE_CATEGORY);
    }

    private class NotificationActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConfig.DEBUG) {
                Logs.debug(getClass(), "onReceive, action: " + intent.getAction());
            }
            if ("com.core.androidclient.services.ACTION_SHOW_NOTIFICATION_NO_VPN".equals(intent.getAction())){
                if (shouldStartForeground()) {
                    // Shown with no big text, unlike the start message, and only after rechecking
                    // the same conditions onStartCommand uses.
                    showNotification(null);
                }
            } else if ("com.core.androidclient.services.ACTION_STOP_FOREGROUND".equals(intent.getAction())){
                stopForegroundNotification();
            }
        }
    }
}
