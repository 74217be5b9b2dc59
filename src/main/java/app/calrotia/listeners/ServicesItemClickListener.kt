/*
 * Opens the screen for a tapped official service, chosen by the service's UUID, and does nothing
 * while the activity has no room UUID. The six disaster UUIDs open the disaster alert activity,
 * and the today and tomorrow weather UUIDs open the Quaredex activity. Every other UUID opens the
 * generic service activity, and each is passed the room UUID and the service UUID.
 */
package app.calrotia.listeners

import android.view.View
import app.model.alert.kind.DisasterType
import app.model.alert.kind.WeatherType
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity
import com.garlania.calrotia.android.activity.CalrotiaChannelServiceActivity
import com.garlania.calrotia.android.activity.CalrotiaChannelServicesActivity
import com.garlania.calrotia.android.http.json.OfficialUserServiceJson
import java.util.UUID

/**
 * CALROTIA サービスアイテムのクリックリスナー
 */
class ServicesItemClickListener(
        private val servicesHolder: CalrotiaChannelServicesActivity.ServiceClickListener,
        private val userServiceJson: OfficialUserServiceJson)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws ClassCastException if the holder is any ServiceClickListener other than
        // ServicesActivityHolder.
        val activity = (servicesHolder as ServicesActivityHolder).activity
        activity.getRoomUuid()?.let { roomUuid ->
            val uuid = userServiceJson.uuidObject
            when {
                uuid == DisasterType.earthquake.uuid ||
                uuid == DisasterType.flood.uuid ||
                uuid == DisasterType.heavy_rain.uuid ||
                uuid == DisasterType.heavy_snow.uuid ||
                uuid == DisasterType.storm.uuid ||
                uuid == DisasterType.tsunami.uuid ->
                    activity.startActivity(CalrotiaChannelBosaiAlertActivity.createIntent(activity, roomUuid, uuid))

                // Weather types hold their UUIDs as strings, so each one is parsed on every click,
                // and a rawValue that cannot be parsed would throw here.
                uuid == UUID.fromString(WeatherType.todayWeather.rawValue) ||
                uuid == UUID.fromString(WeatherType.tomorrowWeather.rawValue) ->
                    activity.startActivity(CalrotiaChannelQuaredexActivity.createIntent(activity, roomUuid, uuid))

                else ->
                    activity.startActivity(CalrotiaChannelServiceActivity.newIntent(activity, roomUuid, uuid))
            }
        }
    }
}
