/*
 * Binds the watch recipe editing form onto the activity: a progress bar, start, end and time zone
 * buttons, a quote field, a submit button, a trigger label, two sensor kind labels, three spinners
 * and a recipe name field of the FormEditText type from an external widget library. Only fields
 * are bound, and the submit button gets no listener in this binding. Each lookup is required and
 * typed, so the layout must contain every id with a matching view class.
 */
package com.garlania.calrotia.android.activity.CalrotiaWatch;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaWatchSettingRecipeActivity_ViewBinding implements Unbinder {
  public CalrotiaWatchSettingRecipeActivity_ViewBinding(CalrotiaWatchSettingRecipeActivity target,
      View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.startTimeButton = Utils.findRequiredViewAsType(source, R.id.startTimeButton, "field 'startTimeButton'", Button.class);
    target.endTimeButton = Utils.findRequiredViewAsType(source, R.id.endTimeButton, "field 'endTimeButton'", Button.class);
    // The field is timeZoneButton while the layout id is timezoneButton.
    target.timeZoneButton = Utils.findRequiredViewAsType(source, R.id.timezoneButton, "field 'timeZoneButton'", Button.class);
    // quoteEditText1 is bound from the quoteEditText id.
    target.quoteEditText1 = Utils.findRequiredViewAsType(source, R.id.quoteEditText, "field 'quoteEditText1'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
    target.triggerLabel = Utils.findRequiredViewAsType(source, R.id.triggerLabel, "field 'triggerLabel'", TextView.class);
    target.sensor_1_kind = Utils.findRequiredViewAsType(source, R.id.sensor_1_kind, "field 'sensor_1_kind'", TextView.class);
    target.sensor_2_kind = Utils.findRequiredViewAsType(source, R.id.sensor_2_kind, "field 'sensor_2_kind'", TextView.class);
    target.selectSensor1 = Utils.findRequiredViewAsType(source, R.id.selectSensor1, "field 'selectSensor1'", Spinner.class);
    target.selectSensor2 = Utils.findRequiredViewAsType(source, R.id.selectSensor2, "field 'selectSensor2'", Spinner.class);
    target.triggerTime = Utils.findRequiredViewAsType(source, R.id.triggerTime, "field 'triggerTime'", Spinner.class);
    // recipeNameEditText is bound as FormEditText, so a plain EditText at that id fails the type
    // check.
    target.recipeNameEditText = Utils.findRequiredViewAsType(source, R.id.recipeNameEditText, "field 'recipeNameEditText'", FormEditText.class);
  }

  @Override
  public void unbind() {
  }
}
