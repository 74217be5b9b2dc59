package app.calrotia.core

import android.net.Uri
import bolts.Continuation
import bolts.Task
import app.chat.model.AssetFile

class AssetLoadFallback(private val owner: ChatRepository, private val uri: Uri) : Continuation<AssetFile, Task<AssetFile>> {
    /**
     * On success the same task is returned as the result.
     */
    override fun then(task: Task<AssetFile>): Task<AssetFile> {
        // Falls back to syncing the asset when it isn't stored locally
        return if (task.isFaulted) {
            owner.syncAssetFile2(uri)
        } else task
    }
}
