/*
 * Binds the service screen's WebView and ProgressBar from the inflated layout onto the activity's
 * fields by id, with no click handlers.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaChannelServiceActivity_ViewBinding implements Unbinder {
  public CalrotiaChannelServiceActivity_ViewBinding(CalrotiaChannelServiceActivity target, View source) {
    // Both lookups are required: a missing id or a view of the wrong class throws at construction.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
