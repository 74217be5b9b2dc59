package unnamed

import app.chat.model.Message3
import app.data.Message2
import com.garlania.calrotia.android.activity.RoomActivity
import java.util.UUID

/**
 * The room screen's message work, by kind: 0 puts locally stored messages into the list while it is
 * still empty (an update from a sync thread and the one of onResume may both have read them), 1 puts the
 * suspended (failed) messages at its head, 2 starts the room's event sync (long poll) for [value].
 */
class RoomActionRunnable(private val kind: Int, private val activity: RoomActivity, private val value: Any) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val adapter = activity.recyclerViewAdapter
        when (kind) {
            0 -> if (adapter.lastMessage == null) adapter.addMessages(value as List<Message2>)
            1 -> {
                adapter.pendingMessages.clear()
                adapter.pendingMessages.addAll(value as List<Message3>)
                adapter.notifyDataSetChanged()
            }
            // Checked again under the repository's lock: two updates close together start one sync.
            2 -> synchronized(activity.contentsManager) {
                if (activity.contentsManager.eventSyncTask == null) activity.contentsManager.syncRoomEvents(value as UUID, SYNC_TIMEOUT_SECONDS)
            }
        }
    }

    companion object {
        private const val SYNC_TIMEOUT_SECONDS = 30
    }
}
