/*
 * Ends an audio recording: stops the countdown, releases the recorder and resets the screen.
 */
package app.chat.listeners

import com.garlania.calrotia.android.ui.AudioRecorderFragment

class StopRecordingRunnable(val fragment: AudioRecorderFragment) : Runnable {
    override fun run() {
        // Cancelling first keeps further ticks and onFinish from firing once recording ends.
        fragment.timer?.cancel()

        fragment.recorder?.stop()
        fragment.recorder?.release()
        // Nulling after release makes later ?. calls skip the freed recorder.
        fragment.recorder = null
        // The view reset is posted to the UI thread because run may be called off it.
        fragment.activity.runOnUiThread(ResetRecorderRunnable(this))
    }
}
