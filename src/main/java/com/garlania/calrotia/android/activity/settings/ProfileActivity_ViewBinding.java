/*
 * Binds a profile screen. The icon image is stored and made clickable, the nickname field is
 * stored, and the choose-icon and submit buttons get their own listeners. Every listener is built
 * from this binding and the activity.
 */
package com.garlania.calrotia.android.activity.settings;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

import app.settings.ProfileChooseIconClickListener;
import app.settings.ProfileChooseIconRepeatClickListener;
import app.settings.ProfileSubmitClickListener;

public final class ProfileActivity_ViewBinding implements Unbinder {
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    View view;
    // The icon image view is both a field and a click target, so it gets its own listener class,
    // separate from the one on the choose-icon button.
    view = Utils.findRequiredView(source, R.id.iconImageView, "field 'iconImageView' and method 'onClickChooseIconButton$app_productionRelease'");
    target.iconImageView = Utils.castView(view, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    view.setOnClickListener(new ProfileChooseIconClickListener(this, target));
    target.nicknameEditText = Utils.findRequiredViewAsType(source, R.id.nicknameEditText, "field 'nicknameEditText'", FormEditText.class);
    // This second lookup carries the same method description as the icon image but receives a
    // different listener class.
    view = Utils.findRequiredView(source, R.id.chooseIconButton, "method 'onClickChooseIconButton$app_productionRelease'");
    view.setOnClickListener(new ProfileChooseIconRepeatClickListener(this, target));
    // Submit is bound last, after the nickname field it may read has been assigned.
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onClickSubmitButton$app_productionRelease'");
    view.setOnClickListener(new ProfileSubmitClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
