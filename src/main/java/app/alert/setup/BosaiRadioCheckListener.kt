/*
 * Copies an earthquake-level radio choice into the activity's bosaiAlert.
 */
package app.alert.setup

import android.widget.RadioGroup
import app.home.mapping.enums.EarthquakeLevel
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity

class BosaiRadioCheckListener(val activity: CalrotiaChannelBosaiAlertActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // When fromViewId returns null for the checked id, the stored level is left unchanged.
        EarthquakeLevel.fromViewId(checkedId)?.let {
            activity.bosaiAlert!!.bosaiAlertEarthquakeRadioTable = it
        }
    }
}
