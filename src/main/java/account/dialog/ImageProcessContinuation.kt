/*
 * Handles the result of processing a picked image. On failure it shows an error snackbar. On
 * success it stores the file on the fragment and reports it to the listener. In both cases it then
 * hides the progress indicator and closes the dialog.
 */
package account.dialog

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment
import java.io.File

internal class ImageProcessContinuation(private val fragment: ImagePickerDialogFragment) : Continuation<File, Any?> {
    override fun then(task: Task<File>): Any? {
        if (task.isFaulted) {
            val events = fragment.loadingIndicator
                ?.showLongSnackbarResource(R.string.action_imageProcessing_error)
            events?.show()
        } else {
            fragment.photoFile = task.result
            val photoFile = fragment.photoFile
            if (photoFile != null) fragment.pickerListener?.onImagePicked(photoFile)
        }
        fragment.loadingIndicator?.dismissProgressDialog()
        fragment.dialog?.dismiss()
        return null
    }
}
