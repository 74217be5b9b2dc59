/*
 * Keeps the channel activity's progress bar in step with page loading. The bar is shown when a
 * page starts, and hidden at commit-visible or at finish, whichever comes first. Hiding it twice
 * leaves it hidden, so both callbacks can safely set it to GONE.
 */
package app.calrotia.listeners

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garlania.calrotia.android.activity.CalrotiaChannelServiceActivity

/**
 * ボッコチャンネルのWebViewClient
 *
 */
internal class ChannelWebViewClient(private val activity: CalrotiaChannelServiceActivity) : WebViewClient() {

    /**
     * API23 のときに使うらしい。
     *
     * @param view
     * @param url
     */
    override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
        // Hides the bar as soon as the new page is drawn, which is earlier than onPageFinished.
        activity.progressBar.visibility = View.GONE
    }

    /**
     * 処理が完了したら、ProgressBarを非表示にする。
     *
     * @param view
     * @param url
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        activity.progressBar.visibility = View.GONE
    }

    /**
     * 処理が開始したら、ProgressBarを表示する。
     *
     * @param view
     * @param url
     * @param favicon
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.progressBar.visibility = View.VISIBLE
    }
}
