/*
 * Connects the invitation screen's layout to its activity: four controls are each looked up, cast
 * to their widget type and given a click listener built from this binding and the activity, and an
 * expiry text view is bound as a plain field. All work happens in the constructor, in the written
 * order, so a missing or mistyped view throws and leaves the later controls unbound.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

import app.calrotia.listeners.InvitationShowTermsClickListener;
import app.calrotia.listeners.InvitationAcceptTermsClickListener;
import app.calrotia.listeners.InvitationAcceptClickListener;
import app.calrotia.listeners.InvitationRejectClickListener;

public final class InvitationActivity_ViewBinding implements Unbinder {
    public InvitationActivity_ViewBinding(InvitationActivity activity, View view) {
        // Finding the view and casting it in separate steps lets the found View receive the click
        // listener; the description names both the field and the handler method, so a failed
        // lookup reports which of them needed this id.
        View view1 = Utils.findRequiredView(view, R.id.showTermsButton, "field 'showTermsButton' and method 'onClickShowTermsButton$app_productionRelease'");
        Button showTermsButton = Utils.castView(view1, R.id.showTermsButton, "field 'showTermsButton'", Button.class);
        // The listener gets this binding and the activity; it is set on the raw view, which is the
        // same object as the cast button.
        view1.setOnClickListener(new InvitationShowTermsClickListener(this, activity));

        // The checkbox gets a click listener rather than a checked-change listener, so its
        // listener fires on taps but not when code calls setChecked.
        View view2 = Utils.findRequiredView(view, R.id.acceptTermsCheckBox, "field 'acceptTermsCheckBox' and method 'onClickAcceptTermsButton$app_productionRelease'");
        activity.acceptTermsCheckBox = Utils.castView(view2, R.id.acceptTermsCheckBox, "field 'acceptTermsCheckBox'", CheckBox.class);
        view2.setOnClickListener(new InvitationAcceptTermsClickListener(this, activity));

        View view3 = Utils.findRequiredView(view, R.id.acceptButton, "field 'acceptButton' and method 'onClickAcceptButton$app_productionRelease'");
        activity.acceptButton = Utils.castView(view3, R.id.acceptButton, "field 'acceptButton'", Button.class);
        view3.setOnClickListener(new InvitationAcceptClickListener(this, activity));

        View view4 = Utils.findRequiredView(view, R.id.rejectButton, "field 'rejectButton' and method 'onClickRejectButton$app_productionRelease'");
        Button rejectButton = Utils.castView(view4, R.id.rejectButton, "field 'rejectButton'", Button.class);
        view4.setOnClickListener(new InvitationRejectClickListener(this, activity));

        // No listener is needed here, so the lookup and cast happen in one call and only the field
        // is filled.
        activity.expiresAtTextView = Utils.findRequiredViewAsType(view, R.id.expiresAtTextView, "field 'expiresAtTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
