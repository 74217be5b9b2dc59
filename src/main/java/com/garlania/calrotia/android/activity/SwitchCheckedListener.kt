package com.garlania.calrotia.android.activity

import android.widget.CompoundButton
import app.data.SensorSetting
import com.garlania.calrotia.android.R

/**
 * The room sensor's two switches: kind 0 turns its notifications on or off, kind 1 its
 * illuminance-change filter (stored as 1 or 0, then saved).
 */
class SwitchCheckedListener(private val kind: Int, private val activity: RoomSensorActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (kind == 0) {
            activity.updateNotifySetting(isChecked)
            return
        }
        activity.settingValues[SensorSetting.ILLUMINANCE_CHANGE_FILTER.value] = if (isChecked) 1 else 0
        button.text = activity.getString(if (isChecked) R.string.ui_sensor_room_setup_illuminancechangefilter_on else R.string.ui_sensor_room_setup_illuminancechangefilter_off)
        activity.saveSettings()
    }
}
