/*
 * Selection handler for the third recipe spinner that records the chosen position on the activity.
 * A pending flag on the activity is cleared by whichever selection or nothing-selected event
 * arrives first.
 */
package app.watch.recipe

import android.view.View
import android.widget.AdapterView
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity

class RecipeThirdSpinnerListener(val activity: CalrotiaWatchSettingRecipeActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Unlike the first two spinner listeners, this one stores the index before clearing the
        // pending flag.
        if (activity.isThirdSpinnerSelectionPending()) {
            activity.setThirdSpinnerIndex(position)
            activity.setThirdSpinnerSelectionPending(false)
            return
        }
        activity.setThirdSpinnerIndex(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No index is stored here, so the last recorded position is kept.
        if (activity.isThirdSpinnerSelectionPending()) {
            activity.setThirdSpinnerSelectionPending(false)
        }
    }

}
