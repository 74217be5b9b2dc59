/*
 * Selection handler for the second recipe spinner that records the chosen position on the
 * activity. A pending flag on the activity is cleared by whichever selection or nothing-selected
 * event arrives first.
 */
package app.watch.recipe

import android.view.View
import android.widget.AdapterView
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity

class RecipeSecondSpinnerListener(val activity: CalrotiaWatchSettingRecipeActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Both branches store the position; the only difference is that a pending flag is cleared
        // first.
        if (activity.isSecondSpinnerSelectionPending()) {
            activity.setSecondSpinnerSelectionPending(false)
            activity.setSecondSpinnerIndex(position)
            return
        }
        activity.setSecondSpinnerIndex(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No index is stored here, so the last recorded position is kept.
        if (activity.isSecondSpinnerSelectionPending()) {
            activity.setSecondSpinnerSelectionPending(false)
        }
    }

}
