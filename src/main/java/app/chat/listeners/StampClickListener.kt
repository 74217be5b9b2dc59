/*
 * Picking a stamp reports it to the panel's listener, then closes the panel.
 */
package app.chat.listeners

import android.view.View
import com.garlania.calrotia.android.http.json.stamps.StampJson
import com.garlania.calrotia.android.ui.StampsPanelFragment

class StampClickListener(
    private val holder: StampsPanelFragment.StampViewHolder,
    private val stamp: StampJson
) : View.OnClickListener {
    override fun onClick(p0: View) {
        // With no listener set, nothing is reported, but the panel still hides below.
        holder.fragment.listener?.onStampSelected(stamp)
        holder.fragment.hide()
    }
}
