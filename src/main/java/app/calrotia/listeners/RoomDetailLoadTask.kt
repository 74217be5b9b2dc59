/*
 * Continuation that runs whether or not the load failed and never reads the task's result. If the
 * activity has a room uuid, it stores that room from the contents manager, then posts a
 * RoomDetailRefreshRunnable to the UI thread.
 */
package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.RoomDetailActivity

class RoomDetailLoadTask<TTaskResult, TContinuationResult>(
    val activity: RoomDetailActivity
) : Continuation<TTaskResult, Unit> {
    override fun then(task: Task<TTaskResult>) {
        RoomDetailActivity.getRoomUuid(activity)?.let { uuid ->
            RoomDetailActivity.setRoom(
                activity,
                activity.contentsManager.getRoom(uuid)
            )
        }
        activity.runOnUiThread(RoomDetailRefreshRunnable(this))
    }
}
