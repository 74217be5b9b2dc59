/*
 * Shows the room detail background by giving the background ImageView a file URI for the
 * activity's image file.
 */
package app.calrotia.listeners

import android.net.Uri
import com.garlania.calrotia.android.activity.RoomDetailActivity

/**
 * Runnable of loading room detail background image
 *
 */
public class RoomDetailImageRunnable(@JvmField val activity: RoomDetailActivity) : Runnable {
    public override fun run(): Unit {
        val imageFile = RoomDetailActivity.getImageFile(activity)
        // setImageURI touches a view, so this runnable is meant to run on the UI thread.
        activity.backgroundImageView.setImageURI(Uri.fromFile(imageFile))
    }
}
