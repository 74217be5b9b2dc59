/*
 * Shows a room's official users as one scrolling list, with each user's header row followed by the
 * rows of its services. onCreate reads the room UUID from the launch intent and wires a
 * RecyclerView to the inner adapter. onResume requests the rooms/<uuid>/services endpoint and
 * hands the parsed user array to ServicesLoadContinuation, and the options menu attaches
 * ServicesSearchListener to the search field. The adapter keeps the dataset and the query and
 * rebuilds its flattened rows from them on every count, type and bind call, so changes to either
 * show on its next call.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.ApiConfig
import app.download.CalrotiaApi
import app.calrotia.listeners.BaseRoomActivity
import app.calrotia.listeners.ServicesActivityHolder
import app.calrotia.listeners.ServicesItemClickListener
import app.calrotia.listeners.ServicesLoadContinuation
import app.calrotia.listeners.ServicesSearchListener
import butterknife.BindView
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.OfficialUserJson
import java.util.ArrayList
import java.util.UUID

class CalrotiaChannelServicesActivity : BaseRoomActivity() {

    @BindView(R.id.progressBar) lateinit var progressBar: ProgressBar
    @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
    lateinit var recyclerViewAdapter : RecyclerViewAdapter

    private var roomUuid: UUID? = null
    fun getRoomUuid() = roomUuid

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        // Without extras there is no room to show, so the activity closes before any layout is
        // set.
        if (intent.extras == null) {
            finish()
            return
        }

        // The extra is the string that createIntent writes, and a missing or malformed value makes
        // UUID.fromString throw.
        roomUuid = UUID.fromString(intent.extras!!.getString(EXTRA_ROOM_UUID))
        setContentView(R.layout.activity_calrotia_channel_services)
        ButterKnife.bind(this)
        setTitle(R.string.ui_calrotiaChannel_title)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewAdapter = RecyclerViewAdapter()
        // Every bound service row gets this listener to wire its settings button.
        recyclerViewAdapter.listener = ServicesActivityHolder(this)
        recyclerView.adapter = recyclerViewAdapter
        progressBar.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_calrotia_channel_services, menu)

        val searchMenuItem = menu.findItem(R.id.search)
        val searchView = searchMenuItem.actionView as SearchView

        searchView.setOnQueryTextListener(ServicesSearchListener(this))

        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        val uuid = roomUuid
        if (uuid == null) {
            return
        }

        val api = CalrotiaApi(this)
        // Builds the path rooms/<uuid>/services and passes the API preferences to
        // appendLangIfUnset.
        val urlBuilder = ApiConfig.buildApiUrl(this, "rooms")
            .appendPath(uuid.toString()).appendPath("services").appendLangIfUnset(api.preferences)
        // This runs on every resume, so coming back to the screen reloads the list. The body is
        // parsed as an array of OfficialUserJson and handled by ServicesLoadContinuation.
        api.executeRequest<Any?>(api.buildGetRequest(urlBuilder.build()), Array<OfficialUserJson>::class.java)
            .continueWith(ServicesLoadContinuation(this))
    }

    /**
     * One visible row, where indexInChannel is -1 for a user header and the position in
     * user.services for a service row.
     */
    private data class NormalizedDatasetItem(val user: OfficialUserJson, val indexInChannel: Int, val viewType: Int)

    inner class RecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * onCreateViewHolder compares only against this value, so any other view type, including
         * serviceViewType 1, gets a service row.
         */
        var channelViewType = 0
        var listener: ServiceClickListener? = null
        val dataset = ArrayList<OfficialUserJson>()
        val serviceViewType = 1
        /**
         * An empty query shows every service. Otherwise String.contains makes the match
         * case-sensitive, and a header stays even when none of its services match.
         */
        var query = ""

        // note: this becomes O(nk).
        private fun buildRows(): List<NormalizedDatasetItem> {
            // Example: a dataset of A with services s0 and s1 and B with null services gives rows
            // A/-1/0, A/0/1, A/1/1, B/-1/0 for an empty query, and A/-1/0, A/1/1, B/-1/0 for a
            // query matching only s1. A service with a null title is dropped whenever the query is
            // non-empty.
            val items = ArrayList<NormalizedDatasetItem>()
            for (entry in dataset) {
                items.add(NormalizedDatasetItem(entry, -1, channelViewType))
                entry.services?.forEachIndexed { i, service ->
                    if (query.isEmpty() || service.title?.contains(query) == true) {
                        items.add(NormalizedDatasetItem(entry, i, serviceViewType))
                    }
                }
            }
            return items
        }

        /**
         * Each lookup rebuilds the whole row list, so a position always matches the current
         * dataset and query.
         */
        private fun getItem(index: Int) = buildRows()[index]

        override fun getItemCount(): Int {

            return buildRows().size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // Both holder types made by onCreateViewHolder extend ItemViewHolder.
            val holder2 = holder as ItemViewHolder

            val item = getItem(position)
            holder2.bind(item.user, item.indexInChannel, listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            if (viewType == channelViewType) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_calrotia_channel, parent, false)
                return ChannelViewHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_calrotia_channel_service, parent, false)
                return ServiceViewHolder(v)
            }
        }

        override fun getItemViewType(position: Int): Int {

            return getItem(position).viewType
        }

        abstract inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            abstract fun bind(user: OfficialUserJson, indexInChannel: Int, listener: ServiceClickListener?)
        }

        inner class ChannelViewHolder(view: View) : ItemViewHolder(view) {

            /**
             * ButterKnife.bind uses the matching ChannelViewHolder_ViewBinding, which fills the
             * three lateinit views below before bind can use them.
             */
            init {

                butterknife.ButterKnife.bind(this, view)
            }

            @BindView(R.id.imageView) lateinit var imageView: ImageView
            @BindView(R.id.nameTextView) lateinit var nameTextView: TextView
            @BindView(R.id.descriptionTextView) lateinit var descriptionTextView: TextView

            override fun bind(user: OfficialUserJson, indexInChannel: Int, listener: ServiceClickListener?) {

                nameTextView.text = user.name
                descriptionTextView.text = user.description
                contentsManager.loadAssetImage(user.iconUri, imageView)
            }
        }

        inner class ServiceViewHolder(view: View) : ItemViewHolder(view) {

            init {

                butterknife.ButterKnife.bind(this, view)
            }

            @BindView(R.id.titleTextView) lateinit var titleTextView: TextView
            @BindView(R.id.doneImageView) lateinit var doneImageView: ImageView
            @BindView(R.id.settingsButton) lateinit var settingsButton: Button

            override fun bind(user: OfficialUserJson, indexInChannel: Int, listener: ServiceClickListener?) {

                val services = user.services
                if (services != null) {
                    // indexInChannel comes from buildRows, which took it from this same services
                    // list.
                    val service = services[indexInChannel]
                    titleTextView.text = service.title
                    // The done icon is collapsed rather than made invisible, so it takes no space
                    // for an inactive service.
                    doneImageView.visibility = if (service.isActivated) View.VISIBLE else View.GONE
                    if (listener != null) {
                        settingsButton.setOnClickListener(ServicesItemClickListener(listener, service))
                    }
                }
            }
        }
    }

    interface ServiceClickListener {
    }

    companion object {

        val TAG = CalrotiaChannelServicesActivity::class.java.simpleName

        val EXTRA_ROOM_UUID = "roomUuid"

        /**
         * Stores the UUID as a string under EXTRA_ROOM_UUID, which is the form onCreate parses
         * back.
         */
        fun createIntent(context: Context, roomUuid: UUID): Intent {
            val intent = Intent(context, CalrotiaChannelServicesActivity::class.java)
            intent.putExtra(EXTRA_ROOM_UUID, roomUuid.toString())
            return intent
        }
    }
}
