/*
 * Decides whether the connected Wi-Fi network is secured from the latest scan results rather than
 * from saved configurations. findNetwork stores the scan result whose BSSID matches the current
 * connection, and resolveSecurityType reads that stored result, so the two must run in that order.
 */
package com.core.androidclient.util.info;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class ScanWifiState extends WifiStateBase {

    private ScanResult scanResult;

    ScanWifiState(WifiManager wifiManager) {
        super(wifiManager);
    }

    @Override
    public boolean findNetwork(WifiManager manager) {
        boolean found = false;
        scanResult = null;
        if (manager.getScanResults() != null) {
            scanResult = findConnectedScanResult(manager);
            if (scanResult == null) {
                // When the network is not in the results, a new scan is requested so a later
                // refresh can find it; this call still returns false.
                manager.startScan();
            }
            found = scanResult != null;
        }
        return found;
    }

    @Override
    WifiMonitor.SecurityType resolveSecurityType(WifiManager manager) {
        if (scanResult == null) {
            return SecurityType.UNKNOWN;
        }
        // Only WPA2 personal or enterprise count as secure, e.g. capabilities
        // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" give WPA2-PSK and so SECURE, while WPA-PSK, WEP or OPEN
        // give INSECURE.
        String security = "WPA2-PSK,WPA2-EAP";
        String securityType = detectSecurityType(scanResult.capabilities);
        return security.contains(securityType) ? SecurityType.SECURE : SecurityType.INSECURE;
    }

    private ScanResult findConnectedScanResult(WifiManager manager) {
        WifiInfo connectionInfo = manager.getConnectionInfo();
        if (connectionInfo == null) {
            return null;
        }
        List<ScanResult> scanResults = manager.getScanResults();
        if (scanResults == null) {
            return null;
        }

        // Matched by BSSID, so the access point must be in the current result list.
        for (ScanResult scanResult : scanResults) {
            if (scanResult.BSSID.equals(connectionInfo.getBSSID()))
                return scanResult;
        }
        return null;
    }

    private String detectSecurityType(String capabilities) {
        // Order matters: the first type found in the capabilities string wins, so WPA2 takes
        // precedence over WPA on mixed-mode networks.
        String[] securityTypes = new String[]{"WPA2-PSK", "WPA-PSK", "WPA2-EAP", "WPA-EAP", "WEP"};
        for (String securityType : securityTypes) {
            if (capabilities != null && capabilities.contains(securityType)) {
                return securityType;
            }
        }
        return "OPEN";
    }
}
