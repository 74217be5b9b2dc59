/*
 * Opens the schedule screen for one event type on click, ignoring taps while the activity reports
 * it is loading.
 */
package app.renvalor.ui

import android.view.View
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity
import app.data.SensorEvent

class RenvaLorSettingClickListener(val activity: RenvaLorSettingActivity, val type: SensorEvent) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (activity.isLoading()) return
        activity.openSchedule(type)
    }
}
