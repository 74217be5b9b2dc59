/*
 * Shows the locked-position step of the thumb-turn sensor setup. onCreateView sets the host
 * activity's title, inflates the step layout and binds it with ButterKnife, which routes the OK
 * button to clickBtnOk. That handler moves the setup on to LOCK_CALIBRATING through the base
 * fragment's goToState.
 */
package com.garlania.calrotia.android.activity.sensor.thumbturn

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.OnClick

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.ThumbTurnSetupState

/**
 * Locked position step. OK starts collecting the locked position's samples.
 */
class ThumbTurnSensorSetupLockFragment : ThumbTurnSensorSetupActivity.BaseSetupFragment() {

    companion object {
        /**
         * The class's simple name tags this fragment's verbose log lines.
         */
        private val TAG = ThumbTurnSensorSetupLockFragment::class.java.simpleName!!
    }

    ///////////////////////////////////////////////////////////////
    // events
    ////////////////////////////////////////////////////////////////
    @OnClick(R.id.btnOk)
    internal fun clickBtnOk() {
        Log.v(TAG, "clickBtnOk()")
        // Samples from here on count as the locked position.
        goToState(ThumbTurnSetupState.LOCK_CALIBRATING)
    }

    ///////////////////////////////////////////////////////////////
    // Android callbacks
    ////////////////////////////////////////////////////////////////
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! throws if the fragment has no activity when its view is built.
        activity!!.title = getString(R.string.ui_sensor_thumbturn_setup4_title)
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        val v = inflater.inflate(R.layout.fragment_thumb_turn_sensor_setup4, container, false)
        ButterKnife.bind(this, v)
        return v
    }

}
