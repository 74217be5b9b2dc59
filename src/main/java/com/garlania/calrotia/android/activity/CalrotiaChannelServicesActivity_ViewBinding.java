/*
 * Fills the activity's progress bar and list fields from the given root view in the constructor,
 * one combined find-and-cast call each, with no listeners attached.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaChannelServicesActivity_ViewBinding implements Unbinder {
    public CalrotiaChannelServicesActivity_ViewBinding(CalrotiaChannelServicesActivity activity, View view) {
        activity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

        // The list is bound as a plain RecyclerView, so the layout may hold any RecyclerView
        // subclass at this id; a missing id aborts with the progress bar already set.
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
