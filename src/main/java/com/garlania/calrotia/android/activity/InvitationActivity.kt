/*
 * Drives the acceptance of a room invitation whose token arrives as an intent extra. onCreate
 * stores the token, shows progress, and either creates an anonymous user before loading the
 * invitation or loads it directly. The callback classes report back through the companion helpers,
 * which read and write the invitation, show errors or start the profile screen. Accepting needs
 * the terms checkbox ticked, and a user without a nickname first picks register, log in or later
 * from a dialog. Acceptance runs again when the profile screen returns OK or when an
 * account-created or login event arrives on the main thread, and it ends in a room join.
 */
package com.garlania.calrotia.android.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.settings.ProfileActivity
import com.garlania.calrotia.android.http.json.InvitationJson
import com.garlania.calrotia.android.http.json.RoomJson

import app.calrotia.core.AccessTokenContinuation
import app.calrotia.core.AppAccountCreatedEvent
import app.calrotia.core.LogInEvent
import app.calrotia.core.RoomJoinContinuation
import app.download.ApiConfig
import app.data.AppPreferences
import app.calrotia.listeners.BaseRoomActivity
import app.calrotia.listeners.InvitationAcceptCallback
import app.calrotia.listeners.InvitationErrorDialogRunnable
import app.calrotia.listeners.InvitationLoadCallback
import app.calrotia.listeners.InvitationLoginOptionListener
import app.calrotia.listeners.InvitationSuccessDialogRunnable

