package app.quaredex

import bolts.Continuation
import bolts.Task
import org.json.JSONObject

/**
 * 地域情報などの取得結果を処理するコールバック
 */
class ChannelRegisterChainCallback(val owner: ChannelRegisterCallback) : Continuation<JSONObject, Unit> {
    /**
     * Only a null task.error goes on, and the view changes are posted to the UI thread.
     */
    override fun then(task: Task<JSONObject>) {
        if (task.error == null) {
            (task.result as JSONObject).toString()
            owner.activity.runOnUiThread(AreaInfoUiUpdater(this, task))
        }
    }
}
