/*
 * Binds one chat message row to its views and picks the layout from the message's media type:
 * text, image and audio go in a balloon, stamps go in a plain layout, and streaming items show a
 * card. bind is the entry point. It resets the info and read-status views, places the sender icon,
 * then routes to bindText, bindImage or bindAudio, or handles stamps and streaming inline. Files,
 * images, read counts and settings all come from the adapter listener, and bind skips all of this
 * when no listener is set. The trailing suspended-button setup runs in every case.
 */
package app.chat.listeners

import android.content.Context
import android.graphics.BitmapFactory
import android.preference.PreferenceManager
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageButton
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.MessageRecyclerViewAdapter.MessageAdapterListener
import com.garlania.calrotia.android.ui.MessageViewHolder
import app.data.AppPreferences
import app.data.MediaType
import app.data.Message2

class MediaMessageViewHolder(
    context: Context,
    v: View
) : MessageViewHolder(
    context,
    v,
    true
) {
    init {
        // bind sets this button's visibility and click listener, so it is looked up here at
        // construction rather than on each bind.
        suspendedImageButton = v.findViewById<View>(R.id.suspendedImageButton) as ImageButton
    }

    /**
     * Visibilities are set before the null check, so a null message still leaves only the text
     * view shown, just without new text.
     */
    override fun bindText(message: Message2?) {
        messageTextView.visibility = VISIBLE
        audioPlayerViews.visibility = GONE
        imageView.visibility = GONE
        message ?: return
        messageTextView.text = message.text
    }

    /**
     * The image is decoded from the file on the calling thread. With no file, the view stays
     * visible with whatever bitmap and click listener it already held.
     */
    override fun bindImage(message: Message2?, listener: MessageAdapterListener) {
        messageTextView.visibility = GONE
        audioPlayerViews.visibility = GONE
        imageView.visibility = VISIBLE
        message ?: return
        val file = listener.getMessageFile(message)
        file?.let {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            imageView.setImageBitmap(bitmap)
            imageView.setOnClickListener(MessageActionClickListener(this, listener, message))
        }
    }

    /**
     * All audio controls are reset to their idle state first: loading and status views hidden,
     * duration and play shown.
     */
    override fun bindAudio(message: Message2?, listener: MessageAdapterListener) {
        messageTextView.visibility = GONE
        audioPlayerViews.visibility = VISIBLE
        imageView.visibility = GONE
        audioPlayerLoadingProgressBar.visibility = GONE
        audioPlayerStatusTextView.visibility = GONE
        audioPlayerDurationTextView.visibility = VISIBLE
        audioPlayerDurationProgressBar.visibility = VISIBLE
        audioPlayerPlayButton.visibility = VISIBLE
        message ?: return
        val file = listener.getMessageFile(message)
        // Without a file, audioKey and the play button's listener keep their earlier values.
        file?.let {
            audioKey = file.absolutePath
            updateDurationText()
            audioPlayerPlayButton.setOnClickListener(ItemRetryClickListener(this))
        }
    }

    override fun bind(message: Message2, isLast: Boolean, showIcon: Boolean) {
        // Everything in this block needs the adapter listener. If it is null, only the three
        // suspended-button lines at the end run. The seconds label is fetched once and then reused
        // on later binds.
        listener?.let bindViews@{ listener ->
            unitSecondLabel = unitSecondLabel ?: listener.resources2?.getString(R.string.unit_sec)
            infoLayout.visibility = VISIBLE
            suspendedImageButton.visibility = GONE

            message.dateObject?.let { dateObject ->
                dateTextView.text = listener.formatLabel(dateObject)
            }

            // Every read-status view starts hidden, so a recycled row cannot keep an earlier
            // message's count or icons.
            readStatusTextView.visibility = GONE
            readStatusCalrotiaIconImageView.visibility = GONE
            readStatusUserIconImageView.visibility = GONE
            readStatusUserNumberTextView.visibility = GONE

            // Read status is shown only for messages that have a numeric id.
            message.idLong?.let { id ->
                listener.getReadCount(id).let { ids ->
                    val isHighlighted = listener.isHighlighted(id)
                    // The user icon and count appear only for a positive count, e.g. 3 shows the
                    // icon and "3". Highlighting alone shows only the status text and the calrotia
                    // icon.
                    if (ids > 0 || isHighlighted) {
                        readStatusTextView.visibility = VISIBLE
                        readStatusCalrotiaIconImageView.visibility =
                            if (isHighlighted) VISIBLE else GONE
                        if (ids > 0) {
                            readStatusUserIconImageView.visibility = VISIBLE
                            readStatusUserNumberTextView.visibility = VISIBLE
                            readStatusUserNumberTextView.text = ids.toString()
                        }
                    }
                }
            }

            // INVISIBLE rather than GONE keeps the icon's space, so rows without an icon stay
            // aligned with rows that have one.
            if (showIcon) {
                iconImageView.visibility = VISIBLE
                message.userObject?.let { user ->
                    iconImageView.setUser(user, listener.settings)
                    iconImageView.setOnClickListener(MessageClickListener2(this, user))
                }
            } else {
                iconImageView.visibility = INVISIBLE
            }

            // The top spacer and balloon tail follow the same flag. A hidden spacer collapses, but
            // a hidden tail keeps its space.
            spaceTop.visibility = if (showIcon) VISIBLE else GONE
            balloonTailImageView.visibility = if (showIcon) VISIBLE else INVISIBLE
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            val r = context.resources
            // Each branch chooses between the balloon layout and the plain layout before filling
            // content.
            when (message.mediaObject) {
                // This branch hides the content views and resets the audio progress to 0, but it
                // leaves balloonLayout and plainLayout as they were.
                null, MediaType.UNKNOWN -> {
                    audioPlayerViews.visibility = GONE
                    audioPlayerPlayButton.visibility = GONE
                    audioPlayerLoadingProgressBar.visibility = GONE
                    audioPlayerDurationProgressBar.progress = 0
                    audioPlayerDurationTextView.visibility = GONE
                    audioPlayerStatusTextView.visibility = GONE
                    audioPlayerDictatedTextView.visibility = GONE
                    messageTextView.visibility = GONE
                    imageView.visibility = GONE
                    streamingLinearLayout.visibility = GONE
                }
                MediaType.IMAGE -> {
                    balloonLayout.visibility = VISIBLE
                    plainLayout.visibility = GONE
                    bindImage(message, listener)
                }
                MediaType.AUDIO -> {
                    balloonLayout.visibility = VISIBLE
                    plainLayout.visibility = GONE
                    bindAudio(message, listener)
                }
                // Stamps show without a balloon or tail. Tapping plays the stamp's sound only when
                // it has both an image URI and an audio URI.
                MediaType.STAMP -> {
                    balloonTailImageView.visibility = GONE
                    balloonLayout.visibility = GONE
                    plainLayout.visibility = VISIBLE
                    streamingLinearLayout.visibility = GONE
                    val stampUri = message.imageUri
                    if (stampUri != null) {
                        listener.loadImage(stampImageView, stampUri)
                        listener.settings.let { settings ->
                            message.audioUri?.let { audioUri ->
                                val assetFile = settings.findAssetFile(audioUri)
                                val handler = AudioPlayClickListener(this, listener)
                                // An asset file that is already found is wired up right away.
                                // Otherwise syncAssetFile runs first, and its task result goes to
                                // AssetClickContinuation together with the same handler.
                                if (assetFile != null) {
                                    audioKey = assetFile.localPath
                                    stampImageView.setOnClickListener(handler)
                                } else {
                                    settings.syncAssetFile(audioUri)
                                        .continueWith(AssetClickContinuation<app.chat.model.AssetFile, Any?>(this, handler))
                                }
                            }
                        }
                    }
                }
                MediaType.TEXT -> {
                    balloonLayout.visibility = VISIBLE
                    plainLayout.visibility = GONE
                    bindText(message)
                }
                // A streaming message shows its card only when its text is exactly "play". Any
                // other text takes the else branch, which hides the whole row.
                MediaType.STREAMING -> {
                    if (message.text == "play") {
                        balloonLayout.visibility = VISIBLE
                        plainLayout.visibility = GONE
                        audioPlayerViews.visibility = GONE
                        messageTextView.visibility = GONE
                        imageView.visibility = GONE
                        streamingLinearLayout.visibility = VISIBLE
                        // An empty string is the fallback when no token is stored, and that case
                        // skips the thumbnail.
                        AppPreferences(context).let { pref ->
                            val accessToken = pref.tokyogasAccessToken.get("")
                            // The thumbnail is only loaded while an access token is stored
                            if (!accessToken.isEmpty()) {
                                // Without an image URI only the thumbnail is skipped; the click
                                // listener and title below still apply.
                                val imageUri = message.imageUri
                                if (imageUri != null) {
                                    val task = listener.loadImage(streamingImageView, imageUri)
                                    // The load task's result is passed on to StreamingImageUpdater
                                    // with this holder.
                                    task!!.continueWith(StreamingImageUpdater<app.chat.model.AssetFile?, Any?>(this))
                                }
                            }
                        }
                        // The card's click listener is attached even when no thumbnail was loaded.
                        streamingImageView.setOnClickListener(
                            OpenFrontendUrlListener(
                                this,
                                message
                            )
                        )

                        // The time value is divided by 60 with integer division. For example, a
                        // title of "Yoga", a time of 1830 and a unit string of "min" produce
                        // "Yoga(30min)". A missing title or time is printed as "null".
                        streamingTitle.text = String.format(
                            "%s(%d%s)",
                            message.detailObject!!.remaksObject?.title,
                            message.detailObject!!.remaksObject?.time?.div(60),
                            listener.resources2?.getString(R.string.unit_min)
                        )

                    } else {
                        // Non-play streaming rows hide the info bar, icon, spacer, tail, balloon
                        // and all content views, leaving the row visually empty.
                        balloonTailImageView.visibility = GONE
                        spaceTop.visibility = GONE
                        infoLayout.visibility = GONE
                        balloonLayout.visibility = GONE
                        iconImageView.visibility = GONE
                        audioPlayerViews.visibility = GONE
                        audioPlayerPlayButton.visibility = GONE
                        audioPlayerLoadingProgressBar.visibility = GONE
                        audioPlayerDurationProgressBar.progress = 0
                        audioPlayerDurationTextView.visibility = GONE
                        audioPlayerStatusTextView.visibility = GONE
                        audioPlayerDictatedTextView.visibility = GONE
                        messageTextView.visibility = GONE
                        imageView.visibility = GONE
                        streamingLinearLayout.visibility = GONE
                    }
                }
            }
        }

        // These lines run after the listener block, whether or not a listener exists. The info
        // layout they hide is the same one the block made visible at its start.
        suspendedImageButton.visibility = VISIBLE
        infoLayout.visibility = GONE
        suspendedImageButton.setOnClickListener(MessageClickListener(this, message))
    }
}
