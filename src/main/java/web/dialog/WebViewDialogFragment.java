/*
 * Builds a title-less, cancelable dialog around an inflated layout that holds a WebView, a
 * progress bar and a close button. It wires these to DialogWebClient and DismissClickListener,
 * then loads url if one is set. Callers set url and listener before the dialog is created, while
 * urlLoadingDisabled is read on every navigation.
 */
package web.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.garlania.calrotia.android.R;

@SuppressLint("ValidFragment")
public final class WebViewDialogFragment extends DialogFragment
{

	public static final String TAG = "d";

	/**
	 * When true, DialogWebClient lets links load inside the WebView instead of sending them to
	 * another app.
	 */
	public boolean urlLoadingDisabled;

	public DialogListener listener;

	public interface DialogListener
	{

		/**
		 * Called from onCreateDialog before url is loaded, so an implementation can still set url
		 * or urlLoadingDisabled.
		 */
		void onDialogCreated(WebViewDialogFragment dialog);

	}

	public Uri url;

	/**
	 * Null until onCreateDialog runs; DialogWebClient reaches it through getProgressBar.
	 */
	public ProgressBar progressBar;

	public Button closeButton;

	public WebView webView;

	public WebViewDialogFragment()
	{

		this.urlLoadingDisabled = false;

	}

	public static boolean getUrlLoadingDisabled(WebViewDialogFragment dialog)
	{

		return dialog.urlLoadingDisabled;

	}

	public static ProgressBar getProgressBar(WebViewDialogFragment dialog)
	{

		return dialog.progressBar;

	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{

		final var layoutInflater = this
				.getActivity()
				.getLayoutInflater();

		@SuppressLint("InflateParams") final var view = layoutInflater.inflate(
				R.layout.commons_dialog_fragment_web_view,
				null
		);

		this.progressBar = (ProgressBar) view.findViewById(R.id.commons_webViewDialogFragment_progressBar);

		this.webView = (WebView) view.findViewById(R.id.commons_webViewDialogFragment_webView);

		this.closeButton = (Button) view.findViewById(R.id.commons_webViewDialogFragment_button);

		final var dialog = new Dialog(
				this.getActivity()
		);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (dialog.getWindow() != null)
		{

			dialog
					.getWindow()
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		}

		dialog.setCancelable(true);

		dialog.setContentView(view);

		this.webView
				.getSettings()
				.setJavaScriptEnabled(true);

		this.webView.setWebChromeClient(new DialogWebChromeClient());

		this.webView.setWebViewClient(new DialogWebClient(this));

		this.closeButton.setOnClickListener(new DismissClickListener(this));

		// The listener runs after the views are wired.
		if (this.listener != null)
		{

			this.listener.onDialogCreated(this);

		}

		// With no url, nothing is loaded and the dialog shows an empty WebView.
		if (this.url != null)
		{

			this.webView.loadUrl(this.url.toString());

		}

		return dialog;

	}

}
