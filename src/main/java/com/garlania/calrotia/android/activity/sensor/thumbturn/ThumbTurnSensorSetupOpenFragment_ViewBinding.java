/*
 * Gives the OK button of the open step in thumb-turn setup a click listener built from this
 * binding and the target fragment. The button is not stored on the fragment.
 */
package com.garlania.calrotia.android.activity.sensor.thumbturn;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import app.sensor.thumbturn.ThumbTurnOpenOkClickListener;

public final class ThumbTurnSensorSetupOpenFragment_ViewBinding implements Unbinder {
  public ThumbTurnSensorSetupOpenFragment_ViewBinding(final ThumbTurnSensorSetupOpenFragment target,
      View source) {
    View view;
    // The lookup throws if btnOk is absent under source, so binding fails before any listener is
    // set.
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'clickBtnOk$app_productionRelease'");
    view.setOnClickListener(new ThumbTurnOpenOkClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
