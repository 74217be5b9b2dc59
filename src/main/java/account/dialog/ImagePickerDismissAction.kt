/*
 * Finishes the image picker: it reports the photo file to the listener when both exist, then hides
 * the progress indicator and closes the dialog.
 */
package account.dialog

import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment

internal class ImagePickerDismissAction(private val fragment: ImagePickerDialogFragment) : () -> Unit {
    override fun invoke() {
        val photoFile = fragment.photoFile
        if (photoFile != null) fragment.pickerListener?.onImagePicked(photoFile)
        fragment.loadingIndicator?.dismissProgressDialog()
        fragment.dialog?.dismiss()
    }
}
