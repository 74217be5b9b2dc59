/*
 * Read-only view of a chat message as typed objects: ids, message and media kinds, text, date,
 * audio and image URIs, detail and author; all but isDictated are nullable.
 */
package app.data

import android.content.Context
import android.net.Uri
import java.util.UUID

interface Message2 {
    val idLong: Long?
    val stampUuid: UUID?
    val uuidObject: UUID?
    val messageTypeObject: MessageType?
    val mediaObject: MediaType?
    val text: String?
    fun getTextHumanized(context: Context): String?
    val detailAsString: String?
    val dateObject: org.joda.time.DateTime?
    val audioUri: Uri?
    val isDictated: Boolean
    val imageUri: Uri?
    val detailObject: MessageDetail?
    val userObject: User?
}
