package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.MainActivity

/**
 * Task callback for syncing the current user profile
 *
 */
public class MainProfileSyncCallback<TTaskResult>(@JvmField val activity: MainActivity) : Continuation<TTaskResult, Any?> {
    /**
     * Neither branch changes state or shows anything. The continuation returns null either way.
     */
    override fun then(task: Task<TTaskResult>): Any? {
        if (task.isFaulted) { // A failed sync is ignored
            MainActivity.tag
        } else { // The sync result is formatted but not shown
            MainActivity.tag
            String.format("User profile was synced: %s %s",
                    task.result, MainActivity.appPreferencesOf(activity).getJoinedUser())
        }

        return null
    }
}
