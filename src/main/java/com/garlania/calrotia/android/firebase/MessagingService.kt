/*
 * Turns incoming Firebase messages that carry a notification payload into a local notification on
 * the "messages" channel. Tapping the notification opens MainActivity with NotificationRouter's
 * action and room extra. The room id comes from the message's data map and drives both the
 * notification id and the PendingIntent request code. Messages carrying only data post nothing.
 */
package com.garlania.calrotia.android.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.notify.NotificationRouter
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.common.base.MoreObjects
import com.google.firebase.messaging.RemoteMessage

class MessagingService : FirebaseMessagingService() {

    companion object {
        private val logTag = "Firebase"
        /**
         * The channel id used both when creating the channel and when building each notification;
         * the two must match or the notification has no valid channel on API 26+.
         */
        private val channelId = "messages"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage != null) {
            // The messages are built but not written anywhere
            val message = String.format("onMessageReceived:\nfrom=%s\nto=%s\nmessageType=%s\ndata=%s",
                    remoteMessage.getFrom(),
                    remoteMessage.getTo(),
                    remoteMessage.getMessageType(),
                    remoteMessage.getData())

            // Only messages that carry a notification payload reach the posting code below, and
            // title and body come from that payload.
            val notification = remoteMessage.getNotification()
            if (notification != null) {
                val notificationMessage = "notification=" + MoreObjects.toStringHelper(notification)
                        .add("title", notification.title)
                        .add("body", notification.body)
                        .add("sound", notification.sound)
                        .add("icon", notification.icon)
                        .add("tag", notification.tag)
                        .toString()
                // Tapping it opens MainActivity with the intent NotificationRouter reads back.
                val room = remoteMessage.getData()[NotificationRouter.roomExtraKey]
                // The room value may be null when the data map has no room key, and the extra is
                // then put as null.
                val intent = Intent(this, MainActivity::class.java).setAction(NotificationRouter.notificationAction)
                        .putExtra(NotificationRouter.roomExtraKey, room)
                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // Channels exist only from API 26. Creating an existing channel id again does not
                // create a duplicate, so calling this for every message is acceptable.
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(NotificationChannel(channelId, getString(R.string.ui_appName), NotificationManager.IMPORTANCE_DEFAULT))
                }
                // room.hashCode() gives a stable per-room id: a second message for the same room
                // replaces the earlier notification, and FLAG_UPDATE_CURRENT swaps in the new
                // intent extras. A null room hashes to 0, so all messages without a room share one
                // slot.
                manager.notify(room.hashCode(), NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.pic_calrotia_l)
                        .setContentTitle(notification.title)
                        .setContentText(notification.body)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, room.hashCode(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                        .build())
            }
        }
    }
}
