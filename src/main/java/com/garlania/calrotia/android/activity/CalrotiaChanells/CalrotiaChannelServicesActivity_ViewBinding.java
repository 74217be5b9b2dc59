/*
 * Binds the services list screen's ProgressBar and RecyclerView onto the activity's fields, where
 * the RecyclerView comes from AndroidX.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaChannelServicesActivity_ViewBinding implements Unbinder {
  public CalrotiaChannelServicesActivity_ViewBinding(CalrotiaChannelServicesActivity target,
      View source) {
    // Either lookup throws if its id is missing or the view has the wrong class, so any fields
    // after a failure stay unset.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
