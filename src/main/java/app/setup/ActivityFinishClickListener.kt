/*
 * Finishes the setup activity when the dialog it is attached to reports any button click.
 */
package app.setup

import android.content.DialogInterface
import com.garlania.calrotia.android.activity.setup.SetupActivity

class ActivityFinishClickListener(private val activity: SetupActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
