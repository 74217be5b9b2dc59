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

import app.sensor.thumbturn.ThumbTurnTryClickListener

/**
 * Try step: the sensor tests both positions. OK ends the setup after a notice, Cancel calibrates again.
 */
class ThumbTurnSensorSetupTryFragment : ThumbTurnSensorSetupActivity.BaseSetupFragment() {

    companion object {
        private val TAG = ThumbTurnSensorSetupTryFragment::class.java.simpleName!!
    }

    ///////////////////////////////////////////////////////////////
    // events
    ////////////////////////////////////////////////////////////////
    @OnClick(R.id.btnOk)
    internal fun clickBtnOk() {
        Log.v(TAG, "clickBtnOk()")
        // The notice's OK goes to END, which puts the sensor back to normal and closes the setup.
        getSetupActivity()?.helper?.showAlertDialog(getString(R.string.ui_sensor_thumbturn_setup5_done_title),
                getString(R.string.ui_sensor_thumbturn_setup5_done_body), ThumbTurnTryClickListener(this))
    }

    @OnClick(R.id.btnCancel)
    internal fun clickBtnCancel() {
        Log.v(TAG, "clickBtnCancel()")
        // RETRY clears both sample lists and calibrates again from ATTACH.
        goToState(ThumbTurnSetupState.RETRY)
    }

    ///////////////////////////////////////////////////////////////
    // Android callbacks
    ////////////////////////////////////////////////////////////////
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity!!.title = getString(R.string.ui_sensor_thumbturn_setup5_title)
        val v = inflater.inflate(R.layout.fragment_thumb_turn_sensor_setup5, container, false)
        ButterKnife.bind(this, v)
        return v
    }

}
