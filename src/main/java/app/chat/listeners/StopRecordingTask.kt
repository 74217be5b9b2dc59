/*
 * Runnable that ends recording: it cancels the fragment's timer, stops and releases the recorder,
 * hides the view, and then passes the audio file to the recording callback if a file exists.
 */
package app.chat.listeners

import com.garlania.calrotia.android.ui.AudioRecorderFragment

class StopRecordingTask(
    private val recorderFragment: AudioRecorderFragment
) : Runnable {

    override fun run() {
        recorderFragment.timer?.cancel()
        recorderFragment.recorder?.stop()
        recorderFragment.recorder?.release()
        recorderFragment.recorder = null
        recorderFragment.hideView()
        recorderFragment.audioFile?.let { recorderFragment.recordingCallback?.onRecordingFinished(it) }
    }
}
