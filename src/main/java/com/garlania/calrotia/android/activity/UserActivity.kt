/*
 * Shows a user's icon and nickname and, when opened for a room, a button to remove that user from
 * it. onCreate requires the user UUID extra; the room UUID is optional. When a room UUID is given,
 * the room must exist and still list the user as a member, or the screen closes, with a toast when
 * the user is gone. The layout is bound only after these checks pass. Kicking asks for
 * confirmation and leaves the removal to UserDeleteClickListener with both UUIDs.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.IconImageView
import app.calrotia.listeners.BaseRoomActivity
import app.calrotia.listeners.UserDeleteClickListener
import app.data.User
import java.util.UUID

class UserActivity : BaseRoomActivity() {

    companion object {
        private val userUuidExtraKey = "userUuid"
        private val roomUuidExtraKey = "roomUuid"

        /**
         * The room extra is written only when roomUuid is non-null, and onCreate makes the kick
         * button visible only when it is present.
         */
        fun createIntent(context: Context, userUuid: UUID, roomUuid: UUID?): Intent {
            val intent = Intent(context, UserActivity::class.java)
            intent.putExtra(userUuidExtraKey, userUuid.toString())
            if (roomUuid != null) {
                intent.putExtra(roomUuidExtraKey, roomUuid.toString())
            }

            return intent
        }
    }


    private var userUuid: UUID? = null
    private var roomUuid: UUID? = null
    private var user: User? = null

    //region Bind Views
    @BindView(R.id.user_icon_image_view)
    internal lateinit var iconImageView: IconImageView
    @BindView(R.id.user_member_nickname_text_view)
    internal lateinit var userNameTextView: TextView
    @BindView(R.id.user_kick_button)
    internal lateinit var kickButton: Button
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }
        val uuidString = extras.getString(userUuidExtraKey)
        if (uuidString == null) {
            finish()
            return
        }

        userUuid = UUID.fromString(uuidString)

        val intent1 = intent
        val roomUuidString = intent1.extras?.getString(roomUuidExtraKey)
        if (roomUuidString != null) {
            roomUuid = UUID.fromString(roomUuidString)
            // roomUuid was assigned on the line above, so the !! cannot fail. A missing room
            // finishes without a message.
            val room = contentsManager.getRoom(roomUuid!!)
            if (room == null) {
                finish()
                return
            }

            val userUUID = userUuid
            // not found
            val deleted = room.roomMemberUsersList.none { it.uuidObject == userUUID }
            // Membership is compared by UUID. A user no longer in the room gets the
            // ui_room_member_deleted toast before the screen closes.
            if (deleted) {
                helper.showToast(R.string.ui_room_member_deleted, Toast.LENGTH_SHORT)
                finish()
                return
            }
        }
        val uuid = userUuid
        if (uuid != null) {
            user = contentsManager.getUser(uuid)
        }
        // This is also reached with a null user when getUser finds no record for the UUID, which
        // finishes the screen.
        if (user == null) {
            finish()
            return
        }

        setContentView(R.layout.activity_user)
        ButterKnife.bind(this)

        val user = this.user ?: return
        title = user.nickname

        iconImageView.setUser(user, contentsManager)
        userNameTextView.text = user.nickname
        // Kicking is offered only in a room context; without roomUuid, onClickKickButton also
        // returns early.
        if (roomUuid != null) {
            kickButton.visibility = View.VISIBLE
        }
    }

    @OnClick(R.id.user_kick_button)
    internal fun onClickKickButton() {
        // Both UUIDs are captured as non-null locals before they are passed to the confirm
        // listener.
        val roomUuid = this.roomUuid ?: return
        val userUuid = this.userUuid ?: return
        helper.showConfirmDialog(
            getString(R.string.action_room_kickMember),
            getString(R.string.ui_confirm_message),
            UserDeleteClickListener(this, roomUuid, userUuid)
        )
    }
}
