/*
 * Forwards accept-button clicks on the invitation screen to the activity's accept handler.
 * ButterKnife's debouncing base class drops further clicks, on any debounced view, until the main
 * thread has re-enabled clicking.
 */
package app.calrotia.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.garlania.calrotia.android.activity.InvitationActivity;
import com.garlania.calrotia.android.activity.InvitationActivity_ViewBinding;

public class InvitationAcceptClickListener extends DebouncingOnClickListener
{

    public final InvitationActivity activity;

    public InvitationAcceptClickListener(
            final InvitationActivity_ViewBinding binding,
            final InvitationActivity activity
    )
    {

        super();

        this.activity = activity;

    }

    @Override
    public void doClick(final View view)
    {

        this.activity.onClickAcceptButton$app_productionRelease();

    }

}
