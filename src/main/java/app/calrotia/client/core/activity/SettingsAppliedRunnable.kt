package app.calrotia.client.core.activity

import com.garlania.calrotia.android.activity.RoomActivity

/**
 * Runs on the UI thread once the room's settings are applied: stores the streaming access token
 * that the room's settings carry.
 */
class SettingsAppliedRunnable(private val activity: RoomActivity) : Runnable {
    override fun run() {
        activity.saveAccessTaken()
    }
}
