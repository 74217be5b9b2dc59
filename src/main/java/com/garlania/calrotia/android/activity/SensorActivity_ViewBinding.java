/*
 * Base binding for sensor screens: the door, movement and room sensor bindings extend it and call
 * this constructor first. The class is not final so that subclassing works, and its constructor
 * fills the five fields common to the sensor screens before any subclass lookup runs.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.andreabaccega.widget.FormEditText;
import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public class SensorActivity_ViewBinding implements Unbinder {
    public SensorActivity_ViewBinding(SensorActivity target, View view) {
        // The edit box is looked up under the recipeNameEditText id but stored in
        // sensorNameEditText, so every sensor layout must define that id; the cast uses the
        // FormEditText widget type.
        target.sensorNameEditText = Utils.findRequiredViewAsType(view, R.id.recipeNameEditText, "field 'sensorNameEditText'", FormEditText.class);

        target.moveToTalkSettingButton = Utils.findRequiredViewAsType(view, R.id.moveToTalkSettingButton, "field 'moveToTalkSettingButton'", Button.class);

        // Submit and talk-setting buttons are stored without listeners here, unlike the room
        // detail binding, which attaches a click listener to its submit button.
        target.submitButton = Utils.findRequiredViewAsType(view, R.id.submitButton, "field 'submitButton'", Button.class);

        target.iconImageView = Utils.findRequiredViewAsType(view, R.id.iconImageView, "field 'iconImageView'", ImageView.class);

        target.historyLinearLayout = Utils.findRequiredViewAsType(view, R.id.historyLinearLayout, "field 'historyLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
