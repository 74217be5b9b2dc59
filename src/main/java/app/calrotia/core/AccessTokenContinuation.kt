/*
 * Bolts continuation that stores the access token and uuid from a token response in
 * deps.accountSettings, then starts the invitation fetch for requestToken and returns that task.
 */
package app.calrotia.core

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.AccessTokenJson
import com.garlania.calrotia.android.http.json.InvitationJson
import java.io.IOException

internal class AccessTokenContinuation(private val deps:ChatRepository,  private val requestToken: String) : Continuation<AccessTokenJson, Task<InvitationJson>> {

    override fun then(task: Task<AccessTokenJson>): Task<InvitationJson> {
        // Both checks run before either set, so a response missing either value stores nothing,
        // and the thrown IOException becomes the error of the chained task.
        if (task.result?.accessToken == null) {
            throw IOException("Token is empty")
        }
        val accessToken = task.result!!.accessToken
        if (task.result?.uuid == null) {
            throw IOException("UUID is empty")
        }
        val uuid = task.result!!.uuid
        deps.accountSettings.accessToken.set(accessToken!!)
        deps.accountSettings.uuid.set(uuid!!)
        return deps.apiClient.getInvitation(requestToken)
    }

}
