/*
 * Holds the services activity so that ServiceItemClickListener, which casts its callback to this
 * type, can start screens from it.
 */
package app.channel.ui

import com.garlania.calrotia.android.activity.CalrotiaChanells.CalrotiaChannelServicesActivity

class ChannelServicesCallback : CalrotiaChannelServicesActivity.OnSettingsClickListener {

    val activity: CalrotiaChannelServicesActivity

    constructor(activity: CalrotiaChannelServicesActivity) {
        this.activity = activity
    }
}
