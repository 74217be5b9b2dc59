package app.renvalor.ui

import RenvaLorPostUiTask
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorScheduleActivity
import com.garlania.calrotia.android.http.json.settings.RenvaLorJson

class RenvaLorPostCompletion<TTaskResult>(
    val activity: RenvaLorScheduleActivity,
    val json: RenvaLorJson
) :
    Continuation<TTaskResult, Unit> {
    override fun then(task: Task<TTaskResult>) {
        // RenvaLorPostUiTask(0) runs on both outcomes. The (1) task, the renvaLor update and
        // the index fix run only when task.isFaulted is false.
        activity.runOnUiThread(RenvaLorPostUiTask(0, this))

        if (task.isFaulted) {
            activity.toaster.show(R.string.ui_sensor_talk_error_post, 0)
        } else {
            activity.toaster.show(R.string.ui_sensor_talk_updating_start, 1)
            activity.runOnUiThread(RenvaLorPostUiTask(1, this))

            activity.renvaLorJson = json

            // A new schedule (negative index) takes the position it sorted to: it is the last one
            // stored, and the index counts in the sorted list.
            if (activity.index < 0) {
                val added = json.body.optJSONArray(activity.extraEvent.value)?.let { it.opt(it.length() - 1) }
                activity.index = json.getSchedulesForEvent(activity.extraEvent).indexOfFirst { it.json === added }
            }
        }
    }
}
