/*
 * Lists coded items in a searchable RecyclerView: either all DisasterType items or all WeatherType
 * items, chosen by an index extra. onCreate reads the room UUID and index, binds the views and
 * attaches an adapter whose listener is a ChannelServicesCallback. On every resume, onResume
 * refills the adapter's dataset and posts a UiUpdateRunnable. The adapter derives its visible rows
 * from the dataset and a label filter each time it is asked. The search field in the options menu
 * is wired to ChannelSearchListener.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells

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
import app.calrotia.listeners.BaseRoomActivity
import app.channel.ui.ChannelSearchListener
import app.channel.ui.ChannelServicesCallback
import app.channel.ui.ServiceItemClickListener
import app.home.mapping.enums.CodedItem
import app.model.alert.kind.DisasterType
import app.model.alert.kind.WeatherType
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import java.util.ArrayList
import java.util.UUID
import unnamed.UiUpdateRunnable

class CalrotiaChannelServicesActivity : BaseRoomActivity() {

    internal lateinit var recyclerView: RecyclerView

    internal lateinit var progressBar: ProgressBar

    lateinit var recyclerViewAdapter: RecyclerViewAdapter
        private set
    private var roomUuid: UUID? = null
    /**
     * Selects what onResume loads: CHANNEL_TYPE (0) gives DisasterType items and SERVICE_TYPE (1)
     * gives WeatherType items, while any other value loads nothing. Bundle.getInt returns 0 for a
     * missing key, so an absent index picks the DisasterType list.
     */
    private var index: Int = 0

    /**
     * Marker type with no methods; the adapter only stores it and hands it to
     * ServiceItemClickListener.
     */
    interface OnSettingsClickListener

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getIntent().getExtras() != null) {
            roomUuid = UUID.fromString(getIntent().getExtras().getString(roomUuidKey))
            index = getIntent().getExtras().getInt(indexKey)

            setContentView(R.layout.activity_calrotia_channel_services)
            ButterKnife.bind(this)

            setTitle(R.string.ui_calrotiaChannel_title)

            recyclerView.setLayoutManager(LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false))

            recyclerViewAdapter = RecyclerViewAdapter()
            recyclerViewAdapter.setListener(ChannelServicesCallback(this))
            recyclerView.adapter = recyclerViewAdapter
            progressBar.setVisibility(View.VISIBLE)
        } else {
            finish()
        }
    }

    /**
     * Wraps one visible row: the item, its position in the unfiltered dataset and its view type. A
     * filtered row therefore still knows its original index. Equality and hashing cover all three
     * fields.
     */
    private class NormalizedDatasetItem
        (val bosaiAlert: CodedItem, val indexInChannel: Int, val viewType: Int) {

        override fun toString(): String {
            return StringBuilder("NormalizedDatasetItem(")
                .append("bosaiAlert=").append(this.bosaiAlert).append(", ")
                .append("indexInChannel=").append(this.indexInChannel).append(", ")
                .append("viewType=").append(this.viewType).append(")")
                .toString()
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is NormalizedDatasetItem) return false
            val other = o as NormalizedDatasetItem?
            return this.bosaiAlert == other!!.bosaiAlert && this.indexInChannel == other.indexInChannel && this.viewType == other.viewType
        }

        override fun hashCode(): Int {
            var result = 0
            // Fields are folded as ((0*31 + hash(item))*31 + index)*31 + viewType. For example,
            // item hash 5, index 2 and viewType 1 give (5*31+2)*31+1 = 4868.
            result = result * 31 + if (this.bosaiAlert == null) 0 else this.bosaiAlert!!.hashCode()
            result = result * 31 + this.indexInChannel
            result = result * 31 + this.viewType
            return result
        }
    }

    inner class RecyclerViewAdapter : RecyclerView.Adapter<RecyclerViewAdapter.DatasetItemViewHolder>() {
        /**
         * filteredItems tags every row with itemViewType, so onCreateViewHolder takes the
         * ServiceViewHolder branch for every row it builds.
         */
        var channelViewType = 0
        val itemViewType = 1
        /**
         * Filled by onResume; rows are never read from it directly but through filteredItems.
         */
        val dataset = ArrayList<CodedItem>()


        private var listener: OnSettingsClickListener? = null

        /**
         * An empty filter lets every item through.
         */
        private var filter = ""

        override fun getItemCount(): Int {
            return filteredItems.size
        }


        override fun onBindViewHolder(viewHolder: DatasetItemViewHolder, i: Int) {
            val item = getItem(i)
            viewHolder.bind(item.bosaiAlert,
                item.indexInChannel,
                listener)
        }

        private fun getItem(i: Int): NormalizedDatasetItem {
            return filteredItems[i]
        }

        fun setListener(listener: OnSettingsClickListener) {
            this.listener = listener
        }

        /**
         * Only stores the term and does not notify the adapter, so the visible rows change on the
         * next rebind.
         */
        fun setFilter(filterTerm: String) {
            filter = filterTerm
        }

        /**
         * Rebuilt on every access, so getItemCount, getItem and getItemViewType each scan the
         * whole dataset. The match is a case-sensitive substring test on label(). For example,
         * with dataset ["Flood", "Fire"], filter "Fl" yields one row (Flood, index 0), while "F"
         * yields both rows.
         */
        private val filteredItems: List<NormalizedDatasetItem>
            get() {
                val results = ArrayList<NormalizedDatasetItem>()
                for (i in 0 until dataset.size) {
                    val alert = dataset[i]
                    if (filter.isEmpty() || alert.label().contains(filter))
                        results.add(NormalizedDatasetItem(alert, i, itemViewType))
                }
                return results
            }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DatasetItemViewHolder {
            val viewHolder: DatasetItemViewHolder

            // The viewType compared here comes from getItemViewType, i.e. the row's stored
            // viewType.
            if (viewType == channelViewType) {
                val view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_calrotia_channel, viewGroup, false)
                viewHolder = ChannelViewHolder(view)
            } else {
                val view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_calrotia_channel_service, viewGroup, false)
                viewHolder = ServiceViewHolder(view)
            }
            return viewHolder
        }

        override fun getItemViewType(position: Int): Int {
            return filteredItems[position].viewType
        }

        /**
         * Common base that lets onBindViewHolder bind either holder kind through one call.
         */
        abstract inner class DatasetItemViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            abstract fun bind(item: CodedItem, indexInChannel: Int, listener: OnSettingsClickListener?)
        }

        inner class ChannelViewHolder(itemView: View) : DatasetItemViewHolder(itemView) {

            init {
                ButterKnife.bind(this, itemView)
            }


            override fun bind(calrotiaChannel: CodedItem,
                indexInChannel: Int,
                listener: OnSettingsClickListener?) {
            }
        }

        inner class ServiceViewHolder(itemView: View) : DatasetItemViewHolder(itemView) {

            internal lateinit var doneImageView: ImageView

            internal lateinit var titleTextView: TextView

            internal lateinit var settingsButton: Button

            init {
                ButterKnife.bind(this, itemView)
            }


            /**
             * Shows the label, hides the done icon and attaches a click listener carrying this
             * item. A null listener leaves the button's current click handler unchanged.
             */
            override fun bind(coded: CodedItem,
                indexInChannel: Int,
                listener: OnSettingsClickListener?) {

                val coor = coded
                val title = coor.label()

                titleTextView.setText(title)

                doneImageView.setVisibility(View.GONE)

                if (listener != null) {
                    settingsButton.setOnClickListener(ServiceItemClickListener(listener, coded))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_calrotia_channel_services, menu)

        val searchItem = menu.findItem(R.id.search)
        // The cast throws if the menu item's action view is not an androidx SearchView.
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(ChannelSearchListener(this))

        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // roomUuid is null only when onCreate found no extras.
        if (roomUuid != null) {
            if (index == CHANNEL_TYPE) {
                // The dataset is cleared before refilling, so repeated resumes do not duplicate
                // entries.
                recyclerViewAdapter.dataset.clear()

                val calrotiaChannels = DisasterType.allItems()
                recyclerViewAdapter.dataset.addAll(calrotiaChannels)

                // onResume runs on the main thread, so runOnUiThread executes the runnable
                // immediately rather than queueing it.
                runOnUiThread(UiUpdateRunnable(CHANNEL_TYPE, this))
            } else if (index == SERVICE_TYPE) {
                recyclerViewAdapter.dataset.clear()


                val calrotiaChannelServices = WeatherType.allItems()

                recyclerViewAdapter.dataset.addAll(calrotiaChannelServices)

                runOnUiThread(UiUpdateRunnable(SERVICE_TYPE, this))
            }
            // The bar is hidden even when index matched neither type and nothing was loaded.
            progressBar.setVisibility(View.INVISIBLE)
        }
    }

    companion object {

        private val TAG = CalrotiaChannelServicesActivity::class.java.simpleName

        var roomUuidKey: String = "roomUuid"
        var indexKey: String = "index"

        val CHANNEL_TYPE: Int = 0
        const val SERVICE_TYPE: Int = 1

        /**
         * Gives other code, such as callbacks holding this activity, read access to the private
         * roomUuid.
         */
        fun getRoomUuid(activity: CalrotiaChannelServicesActivity): UUID? {
            return activity.roomUuid
        }
    }
}
