package app.calrotia.listeners

import com.garlania.calrotia.android.activity.DoorSensorActivity

class DoorSettingsUpdateContinuation(val activity: DoorSensorActivity) : bolts.Continuation<Any?, Unit?> {
    override fun then(task: bolts.Task<Any?>) : Unit? {

        return if (task.isFaulted) {
            DoorSensorActivity.TAG
            task.error
            null
        } else {
            // The switch is changed only through runOnUiThread. The task.isFaulted branch returns null
            // and leaves the switch unchanged.
            activity.runOnUiThread(NotificationSwitchRunnable(this, task))
        }
    }
}
