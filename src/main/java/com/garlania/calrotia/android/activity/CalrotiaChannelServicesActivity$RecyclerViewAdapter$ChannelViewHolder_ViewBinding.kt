package com.garlania.calrotia.android.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import binding.util.ViewFinder
import butterknife.Unbinder
import com.garlania.calrotia.android.R

class `CalrotiaChannelServicesActivity$RecyclerViewAdapter$ChannelViewHolder_ViewBinding`(target: CalrotiaChannelServicesActivity.RecyclerViewAdapter.ChannelViewHolder, source: View) : Unbinder {

    init {
        target.imageView = ViewFinder.findViewAsType(source, R.id.imageView, "field 'imageView'", ImageView::class.java)
        target.nameTextView = ViewFinder.findViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView::class.java)
        target.descriptionTextView = ViewFinder.findViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView::class.java)
    }

    /**
     * Nothing is cleared, so the fields keep their views for the holder's lifetime.
     */
    override fun unbind() {
    }
}
