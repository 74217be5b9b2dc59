/*
 * Binds StampsPanelFragment's progress bar and RecyclerView, and attaches a
 * StampsPanelCloseListener to the close button. The listener is built from this binding and the
 * fragment.
 */
package com.garlania.calrotia.android.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

import app.chat.client.core.listeners.StampsPanelCloseListener;

public final class StampsPanelFragment_ViewBinding implements Unbinder {
  public StampsPanelFragment_ViewBinding(StampsPanelFragment target, View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The close button is found only to receive the listener and is not kept on the fragment; a
    // missing id throws, and the error names the handler method.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onClickCloseButton$app_productionRelease'");
    view.setOnClickListener(new StampsPanelCloseListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
