/*
 * Sends a click to ProfileActivity.onClickChooseIconButton$app_productionRelease, the same handler
 * ProfileChooseIconClickListener uses, so both bound views act alike. The debouncing base filters
 * out rapid repeat clicks.
 */
package app.settings;

import android.view.View;

import com.garlania.calrotia.android.activity.settings.ProfileActivity;
import com.garlania.calrotia.android.activity.settings.ProfileActivity_ViewBinding;

public class ProfileChooseIconRepeatClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ProfileActivity activity;

    public ProfileChooseIconRepeatClickListener(ProfileActivity_ViewBinding profileActivity_ViewBinding, ProfileActivity profileActivity) {
        super();
        this.activity = profileActivity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is ignored.
        this.activity.onClickChooseIconButton$app_productionRelease();
    }
}
