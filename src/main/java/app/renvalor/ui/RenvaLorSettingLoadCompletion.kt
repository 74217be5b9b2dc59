package app.renvalor.ui

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity
import com.garlania.calrotia.android.http.json.settings.SettingsJson

class RenvaLorSettingLoadCompletion<TTaskResult>(
    val activity: RenvaLorSettingActivity
) :
    Continuation<TTaskResult, Unit> {
    override fun then(task: Task<TTaskResult>) {
        // When task.isFaulted is true, settings become null after the error toast. Otherwise task.result is
        // cast, and that result may also be null.
        val json = if (task.isFaulted) {
            activity.toaster.show(R.string.ui_sensor_talk_error_load, 0)
            null
        } else {
            task.result as SettingsJson?
        }

        with(RenvaLorSettingActivity) { activity.applySettings(json) }

        // Progress is hidden on both outcomes, after settings have been assigned.
        activity.runOnUiThread(RenvaLorSettingHideLoadingTask(this))
    }
}
