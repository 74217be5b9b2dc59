package account.ui

import android.content.Context
import com.garlania.calrotia.android.R
import j.c.a.A
import j.c.a.b_2
import j.c.a.g_2
import j.c.a.o
import j.c.a.p
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Call order matters in formatRelativeTime: the first enabled branch that matches wins, so checks
 * run from the narrowest span to the widest.
 */
object DateUtils {
    @JvmStatic
    fun startOfToday(): b_2 {
        val now = b_2()

        return o(
            now.a,
            now.b
        ).a(null as g_2?);
    }

    @JvmStatic
    fun formatRelative(context: Context, dateTime: b_2): String {
        // Flags in order: seconds off, minutes on, clock time on, yesterday off, month/day on.
        return formatRelativeTime(context, dateTime, false,true,true,false,true);
    }

    @JvmStatic
    val isoFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()
    )

    /**
     * Each flag turns off one branch only. When every enabled branch fails, the full
     * year/month/day pattern is returned.
     */
    @JvmStatic
    fun formatRelativeTime(context: Context, dateTime: b_2, withSeconds: Boolean, withMinutes: Boolean, withClockTime: Boolean, withYesterday: Boolean, withMonthDay: Boolean): String {
        val now = b_2()

        // seconds ago
        if (withSeconds && now.b(now.b.v().b(now.a, 1)).b(dateTime)) {
            // Math.max keeps the seconds count at 1 or more, so a zero count is never shown.
            return context.getResources()
                .getString(R.string.format_secBefore, Math.max(1, A.a(dateTime, now).a))
        }

        // minutes ago
        if (withMinutes && now.b(now.b.p().b(now.a, 1)).b(dateTime)) {
            val b = p.a(dateTime, now)
            // A count below 1 shows the "just now" word instead of "0 minutes".
            if (b.a < 1) {
                return context.getResources().getString(R.string.word_justNow)
            }
            return context.getResources().getString(R.string.format_minBefore, b.a)
        }

        // today
        if (withClockTime && startOfToday().b(dateTime)) {
            return dateTime.a("H:mm")
        }

        // yesterday
        if (withYesterday) {
            val yesterday = startOfToday().a(1)
            if (yesterday.b(dateTime)) {
                // The clock time comes first, then the yesterday word, joined by one space.
                return String.format("%s %s", dateTime.a("H:mm"), context.getString(R.string.word_yesterday))
            }
        }

        // MM/DD
        if (withMonthDay) {
            val now = b_2()
            val startOfYear = b_2(b_2.a_2(now, now.b.H()).a(), 1, 1, 0, 0)

            if (startOfYear.b(dateTime)) {
                return dateTime.a("M/d H:mm")
            }
        }

        // 年月日
        return dateTime.a("Y/M/d H:mm")
    }

    @JvmStatic
    fun formatTimestamp(epochSeconds: Long): String {
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Date takes milliseconds, so seconds are scaled by 1000 (for example, 90 becomes 90000).
        return f.format(Date(epochSeconds * 1000))
    }

    @JvmStatic
    fun parseDate(dateStr: String): Date {
        // Same pattern as formatTimestamp. Text that does not match throws ParseException.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr)
    }
}
