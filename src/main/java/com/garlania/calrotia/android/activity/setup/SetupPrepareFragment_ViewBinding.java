/*
 * Binds the preparation step of setup. Three error panels and the start button are stored on the
 * fragment, and the start button plus three enable buttons each get their own listener built from
 * this binding and the fragment. The listeners can rely on the panel fields, because these are
 * assigned before any listener is attached.
 */
package com.garlania.calrotia.android.activity.setup;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import app.setup.SetupPrepareStartClickListener;
import app.setup.SetupPrepareEnableBluetoothClickListener;
import app.setup.SetupPrepareEnableInternetClickListener;
import app.setup.SetupPrepareEnableLocationClickListener;

public final class SetupPrepareFragment_ViewBinding implements Unbinder {
  public SetupPrepareFragment_ViewBinding(final SetupPrepareFragment target, View source) {
    View view;
    // The panels are looked up without a type, so they are stored as plain View. Any kind of
    // layout element with these ids satisfies the lookup.
    target.bluetoothErrorPanel = Utils.findRequiredView(source, R.id.bluetoothErrorPanel, "field 'bluetoothErrorPanel'");
    target.locationErrorPanel = Utils.findRequiredView(source, R.id.locationErrorPanel, "field 'locationErrorPanel'");
    target.internetErrorPanel = Utils.findRequiredView(source, R.id.internetErrorPanel, "field 'internetErrorPanel'");
    // The start button is kept as a field as well as given a listener, so the fragment can reach
    // it outside a click.
    view = Utils.findRequiredView(source, R.id.startButton, "field 'startButton' and method 'onClickStartButton$app_productionRelease'");
    target.startButton = Utils.castView(view, R.id.startButton, "field 'startButton'", Button.class);
    view.setOnClickListener(new SetupPrepareStartClickListener(this, target));
    // The three enable buttons are not stored. Each one gets its own listener class, and view is
    // reassigned between them, so each find must come directly before its listener.
    view = Utils.findRequiredView(source, R.id.enableBluetoothButton, "method 'onClickEnableBluetoothButton$app_productionRelease'");
    view.setOnClickListener(new SetupPrepareEnableBluetoothClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.enableInternetButton, "method 'onClickEnableInternetButton$app_productionRelease'");
    view.setOnClickListener(new SetupPrepareEnableInternetClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.enableLocationButton, "method 'onClickEnableLocationButton$app_productionRelease'");
    view.setOnClickListener(new SetupPrepareEnableLocationClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
