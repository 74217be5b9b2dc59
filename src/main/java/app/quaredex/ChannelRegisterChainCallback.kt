package app.quaredex

import c.f_2
import c.p
import org.json.JSONObject

/**
 * 地域情報などの取得結果を処理するコールバック
 */
class ChannelRegisterChainCallback(val owner: ChannelRegisterCallback) : f_2<Any?, Unit> {
    /**
     * Only a null task.a() goes on, and the view changes are posted to the UI thread.
     */
    override fun a(task: p<Any?>) {
        if (task.a() == null) {
            (task.b() as JSONObject).toString()
            owner.activity.runOnUiThread(AreaInfoUiUpdater(this, task))
        }
    }
}
