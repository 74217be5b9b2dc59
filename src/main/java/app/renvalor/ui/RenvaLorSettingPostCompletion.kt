package app.renvalor.ui

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity

class RenvaLorSettingPostCompletion<TTaskResult>(
    val activity: RenvaLorSettingActivity
) :
    Continuation<TTaskResult, Unit> {
    override fun then(task: Task<TTaskResult>) {
        // The progress bar is hidden on both outcomes. When task.isFaulted is false, the updating toast
        // shows and settings reload.
        activity.runOnUiThread(RenvaLorSettingHideBarTask(this))

        if (task.isFaulted) {
            activity.toaster.show(R.string.ui_sensor_talk_error_post, 0)
        } else {
            activity.toaster.show(R.string.ui_sensor_talk_updating_start, 1)
            activity.runOnUiThread { activity.reload() }
        }
    }
}
