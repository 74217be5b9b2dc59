/*
 * Shows and edits a movement sensor's settings: a spinner of no-reaction delays and a notification
 * switch. onCreate reads the room UUID, and setUpViews builds the spinner from delayOptions and
 * starts loadSettings, whose callback hands a SettingsJson to setSettings. updateNoSenseTime moves
 * the spinner to the stored delay and then attaches MovementParamSelectListener. The listeners
 * share ignoreNextSelection, selectedDelayIndex and sensorParameters through the alias properties.
 * saveSensorSetting and saveNotifySetting send changes back through contentsManager.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Switch
import app.calrotia.listeners.MovementParamSelectListener
import app.calrotia.listeners.MovementSensorCheckListener
import app.calrotia.listeners.MovementSensorPostTask
import app.calrotia.listeners.MovementSensorRefreshRunnable
import app.calrotia.listeners.MovementSensorResultTask
import app.calrotia.listeners.MovementSensorSettingsCallback
import app.calrotia.listeners.MovementSensorUpdateTask
import app.data.SensorSetting
import app.validation.NicknameValidator
import butterknife.BindView
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.SensorSettingJson
import com.garlania.calrotia.android.http.json.settings.SettingsJson
import java.util.UUID
import org.json.JSONObject

/**
 * 動きセンサーの設定画面
 */
class MovementSensorActivity : SensorActivity() {

    // 無反応時間の選択肢
    private val delayOptions = arrayListOf(
        30, 60, // 30秒、1分
        2 * 60, 3 * 60, 5 * 60, 10 * 60, 20 * 60, 30 * 60, // 2, 3, 5, 10, 20, 30分
        60 * 60) // 60分

    /**
     * Spinner position last applied by updateNoSenseTime; -1 means none yet, so the first stored
     * value that matches an option always moves the spinner.
     */
    private var selectedDelayIndex: Int = -1
    // Ignore next callback after programmatically setting selection
    private var ignoreNextSelection: Boolean = false

    // セッティング用パラメータ
    private var sensorParameters = mutableMapOf(SensorSetting.OFF_DELAY.value to 5 * 60) // 5分
    /**
     * Stays null until setSettings runs; while it is null, updateNoSenseTime reads values built
     * from sensorParameters instead.
     */
    var settings: SettingsJson? = null

    // The names its listeners use for the members above.
    internal var isSpinnerSelectionChanged by this::ignoreNextSelection
    /**
     * These are delegated properties, so a listener that writes an alias changes the same field
     * the activity reads.
     */
    internal var nowParam by this::selectedDelayIndex
    internal val settingValues get() = sensorParameters
    internal val list get() = delayOptions

    @BindView(R.id.noSenseTimeSpinner)
    lateinit var noSenseTimeSpinner: Spinner

    /** 通知設定切替スイッチ */
    @BindView(R.id.notifySetting)
    lateinit var notifySetting: Switch

    internal fun setSettings(json: SettingsJson?) {
        settings = json

        // The refresh goes through runOnUiThread so its view work happens on the UI thread
        // whichever thread calls this.
        runOnUiThread(MovementSensorRefreshRunnable(this))
    }

    override fun setUpViews() {
        setContentView(R.layout.activity_movement_sensor)

        ButterKnife.bind(this)

        sensorNameEditText.addValidator(NicknameValidator(this))

        submitButton.setOnClickListener {
            onClickSubmitButton()
        }

        moveToTalkSettingButton.setOnClickListener {
            openTalkSettings()
        }

        // Labels are added in delayOptions order, so a spinner position is also an index into
        // delayOptions; position 4 shows 300 seconds as 5 plus the minute label.
        val options = ArrayList<String>()
        for (i in delayOptions) {
            options.add(formatDelay(i))
        }

        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        noSenseTimeSpinner.setAdapter(adapter)

        loadSettings()
        notifySetting.setOnCheckedChangeListener(MovementSensorCheckListener(this))

        notifySetting.text = if (notifySetting.isChecked) "ON" else "OFF"

        updateViews()
    }

    override fun updateViews() {
        Log.d(TAG, "updateViews")
        super.updateViews()
    }

