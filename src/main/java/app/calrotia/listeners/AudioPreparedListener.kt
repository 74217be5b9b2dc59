/*
 * Once a player is prepared, binds a RoomActivity.ProgressUpdater to it and the holder, posts that
 * ticker to the activity's handler, then starts playback and logs an analytics event.
 */
package app.calrotia.listeners

import android.media.MediaPlayer
import app.analytics.AnalyticsTracker
import com.garlania.calrotia.android.activity.RoomActivity
import com.garlania.calrotia.android.ui.MessageViewHolder

class AudioPreparedListener(
    val activity: RoomActivity,
    val holder: MessageViewHolder.PlaybackHandler
): MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        val handler = activity.handler
        // Without a handler, no new ticker is made or posted, but playback still starts below.
        if (handler != null) {
            activity.playbackTicker = RoomActivity.ProgressUpdater(mediaPlayer, handler, holder)
        }

        if (activity.handler != null) {
            activity.handler.post(activity.playbackTicker)
        }

        mediaPlayer.start()
        AnalyticsTracker.logLegacyEvent("message", "play_audio")
    }
}
