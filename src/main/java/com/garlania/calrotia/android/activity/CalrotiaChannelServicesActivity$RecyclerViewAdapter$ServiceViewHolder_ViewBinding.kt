/*
 * Fills a service row holder's done icon, title text and settings button from its row view by
 * resource id, using ButterKnife's required-view lookup, which throws when an id is absent or has
 * the wrong view type.
 */
package com.garlania.calrotia.android.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import butterknife.internal.Utils
import butterknife.Unbinder
import com.garlania.calrotia.android.R

class `CalrotiaChannelServicesActivity$RecyclerViewAdapter$ServiceViewHolder_ViewBinding`(target: CalrotiaChannelServicesActivity.RecyclerViewAdapter.ServiceViewHolder, source: View) : Unbinder {

    init {
        target.doneImageView = Utils.findRequiredViewAsType(source, R.id.doneImageView, "field 'doneImageView'", ImageView::class.java)
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView::class.java)
        target.settingsButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingsButton'", Button::class.java)
    }

    /**
     * Nothing is released here, so the fields keep their views.
     */
    override fun unbind() {
    }
}
