/*
 * Shows a room's name, background image and member list, and lets the user rename the room, pick a
 * new background or leave it. onCreate checks the room UUID before it binds the layout. Each
 * onResume reloads the room from contentsManager, draws it with populateViews and starts a sync
 * whose RoomDetailLoadTask can update it again through the companion helpers. A picked image is
 * resized, rotated, saved into pickedImageFile and shown at once, then sent with the name on
 * submit. Listener classes reach the private state only through the companion functions.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.calrotia.listeners.BaseRoomActivity
import app.calrotia.listeners.RoomDetailActionClickListener
import app.calrotia.listeners.RoomDetailLoadTask
import app.calrotia.listeners.RoomDetailSaveCallback
import app.calrotia.listeners.RoomMemberKickListener
import app.files.BitmapSaver
import app.data.Room
import app.data.RoomWithMessage
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.IconImageView
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Implements OnImagePickedListener so the picker dialog can hand the chosen file back through
 * onImagePicked.
 */
class RoomDetailActivity : BaseRoomActivity(), ImagePickerDialogFragment.OnImagePickedListener {

    /** 部屋のUUID */
    private var roomUuid: UUID? = null

    /** 部屋情報 */
    private var room: Room? = null

    /** ピックされた画像 */
    private var pickedImageFile: File? = null

    /** 部屋名Edit */
    @BindView(R.id.nameEditText)
    lateinit var nameEditText: EditText

    /** 部屋の背景image */
    @BindView(R.id.backgroundImageView)
    lateinit var backgroundImageView: ImageView

    @BindView(R.id.membersLinearLayout)
    lateinit var membersLinearLayout: LinearLayout

    @BindView(R.id.numberOfMembersTextView)
    lateinit var numberOfMembersTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uuidString = intent.getStringExtra(UUID_EXTRA)

        Log.d(TAG, "uuid: ${uuidString}")

        // A missing or empty extra finishes the activity, and a malformed one is caught below and
        // also finishes, so the layout is bound only after a UUID parses.
        if (uuidString == null || uuidString.isEmpty()) {
            finish()
            return
        }

        try {
            roomUuid = UUID.fromString(uuidString)
        }
        catch (ex: IllegalArgumentException) {
            Log.e(TAG, "Invalid UUID", ex)

            finish()
            return
        }

