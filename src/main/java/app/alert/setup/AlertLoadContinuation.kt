package app.alert.setup

import c.f_2
import c.p
import org.json.JSONObject

internal class AlertLoadContinuation<TTaskResult, TContinuationResult>(val registerCallback: AlertRegisterContinuation<*, *>) : f_2<TTaskResult, TContinuationResult> {

    /**
     * Fills the settings screen only when task.a() is null. Otherwise it does nothing.
     */
    override fun a(task: p<TTaskResult>): Any? {

        if (task.a() == null) {
            (task.b() as JSONObject).toString()
            registerCallback.activity.runOnUiThread(AlertSettingsLoadTask(this, task))
        }

        return Unit
    }
}
