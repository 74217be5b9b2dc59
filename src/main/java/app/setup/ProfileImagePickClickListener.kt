/*
 * Opens the image picker dialog when clicked, passing the setup activity's fragment manager and
 * the profile fragment. The butterknife base class filters rapid repeated clicks before calling
 * doClick. If the fragment has no setup activity, the click does nothing.
 */
package app.setup

import android.view.View
import butterknife.internal.DebouncingOnClickListener
import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment
import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment_ViewBinding
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment

/**
 * User Profile Image OnClickListeners
 */

class ProfileImagePickClickListener(
    fragmentBinding: SetupUserProfileFragment_ViewBinding,
    private val fragment: SetupUserProfileFragment
) : DebouncingOnClickListener() {

    override fun doClick(v: View) {
        fragment.setupActivity?.also {
            // Show the image picker dialog.
            ImagePickerDialogFragment
                .newInstance(
                    it.supportFragmentManager,
                    fragment
                )
        }
    }
}
