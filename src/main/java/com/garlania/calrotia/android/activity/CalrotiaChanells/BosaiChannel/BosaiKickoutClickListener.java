/*
 * Connects the area alert's stop button to the Bosai alert activity's kickoutButton.
 * BosaiKickoutButtonHandler subclasses this with no changes to bind the earthquake alert's stop
 * button to the same call.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced tap on the area alert's stop button.
 */
public class BosaiKickoutClickListener extends DebouncingOnClickListener
{

    public final CalrotiaChannelBosaiAlertActivity activity;

    /**
     * Only the activity is stored and the binding is not kept; subclasses rely on this constructor
     * to set the field.
     */
    public BosaiKickoutClickListener(
            final CalrotiaChannelBosaiAlertActivity_ViewBinding binding,
            final CalrotiaChannelBosaiAlertActivity activity
    )
    {

        super();

        this.activity = activity;

    }

    @Override
    public void doClick(final View view)
    {

        // Forwards to the activity.
        this.activity.kickoutButton();

    }

}
