/*
 * Fills the activity's single web view field from the root view when the binding is constructed.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class HowToUseActivity_ViewBinding implements Unbinder {
    public HowToUseActivity_ViewBinding(HowToUseActivity activity, View view) {
        // The field and the id have different names; the quoted field name only appears in the
        // error raised when the lookup or cast fails.
        activity.web = Utils.findRequiredViewAsType(view, R.id.HowToUseWebView, "field 'web'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
