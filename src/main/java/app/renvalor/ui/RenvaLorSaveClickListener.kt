package app.renvalor.ui

import android.content.DialogInterface
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorScheduleActivity
import com.garlania.calrotia.android.http.json.settings.RenvaLorJson

class RenvaLorSaveClickListener(
    val activity: RenvaLorScheduleActivity,
    val json: RenvaLorJson
) :
    DialogInterface.OnClickListener {
    /**
     * Confirm handler: cancels any shown toast, shows progress, then sends json for
     * activity.userId; RenvaLorSaveCompletion hides the progress again.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.toaster.cancel()
        activity.runOnUiThread(RenvaLorShowProgressTask(this))
        activity.contentsManager.saveSettingsItem(activity.extraRoomUuid, json).continueWith(RenvaLorSaveCompletion(this))
    }
}
