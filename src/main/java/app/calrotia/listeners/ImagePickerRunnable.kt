package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity
// STAGED(issue 10) import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment

class ImagePickerRunnable(private val activity: RoomActivity) : Runnable {
    override fun run() {
        // Opens the image picker dialog on the activity's support fragment manager.
        // STAGED(issue 10) ImagePickerDialogFragment.newInstance(activity.supportFragmentManager,
        // STAGED(issue 10)         activity)
    }
}
