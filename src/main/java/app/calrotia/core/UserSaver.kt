/*
 * Connects a user fetch to a TaskCompletionSource. On failure it forwards the error and posts a
 * failed RemoteUserSyncCompleted. On success it stores the account UUID, upserts the user,
 * completes the source and posts a successful event.
 */
package app.calrotia.core

import app.chat.model.User
import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource
import com.garlania.calrotia.android.http.json.UserJson

internal class UserSaver(
        private val owner: ChatRepository,
        private val source: TaskCompletionSource<app.data.User>
) : Continuation<UserJson, Any?> {
    override fun then(task: Task<UserJson>): Any? {
        if (task.isFaulted) {
            // In both branches the source is completed before the event is posted.
            source.setError(task.error)
            owner.eventBus.post(RemoteUserSyncCompleted(false, null))
        } else {
            val userJson = task.result
            owner.accountSettings.uuid.putString(userJson.uuidObject.toString())
            val user = User(userJson)
            User.upsert(owner.userDao, userJson)
            // The source and the event each get their own UserAdapter around the same user.
            source.setResult(User.UserAdapter(user))
            owner.eventBus.post(RemoteUserSyncCompleted(true, User.UserAdapter(user)))
        }
        return null
    }

}
