package app.quaredex

import c.f_2
import c.p
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import org.json.JSONObject

internal class QuaredexLoadContinuation<TTaskResult, TContinuationResult>(val owner: QuaredexRegisterContinuation<*, *>) : f_2<TTaskResult, TContinuationResult> {

    override fun a(task: p<TTaskResult>): Any? {

        // When task.a() is non-null, an empty BosaiAlertJson is stored so bosaiAlert is non-null.
        // The UI is left as is.
        when(task.a() != null) {
            true -> owner.activity.bosaiAlert = BosaiAlertJson("{}") // 空のオブジェクト
            false -> {
                (task.b() as JSONObject).toString()
                owner.activity.runOnUiThread(QuaredexLoadTask(this, task))
            }
        }

        return Unit
    }
}
