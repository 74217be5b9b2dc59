/*
 * Fills the activity's web view and progress bar fields from the already inflated root view as
 * soon as the binding is constructed, so both ids must exist in that layout.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaChannelServiceActivity_ViewBinding implements Unbinder {
    public CalrotiaChannelServiceActivity_ViewBinding(CalrotiaChannelServiceActivity activity, View view) {
        // A missing id or a view of another type stops binding with an IllegalStateException that
        // quotes the field named here.
        activity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);

        activity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
