/*
 * Binds the user profile setup step. The icon image is stored and clickable, the nickname field is
 * stored, and the choose-icon and submit buttons get listeners. Every listener is built from this
 * binding and the target fragment.
 */
package com.garlania.calrotia.android.activity.setup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

import app.setup.ProfileImagePickClickListener;
import app.setup.ProfileImageSourceClickListener;
import app.setup.SetupUserProfileNextClickListener;

public final class SetupUserProfileFragment_ViewBinding implements Unbinder {
  public SetupUserProfileFragment_ViewBinding(final SetupUserProfileFragment target, View source) {
    View view;
    // The icon view is found once, cast into the field, and then given a listener, all before view
    // is reused.
    view = Utils.findRequiredView(source, R.id.iconImageView, "field 'iconImageView' and method 'onClickChooseIconButton$app_productionRelease'");
    target.iconImageView = Utils.castView(view, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    view.setOnClickListener(new ProfileImagePickClickListener(this, target));
    target.nicknameEditText = Utils.findRequiredViewAsType(source, R.id.nicknameEditText, "field 'nicknameEditText'", FormEditText.class);
    // The choose-icon button has a different listener class from the icon image, although both
    // descriptions name the same method.
    view = Utils.findRequiredView(source, R.id.chooseIconButton, "method 'onClickChooseIconButton$app_productionRelease'");
    view.setOnClickListener(new ProfileImageSourceClickListener(this, target));
    // Submit is wired last, after nicknameEditText has been assigned.
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onClickSubmitButton$app_productionRelease'");
    view.setOnClickListener(new SetupUserProfileNextClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
