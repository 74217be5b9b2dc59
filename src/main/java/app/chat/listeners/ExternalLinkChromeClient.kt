/*
 * WebChromeClient that, when a page asks for a new window, takes the link under the last touch
 * from the hit test and opens it with an ACTION_VIEW intent.
 */
package app.chat.listeners

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

class ExternalLinkChromeClient : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        val hitTestResult = view.hitTestResult
        val data = hitTestResult.extra ?: return false
        val context = view.context
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
        context.startActivity(browserIntent)
        // Returning false tells the WebView that no window was created, so resultMsg is never
        // sent.
        return false
    }
}
