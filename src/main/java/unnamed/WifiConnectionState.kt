/*
 * Wifi link status; isOnSameWifi counts only CONNECTED.
 */
package unnamed

enum class WifiConnectionState {
    DISCONNECTED, CONNECTED, CONNECTING, DISABLED
}
