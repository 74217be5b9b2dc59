/*
 * When a dialog button is pressed, shows the panel and sends json through saveSettingsArrayItem
 * for the room. It then hands the result to SettingsSaveCallback, which hides the panel again.
 */
package app.watch.recipe

import android.content.DialogInterface
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity
import com.garlania.calrotia.android.http.json.settings.CalrotiaWatchJson

class SettingsSaveDialogListener(val activity: CalrotiaWatchSettingActivity, private val json: CalrotiaWatchJson) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.runOnUiThread(ShowSettingsPanelRunnable(this))
        CalrotiaWatchSettingActivity.getApi(activity)
                .saveSettingsArrayItem(CalrotiaWatchSettingActivity.getRoomUuid(activity), json)
                .cast<Any?>().continueWith(SettingsSaveCallback(this))
    }
}
