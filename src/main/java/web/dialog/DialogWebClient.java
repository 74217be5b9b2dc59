/*
 * Keeps the dialog's progress bar in step with page loads. Unless the dialog disables it, it also
 * sends every link the WebView would follow to an external app.
 */
package web.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DialogWebClient extends WebViewClient
{

	public final WebViewDialogFragment dialog;

	public DialogWebClient(WebViewDialogFragment dialog)
	{

		super();

		this.dialog = dialog;

	}

	@SuppressWarnings({
			"deprecation",
			"RedundantSuppression"
	})
	@Override
	public boolean shouldOverrideUrlLoading(
			final WebView webView,
			final String url
	)
	{

		// When loading is disabled, returning false lets the WebView load the URL itself.
		if (WebViewDialogFragment.getUrlLoadingDisabled(dialog))
		{

			return false;

		}

		final var uri = Uri.parse(url);

		final var intent = new Intent(
				Intent.ACTION_VIEW,
				uri
		);

		// Hands the URL to the system as an ACTION_VIEW intent; returning true below keeps the
		// WebView on its current page.
		dialog
				.getActivity()
				.startActivity(intent);

		// The WebView won't load this URL, so the progress bar is hidden here.
		WebViewDialogFragment
				.getProgressBar(dialog)
				.setVisibility(View.GONE);

		return true;

	}

	@Override
	public void onPageStarted(
			final WebView webView,
			final String url,
			final Bitmap favicon
	)
	{

		super.onPageStarted(
				webView,
				url,
				favicon
		);

		WebViewDialogFragment
				.getProgressBar(dialog)
				.setVisibility(View.VISIBLE);

	}

	@Override
	public void onPageFinished(
			final WebView webView,
			final String url
	)
	{

		super.onPageFinished(
				webView,
				url
		);

		WebViewDialogFragment
				.getProgressBar(dialog)
				.setVisibility(View.GONE);

	}

}
