package app.renvalor.ui

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R

class RenvaLorSettingSaveCompletion<TTaskResult>(val owner: RenvaLorSettingSaveClickListener) :
    Continuation<TTaskResult, Unit> {
    override fun then(task: Task<TTaskResult>) {
        // Progress is hidden on both outcomes. When task.isFaulted is false, settings reload and the
        // activity stays open.
        owner.activity.runOnUiThread(RenvaLorSettingHideProgressTask(this))

        if (task.isFaulted) {
            owner.activity.toaster.show(R.string.ui_sensor_talk_error_post, 0)
        } else {
            owner.activity.toaster.show(R.string.ui_sensor_talk_updating_start, 1)
            owner.activity.runOnUiThread { owner.activity.reload() }
        }
    }
}
