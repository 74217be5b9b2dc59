/*
 * Shows hour and minute spinners filled from string-array resources, with OK and Cancel buttons.
 * newInstance stores the starting hour, minute, title and callback, then shows the dialog.
 * onCreateDialog reads those fields later, so they must be set before show. It preselects the
 * spinner items whose numbers match, and the title falls back to a stock string. OK goes to
 * TimePickerConfirmListener, which gets this fragment.
 */
package com.garlania.calrotia.android.ui.diaog

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import account.dialog.TimePickerConfirmListener

class TimePickerDialogFragment : DialogFragment() {

    @BindView(R.id.hour_spinner)   internal lateinit var hourSpinner: Spinner
    @BindView(R.id.minute_spinner)   internal lateinit var minuteSpinner: Spinner

    /**
     * Takes an hour and a minute. It is null unless set through newInstance.
     */
    var timeSetListener: ((Int, Int)-> Unit) ?= null

    var title :String? = null
    var hour :Int = 0
    var minute :Int = 0

    // Values of the spinner items are numeric strings
    internal fun hourAt(i :Int) :Int = (hourSpinner.adapter.getItem(i) as String).toInt()

    /**
     * Like hourAt: a non-numeric item throws NumberFormatException.
     */
    internal fun minuteAt(i :Int) :Int = (minuteSpinner.adapter.getItem(i) as String).toInt()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = activity!!.layoutInflater.inflate(R.layout.dialog_fragment_time_picker, null)
        ButterKnife.bind(this, rootView)

        hourSpinner.adapter = ArrayAdapter.createFromResource(context,
            R.array.spinner_time_hour, R.layout.item_time_picker
        )
        // Scans every item, and the last one that parses to hour is selected. So hour 7 matches
        // both "7" and "07". If nothing matches, the spinner keeps its first item.
        hourSpinner.adapter.count.let {
            for(i in 0 until it) {
                if(hourAt(i) == hour) hourSpinner.setSelection(i)
            }
        }
        minuteSpinner.adapter = ArrayAdapter.createFromResource(context,
            R.array.spinner_time_minute_30, R.layout.item_time_picker
        )
        // Same scan for minutes: a value with no matching item, such as 15 when the list lacks it,
        // leaves the first item selected.
        minuteSpinner.adapter.count.let {
            for(i in 0 until it) {
                if(minuteAt(i) == minute) minuteSpinner.setSelection(i)
            }
        }

        // A null title falls back to the word_time string.
        val dialogTitle = title ?: getString(R.string.word_time)
        // Inside run, this is the builder, so the fragment is passed as
        // this@TimePickerDialogFragment. Because OK is given a listener here, AlertDialog closes
        // the dialog after calling it.
        return AlertDialog.Builder(activity!!).run {
            setTitle(dialogTitle)
                .setView(rootView)
                .setPositiveButton(android.R.string.ok, TimePickerConfirmListener(this@TimePickerDialogFragment))
                .setNegativeButton(android.R.string.cancel, null)
            create()
        }
    }

    companion object {

        /**
         * This tag is a fixed string, so it stays the same even if the class is renamed, unlike
         * the tags in the other dialogs.
         */
        const val TAG = "TimePickerDialogFragment"

        fun newInstance(fm: FragmentManager,
                        hour :Int, minute :Int, title :String?,
                        listener: (Int, Int) -> Unit) :TimePickerDialogFragment {
            val dialog = TimePickerDialogFragment()

            dialog.timeSetListener = listener

            dialog.hour = hour
            dialog.minute = minute

            dialog.title = title
            dialog.show(fm, TAG)
            return dialog
        }
    }
}
