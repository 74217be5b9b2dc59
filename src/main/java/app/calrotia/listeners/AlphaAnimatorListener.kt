/*
 * When the fade-in set up by RoomFadeInContinuation ends, clears any animation left on the
 * full-size image overlay view.
 */
package app.calrotia.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AlphaAnimatorListener(val holder: RoomFadeInContinuation) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        super.onAnimationEnd(animator)
        holder.activity.fullSizeImageOverlayView.clearAnimation()
    }
}
