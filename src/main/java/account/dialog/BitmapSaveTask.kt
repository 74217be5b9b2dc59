/*
 * Decodes a picked image and saves it as a PNG in a temp file named for the picked image, then
 * returns that file. It first takes a persistable read grant on the image URI. As a Callable, it
 * runs on whatever thread its caller chooses.
 */
package account.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import app.files.AppFileManager
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Callable

internal class BitmapSaveTask(
    private val fragment: ImagePickerDialogFragment,
    private val imageUri: Uri
) : Callable<File> {
    override fun call(): File {
        // Throws if the fragment is no longer attached to an activity.
        val contentResolver = fragment.getActivity()?.getContentResolver() ?: throw NullPointerException()
        contentResolver.takePersistableUriPermission(imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
        val file = AppFileManager.createTempFileForUrl(fragment.getActivity()!!, ImagePickerDialogFragment.PICKED_FILE_NAME)
        val `out` = FileOutputStream(file)
        // use closes the stream even if compress throws. The quality value of 100 has no effect on
        // lossless PNG output.
        `out`.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
