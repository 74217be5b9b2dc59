/*
 * Handles the finished load of official services by first posting ServicesUpdateRunnable with 0 to
 * the UI thread. On failure it then shows the ui_error toast. On success it replaces the adapter's
 * dataset with the loaded array and posts ServicesUpdateRunnable with 1.
 */
package app.calrotia.listeners

import android.widget.Toast
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChannelServicesActivity
import com.garlania.calrotia.android.http.json.OfficialUserJson
import unnamed.ServicesUpdateRunnable

class ServicesLoadContinuation(val activity: CalrotiaChannelServicesActivity) : bolts.Continuation<Any?, Any?> {
    override fun then(task: bolts.Task<Any?>): Any? {

        // This is posted before the outcome is checked, so it runs after both success and failure.
        activity.runOnUiThread(ServicesUpdateRunnable(0, this))
        if (task.isFaulted) {
            activity.helper.showToast(R.string.ui_error, Toast.LENGTH_SHORT)
        } else {
            // Clears the list before adding, so reloads replace entries instead of duplicating
            // them. task.result must be an Array<OfficialUserJson>.
            activity.recyclerViewAdapter.dataset.clear()
            activity.recyclerViewAdapter.dataset.addAll(task.result as Array<OfficialUserJson>)
            for (json in task.result as Array<OfficialUserJson>) {
                println(json)
            }
            activity.runOnUiThread(ServicesUpdateRunnable(1, this))
        }
        return null
    }
}
