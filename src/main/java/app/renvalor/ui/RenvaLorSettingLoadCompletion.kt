package app.renvalor.ui

import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity
import com.garlania.calrotia.android.http.json.settings.SettingsJson

class RenvaLorSettingLoadCompletion<TTaskResult>(
    val activity: RenvaLorSettingActivity
) :
    f_2<TTaskResult, Unit> {
    override fun a(task: p<TTaskResult>) {
        // When task.f() is true, settings become null after the error toast. Otherwise task.b() is
        // cast, and that result may also be null.
        val json = if (task.f()) {
            activity.toaster.show(R.string.ui_sensor_talk_error_load, 0)
            null
        } else {
            task.b() as SettingsJson?
        }

        activity.settings = json

        // Progress is hidden on both outcomes, after settings have been assigned.
        activity.runOnUiThread(RenvaLorSettingHideLoadingTask(this))
    }
}
