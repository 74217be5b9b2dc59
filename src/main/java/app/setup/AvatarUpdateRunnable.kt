/*
 * Shows the fragment's saved profile image file in its icon view, then closes the progress dialog
 * held by the fragment's bleManager.
 */
package app.setup

import android.net.Uri
import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment

class AvatarUpdateRunnable(
    private val fragment: SetupUserProfileFragment
) : Runnable {
    override fun run() {
        fragment.iconImageView.setImageURI(Uri.fromFile(SetupUserProfileFragment.getImageFile(fragment)))
        fragment.bleManager?.dismissProgressDialog()
    }
}
