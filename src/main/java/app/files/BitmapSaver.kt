package app.files

import android.content.Context
import android.graphics.Bitmap
import app.ui.ImageEditor
import app.ui.MediaUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BitmapSaver(context: Context, url: String) : ImageEditor(context, url) {
    companion object {
        val tag = BitmapSaver::class.java.simpleName
    }

    /**
     * Save the bitmap to external temp storage and returning the file object
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun save(format: Bitmap.CompressFormat = this.format): File {
        // The file suffix and compress below both use the argument.
        var formatExt = MediaUtils.getFileExtension(format)
        val tmpFile = AppFileManager.createTempFile(context, "images", formatExt)
        // If compress or flush throws, the stream is still closed and the exception reaches the
        // caller.
        val outputStream = FileOutputStream(tmpFile.absolutePath)
        try {
            // PNG ignores the quality setting
            bitmap.compress(format, quality, outputStream)
            outputStream.flush()
        } finally {
            outputStream.close()
        }

        return File(tmpFile.absolutePath)
    }
}
