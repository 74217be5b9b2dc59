/*
 * Returns false for every MediaPlayer error, which marks it unhandled, so MediaPlayer goes on to
 * call its completion listener.
 */
package app.calrotia.listeners

import android.media.MediaPlayer
import com.garlania.calrotia.android.activity.RoomActivity

object AudioErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, i: Int, i2: Int): Boolean {
        RoomActivity.TAG
        String.format("MediaPlayer.onError: (%d, %d)", i, i2)
        return false
    }
}
