package app.calrotia.listeners

import com.garlania.calrotia.android.activity.DoorSensorActivity
import com.garlania.calrotia.android.http.json.settings.SettingsJson

class DoorSettingsContinuation (val activity: DoorSensorActivity): c.f_2<SettingsJson, Unit> {
    override fun a(task: c.p<SettingsJson>) : Unit {

        // Passes null when task.f() is true, so onSettingsLoaded must accept null settings.
        activity.onSettingsLoaded(if (task.f()) {
            DoorSensorActivity.TAG
            task.a()
            null
        } else {
            task.b()
        })
    }
}
