package com.garlania.calrotia.android.activity.sensor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on the sensor list's buy button for the human sensor; opens its shop page.
 */
public class SensorAmazonHumanClickListener extends DebouncingOnClickListener
{

    public final SensorListActivity activity;

    public SensorAmazonHumanClickListener(
            final SensorListActivity_ViewBinding binding,
            final SensorListActivity activity
    )
    {

        super();

        this.activity = activity;

    }

    @Override
    public void doClick(final View view)
    {

        this.activity.amazonHumanButton();

    }

}
