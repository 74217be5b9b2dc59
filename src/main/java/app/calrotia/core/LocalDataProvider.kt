package app.calrotia.core

import bolts.Continuation
import bolts.Task

class LocalDataProvider(private val owner: ChatRepository) : Continuation<Any, Task<Any>> {

    @Throws(Exception::class)
    override fun then(task: Task<Any>): Task<Any> {
        // Ignores the previous result and returns rooms with their latest messages.
        val tempdata = owner.roomsWithLatestMessage
        return Task.forResult(tempdata)
    }
}
