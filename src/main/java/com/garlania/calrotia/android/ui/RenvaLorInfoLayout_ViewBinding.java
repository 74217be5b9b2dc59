/*
 * Populates RenvaLorInfoLayout's fields from the inflated view: a title, four time-related text
 * views, an enable switch, and three message text views, each paired with its wrapping
 * LinearLayout. Every lookup is required and typed. A missing id, or a view of a different class,
 * therefore throws while the binding is being constructed, before any field is used.
 */
package com.garlania.calrotia.android.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class RenvaLorInfoLayout_ViewBinding implements Unbinder {
  public RenvaLorInfoLayout_ViewBinding(RenvaLorInfoLayout target, View source) {
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    // The local, each, only-first and random text views have separate ids; they are looked up in
    // the order written here, which only decides which lookup fails first.
    target.localTimeTextView = Utils.findRequiredViewAsType(source, R.id.localTimeTextView, "field 'localTimeTextView'", TextView.class);
    target.eachTimeTextView = Utils.findRequiredViewAsType(source, R.id.eachTimeTextView, "field 'eachTimeTextView'", TextView.class);
    target.onlyFirstTextView = Utils.findRequiredViewAsType(source, R.id.onlyFirstTextView, "field 'onlyFirstTextView'", TextView.class);
    target.randomTextView = Utils.findRequiredViewAsType(source, R.id.randomTextView, "field 'randomTextView'", TextView.class);
    target.enableSwitch = Utils.findRequiredViewAsType(source, R.id.enableSwitch, "field 'enableSwitch'", Switch.class);
    // The messageN and messageNWrap fields follow one naming pattern for N from 1 to 3; adding a
    // fourth message needs both a new field and a matching id in the layout.
    target.messageTextView1Wrap = Utils.findRequiredViewAsType(source, R.id.messageTextView1Wrap, "field 'messageTextView1Wrap'", LinearLayout.class);
    target.messageTextView1 = Utils.findRequiredViewAsType(source, R.id.messageTextView1, "field 'messageTextView1'", TextView.class);
    target.messageTextView2Wrap = Utils.findRequiredViewAsType(source, R.id.messageTextView2Wrap, "field 'messageTextView2Wrap'", LinearLayout.class);
    target.messageTextView2 = Utils.findRequiredViewAsType(source, R.id.messageTextView2, "field 'messageTextView2'", TextView.class);
    target.messageTextView3Wrap = Utils.findRequiredViewAsType(source, R.id.messageTextView3Wrap, "field 'messageTextView3Wrap'", LinearLayout.class);
    target.messageTextView3 = Utils.findRequiredViewAsType(source, R.id.messageTextView3, "field 'messageTextView3'", TextView.class);
  }

  /**
   * unbind does not clear any of these fields.
   */
  @Override
  public void unbind() {
  }
}
