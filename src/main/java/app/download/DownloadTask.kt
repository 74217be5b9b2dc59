/*
 * Performs one download on whichever thread runs it, writing into the assets directory under the
 * name "hash.extension", then completes the callback with that file, or with an error when the
 * fetch reports failure or throws IOException or IllegalArgumentException.
 */
package app.download

import android.net.Uri
import app.files.AppFileManager
import bolts.TaskCompletionSource
import java.io.File
import java.io.IOException

/** Downloads the given URI into the assets directory, then completes the callback with the File object. */
class DownloadTask internal constructor(private val downloader: Downloader,
                                        private val hash: String,
                                        private val extension: String,
                                        private val uri: Uri,
                                        private val callback: TaskCompletionSource<File>): Runnable {

  override fun run() {

    val assetsDir = AppFileManager.getAssetsDir(downloader.context)
    val sha1 = String.format("%s.%s", hash, extension);
    val destFile = File(assetsDir, sha1)

    try {
      if (downloader.fetchToFile(uri, destFile)) {
        callback.setResult(destFile)
      } else {
        // Removes whatever sits at the destination path after a failed fetch, including an earlier
        // copy stored under the same name.
        destFile.delete()
        callback.setError(IOException("Failed to download the file: " + uri))
      }
    } catch (e: IOException) {
      callback.setError(e)
    } catch (e: IllegalArgumentException) {
      callback.setError(e)

    }
  }
}
