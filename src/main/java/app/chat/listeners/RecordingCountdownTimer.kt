/*
 * Drives the recorder progress bar while recording and stops recording when time runs out.
 */
package app.chat.listeners

import android.os.CountDownTimer
import com.garlania.calrotia.android.ui.AudioRecorderFragment

class RecordingCountdownTimer(
    private val fragment: AudioRecorderFragment,
    private val maxProgress: Int,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(p0: Long) {
        // Progress is the elapsed part: maxProgress 60000 with 45000 ms left gives 15000.
        fragment.progressBar.progress = maxProgress - p0.toInt()
    }

    /**
     * Reaching the end of the countdown stops the recording through the fragment.
     */
    override fun onFinish() {
        fragment.stopRecording()
    }
}
