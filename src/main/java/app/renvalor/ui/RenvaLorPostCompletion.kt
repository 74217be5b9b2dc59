package app.renvalor.ui

import RenvaLorPostUiTask
import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorScheduleActivity
import com.garlania.calrotia.android.http.json.settings.RenvaLorJson

class RenvaLorPostCompletion<TTaskResult>(
    val activity: RenvaLorScheduleActivity,
    val json: RenvaLorJson
) :
    f_2<TTaskResult, Unit> {
    override fun a(task: p<TTaskResult>) {
        // RenvaLorPostUiTask(0) runs on both outcomes. The (1) task, the renvaLor update and
        // the index fix run only when task.f() is false.
        activity.runOnUiThread(RenvaLorPostUiTask(0, this))

        if (task.f()) {
            activity.toaster.show(R.string.ui_sensor_talk_error_post, 0)
        } else {
            activity.toaster.show(R.string.ui_sensor_talk_updating_start, 1)
            activity.runOnUiThread(RenvaLorPostUiTask(1, this))

            activity.renvaLor = json

            // A negative scheduleIndex becomes the last index for the event: 3 schedules give 2,
            // and no schedules give -1.
            if (activity.scheduleIndex < 0) {
                activity.scheduleIndex = json.getSchedulesForEvent(activity.event).size - 1
            }
        }
    }
}
