/*
 * Continuation after sensor chart data loads. It always posts a visibility update. On failure it
 * posts a second one and shows an error toast. On success it feeds temperature, humidity and
 * illuminance series into their charts, then posts the binding runnable.
 */
package app.calrotia.listeners

import android.widget.Toast
import app.ui.chart.ChartDataHolder
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomSensorActivity

class RoomSensorDataLoadTask<TTaskResult, TContinuationResult>(
    val activity: RoomSensorActivity
) : Continuation<TTaskResult, Void> {
    override fun then(task: Task<TTaskResult>): Void? {
        // Posted before the outcome check, so it runs for failures and successes alike.
        activity.runOnUiThread(RoomSensorVisibilityRunnable(0, this))
        if (task.isFaulted) {
            activity.runOnUiThread(RoomSensorVisibilityRunnable(1, this))
            activity.helper.showErrorToast(R.string.ui_error, Toast.LENGTH_SHORT)
        } else {
            (task.result as ChartDataHolder).let { data ->
                activity.temperatureChart.setSensorData(data.items.map { ChartDataHolder.Item(it.createdAtDateTime, it.temperature) })
                activity.humidityChart.setSensorData(data.items.map { ChartDataHolder.Item(it.createdAtDateTime, it.humidity) })
                activity.illuminanceChart.setSensorData(data.items.map { ChartDataHolder.Item(it.createdAtDateTime, it.illuminance) })
                // Each chart already received one (time, value) item per reading on this thread;
                // only the labels and the redraw are left for the UI thread.
                activity.runOnUiThread(RoomSensorDataBindRunnable(this, data))
            }
        }
        return null
    }
}
