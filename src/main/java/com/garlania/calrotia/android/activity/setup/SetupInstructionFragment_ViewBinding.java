/*
 * Gives the skip button of the setup instruction step a listener built from this binding and the
 * target fragment. No fields are assigned.
 */
package com.garlania.calrotia.android.activity.setup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import app.setup.SetupInstructionSkipClickListener;

public final class SetupInstructionFragment_ViewBinding implements Unbinder {
  public SetupInstructionFragment_ViewBinding(final SetupInstructionFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.skipButton, "method 'onClickSkipButton$app_productionRelease'");
    view.setOnClickListener(new SetupInstructionSkipClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
