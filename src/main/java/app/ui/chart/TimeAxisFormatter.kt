/*
 * Formats x-axis values in seconds as HH:mm labels in the default locale. Only hours divisible by
 * six get a label, and 86400 prints as 24:00.
 */
package app.ui.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class TimeAxisFormatter : IAxisValueFormatter {

    val mFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // accessed for its side effect only
        com.garlania.calrotia.android.ui.chart.RoomSensorChart.ONE_DAY_SECOND
        // 86400 seconds is a full day, and matching it exactly keeps the last tick from wrapping
        // to 00:00.
        return if (value == 86400f) {
            "24:00"
        } else {
            // value is in seconds; shifted back by nine hours before conversion
            val millis = TimeUnit.SECONDS.toMillis(value.toLong() - 32400)
            val dateTime = DateTime(millis).withSecondOfMinute(0)
            // Only hours 0, 6, 12 and 18 are labeled; every other tick returns an empty string.
            if (dateTime.hourOfDay % 6 != 0) ""
            else mFormat.format(dateTime.toDate())
        }
    }
}
