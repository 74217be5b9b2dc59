/*
 * Binds the try step of thumb-turn setup by giving its OK and Cancel buttons separate listener
 * classes, each built from this binding and the target fragment. No button is stored on the
 * fragment.
 */
package com.garlania.calrotia.android.activity.sensor.thumbturn;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import app.sensor.thumbturn.ThumbTurnTryOkClickListener;
import app.sensor.thumbturn.ThumbTurnTryCancelClickListener;

public final class ThumbTurnSensorSetupTryFragment_ViewBinding implements Unbinder {
  public ThumbTurnSensorSetupTryFragment_ViewBinding(final ThumbTurnSensorSetupTryFragment target,
      View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'clickBtnOk$app_productionRelease'");
    view.setOnClickListener(new ThumbTurnTryOkClickListener(this, target));
    // btnCancel shares the view variable with btnOk, so each listener is attached right after its
    // own lookup.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickBtnCancel$app_productionRelease'");
    view.setOnClickListener(new ThumbTurnTryCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
