/*
 * Forwards kick-button clicks on the user screen to the activity's kick handler. The debouncing
 * base class ignores taps made before clicking is re-enabled after the previous click.
 */
package app.calrotia.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.garlania.calrotia.android.activity.UserActivity;
import com.garlania.calrotia.android.activity.UserActivity_ViewBinding;

public class UserKickClickListener extends DebouncingOnClickListener
{

    public final UserActivity activity;

    public UserKickClickListener(
            final UserActivity_ViewBinding binding,
            final UserActivity activity
    )
    {

        super();

        this.activity = activity;

    }

    @Override
    public void doClick(final View view)
    {

        this.activity.onClickKickButton$app_productionRelease();

    }

}
