/*
 * Bolts continuation that saves the uuid and access token from the previous task's AccessTokenJson
 * result into preferences, then returns the current-user fetch so the chain continues with a
 * Task<User>.
 */
package app.calrotia.listeners

import app.data.AppPreferences
import app.data.User
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.AccessTokenJson

class AccessTokenTask<TTaskResult>(
    val owner: BaseRoomActivity,
    val tokenStore: AppPreferences
) : Continuation<TTaskResult, Task<User>> {
    override fun then(task: Task<TTaskResult>): Task<User> {
        val json = task.result as AccessTokenJson
        // A missing uuid is stored as an empty string.
        tokenStore.uuid.putString(json.uuid ?: "")
        // Like the uuid, a missing token is stored as an empty string.
        tokenStore.accessToken.putString(json.accessToken ?: "")
        return owner.contentsManager.fetchCurrentUser()
    }
}
