/*
 * Sets the password-reminder dialog's emailEditText from the view with id emailEditText, failing
 * if it is absent or is not a FormEditText. unbind leaves the field set.
 */
package com.garlania.calrotia.android.ui.diaog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

public final class PasswordRemindDialogFragment_ViewBinding implements Unbinder {
  public PasswordRemindDialogFragment_ViewBinding(PasswordRemindDialogFragment target, View source) {
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", FormEditText.class);
  }

  @Override
  public void unbind() {
  }
}
