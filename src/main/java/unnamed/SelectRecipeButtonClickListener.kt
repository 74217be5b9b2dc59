package unnamed

import android.view.View
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSelectRecipeActivity

/**
 * The recipe-type buttons of CalrotiaWatchSelectRecipeActivity: kind 0 opens a new human-absence
 * recipe, 1 lock forgetting (out of the room), 2 lock forgetting (in the room).
 */
class SelectRecipeButtonClickListener(@JvmField val kind: Int, @JvmField val activity: CalrotiaWatchSelectRecipeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.startHumanAbsenceSettings()
            1 -> activity.startLockForgettingOutSettings()
            2 -> activity.startLockForgettingInSettings()
        }
    }
}
