/*
 * Shows one sensor user within a room and lets its nickname be edited. onCreate reads the sensor
 * and room UUIDs from the launching intent and finishes early if either is absent or
 * contentsManager has no such user. Only after all checks pass does it call setUpViews, so the
 * lateinit UUIDs and bound views exist before any other method runs. updateViews fills the name
 * and icon and starts a background history load handed to SensorListContinuation on the UI thread.
 * Submitting validates the name, then chains the nickname update, a user refetch and
 * SensorSaveContinuation.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import bolts.Task
import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorSettingActivity
import app.calrotia.core.UserFetchContinuation
import app.calrotia.listeners.BaseRoomActivity
import app.calrotia.listeners.SensorHistoryCallable
import app.calrotia.listeners.SensorListContinuation
import app.calrotia.listeners.SensorSaveContinuation
import app.analytics.TaskFaultListener
import app.data.Message2 as Message
import app.data.User
import account.ui.DateUtils
import app.validation.NicknameValidator
import java.util.UUID

/**
 * センサー情報閲覧Activity
 */
open class SensorActivity : BaseRoomActivity() {

    companion object {
        /**
         * Both keys are public; onCreate reads back the strings that createIntent stores under
         * them.
         */
        val uuidExtraKey = "uuid"
        val roomUuidExtraKey = "roomUuid"
        private val TAG = "SensorActivity"

        /**
         * UUIDs travel as strings and are parsed with UUID.fromString in onCreate, so both extras
         * must be present for the screen to stay open.
         */
        fun createIntent(context: Context, userUuid: UUID, roomUuid: UUID): Intent {
            val intent = Intent(context, SensorActivity::class.java)
            intent.putExtra(uuidExtraKey, userUuid.toString())
            intent.putExtra(roomUuidExtraKey, roomUuid.toString())
            return intent
        }

        /**
         * Clears the layout first so each call replaces the list instead of appending to it. Each
         * message becomes one TextView; with a dateObject it reads "<relative date> <text>", and
         * without one just the text. It touches views, so it must run on the UI thread.
         */
        fun populateHistory(activity: SensorActivity, messages: List<Message>) {
            activity.historyLinearLayout.removeAllViews()

            for (message in messages) {
                val textView = TextView(activity)
                val date = message.dateObject
                textView.text = (if (date != null) DateUtils.formatRelative(activity, date).toString() + " " else "") + message.text

                activity.historyLinearLayout.addView(textView)
            }
        }
    }

    /**
     * Assigned in onCreate before setUpViews; reading it earlier throws because it is lateinit.
     */
    internal lateinit var extraSensorUuid: UUID
    /**
     * Null until onCreate looks it up; if contentsManager returns null the activity finishes
     * instead of showing.
     */
    internal var sensor: User? = null
    internal lateinit var extraRoomUuid: UUID
    // The names the sensor screens and their listeners use for the two extras.
    internal var roomUuid: UUID
        get() = extraRoomUuid
        set(value) { extraRoomUuid = value }
    internal val sensorUuid: UUID
        get() = extraSensorUuid

    //region Bind Views
    open fun setUpViews() {
        // The layout must be inflated before ButterKnife.bind, because binding resolves the
        // @BindView ids against the current content view.
        setContentView(R.layout.activity_sensor)
        ButterKnife.bind(this)

        sensorNameEditText.addValidator(NicknameValidator(this))

        submitButton.setOnClickListener { onClickSubmitButton() }
        moveToTalkSettingButton.setOnClickListener { openTalkSettings() }

        // Runs last because it writes into the views bound above.
        updateViews()
    }
    //endregion

    //region Member Variables
    @BindView(R.id.sensor_icon_image_view)
    internal lateinit var iconImageView: ImageView
    @BindView(R.id.sensor_sensor_name_edittext)
    internal lateinit var sensorNameEditText: FormEditText
    @BindView(R.id.sensor_submit_button)
    internal lateinit var submitButton: Button
    @BindView(R.id.sensor_move_to_talk_setting_button)
    internal lateinit var moveToTalkSettingButton: Button
    @BindView(R.id.sensor_history_linear_layout)
    internal lateinit var historyLinearLayout: LinearLayout
    //endregion

    //region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent

        val extras = intent.extras
        // Each missing piece finishes and returns before setUpViews, so views are never bound for
        // an incomplete intent.
        if (extras == null) {
            finish()
            return
        }
        val uuidString = extras.getString(uuidExtraKey)
        if (uuidString == null) {
            finish()
            return
        }

        // Only null is checked; UUID.fromString throws IllegalArgumentException on a malformed
        // string.
        extraSensorUuid = UUID.fromString(uuidString)

        // The sensor is looked up before the room extra is read, so a missing room UUID still
        // finishes after a successful lookup.
        sensor = contentsManager.getUser(extraSensorUuid)
        if (sensor == null) {
            finish()
            return
        }

        val roomUuidString = extras.getString(roomUuidExtraKey)
        if (roomUuidString == null) {
            finish()
            return
        }
        extraRoomUuid = UUID.fromString(roomUuidString)

        setUpViews()
    }

    public override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        helper.release()
        super.onDestroy()
    }
    //endregion


    //region Actions
    /**
     * 設置トークセンサーの設定へのボタンが押された
     */
    internal fun openTalkSettings() {
        // Returns silently without a sensor or its UUID. extraRoomUuid is set here because this is
        // reachable only from the button wired in setUpViews, which runs after it is assigned.
        val sensor = this.sensor ?: return
        val uuid = sensor.uuidObject ?: return

        val intent = RenvaLorSettingActivity.createIntent(this, uuid, extraRoomUuid)
        startActivity(intent)
    }

    open fun updateViews() {
        val sensor = this.sensor ?: return

        title = sensor.nickname
        sensorNameEditText.setText(sensor.nickname)
        iconImageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, sensor.userTypeEnum.getIconResId()))

        val callable = SensorHistoryCallable(this)
        // The history is fetched off the main thread, and the continuation runs on
        // Task.UI_THREAD_EXECUTOR so it may touch views. The null token makes the chain
        // uncancellable, and each call starts a new fetch.
        Task.callInBackground(callable).continueWith(SensorListContinuation(this), Task.UI_THREAD_EXECUTOR, null)
    }
    //endregion

    //region IBActions
    @OnClick(R.id.sensor_submit_button)
    internal fun onClickSubmitButton() {
        // Stops before any dialog or network work when a validator on the field, such as
        // NicknameValidator, rejects the text.
        if (!sensorNameEditText.testValidity()) return
        helper.dismissDialogs()
        helper.showProgress(R.string.action_update_progress)
        // 入力値を取得
        val sensor: User
        val sensorNickname: String
        val sensorUuid: UUID
        if (this.sensor == null) {
            return
        }
        sensor = this.sensor!!
        sensorNickname = sensorNameEditText.text.toString()
        sensorUuid = sensor.uuidObject ?: return

        val contentsManager = contentsManager
        // UserFetchContinuation runs only if updateNickname succeeds. SensorSaveContinuation then
        // receives the outcome either way, and TaskFaultListener tagged with TAG ends the chain.
        contentsManager.apiClient.updateNickname(sensorUuid, sensorNickname)
            .onSuccessTask(UserFetchContinuation(contentsManager))
            .continueWith(SensorSaveContinuation(this))
            .continueWith(TaskFaultListener(TAG))
    }
    //endregion

}
