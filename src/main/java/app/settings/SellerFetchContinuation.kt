package app.settings

import app.model.Seller

import com.garlania.calrotia.android.activity.settings.SettingsActivity
import com.garlania.calrotia.android.http.json.SellerJson

class SellerFetchContinuation(val activity: SettingsActivity) : c.f_2<Any?, Any?> {
    override fun a(task: c.p<Any?>): Any? {
        activity.getLoadingHelper().hide()
        // When task.f() is true, Seller.DEFAULT is loaded so the screen always gets a seller. The
        // loader is hidden in both cases.
        if (task.f()) {
            SettingsActivity.loadSeller(this@SellerFetchContinuation.activity, Seller.DEFAULT)
        } else {
            SettingsActivity.loadSeller(this@SellerFetchContinuation.activity, (task.b() as SellerJson).sellerObject)
        }

        return null
    }
}
