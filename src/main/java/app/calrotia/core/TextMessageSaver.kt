/*
 * Continuation that runs after a text send attempt. On success it yields a null result. On failure
 * it stores the text as a suspended text message for the room, with the current date, so the text
 * is kept locally.
 */
package app.calrotia.core

import app.chat.model.Message3 as SuspendedMessage
import app.data.MediaType
import bolts.Continuation
import bolts.Task
import java.util.Date
import java.util.UUID

internal class TextMessageSaver(
        private val owner: ChatRepository,
        private val roomUuid: UUID,
        private val text: String
) : Continuation<Any, Task<Any?>> {
    @Throws(Exception::class)
    override fun then(task: Task<Any>?): Task<Any?>{
        var resultTask: Task<Any?> = Task.forResult(null)
        if (task!!.isFaulted) {
            // On failure the text is stored as a suspended message
            val roomUuid = this.roomUuid
            val text = this.text
            // Each suspended message is keyed by a fresh random UUID.
            val message = SuspendedMessage(UUID.randomUUID().toString())
            message.roomUuid = roomUuid.toString()
            message.mediaType = MediaType.TEXT.value
            // No asset or stamp is set on this message. The text alone is its content.
            message.text = text
            message.date = Date()
            owner.suspendedMessageDao.insert(message)
            // The error is wrapped as a successful result, not a fault, so later steps run and can
            // inspect the exception.
            resultTask = Task.forResult(task.error)
        }
        return resultTask
    }
}
