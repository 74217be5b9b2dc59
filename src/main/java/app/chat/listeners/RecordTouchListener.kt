/*
 * Press-and-hold recording control. Pressing starts recording on the fragment. Releasing posts
 * either the STOP or the CANCEL delayed action, depending on whether the fragment's progress bar
 * has passed progressThreshold.
 */
package app.chat.listeners

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.garlania.calrotia.android.ui.AudioRecorderFragment

class RecordTouchListener(
    val recorderFragment: AudioRecorderFragment,
    private val progressThreshold: Int
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_UP -> {
                val handler = Handler()
                // E.g. with a threshold of 10, a progress of 25 posts STOP after 100 ms, while a
                // progress of 10 or less posts CANCEL after 300 ms.
                if (progressThreshold < recorderFragment.progressBar.progress) {
                    handler.postDelayed(DelayedRecordAction.STOP.with(this), 100)
                } else {
                    handler.postDelayed(DelayedRecordAction.CANCEL.with(this), 300)
                }
                return true
            }
            MotionEvent.ACTION_DOWN -> {
                recorderFragment.startRecording()
                return true
            }
        }
        // Other actions, such as moves, are not consumed.
        return false
    }
}
