/*
 * Bolts continuation that saves a chat-model User built from the fetched UserJson into userDao,
 * then hands the same JSON object on as the completed task's result.
 */
package app.calrotia.core

import app.chat.model.User
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.UserJson

internal class UserFetchContinuation(private val deps:ChatRepository) : Continuation<UserJson, Task<app.data.User>> {

    override fun then(task: Task<UserJson>): Task<app.data.User> {
        val user = task.result
        deps.userDao.insertOrReplace(User(user))
        return Task.forResult<app.data.User>(user)
    }

}
