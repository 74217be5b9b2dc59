package app.alert.setup

import c.f_2
import c.p
import org.json.JSONObject

class AlertEarthquakeLoadContinuation<TTaskResult, TContinuationResult>(val owner: AlertEarthquakeRegisterContinuation<*, *>) : f_2<TTaskResult, TContinuationResult> {

    /**
     * Posts AlertEarthquakeLoadTask to the UI thread only when task.a() is null. Otherwise it does
     * nothing.
     */
    override fun a(task: p<TTaskResult>): Any? {

        if (task.a() == null) {
            (task.b() as JSONObject).toString()
            owner.activity.runOnUiThread(AlertEarthquakeLoadTask(this, task))
        }

        return Unit
    }
}
