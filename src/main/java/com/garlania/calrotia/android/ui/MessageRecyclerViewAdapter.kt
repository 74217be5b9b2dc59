/*
 * Backs a chat list whose adapter positions put the pending messages first, each converted with
 * toAdapter(), and then the stored messages. addMessages merges incoming stored messages, skips
 * ids already present, and either prepends or appends the batch depending on how the first ids
 * compare. getItemViewType maps each message to a numeric code, and onCreateViewHolder turns that
 * code into a holder and layout. onBindViewHolder compares each row with its neighbours to pass
 * grouping flags to the holder's bind. Holders call back into the host through the
 * MessageAdapterListener that the adapter sets on them before every bind.
 */
package com.garlania.calrotia.android.ui

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bolts.Task
import com.garlania.calrotia.android.R
import app.calrotia.core.ChatRepository
import app.chat.listeners.MediaMessageViewHolder
import app.chat.listeners.MessageIdComparator
import app.chat.listeners.ScrollToPositionTask
import app.chat.model.AssetFile
import app.chat.model.Message3 as PendingMessage
import app.data.AppPreferences
import app.data.Message2 as ChatMessage
import app.data.MessageType
import app.data.User
import org.joda.time.DateTime
import java.io.File
import java.util.Collections

/**
 * [RecyclerView.Adapter] that can display a [MessageViewHolder]
 */
