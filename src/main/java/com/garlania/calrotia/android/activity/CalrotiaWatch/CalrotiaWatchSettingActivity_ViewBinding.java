/*
 * Binds the watch setting screen's ProgressBar and LinearLayout onto the activity by id, with no
 * listeners.
 */
package com.garlania.calrotia.android.activity.CalrotiaWatch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaWatchSettingActivity_ViewBinding implements Unbinder {
  public CalrotiaWatchSettingActivity_ViewBinding(CalrotiaWatchSettingActivity target, View source) {
    // A missing id or a view of another class makes the lookup throw, so construction fails before
    // any later field is set.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