import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvitationActivity : BaseRoomActivity() {

    @BindView(R.id.acceptTermsCheckBox)
    lateinit var acceptTermsCheckBox: CheckBox
    @BindView(R.id.acceptButton)
    lateinit var acceptButton: Button
    @BindView(R.id.expiresAtTextView)
    lateinit var expiresAtTextView: TextView

    /**
     * Read and written through the companion's getInvitation and setInvitation, so the load
     * callback can fill it in.
     */
    internal var invitation: InvitationJson? = null

    /**
     * Created only when the intent carries a non-empty token. While it is null,
     * onClickAcceptButton always shows the option dialog and every termsAccepted write is skipped.
     */
    private var accountManager: AppPreferences? = null

    fun showErrorMessage(messageId: Int) {
        // Posted with runOnUiThread, so any caller, whatever thread it runs on, gets the dialog
        // shown on the UI thread.
        runOnUiThread(InvitationErrorDialogRunnable(this, messageId))
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 matches the request code used in startProfileActivity. A cancelled profile screen
        // leaves the invitation unaccepted.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK)
            acceptInvitation()
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppAccountCreatedEvent(event: AppAccountCreatedEvent) {
        // Terms are recorded before accepting. The ?. skips the write when accountManager was
        // never created.
        accountManager?.termsAccepted?.putBoolean(true)
        acceptInvitation()
    }

    @OnClick(R.id.acceptButton)
    internal fun onClickAcceptButton() {
        // The nickname check stands for an existing account. Without one, the options are added in
        // the order register, log in, later, and the same adapter is passed to
        // InvitationLoginOptionListener together with this activity.
        if (accountManager != null && accountManager!!.hasNickname()) {
            acceptInvitation()
        } else {
            val items = ArrayAdapter<String>(this, android.R.layout.select_dialog_item)
            items.add(getString(R.string.ui_invitation_registerAccount))
            items.add(getString(R.string.ui_invitation_logIn))
            items.add(getString(R.string.ui_invitation_later))
            AlertDialog.Builder(this).setAdapter(items, InvitationLoginOptionListener(this, items)).show()
        }
    }

    @OnCheckedChanged(R.id.acceptTermsCheckBox)
    internal fun onClickAcceptTermsButton() {
        // Runs on every change, so unchecking the box disables acceptance again.
        acceptButton.isEnabled = acceptTermsCheckBox.isChecked
    }

    @OnClick(R.id.rejectButton)
    internal fun onClickRejectButton() {
        // RESULT_CANCELED tells the starting activity that the invitation was rejected.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    @OnClick(R.id.showTermsButton)
    internal fun onClickShowTermsButton() {
        val url: Uri = ApiConfig.buildApiUrl(this, "terms").build()
        helper.openUri(url)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before loading starts, so account-created and login events reach the
        // subscribers. onDestroy unregisters.
        EventBus.getDefault().register(this)
        setTitle(R.string.ui_invitation_title)
        setContentView(R.layout.activity_invitation)
        ButterKnife.bind(this)
        val token = intent.getStringExtra(TOKEN_KEY)
        // A missing or empty token skips loading entirely and only shows the error dialog.
        if (token != null && !token.isEmpty()) {
            helper.showProgress(R.string.action_load_progress)
            // invitationToken lives in the companion, so every instance shares it. acceptInvitation
            // uses this activity's own token from its intent.
            invitationToken = token
            accountManager = AppPreferences(this)
            createAccount(invitationToken)
        } else {
            showErrorMessage(R.string.ui_invitation_message_error)
        }
    }

    // Without an account a user is created first, otherwise the invitation is loaded directly.
    private fun createAccount(token: String) {
        val manager = contentsManager
        // AccessTokenContinuation is given the invitation token and runs only if creating the user
        // succeeds.
        val task = if (!manager.accountSettings.hasNickname()) {
            manager.apiClient.createAnonymousUser().onSuccessTask(AccessTokenContinuation(manager, token))
        } else {
            manager.apiClient.getInvitation(token)
        }
        // continueWith runs whatever the outcome, so InvitationLoadCallback sees failures from
        // user creation as well as from loading.
        task.continueWith(InvitationLoadCallback<InvitationJson, Any?>(this))
    }

    public override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInEvent(event: LogInEvent) {
        accountManager?.termsAccepted?.putBoolean(true)
        acceptInvitation()
    }

    private fun acceptInvitation() {
        helper.showProgress(R.string.action_load_progress)
        val manager = contentsManager
        val token = intent.getStringExtra(TOKEN_KEY)
        // The fallback to the companion token applies only when this intent's extra is missing or
        // empty.
        val ownToken = if (token != null && !token.isEmpty()) token else invitationToken
        // A failed accept skips RoomJoinContinuation, and InvitationAcceptCallback receives either
        // outcome.
        manager.apiClient.acceptInvitation(ownToken).onSuccessTask(RoomJoinContinuation(manager)).continueWith(InvitationAcceptCallback<RoomJson, Any?>(this))
    }

    // The result comes back to onActivityResult with request code 1000.
    internal fun startProfileActivity() {
        startActivityForResult(ProfileActivity.createIntent(this, true), 1000)
    }


    companion object Factory {

        private val tag = InvitationActivity::class.java.simpleName

        const val TOKEN_KEY = "token"
        const val ROOM_UUID_KEY = "roomUuid"

        /**
         * Starts empty and is overwritten by each onCreate that receives a token.
         */
        var invitationToken: String = ""

        // The forms the listeners call.
        fun showErrorFor(activity: InvitationActivity, messageId: Int) = activity.showErrorMessage(messageId)
        fun getInvitation(activity: InvitationActivity) = activity.invitation
        fun setInvitation(activity: InvitationActivity, invitation: InvitationJson?) { activity.invitation = invitation }
        fun startProfile(activity: InvitationActivity) = activity.startProfileActivity()

        fun createIntentWithToken(context: Context, token: String): Intent {
            val intent = Intent(context, InvitationActivity::class.java)
            // NEW_TASK lets a context that is not an activity start this screen.
            intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(InvitationActivity.TOKEN_KEY, token)
            return intent
        }

        /**
         * Marks terms accepted when preferences exist, then shows the success dialog on the UI
         * thread with the status code and a room UUID that may be null.
         */
        fun showRoomUpdate(activity: InvitationActivity, statusCode: Int, roomUuid: UUID?) {
            val accountManager = activity.accountManager
            if (accountManager != null) {
                accountManager.termsAccepted.putBoolean(true)
            }
            activity.runOnUiThread(InvitationSuccessDialogRunnable(activity, statusCode, roomUuid))
        }
    }
}
