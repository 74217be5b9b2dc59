/*
 * Ignores the task's outcome and fades the full-size image overlay to full opacity over the
 * platform short animation time. AlphaAnimatorListener then clears the animation.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

class RoomFadeInContinuation(val activity: RoomActivity) : bolts.Continuation<app.chat.model.AssetFile, Any?> {
    override fun then(task: bolts.Task<app.chat.model.AssetFile>): Any? {

        activity.fullSizeImageOverlayView.animate()
                .alpha(1f)
                .setDuration(activity.getResources().getInteger(android.R.integer.config_shortAnimTime).toLong())
                .setListener(AlphaAnimatorListener(this))
        return null
    }
}
