/*
 * Forwards a click on the profile submit button to
 * ProfileActivity.onClickSubmitButton$app_productionRelease. The debouncing base filters out rapid
 * repeat clicks. Only the activity reference is stored.
 */
package app.settings;

import android.view.View;

import com.garlania.calrotia.android.activity.settings.ProfileActivity;
import com.garlania.calrotia.android.activity.settings.ProfileActivity_ViewBinding;

public class ProfileSubmitClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ProfileActivity activity;

    public ProfileSubmitClickListener(ProfileActivity_ViewBinding profileActivity_ViewBinding, ProfileActivity profileActivity) {
        super();
        this.activity = profileActivity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is not passed on.
        this.activity.onClickSubmitButton$app_productionRelease();
    }
}
