/*
 * Dialog click listener that finishes the RoomActivity for any button, whatever the value of
 * which.
 */
package app.calrotia.listeners

import android.content.DialogInterface
import com.garlania.calrotia.android.activity.RoomActivity

internal class FinishOnClickListener(private val activity: RoomActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
