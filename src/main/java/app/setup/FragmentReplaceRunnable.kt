/*
 * When run, puts the given fragment into the content frame with an open transition, so that a
 * fragment change can be posted to run later. commit schedules the transaction rather than running
 * it at once.
 */
package app.setup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.garlania.calrotia.android.R

class FragmentReplaceRunnable(
    private val fragmentManager: FragmentManager,
    private val fragment: Fragment
) : Runnable {
    override fun run() {
        fragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.contentFrameLayout, fragment)
            .commit()
    }
}
