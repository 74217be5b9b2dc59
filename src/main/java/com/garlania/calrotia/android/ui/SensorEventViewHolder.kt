/*
 * Binds a sensor event row. One click listener, built from the message and from whether it is a
 * sensor-joined event, goes on the root, icon, text and date views. The grouping flags from the
 * adapter decide the spacing and whether the full or the collapsed content shows. The icon comes
 * from the joined user in the event detail when that user is a sensor, otherwise from the sender
 * when the sender is a sensor.
 */
package com.garlania.calrotia.android.ui

import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import butterknife.ButterKnife
import app.data.Message2 as ChatMessage
import unnamed.SensorEventClickListener

class SensorEventViewHolder(private val rootView: View) : MessageRecyclerViewAdapter.BaseMessageViewHolder(rootView) {
    lateinit var captionTextView: TextView
    lateinit var contentView: View
    lateinit var closedView: View
    lateinit var imageView: ImageView
    lateinit var messageTextView: TextView
    lateinit var spaceTop: Space
    lateinit var dateTextView: TextView

    companion object {
        val TAG = SensorEventViewHolder::class.java.simpleName

    }



    init {
        // Binds the lateinit view fields before bind can use them.
        ButterKnife.bind(this, rootView)
    }

    override fun bind(message: ChatMessage, lastInGroup: Boolean, firstInGroup: Boolean) {

        // the first argument selects the click action
        val clickListener = if (message.messageTypeObject?.isSensorJoined == true) SensorEventClickListener(0, this, message)
        else SensorEventClickListener(1, this, message)


        rootView.setOnClickListener(clickListener)
        imageView.setOnClickListener(clickListener)
        // The top space appears only for lastInGroup rows, and rows that are neither first nor
        // last in a group show closedView instead of contentView.
        if (lastInGroup) spaceTop.visibility = View.VISIBLE else spaceTop.visibility = View.GONE
        if (firstInGroup || lastInGroup) {
            contentView.visibility = View.VISIBLE
            closedView.visibility = View.GONE
        } else {
            contentView.visibility = View.GONE
            closedView.visibility = View.VISIBLE
        }


        var resId:Int? = null
        if (message.detailObject != null && message.detailObject?.joinedUserObject?.userTypeEnum?.isSensor() == true) {
            resId = message.detailObject?.joinedUserObject?.userTypeEnum?.getIconResId()
        }else if (message.userObject?.userTypeEnum?.isSensor() == true) {
            resId = message.userObject?.userTypeEnum?.getIconResId()
        }
        if (resId != null) imageView.setImageResource(resId)
        // The caption shows the sender's nickname only for sensor senders.
        if (message.userObject != null && message.userObject?.userTypeEnum?.isSensor() == true) {
            captionTextView.text = message.userObject?.nickname
            captionTextView.visibility = View.VISIBLE
        } else {
            captionTextView.visibility = View.GONE
        }
        messageTextView.text = message.text
        messageTextView.setOnClickListener(clickListener)
        dateTextView.setOnClickListener(clickListener)
        val dateObject = message.dateObject
        // The date label is set only when there is a date and the adapter has set the listener.
        if (dateObject != null) listener?.let { dateTextView.text = it.formatLabel(dateObject) }
    }
}
