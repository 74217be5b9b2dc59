/*
 * Seek bar listener for the cold threshold: progress is shifted down by 20 into degrees Celsius,
 * shown live and kept in the activity's setting values, and settings are saved only when the user
 * releases the bar.
 */
package app.calrotia.listeners

import android.widget.SeekBar
import app.data.SensorSetting
import com.garlania.calrotia.android.activity.RoomSensorActivity

class ColdThresholdSeekListener(
    val activity: RoomSensorActivity
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress 0 shows -20℃ and progress 45 shows 25℃.
        activity.coldThresholdMsg.text = (progress - 20).toString() + "\u2103"
        activity.settingValues[SensorSetting.COLD_THRESHOLD.value] = bar.progress - 20
    }

    override fun onStartTrackingTouch(bar: SeekBar) {}
    override fun onStopTrackingTouch(bar: SeekBar) {
        activity.saveSettings()
    }
}
