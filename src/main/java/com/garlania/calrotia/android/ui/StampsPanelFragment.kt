/*
 * Shows a stamp grid that starts hidden, slides in on request, fetches stamp sets from the server
 * and reports a tapped stamp through listener. onCreateView binds the views, hides the root and
 * installs StampsAdapter in a grid; loadStamps needs that view, makes it visible with an
 * animation, shows the progress bar and sends the request. The response is applied on the UI
 * thread, where the adapter takes the new stamp sets and redraws; each bound cell loads its image
 * through contentsManager and forwards taps. hide only makes the root gone and keeps the loaded
 * data.
 */
package com.garlania.calrotia.android.ui

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import app.calrotia.core.ChatRepository
import app.chat.listeners.StampsAdapterFactory
import com.garlania.calrotia.android.R
import app.download.ApiConfig
import app.download.CalrotiaApi
import com.garlania.calrotia.android.http.json.stamps.StampJson
import com.garlania.calrotia.android.http.json.stamps.StampSetsJson

class StampsPanelFragment : Fragment() {
    companion object {
        @JvmField val TAG: String = StampsPanelFragment::class.java.simpleName
        /**
         * Milliseconds; loadStamps converts it to Long for the animation.
         */
        const val ANIMATION_DURATION = 200
    }

    interface StampSelectedListener {
        fun onStampSelected(stamp: StampJson)
    }

    @BindView(R.id.recyclerView) lateinit internal var recyclerView: RecyclerView
    @BindView(R.id.progressBar) lateinit internal var progressBar: ProgressBar

    /**
     * Built on first access, which is the first cell bind, by the initializer created from this
     * fragment.
     */
    private val contentsManager: ChatRepository by lazy(StampsAdapterFactory(this))

    lateinit internal var recyclerViewAdapter: StampsAdapter

    var listener: StampSelectedListener? = null

    inner class StampViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.imageView) lateinit var imageView: ImageView
        val fragment get() = this@StampsPanelFragment

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    inner class StampsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var stampSets: StampSetsJson? = null

        override fun getItemCount(): Int {
            // Zero until a response arrives or when its result is null, so the grid stays empty.
            return stampSets?.stampsCount ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_stamp, parent, false)
            return StampViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as StampViewHolder
            // A position with no matching stamp leaves the holder untouched.
            val stamp = stampSets?.stamps?.getOrNull(position) ?: return
            contentsManager.loadAssetImage(stamp.imageUrlUri, holder.imageView)

            // dim the stamp while it is pressed
            holder.imageView.setOnTouchListener { v, event ->
                v.alpha = if (event.action == MotionEvent.ACTION_DOWN) 0.5f else 1f
                // Returning false lets the click listener still fire; any action other than
                // ACTION_DOWN, such as a move or release, restores full opacity.
                false
            }
            holder.imageView.setOnClickListener { listener?.onStampSelected(stamp) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_stamps_panel, container, false)
        ButterKnife.bind(this, root)

        // Kept gone until loadStamps shows it.
        root.visibility = View.GONE

        recyclerViewAdapter = StampsAdapter()
        recyclerView.adapter = recyclerViewAdapter
        // Column count comes from an integer resource, so it can differ per configuration.
        val layoutManager = GridLayoutManager(
                activity, resources.getInteger(R.integer.stampsPanel_columnCount))
        recyclerView.layoutManager = layoutManager

        return root
    }

    internal fun onClickCloseButton() {
        hide()
    }

    fun loadStamps() {
        // Does nothing when onCreateView has not produced a view.
        val view = view ?: return

        view.visibility = View.VISIBLE

        // show animation
        val anim = AnimationUtils.makeInChildBottomAnimation(activity)
        anim.duration = ANIMATION_DURATION.toLong()
        view.startAnimation(anim)

        // show loader during loading
        progressBar.visibility = View.VISIBLE

        val api = CalrotiaApi(activity)
        // The continuation touches views, so it posts its work to the UI thread and returns null
        // because its own result is unused.
        api.executeRequest<StampSetsJson>(api.buildGetRequest(ApiConfig.getStampSetsUrl(api.context)),
                StampSetsJson::class.java).continueWith { task -> activity.runOnUiThread {
            progressBar.visibility = View.GONE
            // Replaces the previous stamp sets; a null result empties the grid.
            recyclerViewAdapter.stampSets = task.result
            recyclerViewAdapter.notifyDataSetChanged()
            }; null
        }
    }

    fun hide() {
        // Only hides the root; the adapter keeps its stamp sets until the next load replaces them.
        view?.visibility = View.GONE
    }
}
