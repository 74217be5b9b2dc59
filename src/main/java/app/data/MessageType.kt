/*
 * Message kinds as carried in messages, each with a full value and a shortened form. The is*
 * properties and isSameKindAs treat each pair as one kind, and toString yields the value.
 */
package app.data

enum class MessageType(val value: String) {
    NORMAL("normal"),
    NORMAL_COMPRESSED("n"),
    HUMAN_JOINED("system.human_joined"),
    HUMAN_JOINED_COMPRESSED("s.hj"),
    SENSOR_JOINED("system.sensor_joined"),
    SENSOR_JOINED_COMPRESSED("s.sj"),
    UNKNOWN("unknown");

    override fun toString(): String = this.value

    /**
     * Testing these flags rather than comparing with NORMAL alone also covers compressed messages.
     */
    val isNormal: Boolean
        get() = this == NORMAL || this == NORMAL_COMPRESSED

    val isHumanJoined: Boolean
        get() = this == HUMAN_JOINED || this == HUMAN_JOINED_COMPRESSED

    val isSensorJoined: Boolean
        get() = this == SENSOR_JOINED || this == SENSOR_JOINED_COMPRESSED

    /**
     * The full and short value of a kind count as the same kind, as in the is* checks.
     */
    fun isSameKindAs(other: MessageType) =
            value == other.value ||
                    isNormal && other.isNormal ||
                    isHumanJoined && other.isHumanJoined ||
                    isSensorJoined && other.isSensorJoined

    companion object {
        @JvmName("getValue")
        fun fromValue(value: String): MessageType {
            for (type in MessageType.values()) {
                if (type.value == value) return type
            }
            return UNKNOWN
        }
    }
}
