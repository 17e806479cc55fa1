/*
 * Supplies the current WifiState value.
 */
package unnamed

interface WifiStateProvider {
    val wifiState: WifiState
}
