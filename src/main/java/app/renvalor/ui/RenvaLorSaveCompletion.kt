package app.renvalor.ui

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R

class RenvaLorSaveCompletion<TTaskResult>(val owner: RenvaLorSaveClickListener) :
    Continuation<TTaskResult, Unit> {
    override fun then(task: Task<TTaskResult>) {
        // Progress is hidden on both outcomes; the activity finishes only when task.isFaulted is false,
        // after the updating toast.
        owner.activity.runOnUiThread(RenvaLorHideProgressTask(this))

        if (task.isFaulted) {
            owner.activity.toaster.show(R.string.ui_failed, 0)
        } else {
            owner.activity.toaster.show(R.string.ui_sensor_talk_updating_start, 0)
            owner.activity.finish()
        }
    }
}
