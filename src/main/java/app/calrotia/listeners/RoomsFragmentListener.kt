/*
 * Holds the fragment and declares no members beyond the interface.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomsFragment

class RoomsFragmentListener(val fragment: RoomsFragment) : RoomsFragment.OnRoomClickListener
