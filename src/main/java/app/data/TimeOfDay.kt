/*
 * Holds a clock time as an hour and a minute. Equality and hashing compare total minutes, toString
 * prints HH:mm, and parse reads "H:m" strings. convertTimeZone re-expresses the same clock time in
 * another zone.
 */
package app.data

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TimeOfDay(
    val hour: Int = 0,
    val minute: Int = 0,
) {
    /**
     * Hour has no upper bound, so 25:00 is accepted. toString shows it as 01:00, yet equals
     * compares 1500 minutes against 60.
     */
    init {
        if (hour < 0 || minute < 0 || 60 <= minute) {
            throw IllegalArgumentException("Invalid hour or minute")
        }
    }

    val toMinutes: Int
        get() = hour * 60 + minute

    override fun equals(other: Any?): Boolean {
        if (other is TimeOfDay) {
            return toMinutes == other.toMinutes
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return toMinutes
    }

    override fun toString(): String {
        return String.format("%02d:%02d", hour % 24, minute)
    }

    // fromZoneでの時刻をtoZoneでの時刻に変換する
    fun convertTimeZone(fromZone: DateTimeZone, toZone: DateTimeZone): TimeOfDay {
        // Takes today's date in fromZone at this time and converts it to toZone; for example,
        // 09:00 in UTC becomes 18:00 in a UTC+9 zone.
        val dateTime = DateTime(fromZone)
                .withTimeAtStartOfDay()
                .withHourOfDay(hour).withMinuteOfHour(minute)
                .toDateTime(toZone)
        return TimeOfDay(
                hour = dateTime.hourOfDay,
                minute = dateTime.minuteOfHour
        )
    }

    companion object {
        @JvmStatic
        fun parse(str: String?): TimeOfDay? {
            if (str == null || str.isEmpty()) return null
            val components = str.split(":").dropLastWhile { it.isEmpty() }
            if (components.size < 2) return null
            // Hour wraps with % 24, so "25:30" becomes 01:30. A negative hour stays negative, the
            // constructor rejects it, and parse returns null.
            val hour = components[0].toInt() % 24
            val minute = components[1].toInt()
            return try {
                TimeOfDay(hour, minute)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
