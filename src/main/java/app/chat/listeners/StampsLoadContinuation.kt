/*
 * Finishes a stamp-set load task by hiding the panel's spinner and, on success, filling its
 * adapter.
 */
package app.chat.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.stamps.StampSetsJson
import com.garlania.calrotia.android.ui.StampsPanelFragment

class StampsLoadContinuation<TTaskResult, TContinuationResult>(val fragment: StampsPanelFragment) :
    Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {
        // The spinner is hidden whether the task failed or not.
        fragment.activity.runOnUiThread(HideViewRunnable(this))

        // A faulted task leaves the adapter's stamp sets as they were.
        if (!task.isFaulted) {
            // The result is cast to StampSetsJson whatever the task's type parameter says.
            val stampSets = task.result as StampSetsJson

            // Posted after the hide, so both view updates happen on the UI thread in that order.
            fragment.activity.runOnUiThread(ApplyStampSetsRunnable(this, stampSets))
        }

        return null
    }
}
