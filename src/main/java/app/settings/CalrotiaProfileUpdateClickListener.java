/*
 * Forwards a click on the profile update button to
 * CalrotiaProfileActivity.onClickUpdateButton$app_productionRelease. ButterKnife's debouncing base
 * filters out rapid repeat clicks first. The binding passed to the constructor is not kept.
 */
package app.settings;

import android.view.View;

import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity;
import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity_ViewBinding;

public class CalrotiaProfileUpdateClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final CalrotiaProfileActivity activity;

    public CalrotiaProfileUpdateClickListener(CalrotiaProfileActivity_ViewBinding calrotiaProfileActivity_ViewBinding, CalrotiaProfileActivity calrotiaProfileActivity) {
        super();
        this.activity = calrotiaProfileActivity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is ignored, because the activity handler takes no arguments.
        this.activity.onClickUpdateButton$app_productionRelease();
    }
}
