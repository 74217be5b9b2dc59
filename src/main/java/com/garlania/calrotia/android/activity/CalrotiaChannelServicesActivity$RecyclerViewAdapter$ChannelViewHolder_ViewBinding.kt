/*
 * Fills a channel row holder's image view and two text views from its row view by resource id,
 * using ButterKnife's required-view lookup, which throws if a view is absent or has the wrong
 * type.
 */
package com.garlania.calrotia.android.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.internal.Utils
import butterknife.Unbinder
import com.garlania.calrotia.android.R

class `CalrotiaChannelServicesActivity$RecyclerViewAdapter$ChannelViewHolder_ViewBinding`(target: CalrotiaChannelServicesActivity.RecyclerViewAdapter.ChannelViewHolder, source: View) : Unbinder {

    init {
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView::class.java)
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView::class.java)
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView::class.java)
    }

    /**
     * Nothing is released here, so the bound fields keep their views.
     */
    override fun unbind() {
    }
}
