/*
 * Shows a server page for one service in one room inside a WebView. createIntent stores both UUIDs
 * as strings under the two companion keys, and onCreate parses them back. onCreate then binds the
 * views, configures the WebView and builds the activation URL from the UUIDs. It shows the
 * progress bar before loading the page. onResume reloads whatever page is loaded, and an intent
 * without extras makes the activity finish.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import app.calrotia.listeners.BaseRoomActivity
import app.channel.ui.ChannelWebViewClient
import app.download.ApiConfig
import app.data.AppPreferences
import app.chat.listeners.ExternalLinkChromeClient
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import java.util.UUID

class CalrotiaChannelServiceActivity : BaseRoomActivity() {

    internal lateinit var webView: WebView

    internal lateinit var progressBar: ProgressBar

    private lateinit var extraRoomUuid: UUID
    private lateinit var extraServiceUuid: UUID

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        if (extras != null) {
            extraRoomUuid = UUID.fromString(extras.getString(roomUuidKey))
            extraServiceUuid = UUID.fromString(extras.getString(serviceUuidKey))

            setContentView(R.layout.activity_calrotia_channel_service)
            // webView and progressBar are lateinit and are not assigned anywhere in this class, so
            // this bind call must fill them after setContentView and before the lines below touch
            // them.
            ButterKnife.bind(this)
            setTitle(R.string.ui_calrotiaChannel_title)


            webView.webChromeClient = ExternalLinkChromeClient()
            webView.webViewClient = ChannelWebViewClient(this)
            val webSettings = webView.getSettings()
            // JavaScript and multiple windows are enabled here, and the custom clients set above
            // handle page navigation and new-window requests.
            webSettings.setSupportMultipleWindows(true)
            webSettings.setJavaScriptEnabled(true)

            val preferences = AppPreferences(this)
            // The path grows step by step: for room R and service S it becomes
            // .../rooms/R/services/S/activate. A lang parameter is added only if the preferences
            // say it is not already set.
            val urlBuilder = ApiConfig.buildApiUrl(this, "rooms")
            urlBuilder.uriBuilder.appendPath(extraRoomUuid.toString())
            urlBuilder.uriBuilder.appendPath("services")
            urlBuilder.uriBuilder.appendPath(extraServiceUuid.toString())
            urlBuilder.uriBuilder.appendPath("activate")
            urlBuilder.appendLangIfUnset(preferences)
            val uri = urlBuilder.buildUrl()
            // The bar is made visible before the load starts; getProgressBar lets other code reach
            // it.
            progressBar.setVisibility(View.VISIBLE)
            webView.loadUrl(uri.toString())
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // A page is reloaded only when the WebView already reports a non-empty URL, so a null or
        // empty URL skips the reload.
        if (webView.getUrl() != null && !(webView.getUrl().length == 0))
            webView.reload()
    }

    fun getProgressBar(): ProgressBar {
        return progressBar
    }

    companion object {

        private val TAG = CalrotiaChannelServiceActivity::class.java.simpleName

        /**
         * These strings must match what createIntent writes and onCreate reads; they equal the
         * keys used by the base activity.
         */
        val roomUuidKey = "roomUuid"
        val serviceUuidKey = "service"

        internal val instance: CalrotiaChannelServiceActivity? = null

        /**
         * UUIDs travel as their toString form and are parsed back with UUID.fromString in
         * onCreate.
         */
        fun createIntent(context: Context, roomUuid: UUID, serviceUuid: UUID): Intent {
            val intent = Intent(context, CalrotiaChannelServiceActivity::class.java)
            intent.putExtra(roomUuidKey, roomUuid.toString())
            intent.putExtra(serviceUuidKey, serviceUuid.toString())
            return intent
        }
    }
}
