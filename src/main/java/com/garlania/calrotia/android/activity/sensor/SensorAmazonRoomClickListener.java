package com.garlania.calrotia.android.activity.sensor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on the sensor list's buy button for the room sensor; opens its shop page.
 */
public class SensorAmazonRoomClickListener extends DebouncingOnClickListener
{

    public final SensorListActivity activity;

    public SensorAmazonRoomClickListener(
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

        this.activity.amazonRoomButton();

    }

}
