/*
 * Forwards stamp-button clicks in the room screen to the activity. ButterKnife's debouncing base
 * class first filters out clicks that arrive before it has re-enabled clicking.
 */
package app.calrotia.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.garlania.calrotia.android.activity.RoomActivity;
import com.garlania.calrotia.android.activity.RoomActivity_ViewBinding;

public class RoomStampClickListener extends DebouncingOnClickListener
{

    public final RoomActivity activity;

    public RoomStampClickListener(
            final RoomActivity_ViewBinding binding,
            final RoomActivity activity
    )
    {

        super();

        this.activity = activity;

    }

    @Override
    public void doClick(final View view)
    {

        this.activity.onClickStampButton$app_productionRelease();

    }

}
