/*
 * Dialog button handler that, whatever button index it receives, passes RETRY to the setup
 * activity's setStateAndRefresh.
 */
package app.sensor.thumbturn

import android.content.DialogInterface

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.ThumbTurnSetupState as SetupState

class RetryClickListener(val activity: ThumbTurnSensorSetupActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        activity.setStateAndRefresh(SetupState.RETRY)
    }
}
