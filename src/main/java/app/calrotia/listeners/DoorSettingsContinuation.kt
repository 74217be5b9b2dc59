package app.calrotia.listeners

import com.garlania.calrotia.android.activity.DoorSensorActivity
import com.garlania.calrotia.android.http.json.settings.SettingsJson

class DoorSettingsContinuation (val activity: DoorSensorActivity): bolts.Continuation<SettingsJson, Unit> {
    override fun then(task: bolts.Task<SettingsJson>) : Unit {

        // Passes null when task.isFaulted is true, so onSettingsLoaded must accept null settings.
        DoorSensorActivity.onSettingsLoaded(activity, if (task.isFaulted) {
            DoorSensorActivity.TAG
            task.error
            null
        } else {
            task.result
        })
    }
}
