/*
 * Relays mic-button clicks in the room screen to the activity's mic handler. Taps that arrive
 * before the debouncing base class re-enables clicks are dropped and never reach doClick.
 */
package app.calrotia.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.garlania.calrotia.android.activity.RoomActivity;
import com.garlania.calrotia.android.activity.RoomActivity_ViewBinding;

public class RoomMicClickListener extends DebouncingOnClickListener
{

    public final RoomActivity activity;

    public RoomMicClickListener(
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

        this.activity.onClickMicButton$app_productionRelease();

    }

}
