/*
 * Assigns a room row holder's five lateinit views by looking up each view ID in the row's view.
 * ButterKnife.bind in the ViewHolder's init is what gets this run for room rows.
 */
package com.garlania.calrotia.android.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder

import com.garlania.calrotia.android.R
import com.wefika.flowlayout.FlowLayout

class `RoomsFragment$RecyclerViewAdapter$ViewHolder_ViewBinding` constructor(holder: RoomsFragment.RecyclerViewAdapter.ViewHolder,
                                        view: View) : Unbinder {

    /**
     * findRequiredViewAsType throws if the ID is missing or the view has the wrong type, so the
     * layout must provide all five views.
     */
    init {
        holder.backgroundImageView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView::class.java)
        holder.roomNameTextView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.roomNameTextView, "field 'roomNameTextView'", TextView::class.java)
        holder.dateTextView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.dateTextView, "field 'dateTextView'", TextView::class.java)
        holder.latestMessageTextView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.latestMessageTextView, "field 'latestMessageTextView'", TextView::class.java)
        holder.membersFlowLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.membersFlowLayout, "field 'membersFlowLayout'", FlowLayout::class.java)
    }

    /**
     * Does nothing, so the holder keeps its view references after unbinding.
     */
    override fun unbind() {
    }
}
