package account.dialog

import android.view.View
import com.garlania.calrotia.android.ui.diaog.PasswordRemindDialogFragment

/**
 * Click listener that sends the password reminder of the given fragment.
 */
internal class PasswordRemindClickListener(private val fragment: PasswordRemindDialogFragment) : View.OnClickListener {

    /**
     * Every click sends a reminder, so repeated clicks send repeated requests.
     */
    override fun onClick(view: View) {
        PasswordRemindDialogFragment.sendReminder(fragment)
    }
}
