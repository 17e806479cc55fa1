/*
 * Wifi status with network names; SSID and BSSID may be null.
 */
package unnamed

data class WifiState(val state: WifiConnectionState,
                     val SSID: String?,
                     val BSSID: String?)
