package app.calrotia.listeners

import android.app.AlertDialog
import com.garlania.calrotia.android.R

/**
 * Shows the dialog on the UI thread. Confirming dismisses it too, so the dismiss listener alone
 * resets the auth info, once (a second reset would create a second anonymous user).
 */
internal class LoginFailureDialogRunnable(val owner: AuthRefreshCallback<*>) : Runnable {
    override fun run() {
        AlertDialog.Builder(owner.activity)
                .setTitle(R.string.action_fetch_authInfo_failed)
                .setMessage(R.string.ui_message_reLogin_or_contactSupport)
                .setPositiveButton(R.string.ui_sensor_thumbturn_setup1_ok, null)
                .setOnDismissListener(DialogDismissListener(this))
                .show()
    }
}
