/*
 * Click listener bound to one member entry. It opens the profile of the User held in permission
 * through the activity helper, passing the room uuid along.
 */
package app.calrotia.listeners

import android.view.View
import com.garlania.calrotia.android.activity.RoomDetailActivity
import app.data.User
import app.data.Room

/**
 * Click listener for a room member entry
 *
 */
public class RoomDetailActionClickListener(@JvmField val activity: RoomDetailActivity,
                                           @JvmField val permission: User,
                                           @JvmField val room: Room) : View.OnClickListener {
    public override fun onClick(v: View?): Unit {
        activity.helper.openProfile(permission, room.uuidObject)
    }
}
