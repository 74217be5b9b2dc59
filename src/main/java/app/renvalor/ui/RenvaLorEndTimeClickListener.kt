package app.renvalor.ui

import android.view.View
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorScheduleActivity
import com.garlania.calrotia.android.ui.diaog.TimePickerDialogFragment

class RenvaLorEndTimeClickListener(val activity: RenvaLorScheduleActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Any visible toast is cancelled before the picker opens. The picker starts at the current
        // endTime, and the chosen time returns through RenvaLorEndTimeSelected.
        activity.toaster.cancel()
        TimePickerDialogFragment.newInstance(
            activity.supportFragmentManager,
            activity.endTime.hour,
            activity.endTime.minute,
            activity.getString(R.string.ui_sensor_talk_endTime),
            RenvaLorEndTimeSelected(this)
        )
    }
}
