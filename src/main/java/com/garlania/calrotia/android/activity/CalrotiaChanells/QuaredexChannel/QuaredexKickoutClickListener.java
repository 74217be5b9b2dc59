/*
 * Connects the weather channel's stop button to the Quaredex activity's kickoutButton; the
 * debouncing base class lets a click through to doClick, and the click's view is not used.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced tap on the weather channel's stop button.
 */
public class QuaredexKickoutClickListener extends DebouncingOnClickListener
{

    public final CalrotiaChannelQuaredexActivity activity;

    /**
     * Only the activity is stored; the binding is not kept, and the activity stays reachable while
     * a view holds this listener.
     */
    public QuaredexKickoutClickListener(
            final CalrotiaChannelQuaredexActivity_ViewBinding binding,
            final CalrotiaChannelQuaredexActivity activity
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
