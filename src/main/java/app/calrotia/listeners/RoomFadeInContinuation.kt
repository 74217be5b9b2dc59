package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

class RoomFadeInContinuation(val activity: RoomActivity) : c.f_2<Any?, Any?> {
    override fun a(task: c.p<Any?>?): Any? {

        // Fades the overlay to full opacity over the platform short animation time.
        // AlphaAnimatorListener clears it afterwards.
        activity.fullSizeImageOverlayView.animate()
                .alpha(1f)
                .setDuration(activity.getResources().getInteger(android.R.integer.config_shortAnimTime).toLong())
                .setListener(AlphaAnimatorListener(this))
        return null
    }
}
