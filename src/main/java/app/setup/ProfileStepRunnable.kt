/*
 * When run, saves the fragment's nickname, so the save can be posted to run later.
 */
package app.setup

import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment

class ProfileStepRunnable(
    private val fragment: SetupUserProfileFragment
) : Runnable {
    override fun run() {
        SetupUserProfileFragment.saveNickname(fragment)
    }
}
