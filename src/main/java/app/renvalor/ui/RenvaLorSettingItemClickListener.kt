/*
 * Opens one existing schedule, picked by event type and the position in index, unless the activity
 * is still loading.
 */
package app.renvalor.ui

import android.view.View
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity
import app.data.SensorEvent

class RenvaLorSettingItemClickListener(val index: IndexedValue<*>, val activity: RenvaLorSettingActivity, val type: SensorEvent) :
    (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.isLoading()) return

        activity.openSchedule(type, index.index)
    }
}
