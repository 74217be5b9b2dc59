package app.alert.setup

import bolts.Continuation
import bolts.Task
import org.json.JSONObject

class AlertEarthquakeLoadContinuation<TTaskResult, TContinuationResult>(val owner: AlertEarthquakeRegisterContinuation<*, *>) : Continuation<TTaskResult, Any?> {

    /**
     * Posts AlertEarthquakeLoadTask to the UI thread only when task.error is null. Otherwise it does
     * nothing.
     */
    override fun then(task: Task<TTaskResult>): Any? {

        if (task.error == null) {
            (task.result as JSONObject).toString()
            owner.activity.runOnUiThread(AlertEarthquakeLoadTask(this, task))
        }

        return Unit
    }
}
