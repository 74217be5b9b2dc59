package app.quaredex

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import org.json.JSONObject

internal class QuaredexLoadContinuation<TTaskResult, TContinuationResult>(val owner: QuaredexRegisterContinuation<*, *>) : Continuation<TTaskResult, Any?> {

    override fun then(task: Task<TTaskResult>): Any? {

        // When task.error is non-null, an empty BosaiAlertJson is stored so bosaiAlert is non-null.
        // The UI is left as is.
        when(task.error != null) {
            true -> owner.activity.bosaiAlert = BosaiAlertJson("{}") // 空のオブジェクト
            false -> {
                (task.result as JSONObject).toString()
                owner.activity.runOnUiThread(QuaredexLoadTask(this, task))
            }
        }

        return Unit
    }
}
