/*
 * Binds the sensor list screen's progress bar, list view, label and a button, then attaches one
 * click listener to each of four more buttons. Those four are looked up only as plain Views and
 * get no field on the activity. Each listener is built from this binding and the target.
 */
package com.garlania.calrotia.android.activity.sensor;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class SensorListActivity_ViewBinding implements Unbinder {
  public SensorListActivity_ViewBinding(SensorListActivity target, View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.sensor_list, "field 'listView'", ListView.class);
    target.sensorListLabel = Utils.findRequiredViewAsType(source, R.id.sensor_list_label, "field 'sensorListLabel'", TextView.class);
    // The field named button is bound from moveToCalrotiaWatch, and listView from sensor_list.
    target.button = Utils.findRequiredViewAsType(source, R.id.moveToCalrotiaWatch, "field 'button'", Button.class);
    View view;
    // The description names only a method, because no field receives this view, and a missing id
    // still throws with this text.
    view = Utils.findRequiredView(source, R.id.amazonDoorButton, "method 'amazonDoorButton'");
    view.setOnClickListener(new SensorAmazonDoorClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.amazonHumanButton, "method 'amazonHumanButton'");
    view.setOnClickListener(new SensorAmazonHumanClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.amazonLockButton, "method 'amazonLockButton'");
    view.setOnClickListener(new SensorAmazonLockClickListener(this, target));
    // The room button is looked up last, so an earlier missing id leaves it without a listener.
    view = Utils.findRequiredView(source, R.id.amazonRoomButton, "method 'amazonRoomButton'");
    view.setOnClickListener(new SensorAmazonRoomClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
