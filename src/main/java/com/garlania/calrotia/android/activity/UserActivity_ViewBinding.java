/*
 * Binds the user screen: the icon and name views become plain fields, and the kick button is
 * stored and given a click listener built from this binding and the activity.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.ui.IconImageView;

import butterknife.internal.Utils;

import app.calrotia.listeners.UserKickClickListener;

public final class UserActivity_ViewBinding implements Unbinder {
    public UserActivity_ViewBinding(UserActivity activity, View view) {
        // The icon uses the app's IconImageView type, so the layout must declare that class at
        // this id.
        activity.iconImageView = Utils.findRequiredViewAsType(view, R.id.iconImageView, "field 'iconImageView'", IconImageView.class);

        activity.userNameTextView = Utils.findRequiredViewAsType(view, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);

        // Lookup and cast are split so that the found View can take the listener as well as being
        // stored in the field.
        View view1 = Utils.findRequiredView(view, R.id.kickButton, "field 'kickButton' and method 'onClickKickButton$app_productionRelease'");
        activity.kickButton = Utils.castView(view1, R.id.kickButton, "field 'kickButton'", Button.class);
        view1.setOnClickListener(new UserKickClickListener(this, activity));
    }

    @Override
    public void unbind() {
    }
}
