package account.dialog

import android.content.DialogInterface
import android.util.Log
import com.garlania.calrotia.android.ui.diaog.TimePickerDialogFragment

class TimePickerConfirmListener(
    private val fragment: TimePickerDialogFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            fragment.hour = TimePickerDialogFragment.getHourAt(fragment, fragment.hourSpinner.selectedItemPosition)
            fragment.minute = TimePickerDialogFragment.getMinuteAt(fragment, fragment.minuteSpinner.selectedItemPosition)
            TimePickerDialogFragment.getOnTimeSetListener(fragment)?.invoke(fragment.hour, fragment.minute)
        } catch (e: Exception) {
            Log.d(TimePickerDialogFragment.TAG, e.toString())
        }
    }
}
