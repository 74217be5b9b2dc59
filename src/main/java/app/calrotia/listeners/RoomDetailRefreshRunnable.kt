package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomDetailActivity

/**
 * Runnable for loading the room into the detail screen
 *
 */
public class RoomDetailRefreshRunnable(@JvmField val owner: RoomDetailLoadTask<*, *>) : Runnable {
    public override fun run(): Unit {
        // Loads the room into the activity held by the owning RoomDetailLoadTask.
        RoomDetailActivity.loadRoom(owner.activity)
    }
}
