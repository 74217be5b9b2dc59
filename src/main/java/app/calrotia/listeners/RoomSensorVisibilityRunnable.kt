package app.calrotia.listeners

import android.view.View

/**
 * The room sensor's progress bar while its readings load: kind 0 keeps it shown while the charts
 * are filled, kind 1 (the load failed) hides it.
 */
class RoomSensorVisibilityRunnable(private val kind: Int, private val task: RoomSensorDataLoadTask<*, *>) : Runnable {
    override fun run() {
        task.activity.progressBar.visibility = if (kind == 0) View.VISIBLE else View.INVISIBLE
    }
}
