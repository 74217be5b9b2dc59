/*
 * Setup step shown for ATTACH. It shows a title and an HTML-formatted body text. OK moves on to
 * OPEN. Tapping the body moves to SUPPORT_LINK, which opens the support URL while this fragment
 * stays on screen.
 */
package com.garlania.calrotia.android.activity.sensor.thumbturn

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.ThumbTurnSetupState

class ThumbTurnSensorSetupAttachFragment : ThumbTurnSensorSetupActivity.BaseSetupFragment() {

    companion object {
        private val TAG = ThumbTurnSensorSetupAttachFragment::class.java.simpleName!!
    }

    /**
     * Bound by `ButterKnife.bind` in `onCreateView`; it must not be read before that call.
     */
    @BindView(R.id.txtBody)
    lateinit internal var txtBody: TextView

    ///////////////////////////////////////////////////////////////
    // events
////////////////////////////////////////////////////////////////
    @OnClick(R.id.btnOk)
    fun clickBtnOk() {
        Log.v(TAG, "clickBtnOk()")
        goToState(ThumbTurnSetupState.OPEN)
    }

    @OnClick(R.id.txtBody)
    fun clickTxtBody() {
        Log.d(TAG, "clickTxtBody")
        goToState(ThumbTurnSetupState.SUPPORT_LINK)
    }

    ///////////////////////////////////////////////////////////////
    // Android callbacks
    ////////////////////////////////////////////////////////////////
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // `activity!!` relies on `onCreateView` running only while the fragment is attached.
        activity!!.title = getString(R.string.ui_sensor_thumbturn_setup2_title)
        val v = inflater.inflate(R.layout.fragment_thumb_turn_sensor_setup2, container, false)
        ButterKnife.bind(this, v)
        // The body string resource contains markup, which `Html.fromHtml` renders.
        txtBody.text = Html.fromHtml(getString(R.string.ui_sensor_thumbturn_setup2_body))
        return v
    }

}
