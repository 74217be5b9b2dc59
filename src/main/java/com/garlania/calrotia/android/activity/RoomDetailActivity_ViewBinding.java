/*
 * Binds the room detail screen: the name edit box, member count text and member list container
 * become fields, the background image becomes a field with a click listener, and the submit and
 * leave buttons get click listeners only. Each listener is created with this binding and the
 * activity, and all lookups run in the constructor in the written order.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

import app.calrotia.listeners.RoomDetailBackgroundClickListener;
import app.calrotia.listeners.RoomDetailSubmitClickListener;
import app.calrotia.listeners.RoomDetailLeaveClickListener;

public final class RoomDetailActivity_ViewBinding implements Unbinder {
    public RoomDetailActivity_ViewBinding(RoomDetailActivity activity, View view) {
        activity.nameEditText = Utils.findRequiredViewAsType(view, R.id.nameEditText, "field 'nameEditText'", EditText.class);

        // Here the background image takes taps, so it is found, cast and then given a listener,
        // unlike the plain field binding of the same id on the room screen.
        View view1 = Utils.findRequiredView(view, R.id.backgroundImageView, "field 'backgroundImageView' and method 'onClickBackgroundImageView$app_productionRelease'");
        activity.backgroundImageView = Utils.castView(view1, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView.class);
        view1.setOnClickListener(new RoomDetailBackgroundClickListener(this, activity));

        activity.numberOfMembersTextView = Utils.findRequiredViewAsType(view, R.id.numberOfMembersTextView, "field 'numberOfMembersTextView'", TextView.class);

        activity.membersLinearLayout = Utils.findRequiredViewAsType(view, R.id.membersLinearLayout, "field 'membersLinearLayout'", LinearLayout.class);

        // The description names only a method because no field receives this button; the view is
        // used just to attach the listener, so no cast is needed.
        View view2 = Utils.findRequiredView(view, R.id.submitButton, "method 'onClickSubmitButton$app_productionRelease'");
        view2.setOnClickListener(new RoomDetailSubmitClickListener(this, activity));

        // Same pattern as the submit button: no field and no cast, only a click listener on
        // whatever view carries this id.
        View view3 = Utils.findRequiredView(view, R.id.leaveButton, "method 'onClickLeaveButton$app_productionRelease'");
        view3.setOnClickListener(new RoomDetailLeaveClickListener(this, activity));
    }

    @Override
    public void unbind() {
    }
}
