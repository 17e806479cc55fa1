package com.core.androidclient.util.info;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Factory for WifiMonitor. On M devices uses a ConfiguredWifiState, on older versions
 * uses a ScanWifiState.
 *
 * @see WifiMonitor
 */
public abstract class WifiStateFactory {
    /**
     * Lazily creates one shared monitor, so only the first caller's context supplies the
     * WifiManager. synchronized stops two concurrent first calls from creating two instances.
     */
    public static synchronized WifiMonitor getInstance(Context context) {

        if (InstanceHolder.instance == null) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            InstanceHolder.instance = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                    new ConfiguredWifiState(wifiManager) :
                    new ScanWifiState(wifiManager);
        }
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static WifiMonitor instance;
    }
}
