/*
 * Runnable that rebuilds the setting activity's layout when it runs.
 */
package app.renvalor.ui

import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity

class RenvaLorSettingRefreshTask(val activity: RenvaLorSettingActivity) :
    Runnable {
    override fun run() {
        activity.rebuildLayout()
    }
}
