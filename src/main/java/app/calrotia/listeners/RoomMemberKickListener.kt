/*
 * Confirms removing a member from a room. It looks up one RoomMemberDao row for this room and the
 * current account's user uuid, asks the API to remove that membership and, on success, chains a
 * RoomSyncScheduler for the room. If no row matches, a failed task is substituted, so
 * RoomDetailKickFinishCallback reports either outcome on the UI thread.
 */
package app.calrotia.listeners

import android.content.DialogInterface
import bolts.Task
import app.calrotia.core.RoomSyncScheduler
import com.garlania.calrotia.android.activity.RoomDetailActivity
import com.garlania.calrotia.android.dao.RoomMemberDao
import java.util.UUID

/**
 * Listener for confirming a room member removal
 *
 */
public class RoomMemberKickListener(@JvmField val activity: RoomDetailActivity, @JvmField val uuid: UUID) : DialogInterface.OnClickListener {
    public override fun onClick(di: DialogInterface, i: Int): Unit {
        val contentsManager = activity.contentsManager
        val contentTask: Task<Any?>

        // Membership of the current user in this room
        val roomMemberQuery = contentsManager.roomMemberDao.queryBuilder()
                .where(RoomMemberDao.Properties.RoomUuid.eq(uuid.toString()),
                        RoomMemberDao.Properties.UserUuid.eq(contentsManager.accountSettings.uuid.let {
                            // The uuid is read straight from the preference; a missing value
                            // becomes the empty string instead of null.
                            it.preferences.getString(it.key, "")
                        }))
                .limit(1)

        // limit(1) keeps unique() to at most one row; it returns null when none match.
        val roomMember = roomMemberQuery.unique()
        if (roomMember != null) { // Remove member
            contentTask = contentsManager.apiClient
                    .removeRoomMember(UUID.fromString(roomMember.roomUuid), UUID.fromString(roomMember.userUuid))
                    .onSuccessTask(RoomSyncScheduler(contentsManager, uuid)) as Task<Any?>
        } else {
            contentTask = Task.forError<Any?>(IllegalArgumentException("No member found"))
        }

        // The UI thread executor is required because the callback shows a snackbar or finishes the
        // activity.
        contentTask.continueWith<Any?>(RoomDetailKickFinishCallback<Any?, Any?>(this),
                Task.UI_THREAD_EXECUTOR, null)
    }
}
