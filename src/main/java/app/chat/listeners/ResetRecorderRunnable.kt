/*
 * Clears the recorder's progress and shows the too-short message on screen.
 */
package app.chat.listeners

import com.garlania.calrotia.android.R

class ResetRecorderRunnable(private val owner: StopRecordingRunnable) : Runnable {
    override fun run() {
        // Progress goes back to 0 before the message is set.
        owner.fragment.progressBar.progress = 0
        owner.fragment.titleTextView.setText(R.string.ui_audioRecorder_tooShort)
    }
}
