package com.garlania.calrotia.android.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import e.e.b.f.a_2
import e.e.b.f.e_2

class MessagingService : FirebaseMessagingService() {

    companion object {
        private val logTag = "Firebase"
    }

    /**
     * Called for each incoming message. A null message is ignored entirely.
     */
    override fun onMessageReceived(remoteMessage: a_2?) {
        if (remoteMessage != null) {
            // The messages are built but not written anywhere
            val message = String.format("onMessageReceived:\nfrom=%s\nto=%s\nmessageType=%s\ndata=%s",
                    remoteMessage.getFrom(),
                    remoteMessage.getTo(),
                    remoteMessage.getMessageType(),
                    remoteMessage.getData())

            // The notification part is optional. Data-only messages have none and skip this block.
            val notification = remoteMessage.getNotification()
            if (notification != null) {
                val notificationMessage = "notification=" + e_2.b(notification)
                        .a("title", notification.a)
                        .a("body", notification.b)
                        .a("sound", notification.d)
                        .a("icon", notification.c)
                        .a("tag", notification.e_4)
                        .toString()
            }
        }
    }
}
