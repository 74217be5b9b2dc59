/*
 * Binds the startup step of thumb-turn setup by giving its OK and Cancel buttons separate listener
 * classes. Each listener is built from this binding and the target fragment, and neither button is
 * kept in a field.
 */
package com.garlania.calrotia.android.activity.sensor.thumbturn;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import app.sensor.thumbturn.ThumbTurnStartupOkClickListener;
import app.sensor.thumbturn.ThumbTurnStartupCancelClickListener;

public final class ThumbTurnSensorSetupStartupFragment_ViewBinding implements Unbinder {
  public ThumbTurnSensorSetupStartupFragment_ViewBinding(
      final ThumbTurnSensorSetupStartupFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'clickBtnOk$app_productionRelease'");
    view.setOnClickListener(new ThumbTurnStartupOkClickListener(this, target));
    // view is reused for the second button, so the OK listener must already be set before this
    // lookup replaces it.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickBtnCancel$app_productionRelease'");
    view.setOnClickListener(new ThumbTurnStartupCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
