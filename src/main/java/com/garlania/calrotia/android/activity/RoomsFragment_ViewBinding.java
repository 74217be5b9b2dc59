/*
 * Fills the fragment's list field from the fragment's root view when the binding is constructed.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class RoomsFragment_ViewBinding implements Unbinder {
    public RoomsFragment_ViewBinding(RoomsFragment fragment, View view) {
        // The fragment, not an activity, receives the field, so the view passed in must be the
        // fragment's own inflated layout.
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
