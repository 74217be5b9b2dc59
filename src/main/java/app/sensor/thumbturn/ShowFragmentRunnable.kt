package app.sensor.thumbturn

import android.util.Log

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity

/**
 * The setup state advances before the fragment is committed. If the transaction throws, the
 * exception is only logged and the state stays advanced.
 */
class ShowFragmentRunnable(val activity: ThumbTurnSensorSetupActivity, val fragmentManager: b.k.a.p, val fragment: b.k.a.i_2) : Runnable {
    override fun run() {
        try {
            ThumbTurnSensorSetupActivity.setStateAndRefresh(activity, ThumbTurnSensorSetupActivity.getNextState(activity))

            val fcTransaction = fragmentManager.a()
            // fragment open transition
            fcTransaction.f = 4097
            fcTransaction.a(R.id.contentFrameLayout, fragment)
            fcTransaction.a()
        }
        catch (e: Exception) {
            Log.e(ThumbTurnSensorSetupActivity.TAG, e.message, e)
        }
    }
}
