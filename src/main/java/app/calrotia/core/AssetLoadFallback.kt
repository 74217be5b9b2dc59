package app.calrotia.core

import android.net.Uri
import bolts.Continuation
import bolts.Task

class AssetLoadFallback(private val owner: ChatRepository, private val uri: Uri) : Continuation<Any?, Any?> {
    /**
     * On success the same task is returned as the result.
     */
    override fun then(task: Task<Any?>): Any? {
        // Falls back to syncing the asset when it isn't stored locally
        return if (task.isFaulted) {
            owner.syncAssetFile(uri)
        } else task
    }
}
