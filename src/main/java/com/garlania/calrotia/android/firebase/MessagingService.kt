package com.garlania.calrotia.android.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.common.base.MoreObjects
import com.google.firebase.messaging.RemoteMessage

class MessagingService : FirebaseMessagingService() {

    companion object {
        private val logTag = "Firebase"
    }

    /**
     * Called for each incoming message. A null message is ignored entirely.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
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
                val notificationMessage = "notification=" + MoreObjects.toStringHelper(notification)
                        .add("title", notification.title)
                        .add("body", notification.body)
                        .add("sound", notification.sound)
                        .add("icon", notification.icon)
                        .add("tag", notification.tag)
                        .toString()
            }
        }
    }
}
