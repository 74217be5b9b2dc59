/*
 * Handles speed spinner selections by storing the chosen index and, unless the speed-updated flag
 * is set, applying that speed to the current voice settings.
 */
package app.settings

import android.view.View
import android.widget.AdapterView

import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity

class SpeedSelectedListener(val activity: CalrotiaProfileActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(view: AdapterView<*>?, view1: View?, i: Int, l: Long) {
        // A set flag is consumed by one selection: the index is stored, the flag is cleared and
        // the voice is left unchanged.
        if (CalrotiaProfileActivity.getSpeedUpdated(this.activity)) {
            CalrotiaProfileActivity.setSpeedIndex(this.activity, i)
            CalrotiaProfileActivity.setSpeedUpdated(this.activity, false)
        } else {
            CalrotiaProfileActivity.setSpeedIndex(this.activity, i)
            CalrotiaProfileActivity.getCurrentVoiceSettings(this.activity)["speed"] = this.activity.getVoiceSetting(i, "speed")!!
            activity.showCurrentStep()
        }
    }

    override fun onNothingSelected(view: AdapterView<*>?) {
        // do nothing
    }
}
