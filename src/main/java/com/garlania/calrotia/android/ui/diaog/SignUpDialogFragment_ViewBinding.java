package com.garlania.calrotia.android.ui.diaog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

/**
 * Binds the sign-up form. LogInDialogFragment and ResetPasswordDialogFragment use the same form;
 * ButterKnife walks up to this binding for the reset dialog, which has none of its own.
 */
public class SignUpDialogFragment_ViewBinding implements Unbinder {
  public SignUpDialogFragment_ViewBinding(SignUpDialogFragment target, View source) {
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_editText, "field 'emailEditText'", FormEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_editText, "field 'passwordEditText'", FormEditText.class);
    target.passwordReminderButton = Utils.findRequiredViewAsType(source, R.id.passwordReminder_button, "field 'passwordReminderButton'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
