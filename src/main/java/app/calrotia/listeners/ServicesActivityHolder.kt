/*
 * Lets ServicesItemClickListener reach the services activity through a ServiceClickListener.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.CalrotiaChannelServicesActivity

class ServicesActivityHolder(val activity: CalrotiaChannelServicesActivity) : CalrotiaChannelServicesActivity.ServiceClickListener {
}
