/*
 * Fills a MessageViewHolder's fields with the views of one message row in a single pass. These
 * cover spacing, the balloon and plain containers, the icon and text, a streaming preview, the
 * image and balloon tail, read-status indicators, the date, an audio player group, a suspended
 * button and a stamp image. Butterknife's Utils looks up each id under source and, for typed
 * lookups, casts the result. A lookup throws if the id is absent, so the row layout must contain
 * every id used here.
 */
package com.garlania.calrotia.android.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public class MessageViewHolder_ViewBinding implements Unbinder {
  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    target.spaceTop = Utils.findRequiredViewAsType(source, R.id.spaceTop, "field 'spaceTop'", Space.class);
    target.balloonLayout = Utils.findRequiredViewAsType(source, R.id.balloonLayout, "field 'balloonLayout'", FrameLayout.class);
    target.plainLayout = Utils.findRequiredViewAsType(source, R.id.plainLayout, "field 'plainLayout'", FrameLayout.class);
    // iconImageView is cast to IconImageView, a type in this package, so the view at that id must
    // be that class or a subclass of it.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", IconImageView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    target.streamingLinearLayout = Utils.findRequiredViewAsType(source, R.id.streamingLinearLayout, "field 'streamingLinearLayout'", LinearLayout.class);
    target.streamingImageView = Utils.findRequiredViewAsType(source, R.id.streamingImageView, "field 'streamingImageView'", ImageView.class);
    target.streamingTitle = Utils.findRequiredViewAsType(source, R.id.streamingTitle, "field 'streamingTitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.balloonTailImageView = Utils.findRequiredViewAsType(source, R.id.balloonTailImageView, "field 'balloonTailImageView'", ImageView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    // The read-status ids use underscores while the fields use camelCase; if a lookup fails, the
    // error reports the field name given in the description string.
    target.readStatusTextView = Utils.findRequiredViewAsType(source, R.id.readStatus_textView, "field 'readStatusTextView'", TextView.class);
    target.readStatusCalrotiaIconImageView = Utils.findRequiredViewAsType(source, R.id.readStatus_calrotiaIconImageView, "field 'readStatusCalrotiaIconImageView'", ImageView.class);
    target.readStatusUserIconImageView = Utils.findRequiredViewAsType(source, R.id.readStatus_userIconImageView, "field 'readStatusUserIconImageView'", ImageView.class);
    target.readStatusUserNumberTextView = Utils.findRequiredViewAsType(source, R.id.readStatus_userNumberTextView, "field 'readStatusUserNumberTextView'", TextView.class);
    // dateTextView is looked up under R.id.onlyFirstTextView, so the row layout must define that
    // id for the date text.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.onlyFirstTextView, "field 'dateTextView'", TextView.class);
    // audioPlayerViews is an untyped lookup kept as a plain View, unlike the typed lookups around
    // it, so any view class is accepted at that id.
    target.audioPlayerViews = Utils.findRequiredView(source, R.id.audioPlayerViews, "field 'audioPlayerViews'");
    target.audioPlayerLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.audioPlayerLoadingProgressBar, "field 'audioPlayerLoadingProgressBar'", ProgressBar.class);
    target.audioPlayerPlayButton = Utils.findRequiredViewAsType(source, R.id.audioPlayerPlayButton, "field 'audioPlayerPlayButton'", ImageButton.class);
    target.audioPlayerDurationTextView = Utils.findRequiredViewAsType(source, R.id.audioPlayerDurationTextView, "field 'audioPlayerDurationTextView'", TextView.class);
    target.audioPlayerDurationProgressBar = Utils.findRequiredViewAsType(source, R.id.audioPlayerDurationProgressBar, "field 'audioPlayerDurationProgressBar'", ProgressBar.class);
    target.audioPlayerStatusTextView = Utils.findRequiredViewAsType(source, R.id.audioPlayerStatusTextView, "field 'audioPlayerStatusTextView'", TextView.class);
    target.suspendedImageButton = Utils.findRequiredViewAsType(source, R.id.suspendedImageButton, "field 'suspendedImageButton'", ImageButton.class);
    target.audioPlayerDictatedTextView = Utils.findRequiredViewAsType(source, R.id.audioPlayerDictatedTextView, "field 'audioPlayerDictatedTextView'", TextView.class);
    // This constructor attaches no click listeners; the play and suspended buttons are only stored
    // on the holder.
    target.stampImageView = Utils.findRequiredViewAsType(source, R.id.stampImageView, "field 'stampImageView'", ImageView.class);
  }

  /**
   * unbind leaves all of the holder's fields set.
   */
  @Override
  public void unbind() {
  }
}
