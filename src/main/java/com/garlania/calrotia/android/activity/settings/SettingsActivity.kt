/*
 * Shows the settings screen by placing a SettingsFragment in settingsContainer and serving as its
 * SettingsHost. When the fragment calls onSettingsChanged, the activity shows a processing message
 * and asks CalrotiaApi for the seller. SellerFetchContinuation handles the reply on the UI thread,
 * and loadSeller opens a mail to that seller's email.
 */
package com.garlania.calrotia.android.activity.settings

import android.os.Bundle
import app.calrotia.listeners.BaseRoomActivity
import app.data.SupportBrand
import app.download.CalrotiaApi
import app.settings.SellerFetchContinuation
import app.settings.SettingsFragment
import account.ui.ActivityDialogHelper
import bolts.Task
import com.garlania.calrotia.android.R

/**
 * Hosts the platform SettingsFragment. Its "contact" entry asks for the user's seller, then writes
 * to that seller's support address.
 */
class SettingsActivity : BaseRoomActivity(), SettingsFragment.SettingsHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setTitle(R.string.ui_settings)
        // This runs only on a first creation: after a restore the fragment manager has already put
        // the fragment back, and replacing it would build a second instance.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.settingsContainer, SettingsFragment()).commit()
        }
    }

    fun getLoadingHelper(): ActivityDialogHelper = helper

    override fun onSettingsChanged() {
        helper.showMessage(R.string.ui_processing)
        @Suppress("UNCHECKED_CAST")
        (CalrotiaApi(this).fetchSeller() as Task<Any?>).continueWith(SellerFetchContinuation(this), Task.UI_THREAD_EXECUTOR)
    }

    companion object {
        /**
         * Opens a mail to the seller's support address.
         */
        fun loadSeller(activity: SettingsActivity, seller: SupportBrand) {
            activity.helper.sendEmail(seller.email, activity.getString(R.string.pref_support_contact), "")
        }
    }
}
