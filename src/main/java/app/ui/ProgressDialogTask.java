/*
 * Replaces the helper's progress dialog with a new one using the given title and message, each
 * only when not null. The new dialog cannot be cancelled by back or an outside touch.
 */
package app.ui;

import android.app.ProgressDialog;

/** UIスレッドで{@link ActivityHelper#progressDialog}を表示するクラスです。 */
public class ProgressDialogTask implements Runnable {
	public final ActivityHelper helper;
	public final String title;
	public final String message;

	public ProgressDialogTask(ActivityHelper helper, String title, String message) {
		this.helper = helper;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		// On the UI thread this runs at once, closing the old dialog before the field is
		// overwritten.
		helper.dismissProgressDialog();

		helper.progressDialog = new ProgressDialog(helper.activity);
		if (title != null)
			helper.progressDialog.setTitle(title);
		if (message != null)
			helper.progressDialog.setMessage(message);

		helper.progressDialog.show();
		helper.progressDialog.setCancelable(false);
		helper.progressDialog.setCanceledOnTouchOutside(false);
	}
}
