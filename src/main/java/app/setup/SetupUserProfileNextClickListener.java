/*
 * Handles the next button on the setup user-profile step. It hides the soft keyboard through the
 * fragment's helper, then posts ProfileStepRunnable for that fragment to run 100 ms later.
 */
package app.setup;

import android.os.Handler;
import android.view.View;

import app.ui.ActivityHelper;

import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment;
import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment_ViewBinding;

public class SetupUserProfileNextClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final SetupUserProfileFragment fragment;

    public SetupUserProfileNextClickListener(SetupUserProfileFragment_ViewBinding setupUserProfileFragment_ViewBinding, SetupUserProfileFragment setupUserProfileFragment) {
        super();
        this.fragment = setupUserProfileFragment;
    }

    @Override
    public void doClick(View view) {
        SetupUserProfileFragment setupUserProfileFragment = this.fragment;
        ActivityHelper helper = setupUserProfileFragment.getHelper();
        // A null helper only skips hiding the keyboard; the next step is still scheduled.
        if (helper != null) {
            helper.hideKeyboard();
        }
        // The runnable runs 100 ms after the hide request on the clicking thread's looper, which
        // is the UI thread for a click.
        new Handler().postDelayed(new ProfileStepRunnable(setupUserProfileFragment), 100L);
    }
}
