/*
 * Looks up the stored asset file for a URI as a Callable, so the lookup can run as a task.
 */
package app.calrotia.core

import android.net.Uri
import java.io.IOException
import app.chat.model.AssetFile
import java.util.concurrent.Callable

internal class AssetFileLoader(
        val owner: ChatRepository,
        private val uri: Uri
) : Callable<AssetFile> {
    @Throws(IOException::class)
    override fun call(): AssetFile {
        val assetFile = owner.findAssetFile(uri)
        // An entry without a local path counts as missing, so a returned asset always has a local
        // path.
        if (assetFile == null || assetFile.localPath == null) {
            throw IOException("No results found")
        }
        return assetFile
    }
}
