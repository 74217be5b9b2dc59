/*
 * Shows the first setup step. An accept button is shown until the stored terms flag reads true;
 * after that, a start button appears and moves to the step after STARTUP. The terms and store
 * buttons build URLs with ApiConfig.buildApiUrl and pass them to bleManager. Button visibility is
 * decided only when the view is created, from the AppPreferences made in onCreate.
 */
package com.garlania.calrotia.android.activity.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.data.AppPreferences
import app.download.ApiConfig
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.garlania.calrotia.android.R

class SetupStartupFragment() : SetupActivity.SetupBaseFragment() {

    @BindView(R.id.startButton) internal lateinit var startButton: Button
    @BindView(R.id.acceptButton) internal lateinit var acceptButton: Button

    @JvmField var termsManager: AppPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        termsManager = AppPreferences(activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity!!.setTitle(R.string.ui_setup_title)
        val view = inflater.inflate(R.layout.fragment_setup_startup, container, false)
        ButterKnife.bind(this, view)
        // get(false) defaults to false when nothing is stored, and a null termsManager also counts
        // as not accepted.
        if (termsManager?.termsAccepted?.get(false) == true) {
            acceptButton.visibility = View.GONE
            startButton.visibility = View.VISIBLE
        } else {
            acceptButton.visibility = View.VISIBLE
            startButton.visibility = View.GONE
        }
        return view
    }

    @OnClick(R.id.showTermsButton)
    internal fun onClickShowTermsButton() {
        val uri = ApiConfig.buildApiUrl(activity!!, "terms").build()
        bleManager?.openUrlDialog(uri)
    }

    @OnClick(R.id.buyCalrotiaButton)
    internal fun onClickBuyCalrotiaButton() {
        // Builds the "go" URL with "store" appended as a further path segment.
        val uri = ApiConfig.buildApiUrl(activity!!, "go").appendPath("store").build()
        bleManager?.openUri(uri)
    }

    @OnClick(R.id.startButton)
    internal fun onClickSatrtButton() {
        goToStep(SetupActivity.SetupStep.STARTUP.next())
    }

}
