/*
 * Starts camera capture or gallery picking for the image picker dialog, and asks for the needed
 * permissions when any are missing. For camera capture, a temp file is created, kept in the
 * dialog's photoFile, and handed to the camera app as its output target. Gallery picking opens the
 * system document chooser filtered to images. Request codes: camera activity 1, gallery activity
 * 2, camera permission 2, gallery permission 3.
 */
package account.dialog

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment
import app.files.AppFileManager
import permissions.dispatcher.PermissionUtils
import java.io.IOException

object ImagePickerLauncher {
    /**
     * Request code for requesting the storage permission
     * needed to pick an image from the gallery.
     */
    const val GALLERY_PERMISSION_REQUEST = 3

    @JvmStatic
    fun launchCamera(dialog: ImagePickerDialogFragment) {
          // Passes only when every permission in CAMERA_PERMISSIONS is granted.
          if (PermissionUtils.hasSelfPermissions(dialog.activity, *CAMERA_PERMISSIONS)) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            try {
                val file = AppFileManager.createTempFileForUrl(
                    dialog.getActivity()!!,
                    ImagePickerDialogFragment.PICKED_FILE_NAME
                )
                dialog.photoFile = file
            } catch (e: IOException) {
                // If the temp file cannot be created, a failure snackbar is shown and the camera
                // is not started.
                val events = dialog.loadingIndicator?.showLongSnackbarResource(R.string.ui_failed)
                events?.show()
                return
            }
            val photoFile = dialog.photoFile
            if (photoFile != null) {
                // The file is passed as a content URI from AppFileManager so that the camera app
                // can write the photo into it.
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT, AppFileManager.getUriForFile(
                        dialog.context!!, photoFile
                    )
                )
                // Camera and gallery permission requests reuse the numbers 2 and 3 in a separate
                // callback, so the 2 here does not clash with the camera permission code.
                dialog.startActivityForResult(
                    intent,
                    1,
                    null
                )
            }
        } else {
             dialog.requestPermissions(
                CAMERA_PERMISSIONS, 2
            )
        }
    }

    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun launchGallery(dialog: ImagePickerDialogFragment) {
        if (PermissionUtils.hasSelfPermissions(dialog.activity, *GALLERY_PERMISSIONS)) {
            // ACTION_OPEN_DOCUMENT needs KitKat, hence RequiresApi. URIs it returns can take the
            // persistable grant that BitmapSaveTask requests.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            dialog.startActivityForResult(
                intent, 2, null
            )
        } else {
            dialog.requestPermissions(
                GALLERY_PERMISSIONS,
                GALLERY_PERMISSION_REQUEST
            )
        }
    }

    /**
     * Both arrays are spread into hasSelfPermissions and passed to requestPermissions as they are.
     */
    @JvmField
    val CAMERA_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    @JvmField
    val GALLERY_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
