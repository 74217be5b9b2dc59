/*
 * Sets the activity title from the current room's name, or an empty title when there is no room.
 * It then loads the room's background image when its uri has changed.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

/**
 * Runnable for displaying the room name and background image
 *
 */
public class RoomRefreshUiRunnable(@JvmField val activity: RoomActivity) : Runnable {
    override fun run() {
        activity.setTitle(activity.room?.name ?: "")

        val room = activity.room
        if (room != null) {
            val imageUri = room.backgroundImageUri
            // cameraUri holds the last loaded uri, so running twice with the same uri loads the
            // image only once; it is updated before the load starts.
            if (imageUri != null && activity.cameraUri != imageUri) {
                activity.cameraUri = imageUri
                activity.contentsManager.loadAssetImage(imageUri,
                        activity.backgroundImageView)
            }
        }
    }
}
