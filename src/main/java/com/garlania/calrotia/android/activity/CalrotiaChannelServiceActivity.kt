/*
 * Shows a room service's activation page in a WebView and authenticates the request with the
 * stored access token. Callers build the launch Intent with newIntent, which stores both UUIDs as
 * strings. onCreate parses them back, binds the views, sets up the WebView clients and loads the
 * activate URL with a Bearer header. Whenever the WebView already holds a URL, onResume reloads
 * it.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R

import app.calrotia.listeners.BaseRoomActivity
import app.calrotia.listeners.ChannelWebViewClient
import app.chat.listeners.ExternalLinkChromeClient
import app.data.AppPreferences
import app.download.ApiConfig

import java.util.Collections
import java.util.UUID

class CalrotiaChannelServiceActivity : BaseRoomActivity() {

    lateinit var extraRoomUuid: UUID
    lateinit var extraServiceUuid: UUID

    @BindView(R.id.progress_bar) lateinit var progressBar: ProgressBar
    @BindView(R.id.web_view) lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras, no views are bound and the activity finishes at once. With extras, both
        // keys must hold valid UUID strings, because UUID.fromString throws on a missing or
        // malformed value.
        if (intent.extras != null) {
            extraRoomUuid = UUID.fromString(intent.extras!!.getString(roomUuidKey))
            extraServiceUuid = UUID.fromString(intent.extras!!.getString(serviceUuidKey))

            setContentView(R.layout.activity_calrotia_channel_service)
            // Binding has to follow setContentView so that the annotated views exist; progressBar
            // and webView are assigned only in this branch.
            ButterKnife.bind(this)
            setTitle(R.string.ui_calrotiaChannel_title)
            this.webView.webChromeClient = ExternalLinkChromeClient()
            this.webView.webViewClient = ChannelWebViewClient(this)
            this.webView.settings.setSupportMultipleWindows(true)
            this.webView.settings.javaScriptEnabled = true

            // rooms/{roomUuid}/services/{serviceUuid}/activate
            val builder = ApiConfig.buildApiUrl(this, "rooms")
            builder.appendPath(extraRoomUuid.toString())
            builder.appendPath("services")
            builder.appendPath(extraServiceUuid.toString())
            builder.appendPath("activate")
            // For example, room A and service B give the API base from ApiConfig.buildApiUrl
            // followed by rooms/A/services/B/activate.
            val url: Uri = builder.build()

            this.progressBar.setVisibility(View.VISIBLE)

            val accessToken = AppPreferences(this).authAccessToken
            // With no stored token, the empty default gives a header value of "Bearer " with
            // nothing after it.
            val token = accessToken.preferences.getString(accessToken.key, "")
            // The Authorization header is attached to this loadUrl call only.
            val headers = Collections.singletonMap<String, String>(authorizationHeader, "Bearer " + token)
            this.webView.loadUrl(url.toString(), headers)
        } else {
            finish()
        }


    }

    override fun onResume() {
        super.onResume()
        // The reload happens only once a page has been requested, so coming back to this screen
        // fetches the activation page again.
        if (this.webView.url != null && this.webView.url.isNotEmpty()) {
            webView.reload()
        }
    }

    companion object {

        val roomUuidKey = "roomUuid"
        val serviceUuidKey = "serviceUuid"

        private val authorizationHeader = "Authorization"

        fun newIntent(context: Context, roomUuid: UUID, serviceUuid: UUID): Intent {
            val intent = Intent(context, CalrotiaChannelServiceActivity::class.java)
            // The UUIDs are stored as strings to match the UUID.fromString parsing in onCreate.
            intent.putExtra(roomUuidKey, roomUuid.toString())
            intent.putExtra(serviceUuidKey, serviceUuid.toString())
            return intent
        }

        private val TAG = CalrotiaChannelServiceActivity::class.java.simpleName
    }
}
