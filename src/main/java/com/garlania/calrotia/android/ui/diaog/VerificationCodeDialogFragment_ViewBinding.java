/*
 * Stores the dialog's verification-code EditText in the fragment's field at construction; unbind
 * does nothing, so the field stays set.
 */
package com.garlania.calrotia.android.ui.diaog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

public final class VerificationCodeDialogFragment_ViewBinding implements Unbinder {
  public VerificationCodeDialogFragment_ViewBinding(VerificationCodeDialogFragment target, View source) {
    // The quoted field name appears in the error when the layout lacks this id.
    target.verificationCodeEditText = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCodeEditText'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}
