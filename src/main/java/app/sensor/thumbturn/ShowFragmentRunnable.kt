package app.sensor.thumbturn

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity

/**
 * Shows the step's fragment; the state was already set by the activity. If the transaction throws,
 * the exception is only logged.
 */
class ShowFragmentRunnable(val activity: ThumbTurnSensorSetupActivity, val fragmentManager: FragmentManager, val fragment: Fragment) : Runnable {
    override fun run() {
        try {
            val fcTransaction = fragmentManager.beginTransaction()
            // fragment open transition
            fcTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            fcTransaction.replace(R.id.contentFrameLayout, fragment)
            fcTransaction.commit()
        }
        catch (e: Exception) {
            Log.e(ThumbTurnSensorSetupActivity.TAG, e.message, e)
        }
    }
}
