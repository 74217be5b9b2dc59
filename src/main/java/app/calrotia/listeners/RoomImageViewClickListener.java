/*
 * Sends clicks on a room image view to the same full-size-image handler that
 * RoomFullSizeImageClickListener uses. ButterKnife debouncing filters out taps made before
 * clicking is re-enabled.
 */
package app.calrotia.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.garlania.calrotia.android.activity.RoomActivity;
import com.garlania.calrotia.android.activity.RoomActivity_ViewBinding;

public class RoomImageViewClickListener extends DebouncingOnClickListener
{

    public final RoomActivity activity;

    public RoomImageViewClickListener(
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

        this.activity.onClickFullSizeImageViews$app_productionRelease();

    }

}
