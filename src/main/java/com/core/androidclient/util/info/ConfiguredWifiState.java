/*
 * Decides whether the Wi-Fi network the device is on is secured, using the list of saved network
 * configurations. findNetwork picks the saved entry whose status is CURRENT and keeps it in the
 * shared wifiConfiguration field; resolveSecurityType then reads that field, so it must run after
 * findNetwork, which WifiStateBase.refreshSecurity ensures. Both methods are synchronized on the
 * instance, so the field is not replaced between the two steps by a concurrent caller.
 */
package com.core.androidclient.util.info;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

import com.core.androidclient.util.Logs;

class ConfiguredWifiState extends WifiStateBase {

    ConfiguredWifiState(WifiManager wifiManager) {
        super(wifiManager);
    }

    @SuppressWarnings("MissingPermission")
    @Override
    synchronized boolean findNetwork(WifiManager manager) {
        // Cleared first so a failed lookup never leaves the previous network's configuration
        // behind for resolveSecurityType.
        wifiConfiguration = null;
        if (manager.getConnectionInfo() != null) {
            List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
            // A null list means no configurations could be read, which counts as not found.
            if (configuredNetworks == null)
                return false;
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                // Only the first entry marked CURRENT is kept.
                if (configuredNetwork.status == WifiConfiguration.Status.CURRENT) {
                    wifiConfiguration = configuredNetwork;
                    break;
                }
            }

            return wifiConfiguration != null;
        }
        return false;
    }

    @Override
    synchronized WifiMonitor.SecurityType resolveSecurityType(WifiManager manager) {
        // Reached when the last findNetwork found nothing.
        if (wifiConfiguration == null) {
            Logs.info(getClass(), "WiFi security : UNKNOWN");
            return SecurityType.UNKNOWN;
        }

        if (isSecured(wifiConfiguration)) {
            Logs.info(getClass(), "WiFi [" + wifiConfiguration.SSID + "] security : SECURE");
            return SecurityType.SECURE;
        } else {
            Logs.info(getClass(), "WiFi [" + wifiConfiguration.SSID + "] security : INSECURE");
            return SecurityType.INSECURE;
        }
    }

    /**
     * WPA/WPA2 personal, WPA/WPA2 enterprise and 802.1X key management count as secured; WEP and
     * open networks both return false.
     */
    private boolean isSecured(WifiConfiguration wifi) {
        if (wifi.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            Logs.debug(getClass(), "WiFi [" + wifiConfiguration.SSID + "] security type: WPA/WPA2");
        } else if (wifi.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) || wifi.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            Logs.debug(getClass(), "WiFi [" + wifiConfiguration.SSID + "] security type: WPA/WPA2 EAP");
        } else {
            // The WEP check only changes the log text; a WEP network is still reported as
            // insecure.
            boolean isWep = wifi.wepKeys != null && wifi.wepKeys.length > 0 && wifi.wepKeys[0] != null;
            Logs.debug(getClass(), "WiFi [" + wifiConfiguration.SSID + "] security type: " + (isWep ? "WEP" : "OPEN"));
            return false;
        }

        return true;
    }
}
