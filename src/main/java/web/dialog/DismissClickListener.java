/*
 * Closes the web-view dialog when the view it is attached to is clicked.
 */
package web.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener
{

	public final WebViewDialogFragment dialog;

	public DismissClickListener(WebViewDialogFragment dialog)
	{

		this.dialog = dialog;

	}

	@Override
	public void onClick(final View view)
	{

		dialog.dismiss();

	}

}
