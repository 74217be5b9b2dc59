package app.calrotia.listeners

import android.widget.CompoundButton
import com.garlania.calrotia.android.activity.MovementSensorActivity

/**
 * Listener passing the switch state on to the activity
 *
 */
public class MovementSensorCheckListener(@JvmField val activity: MovementSensorActivity) : CompoundButton.OnCheckedChangeListener {
    /**
     * Fires for every change, including setChecked calls from code, not only user taps.
     */
    public override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.saveNotifySetting(isChecked)
    }
}
