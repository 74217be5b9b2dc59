/*
 * Sends a notification intent to the matching room. The intent must have the notification action
 * and a room extra that parses as a UUID. When both hold, RoomActivity is started and true is
 * returned; a null intent, another action, a missing extra or a malformed UUID returns false.
 */
package app.notify

import android.content.Context
import android.content.Intent
import com.garlania.calrotia.android.activity.RoomActivity
import java.util.UUID

object NotificationRouter {
    val notificationAction = "com.garlania.calrotia.android.intent.action.NOTIFICATION"
    val roomExtraKey = "room"

    /**
     * Handles the notification action by forwarding to RoomActivity
     *
     * @return Whether the intent was handled.
     */
    fun handleNotificationIntent(context: Context, intent: Intent?): Boolean {
        if (intent?.action == notificationAction) {
            val roomUuidStr = intent?.extras?.getString(roomExtraKey)
            if (roomUuidStr != null) {
                try {
                    // UUID.fromString throws IllegalArgumentException on malformed text; it is
                    // caught below, so the method falls through to false.
                    val roomUuid = UUID.fromString(roomUuidStr)
                    context.startActivity(RoomActivity.createIntent(context, roomUuid))

                    return true
                } catch (e: IllegalArgumentException) {
                }
            }

        }
        return false
    }
}
