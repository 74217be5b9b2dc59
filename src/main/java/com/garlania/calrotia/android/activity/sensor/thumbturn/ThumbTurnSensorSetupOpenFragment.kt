/*
 * Shows the open-position step of the thumb-turn sensor setup. onCreateView sets the host
 * activity's title, inflates the step layout and binds this fragment to it with ButterKnife.
 * Pressing OK then calls clickBtnOk, which asks the base fragment's goToState for
 * OPEN_CALIBRATING.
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
 * Open position step. OK starts collecting the open position's samples.
 */
class ThumbTurnSensorSetupOpenFragment : ThumbTurnSensorSetupActivity.BaseSetupFragment() {

    companion object {
        /**
         * Tag for this fragment's verbose click log.
         */
        private val TAG = ThumbTurnSensorSetupOpenFragment::class.java.simpleName!!
    }

    ///////////////////////////////////////////////////////////////
    // events
    ////////////////////////////////////////////////////////////////
    @OnClick(R.id.btnOk)
    internal fun clickBtnOk() {
        Log.v(TAG, "clickBtnOk()")
        // The sensor was set calibrating on entering OPEN; its samples now count as the open position.
        goToState(ThumbTurnSetupState.OPEN_CALIBRATING)
    }

    ///////////////////////////////////////////////////////////////
    // Android callbacks
    ////////////////////////////////////////////////////////////////
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! throws if the fragment is not attached to an activity when its view is created.
        activity!!.title = getString(R.string.ui_sensor_thumbturn_setup3_title)
        val v = inflater.inflate(R.layout.fragment_thumb_turn_sensor_setup3, container, false)
        // Without this binding the OK button would have no handler, and the step could not
        // advance.
        ButterKnife.bind(this, v)
        return v
    }

}
