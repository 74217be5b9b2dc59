/*
 * Binds RoomMenuPanelFragment by storing the overlay and panel views on the fragment. It also sets
 * a click listener on the overlay and on four buttons, and each listener is built from this
 * binding and the fragment. The single local view is reused for every lookup, so each
 * setOnClickListener call must directly follow its own findRequiredView.
 */
package com.garlania.calrotia.android.ui;

import android.view.View;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

import app.chat.client.core.listeners.OverlayClickListener;
import app.chat.client.core.listeners.InvitationButtonClickListener;
import app.chat.client.core.listeners.CalrotiaChannelButtonClickListener;
import app.chat.client.core.listeners.SettingsButtonClickListener;
import app.chat.client.core.listeners.CalrotiaSensorsButtonClickListener;

public final class RoomMenuPanelFragment_ViewBinding implements Unbinder {
  public RoomMenuPanelFragment_ViewBinding(RoomMenuPanelFragment target, View source) {
    View view;
    // The overlay is both stored in target.overlay and given a listener, so its description names
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.overlay, "field 'overlay' and method 'onClickOverlay$app_productionRelease'");
    target.overlay = view;
    view.setOnClickListener(new OverlayClickListener(this, target));
    target.panel = Utils.findRequiredView(source, R.id.panel, "field 'panel'");
    // All four buttons carry the same handler name in their descriptions, but each gets its own
    // listener class; the buttons themselves are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.invitationButton, "method 'onClickButton$app_productionRelease'");
    view.setOnClickListener(new InvitationButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.calrotiaChannelButton, "method 'onClickButton$app_productionRelease'");
    view.setOnClickListener(new CalrotiaChannelButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.settingsButton, "method 'onClickButton$app_productionRelease'");
    view.setOnClickListener(new SettingsButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.calrotiaSensorsButton, "method 'onClickButton$app_productionRelease'");
    view.setOnClickListener(new CalrotiaSensorsButtonClickListener(this, target));
  }

  /**
   * unbind leaves overlay and panel set on the fragment.
   */
  @Override
  public void unbind() {
  }
}
