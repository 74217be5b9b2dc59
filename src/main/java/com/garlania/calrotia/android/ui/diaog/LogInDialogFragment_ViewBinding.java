package com.garlania.calrotia.android.ui.diaog;

import android.view.View;

import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import account.dialog.PasswordReminderClickListener;

/**
 * The sign-up form's fields, plus the password-reminder button, which only the log-in dialog shows.
 */
public class LogInDialogFragment_ViewBinding extends SignUpDialogFragment_ViewBinding {
  public LogInDialogFragment_ViewBinding(LogInDialogFragment target, View source) {
    super(target, source);
    View view = Utils.findRequiredView(source, R.id.passwordReminder_button, "method 'onClickPasswordReminderButton$app_productionRelease'");
    view.setOnClickListener(new PasswordReminderClickListener(this, target));
  }
}
