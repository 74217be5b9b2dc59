/*
 * Forwards a click on the choose-icon button to
 * ProfileActivity.onClickChooseIconButton$app_productionRelease. The debouncing base filters out
 * rapid repeat clicks. Only the activity is kept from the constructor.
 */
package app.settings;

import android.view.View;

import com.garlania.calrotia.android.activity.settings.ProfileActivity;
import com.garlania.calrotia.android.activity.settings.ProfileActivity_ViewBinding;

public class ProfileChooseIconClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ProfileActivity activity;

    public ProfileChooseIconClickListener(ProfileActivity_ViewBinding profileActivity_ViewBinding, ProfileActivity profileActivity) {
        super();
        this.activity = profileActivity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is not passed on.
        this.activity.onClickChooseIconButton$app_productionRelease();
    }
}
