package app.renvalor.ui

import c.f_2
import c.p
import com.garlania.calrotia.android.R

class RenvaLorSettingSaveCompletion<TTaskResult>(val owner: RenvaLorSettingSaveClickListener) :
    f_2<TTaskResult, Unit> {
    override fun a(task: p<TTaskResult>) {
        // Progress is hidden on both outcomes. When task.f() is false, settings reload and the
        // activity stays open.
        owner.activity.runOnUiThread(RenvaLorSettingHideProgressTask(this))

        if (task.f()) {
            owner.activity.toaster.show(R.string.ui_sensor_talk_error_post, 0)
        } else {
            owner.activity.toaster.show(R.string.ui_sensor_talk_updating_start, 1)
            owner.activity.loadSettings()
        }
    }
}
