/*
 * Shows one watch recipe as a row with a title, a quote and an enable switch, and every assignment
 * to recipe rebinds all of them. The layout inflates itself into this FrameLayout and binds its
 * child views during construction, before any recipe can be set. The two listener properties are
 * read only inside updateViews, so replacing them takes effect at the next recipe assignment.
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
import com.garlania.calrotia.android.http.json.settings.CalrotiaWatchRecipeJson

class CalrotiaWatchInfoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    @BindView(R.id.recipeInfo_title) lateinit var titleTextView: TextView
    @BindView(R.id.recipeInfo_messageWrap1) lateinit var messageTextView1Wrap: LinearLayout
    @BindView(R.id.recipeInfo_message1) lateinit var messageTextView1: TextView
    @BindView(R.id.recipeInfo_switch) lateinit var enableSwitch: Switch

    // Holder
    var recipe: CalrotiaWatchRecipeJson? = null
        set(value) {
            field = value
            updateViews()
        }

    // Listeners
    var onSwitchCheckedChangeListener: (CompoundButton, Boolean) -> Unit = { _, _ -> }
    var onClickViewListener: (View) -> Unit = {}

    init {
        init()
    }

    private fun init() {
        // Inflate layout
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.item_calrotia_watch_info, this, true)
        val padding = resources.getDimensionPixelSize(R.dimen.space_cozy)
        // Vertical padding of space_cozy above and below, none at the sides.
        setPadding(0, padding, 0, padding)

        ButterKnife.bind(this)
    }

    private fun updateViews() {
        // A null recipe leaves whatever the views showed before.
        val r = recipe ?: return

        // (1) Title
        titleTextView.text = r.name

        // (2) Enable
        enableSwitch.isChecked = r.isEnable

        // Hide all messages
        messageTextView1Wrap.visibility = View.GONE

        // (4) Quote
        val quote = r.quote
        // The row is hidden and then shown again for every recipe, so it always ends visible; a
        // null quote shows empty text.
        messageTextView1Wrap.visibility = View.VISIBLE
        messageTextView1.text = quote

        // Set listeners
        enableSwitch.setOnCheckedChangeListener(onSwitchCheckedChangeListener)
        setOnClickListener(onClickViewListener)
    }
}
