/*
 * Assigns the message and date text views of a user-joined row to UserJoinedEventViewHolder,
 * throwing if either id is missing from the layout.
 */
package com.garlania.calrotia.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class UserJoinedEventViewHolder_ViewBinding implements Unbinder {
  public UserJoinedEventViewHolder_ViewBinding(UserJoinedEventViewHolder target, View source) {
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    // The date field is filled from the view whose id is onlyFirstTextView.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.onlyFirstTextView, "field 'dateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
