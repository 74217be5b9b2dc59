package app.calrotia.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.garlania.calrotia.android.activity.MainActivity

/**
 * Hides MainActivity's splash screen view when the attached animation ends.
 */
public class MainViewHideAnimatorListener(@JvmField val activity: MainActivity) : AnimatorListenerAdapter() {

    /**
     * Animator also calls onAnimationEnd after a cancel, so the splash is hidden in that case too.
     */
    override fun onAnimationEnd(animation: Animator?) {
        activity.splashScreen.setVisibility(View.GONE)
    }
}
