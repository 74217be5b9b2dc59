package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

class RoomPlayerRunnable(private val activity: RoomActivity) : Runnable {
    override fun run() {
        // Asks the audio recorder fragment to update and keeps no state of its own.
        activity.getAudioRecorderFragment().update()
    }
}
