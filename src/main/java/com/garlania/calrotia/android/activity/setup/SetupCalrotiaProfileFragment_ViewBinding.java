/*
 * Stores the nickname form field of the Calrotia profile setup step on its fragment and gives the
 * submit button a listener built from this binding and the fragment.
 */
package com.garlania.calrotia.android.activity.setup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

import app.setup.SetupCalrotiaProfileNextClickListener;

public final class SetupCalrotiaProfileFragment_ViewBinding implements Unbinder {
  public SetupCalrotiaProfileFragment_ViewBinding(SetupCalrotiaProfileFragment target, View source) {
    target.nicknameEditText = Utils.findRequiredViewAsType(source, R.id.nicknameEditText, "field 'nicknameEditText'", FormEditText.class);
    View view;
    // The submit button is found only so its listener can be set. A missing id throws after
    // nicknameEditText has already been assigned.
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onClickSubmitButton'");
    view.setOnClickListener(new SetupCalrotiaProfileNextClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
