/*
 * Spinner listener for the illuminance change threshold: every selection updates the activity's
 * index, but only selections made while the flag is clear store the matching threshold from the
 * list and save the settings.
 */
package app.calrotia.listeners

import android.view.View
import android.widget.AdapterView
import app.data.SensorSetting
import com.garlania.calrotia.android.activity.RoomSensorActivity

class RoomSensorParamSelectListener(
    val activity: RoomSensorActivity
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // A set flag skips saving for one selection and is then cleared, so the next selection
        // saves.
        if (activity.isSpinnerSelectionChanged) {
            activity.illumThresh_nowParam = position
            activity.isSpinnerSelectionChanged = false
        } else {
            activity.illumThresh_nowParam = position
            activity.settingValues[SensorSetting.ILLUMINANCE_CHANGE_THRESHOLD.value] =
                activity.illumChangeThresholdlist[activity.illumThresh_nowParam]
            activity.saveSettings()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
