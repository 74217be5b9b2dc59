package app.calrotia.listeners

import org.json.JSONObject

class NotificationSwitchRunnable(val holder: DoorSettingsUpdateContinuation, val task: bolts.Task<Any?>) : Runnable {
    override fun run() {

        // task.result must be a JSONObject, and a missing "notification" key unchecks the switch.
        holder.activity.notifySetting.isChecked = (task.result as JSONObject).optBoolean("notification")
    }
}
