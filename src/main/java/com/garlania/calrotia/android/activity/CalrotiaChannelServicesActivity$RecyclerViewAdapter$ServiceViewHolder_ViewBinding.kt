package com.garlania.calrotia.android.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import binding.util.ViewFinder
import butterknife.Unbinder
import com.garlania.calrotia.android.R

class `CalrotiaChannelServicesActivity$RecyclerViewAdapter$ServiceViewHolder_ViewBinding`(target: CalrotiaChannelServicesActivity.RecyclerViewAdapter.ServiceViewHolder, source: View) : Unbinder {

    init {
        target.doneImageView = ViewFinder.findViewAsType(source, R.id.doneImageView, "field 'doneImageView'", ImageView::class.java)
        target.titleTextView = ViewFinder.findViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView::class.java)
        target.settingsButton = ViewFinder.findViewAsType(source, R.id.settingsButton, "field 'settingsButton'", Button::class.java)
    }

    /**
     * Nothing is cleared, so the fields keep their views for the holder's lifetime.
     */
    override fun unbind() {
    }
}
