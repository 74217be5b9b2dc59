/*
 * Runnable that makes the setting activity's progress view visible; RenvaLorSettingHideLoadingTask
 * hides it again.
 */
package app.renvalor.ui

import android.view.View
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity

class RenvaLorSettingShowLoadingTask(val activity: RenvaLorSettingActivity) :
    Runnable {
    override fun run() {
        activity.progressView.visibility = View.VISIBLE
    }
}
