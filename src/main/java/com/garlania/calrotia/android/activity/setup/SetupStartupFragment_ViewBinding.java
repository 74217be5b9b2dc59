/*
 * Binds the startup step of setup. The accept and start buttons are stored on the fragment, and
 * four buttons (show terms, accept, start and buy) each get their own listener class built from
 * this binding and the fragment.
 */
package com.garlania.calrotia.android.activity.setup;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import app.setup.SetupStartupShowTermsClickListener;
import app.setup.SetupStartupConnectClickListener;
import app.setup.SetupStartupStartButtonClickListener;
import app.setup.SetupStartupBuyCalrotiaClickListener;

public final class SetupStartupFragment_ViewBinding implements Unbinder {
  public SetupStartupFragment_ViewBinding(final SetupStartupFragment target, View source) {
    View view;
    // castView still checks that this view is a Button and throws if it is not, whether or not the
    // result is kept.
    view = Utils.findRequiredView(source, R.id.showTermsButton, "field 'showTermsButton' and method 'onClickShowTermsButton$app_productionRelease'");
    Button showTermsButton = Utils.castView(view, R.id.showTermsButton, "field 'showTermsButton'", Button.class);
    view.setOnClickListener(new SetupStartupShowTermsClickListener(this, target));
    // The listener class on the accept button differs from the method named in its description
    // string. The description string only affects the exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.acceptButton, "field 'acceptButton' and method 'onClickAcceptButton$app_productionRelease'");
    target.acceptButton = Utils.castView(view, R.id.acceptButton, "field 'acceptButton'", Button.class);
    view.setOnClickListener(new SetupStartupConnectClickListener(this, target));
    // The start button is stored on the fragment before its listener is set, so the field is in
    // place before any click can arrive.
    view = Utils.findRequiredView(source, R.id.startButton, "field 'startButton' and method 'onClickSatrtButton$app_productionRelease'");
    target.startButton = Utils.castView(view, R.id.startButton, "field 'startButton'", Button.class);
    view.setOnClickListener(new SetupStartupStartButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.buyCalrotiaButton, "method 'onClickBuyCalrotiaButton$app_productionRelease'");
    view.setOnClickListener(new SetupStartupBuyCalrotiaClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
