package app.renvalor.ui

import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity

class RenvaLorSettingPostCompletion<TTaskResult>(
    val activity: RenvaLorSettingActivity
) :
    f_2<TTaskResult, Unit> {
    override fun a(task: p<TTaskResult>) {
        // The progress bar is hidden on both outcomes. When task.f() is false, the updating toast
        // shows and settings reload.
        activity.runOnUiThread(RenvaLorSettingHideBarTask(this))

        if (task.f()) {
            activity.toaster.show(R.string.ui_sensor_talk_error_post, 0)
        } else {
            activity.toaster.show(R.string.ui_sensor_talk_updating_start, 1)
            activity.loadSettings()
        }
    }
}
