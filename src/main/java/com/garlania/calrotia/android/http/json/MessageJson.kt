package com.garlania.calrotia.android.http.json

import android.content.Context
import android.net.Uri
import app.data.MediaType
import app.data.Message2
import app.data.MessageDetail
import app.data.MessageType
import app.download.RequestHelper
import com.garlania.calrotia.android.R
import e.e.b.f.e_2
import e.e.c.a.a_2
import j.c.a.b_2
import java.util.UUID

class MessageJson : Message2 {

    @a_2
    var id: Long? = null

    @a_2
    var uniqueId: String? = null

    @a_2
    var media: String? = null

    @a_2
    var messageType: String? = null

    @a_2
    var stamp: String? = null

    @a_2
    override var text: String? = null

    @a_2
    var image: String? = null

    @a_2
    var audio: String? = null

    @a_2
    var date: String? = null

    @a_2
    var dictated: Boolean? = null

    @a_2
    var user: UserJson? = null

    @a_2
    var detail: MessageDetailJson? = null

    /**
     * A null stamp gives null. A stamp that is not a UUID throws IllegalArgumentException.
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

    override val dateObject: b_2
        get() {
            return b_2.b(date)
        }

    override fun isDictated(): Boolean {
        // A missing dictated flag counts as false.
        return if (dictated != null) dictated!! else false
    }

    override val userObject: UserJson?
        get() {
            return user
        }

    /**
     * Returns null when detail is absent or when converting it with RequestHelper.getGson() throws
     * any Exception.
     */
    override fun getDetailAsString(): String? {
        if (detail == null)
            return null

        try {
            return RequestHelper.getGson().a(detail, MessageDetailJson::class.java)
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

    override val uuidObject: UUID
        get() {
            // Unlike stampUuid, this throws when uniqueId is null or malformed.
            return UUID.fromString(uniqueId)
        }

    override val mediaObject: MediaType
        get() {
            // A missing media value is passed as an empty string, so MediaType.fromValue decides
            // the result.
            return MediaType.fromValue(media ?: "")
        }

    override val messageTypeObject: MessageType
        get() {
            // A missing type is passed as an empty string, so MessageType.fromValue decides the
            // result.
            return MessageType.fromValue(messageType ?: "")

        }

    /**
     * Stamps show a fixed word. Streaming text "play" or "resume" and "stop" or "pause" map to
     * localized words. Any other text is returned as is, and null becomes empty.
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

    override fun toString(): String {
        return e_2.b(this)
                .a("id", idLong)
                .a("uniqueId", uniqueId)
                .a("media", media)
                .a("messageType", messageType)
                .a("text", text)
                .a("image", image)
                .a("audio", audio)
                .a("date", date)
                .a("dictated", dictated)
                .a("user", userObject)
                .a("detail", detail).toString()
    }

}
