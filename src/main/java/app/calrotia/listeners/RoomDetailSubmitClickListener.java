/*
 * Hands submit-button clicks on the room detail screen to the activity. Because the base class
 * debounces, a repeated tap arriving before clicks are re-enabled does not reach the handler a
 * second time.
 */
package app.calrotia.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.garlania.calrotia.android.activity.RoomDetailActivity;
import com.garlania.calrotia.android.activity.RoomDetailActivity_ViewBinding;

public class RoomDetailSubmitClickListener extends DebouncingOnClickListener
{

    public final RoomDetailActivity activity;

    public RoomDetailSubmitClickListener(
            final RoomDetailActivity_ViewBinding binding,
            final RoomDetailActivity activity
    )
    {

        super();

        this.activity = activity;

    }

    @Override
    public void doClick(final View view)
    {

        this.activity.onClickSubmitButton$app_productionRelease();

    }

}
