/*
 * Completes a room save. It dismisses the progress dialog, then toasts failure or success. On
 * success it reloads the room from the contents manager by the activity's stored room uuid and
 * refreshes the UI.
 */
package app.calrotia.listeners

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomDetailActivity

/**
 * Callback for the room save task
 *
 */
public class RoomDetailSaveCallback<TTaskResult, TContinuationResult>(@JvmField val activity: RoomDetailActivity) : Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {
        activity.helper.dismissProgressDialog()

        if (task.isFaulted) {
            Toast.makeText(activity, R.string.ui_failed, Toast.LENGTH_SHORT).show()
            RoomDetailActivity.TAG
            task.error
        } else {
            Toast.makeText(activity, R.string.ui_success, Toast.LENGTH_SHORT).show()
            // When no uuid is stored, the activity's room is left unchanged, but the UI is still
            // refreshed below.
            val room = RoomDetailActivity.getRoomUuid(activity)
            if (room != null) {
                RoomDetailActivity.setRoom(activity,
                        activity.contentsManager.getRoom(room))
            }

            RoomDetailActivity.refreshUi(activity)
        }

        return null
    }
}
