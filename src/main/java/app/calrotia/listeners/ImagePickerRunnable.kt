/*
 * When run, calls ImagePickerDialogFragment.newInstance with the activity's support fragment
 * manager and the activity itself.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment

class ImagePickerRunnable(private val activity: RoomActivity) : Runnable {
    override fun run() {
        ImagePickerDialogFragment.newInstance(activity.supportFragmentManager,
                activity)
    }
}
