/*
 * Relays an incoming URI to an in-app feature chosen by its host, after hiding the action bar's
 * home, up and title. A reset-password URI opens ResetPasswordDialogFragment with the token query
 * parameter. An invitation URI starts InvitationActivity for a result and finishes when it
 * returns. Any other host, a missing URI or a missing token finishes immediately.
 */
package com.garlania.calrotia.android.activity

import android.content.Intent
import android.os.Bundle
import app.calrotia.listeners.BaseRoomActivity
import account.dialog.ResetPasswordDialogFragment

/**
 * 外部からアプリ内の特定機能へ遷移するための中継Activity
 */
class UriActivity : BaseRoomActivity() {

    companion object {
        private val logTag = UriActivity::class.java.simpleName

        /**
         * Hosts are matched exactly. For example, a URI with host reset-password and ?token=abc
         * opens the dialog with token abc.
         */
        private val resetPasswordHost = "reset-password"
        private val invitationHost = "invitation"

        private val queryTokenKey = "token"
        private val invitationRequestCode = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // アクションバーの表示設定
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false)
            supportActionBar.setDisplayShowHomeEnabled(false)
            supportActionBar.setDisplayShowTitleEnabled(false)
        }

        val intent = intent
        val uri = intent.data
        if (uri == null) {
            finish()
            return
        }
        String.format("onCreate: %s", uri)

        val host = uri.host
        if (host == UriActivity.resetPasswordHost) {
            val token = uri.getQueryParameter(UriActivity.queryTokenKey) ?: run { finish(); return }
            ResetPasswordDialogFragment.newInstance(supportFragmentManager, token)
        } else if (host == UriActivity.invitationHost) {
            val token = uri.getQueryParameter(UriActivity.queryTokenKey) ?: run { finish(); return }
            val invitationIntent = InvitationActivity.createIntentWithToken(this, token)
            startActivityForResult(invitationIntent, UriActivity.invitationRequestCode)
        } else {
            finish()
        }
    }

    /**
     * Finishes whatever the request or result code, so the relay closes once the invitation screen
     * returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        finish()
    }
}
