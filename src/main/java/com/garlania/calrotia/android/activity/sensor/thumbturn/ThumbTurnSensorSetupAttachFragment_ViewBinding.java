/*
 * Binds the attach step of thumb-turn sensor setup. The body text view is stored on the fragment,
 * and both that view and the OK button get click listeners built from this binding and the
 * fragment.
 */
package com.garlania.calrotia.android.activity.sensor.thumbturn;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import app.sensor.thumbturn.ThumbTurnAttachBodyClickListener;
import app.sensor.thumbturn.ThumbTurnAttachOkClickListener;

public final class ThumbTurnSensorSetupAttachFragment_ViewBinding implements Unbinder {
  public ThumbTurnSensorSetupAttachFragment_ViewBinding(final ThumbTurnSensorSetupAttachFragment target,
      View source) {
    View view;
    // The one view found here serves as both the field and the click target. The cast and the
    // listener must therefore come before view is reassigned to the OK button.
    view = Utils.findRequiredView(source, R.id.txtBody, "field 'txtBody' and method 'clickTxtBody'");
    target.txtBody = Utils.castView(view, R.id.txtBody, "field 'txtBody'", TextView.class);
    view.setOnClickListener(new ThumbTurnAttachBodyClickListener(this, target));
    // The OK button is not stored on the fragment; it is reached only through its listener.
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'clickBtnOk'");
    view.setOnClickListener(new ThumbTurnAttachOkClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
