/*
 * Handles the popup menu on a long-pressed timeline message. Retry logs an analytics event and
 * resends the suspended message through the activity. Delete logs an event, removes the message's
 * row from the suspended message DAO by its uuid string and refreshes the message list.
 */
package app.calrotia.listeners

import android.view.MenuItem
import android.widget.PopupMenu
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomActivity
import app.analytics.AnalyticsTracker
import app.chat.model.Message3 as Message

/**
 * Popup menu click listener for long click on timeline messages
 *
 */
public class RoomMessageMenuListener(@JvmField val activity: RoomActivity, @JvmField val message: Message) : PopupMenu.OnMenuItemClickListener {
    public override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) { // Retry button
            R.id.actionRetry -> {
                AnalyticsTracker.logLegacyEvent("message", "retry", message.mediaType)
                activity.sendSuspendedMessage(message)
            }

            // Delete button
            R.id.actionDelete -> {
                AnalyticsTracker.logLegacyEvent("message", "delete", message.mediaType)
                val contentsManager = activity.contentsManager
                val messageUuid = message.toAdapter().uuidObject
                val daoSession = contentsManager.suspendedMessageDao
                // The key is the uuid's string form, so it must match the form suspended messages
                // are stored under.
                daoSession.deleteByKey(messageUuid.toString())
                // The list is refreshed after the delete so the removed message disappears from
                // the timeline.
                activity.updateMessages()
            }
        }

        // Returns true for every item, unknown ids included, marking the click as consumed.
        return true
    }
}
