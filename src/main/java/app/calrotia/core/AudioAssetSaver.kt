/*
 * Continuation that runs after an audio send attempt. On success it passes on a null result. On
 * failure it saves the audio file as an asset record and stores a suspended audio message for the
 * room, keeping the message locally.
 */
package app.calrotia.core

import app.chat.model.AssetFile
import app.chat.model.Message3 as SuspendedMessage
import app.data.MediaType
import bolts.Continuation
import bolts.Task
import java.io.File
import java.util.Date
import java.util.UUID

internal class AudioAssetSaver(
        private val owner: ChatRepository,
        private val file: File,
        private val roomUuid: UUID
) : Continuation<Any?, Task<Any?>> {
    @Throws(Exception::class)
    override fun then(task: Task<Any?>?): Task<Any?> {
        var resultTask: Task<Any?> = Task.forResult(null)
        if (task!!.isFaulted) {
            // On failure the asset is stored as a suspended message
            val assetFile = AssetFile(null, file)
            // insert returns a row id, and the record is reloaded by that id so the message refers
            // to the record as stored.
            val loadedFile = owner.assetFileDao.loadByRowId(owner.assetFileDao.insert(assetFile))
            val uuid = roomUuid
            // Each suspended message gets a fresh random UUID as its id.
            val message = SuspendedMessage(UUID.randomUUID().toString())
            message.roomUuid = uuid.toString()
            message.mediaType = MediaType.AUDIO.value
            message.date = Date()
            message.setAssetFile(loadedFile)
            owner.suspendedMessageDao.insert(message)
            // The error is handed on as a successful result, not a fault, so later steps run and
            // can read the exception from the result.
            resultTask = Task.forResult(task.error)
        }
        return resultTask
    }
}
