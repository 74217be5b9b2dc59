/*
 * Ends the full-size image overlay's hide animation by setting the view to GONE and clearing its
 * animation. The platform also calls onAnimationEnd after a cancel, so the overlay ends up hidden
 * in either case.
 */
package app.calrotia.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.garlania.calrotia.android.activity.RoomActivity

internal class RoomViewHideAnimatorListener(private val activity: RoomActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.fullSizeImageOverlayView.setVisibility(View.GONE)
        activity.fullSizeImageOverlayView.clearAnimation()
    }
}
