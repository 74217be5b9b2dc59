/*
 * When playback finishes, stops the activity's progress ticker if one exists, then releases the
 * activity's media player.
 */
package app.calrotia.listeners

import android.media.MediaPlayer
import com.garlania.calrotia.android.activity.RoomActivity

class AudioCompletionListener(val activity: RoomActivity) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer?) {

        activity.playbackTicker?.stop()
        activity.releasePlayer()
    }
}
