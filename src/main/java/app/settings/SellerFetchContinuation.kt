package app.settings

import app.data.SupportBrand as Seller

import com.garlania.calrotia.android.activity.settings.SettingsActivity
import com.garlania.calrotia.android.http.json.SellerJson

class SellerFetchContinuation(val activity: SettingsActivity) : bolts.Continuation<Any?, Any?> {
    override fun then(task: bolts.Task<Any?>): Any? {
        activity.getLoadingHelper().hide()
        // When task.isFaulted is true, Seller.DEFAULT is loaded so the screen always gets a seller. The
        // loader is hidden in both cases.
        if (task.isFaulted) {
            SettingsActivity.loadSeller(this@SellerFetchContinuation.activity, Seller.DEFAULT)
        } else {
            SettingsActivity.loadSeller(this@SellerFetchContinuation.activity, (task.result as SellerJson).sellerObject)
        }

        return null
    }
}
