package app.renvalor.ui

import c.f_2
import c.p
import com.garlania.calrotia.android.R

class RenvaLorSaveCompletion<TTaskResult>(val owner: RenvaLorSaveClickListener) :
    f_2<TTaskResult, Unit> {
    override fun a(task: p<TTaskResult>) {
        // Progress is hidden on both outcomes; the activity finishes only when task.f() is false,
        // after the updating toast.
        owner.activity.runOnUiThread(RenvaLorHideProgressTask(this))

        if (task.f()) {
            owner.activity.toaster.show(R.string.ui_failed, 0)
        } else {
            owner.activity.toaster.show(R.string.ui_sensor_talk_updating_start, 0)
            owner.activity.finish()
        }
    }
}
