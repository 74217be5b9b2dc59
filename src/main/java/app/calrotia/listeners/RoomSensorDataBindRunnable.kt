/*
 * Runs on the UI thread after sensor data loads. It fills the text views from the holder's first
 * item and redraws the three charts, whose series the load task has already set. It then hides the
 * progress bar.
 */
package app.calrotia.listeners

import android.view.View
import app.ui.chart.ChartDataHolder
import account.ui.DateUtils
import com.garlania.calrotia.android.R
import java.util.Locale

class RoomSensorDataBindRunnable(
    val parent: RoomSensorDataLoadTask<*, *>,
    val data: ChartDataHolder
) : Runnable {
    override fun run() {
        // With no items the labels keep their old text, but the charts are still redrawn and the
        // progress bar hidden.
        data.items.firstOrNull()?.let { value ->
            parent.activity.temperatureTextView.text =
                String.format(Locale.getDefault(), "%.1f", value.temperature)
            parent.activity.humidityTextView.text =
                String.format(Locale.getDefault(), "%d", Math.round(value.humidity))
            parent.activity.illuminanceTextView.text =
                String.format(Locale.getDefault(), "%d", Math.round(value.illuminance))
            parent.activity.updatedDateTextView.text =
                parent.activity.getString(R.string.ui_updatedAtFormat, DateUtils.formatRelativeTime(
                    parent.activity.applicationContext, value.createdAtDateTime,
                    true,
                    true,
                    true,
                    true,
                    true
                ))
            // Label and color both come from the same risk level, so the text matches its color.
            val level = value.heatStrokeRiskLevel
            parent.activity.heatWarnTextView.text = level.getLabel(parent.activity.applicationContext)
            parent.activity.heatWarnTextView.setTextColor(
                level.getColor(parent.activity.applicationContext)
            )
        }
        parent.activity.temperatureChart.invalidate()
        parent.activity.humidityChart.invalidate()
        parent.activity.illuminanceChart.invalidate()
        parent.activity.progressBar.visibility = View.INVISIBLE
    }
}
