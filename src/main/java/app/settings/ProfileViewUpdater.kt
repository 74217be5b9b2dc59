/*
 * Fills the profile screen's nickname field and icon from a profile that may be null, using an
 * empty nickname when there is no profile.
 */
package app.settings

import android.net.Uri

import app.model.Profile

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.settings.ProfileActivity

class ProfileViewUpdater(val activity: ProfileActivity, val profile: Profile?) : Runnable {
    override fun run() {
        activity.getNicknameEditText().setText(this?.profile?.getNickname() ?: "")

        // A picked icon file takes priority over the profile's icon URI; with neither, the default
        // user picture is shown.
        if (ProfileActivity.getIconFile(activity) == null) {
            if (this.profile?.getIconUri() == null) {
                activity.getIconImageView().setImageResource(R.drawable.pic_user_l)
            } else {
                val iconUri = this.profile.getIconUri()
                if (iconUri != null)
                    ProfileActivity.getBaseHelper(activity).loadAssetImage(iconUri, activity.getIconImageView())
            }
        } else {
            val imageFile = ProfileActivity.getIconFile(activity)
            if (imageFile != null)
                activity.getIconImageView().setImageURI(Uri.fromFile(imageFile.absoluteFile))
        }
    }
}
