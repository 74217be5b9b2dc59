/*
 * Media kinds of a message, each with a lowercase wire value; toString returns that value, and
 * fromValue maps an exact match back, otherwise UNKNOWN.
 */
package app.data

enum class MediaType(val value: String) {
    TEXT("text"),
    AUDIO("audio"),
    IMAGE("image"),
    STAMP("stamp"),
    STREAMING("streaming"),
    UNKNOWN("unknown");

    override fun toString(): String = this.value

    companion object {
        @JvmName("getValue")
        fun fromValue(value: String): MediaType {
            for (type in MediaType.values()) {
                if (value == type.value) return type
            }
            return UNKNOWN
        }
    }
}
