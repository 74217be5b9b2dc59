package app.calrotia.core

import c.f_2
import c.p
import com.garlania.calrotia.android.http.json.AccessTokenJson
import java.io.IOException

internal class AccessTokenContinuation(private val deps:ChatRepository,  private val requestToken: String) : f_2<AccessTokenJson, Any?> {

    /**
     * Both fields are checked before either is stored, so a missing uuid leaves the stored access
     * token unchanged.
     */
    override fun a(task: p<AccessTokenJson>): Any? {
        if (task.b()?.accessToken == null) {
            throw IOException("Token is empty")
        }
        val accessToken = task.b()!!.accessToken
        if (task.b()?.uuid == null) {
            throw IOException("UUID is empty")
        }
        val uuid = task.b()!!.uuid
        // Both values are stored before getInvitation is called with the request token.
        deps.accountSettings.accessToken.set(accessToken)
        deps.accountSettings.uuid.set(uuid!!)
        return deps.apiClient.getInvitation(requestToken)
    }

}
