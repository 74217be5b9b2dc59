/*
 * Puts the views of a schedule screen into fields of a RenvaLorScheduleActivity, finding each one
 * by resource id under the given source view. All the work happens in the constructor, in one
 * pass, and no click listeners are set here.
 */
package com.garlania.calrotia.android.activity.sensor.talk;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

public final class RenvaLorScheduleActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup checks that the id exists under source and that the view has the expected class.
   * If either check fails, ButterKnife throws an IllegalStateException that names the quoted
   * field. A failure partway through leaves the earlier fields assigned and the later ones
   * untouched.
   */
  public RenvaLorScheduleActivity_ViewBinding(RenvaLorScheduleActivity target, View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.startTimeButton = Utils.findRequiredViewAsType(source, R.id.startTimeButton, "field 'startTimeButton'", Button.class);
    target.endTimeButton = Utils.findRequiredViewAsType(source, R.id.endTimeButton, "field 'endTimeButton'", Button.class);
    target.timeZoneButton = Utils.findRequiredViewAsType(source, R.id.timezoneButton, "field 'timeZoneButton'", Button.class);
    // The two radio buttons are bound one by one; nothing here groups them or decides which one is
    // checked.
    target.onlyFirstRadioButton = Utils.findRequiredViewAsType(source, R.id.onlyFirstRadioButton, "field 'onlyFirstRadioButton'", RadioButton.class);
    target.eachTimeRadioButton = Utils.findRequiredViewAsType(source, R.id.eachTimeRadioButton, "field 'eachTimeRadioButton'", RadioButton.class);
    target.quoteEditText1 = Utils.findRequiredViewAsType(source, R.id.quoteEditText1, "field 'quoteEditText1'", EditText.class);
    target.quoteEditText2 = Utils.findRequiredViewAsType(source, R.id.quoteEditText2, "field 'quoteEditText2'", EditText.class);
    target.quoteEditText3 = Utils.findRequiredViewAsType(source, R.id.quoteEditText3, "field 'quoteEditText3'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
