/*
 * Extends the shared sensor binding for the room sensor screen, adding three charts, reading and
 * status text views, and the controls for the illumination filter, cold threshold and
 * notifications. The superclass binds the common sensor fields first; this constructor then fills
 * the rest in sequence with single find-and-cast calls. No listeners are attached in this binding,
 * so the controls are only stored as fields.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.ui.chart.RoomSensorChart;

import butterknife.internal.Utils;

public final class RoomSensorActivity_ViewBinding extends SensorActivity_ViewBinding {
    public RoomSensorActivity_ViewBinding(RoomSensorActivity target, View view) {
        // Runs the base lookups first, so a missing common view fails before any of the
        // room-specific ids are checked.
        super(target, view);

        // All three charts use the app's RoomSensorChart type, so each of these ids must host that
        // custom view or the cast fails.
        target.temperatureChart = Utils.findRequiredViewAsType(view, R.id.temperatureChart, "field 'temperatureChart'", RoomSensorChart.class);

        target.humidityChart = Utils.findRequiredViewAsType(view, R.id.humidityChart, "field 'humidityChart'", RoomSensorChart.class);

        target.illuminanceChart = Utils.findRequiredViewAsType(view, R.id.illuminanceChart, "field 'illuminanceChart'", RoomSensorChart.class);

        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

        target.temperatureTextView = Utils.findRequiredViewAsType(view, R.id.temperatureTextView, "field 'temperatureTextView'", TextView.class);

        target.humidityTextView = Utils.findRequiredViewAsType(view, R.id.humidityTextView, "field 'humidityTextView'", TextView.class);

        target.illuminanceTextView = Utils.findRequiredViewAsType(view, R.id.illuminanceTextView, "field 'illuminanceTextView'", TextView.class);

        target.updatedDateTextView = Utils.findRequiredViewAsType(view, R.id.updatedDateTextView, "field 'updatedDateTextView'", TextView.class);

        target.heatWarnTextView = Utils.findRequiredViewAsType(view, R.id.heatWarnTextView, "field 'heatWarnTextView'", TextView.class);

        // The field name differs from the id, and the error message quotes the field name, so
        // search the layout by the id shown here.
        target.coldThresholdMsg = Utils.findRequiredViewAsType(view, R.id.tooColdThresholdMsg, "field 'coldThresholdMsg'", TextView.class);

        // The illumination filter switch and its threshold spinner are bound as a pair of plain
        // fields.
        target.illumChangeFilter = Utils.findRequiredViewAsType(view, R.id.illumChangeFilter, "field 'illumChangeFilter'", Switch.class);

        target.illumChangeThreshSpinner = Utils.findRequiredViewAsType(view, R.id.illumChangeThreshSpinner, "field 'illumChangeThreshSpinner'", Spinner.class);

        target.coldThresholdSeekBar = Utils.findRequiredViewAsType(view, R.id.coldThresholdSeekBar, "field 'coldThresholdSeekBar'", SeekBar.class);

        // Uses the same notifyOnOff id as the door and movement sensor bindings and stores it in a
        // notifySetting field.
        target.notifySetting = Utils.findRequiredViewAsType(view, R.id.notifyOnOff, "field 'notifySetting'", Switch.class);
    }
}
