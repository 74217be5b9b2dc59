/*
 * Extends the shared sensor binding: the superclass constructor binds the common sensor views
 * first, then this constructor adds the spinner and the switch found under the notifyOnOff id.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class DoorSensorActivity_ViewBinding extends SensorActivity_ViewBinding {
    public DoorSensorActivity_ViewBinding(DoorSensorActivity target, View view) {
        // Java requires this call before the added lookups, so the common fields are always filled
        // first.
        super(target, view);

        target.noSenseTimeSpinner = Utils.findRequiredViewAsType(view, R.id.noSenseTimeSpinner, "field 'noSenseTimeSpinner'", Spinner.class);

        target.notifySetting = Utils.findRequiredViewAsType(view, R.id.notifyOnOff, "field 'notifySetting'", Switch.class);
    }
}
