/*
 * Forwards a click on the skip button of the setup instruction step to
 * SetupInstructionFragment.onClickSkipButton$app_productionRelease. The debouncing base filters
 * out rapid repeat clicks. Only the fragment is kept.
 */
package app.setup;

import android.view.View;

import com.garlania.calrotia.android.activity.setup.SetupInstructionFragment;
import com.garlania.calrotia.android.activity.setup.SetupInstructionFragment_ViewBinding;

public class SetupInstructionSkipClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final SetupInstructionFragment fragment;

    public SetupInstructionSkipClickListener(SetupInstructionFragment_ViewBinding setupInstructionFragment_ViewBinding, SetupInstructionFragment setupInstructionFragment) {
        super();
        this.fragment = setupInstructionFragment;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is not passed to the fragment handler.
        this.fragment.onClickSkipButton$app_productionRelease();
    }
}
