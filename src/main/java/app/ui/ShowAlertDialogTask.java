/*
 * Shows an alert whose OK button calls the given listener and whose Cancel button just closes it,
 * and stores it as the helper's alert dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** UIスレッドで{@link ActivityHelper#alertDialog}を表示するクラスです。 */
public class ShowAlertDialogTask implements Runnable {
	public final ActivityHelper helper;
	public final DialogInterface.OnClickListener listener;
	public final String title;
	public final String message;

	public ShowAlertDialogTask(ActivityHelper helper, DialogInterface.OnClickListener listener, String title, String message) {
		this.helper = helper;
		this.listener = listener;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		// Already on the UI thread, so this dismiss runs immediately and the previous alert closes
		// before the field is replaced.
		helper.activity.runOnUiThread(new DismissAlertDialogTask(helper));
		AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity)
			.setNegativeButton(android.R.string.cancel, null)
			.setPositiveButton(android.R.string.ok, listener);
		if (title != null)
			builder.setTitle(title);
		if (message != null)
			builder.setMessage(message);

		helper.alertDialog = builder.show();
	}
}
