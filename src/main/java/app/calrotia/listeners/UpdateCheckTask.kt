/*
 * Continuation for an update listing. Each item marked for Android and published after the given
 * time is posted to the UI thread to be shown. The current time is then saved as the last check.
 */
package app.calrotia.listeners

import app.data.AppPreferences
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.UpdateJson
import org.joda.time.DateTime

class UpdateCheckTask<TTaskResult>(
    val owner: BaseRoomActivity,
    val since: DateTime,
    val store: AppPreferences
) : Continuation<TTaskResult, Void?> {
    override fun then(task: Task<TTaskResult>): Void? {
        // Exceptions here are swallowed, so the check time below is saved either way.
        try {
            (task.result as UpdateJson).items?.let { items ->
                items.filter {
                    it.isForAndroid
                        && it.publishedAt?.after(since.toDate()) == true
                }.forEach { owner.runOnUiThread(UpdateItemRunnable(it, this)) }
            }
        } catch (ignored: Exception) {}
        store.checkUpdate.putLong(DateTime().millis)
        return null
    }
}
