/*
 * Shows the activity's progress bar while a page loads in the channel service WebView.
 */
package app.channel.ui

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garlania.calrotia.android.activity.CalrotiaChanells.CalrotiaChannelServiceActivity

class ChannelWebViewClient(val activity: CalrotiaChannelServiceActivity): WebViewClient() {
    /**
     * The bar is hidden at commit as well as at finish, so it goes away as soon as the new page is
     * drawn, without waiting for every resource to load.
     */
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        activity.progressBar.visibility = View.GONE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.progressBar.visibility = View.GONE
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.progressBar.visibility = View.VISIBLE
    }
}
