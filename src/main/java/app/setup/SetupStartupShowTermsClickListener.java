/*
 * Forwards a click on the show-terms button of the startup step to
 * SetupStartupFragment.onClickShowTermsButton$app_productionRelease. The debouncing base filters
 * out rapid repeat clicks.
 */
package app.setup;

import android.view.View;

import com.garlania.calrotia.android.activity.setup.SetupStartupFragment;
import com.garlania.calrotia.android.activity.setup.SetupStartupFragment_ViewBinding;

public class SetupStartupShowTermsClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final SetupStartupFragment fragment;

    public SetupStartupShowTermsClickListener(SetupStartupFragment_ViewBinding setupStartupFragment_ViewBinding, SetupStartupFragment setupStartupFragment) {
        super();
        this.fragment = setupStartupFragment;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is ignored; the fragment handler takes no arguments.
        this.fragment.onClickShowTermsButton$app_productionRelease();
    }
}
