/*
 * Fills the activity's splash screen field from the root view when the binding is constructed.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(MainActivity activity, View view) {
        // The untyped lookup stores a plain View, so no cast can fail; only a missing id raises an
        // error.
        activity.splashScreen = Utils.findRequiredView(view, R.id.splashScreen, "field 'splashScreen'");
    }

    @Override
    public void unbind() {
    }
}
