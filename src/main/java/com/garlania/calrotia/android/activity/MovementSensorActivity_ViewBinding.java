/*
 * Adds the no-sense time spinner and the notification switch on top of the common sensor views,
 * which the superclass binding fills before this constructor continues.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class MovementSensorActivity_ViewBinding extends SensorActivity_ViewBinding {
    public MovementSensorActivity_ViewBinding(MovementSensorActivity target, View view) {
        // Must run first; the subclass lookups below assume the base sensor fields are already in
        // place.
        super(target, view);

        target.noSenseTimeSpinner = Utils.findRequiredViewAsType(view, R.id.noSenseTimeSpinner, "field 'noSenseTimeSpinner'", Spinner.class);

        target.notifySetting = Utils.findRequiredViewAsType(view, R.id.notifyOnOff, "field 'notifySetting'", Switch.class);
    }
}
