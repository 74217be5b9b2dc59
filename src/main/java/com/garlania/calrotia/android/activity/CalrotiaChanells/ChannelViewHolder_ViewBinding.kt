/*
 * Finds the image view and the two text views in a channel row by id, each checked against its
 * expected type through ViewFinder. The found views stay in local variables and are not assigned
 * to the target holder, so unbind has nothing to clear.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import binding.util.ViewFinder
import butterknife.Unbinder
import com.garlania.calrotia.android.R

class `CalrotiaChannelServicesActivity$RecyclerViewAdapter$ChannelViewHolder_ViewBinding`(target: CalrotiaChannelServicesActivity.RecyclerViewAdapter.ChannelViewHolder,
    source: View) : Unbinder {

    init {

        // The quoted field names are passed to ViewFinder alongside each id and type.
        val imageView = ViewFinder.findViewAsType(source,
            R.id.imageView,
            "field 'imageView'",
            ImageView::class.java)
        val nameTextView = ViewFinder.findViewAsType(source,
            R.id.nameTextView,
            "field 'nameTextView'",
            TextView::class.java)
        val descriptionTextView = ViewFinder.findViewAsType(source,
            R.id.descriptionTextView,
            "field 'descriptionTextView'",
            TextView::class.java)
    }

    override fun unbind() {
    }
}
