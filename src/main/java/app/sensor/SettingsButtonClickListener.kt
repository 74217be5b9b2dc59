/*
 * Click handler that opens the watch settings screen for the room whose UUID the sensor list
 * activity holds, using that screen's createIntent.
 */
package app.sensor

import android.view.View
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity
import com.garlania.calrotia.android.activity.sensor.SensorListActivity

class SettingsButtonClickListener(val activity: SensorListActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = CalrotiaWatchSettingActivity.createIntent(activity, SensorListActivity.getRoomUuid(activity))
        activity.startActivity(intent)
    }

}
