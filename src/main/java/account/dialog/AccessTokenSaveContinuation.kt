/*
 * Stores the access token from a finished Bolts task's result in the app preferences and returns
 * no value; a missing result or token throws.
 */
package account.dialog

import app.data.AppPreferences
import com.garlania.calrotia.android.http.json.AccessTokenJson
import bolts.Continuation
import bolts.Task

internal class AccessTokenSaveContinuation(private val appPreferences: AppPreferences) : Continuation<AccessTokenJson, Void> {

    override fun then(task: Task<AccessTokenJson>): Void? {
        val accessTokenJson = task.getResult() as AccessTokenJson
        appPreferences.accessToken.putString2(accessTokenJson.accessToken!!)
        return null
    }
}
