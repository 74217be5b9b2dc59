/*
 * Opens the settings screen for one service item, choosing the screen from the item's type.
 * DisasterType goes to the disaster alert screen, WeatherType to CalrotiaChannelQuaredexActivity,
 * and any other CodedItem to the generic service screen. Each screen is given the room uuid and
 * the item's uuid.
 */
package app.channel.ui

import android.view.View
import app.home.mapping.enums.CodedItem
import app.model.alert.kind.DisasterType
import app.model.alert.kind.WeatherType
import com.garlania.calrotia.android.activity.CalrotiaChanells.CalrotiaChannelServiceActivity
import com.garlania.calrotia.android.activity.CalrotiaChanells.CalrotiaChannelServicesActivity
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity

class ServiceItemClickListener(val callback: CalrotiaChannelServicesActivity.OnSettingsClickListener, val item: CodedItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The cast requires the callback to be a ChannelServicesCallback; any other
        // OnSettingsClickListener throws ClassCastException here.
        val callback = callback as ChannelServicesCallback
        val roomUuid = CalrotiaChannelServicesActivity.getRoomUuid(callback.activity)
        // With no room uuid on the activity, the click does nothing.
        if (roomUuid != null) {
            if (item is DisasterType) {
                callback.activity.startActivity(CalrotiaChannelBosaiAlertActivity.createIntent(callback.activity, roomUuid, item.uuid()))
            } else if (item is WeatherType) {
                callback.activity.startActivity(CalrotiaChannelQuaredexActivity.createIntent(callback.activity, roomUuid, item.uuid()))
            } else {
                callback.activity.startActivity(CalrotiaChannelServiceActivity.createIntent(callback.activity, roomUuid, item.uuid()))
            }
        }
    }
}
