/*
 * Runnable that scrolls the adapter's list to position 0, with the adapter's chunkSize as the
 * pixel offset from the top.
 */
package app.chat.listeners

import com.garlania.calrotia.android.ui.MessageRecyclerViewAdapter

class ScrollToPositionTask(
    private val adapter: MessageRecyclerViewAdapter
) : Runnable {

    override fun run() {
        adapter.layoutManager.scrollToPositionWithOffset(
            0,
            adapter.chunkSize
        )
    }
}
