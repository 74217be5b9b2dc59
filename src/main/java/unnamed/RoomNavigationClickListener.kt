/*
 * Starts activities from a fragment in response to view clicks, and which argument holds what
 * depends on kind. For kind 0, first is the Room and second a listener that must also be a
 * RoomsFragmentListener. For kind 1, first is the listener, which must also be a
 * RoomsFragmentHolder. Both kinds get the host fragment and its activity from that listener, build
 * the intent with the activity, and call startActivity on the fragment.
 */
package unnamed

import android.app.Activity
import android.app.Fragment
import android.view.View
import app.data.Room
import app.calrotia.listeners.RoomsFragmentHolder
import app.calrotia.listeners.RoomsFragmentListener
import com.garlania.calrotia.android.activity.HowToUseActivity
import com.garlania.calrotia.android.activity.RoomActivity
import com.garlania.calrotia.android.activity.RoomsFragment

/**
 * Click listener shared by RoomsFragment: kind 0 opens the clicked room,
 * kind 1 opens the how-to-use screen.
 */
class RoomNavigationClickListener(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The message is built but not written anywhere
                val tag = RoomsFragment.LOG_TAG
                val message = "onClick: " + (first as Room)
                val listener = second as RoomsFragment.OnRoomClickListener
                val room = first as Room
                val fragment: Fragment = (listener as RoomsFragmentListener).fragment
                val activity: Activity = fragment.activity
                // Only the room's uuidObject goes to RoomActivity.createIntent, not the Room
                // object itself.
                fragment.startActivity(RoomActivity.createIntent(activity, room.uuidObject))
            }
            1 -> {
                // The argument order is the reverse of kind 0: the listener is in first and the
                // Room in second.
                val listener = first as RoomsFragment.OnHowToUseClickListener
                val room = second as Room
                val fragment: Fragment = (listener as RoomsFragmentHolder).fragment
                val activity: Activity = fragment.activity
                fragment.startActivity(HowToUseActivity.createIntent(activity))
            }
            else -> throw NullPointerException()
        }

    }
}
