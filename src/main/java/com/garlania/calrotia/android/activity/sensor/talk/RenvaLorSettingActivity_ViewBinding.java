/*
 * Stores the progress bar and the linear layout of a RenvaLor setting screen on its activity,
 * finding each by id under source and throwing if either is missing or has the wrong type.
 */
package com.garlania.calrotia.android.activity.sensor.talk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

public final class RenvaLorSettingActivity_ViewBinding implements Unbinder {
  public RenvaLorSettingActivity_ViewBinding(RenvaLorSettingActivity target, View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
