/*
 * Bolts continuation that finishes a sensor fetch: it posts a state runnable to the UI thread,
 * shows an error message if the task faulted or passes the JSON result to the list activity, then
 * posts a second state runnable.
 */
package app.sensor

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.SensorListActivity
import org.json.JSONObject
import unnamed.SensorFetchStateRunnable

class SensorFetchContinuation<TTaskResult>(val activity: SensorListActivity) : Continuation<TTaskResult, Unit> {

    override fun then(task: Task<TTaskResult>) {
        // Runs with code 0 before the result is handled; the matching post with code 1 runs after
        // it.
        activity.runOnUiThread(SensorFetchStateRunnable(0, this))

        var r: JSONObject? = null
        if (task.isFaulted) {
            val err = task.error
            activity.helper.showMessage(R.string.ui_sensor_talk_error_post, 0)
        } else {
            r = task.result as JSONObject?
        }

        // r stays null when the task faulted or produced a null result, and then setSensorsJson is
        // skipped.
        if (r != null) activity.setSensorsJson(r)

        activity.runOnUiThread(SensorFetchStateRunnable(1, this))
    }

}
