/*
 * Wraps the profile fragment's submitNickname call for code that takes a Runnable.
 */
package app.setup

import com.garlania.calrotia.android.activity.setup.SetupCalrotiaProfileFragment

internal class CalrotiaProfileRunnable(val fragment: SetupCalrotiaProfileFragment) : Runnable {
    override fun run() {
        fragment.submitNickname()
    }

}
