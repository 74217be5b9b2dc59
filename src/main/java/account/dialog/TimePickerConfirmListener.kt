/*
 * On the confirm button, maps the selected spinner positions to an hour and a minute through the
 * fragment. It stores both values and passes them to the time-set listener, if one is set.
 */
package account.dialog

import android.content.DialogInterface
import android.util.Log
import com.garlania.calrotia.android.ui.diaog.TimePickerDialogFragment

class TimePickerConfirmListener(
    private val fragment: TimePickerDialogFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            fragment.hour = fragment.hourAt(fragment.hourSpinner.selectedItemPosition)
            fragment.minute = fragment.minuteAt(fragment.minuteSpinner.selectedItemPosition)
            fragment.timeSetListener?.invoke(fragment.hour, fragment.minute)
        } catch (e: Exception) {
            Log.d(TimePickerDialogFragment.TAG, e.toString())
        }
    }
}
