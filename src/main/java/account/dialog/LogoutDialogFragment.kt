/*
 * Asks the user to confirm logging out and, on OK, replaces the signed-in account with a fresh
 * anonymous one. The OK click clears the saved credentials, then runs a Bolts chain: create the
 * anonymous user, save its uuid and token, reload the current user, announce the new account, and
 * sync joined rooms. The API client and preferences are made in onAttach and the repository lazily
 * from the activity, so they work only while the fragment is attached. Only a chain that neither
 * fails nor is cancelled posts the logout event and closes the dialog.
 */
package account.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.calrotia.core.AppAccountCreatedEvent
import app.calrotia.core.ChatRepository
import app.calrotia.core.LogOutEvent
import app.data.AppPreferences
import app.data.User
import app.download.CalrotiaApi
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.diaog.SignUpDialogFragment

class LogoutDialogFragment : DialogFragment() {

    private val contentsManager: ChatRepository by lazy { ChatRepository(activity!!) }
    private var sessionStore: AppPreferences? = null

    private var apiClient: CalrotiaApi? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.apiClient = CalrotiaApi(activity)
        this.sessionStore = AppPreferences(activity)
    }

    override fun onStart() {
        super.onStart()
        val dialog: AlertDialog = this.dialog as AlertDialog
        // The button's listener is replaced after super.onStart() has shown the dialog, so
        // getButton finds the button and a click no longer closes the dialog by itself; dismiss()
        // waits for the end of the chain.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Clear the previous storage.
            val appPreferences = AppPreferences(activity!!)
            appPreferences.uuid.putString2("")
            appPreferences.accessToken.putString2("")
            appPreferences.password.putString2("")
            appPreferences.accountId.putInt2(0)
            appPreferences.authAccessToken.putString2("")
            appPreferences.accessTokenExpDate.putString2("")
            appPreferences.refreshToken.putString2("")

            apiClient?.createAnonymousUser()?.continueWithTask<User> { task ->
                val accessTokenJson = task.getResult()
                // A null uuid or token from the server is stored as an empty string.
                sessionStore?.uuid?.putString2(accessTokenJson.uuid ?: "")
                sessionStore?.accessToken?.putString2(accessTokenJson.accessToken ?: "")

                // Update current user state.
                contentsManager.fetchCurrentUser()
            }?.continueWithTask { task ->
                val currentUser = task.getResult()
                org.greenrobot.eventbus.EventBus.getDefault().post(AppAccountCreatedEvent(currentUser.uuidObject))

                contentsManager.syncJoinedRooms2()
            }?.continueWith {
                // On failure the dialog stays open so the user can try again.
                if (it.isFaulted || it.isCancelled) {
                    return@continueWith null
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(LogOutEvent())
                dismiss()
                null
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.action_logOut)
        builder.setMessage(R.string.ui_confirm_message)
        builder.setPositiveButton(android.R.string.ok, null)
        builder.setNegativeButton(android.R.string.cancel, null)

        val alertDialog = builder.create()
        return alertDialog
    }

    companion object {

        private val TAG = SignUpDialogFragment::class.java.simpleName

        /**
         * Shows the dialog tagged with its class's simple name and returns it so the caller can
         * keep a reference.
         */
        fun show(manager: FragmentManager): LogoutDialogFragment {
            val dialog = LogoutDialogFragment()
            dialog.show(manager, LogoutDialogFragment::class.java.simpleName)
            return dialog
        }
    }
}
