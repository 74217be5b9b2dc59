/*
 * Binds one chat message row to its views for a RecyclerView adapter, picking a text, image,
 * audio, stamp or streaming layout from the message's media type. bind is the entry point: it
 * takes the adapter listener inherited from the base holder, fills the date, read status and
 * sender icon, and then hands off to bindText, bindImage or bindAudio, or handles stamp and
 * streaming itself. Audio state lives in audioKey. bindAudio or the stamp branch sets it from a
 * locally found asset file, and playAudio and updateDurationText read it later. Playback progress
 * comes back through PlaybackHandler, which passes positions to a MessageProgressCallback on its
 * Looper thread. The seconds unit label is cached in the companion object and shared by every
 * holder.
 */
package com.garlania.calrotia.android.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView

import bolts.Task

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R

import app.chat.listeners.AssetClickContinuation
import app.chat.listeners.AssetLoadContinuation
import app.chat.listeners.AudioPlayClickListener
import app.chat.listeners.HolderClickListener
import app.chat.listeners.MessageActionClickListener2
import app.chat.listeners.MessageClickListener2
import app.chat.listeners.MessageProgressCallback
import app.chat.listeners.OpenFrontendUrlListener
import app.chat.listeners.StreamingImageUpdater

import app.data.AppPreferences
import app.data.MediaType
import app.data.Message2

import java.util.Locale

