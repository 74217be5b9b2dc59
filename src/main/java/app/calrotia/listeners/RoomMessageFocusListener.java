/*
 * Forwards every focus change of the room's message field, whether gained or lost, to the activity
 * together with the new focus state. Unlike the click listeners here, it has no debouncing.
 */
package app.calrotia.listeners;

import android.view.View;

import com.garlania.calrotia.android.activity.RoomActivity;
import com.garlania.calrotia.android.activity.RoomActivity_ViewBinding;

public class RoomMessageFocusListener implements View.OnFocusChangeListener
{

    public final RoomActivity activity;

    public RoomMessageFocusListener(
            final RoomActivity_ViewBinding binding,
            final RoomActivity activity
    )
    {

        this.activity = activity;

    }

    @Override
    public void onFocusChange(
            final View view,
            final boolean hasFocus
    )
    {

        this.activity.onFocusChangeMessageEditText$app_productionRelease(hasFocus);

    }

}
