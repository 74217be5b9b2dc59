package app.alert.setup

import bolts.Continuation
import bolts.Task
import org.json.JSONObject

internal class AlertLoadContinuation<TTaskResult, TContinuationResult>(val registerCallback: AlertRegisterContinuation<*, *>) : Continuation<TTaskResult, Any?> {

    /**
     * Fills the settings screen only when task.error is null. Otherwise it does nothing.
     */
    override fun then(task: Task<TTaskResult>): Any? {

        if (task.error == null) {
            (task.result as JSONObject).toString()
            registerCallback.activity.runOnUiThread(AlertSettingsLoadTask(this, task))
        }

        return Unit
    }
}
