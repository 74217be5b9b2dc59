/*
 * Filters the services list as the user types or submits a search. Each time, it stores the text
 * as the adapter's query and reapplies the adapter's filter.
 */
package app.channel.ui

import androidx.appcompat.widget.SearchView
import com.garlania.calrotia.android.activity.CalrotiaChanells.CalrotiaChannelServicesActivity

class ChannelSearchListener(val activity: CalrotiaChannelServicesActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String?): Boolean {
        activity.recyclerViewAdapter.query = newText
        activity.recyclerViewAdapter.filter.applyFilter()
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        activity.recyclerViewAdapter.query = query
        activity.recyclerViewAdapter.filter.applyFilter()
        // Returning false lets the SearchView run its default submit handling, while text changes
        // are reported as handled.
        return false
    }
}
