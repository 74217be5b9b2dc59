/*
 * Sets the notification switch from the result's "notification" field, which optBoolean reads as
 * false when the key is absent.
 */
package app.calrotia.listeners

import bolts.Task
import org.json.JSONObject

class MovementSwitchUpdateRunnable(
    val parent: MovementSensorResultTask<*, *>,
    val result: Task<*>
) : Runnable {
    override fun run() {
        parent.activity.notifySetting.isChecked =
            (result.result as JSONObject).optBoolean("notification")
    }
}
