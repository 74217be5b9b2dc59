/*
 * Connection states, decoded from a fixed 10-byte payload: fromBytes trims padding, then matches
 * an exact constant name; anything else gives UNKNOWN.
 */
package app.data

enum class ConnectionState {
    DISCONNECT,
    SCANNING,
    JOINING,
    SIGNINGUP,
    CONNECTED,
    ERROR,
    UNKNOWN;

    companion object {
        fun fromBytes(bytes: ByteArray): ConnectionState {
            if (bytes.size != 10) return UNKNOWN
            val str = String(bytes, Charsets.UTF_8).trim { it <= ' ' }
            for (v in values()) {
                if (v.name == str) return v
            }
            return UNKNOWN
        }
    }
}
