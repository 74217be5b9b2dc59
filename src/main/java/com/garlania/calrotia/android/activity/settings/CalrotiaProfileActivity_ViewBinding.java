/*
 * Binds a Calrotia profile editing screen: a nickname form field and two spinners are stored on
 * the activity, and the submit button gets an update listener. The listener receives this binding
 * and the activity, so the fields set above are already in place when it runs.
 */
package com.garlania.calrotia.android.activity.settings;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

import app.settings.CalrotiaProfileUpdateClickListener;

public final class CalrotiaProfileActivity_ViewBinding implements Unbinder {
  public CalrotiaProfileActivity_ViewBinding(CalrotiaProfileActivity target, View source) {
    // The nickname field is typed as FormEditText from the andreabaccega form-validation library,
    // not as a plain EditText.
    target.nicknameEditText = Utils.findRequiredViewAsType(source, R.id.nicknameEditText, "field 'nicknameEditText'", FormEditText.class);
    target.voiceSpeedChangeSpinner = Utils.findRequiredViewAsType(source, R.id.voiceSpeedChangeSpinner, "field 'voiceSpeedChangeSpinner'", Spinner.class);
    target.voicePitchChangeSpinner = Utils.findRequiredViewAsType(source, R.id.voicePitchChangeSpinner, "field 'voicePitchChangeSpinner'", Spinner.class);
    View view;
    // The submit button is found but not stored; only its listener holds a path back to the
    // activity.
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onClickUpdateButton$app_productionRelease'");
    view.setOnClickListener(new CalrotiaProfileUpdateClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
