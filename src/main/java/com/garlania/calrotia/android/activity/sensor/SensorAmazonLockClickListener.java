package com.garlania.calrotia.android.activity.sensor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on the sensor list's buy button for the lock sensor; opens its shop page.
 */
public class SensorAmazonLockClickListener extends DebouncingOnClickListener
{

    public final SensorListActivity activity;

    public SensorAmazonLockClickListener(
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

        this.activity.amazonLockButton();

    }

}
