/*
 * Copies four views from the inflated layout into CalrotiaWatchInfoLayout's fields: the title
 * text, the enable switch, and a message text view with its wrapping LinearLayout.
 */
package com.garlania.calrotia.android.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaWatchInfoLayout_ViewBinding implements Unbinder {
  public CalrotiaWatchInfoLayout_ViewBinding(CalrotiaWatchInfoLayout target, View source) {
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.enableSwitch = Utils.findRequiredViewAsType(source, R.id.enableSwitch, "field 'enableSwitch'", Switch.class);
    // Each lookup casts to the given type and throws if the id is missing, so the layout must
    // provide all four ids.
    target.messageTextView1Wrap = Utils.findRequiredViewAsType(source, R.id.messageTextView1Wrap, "field 'messageTextView1Wrap'", LinearLayout.class);
    target.messageTextView1 = Utils.findRequiredViewAsType(source, R.id.messageTextView1, "field 'messageTextView1'", TextView.class);
  }

  /**
   * unbind leaves the target's fields set.
   */
  @Override
  public void unbind() {
  }
}
