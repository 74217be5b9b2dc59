package app.calrotia.core

import bolts.Continuation
import bolts.Task

private class FirebaseTokenSubmitter(private val owner: ChatRepository) : Continuation<Any, Any?> {
    override fun then(task: Task<Any>?): Any? {
        // On failure the error is passed on and the submitted flag stays unchanged.
        return if (task!!.isFaulted) {
            Task.forResult(task.getError())
        } else {
            owner.accountSettings.isFirebaseTokenSubmittedToServer.value = true
            null
        }
    }
}
