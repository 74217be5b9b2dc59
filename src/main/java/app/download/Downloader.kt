/*
 * Turns a URI into an asynchronous file download. download checks the URI, names the target by the
 * SHA-1 hex of the URI string plus its extension, and starts a new thread running DownloadTask,
 * which calls back into fetchToFile and completes the returned task. fetchToFile makes one GET
 * with timeouts read from resources at construction and streams a 200 response to disk.
 */
package app.download

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.data.AppPreferences
import account.ui.Sha1Util
import bolts.Task
import bolts.TaskCompletionSource
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.garlania.calrotia.android.R
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

/**
 * Fetches remote files into the assets directory.
 */
class Downloader(val context: Context) {
  private val connectTimeout: Int
  private val readTimeout: Int

  init {
    val resources = context.resources
    // fetchToFile treats both values as seconds.
    connectTimeout = resources.getInteger(R.integer.http_downloader_connectTimeout)
    readTimeout = resources.getInteger(R.integer.http_downloader_readTimeout)
  }

  /**
   * @param uri A http link to a content to fetch.
   * @return A task that returns the downloaded file in the assets directory.
   */
  fun download(uri: Uri): Task<File> {
    println("download $uri")
    // A null or blank host, or a blank path, fails at once without starting a thread.
    if (uri.host?.trim { it <= ' ' }.isNullOrEmpty()) {
      return Task.forError(IOException("Empty url"))
    } else if(uri.path.trim { it <= ' ' }.isEmpty()){
      return Task.forError(IOException("Empty url"))
    }

    val mime = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
    val task = TaskCompletionSource<File>()
    val hash: String
    try {
      // Hashing the full URI string gives a fixed file name, so downloading the same URI again
      // writes to the same file.
      hash = Sha1Util.sha1Hex(uri.toString());
    }
    catch (e: NoSuchAlgorithmException) {
      return Task.forError(e)
    }
    catch (e: UnsupportedEncodingException) {
      return Task.forError(e)
    }

    // Each call starts its own thread, and the returned task completes on that thread.
    Thread(DownloadTask(this, hash, mime, uri, task)).start()

    return task.task
  }


  companion object {

    val TAG = Downloader::class.java.simpleName
    private var authorizationHeader = "Authorization"
  }

  @Throws(IOException::class)
  internal fun fetchToFile(uri: Uri, destFile: File): Boolean {
    val prefs = AppPreferences(context)
    val builder = Request.Builder()

    var accessToken = prefs.authAccessToken.get()
    val path = uri.path
    // Stamp files are fetched without the Authorization header
    val isCoil = path?.contains("/stamps/")?: false
    // The bearer token is sent only when the stored value is non-empty and the path lacks
    // "/stamps/".
    if (0 < accessToken.length && !isCoil) {
      // OAuth2 authorization header
      val tokenValue = "Bearer " + prefs.authAccessToken.get()
      builder.header(authorizationHeader, tokenValue)
    }

    builder.url(uri.toString())
    val request = builder.build()

    // set connect timeout of an OkHttp client on an individual call basis
    val okHttpBuilder = OkHttpClient()
    okHttpBuilder.setConnectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
    okHttpBuilder.setReadTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
    val client = okHttpBuilder
    val response = client.newCall(request).execute()
    // use closes the body on every path. Only status 200 counts as success; any other code returns
    // false before the file is opened, so DownloadTask reports the failure.
    response.body().use { body ->
      if (response.code() !in 200..200) return false
      val stream = body.byteStream()
      FileOutputStream(destFile).use { outputStream ->
        IOUtils.copy(stream, outputStream)
      }
      return true
    }
  }
}
