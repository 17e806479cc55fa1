/*
 * Shared base for the Wi-Fi monitors, holding the WifiManager and the last security type worked
 * out. Connection state is read live from the manager on each call. The security type changes only
 * through refreshSecurity, which calls the subclass's findNetwork and, only when that succeeds,
 * its resolveSecurityType, so getSecurityType returns a cached result.
 */
package com.core.androidclient.util.info;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Arrays;

import unnamed.WifiConnectionState;

abstract class WifiStateBase implements WifiMonitor {

    private final WifiManager wifiManager;
    /**
     * Package-visible so ConfiguredWifiState can store the network found by its findNetwork.
     */
    WifiConfiguration wifiConfiguration = null;
    /**
     * Stays UNKNOWN until the first successful refresh, and then keeps the last resolved value
     * even after Wi-Fi disconnects.
     */
    private SecurityType securityType = SecurityType.UNKNOWN;
    /**
     * Starts at zero, so the first refresh is never held back by the time check.
     */
    private long lastCheckTime;

    WifiStateBase(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public final boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public final boolean isWifiConnected() {
        // Connected means Wi-Fi is on and the supplicant has completed association and
        // authentication.
        return isWifiEnabled()
                && SupplicantState.COMPLETED == getWifiInfo().getSupplicantState();
    }

    @Override
    public final SecurityType getSecurityType() {
        return securityType;
    }

    @Override
    public final String getBssid() {
        WifiInfo wifiInfo = getWifiInfo();
        return wifiInfo == null ? null : wifiInfo.getBSSID();
    }

    @Override
    public final String getSsid() {
        WifiInfo wifiInfo = getWifiInfo();
        return wifiInfo == null ? null : wifiInfo.getSSID();
    }

    private WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    @Override
    public WifiConnectionState getWifiState() {
        if (!isWifiEnabled()) {
            return WifiConnectionState.DISABLED;
        } else if (isWifiConnected()) {
            return WifiConnectionState.CONNECTED;
        } else {
            WifiInfo wifiInfo = getWifiInfo();
            if (wifiInfo == null)
                return WifiConnectionState.DISCONNECTED;
            // Association, authentication and the four-way handshake count as CONNECTING; any
            // other state is DISCONNECTED.
            return Arrays.asList(
                    SupplicantState.ASSOCIATING,
                    SupplicantState.AUTHENTICATING,
                    SupplicantState.FOUR_WAY_HANDSHAKE
            ).contains(wifiInfo.getSupplicantState()) ?
                    WifiConnectionState.CONNECTING :
                    WifiConnectionState.DISCONNECTED;
        }
    }

    @Override
    public final boolean refreshSecurity() {
        boolean result = false;

        // Refreshes at most once per 200 ms after a success and only while connected; otherwise
        // false is returned and the old type kept.
        if (System.currentTimeMillis() - lastCheckTime > 200 && isWifiConnected()) {
            // Assignment inside the condition: result becomes findNetwork's answer. The time stamp
            // is set only on success, so a failed lookup can be retried at once.
            if (result = findNetwork(wifiManager)) {
                securityType = resolveSecurityType(wifiManager);
                lastCheckTime = System.currentTimeMillis();
            }
        }
        return result;
    }

    /**
     * Sets specific members:
     *
     * @see #wifiConfiguration
     * @param manager an instance of WifiManager
     * @return true if found, false - otherwise
     */
    abstract boolean findNetwork(WifiManager manager);

    /**
     * Called only right after findNetwork returned true, so subclasses can rely on the state it
     * stored.
     */
    abstract WifiMonitor.SecurityType resolveSecurityType(WifiManager manager);
}