        setContentView(R.layout.activity_room_detail)
        ButterKnife.bind(this)
    }

    override fun onResume() {
        super.onResume()
        // The room is reloaded on every resume, so the screen shows changes made while the user
        // was away from it.
        reloadRoom()
    }

    @OnClick(R.id.backgroundImageView)
    internal fun onClickBackgroundImageView() {
        ImagePickerDialogFragment.newInstance(supportFragmentManager, this)
    }

    @OnClick(R.id.leaveButton)
    internal fun onClickLeaveButton() {
        val uuid = this.room?.uuidObject

        // Nothing happens until a room is loaded; the dialog runs RoomMemberKickListener on
        // confirm and has no listener for the other choice.
        if (uuid != null) {
            val helper = this.helper
            helper.showChoiceDialog(
                    helper.activity.getString(R.string.ui_notice),
                    helper.activity.getString(R.string.ui_confirm_message),
                    RoomMemberKickListener(this, uuid),
                    null
            )
        }
    }

    @OnClick(R.id.submitButton)
    internal fun onClickSubmitButton() {
        // The progress message is shown before validation, so it also appears when the name is
        // rejected.
        helper.showMessage(R.string.action_update_progress)

        Log.d(TAG, "onClickSubmitButton")

        val name = nameEditText.text.toString().trim()

        // The trimmed name must have 1 to 20 characters: "  Kitchen " becomes "Kitchen", which has
        // 7 characters and passes.
        if (name.isEmpty() || name.length > 20) {
            helper.showTitledMessageIfActive(R.string.ui_roomDetail_name_validation_error_title, R.string.ui_roomDetail_name_validation_error_message)
            return
        }

        this.room?.uuidObject?.let {
            // pickedImageFile is passed as it stands and is null if no image was picked; the
            // callback runs on the UI thread executor.
            contentsManager.updateRoomDetail(it, name, this.pickedImageFile).continueWith(RoomDetailSaveCallback<Room, Any?>(this), bolts.Task.UI_THREAD_EXECUTOR, null)
        }
    }

    private fun populateViews() {
        // Does nothing while room is null; otherwise every member row is rebuilt from scratch.
        this.room?.let { room ->
            this.title = room.name
            nameEditText.setText(room.name)

            val backgroundImageUri = room.backgroundImageUri
            if (backgroundImageUri != null) {
                contentsManager.loadAssetImage(backgroundImageUri, backgroundImageView)
            }

            // Three members show as "(3)".
            this.numberOfMembersTextView.setText("(%d)".format(room.roomMemberUsersList.size))
            // Old rows are removed first, so repeated calls from resume and from the sync task do
            // not add duplicate rows.
            this.membersLinearLayout.removeAllViews()

            for (member in room.roomMemberUsersList) {
                // The row is inflated with a null parent, so its root's layout attributes are not
                // applied and addView gives it default parameters.
                val itemView = this.layoutInflater.inflate(R.layout.item_room_members_vertical, null)

                val imageView = itemView.findViewById<View>(R.id.imageView) as IconImageView
                imageView.setUser(member, contentsManager)

                val userNameTextView = itemView.findViewById<View>(R.id.userNameTextView) as TextView
                userNameTextView.text = member.nickname

                itemView.setOnClickListener(RoomDetailActionClickListener(this, member, room))

                this.membersLinearLayout.addView(itemView)
            }

            this.membersLinearLayout.invalidate()
        }
    }

    private fun reloadRoom() {
        Log.d(TAG, "reload: ${room}")
        roomUuid?.let {
            // The stored room is read first so the screen is drawn before the sync finishes; if
            // roomUuid is null, the previous room stays.
            this.room = contentsManager.getRoom(it)
        }
        populateViews()
        // onSuccess runs the task only when the sync succeeds.
        contentsManager.syncJoinedRooms2().onSuccess(RoomDetailLoadTask<List<RoomWithMessage>, Unit>(this))
    }

    /**
     * 背景画像の選択が完了した際に呼ばれる
     */
    override fun onImagePicked(file: File) {
        Log.d(TAG, "onDialogPickedImage: ${file.absolutePath}")

        try {
            val bitmapSaver = BitmapSaver(this, file.absolutePath)
            val resources = bitmapSaver.context.resources
            bitmapSaver.quality = resources.getInteger(R.integer.image_quality)
            // The image is resized to the configured maximum width and height at the configured
            // quality and rotated, and save's result becomes pickedImageFile.
            bitmapSaver.resize(
                    resources.getInteger(R.integer.image_background_maxWidth),
                    resources.getInteger(R.integer.image_background_maxHeight))
            bitmapSaver.autoRotate()
            pickedImageFile = bitmapSaver.save()
        }
        catch (ex: IOException) {
            // On failure the earlier pickedImageFile, if any, is kept and the preview does not
            // change.
            Toast.makeText(this, R.string.ui_failed, Toast.LENGTH_SHORT).show()
            return
        }


        // runOnUiThread runs the load at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread {
            contentsManager.loadFileImage(pickedImageFile!!, backgroundImageView, ImageView.ScaleType.CENTER_CROP)
        }
    }

    companion object {

        const val TAG = "RoomDetailActivity"
        private const val UUID_EXTRA = "uuid"

        fun createIntent(context: Context, uuid: String?): Intent {
            val intent = Intent(context, RoomDetailActivity::class.java)
            // The extra may be null, and onCreate then finishes the activity.
            intent.putExtra(UUID_EXTRA, uuid)

            return intent
        }

        // The forms the listeners call.
        fun getRoomUuid(activity: RoomDetailActivity) = activity.roomUuid
        /**
         * Assigns the room without redrawing; loadRoom and refreshUi both just run populateViews.
         */
        fun setRoom(activity: RoomDetailActivity, room: Room?) { activity.room = room }
        fun loadRoom(activity: RoomDetailActivity) = activity.populateViews()
        fun refreshUi(activity: RoomDetailActivity) = activity.populateViews()
        fun getImageFile(activity: RoomDetailActivity) = activity.pickedImageFile
    }
}
