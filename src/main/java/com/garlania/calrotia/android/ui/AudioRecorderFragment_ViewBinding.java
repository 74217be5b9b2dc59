/*
 * Binds AudioRecorderFragment's title text, progress bar and record button from the inflated view.
 * It also wires the close button to an AudioRecorderCloseListener built from this binding and the
 * fragment. Each lookup throws if the layout lacks the id, and the error message names the field
 * or method.
 */
package com.garlania.calrotia.android.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

import app.chat.client.core.listeners.AudioRecorderCloseListener;

public final class AudioRecorderFragment_ViewBinding implements Unbinder {
  public AudioRecorderFragment_ViewBinding(AudioRecorderFragment target, View source) {
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recButton = Utils.findRequiredViewAsType(source, R.id.recButton, "field 'recButton'", ImageButton.class);
    View view;
    // The close button is not stored on the fragment; this constructor only uses it to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onClickCloseButton$app_productionRelease'");
    view.setOnClickListener(new AudioRecorderCloseListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
