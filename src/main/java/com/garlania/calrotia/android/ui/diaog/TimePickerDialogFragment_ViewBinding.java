/*
 * Looks up the hour and minute spinners in the dialog's root view and stores them in the
 * fragment's fields when the binding is constructed.
 */
package com.garlania.calrotia.android.ui.diaog;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

/**
 * Binds the hour and minute spinners of the time picker dialog's view.
 */
public final class TimePickerDialogFragment_ViewBinding implements Unbinder {
  public TimePickerDialogFragment_ViewBinding(TimePickerDialogFragment target, View source) {
    // findRequiredViewAsType fails, naming the quoted field, when the layout lacks the id or the
    // view found is no Spinner.
    target.hourSpinner = Utils.findRequiredViewAsType(source, R.id.hour_spinner, "field 'hourSpinner'", Spinner.class);
    target.minuteSpinner = Utils.findRequiredViewAsType(source, R.id.minute_spinner, "field 'minuteSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
  }
}
