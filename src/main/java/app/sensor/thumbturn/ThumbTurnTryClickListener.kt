/*
 * Dialog button handler for the try step: a click on any button asks the try fragment's goToState
 * to move setup to END.
 */
package app.sensor.thumbturn

import android.content.DialogInterface

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.ThumbTurnSetupState as SetupState
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupTryFragment

class ThumbTurnTryClickListener(val fragment: ThumbTurnSensorSetupTryFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        fragment.goToState(SetupState.END)
    }
}
