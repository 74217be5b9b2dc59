/*
 * Wires the terms dialog's show-terms button to a ShowTermsClickListener that gets both this
 * binding and the dialog fragment; unbind does nothing, so the listener stays set.
 */
package com.garlania.calrotia.android.ui.diaog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import account.dialog.ShowTermsClickListener;

public final class TermsAcceptDialogFragment_ViewBinding implements Unbinder {
  public TermsAcceptDialogFragment_ViewBinding(TermsAcceptDialogFragment target, View source) {
    View view = Utils.findRequiredView(source, R.id.showTerms_button, "method 'onClickShowTermsButton$app_productionRelease'");
    view.setOnClickListener(new ShowTermsClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
