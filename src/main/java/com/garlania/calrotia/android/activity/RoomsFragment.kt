/*
 * Shows the chat rooms as a list, each row with the room's name, member icons, background image
 * and latest message, followed by one how-to-use row at the end. Local rooms are drawn first
 * through refreshRooms, which then, if connected, asks the repository to sync joined rooms.
 * EventBus events for pairing or remote sync completion trigger another refresh. Events are
 * delivered on a background thread, so updateRooms rebuilds the adapter's list inside
 * runOnUiThread. The fragment is registered with EventBus between onAttach and onDetach.
 */
package com.garlania.calrotia.android.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.IconImageView
import com.wefika.flowlayout.FlowLayout

import app.calrotia.core.ChatRepository
import app.calrotia.core.PairingCompletedEvent
import app.calrotia.core.RemoteRoomSyncCompleted
import app.analytics.TaskFaultListener
import app.data.Message2 as MessageObject
import app.data.Room as RoomObject
import app.data.RoomWithMessage
import app.chat.model.Message as Message2
import app.chat.model.Room
import app.calrotia.listeners.*
import account.ui.ActivityDialogHelper
import account.ui.DateUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

import unnamed.RoomNavigationClickListener

class RoomsFragment : Fragment() {
    companion object {
        val LOG_TAG = RoomsFragment::class.java.simpleName
    }

    lateinit var recyclerView: RecyclerView
    /**
     * Built on first use, which is the first refreshRooms from onResume or an event, not at
     * construction.
     */
    private val contentsManager: ChatRepository by lazy { RoomsContentsManagerFactory(this).invoke() }
    private var recyclerViewAdapter: RecyclerViewAdapter? = null
    val adapterOf get() = recyclerViewAdapter

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // Must be paired with the unregister in onDetach, or EventBus keeps a reference to the
        // detached fragment and still delivers events to it.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ButterKnife.bind must run before recyclerView is touched, since it is lateinit and only
        // assigned by the binding.
        val fragmentView = inflater!!.inflate(R.layout.fragment_rooms, container, false)
        ButterKnife.bind(this, fragmentView)

        val context = activity
        val activityDialogHelper = ActivityDialogHelper(context)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(SpacingItemDecoration(context))

