/*
 * Shows a fixed web page in a WebView that ButterKnife binds, and makes back navigation walk the
 * page history first. Back steps to the previous page while one exists, and only leaves the
 * activity once the history is empty. The companion builds the plain explicit intent that starts
 * it.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R

import app.calrotia.listeners.BaseRoomActivity

/**
 * Shows the Calrotia how-to page in a WebView.
 */
class HowToUseActivity : BaseRoomActivity() {

    /**
     * Bound by ButterKnife.bind in onCreate, so it must not be touched before that call. Both back
     * handlers rely on it being set.
     */
    @BindView(R.id.web)
    lateinit var web: WebView

    /**
     * Builds intents for showing the how-to page.
     */
    companion object Factory {

        private val tag = HowToUseActivity::class.java.simpleName

        /**
         * @param context the context the activity is started from.
         * @return an intent for the how-to page.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HowToUseActivity::class.java)
        }
    }

    public override fun onBackPressed() {
        if (web.canGoBack())
            web.goBack()
        else super.onBackPressed()
    }

    public override fun onCreate(paramBundle: Bundle?) {
        super.onCreate(paramBundle)
        setContentView(R.layout.activity_how_to_use)
        ButterKnife.bind(this)
        setTitle(R.string.ui_howtouse)
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // a browser, which gives the back handlers a history to walk.
        web.webViewClient = WebViewClient()
        web.loadUrl("https://app.example/about/")
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the back key as handled in both branches, which repeat the
        // history-first rule of onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web.canGoBack())
                web.goBack()
            else {
                super.onBackPressed()
            }
            return true
        } else return super.onKeyDown(keyCode, event)
    }
}
