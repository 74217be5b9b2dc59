package web.dialog;

import android.webkit.WebChromeClient;

/**
 * The dialog's chrome client: the WebView's default handling (JavaScript dialogs, progress).
 */
public class DialogWebChromeClient extends WebChromeClient
{

}
