package app.calrotia.listeners

import android.view.View
import com.garlania.calrotia.android.activity.RoomActivity

/**
 * Click listener for moving the timeline back to its first item
 *
 */
public class RoomRefreshClickListener(@JvmField val activity: RoomActivity) : View.OnClickListener {
    /**
     * This does the same jump to the first item as RoomRefreshRunnable, but on a click. The
     * clicked view is ignored.
     */
    public override fun onClick(v: View?): Unit {
        val layoutManager = activity.recyclerViewLayoutManager
        layoutManager.scrollToPosition(0)
    }
}
