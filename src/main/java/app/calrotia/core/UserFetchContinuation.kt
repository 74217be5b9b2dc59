package app.calrotia.core

import app.chat.model.User
import c.f_2
import c.p
import com.garlania.calrotia.android.http.json.UserJson

internal class UserFetchContinuation(private val deps:ChatRepository) : f_2<UserJson, Any?> {

    /**
     * The user is saved through userDao before being passed on.
     */
    override fun a(task: p<UserJson>): Any? {
        val user = task.b()
        deps.userDao.f(User(user))
        return p.a(user)
    }

}
