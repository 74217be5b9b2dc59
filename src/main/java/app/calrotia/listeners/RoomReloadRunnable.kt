package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

/**
 * Runnable for triggering a reload of the room screen
 *
 */
public class RoomReloadRunnable(@JvmField val activity: RoomActivity) : Runnable {
    /**
     * This wraps updateMessages() so it can be handed to any API that takes a Runnable.
     */
    public override fun run(): Unit {
        activity.updateMessages()
    }
}
