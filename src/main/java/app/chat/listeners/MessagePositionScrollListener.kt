/*
 * Scroll listener for the message list that tracks the first and last visible positions on every
 * scroll. When the last visible row comes within paginationThreshold rows of the end, it calls
 * onReachSyncPosition with the adapter's last message. It remembers the previous positions, so a
 * check runs only when its edge has moved. Subclasses override onReachSyncPosition to act on that
 * signal.
 */
package app.chat.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.Message2
import com.garlania.calrotia.android.ui.MessageRecyclerViewAdapter

open class MessagePositionScrollListener(
    private val adapter: MessageRecyclerViewAdapter,
    private val layoutManager: LinearLayoutManager,
    private var paginationThreshold: Int
) : RecyclerView.OnScrollListener() {

    /**
     * Starting at -1 makes the first scroll with visible rows count as a change.
     */
    private var lastFirstVisible = -1
    private var lastLastVisible = -1

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // The top-edge branch takes priority: in a scroll where the first visible position changes
        // to 0 or below, the end-of-list checks are skipped, even if the last position also moved.
        if (firstVisible != lastFirstVisible
            && firstVisible <= 0
        ) {
            // reached first message
            adapter.getMessageAt(firstVisible)?.also {
                "onReachFirstMessage: ${adapter.firstMessage}"
            }
        } else if (lastVisible != lastLastVisible) {

            val lastVisibleMessage = adapter.getMessageAt(lastVisible)

            // E.g. with 50 items and a threshold of 5, any last visible position of 44 or more
            // triggers the callback, and it fires again each time that position changes.
            if (adapter.itemCount - 1 - paginationThreshold <= lastVisible) {
                onReachSyncPosition(adapter.lastMessage)
            }

            if (adapter.itemCount - 1 <= lastVisible
                && lastVisibleMessage != null
            ) {
                // reached last message
                "onReachLastMessage: ${adapter.lastMessage}"
            }
        }

        // These are saved after both checks, so the next scroll is compared with this one.
        lastFirstVisible = firstVisible
        lastLastVisible = lastVisible
    }

    open fun onReachSyncPosition(lastMessage: Message2?) {
        "onReachSyncPositionMessage: $lastMessage"
    }

    companion object {
        val TAG = MessagePositionScrollListener::class.java.simpleName
    }
}
