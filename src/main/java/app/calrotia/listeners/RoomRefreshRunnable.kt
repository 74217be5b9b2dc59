package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

/**
 * Runnable for moving the timeline back to its first item
 *
 */
public class RoomRefreshRunnable(@JvmField val activity: RoomActivity) : Runnable {
    /**
     * scrollToPosition jumps straight to the first timeline item without animating.
     */
    public override fun run(): Unit {
        val layoutManager = activity.recyclerViewLayoutManager
        layoutManager.scrollToPosition(0)
    }
}
