/*
 * Handles pitch spinner selections by storing the chosen index and, unless the pitch-updated flag
 * is set, applying that pitch to the current voice settings.
 */
package app.settings

import android.view.View
import android.widget.AdapterView

import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity

class PitchSelectedListener(val activity: CalrotiaProfileActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(view: AdapterView<*>?, view1: View?, i: Int, l: Long) {
        // A set flag is consumed by one selection: the index is stored, the flag is cleared and
        // the voice is left unchanged.
        if (CalrotiaProfileActivity.getPitchUpdated(this.activity)) {
            CalrotiaProfileActivity.setPitchIndex(this.activity, i)
            CalrotiaProfileActivity.setPitchUpdated(this.activity, false)
        } else {
            CalrotiaProfileActivity.setPitchIndex(this.activity, i)
            CalrotiaProfileActivity.getCurrentVoiceSettings(this.activity)["pitch"] = this.activity.getVoiceSetting(i, "pitch")!!
            activity.showCurrentStep()
        }
    }

    override fun onNothingSelected(view: AdapterView<*>?) {
        // do nothing
    }
}
