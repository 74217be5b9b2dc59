package app.calrotia.listeners

import app.data.AppPreferences
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.AccessTokenJson

class AccessTokenTask<TTaskResult, TContinuationResult>(
    val owner: BaseRoomActivity,
    val tokenStore: AppPreferences
) : Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {
        val json = task.result as AccessTokenJson
        // Concatenation turns a null uuid into the text "null".
        tokenStore.uuid.putString("" + json.uuid)
        tokenStore.accessToken.putString(json.accessToken ?: "")
        // The returned fetch becomes the input of the next step.
        return owner.contentsManager.fetchCurrentUser()
    }
}
