package com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel;

/**
 * Debounced tap on the earthquake alert's stop button: the same stop as the area alert's.
 */
public class BosaiKickoutButtonHandler extends BosaiKickoutClickListener
{

    public BosaiKickoutButtonHandler(
            final CalrotiaChannelBosaiAlertActivity_ViewBinding binding,
            final CalrotiaChannelBosaiAlertActivity activity
    )
    {

        super(binding, activity);

    }

}
