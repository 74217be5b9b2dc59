/*
 * Fills the PIN dialog's pinCodeEditText from the pincode_editText view, which must exist and be a
 * FormEditText. unbind does nothing, so the field keeps its view.
 */
package com.garlania.calrotia.android.ui.diaog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

public final class PinCodeInputFragment_ViewBinding implements Unbinder {
  public PinCodeInputFragment_ViewBinding(final PinCodeInputFragment target, View source) {
    target.pinCodeEditText = Utils.findRequiredViewAsType(source, R.id.pincode_editText, "field 'pinCodeEditText'", FormEditText.class);
  }

  @Override
  public void unbind() {
  }
}
