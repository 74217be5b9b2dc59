/*
 * Handles the next button on the setup profile step. It first asks the room activity's helper to
 * hide the soft keyboard, then posts CalrotiaProfileRunnable for the fragment to run 100 ms later.
 */
package app.setup;

import android.os.Handler;
import android.view.View;

import app.ui.ActivityHelper;
import app.calrotia.listeners.BaseRoomActivity;

import com.garlania.calrotia.android.activity.setup.SetupCalrotiaProfileFragment;
import com.garlania.calrotia.android.activity.setup.SetupCalrotiaProfileFragment_ViewBinding;

public class SetupCalrotiaProfileNextClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final SetupCalrotiaProfileFragment fragment;

    public SetupCalrotiaProfileNextClickListener(SetupCalrotiaProfileFragment_ViewBinding setupCalrotiaProfileFragment_ViewBinding, SetupCalrotiaProfileFragment setupCalrotiaProfileFragment) {
        super();
        this.fragment = setupCalrotiaProfileFragment;
    }

    @Override
    public void doClick(View view) {
        SetupCalrotiaProfileFragment setupCalrotiaProfileFragment = this.fragment;
        BaseRoomActivity roomActivity = setupCalrotiaProfileFragment.getRoomActivity();
        // A missing room activity or helper only skips hiding the keyboard; the delayed runnable
        // is still posted.
        if (roomActivity != null) {
            ActivityHelper helper = roomActivity.getHelper();
            if (helper != null) {
                helper.hideKeyboard();
            }
        }
        // The runnable runs 100 ms after the hide request rather than at once. new Handler() binds
        // to the clicking thread's looper, so it runs on the UI thread.
        new Handler().postDelayed(new CalrotiaProfileRunnable(setupCalrotiaProfileFragment), 100L);
    }
}
