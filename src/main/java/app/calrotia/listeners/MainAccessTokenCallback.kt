package app.calrotia.listeners

import app.data.User
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.MainActivity
import com.garlania.calrotia.android.http.json.AccessTokenJson

/**
 * Task callback for storing an obtained access token and fetching the current user
 *
 */
public class MainAccessTokenCallback<TTaskResult>(@JvmField val activity: MainActivity) : Continuation<TTaskResult, Task<User>> {
    override fun then(task: Task<TTaskResult>): Task<User> {
        val accessToken = task.result as AccessTokenJson?
        // Write user uuid and access token
        MainActivity.appPreferencesOf(activity).uuid.putString(accessToken!!.uuid ?: "")
        // A null access token is stored as an empty string.
        MainActivity.appPreferencesOf(activity).accessToken.putString(accessToken.accessToken ?: "")
        // The user fetch is returned as this continuation's result, after both values are written.
        return activity.contentsManager.fetchCurrentUser()
    }
}
