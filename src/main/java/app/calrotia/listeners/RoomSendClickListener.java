/*
 * Passes send-button clicks in the room screen to the activity's send handler. ButterKnife
 * debouncing keeps a tap made before clicks are re-enabled from calling it a second time.
 */
package app.calrotia.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.garlania.calrotia.android.activity.RoomActivity;
import com.garlania.calrotia.android.activity.RoomActivity_ViewBinding;

public class RoomSendClickListener extends DebouncingOnClickListener
{

    public final RoomActivity activity;

    public RoomSendClickListener(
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

        this.activity.onClickSendButton$app_productionRelease();

    }

}
