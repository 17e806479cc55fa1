/*
 * Kinds of network the client distinguishes, including no network.
 */
package unnamed

enum class NetworkType {
    NONE,
    MOBILE,
    WIFI_SECURE,
    WIFI_INSECURE,
    WIFI_UNKNOWN,
    OTHER
}
