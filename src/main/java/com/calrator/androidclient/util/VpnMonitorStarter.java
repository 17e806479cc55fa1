/*
 * Decides whether the Wi-Fi monitor service should run, based on the encryption settings and the
 * subscription state. startOrStopMonitor returns false only when it tried to start the service and
 * the start failed.
 */
package com.calrator.androidclient.util;

import android.content.Context;
import android.content.Intent;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.services.WifiMonitorService;

import unnamed.ApiClientBase;
import unnamed.ApiComponent;

public class VpnMonitorStarter extends ApiClientBase {

    private AppPreferences settings;

    public VpnMonitorStarter(Context context, ApiComponent component, AppPreferences settings) {
        super(context, component);
        this.settings = settings;
    }

    /**
     * With encryption on and a valid subscription, the result is whether the service started. With
     * no encryption, a stop-foreground broadcast is sent and the result is true. With encryption
     * on but no valid subscription, nothing is done and the result is also true.
     */
    public boolean startOrStopMonitor() {
        boolean startDenied = false;
        boolean hasEncryption = !settings.getConnectionTypes().isEmpty();
        boolean hasActiveSubscription = VpnPreferences.isSubscriptionValid(getContext());

        if (hasEncryption && hasActiveSubscription) {
            startDenied = !startMonitorService();
        } else if (!hasEncryption) {
            sendStopForegroundBroadcast(getContext());
        }

        return !startDenied;
    }

    public void sendStopForegroundBroadcast(Context context) {
        // Any receiver registered for this action string receives the broadcast.
        Intent intent = new Intent("com.core.androidclient.services.ACTION_STOP_FOREGROUND");
        context.sendBroadcast(intent);
    }

    /**
     * Starts the service only when the VPN manager allows VPN. Any exception, such as startService
     * being refused while the app is in the background, is logged and gives false.
     */
    public boolean startMonitorService() {
        boolean started = false;
        try {
            BaseApplication app = (BaseApplication) getContext().getApplicationContext();
            if (app.getAppServices().getVpnManager().isVpnAllowed()) {
                Intent i = new Intent(getContext(), WifiMonitorService.class);
                getContext().startService(i);
                started = true;
            }
        } catch (Exception e) {
            Logs.debugWithThrowable(getClass(), "Can't start VPN monitor service:  " + e.getMessage(), e);
            started = false;
        }
        return started;
    }


}
