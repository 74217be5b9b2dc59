/*
 * Shows one schedule entry as a row: its time range, an enable switch, labels for random and
 * each-time delivery, and up to three quote lines. Callers assign the two listener properties and
 * then the schedule, because the schedule setter runs updateViews, which rebuilds every view from
 * the schedule and attaches the listeners as they are at that moment. View binding happens once in
 * init, right after inflation, so the bound fields exist before any schedule can be assigned.
 */
package com.garlania.calrotia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.RenvaLorScheduleJson

import org.joda.time.DateTimeZone

class RenvaLorInfoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    @BindView(R.id.titleTextView) lateinit var titleTextView: TextView
    @BindView(R.id.timeTextView) lateinit var localTimeTextView: TextView
    @BindView(R.id.enableSwitch) lateinit var enableSwitch: Switch
    @BindView(R.id.randomTextView) lateinit var randomTextView: TextView
    @BindView(R.id.eachTimeTextView) lateinit var eachTimeTextView: TextView
    @BindView(R.id.onlyFirstTextView) lateinit var onlyFirstTextView: TextView
    @BindView(R.id.messageTextView1) lateinit var messageTextView1: TextView
    @BindView(R.id.messageTextView2) lateinit var messageTextView2: TextView
    @BindView(R.id.messageTextView3) lateinit var messageTextView3: TextView
    @BindView(R.id.messageTextView1Wrap) lateinit var messageTextView1Wrap: LinearLayout
    @BindView(R.id.messageTextView2Wrap) lateinit var messageTextView2Wrap: LinearLayout
    @BindView(R.id.messageTextView3Wrap) lateinit var messageTextView3Wrap: LinearLayout

    /**
     * Read only inside updateViews, so a new value takes effect at the next schedule assignment,
     * not immediately.
     */
    var onSwitchCheckedChangeListener: ((CompoundButton, Boolean) -> Unit) = { _, _ -> }
    var onClickViewListener: ((View) -> Unit) = { }

    /**
     * Every assignment runs updateViews, even with the same value; assigning null leaves all views
     * as they were.
     */
    var schedule: RenvaLorScheduleJson? = null
    set(value) {
        field = value
        updateViews()
    }

    init {
        // Inflating with attachToRoot true makes the layout's views children of this frame, which
        // ButterKnife.bind(this) below depends on to find them.
        LayoutInflater.from(context).inflate(R.layout.layout_sensor_talk_info, this, true)
        val padding = resources.getDimensionPixelSize(R.dimen.space_cozy)
        setPadding(0, padding, 0, padding)

        ButterKnife.bind(this)
    }

    private fun updateViews() {
        val schedule = schedule ?: return

        val localTimeZone = DateTimeZone.getDefault()
        // Times are shown as stored; only when the schedule's zone differs from the device zone is
        // the zone name appended and a second line with the local-time conversion made visible.
        if (schedule.timeZone == localTimeZone) {
            titleTextView.text = "${schedule.startTime} - ${schedule.endTime}"
            localTimeTextView.visibility = View.GONE
        } else {
            val timeZoneStr = schedule.timeZone.getName(1024L)
            titleTextView.text =
                "${schedule.startTime} - ${schedule.endTime} ($timeZoneStr)"
            localTimeTextView.visibility = View.VISIBLE
            localTimeTextView.text =
                "(${schedule.startTimeObjectInLocalTimeZone} - ${schedule.endTimeObjectInLocalTimeZone})"
        }

        enableSwitch.isChecked = schedule.isEnable
        // Visible only with two or more quotes: one quote hides it, three show it.
        randomTextView.visibility = if (1 < schedule.quotes.size) View.VISIBLE else View.GONE
        if (schedule.isEachTime) {
            eachTimeTextView.visibility = View.VISIBLE
            onlyFirstTextView.visibility = View.GONE
        } else {
            eachTimeTextView.visibility = View.GONE
            onlyFirstTextView.visibility = View.VISIBLE
        }

        // All wraps are hidden first so a schedule with fewer quotes than the previous one leaves
        // no stale lines; with two quotes, wraps 1 and 2 become visible and wrap 3 stays hidden.
        messageTextView1Wrap.visibility = View.GONE
        messageTextView2Wrap.visibility = View.GONE
        messageTextView3Wrap.visibility = View.GONE
        schedule.quotes.withIndex().forEach {
            // Indices 3 and above map to null, so quotes past the third are skipped by the safe
            // calls below.
            val wrap: LinearLayout? =
                if (it.index == 0) messageTextView1Wrap else if (it.index == 1) messageTextView2Wrap else if (it.index == 2) messageTextView3Wrap else null
            val tv: TextView? =
                if (it.index == 0) messageTextView1 else if (it.index == 1) messageTextView2 else if (it.index == 2) messageTextView3 else null

            wrap?.visibility = View.VISIBLE
            tv?.text = it.value
        }

        // Attached only after isChecked is set above, so on the first update the initial checked
        // state is not reported to this listener.
        enableSwitch.setOnCheckedChangeListener(onSwitchCheckedChangeListener)
        setOnClickListener(onClickViewListener)
    }
}
