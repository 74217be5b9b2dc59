/*
 * Shows and edits one room sensor: it binds the layout's views, sets up temperature, humidity and
 * illuminance charts, and fetches the room's settings and the sensor's data through
 * contentsManager, with results handled by listener and task classes that get this activity.
 * Setting settings posts RoomSensorRefreshRunnable to the UI thread. applySettingValues copies the
 * values for the sensor's user type from settings, or from the defaults in settingValues, into the
 * filter switch, threshold spinner and cold seek bar. settingValues is also the map saveSettings
 * sends back. loadSettings and updateNotifySetting use sensor!!, so sensor must be set before they
 * run.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.SensorSettingJson
import com.garlania.calrotia.android.http.json.settings.SettingsJson
import com.garlania.calrotia.android.ui.chart.RoomSensorChart

import app.calrotia.listeners.ColdThresholdSeekListener
import app.calrotia.listeners.RoomSensorDataLoadTask
import app.calrotia.listeners.RoomSensorParamSelectListener
import app.calrotia.listeners.RoomSensorRefreshRunnable
import app.calrotia.listeners.RoomSensorSecondProgressRunnable
import app.calrotia.listeners.RoomSensorSettingsTask
import app.calrotia.listeners.RoomSensorShowProgressRunnable
import app.calrotia.listeners.RoomSensorSwitchTask
import app.calrotia.listeners.SensorPostCallback
import app.calrotia.listeners.SensorUpdateCallback
import app.data.SensorSetting
import app.validation.NicknameValidator

import java.util.UUID
import unnamed.DoorClickListener

class RoomSensorActivity : SensorActivity() {
    companion object {
        @Suppress("unused")
        val TAG = "RoomSensorActivity"

        /**
         * Both UUIDs travel as strings under the base class's extra keys; onCreate reads only the
         * room one back and closes the screen if it is absent.
         */
        fun createIntent(context: Context, uuid: UUID, roomUuid: UUID): Intent {
            val intent = Intent(context, RoomSensorActivity::class.java)
            intent.putExtra(SensorActivity.uuidExtraKey, uuid.toString())
            intent.putExtra(SensorActivity.roomUuidExtraKey, roomUuid.toString())
            return intent
        }

    }

    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.cold_threshold_seek_bar)
    lateinit var coldThresholdSeekBar: SeekBar
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.cold_threshold_msg)
    lateinit var coldThresholdMsg: TextView
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.notify_setting)
    lateinit var notifySetting: Switch
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.illum_change_threshold_spinner)
    lateinit var illumChangeThreshSpinner: Spinner
    /**
     * These values pair by position with the five spinner labels built in setUpViews, so label 0
     * means 20 and label 4 means 500; the index of -1 below means no value has been chosen from
     * the list yet.
     */
    private val thresholdOptions = arrayListOf(20, 50, 100, 200, 500)
    private var selectedThresholdIndex = -1
    private var illumChangeFilterOn = true
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.illum_change_filter)
    lateinit var illumChangeFilter: Switch
    /**
     * Set to true just before applySettingValues calls setSelection on the spinner.
     */
    private var spinnerSelectionChanged = false
    // The names its listeners use for the members above.
    internal var isSpinnerSelectionChanged by this::spinnerSelectionChanged
    /**
     * These delegating properties read and write the private fields directly, so a change through
     * either name is seen under the other.
     */
    internal var illumThresh_nowParam by this::selectedThresholdIndex
    internal val illumChangeThresholdlist get() = thresholdOptions

    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.temperature_chart)
    lateinit var temperatureChart: RoomSensorChart
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.humidity_chart)
    lateinit var humidityChart: RoomSensorChart
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.illuminance_chart)
    lateinit var illuminanceChart: RoomSensorChart

    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.temp_heat_warning)
    lateinit var heatWarnTextView: TextView
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.temperature)
    lateinit var temperatureTextView: TextView
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.humidity)
    lateinit var humidityTextView: TextView
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.illuminance)
    lateinit var illuminanceTextView: TextView

    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar
    @Suppress("MemberVisibilityCanPrivate")
    @BindView(R.id.updated_date)
    lateinit var updatedDateTextView: TextView

    // Storing new settings re-applies them to the views on the UI thread
    internal var settings: SettingsJson? = null
        set(value) {
            // The field is stored before the runnable is posted so the runnable reads the new
            // value; it is posted on every assignment, null included.
            field = value
            runOnUiThread(RoomSensorRefreshRunnable(this))
        }
    /**
     * Defaults are filter 0, threshold 20 (the first option) and cold 0; they fill an empty
     * SensorSettingJson when no stored settings exist, and applySettingValues overwrites each
     * entry it receives.
     */
    internal val settingValues = mutableMapOf<String, Int>(
            SensorSetting.ILLUMINANCE_CHANGE_FILTER.value to 0,
            SensorSetting.ILLUMINANCE_CHANGE_THRESHOLD.value to 20,
            SensorSetting.COLD_THRESHOLD.value to 0
    )

    @Suppress("MemberVisibilityCanPrivate")
    fun updateNotifySetting(isChecked: Boolean) {
        // The label changes at once, before the server call is made; SensorPostCallback handles
        // the result. sensor!! throws if no sensor is loaded.
        notifySetting.text = if (isChecked) "ON" else "OFF"
        contentsManager.updateUserFlagged(roomUuid, sensor!!, isChecked)
                .continueWith(SensorPostCallback(this))
    }

    override fun setUpViews() {
        // The layout must be set before ButterKnife.bind, which looks up the bound ids in it;
        // touching any lateinit view before binding throws UninitializedPropertyAccessException.
        setContentView(R.layout.activity_room_sensor)
        ButterKnife.bind(this)
        sensorNameEditText.addValidator(NicknameValidator(this))
        // The same listener class serves both buttons and is told apart by the integer 0 or 1.
        submitButton.setOnClickListener(DoorClickListener(0, this))
        moveToTalkSettingButton.setOnClickListener(DoorClickListener(1, this))
        // Create a chart
        val colorToday = ContextCompat.getColor(applicationContext, R.color.theme_roomSensor_graph_temperature_today)
        val colorYesterday = ContextCompat.getColor(applicationContext, R.color.theme_roomSensor_graph_temperature_yesterday)
        // Each chart gets a fixed value range, axis step and a today/yesterday color pair:
        // temperature -20 to 50 in steps of 1, humidity 0 to 100 in steps of 10, illuminance 0 to
        // 5000 in steps of 100.
        temperatureChart.setCustomRange(-20, 50)
        temperatureChart.valuesOffset = 1
        temperatureChart.axisLeft.setGranularity(1.0f)
        temperatureChart.todayColor = colorToday
        temperatureChart.yesterdayColor = colorYesterday
        temperatureChart.invalidate()
        val colorToday2 = ContextCompat.getColor(applicationContext, R.color.theme_roomSensor_graph_humidity_today)
        val colorYesterday2 = ContextCompat.getColor(applicationContext, R.color.theme_roomSensor_graph_humidity_yesterday)
        humidityChart.setCustomRange(0, 100)
        humidityChart.valuesOffset = 5
        humidityChart.axisLeft.setGranularity(10.0f)
        humidityChart.todayColor = colorToday2
        humidityChart.yesterdayColor = colorYesterday2
        humidityChart.invalidate()
        val colorToday3 = ContextCompat.getColor(applicationContext, R.color.theme_roomSensor_graph_illuminance_today)
        val colorYesterday3 = ContextCompat.getColor(applicationContext, R.color.theme_roomSensor_graph_illuminance_yesterday)
        illuminanceChart.setCustomRange(0, 5000)
        illuminanceChart.valuesOffset = 100
        illuminanceChart.axisLeft.setGranularity(100.0f)
        illuminanceChart.todayColor = colorToday3
        illuminanceChart.yesterdayColor = colorYesterday3
        illuminanceChart.invalidate()
        // Labels run from high to low in the same order as thresholdOptions, so the first label
        // pairs with 20.
        val thresholds = arrayListOf(
                this.resources.getString(R.string.ui_sensor_room_setup_illumchange_high),
                this.resources.getString(R.string.ui_sensor_room_setup_illumchange_mediumhigh),
                this.resources.getString(R.string.ui_sensor_room_setup_illumchange_normal),
                this.resources.getString(R.string.ui_sensor_room_setup_illumchange_mediumlow),
                this.resources.getString(R.string.ui_sensor_room_setup_illumchange_low))
        // Initialize spinner
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, thresholds)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        illumChangeThreshSpinner.adapter = adapter
        // Load sensor settings
        loadSettings()
        // Switch labels are set by hand here because the checked-change listeners fire only on
        // later changes, not for the current state.
        coldThresholdSeekBar.setOnSeekBarChangeListener(ColdThresholdSeekListener(this))
        notifySetting.setOnCheckedChangeListener(SwitchCheckedListener(0, this))
        notifySetting.text = if (notifySetting.isChecked) "ON" else "OFF"
        illumChangeFilter.setOnCheckedChangeListener(SwitchCheckedListener(1, this))
        illumChangeFilter.text = if (illumChangeFilter.isChecked) this.resources.getString(R.string.ui_sensor_room_setup_illuminancechangefilter_on) else this.resources.getString(R.string.ui_sensor_room_setup_illuminancechangefilter_off)
        // Matches the default cold threshold of 0 until applySettingValues writes the loaded
        // value.
        coldThresholdMsg.text = "0℃"
        updateViews()
    }

    override fun updateViews() {
        runOnUiThread(RoomSensorSecondProgressRunnable(this))
        super.updateViews()

        // The argument 2 is passed through unchanged; the chart data is handled by
        // RoomSensorDataLoadTask on the UI thread executor.
        contentsManager.fetchRoomSensorData(roomUuid, sensorUuid, 2).continueWith(RoomSensorDataLoadTask<app.ui.chart.ChartDataHolder, Void>(this), bolts.Task.UI_THREAD_EXECUTOR)
    }

    fun loadSettings() {
        runOnUiThread(RoomSensorShowProgressRunnable(this))
        // The settings fetch and the user update start together and neither waits for the other,
        // so their continuations may run in either order.
        contentsManager.fetchSettings(roomUuid).
                continueWith(RoomSensorSettingsTask<SettingsJson, Unit>(this), bolts.Task.UI_THREAD_EXECUTOR)
        contentsManager.updateUser(roomUuid, sensor!!).continueWith(RoomSensorSwitchTask<org.json.JSONObject, Unit>(this))
    }

    fun applySettingValues() {
        // If the sensor or its user type is null, no view changes, but the spinner listener is
        // still installed at the end.
        val user = sensor
        if (user != null) {
            val userType = user.userTypeEnum
            if (userType != null) {
                val forUserType = SensorSetting.settingsForUserType(userType)
                forUserType.forEach {
                    // Stored settings take priority; without them an empty item built from
                    // settingValues supplies the defaults.
                    val sensorParameter = sensor?.let { current ->
                        settings?.getSensorParameter(current) ?: SensorSettingJson.createEmpty(current, settingValues)
                    }
                    var settingSensorSetting = sensorParameter?.getSettingSensorParameter(it)
                    if (settingSensorSetting != null) {
                        when (it) {
                            SensorSetting.ILLUMINANCE_CHANGE_FILTER -> {
                                settingValues[SensorSetting.ILLUMINANCE_CHANGE_FILTER.value] = settingSensorSetting
                                illumChangeFilterOn = settingSensorSetting == 1
                                illumChangeFilter.isChecked = illumChangeFilterOn
                            }
                            SensorSetting.ILLUMINANCE_CHANGE_THRESHOLD -> {
                                // Example: a stored 100 gives index 2, which differs from -1, so
                                // the spinner moves to position 2. A stored 20 gives index 0 and
                                // an unknown value such as 30 gives -1; in both cases the spinner
                                // is left alone, but the raw value is still stored below.
                                val thresholdIndex = thresholdOptions.indexOf(settingSensorSetting)
                                if (selectedThresholdIndex != thresholdIndex && thresholdIndex != -1 && thresholdIndex != 0) {
                                    selectedThresholdIndex = thresholdIndex
                                    spinnerSelectionChanged = true
                                    illumChangeThreshSpinner.setSelection(selectedThresholdIndex)
                                }
                                settingValues[SensorSetting.ILLUMINANCE_CHANGE_THRESHOLD.value] = settingSensorSetting
                            }
                            SensorSetting.COLD_THRESHOLD -> {
                                // The seek bar has an offset of 20, so a stored -5 gives progress
                                // 15 while the message shows -5℃.
                                coldThresholdSeekBar.progress = 20 + settingSensorSetting
                                coldThresholdMsg.text = "$settingSensorSetting℃"
                                settingValues[SensorSetting.COLD_THRESHOLD.value] = settingSensorSetting
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        // The listener is replaced on every call and is set only after the loop has made its
        // programmatic setSelection calls.
        illumChangeThreshSpinner.onItemSelectedListener = RoomSensorParamSelectListener(this)
    }

    fun saveSettings() {
        // The save payload comes only from settingValues; nothing is sent when no sensor is
        // loaded.
        val settingItem = sensor?.let { SensorSettingJson.createForRoom(it, settingValues) }
        if (settingItem != null) {
            contentsManager.saveSettingsItem(roomUuid, settingItem).continueWith(
                    SensorUpdateCallback(this))
        }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras or a room UUID extra the screen closes at once. UUID.fromString throws
        // IllegalArgumentException if the string is malformed.
        val end = intent.extras
        if (end == null) {
            finish()
            return
        }
        val roomUuidStringAtRoom = end.getString(SensorActivity.roomUuidExtraKey)
        if (roomUuidStringAtRoom == null) {
            finish()
            return
        }
        roomUuid = UUID.fromString(roomUuidStringAtRoom)
    }
}
