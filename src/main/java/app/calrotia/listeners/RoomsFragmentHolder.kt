/*
 * Wraps a RoomsFragment as an OnHowToUseClickListener and overrides nothing.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomsFragment

class RoomsFragmentHolder(val fragment: RoomsFragment) : RoomsFragment.OnHowToUseClickListener {
}
