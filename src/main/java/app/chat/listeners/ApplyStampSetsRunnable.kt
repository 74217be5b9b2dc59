/*
 * Hands a loaded stamp-set list to the stamp panel's adapter and tells the list to redraw, run on
 * the UI thread by StampsLoadContinuation.
 */
package app.chat.listeners

import com.garlania.calrotia.android.http.json.stamps.StampSetsJson

class ApplyStampSetsRunnable(
    private val owner: StampsLoadContinuation<*, *>,
    private val stampSets: StampSetsJson
) : Runnable {
    override fun run() {
        // The whole set is replaced, so notifyDataSetChanged is needed to rebind every row.
        owner.fragment.recyclerViewAdapter.stampSets = stampSets
        owner.fragment.recyclerViewAdapter.notifyDataSetChanged()
    }
}