open class MessageViewHolder(
    val context: Context,
    itemView: View,
    outgoing: Boolean
) : MessageRecyclerViewAdapter.BaseMessageViewHolder(itemView) {
    @BindView(R.id.spaceTop)
    lateinit var spaceTop: Space
    @BindView(R.id.balloonLayout)
    lateinit var balloonLayout: FrameLayout
    @BindView(R.id.messageTextView)
    lateinit var messageTextView: TextView
    @BindView(R.id.imageView)
    lateinit var imageView: ImageView
    @BindView(R.id.plainLayout)
    lateinit var plainLayout: FrameLayout
    @BindView(R.id.audioPlayerViews)
    lateinit var audioPlayerViews: View
    @BindView(R.id.audioPlayerPlayButton)
    lateinit var audioPlayerPlayButton: ImageButton
    @BindView(R.id.audioPlayerLoadingProgressBar)
    lateinit var audioPlayerLoadingProgressBar: ProgressBar
    @BindView(R.id.audioPlayerDurationProgressBar)
    lateinit var audioPlayerDurationProgressBar: ProgressBar
    @BindView(R.id.audioPlayerDurationTextView)
    lateinit var audioPlayerDurationTextView: TextView
    @BindView(R.id.audioPlayerStatusTextView)
    lateinit var audioPlayerStatusTextView: TextView
    @BindView(R.id.audioPlayerDictatedTextView)
    lateinit var audioPlayerDictatedTextView: TextView
    @BindView(R.id.stampImageView)
    lateinit var stampImageView: ImageView
    @BindView(R.id.iconImageView)
    lateinit var iconImageView: IconImageView
    @BindView(R.id.balloonTailImageView)
    lateinit var balloonTailImageView: ImageView
    @BindView(R.id.infoLayout)
    lateinit var infoLayout: LinearLayout
    @BindView(R.id.suspendedImageButton)
    lateinit var suspendedImageButton: ImageButton
    @BindView(R.id.dateTextView)
    lateinit var dateTextView: TextView
    @BindView(R.id.readStatusTextView)
    lateinit var readStatusTextView: TextView
    @BindView(R.id.readStatusCalrotiaIconImageView)
    lateinit var readStatusCalrotiaIconImageView: ImageView
    @BindView(R.id.readStatusUserIconImageView)
    lateinit var readStatusUserIconImageView: ImageView
    @BindView(R.id.readStatusUserNumberTextView)
    lateinit var readStatusUserNumberTextView: TextView

    // add for streaming
    @BindView(R.id.streamingImageView)
    lateinit var streamingImageView: ImageView
    @BindView(R.id.streamingTitle)
    lateinit var streamingTitle: TextView
    @BindView(R.id.streamingLinearLayout)
    lateinit var streamingLinearLayout: LinearLayout

    /**
     * Local path of this message's audio asset, or null until an asset file is found. playAudio
     * and updateDurationText do nothing while it is null.
     */
    var audioKey: String? = null

    /**
     * Starts playback by passing audioKey to the adapter listener's handleUrlClick, together with
     * a PlaybackHandler that wraps a MessageProgressCallback for this holder, so progress updates
     * come back to these views. The duration bar is reset to 0 first so a replay starts from an
     * empty bar. It returns early when there is no listener or no key.
     */
    fun playAudio() {
        val recyclerViewAdapterListener = this.listener ?: return
        if (null != this.audioKey) {
            audioPlayerDurationProgressBar.setProgress(0)
            recyclerViewAdapterListener.handleUrlClick(audioKey!!, PlaybackHandler(MessageProgressCallback(this)))
        }
    }

    /**
     * Reads the audio length in milliseconds from the adapter listener and uses it as the progress
     * bar's maximum. It writes the length as mm:ss, or as a count of seconds with unitSecondLabel
     * when it is under a minute.
     */
    fun updateDurationText() {
        val recyclerViewAdapterListener = this.listener ?: return

        if (null != this.audioKey) {
            val duration = recyclerViewAdapterListener.getAudioDuration(audioKey!!)
            audioPlayerDurationProgressBar.setProgress(0)
            audioPlayerDurationProgressBar.setMax(duration)
            // Duration is in milliseconds. For 83500 the total is round(83.5) = 84 seconds, so the
            // minute is 84 / 60 = 1 and the second is 84 % 60 = 24, which gives "01:24".
            val minute = Math.round(duration.toFloat() / 1000) / 60
            var second = Math.round(duration.toFloat() / 1000) % 60
            var text = String.format(Locale.JAPAN, "%02d:%02d", minute, second)
            // Below one rounded minute the text switches to seconds. For example, 29400 ms rounds
            // to 29 and shows as 29 plus the label, while 400 ms rounds to 0 and is raised to 1,
            // so the text never reads zero seconds. 59600 ms rounds to 60 and shows as 01:00.
            if (minute < 1) {
                if (second < 1) second = 1
                // unitSecondLabel is filled by bind before bind calls bindAudio, which calls this
                // method.
                text = String.format(Locale.JAPAN, "%d %s", second, unitSecondLabel)
            }
            audioPlayerDurationTextView.setText(text)
        }
    }

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Shows the balloon with only the text view visible. Visibilities are set before the null
     * checks because the holder may be reused from a row of another type, and the layout must be
     * reset even when there is no text. A null message or null text returns without calling
     * setText.
     */
    open fun bindText(message: Message2?) {
        balloonLayout.setVisibility(View.VISIBLE)
        plainLayout.setVisibility(View.GONE)
        audioPlayerViews.setVisibility(View.GONE)
        messageTextView.setVisibility(View.VISIBLE)
        imageView.setVisibility(View.GONE)
        streamingLinearLayout.setVisibility(View.GONE)
        if (message == null) return
        val text = message.text ?: return
        messageTextView.setText(text)
    }

    /**
     * Shows the balloon with only the image view visible. The click listener and the image load
     * happen only when imageUri is non-null. The adapter listener does the actual loading into
     * imageView.
     */
    open fun bindImage(message: Message2?, recyclerViewAdapterListener: MessageRecyclerViewAdapter.MessageAdapterListener) {
        balloonLayout.setVisibility(View.VISIBLE)
        plainLayout.setVisibility(View.GONE)
        audioPlayerViews.setVisibility(View.GONE)
        messageTextView.setVisibility(View.GONE)
        imageView.setVisibility(View.VISIBLE)
        streamingLinearLayout.setVisibility(View.GONE)
        if (message == null) return
        val uri = message.imageUri ?: return
        imageView.setOnClickListener(MessageActionClickListener2(this, recyclerViewAdapterListener, message))
        recyclerViewAdapterListener.loadImage(imageView, uri)
    }

    /**
     * Puts the audio player into its loading state (spinner shown, play button hidden). It then
     * either switches to the ready state or starts a download.
     */
    open fun bindAudio(message: Message2?, recyclerViewAdapterListener: MessageRecyclerViewAdapter.MessageAdapterListener) {
        balloonLayout.setVisibility(View.VISIBLE)
        plainLayout.setVisibility(View.GONE)
        audioPlayerViews.setVisibility(View.VISIBLE)
        audioPlayerPlayButton.setVisibility(View.GONE)
        audioPlayerLoadingProgressBar.setVisibility(View.VISIBLE)
        audioPlayerDurationProgressBar.setProgress(0)
        audioPlayerDurationTextView.setVisibility(View.VISIBLE)
        audioPlayerStatusTextView.setVisibility(View.GONE)
        audioPlayerDictatedTextView.setVisibility(View.GONE)
        messageTextView.setVisibility(View.GONE)
        imageView.setVisibility(View.GONE)
        streamingLinearLayout.setVisibility(View.GONE)
        if (message == null) return
        val uri = message.audioUri ?: return
        // Dictated text appears only when the listener reports it is online and the message is
        // dictated. Otherwise it stays hidden from the reset above.
        if (recyclerViewAdapterListener.isOnline && message.isDictated) {
            audioPlayerDictatedTextView.setVisibility(View.VISIBLE)
            audioPlayerDictatedTextView.setText(message.text)
        }
        audioPlayerPlayButton.setOnClickListener(HolderClickListener(this))
        val settings = recyclerViewAdapterListener.settings
        val assetFile = settings.findAssetFile(uri)
        // A local asset that has a file means the audio is ready: audioKey takes its local path,
        // the play button replaces the spinner, and the duration is filled in. Otherwise the
        // spinner and status text stay visible while syncAssetFile fetches the asset. The
        // AssetLoadContinuation runs on the UI thread executor because it receives this holder and
        // its views.
        if (assetFile != null && assetFile.file != null) {
            audioKey = assetFile.localPath
            audioPlayerLoadingProgressBar.setVisibility(View.GONE)
            audioPlayerPlayButton.setVisibility(View.VISIBLE)
            updateDurationText()
        } else {
            audioPlayerLoadingProgressBar.setVisibility(View.VISIBLE)
            audioPlayerDurationTextView.setVisibility(View.GONE)
            audioPlayerStatusTextView.setVisibility(View.VISIBLE)
            settings.syncAssetFile(uri)
                .continueWith(AssetLoadContinuation<app.chat.model.AssetFile, Any?>(this), Task.UI_THREAD_EXECUTOR, null)
        }
    }

    override open fun bind(message: Message2, everyone: Boolean, owner: Boolean) {
        val recyclerViewAdapterListener = this.listener ?: return

        // The seconds label is looked up once from resources2 and stored in the shared companion
        // field, and later binds reuse it. If the lookup returns null, it is tried again on the
        // next bind.
        var label = unitSecondLabel
        if (label == null) {
            label = recyclerViewAdapterListener.resources2?.getString(R.string.unit_sec)
        }
        unitSecondLabel = label

        infoLayout.setVisibility(View.VISIBLE)
        suspendedImageButton.setVisibility(View.GONE)
        val date = message.dateObject
        if (date != null) {
            dateTextView.setText(recyclerViewAdapterListener.formatLabel(date))
        }
        // Read status is reset and then rebuilt. The status text shows when readCount > 0 or the
        // message is highlighted. The highlight icon shows only when highlighted, and the user
        // icon and count only when readCount > 0. For readCount 3 and not highlighted, the text,
        // user icon and "3" show. For readCount 0 and highlighted, only the text and highlight
        // icon show. Nothing shows when idLong is null.
        readStatusTextView.setVisibility(View.GONE)
        readStatusCalrotiaIconImageView.setVisibility(View.GONE)
        readStatusUserIconImageView.setVisibility(View.GONE)
        readStatusUserNumberTextView.setVisibility(View.GONE)
        if (message.idLong != null) {
            val readCount = recyclerViewAdapterListener.getReadCount(message.idLong ?: 0L)
            val isHighlighted = recyclerViewAdapterListener.isHighlighted(message.idLong ?: 0L)
            if (readCount > 0 || isHighlighted) {
                readStatusTextView.setVisibility(View.VISIBLE)
                readStatusCalrotiaIconImageView.setVisibility(if (isHighlighted) View.VISIBLE else View.GONE)
                if (readCount > 0) {
                    readStatusUserIconImageView.setVisibility(View.VISIBLE)
                    readStatusUserNumberTextView.setVisibility(View.VISIBLE)
                    readStatusUserNumberTextView.setText(readCount.toString())
                }
            }
        }
        // When owner is false, the icon and tail become INVISIBLE rather than GONE, so they keep
        // their space and the balloon stays at the same horizontal position, while spaceTop is
        // removed entirely.
        if (owner) {
            iconImageView.setVisibility(View.VISIBLE)
            val user = message.userObject
            if (user != null) {
                iconImageView.setUser(user, recyclerViewAdapterListener.settings)
                iconImageView.setOnClickListener(MessageClickListener2(this, user))
            }
        } else {
            iconImageView.setVisibility(View.INVISIBLE)
        }
        spaceTop.setVisibility(if (owner) View.VISIBLE else View.GONE)
        balloonTailImageView.setVisibility(if (owner) View.VISIBLE else View.INVISIBLE)
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val resources = context.resources
        // Each branch sets the visibilities its layout needs. STAMP and STREAMING do this inline
        // instead of through a bind method.
        when (message.mediaObject) {
            MediaType.TEXT -> bindText(message)
            MediaType.IMAGE -> bindImage(message, recyclerViewAdapterListener)
            MediaType.AUDIO -> bindAudio(message, recyclerViewAdapterListener)
            // Stamps are drawn in plainLayout, without the balloon or tail.
            MediaType.STAMP -> {
                balloonTailImageView.setVisibility(View.GONE)
                balloonLayout.setVisibility(View.GONE)
                plainLayout.setVisibility(View.VISIBLE)
                streamingLinearLayout.setVisibility(View.GONE)

                val imageUri = message.imageUri
                if (null != imageUri) {
                    recyclerViewAdapterListener.loadImage(stampImageView, imageUri)
                    val settings = recyclerViewAdapterListener.settings
                    val audioUri = message.audioUri
                    // Tapping a stamp plays its attached audio. With a local asset, the path goes
                    // into audioKey and the AudioPlayClickListener is attached at once. Otherwise
                    // the listener is given to an AssetClickContinuation that runs after
                    // syncAssetFile, and unlike in bindAudio no executor is passed.
                    if (null != audioUri) {
                        val assetFile = settings.findAssetFile(audioUri)
                        val clickListener = AudioPlayClickListener(this, recyclerViewAdapterListener)
                        if (null != assetFile) {
                            this.audioKey = assetFile.localPath
                            stampImageView.setOnClickListener(clickListener)
                        } else {
                            settings.syncAssetFile(audioUri).continueWith(AssetClickContinuation<app.chat.model.AssetFile, Any?>(this, clickListener))
                        }
                    }
                }
            }

            MediaType.STREAMING -> {
                // Only text equal to "play" shows the streaming card. Any other text hides the
                // row's content, including the date area and sender icon that bind set up above.
                if (message.text == "play") {
                    balloonLayout.setVisibility(View.VISIBLE)
                    plainLayout.setVisibility(View.GONE)
                    audioPlayerViews.setVisibility(View.GONE)
                    messageTextView.setVisibility(View.GONE)
                    imageView.setVisibility(View.GONE)
                    streamingLinearLayout.setVisibility(View.VISIBLE)
                    val accessToken = AppPreferences(context).tokyogasAccessToken
                    // With no stored token, or an empty one, no thumbnail is loaded. The click
                    // listener and title below are still set.
                    val token = accessToken.preferences.getString(accessToken.key, "")
                    if (!token.isNullOrEmpty()) {
                        // Without an image no thumbnail is loaded for this message
                        val imageUri = message.imageUri
                        if (imageUri != null) {
                            // StreamingImageUpdater is chained onto the task that loadImage
                            // returns, so it runs after the thumbnail load.
                            recyclerViewAdapterListener.loadImage(streamingImageView, imageUri)!!
                                .continueWith(StreamingImageUpdater<app.chat.model.AssetFile?, Any?>(this))
                        }
                    }

                    streamingImageView.setOnClickListener(OpenFrontendUrlListener(this, message))

                    // The title is the remarks title followed, in parentheses, by time divided by
                    // 60 and the minute label. Because %d needs a whole number, a time of 1830
                    // gives 30, so the result is the title, then "(30", the label and ")".
                    streamingTitle.setText(
                        String.format(
                            "%s(%d%s)",
                            message.detailObject!!.remaksObject?.title,
                            message.detailObject!!.remaksObject?.time?.div(60),
                            recyclerViewAdapterListener.resources2?.getString(R.string.unit_min)
                        )
                    )
                } else {
                    balloonTailImageView.setVisibility(View.GONE)
                    spaceTop.setVisibility(View.GONE)
                    infoLayout.setVisibility(View.GONE)
                    balloonLayout.setVisibility(View.GONE)
                    iconImageView.setVisibility(View.GONE)
                    audioPlayerViews.setVisibility(View.GONE)
                    audioPlayerPlayButton.setVisibility(View.GONE)
                    audioPlayerLoadingProgressBar.setVisibility(View.GONE)
                    audioPlayerDurationProgressBar.setProgress(0)
                    audioPlayerDurationTextView.setVisibility(View.GONE)
                    audioPlayerStatusTextView.setVisibility(View.GONE)
                    audioPlayerDictatedTextView.setVisibility(View.GONE)
                    messageTextView.setVisibility(View.GONE)
                    imageView.setVisibility(View.GONE)
                    streamingLinearLayout.setVisibility(View.GONE)
                }

            }
            else -> {
                audioPlayerViews.setVisibility(View.GONE)
                audioPlayerPlayButton.setVisibility(View.GONE)
                audioPlayerLoadingProgressBar.setVisibility(View.GONE)
                audioPlayerDurationProgressBar.setProgress(0)
                audioPlayerDurationTextView.setVisibility(View.GONE)
                audioPlayerStatusTextView.setVisibility(View.GONE)
                audioPlayerDictatedTextView.setVisibility(View.GONE)
                messageTextView.setVisibility(View.GONE)
                imageView.setVisibility(View.GONE)
                streamingLinearLayout.setVisibility(View.GONE)
            }
        }
    }

    companion object {
        val TAG: String = MessageViewHolder::class.java.simpleName
        /**
         * Shared by all holders and filled on the first bind that can resolve the string.
         */
        var unitSecondLabel: String? = null
    }

    /**
     * Moves playback events onto the Handler's Looper thread and forwards them to a
     * PlaybackListener. what 1 calls onStop, what 2 calls onPosition with the position stored
     * under POSITION_KEY, and any other code is ignored.
     */
    class PlaybackHandler : Handler {

        interface PlaybackListener {

            fun onStop()

            fun onPosition(position: Int)
        }

        private val listener: PlaybackListener

        /**
         * The no-argument Handler superconstructor binds to the Looper of the thread that
         * constructs it, so listener callbacks run on that thread.
         */
        constructor(playbackListener: PlaybackListener) {
            this.listener = playbackListener
        }

        /**
         * Posts a position update as what 2 and returns sendMessage's result, which is false when
         * the message could not be queued.
         */
        fun sendPosition(position: Int): Boolean {
            val message = Message()
            message.what = 2
            val data = Bundle()
            data.putInt(POSITION_KEY, position)
            message.setData(data)
            return this.sendMessage(message)
        }

        override fun handleMessage(message: Message) {
            if (message.what == 1) {
                this.listener.onStop()
            } else if (message.what == 2) {
                val position = message.getData().getInt(POSITION_KEY)
                this.listener.onPosition(position)
            }
        }

        companion object {
            val MESSAGE_STOP = 1
            val MESSAGE_POSITION = 2
            /**
             * handleMessage reads the position back with this key. Changing this var between a
             * send and its handling makes getInt miss the entry and report 0.
             */
            var POSITION_KEY: String = "currentPosition"

        }
    }
}
