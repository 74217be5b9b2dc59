/*
 * On click, shows the image picker dialog through the setup activity's support fragment manager,
 * with the profile fragment passed in. Rapid repeated clicks are filtered by the debouncing base
 * class. Nothing happens while the fragment has no setup activity.
 */
package app.setup

import android.view.View
import butterknife.internal.DebouncingOnClickListener
import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment
import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment_ViewBinding
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment

class ProfileImageSourceClickListener(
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
