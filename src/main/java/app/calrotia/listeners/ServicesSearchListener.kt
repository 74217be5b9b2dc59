/*
 * Feeds the search view's text into the services adapter's query and redraws the list, both while
 * typing and on submit.
 */
package app.calrotia.listeners

import androidx.appcompat.widget.SearchView
import com.garlania.calrotia.android.activity.CalrotiaChannelServicesActivity

class ServicesSearchListener(private val activity: CalrotiaChannelServicesActivity) : SearchView.OnQueryTextListener {
    /**
     * Refilters on every keystroke; a null query is stored as "" (no filter).
     */
    override fun onQueryTextChange(s: String?): Boolean {
        activity.recyclerViewAdapter.query = s ?: ""
        activity.recyclerViewAdapter.notifyDataSetChanged()
        return true
    }

    override fun onQueryTextSubmit(s: String?): Boolean {
        activity.recyclerViewAdapter.query = s ?: ""
        activity.recyclerViewAdapter.notifyDataSetChanged()
        // Returning false lets the SearchView carry out its default submit action, while text
        // changes return true as handled.
        return false
    }
}