class MessageRecyclerViewAdapter(
        val context: Context,
        val listener: MessageAdapterListener
) : RecyclerView.Adapter<MessageRecyclerViewAdapter.BaseMessageViewHolder>() {

    companion object {
        private val TAG = MessageRecyclerViewAdapter::class.java.simpleName
    }

    /**
     * Stored messages only; a message's adapter position is its index here plus
     * pendingMessages.size.
     */
    private val messages: ArrayList<ChatMessage> = ArrayList<ChatMessage>()
    /**
     * Shown above the stored messages at positions 0 until its size, so every stored-message
     * position is shifted by this count.
     */
    val pendingMessages = ArrayList<PendingMessage>()



    /**
     * Last stored message, ignoring pending ones; null when nothing is stored.
     */
    val lastMessage: ChatMessage? get() {
        return if (messages.size == 0) null else messages[messages.size - 1]
    }

    /**
     * Read once in init from R.integer.room_chunkSize.
     */
    val chunkSize: Int
    lateinit var layoutManager: LinearLayoutManager
    val preferences = AppPreferences(context)

    fun addMessages(list: List<ChatMessage>) {
        Log.i(TAG, "addMessages: $list")
        // Messages already listed (stored ones read again by another update) are not added twice.
        val sortedList = ArrayList<ChatMessage>(list.filter { m -> m.idLong == null || messages.none { it.idLong == m.idLong } })
        // With nothing new the list is still refreshed in full before returning.
        if (sortedList.isEmpty()) {
            notifyDataSetChanged()
            return
        }
        Collections.sort(sortedList, MessageIdComparator)
        if (messages.size == 0) {
            messages.addAll(sortedList)
            notifyDataSetChanged()
            return
        }
        val curFirstMessage = messages.get(0)
        val addFirstMessage = sortedList.get(0)
        // The batch goes in front only when the current first id is below the new first id. For
        // example, with 2 pending messages, a current first id of 10 and three new messages
        // starting at 12, the new rows land at adapter positions 2 to 4. A null id on either side
        // falls through to appending.
        if (curFirstMessage.idLong != null && addFirstMessage.idLong != null
                && curFirstMessage.idLong!! < addFirstMessage.idLong!!) {
            messages.addAll(0, sortedList)
            notifyItemRangeInserted(pendingMessages.size, sortedList.size)
            // The no-argument Handler uses the calling thread's Looper, so this must run on a
            // thread that has one; the scroll task runs 500 ms later.
            Handler().postDelayed(ScrollToPositionTask(this), 500)
        } else {
            // Any other batch is appended and the whole list redrawn.
            messages.addAll(sortedList)
            notifyDataSetChanged()
        }
    }   



    fun getMessageAt(position: Int): ChatMessage? {
        // Positions at or past itemCount give null instead of throwing.
        if (itemCount <= position) return null
        return try {
            if (position < pendingMessages.size) pendingMessages[position].toAdapter() else messages[position - pendingMessages.size]
        } catch (ex: ArrayIndexOutOfBoundsException) {
            null
        }

    }

    val firstMessage: ChatMessage? get() {
        return if (messages.size == 0) null else messages[0]
    }

    /**
     * Codes: 401 is a normal message without an id, 301 a sensor sender, 102 another user's
     * message, 202 a sensor joining and 201 a human joining. A missing message, a missing sender,
     * the user's own message or any other type yields 101.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getMessageAt(position) ?: return 101
        when {
            message.messageTypeObject?.isNormal == true -> {
                // Checked before the sender, so a normal message without an id gets 401 even when
                // it is the user's own.
                if (message.idLong == null) return 401
                if (message.userObject == null) return 101
                if (message.userObject?.userTypeEnum?.isSensor() == true) return 301
                val uuidString = preferences.uuid.get()
                // A sender whose uuid matches the uuid stored in preferences counts as the user.
                if (uuidString == message.userObject?.uuidObject?.toString()) return 101
                return 102
            }
            message.messageTypeObject?.isSensorJoined == true -> return 202
            message.messageTypeObject?.isHumanJoined == true -> return 201
            else -> return 101
        }
    }

    init {
        this.chunkSize = context.resources.getInteger(R.integer.room_chunkSize)
    }


    override fun getItemCount(): Int {
        return pendingMessages.size + messages.size
    }


    /**
     * 101 and 401 use the outgoing layout, 201 the joined layout, and 301 and 202 share
     * SensorEventViewHolder. 102 and any other code fall back to the incoming layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            101 -> MessageViewHolder(context, inflater.inflate(R.layout.item_message_outgoing, parent, false), true)
            401 -> MediaMessageViewHolder(context, inflater.inflate(R.layout.item_message_outgoing, parent, false))
            201 -> UserJoinedEventViewHolder(inflater.inflate(R.layout.item_user_joined, parent, false))
            301, 202 -> SensorEventViewHolder(inflater.inflate(R.layout.item_sensor_event, parent, false))
            102 -> MessageViewHolder(context, inflater.inflate(R.layout.item_message_incoming, parent, false), false)
            else -> MessageViewHolder(context, inflater.inflate(R.layout.item_message_incoming, parent, false), false)
        }
    }


    override fun onBindViewHolder(holder: BaseMessageViewHolder, position: Int) {
        val message = getMessageAt(position) ?: return
        holder.listener = listener
        // lastInGroup tests the previous row. It is true at position 0, when either row has no
        // sender, when the two types are not the same kind, or when the senders' uuids differ.
        val lastInGroup = if (position <= 0 || position - 1 >= itemCount || message.userObject == null) true else {
            val prevMessage = getMessageAt(position - 1)
            if (prevMessage == null || prevMessage.userObject == null) true else {
                if (!prevMessage.messageTypeObject!!.isSameKindAs(message.messageTypeObject!!)) true
                else prevMessage.userObject?.uuidObject != message.userObject?.uuidObject
            }

        }

        // firstInGroup applies the same test to the next row and is true at the last position.
        val firstInGroup = if (position + 1 >= itemCount || message.userObject == null) true else {
            val nextMessage = getMessageAt(position + 1)
            if (nextMessage == null || nextMessage.userObject == null) true else {
                if (!nextMessage.messageTypeObject!!.isSameKindAs(message.messageTypeObject!!)) true
                else nextMessage.userObject?.uuidObject != message.userObject?.uuidObject
            }

        }

        holder.bind(message, lastInGroup, firstInGroup)
    }


    /**
     * Vertical and not reversed.
     */
    internal class LayoutManager(ctx: Context) : LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)

    abstract class BaseMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set by the adapter just before every bind.
         */
        var listener: MessageRecyclerViewAdapter.MessageAdapterListener? = null

        abstract fun bind(message: ChatMessage, lastInGroup: Boolean, firstInGroup: Boolean)
    }

    public interface MessageAdapterListener{
        val resources2: Resources
        val settings: ChatRepository
        fun isHighlighted(highlightMessageId: Long): Boolean
        fun getMessageFile(message: ChatMessage): File?
        fun loadImage(view: ImageView, url: Uri): Task<AssetFile?>?
        fun bindImage(view: ImageView, message: ChatMessage)
        val isOnline: Boolean
        fun handleUrlClick(reference: String, handler: MessageViewHolder.PlaybackHandler): Boolean
        fun formatLabel(date: DateTime): String
        fun getReadCount(messageId: Long): Int
        fun getAudioDuration(path: String): Int
        fun onUserClick(user: User)
        fun onMessageClick(view: View, message: ChatMessage)

    }
}
