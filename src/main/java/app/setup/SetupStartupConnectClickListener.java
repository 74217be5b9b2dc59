/*
 * Handles the connect button on the startup step. It records terms acceptance in the fragment's
 * preferences, then moves setup to the step after STARTUP.
 */
package app.setup;

import android.view.View;

import app.data.AppPreferences;

import com.garlania.calrotia.android.activity.setup.SetupActivity;
import com.garlania.calrotia.android.activity.setup.SetupStartupFragment;
import com.garlania.calrotia.android.activity.setup.SetupStartupFragment_ViewBinding;

public class SetupStartupConnectClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final SetupStartupFragment fragment;

    public SetupStartupConnectClickListener(SetupStartupFragment_ViewBinding setupStartupFragment_ViewBinding, SetupStartupFragment setupStartupFragment) {
        super();
        this.fragment = setupStartupFragment;
    }

    @Override
    public void doClick(View view) {
        SetupStartupFragment setupStartupFragment = this.fragment;
        AppPreferences appPreferences = setupStartupFragment.termsManager;
        // A null termsManager skips saving the acceptance but still advances, so the next step can
        // open with the flag unset.
        if (appPreferences != null) {
            appPreferences.getTermsAccepted().setBoolean(true);
        }
        // Uses STARTUP.next() instead of a fixed step, so reordering SetupStep changes where this
        // button leads.
        setupStartupFragment.goToStep(SetupActivity.SetupStep.STARTUP.next());
    }
}