    private fun loadSettings() {
        // Both requests start at once and neither waits for the other; sensor!! throws if no
        // sensor is set yet.
        contentsManager.fetchSettings(roomUuid).continueWith(MovementSensorSettingsCallback<SettingsJson, Unit>(this))
        contentsManager.updateUser(roomUuid, sensor!!).continueWith(MovementSensorResultTask<JSONObject, Unit>(this))
    }

    fun updateNoSenseTime() {

        val userType = sensor?.userTypeEnum

        if (userType != null) {
            val keys = SensorSetting.settingsForUserType(userType)
            var noSenseTime: Int? = 0

            // Each pass overwrites noSenseTime, so only the value for the last key counts; with no
            // keys it stays 0, which is not an option, and the spinner is left alone.
            for (key in keys) {
                val settingJson = sensor?.let {
                    // Without fetched settings, an empty setting built from sensorParameters is
                    // read, so the default of 300 seconds maps to index 4.
                    settings?.getSensorParameter(it) ?: SensorSettingJson.createEmpty(it, sensorParameters)
                }
                noSenseTime = settingJson?.getSettingSensorParameter(key)
            }

            val selectedIndex = delayOptions.indexOf(noSenseTime)

            // Values not in delayOptions and the index already shown never move
            // the spinner. Only a move that reports a selection is flagged.
            if (selectedDelayIndex != selectedIndex && selectedIndex!=-1) {
                selectedDelayIndex = selectedIndex
                ignoreNextSelection = noSenseTimeSpinner.selectedItemPosition != selectedIndex
                noSenseTimeSpinner.setSelection(selectedDelayIndex)
            }
        }

        // The listener is attached even when the user type is null, and only after setSelection
        // has flagged any programmatic move.
        noSenseTimeSpinner.setOnItemSelectedListener(MovementParamSelectListener(this))
    }

    fun saveSensorSetting() {

        val json = sensor?.let {
            SensorSettingJson.createForHuman(it, sensorParameters)
        }

        // Nothing is sent when no sensor is set.
        if (json != null) contentsManager.saveSettingsItem(roomUuid, json).continueWith(MovementSensorUpdateTask<JSONObject, Unit>(this))
    }


    /**
     * Splits the seconds into whole minutes and leftover seconds and leaves out a zero part: 90
     * gives 1 plus the minute label, then 30 plus the second label.
     */
    private fun formatDelay(seconds: Int): String {
        val minutes = seconds / 60
        val rest = seconds % 60

        val builder = StringBuilder("")

        if (minutes != 0) builder.append(minutes.toString()).append(resources.getString(R.string.ui_sensor_general_setup_munute));

        if (rest != 0) builder.append(rest.toString()).append(resources.getString(R.string.ui_sensor_general_setup_seccond));

        return builder.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = getIntent()
        val args = intent.getExtras()
        // Without extras or a room UUID there is nothing to show, so the activity finishes;
        // UUID.fromString still throws on a malformed string.
        if (args == null) {
            finish()
            return
        }

        val roomUuidString = args.getString(SensorActivity.roomUuidExtraKey)
        if (roomUuidString == null) {
            finish()
            return
        }

        roomUuid = UUID.fromString(roomUuidString)
    }

    override fun onResume() {
        super.onResume()
    }


    fun saveNotifySetting(notifySetting: Boolean) {
        this.notifySetting.text = if (notifySetting) "ON" else "OFF"
        // The label changes before the request is sent, whatever the request's outcome.
        contentsManager.updateUserFlagged(roomUuid, sensor!!, notifySetting).continueWith(MovementSensorPostTask<JSONObject, Unit>(this))
    }

    companion object {

        const val TAG = "MovementSensorActivity"

        fun createIntent(context: Context, sensorUuid: UUID, roomUuid: UUID): Intent {
            val intent = Intent(context, MovementSensorActivity::class.java)
            // The room key written here is the one onCreate reads back.
            intent.putExtra(SensorActivity.uuidExtraKey, sensorUuid.toString())
            intent.putExtra(SensorActivity.roomUuidExtraKey, roomUuid.toString())

            return intent
        }
    }
}
