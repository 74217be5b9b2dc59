package app.renvalor.ui

import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorScheduleActivity
import e.c.a.g.d_2
import e.c.a.g.e_2

class RenvaLorTimeZoneListener(val activity: RenvaLorScheduleActivity) :
    e_2.a_2 {
    override fun a(timeZone: d_2) {
        // Copies timeZone.k into timeZoneId, then refreshes views so the change shows.
        activity.timeZoneId = timeZone.k
        activity.updateViews()
    }
}
