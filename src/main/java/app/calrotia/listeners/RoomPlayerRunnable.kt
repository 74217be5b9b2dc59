package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

class RoomPlayerRunnable(private val activity: RoomActivity) : Runnable {
    override fun run() {
        // Opens the audio recorder (after the record permissions) and keeps no state of its own.
        activity.audioRecorderFragment.finishRecording()
    }
}
