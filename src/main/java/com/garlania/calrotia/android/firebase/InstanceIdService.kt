/*
 * When Firebase issues a new instance token, onTokenRefresh stores the token in AppPreferences and
 * then calls ChatRepository.refreshFirebaseToken with true. A null token is ignored, so nothing is
 * stored.
 */
package com.garlania.calrotia.android.firebase

import app.calrotia.core.ChatRepository
import app.data.AppPreferences
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class InstanceIdService : FirebaseInstanceIdService() {

    companion object {
        private val logTag = "Firebase"
    }

    override fun onTokenRefresh() {
        val token = FirebaseInstanceId.getInstance().token
        if (token != null) {
            // The message is built but not written anywhere
            val message = "onTokenRefresh: $token"
            AppPreferences(this).firebaseToken.set(token)
            ChatRepository(this).refreshFirebaseToken(true)
        }
    }
}
