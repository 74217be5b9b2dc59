/*
 * Gson mapping of a chat message that implements Message2 by converting its raw string fields into
 * typed values (UUIDs, URIs, a Joda date, and media and message enums) on each access.
 * getTextHumanized turns stamp and streaming-control messages into localised labels for display.
 * detailAsString serialises the nested detail back to JSON through RequestHelper's shared Gson
 * instance.
 */
package com.garlania.calrotia.android.http.json

import android.content.Context
import android.net.Uri
import app.data.MediaType
import app.data.Message2
import app.data.MessageDetail
import app.data.MessageType
import app.download.RequestHelper
import com.garlania.calrotia.android.R
import com.google.common.base.MoreObjects
import com.google.gson.annotations.Expose
import org.joda.time.DateTime
import java.util.UUID

class MessageJson : Message2 {

    @Expose
    var id: Long? = null

    @Expose
    var uniqueId: String? = null

    @Expose
    var media: String? = null

    @Expose
    var messageType: String? = null

    @Expose
    var stamp: String? = null

    @Expose
    override var text: String? = null

    @Expose
    var image: String? = null

    @Expose
    var audio: String? = null

    @Expose
    var date: String? = null

    @Expose
    var dictated: Boolean? = null

    @Expose
    var user: UserJson? = null

    @Expose
    var detail: MessageDetailJson? = null

    /**
     * A missing stamp gives null, but a present stamp that is not a valid UUID string throws
     * instead.
     */
    override val stampUuid: UUID?
        get() {
            return if (stamp != null) {
                UUID.fromString(stamp)
            } else {
                null
            }
        }

    override val imageUri: Uri?
        get() {
            return if (image != null) Uri.parse(image) else null
        }

    override val audioUri: Uri?
        get() {
             return if (audio != null) Uri.parse(audio) else null
        }

    /**
     * Unlike the URI and stamp getters, this has no null guard, so a missing or malformed date
     * makes the getter throw.
     */
    override val dateObject: DateTime
        get() {
            return DateTime.parse(date)
        }

    override val isDictated: Boolean get() {
        return if (dictated != null) dictated!! else false
    }

    override val userObject: UserJson?
        get() {
            return user
        }

    /**
     * Re-serialises the nested detail for storage as text. Any serialisation exception is
     * swallowed and reported as null, so callers cannot tell a failure from a message without
     * detail.
     */
    override val detailAsString: String? get() {
        if (detail == null)
            return null

        try {
            return RequestHelper.gson.toJson(detail, MessageDetailJson::class.java)
        } catch (ignored: Exception) {
            return null
        }
    }

    override val detailObject: MessageDetail?
        get() {
            return detail
        }

    override val idLong: Long?
        get() {
            return id
        }

    /**
     * Has no null fallback, unlike stampUuid, so a message without a uniqueId throws here.
     */
    override val uuidObject: UUID
        get() {
            return UUID.fromString(uniqueId)
        }

    override val mediaObject: MediaType
        get() {
            // A missing media value is passed as an empty string, so the result is whatever
            // MediaType.fromValue returns for "".
            return MediaType.fromValue(media ?: "")
        }

    override val messageTypeObject: MessageType
        get() {
            return MessageType.fromValue(messageType ?: "")

        }

    /**
     * Stamp messages always show the stamp word. Streaming messages map "play" or "resume" to the
     * play label and "stop" or "pause" to the stop label. For example, media STREAMING with text
     * "pause" returns word_streaming_stop. Any other streaming text, like all other media, falls
     * through to the raw text, or "" when text is null. mediaObject is recomputed on each
     * comparison.
     */
    override fun getTextHumanized(context: Context): String {
        System.out.println("getTextHumanized")
        if (mediaObject == MediaType.STAMP) {
            return context.resources.getString(R.string.word_stamp)
        } else if (mediaObject == MediaType.STREAMING) {
            System.out.println("getTextHumanized _ STREAMING")
            if (text == "play" || text == "resume") {
                return context.resources.getString(R.string.word_streaming_play)
            }
            else if (text == "stop" || text == "pause") {
                return context.resources.getString(R.string.word_streaming_stop)
            }
            else {
                System.out.println("getTextHumanized _ no")
            }
        }
        return if (text == null) "" else text!!
    }

    /**
     * Uses the typed id and user getters rather than the raw fields, and leaves out stamp.
     */
    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
                .add("id", idLong)
                .add("uniqueId", uniqueId)
                .add("media", media)
                .add("messageType", messageType)
                .add("text", text)
                .add("image", image)
                .add("audio", audio)
                .add("date", date)
                .add("dictated", dictated)
                .add("user", userObject)
                .add("detail", detail).toString()
    }

}