        val onRoomClickListener = RoomsFragmentListener(this)
        val onHowToUseClickListener = RoomsFragmentHolder(this)
        // The adapter's list starts empty; rows appear once updateRooms fills it from onResume.
        recyclerViewAdapter = RecyclerViewAdapter(context, onRoomClickListener, onHowToUseClickListener)
        recyclerView.setAdapter(recyclerViewAdapter)
        return fragmentView
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()

    }

    /**
     * ASYNC mode runs this on an EventBus background thread, so refreshRooms reaches the UI only
     * through runOnUiThread in updateRooms.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: PairingCompletedEvent) {
        if (event.success) {
            refreshRooms()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshRooms()
    }

    /**
     * Puts horizontalSpacing on both sides and verticalSpacing below every item, plus
     * verticalSpacing above the first item only, so the gap before the first row matches the gaps
     * between rows.
     */
    private class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val verticalSpacing: Int = context.resources.getDimensionPixelOffset(R.dimen.space_relax)
        private val horizontalSpacing: Int = context.resources.getDimensionPixelOffset(
            R.dimen.space_well
        )

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            outRect.set(0, 0, 0, 0)
            outRect.top = 0
            outRect.left = horizontalSpacing
            outRect.right = horizontalSpacing
            outRect.bottom = verticalSpacing

            val position = parent.getChildAdapterPosition(view)
            state.itemCount
            if (position == 0) {
                outRect.top = verticalSpacing
            }
        }
    }

    /**
     * Shows the locally stored rooms at once, then starts a network sync only if the hosting
     * activity is a connected BaseRoomActivity; the sync's result goes to
     * RoomsFragmentListContinuation, and the chained task goes to TaskFaultListener tagged with
     * LOG_TAG.
     */
    fun refreshRooms() {
        updateRooms(contentsManager.getRoomsWithLatestMessage())
        // Returns early when detached; a host that is not a BaseRoomActivity makes this cast throw
        // ClassCastException.
        val roomActivity = (activity ?: return) as BaseRoomActivity
        if (roomActivity.helper.ensureConnected().not()) return
        contentsManager.syncJoinedRooms2().continueWithTask(RoomsFragmentListContinuation(this)).continueWith(TaskFaultListener(LOG_TAG))
    }

    fun updateRooms(roomsWithLatestMessage: List<RoomWithMessage>) {
        // When detached, neither the list is updated nor a redraw is posted.
        val runOnUiThreadActivity = activity ?: return
        runOnUiThreadActivity.runOnUiThread {
            // The list is rebuilt in full on each call, so repeated refreshes never pile up rows.
            recyclerViewAdapter?.rooms?.clear()
            recyclerViewAdapter?.rooms?.addAll(roomsWithLatestMessage)
            // The adapter shows its last item as the how-to-use row, so one extra entry is always
            // appended. With no rooms the entry is made from a new Room and Message2; otherwise
            // the first room is appended again. For example, 3 rooms give 4 items, with positions
            // 0 to 2 as rooms and 3 as how-to-use.
            if (recyclerViewAdapter?.rooms?.size == 0) {
                val room = Room()
                val roomAdapter = Room.RoomAdapter(room)
                val message = Message2()
                val messageObjectAdapter = Message2.MessageObjectAdapter(message)
                val howToUseItem = RoomWithMessage(roomAdapter, messageObjectAdapter)
                recyclerViewAdapter?.rooms?.add(howToUseItem) // ハウツー部分
            } else {
                val howToUseItem = roomsWithLatestMessage[0]
                recyclerViewAdapter?.rooms?.add(howToUseItem) // ハウツー部分
            }
            RoomsFragmentRefreshRunnable(this).run()
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: RemoteRoomSyncCompleted) {
        if (event.success) {
            refreshRooms()
        }
    }

    /**
     * The number of items drives the row types: every item except the last is a room row, and the
     * last is the how-to-use row.
     */
    inner class RecyclerViewAdapter(
        private val context: Context,
        private val roomClickListener: OnRoomClickListener,
        private val howToUseClickListener: OnHowToUseClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var rooms: ArrayList<RoomWithMessage>? = null
        private val roomViewType = 0
        private val howToUseViewType = 1

        init {
            this.rooms = ArrayList<RoomWithMessage>()
        }

        override fun getItemCount(): Int {
            // rooms is set in init and never reassigned in this file, so the non-null assertion
            // holds here.
            return this.rooms!!.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            viewHolder as ViewHolder
            val roomWithMessage = rooms!![position]
            // Both branches make the same call; the holder's own viewType decides whether bind
            // fills a room row or a how-to-use row. The item's room must be non-null.
            if (position < rooms!!.size - 1) {
                viewHolder.bind(context, roomWithMessage.room!!, roomWithMessage.message, roomClickListener, howToUseClickListener)
            } else {
                viewHolder.bind(context, roomWithMessage.room!!, roomWithMessage.message, roomClickListener, howToUseClickListener)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View
            if (viewType == roomViewType) {
                // Room rows and the how-to-use row use different layouts. The ViewHolder is given
                // the adapter's context rather than the parent's.
                view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_room, parent, false)
            } else {
                view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_room_how_to_use, parent, false)
            }
            return ViewHolder(context, view, viewType)
        }

        override fun getItemViewType(position: Int): Int {
            // Only the last position is treated as how-to-use, so a list of a single item shows no
            // room rows.
            if (position < rooms!!.size - 1) {
                return roomViewType
            } else {
                return howToUseViewType
            }

        }

        /**
         * Holds one row. The lateinit views and the dimensions are set only for room rows, so a
         * how-to-use holder must never reach the room branch of bind.
         */
        inner class ViewHolder
        constructor(context: Context,
                    private val rootView: View,
                    private val viewType: Int) : RecyclerView.ViewHolder(rootView) {
            // Caches the URI already requested for this recycled holder, so rebinding the same
            // room does not reload its image.
            private var backgroundImageUri: Uri? = null
            private var horizontalPadding: Int = 0
            private var iconSize: Int = 0

            @BindView(R.id.backgroundImageView)
            lateinit var backgroundImageView: ImageView

            @BindView(R.id.roomNameTextView)
            lateinit var roomNameTextView: TextView

            @BindView(R.id.dateTextView)
            lateinit var dateTextView: TextView

            @BindView(R.id.latestMessageTextView)
            lateinit var latestMessageTextView: TextView

            @BindView(R.id.membersFlowLayout)
            lateinit var membersFlowLayout: FlowLayout

            init {
                if (viewType == roomViewType) {
                    this.horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.space_thin)
                    this.iconSize = context.resources.getDimensionPixelSize(R.dimen.icon_size_medium)
                    // Skipped for how-to-use rows, since their layout is not expected to contain
                    // these view IDs and binding would fail.
                    ButterKnife.bind(this, rootView)
                } else {
                    // nop
                }

            }

            fun bind(context: Context, room: RoomObject, latestMessage: MessageObject?,
                     roomClickListener: OnRoomClickListener, howToUseClickListener: OnHowToUseClickListener) {
                if (viewType == roomViewType) {
                    val onClickListener = RoomNavigationClickListener(0, room, roomClickListener)
                    // The tag holds the room's uuid as a string. The root, name, date and
                    // latest-message views all share one click listener, so a tap anywhere on the
                    // row acts the same.
                    rootView.tag = room.uuidObject.toString()
                    rootView.setOnClickListener(onClickListener)
                    roomNameTextView.text = room.name
                    roomNameTextView.setOnClickListener(onClickListener)
                    dateTextView!!.setOnClickListener(onClickListener)

                    // A room without an image gets the default colour, and the cache is cleared so
                    // that a later image is loaded again. An image is loaded only when it differs
                    // from the cached one.
                    if (room.backgroundImageUri == null) {
                        backgroundImageView!!.setImageResource(R.color.theme_room_defaultBackgroundColor)
                        backgroundImageUri = null
                    } else if (backgroundImageUri == null || backgroundImageUri!! != room.backgroundImageUri) {
                        backgroundImageUri = room.backgroundImageUri
                        backgroundImageUri?.let {
                            contentsManager.loadAssetImage(it, backgroundImageView)
                        }
                    }

                    // Member icons are cleared first, because a recycled holder still has the
                    // icons of its previous room.
                    membersFlowLayout.removeAllViews()
                    for (member in room.roomMemberUsersList) {
                        val contactIconView = IconImageView(context)
                        contactIconView.setUser(member, contentsManager)
                        contactIconView.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding)
                        // Each icon takes iconSize plus horizontalPadding on each side; for
                        // example, iconSize 40 and padding 4 give a 44 by 44 cell, with the image
                        // drawn inside the 4-pixel padding.
                        membersFlowLayout.addView(contactIconView, iconSize + horizontalPadding, iconSize + horizontalPadding)
                    }

                    // Both texts are blanked when there is no message or date, otherwise a
                    // recycled holder would still show the previous room's values.
                    if (latestMessage != null) {
                        latestMessage!!.getTextHumanized(context)
                        latestMessageTextView!!.text = latestMessage!!.getTextHumanized(context)
                        val latestMessageDate = latestMessage!!.dateObject
                        if (latestMessageDate != null) {
                            dateTextView!!.text = DateUtils.formatRelativeTime(context, latestMessageDate, true, true, true, false, true)
                        } else {
                            dateTextView!!.text = ""
                        }
                    } else {
                        latestMessageTextView!!.text = ""
                        dateTextView!!.text = ""
                    }
                    latestMessageTextView!!.setOnClickListener(onClickListener)
                } else {
                    // How-to-use rows get one listener on the whole row, built with 1 and the
                    // how-to-use listener.
                    val onClickListener = RoomNavigationClickListener(1, howToUseClickListener, room)
                    rootView.setOnClickListener(onClickListener)
                }


            }
        }
    }

    /**
     * Declares no members here; instances are passed through to RoomNavigationClickListener.
     */
    interface OnRoomClickListener {
    }

    interface OnHowToUseClickListener {
    }
}
