package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

class RoomCloseRunnable : Runnable {
    private val activity: RoomActivity

    constructor(activity: RoomActivity) {
        this.activity = activity
    }

    /**
     * Opens the stamps panel of the activity given at construction.
     */
    override fun run() {
        activity.stampsPanelFragment.loadStamps()
    }
}
