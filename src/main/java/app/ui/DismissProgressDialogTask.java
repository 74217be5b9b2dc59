/*
 * Closes the helper's stored progress dialog and nulls the field; running it again or with nothing
 * shown does nothing.
 */
package app.ui;

/** UIスレッドで{@link ActivityHelper#progressDialog}を閉じるクラスです。 */
public class DismissProgressDialogTask implements Runnable {
	public final ActivityHelper helper;

	public DismissProgressDialogTask(ActivityHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		if (helper.progressDialog == null)
			return;
		helper.progressDialog.dismiss();
		helper.progressDialog = null;
	}
}
