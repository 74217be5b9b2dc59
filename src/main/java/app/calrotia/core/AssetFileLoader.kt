package app.calrotia.core

import android.net.Uri
import java.io.IOException
import java.util.concurrent.Callable

private class AssetFileLoader(
        val owner: ChatRepository,
        private val uri: Uri
) : Callable<Any?> {
    @Throws(IOException::class)
    override fun call(): Any? {
        val assetFile = owner.findAssetFile(uri)
        // An entry without a localPath counts as missing, so the task faults with IOException.
        if (assetFile == null || assetFile.localPath == null) {
            throw IOException("No results found")
        }
        return assetFile
    }
}
