package app.calrotia.listeners

import org.json.JSONObject

class NotificationSwitchRunnable(val holder: DoorSettingsUpdateContinuation, val task: c.p<Any?>) : Runnable {
    override fun run() {

        // task.b() must be a JSONObject, and a missing "notification" key unchecks the switch.
        holder.activity.getNotifySwitch().isChecked = (task.b() as JSONObject).optBoolean("notification")
    }
}
