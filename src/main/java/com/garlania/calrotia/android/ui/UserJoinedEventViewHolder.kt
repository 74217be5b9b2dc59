package com.garlania.calrotia.android.ui

import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R
import app.data.Message2

class UserJoinedEventViewHolder(itemView: View):
    MessageRecyclerViewAdapter.BaseMessageViewHolder(itemView) {
    @BindView(R.id.messageTextView) lateinit internal var messageTextView: TextView
    @BindView(R.id.dateTextView) lateinit internal var dateTextView: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    override fun bind(message: Message2, isFirst: Boolean, isLast: Boolean) {
        // The text is set first, so it appears even when the date or listener is missing. In that
        // case dateTextView is left empty.
        messageTextView.text = message.text
        dateTextView.text = ""
        val date = message.dateObject ?: return
        val listener = listener ?: return
        dateTextView.text = listener.formatLabel(date)
    }
}
