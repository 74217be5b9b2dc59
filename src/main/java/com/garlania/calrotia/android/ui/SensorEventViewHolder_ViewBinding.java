/*
 * Assigns seven views of a sensor event row to SensorEventViewHolder. The content and closed
 * containers are kept as plain Views, followed by typed spacing, image, caption, message and date
 * views.
 */
package com.garlania.calrotia.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class SensorEventViewHolder_ViewBinding implements Unbinder {
  public SensorEventViewHolder_ViewBinding(SensorEventViewHolder target, View source) {
    // contentView and closedView are untyped lookups, so any view class at these ids is accepted.
    target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.closedView = Utils.findRequiredView(source, R.id.closedView, "field 'closedView'");
    target.spaceTop = Utils.findRequiredViewAsType(source, R.id.spaceTop, "field 'spaceTop'", Space.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.captionTextView, "field 'captionTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    // The date text is looked up under R.id.onlyFirstTextView, which the row layout must define.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.onlyFirstTextView, "field 'dateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
