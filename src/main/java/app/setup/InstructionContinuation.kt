/*
 * Copies the room from the earlier task onto the instruction fragment. When it is non-null, asks
 * the contents manager to sync that room's events; a null result just clears fragment.room.
 */
package app.setup

import app.data.Room
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.setup.SetupInstructionFragment

internal class InstructionContinuation<TTaskResult>(
        val fragment: SetupInstructionFragment) : Continuation<TTaskResult, Void> {
    override fun then(task: Task<TTaskResult>): Void? {
        fragment.room = task.result as Room?
        fragment.room?.let { fragment.contentsManager.syncRoomEvents(it.uuidObject, 1) }
        return null
    }
}
