/*
 * Tags who triggered a connection change: a user or the service. Each carries a kind enum that
 * defaults to NORMAL. Equality and hashing use only that enum, so two separately built
 * User(RECONNECT) instances are equal and act as the same map key.
 */
package unnamed

sealed class Originator {

    class User(val type: UserType = UserType.NORMAL) : Originator() {
        enum class UserType {
            NORMAL, RECONNECT, PROTOCOL_SWITCH, COUNTRY_SWITCH
        }

        override fun toString(): String {
            return "User(type=$type)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass rejects null, so a User never equals a Service even when their
            // enum constants share a name such as NORMAL.
            if (javaClass != other?.javaClass) return false

            other as User

            return type == other.type
        }

        override fun hashCode(): Int {
            return type.hashCode()
        }
    }

    class Service(val type: ServiceType = ServiceType.NORMAL) : Originator() {
        enum class ServiceType {
            NORMAL, RECONNECT, NETWORK
        }

        override fun toString(): String {
            return "Service(type=$type)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Service

            return type == other.type
        }

        override fun hashCode(): Int {
            return type.hashCode()
        }
    }
}
