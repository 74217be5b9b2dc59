package unnamed

import android.view.View
import app.data.Message2
import com.garlania.calrotia.android.ui.SensorEventViewHolder

/**
 * A tap on a sensor row opens the sensor's profile through the adapter's listener: kind 0 (a
 * sensor joined) the joined sensor, kind 1 (a sensor event) the sender.
 */
class SensorEventClickListener(private val kind: Int, private val holder: SensorEventViewHolder, private val message: Message2) : View.OnClickListener {
    override fun onClick(view: View) {
        val user = (if (kind == 0) message.detailObject?.joinedUserObject else message.userObject) ?: return
        holder.listener?.onUserClick(user)
    }
}
