/*
 * Builds a toast from a string resource id and duration and shows it;
 * ActivityHelper.showToastResource posts it so callers need not be on the UI thread.
 */
package app.ui;

import android.widget.Toast;

/** Show toast notification on UI thread. */
public class ShowToastTask implements Runnable {
    public final ActivityHelper helper;
    public final int messageId;
    public final int duration;

    public ShowToastTask(ActivityHelper helper, int messageId, int duration) {
        this.helper = helper;
        this.messageId = messageId;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(helper.activity, messageId, duration).show();
    }
}
