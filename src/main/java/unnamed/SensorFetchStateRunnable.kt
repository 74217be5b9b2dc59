package unnamed

import android.view.View
import app.sensor.SensorFetchContinuation

/**
 * The sensor list's loading state after the sensors request: kind 0 (the response arrived) and
 * kind 1 (the list was handed on) both end it by hiding the progress bar.
 */
class SensorFetchStateRunnable(private val kind: Int, private val continuation: SensorFetchContinuation<*>) : Runnable {
    override fun run() {
        continuation.activity.progressBar.visibility = View.GONE
    }
}
