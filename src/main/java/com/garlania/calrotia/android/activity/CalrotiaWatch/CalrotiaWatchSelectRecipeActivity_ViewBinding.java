/*
 * Binds three recipe setting buttons onto the activity's button0, button1 and button2 fields, with
 * no listeners attached here.
 */
package com.garlania.calrotia.android.activity.CalrotiaWatch;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaWatchSelectRecipeActivity_ViewBinding implements Unbinder {
  public CalrotiaWatchSelectRecipeActivity_ViewBinding(CalrotiaWatchSelectRecipeActivity target,
      View source) {
    // Each field index matches its id suffix, from settingButton0 to button0 up to 2, and each
    // lookup throws if its view is missing.
    target.button0 = Utils.findRequiredViewAsType(source, R.id.settingButton0, "field 'button0'", Button.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.settingButton1, "field 'button1'", Button.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.settingButton2, "field 'button2'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
