/*
 * Request kinds, which applyRequest maps to the start or drop originator.
 */
package unnamed

enum class RequestType {
    CONNECT, DISCONNECT
}
