/*
 * Records each delay-spinner pick in selectedDelayIndex. Unless the activity's ignore flag is set,
 * it also stores that delayOptions entry under OFF_DELAY and saves.
 */
package app.calrotia.listeners

import android.view.View
import android.widget.AdapterView
import app.data.SensorSetting
import com.garlania.calrotia.android.activity.DoorSensorActivity

class DoorDelaySpinnerListener(val activity: DoorSensorActivity) : android.widget.AdapterView.OnItemSelectedListener {

    override fun onItemSelected(view: AdapterView<*>, view1: View?, i: Int, l: Long) {

        // One event consumes the flag. A pick of 2 while it is set records index 2 and clears the
        // flag without saving, and a later pick of 3 saves delayOptions[3].
        if (DoorSensorActivity.getIgnoreSpinnerSelection(activity)) {
            activity.selectedDelayIndex = i
            DoorSensorActivity.setIgnoreSpinnerSelection(activity, false)
        } else {
            activity.selectedDelayIndex = i
            activity.sensorParameters.put(SensorSetting.OFF_DELAY.value, activity.delayOptions[activity.selectedDelayIndex])
            activity.saveSettings()
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
        if (DoorSensorActivity.getIgnoreSpinnerSelection(activity)) {
            DoorSensorActivity.setIgnoreSpinnerSelection(activity, false)
        }
    }
}
