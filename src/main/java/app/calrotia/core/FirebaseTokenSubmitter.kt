/*
 * Marks the Firebase token as submitted in account settings once the submitting task succeeds. A
 * failed task's error is passed on unchanged.
 */
package app.calrotia.core

import bolts.Continuation
import bolts.Task

internal class FirebaseTokenSubmitter(private val owner: ChatRepository) : Continuation<Void, Task<Void>> {
    override fun then(task: Task<Void>?): Task<Void> {
        return if (task!!.isFaulted) {
            Task.forError(task.getError())
        } else {
            owner.accountSettings.isFirebaseTokenSubmittedToServer.value = true
            Task.forResult(null)
        }
    }
}
