/*
 * Shows one update item through the owner activity of its update check task when run on the UI
 * thread.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.http.json.UpdateItemJson

class UpdateItemRunnable(
    val item: UpdateItemJson,
    val owner: UpdateCheckTask<*>
) : Runnable {
    override fun run() {
        BaseRoomActivity.showUpdateItemStatic(owner.owner, item)
    }
}
