/*
 * Forwards a click on the enable-location button of the prepare step to
 * SetupPrepareFragment.onClickEnableLocationButton$app_productionRelease. The debouncing base
 * filters rapid repeat clicks.
 */
package app.setup;

import android.view.View;

import com.garlania.calrotia.android.activity.setup.SetupPrepareFragment;
import com.garlania.calrotia.android.activity.setup.SetupPrepareFragment_ViewBinding;

public class SetupPrepareEnableLocationClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final SetupPrepareFragment fragment;

    public SetupPrepareEnableLocationClickListener(SetupPrepareFragment_ViewBinding setupPrepareFragment_ViewBinding, SetupPrepareFragment setupPrepareFragment) {
        super();
        this.fragment = setupPrepareFragment;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is ignored; the fragment handler takes no arguments.
        this.fragment.onClickEnableLocationButton$app_productionRelease();
    }
}
