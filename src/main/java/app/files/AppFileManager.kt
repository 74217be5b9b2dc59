/*
 * Manages the app's working directories and the files made in them. There is an internal assets
 * dir under filesDir, plus external files and temp dirs. initDirs wipes the cache dir, the
 * internal files dir and the external temp dir, then recreates the three working dirs. Temp files,
 * including ones named after a download URL, always go into the external temp dir. getUriForFile
 * turns such a file into a shareable Uri.
 */
package app.files

import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.ui.MediaUtils
import java.io.File
import java.io.IOException

object AppFileManager : MediaUtils() {
    val tag = AppFileManager::class.java.simpleName

    val ALLOWED_AUDIO_FORMATS = arrayOf(
        "audio/mpeg",
        "audio/x-wav"
    )

    val ALLOWED_IMAGE_FORMATS = arrayOf(
        "image/png",
        "image/jpeg"
    )

    private var filesDirName = "files"
    private var tempDirName = "temp"
   
    /**
     * Deleting filesDir also removes the assets dir inside it, so createDirs must run after the
     * deletes. The external files dir is not cleared.
     */
    fun initDirs(context: Context) {
        // Clear dirs
        MediaUtils.deleteRecursively(context.cacheDir)
        MediaUtils.deleteRecursively(context.filesDir)
        MediaUtils.deleteRecursively(getExternalTempDir(context))

        // Create dirs
        createDirs(context)
    }

    fun getAssetsDir(context: Context): File? {
        return File(context.filesDir, "assets")
    }

    fun getExternalTempDir(context: Context): File? {
        return context.getExternalFilesDir(tempDirName)
    }


    /**
     * A null dir is skipped, which happens when external storage is unavailable, and so is a
     * failed mkdirs; callers cannot tell which dirs exist.
     */
    fun createDirs(context: Context) {
        val dirs = arrayOf(
            getAssetsDir(context),
            context.getExternalFilesDir(filesDirName),
            getExternalTempDir(context)
        )

        for (dir in dirs) {
            if (dir != null && !dir.exists()) {
                if (!dir.mkdirs()) {
                    // A dir that can't be created is skipped
                }
            }
        }
    }

    /**
     * Create a temp file based on the url file name extension in the external temp dir
     */
    fun createTempFileForUrl(context: Context, url: String): File
    {
        // For "b.png?s=1" the extension is "png", the name is "b.png" and the prefix is "b",
        // padded to "b__" because File.createTempFile needs a prefix of at least three characters;
        // the suffix is ".png". With no extension the suffix is empty.
        var fileExtension = MimeTypeMap.getFileExtensionFromUrl(url)
        var fileName = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
        var filePrefix = if (fileExtension.isEmpty()) fileName else fileName.removeSuffix("." + fileExtension)
        filePrefix = filePrefix.padEnd(3, '_')
        return createTempFile(context, filePrefix, if (fileExtension.isEmpty()) "" else "." + fileExtension);
    }

    /**
     * Create a temp file in the external temp dir
     */
    fun createTempFile(context: Context, filenamePrefix: String, filenameSuffix: String): File {
        // getExternalFilesDir returns null when external storage is unavailable, and that becomes
        // an IOException here.
        val tempDir = getExternalTempDir(context)
            ?: throw IOException("Can't create external temp dir")

        return File.createTempFile(filenamePrefix, filenameSuffix, tempDir)
    }


    /**
     * Get the return a FileProvider.getUriForFile compatible Uri object for a private file
     */
    fun getUriForFile(context: Context, file: File): Uri {
        val contentUri: Uri
        // getUriForFile requires config
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            // The authority must match a FileProvider declared by the app. Below Android N a plain
            // file Uri is returned instead.
            val authority = context.applicationContext.packageName + ".provider";
            contentUri = FileProvider.getUriForFile(context, authority, file)
        } else {
            contentUri = Uri.fromFile(file);
        }
        return contentUri
    }
}
