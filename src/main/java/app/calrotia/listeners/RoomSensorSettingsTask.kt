/*
 * Continuation for fetched sensor settings: it stores the SettingsJson result in the activity, or
 * null when the task failed, and hides the progress bar in both cases.
 */
package app.calrotia.listeners

import android.view.View
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.RoomSensorActivity
import com.garlania.calrotia.android.http.json.settings.SettingsJson

class RoomSensorSettingsTask<TTaskResult, TContinuationResult>(
    val activity: RoomSensorActivity
) : Continuation<TTaskResult, Unit> {
    override fun then(task: Task<TTaskResult>) {
        activity.settings = if (task.isFaulted) {
            RoomSensorActivity.TAG
            task.error
            null
        } else task.result as SettingsJson
        activity.progressBar.visibility = View.INVISIBLE
    }
}
