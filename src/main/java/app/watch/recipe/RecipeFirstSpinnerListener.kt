/*
 * Selection handler for the first recipe spinner that records the chosen position on the activity.
 * A pending flag on the activity is cleared by the first selection or nothing-selected event that
 * arrives.
 */
package app.watch.recipe

import android.view.View
import android.widget.AdapterView
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity

class RecipeFirstSpinnerListener(val activity: CalrotiaWatchSettingRecipeActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Both branches store the position; the only difference is that a pending flag is cleared
        // first.
        if (activity.isFirstSpinnerSelectionPending()) {
            activity.setFirstSpinnerSelectionPending(false)
            activity.setFirstSpinnerIndex(position)
            return
        }
        activity.setFirstSpinnerIndex(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No index is stored here, so the last recorded position is kept.
        if (activity.isFirstSpinnerSelectionPending()) {
            activity.setFirstSpinnerSelectionPending(false)
        }
    }

}
