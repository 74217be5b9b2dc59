/*
 * Shows a toast with the given text and duration, centered on screen with no offset;
 * ActivityHelper.showCenteredToast posts it to the UI thread.
 */
package app.ui;

import android.view.Gravity;
import android.widget.Toast;

/** 中央にトースト(簡易通知)を表示するために
 * UIスレッドを実行するためのクラスです。 */
public class ShowCenteredToastTask implements Runnable {
	public final ActivityHelper helper;
	public final String message;
	public final int duration;

	public ShowCenteredToastTask(ActivityHelper helper, String message, int duration){
		this.helper = helper;
		this.message = message;
		this.duration = duration;
	}

	@Override
    public void run() {
		Toast toast = Toast.makeText(helper.activity, message, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
