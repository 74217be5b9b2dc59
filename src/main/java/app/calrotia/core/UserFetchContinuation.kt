package app.calrotia.core

import app.chat.model.User
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.UserJson

internal class UserFetchContinuation(private val deps:ChatRepository) : Continuation<UserJson, Any?> {

    /**
     * The user is saved through userDao before being passed on.
     */
    override fun then(task: Task<UserJson>): Any? {
        val user = task.result
        deps.userDao.insertOrReplace(User(user))
        return Task.forResult(user)
    }

}
