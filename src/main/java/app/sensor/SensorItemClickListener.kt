/*
 * Opens a detail screen for a tapped row in the sensor list. The row position indexes the
 * activity's sensor list, and the entry's user type picks the room, movement, door or generic
 * sensor screen. Each screen gets the entry's UUID and the list activity's room UUID.
 */
package app.sensor

import android.view.View
import android.widget.AdapterView
import app.data.UserType
import com.garlania.calrotia.android.activity.DoorSensorActivity
import com.garlania.calrotia.android.activity.MovementSensorActivity
import com.garlania.calrotia.android.activity.RoomSensorActivity
import com.garlania.calrotia.android.activity.SensorActivity
import com.garlania.calrotia.android.activity.sensor.SensorListActivity

class SensorItemClickListener(val activity: SensorListActivity) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The position is used directly as an index into getSensors(), so the adapter must show
        // sensors in that same order.
        val user = activity.getSensors()[position]

        // Entries whose type is not a sensor are ignored, and no screen opens.
        if (user.userTypeEnum.isSensor()) {
            val userType = user.userTypeEnum
            if (userType == UserType.SENSOR_ROOM) {
                activity.startActivity(RoomSensorActivity.createIntent(activity, user.uuidObject, SensorListActivity.getRoomUuid(activity)))
            }

            else if (userType == UserType.SENSOR_HUMAN) {
                activity.startActivity(MovementSensorActivity.createIntent(activity, user.uuidObject,
                    SensorListActivity.getRoomUuid(activity)
                ))
            }

            else if (userType == UserType.SENSOR_DOOR)
                activity.startActivity(DoorSensorActivity.createIntent(activity, user.uuidObject,
                    SensorListActivity.getRoomUuid(activity)
                ))
            else {
                // Any other sensor type falls back to the generic sensor screen.
                activity.startActivity(SensorActivity.createIntent(activity, user.uuidObject,
                    SensorListActivity.getRoomUuid(activity)
                ))
            }
        }
    }

}
