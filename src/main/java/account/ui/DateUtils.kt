/*
 * Turns Joda DateTime and epoch values into display strings. formatRelativeTime checks cases in a
 * fixed order (seconds, minutes, today, yesterday, this year, then full date) and returns the
 * first whose flag is on and whose window holds the time. formatRelative is its usual preset, and
 * startOfToday gives the day boundary the later cases use.
 */
package account.ui

import android.content.Context
import com.garlania.calrotia.android.R
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.Minutes
import org.joda.time.Seconds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    @JvmStatic
    fun startOfToday(): DateTime {
        val now = DateTime()

        // Keeps only the calendar date, then returns its midnight in the default zone.
        return LocalDate(
            now.millis,
            now.chronology
        ).toDateTimeAtStartOfDay(null as DateTimeZone?);
    }

    @JvmStatic
    fun formatRelative(context: Context, dateTime: DateTime): String {
        // Minutes, clock time and month/day are on; seconds and yesterday are off.
        return formatRelativeTime(context, dateTime, false,true,true,false,true);
    }

    @JvmStatic
    val isoFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()
    )

    @JvmStatic
    fun formatRelativeTime(context: Context, dateTime: DateTime, withSeconds: Boolean, withMinutes: Boolean, withClockTime: Boolean, withYesterday: Boolean, withMonthDay: Boolean): String {
        val now = DateTime()

        // seconds ago
        if (withSeconds && now.minusSeconds(1).isBefore(dateTime)) {
            // Reached for a time under one second old or in the future; max keeps the count at 1
            // or more.
            return context.getResources()
                .getString(R.string.format_secBefore, Math.max(1, Seconds.secondsBetween(dateTime, now).seconds))
        }

        // minutes ago
        if (withMinutes && now.minusHours(1).isBefore(dateTime)) {
            val b = Minutes.minutesBetween(dateTime, now)
            // Example: 40 seconds ago gives 0 whole minutes, shown as just now.
            if (b.minutes < 1) {
                return context.getResources().getString(R.string.word_justNow)
            }
            return context.getResources().getString(R.string.format_minBefore, b.minutes)
        }

        // today
        if (withClockTime && startOfToday().isBefore(dateTime)) {
            return dateTime.toString("H:mm")
        }

        // yesterday
        if (withYesterday) {
            val yesterday = startOfToday().minusDays(1)
            if (yesterday.isBefore(dateTime)) {
                return String.format("%s %s", dateTime.toString("H:mm"), context.getString(R.string.word_yesterday))
            }
        }

        // MM/DD
        if (withMonthDay) {
            val now = DateTime()
            // Times before midnight on January 1 of this year fall through to the full format.
            val startOfYear = DateTime(now.year, 1, 1, 0, 0)

            if (startOfYear.isBefore(dateTime)) {
                return dateTime.toString("M/d H:mm")
            }
        }

        // 年月日
        return dateTime.toString("Y/M/d H:mm")
    }

    @JvmStatic
    fun formatTimestamp(epochSeconds: Long): String {
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Seconds are scaled to milliseconds and formatted in the default time zone.
        return f.format(Date(epochSeconds * 1000))
    }

    @JvmStatic
    fun parseDate(dateStr: String): Date {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr)
    }
}
