/*
 * Passes a checked-state change from a schedule switch to the activity, with the event type and
 * the position held in index.
 */
package app.renvalor.ui

import android.widget.CompoundButton
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity
import app.data.SensorEvent

class RenvaLorSettingCheckedListener(val index: IndexedValue<*>, val activity: RenvaLorSettingActivity, val type: SensorEvent) :
    (CompoundButton, Boolean) -> Unit {
    override fun invoke(button: CompoundButton, isChecked: Boolean) {
        with(RenvaLorSettingActivity) { activity.toggleScheduleFrom(type, index.index, isChecked) }
    }
}
