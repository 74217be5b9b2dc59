/*
 * Forwards every checked-state change of the button to the activity's setNotifyEnabled, including
 * changes made from code.
 */
package app.calrotia.listeners

import android.widget.CompoundButton
import com.garlania.calrotia.android.activity.DoorSensorActivity

class DoorSensorCheckedListener(val activity: DoorSensorActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {

        activity.setNotifyEnabled(checked)
    }
}
