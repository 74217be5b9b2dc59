/*
 * Closes the helper's stored alert dialog and clears the field, so running it again or with no
 * dialog does nothing.
 */
package app.ui;

/** UIスレッドで{@link ActivityHelper#alertDialog}を閉じるクラスです。 */
public class DismissAlertDialogTask implements Runnable {
	public final ActivityHelper helper;

	public DismissAlertDialogTask(ActivityHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		if (helper.alertDialog == null)
			return;
		helper.alertDialog.dismiss();
		helper.alertDialog = null;
	}
}
