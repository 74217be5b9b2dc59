package app.watch.recipe

import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity
import e.c.a.g.d_2
import e.c.a.g.e_2

class TimeZoneSelectedListener(private val activity: CalrotiaWatchSettingRecipeActivity) : e_2.a_2 {
    /**
     * The zone id is stored before the refresh, so the refresh sees the new zone.
     */
    override fun a(timeZone: d_2) {
        val timeZoneId = timeZone.k
        activity.timeZoneId = timeZoneId
        CalrotiaWatchSettingRecipeActivity.refreshRecipe(activity)
    }
}
