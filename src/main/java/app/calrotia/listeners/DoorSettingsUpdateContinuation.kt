package app.calrotia.listeners

import com.garlania.calrotia.android.activity.DoorSensorActivity

class DoorSettingsUpdateContinuation(val activity: DoorSensorActivity) : c.f_2<Any?, Unit?> {
    override fun a(task: c.p<Any?>) : Unit? {

        return if (task.f()) {
            DoorSensorActivity.TAG
            task.a()
            null
        } else {
            // The switch is changed only through runOnUiThread. The task.f() branch returns null
            // and leaves the switch unchanged.
            activity.runOnUiThread(NotificationSwitchRunnable(this, task))
        }
    }
}
