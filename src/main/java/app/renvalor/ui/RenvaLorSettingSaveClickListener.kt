/*
 * Dialog confirm handler that shows the progress view, then saves json under the activity's room
 * UUID; RenvaLorSettingSaveCompletion hides progress again and reloads on success.
 */
package app.renvalor.ui

import android.content.DialogInterface
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity
import com.garlania.calrotia.android.http.json.settings.RenvaLorJson

class RenvaLorSettingSaveClickListener(
    val activity: RenvaLorSettingActivity,
    val json: RenvaLorJson
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.runOnUiThread(RenvaLorSettingShowProgressTask(this))
        activity.contentsManager.saveSettingsItem(activity.extraRoomUuid, json).continueWith(RenvaLorSettingSaveCompletion(this))
    }
}
