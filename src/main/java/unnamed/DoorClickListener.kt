package unnamed

import android.view.View
import com.garlania.calrotia.android.activity.SensorActivity

/**
 * The sensor screens' two buttons: kind 0 (submit) saves the sensor's name, kind 1 opens its talk
 * settings.
 */
class DoorClickListener(private val kind: Int, private val activity: SensorActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) activity.onClickSubmitButton() else activity.openTalkSettings()
    }
}
