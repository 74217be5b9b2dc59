/*
 * Binds the Wi-Fi step of setup. The SSID and password form fields are stored on the fragment, and
 * the submit button gets a connect listener built from this binding and the fragment.
 */
package com.garlania.calrotia.android.activity.setup;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

import app.setup.WifiConnectClickListener;

public final class SetupWifiFragment_ViewBinding implements Unbinder {
  public SetupWifiFragment_ViewBinding(final SetupWifiFragment target, View source) {
    View view;
    // Both fields are FormEditText and are assigned before the listener is attached, so the fields
    // are in place by the time the listener is constructed.
    target.ssidEditText = Utils.findRequiredViewAsType(source, R.id.ssidEditText, "field 'ssidEditText'", FormEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", FormEditText.class);
    // The submit lookup also checks the button's type through castView, which throws if the view
    // is not a Button.
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onClickSubmitButton$app_productionRelease'");
    Button submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
    view.setOnClickListener(new WifiConnectClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
