/*
 * Spinner listener for the movement sensor's off-delay choice: every selection updates the
 * activity's index, but only selections made while the flag is clear store the matching list value
 * and save the sensor setting.
 */
package app.calrotia.listeners

import android.view.View
import android.widget.AdapterView
import app.data.SensorSetting
import com.garlania.calrotia.android.activity.MovementSensorActivity

class MovementParamSelectListener(
    val activity: MovementSensorActivity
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
            activity.nowParam = position
            activity.isSpinnerSelectionChanged = false
        } else {
            activity.nowParam = position
            // For example, position 2 stores list[2] under the OFF_DELAY key.
            activity.settingValues[SensorSetting.OFF_DELAY.value] =
                activity.list[activity.nowParam]
            activity.saveSensorSetting()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
