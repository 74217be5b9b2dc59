/*
 * Forwards camera-button clicks in the room screen to the activity's handler. ButterKnife's
 * debouncing base class ignores new clicks until it re-enables clicking on the main thread after
 * the previous one.
 */
package app.calrotia.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.garlania.calrotia.android.activity.RoomActivity;
import com.garlania.calrotia.android.activity.RoomActivity_ViewBinding;

public class RoomCameraClickListener extends DebouncingOnClickListener
{

    public final RoomActivity activity;

    public RoomCameraClickListener(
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

        this.activity.onClickCameraButton$app_productionRelease();

    }

}
