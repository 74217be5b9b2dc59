/*
 * Sets up a door sensor in a room through a validated name field, a spinner of off-delay choices
 * and a notify switch. onCreate reads the room UUID and looks up the sensor, and it closes the
 * screen when either is missing. setUpViews fills the spinner and starts loadSettings, whose
 * results return through continuation classes that reach the activity's state through the
 * companion accessors. selectSavedDelay moves the spinner to the saved delay, saveSettings posts
 * sensorParameters, and setNotifyEnabled sends the notify flag.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Switch
import app.data.SensorSetting
import app.calrotia.listeners.DoorDelaySpinnerListener
import app.calrotia.listeners.DoorSensorCheckedListener
import app.calrotia.listeners.DoorSensorPostContinuation
import app.calrotia.listeners.DoorSensorRefreshRunnable
import app.calrotia.listeners.DoorSensorTaskCallback
import app.calrotia.listeners.DoorSettingsContinuation
import app.calrotia.listeners.DoorSettingsUpdateContinuation
import app.validation.NicknameValidator
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.SensorSettingJson
import com.garlania.calrotia.android.http.json.settings.SettingsJson
import java.util.UUID
import org.json.JSONObject
import unnamed.DoorClickListener

class DoorSensorActivity : SensorActivity() {

    lateinit var noSenseTimeSpinner: Spinner
    lateinit var notifySetting: Switch

    /**
     * Delay choices in seconds, as formatDelay reads them. The spinner lists them in this order,
     * and index 0 gets the none label.
     */
    val delayOptions = arrayListOf<Int>(0, 10, 60)
    var selectedDelayIndex = -1
    var settings: SettingsJson? = null
    /**
     * Starts with the off delay at 0, and both saveSettings and the empty-settings fallback in
     * selectSavedDelay are built from this map.
     */
    var sensorParameters: MutableMap<String, Int> = mutableMapOf(Pair(SensorSetting.OFF_DELAY.value, 0))

    /**
     * Raised just before selectSavedDelay changes the spinner itself. Code outside this class can
     * read and change it through the companion accessors.
     */
    private var ignoreSpinnerSelection = false

    override fun setUpViews() {
        setContentView(R.layout.activity_door_sensor)
        ButterKnife.bind(this)

        sensorNameEditText.addValidator(NicknameValidator(this))
        submitButton.setOnClickListener(DoorClickListener(0, this))
        moveToTalkSettingButton.setOnClickListener(DoorClickListener(1, this))

        var delayStrings = arrayListOf<String>()
        var isFirst = true
        // Labels follow delayOptions. The first entry gets the none string and later ones go
        // through formatDelay, so 10 becomes a seconds label and 60 becomes a minutes label.
        delayOptions.forEach {
            if (isFirst) {
                delayStrings.add(resources.getString(R.string.ui_sensor_general_setup_none))
            } else {
                delayStrings.add(formatDelay(it))
            }
            isFirst = false
        }

        val spinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, delayStrings)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        noSenseTimeSpinner.adapter = spinnerAdapter
        loadSettings()

        notifySetting.setOnCheckedChangeListener(DoorSensorCheckedListener(this))
        notifySetting.text = if (notifySetting.isChecked) "ON" else "OFF"

        updateViews()
    }

    override fun updateViews() {
        TAG
        super.updateViews()
    }


    fun loadSettings() {
        // Both requests start at once and finish independently, and updateUser needs the sensor,
        // set in onCreate, to be non-null.
        contentsManager.fetchSettings(roomUuid).continueWith(DoorSettingsContinuation(this))
        contentsManager.updateUser(roomUuid, sensor!!).cast<Any?>().continueWith(DoorSettingsUpdateContinuation(this))
    }

    fun selectSavedDelay() {
        var sensorParameterInt: Int? = null

        if (sensor != null && sensor!!.userTypeEnum != null) {
            // Each setting for the sensor's user type overwrites sensorParameterInt, so the value
            // from the last one is used. Loaded settings win over an empty setting built from
            // sensorParameters.
            SensorSetting.settingsForUserType(sensor!!.userTypeEnum!!).forEach { sensorParameter ->
                var sensorSetting = sensor?.let { settings?.getSensorParameter(it) ?: SensorSettingJson.createEmpty(it, sensorParameters) }
                sensorParameterInt = sensorSetting?.getSettingSensorParameter(sensorParameter)
            }
        }

        var index = -1
        var counter = 0

        // Finds the saved value's position, and a value that is not in delayOptions leaves index
        // at -1.
        for (item in delayOptions) {
            if (item == sensorParameterInt) {
                index = counter
            }
            counter++
        }

        // The spinner moves only to a new index other than 0 or -1. Example: a saved 60 gives
        // index 2, so with selectedDelayIndex at -1 the spinner selects 2, while a saved 0 or an
        // unknown value leaves it as it is.
        if (selectedDelayIndex != index && index != 0 && index != -1) {
            selectedDelayIndex = index
            ignoreSpinnerSelection = true

            noSenseTimeSpinner.setSelection(selectedDelayIndex)
        }

        // The listener is attached after the programmatic selection, and attached again on every
        // call.
        noSenseTimeSpinner.onItemSelectedListener = DoorDelaySpinnerListener(this)
    }

    fun saveSettings() {
        val item = sensor?.let { SensorSettingJson.createForDoor(it, sensorParameters) }
        if (item != null) {
            contentsManager.saveSettingsItem(roomUuid, item).continueWith(DoorSensorTaskCallback<JSONObject, Unit>(this))
        }
    }

    /**
     * Splits seconds into minutes and seconds and drops a zero part. For example, 10 gives 10 with
     * the seconds suffix, 60 gives 1 with the minutes suffix, 90 gives both, and 0 gives 0 with
     * the seconds suffix.
     */
    fun formatDelay(delay: Int): String {
        val minute = delay / 60
        val second = delay % 60

        val minuteFormat = resources.getString(R.string.ui_sensor_general_setup_munute)
        val secondFormat = resources.getString(R.string.ui_sensor_general_setup_seccond)

        val result: String
        result = minute.toString() + minuteFormat
        val result2 = second.toString() + secondFormat

        val result3: String

        if (minute == 0 && second == 0) {
            result3 = "" + result2
        } else if (second == 0) {
            result3 = "" + result
        }  else if (minute == 0) {
            result3 = "" + result2
        } else {
            result3 = "" + result + result2
        }

        return result3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }

        // roomUuidExtraKey is the key createIntent writes, and the screen closes without it.
        val roomUuidString = extras.getString(roomUuidExtraKey)
        if (roomUuidString == null) {
            finish()
            return
        }

        val uuid = UUID.fromString(roomUuidString)
        roomUuid = uuid
        sensor = contentsManager.getUser(sensorUuid)
        if (sensor == null) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {

        val TAG = "DoorSensorActivity"

        /**
         * These accessors let code outside this class read and change its state, including the
         * private ignoreSpinnerSelection.
         */
        fun getIgnoreSpinnerSelection(doorSensorActivity: DoorSensorActivity): Boolean {
            return doorSensorActivity.ignoreSpinnerSelection
        }

        fun getDelayOptions(selectedValue: DoorSensorActivity): ArrayList<Int> {
            return selectedValue.delayOptions
        }

        fun getSelectedDelayIndex(selectedValue: DoorSensorActivity): Int {
            return selectedValue.selectedDelayIndex
        }

        fun getSensorParameters(selectedValue: DoorSensorActivity): MutableMap<String, Int> {
            return selectedValue.sensorParameters
        }

        fun setIgnoreSpinnerSelection(selectedValue: DoorSensorActivity, selected: Boolean) {
            selectedValue.ignoreSpinnerSelection = selected
        }

        fun setSelectedDelayIndex(selectedValue: DoorSensorActivity, index: Int) {
            selectedValue.selectedDelayIndex = index
        }

        fun onSettingsLoaded(doorSensorActivity: DoorSensorActivity, settings2: SettingsJson?) {
            doorSensorActivity.settings = settings2
            // runOnUiThread runs the refresh at once when called on the UI thread, and posts it
            // there from any other thread.
            doorSensorActivity.runOnUiThread(DoorSensorRefreshRunnable(doorSensorActivity))
        }

        fun createIntent(context: Context, sensorUuid: UUID, roomUuid: UUID): Intent {

            val intent = Intent(context, DoorSensorActivity::class.java)
            intent.putExtra(uuidExtraKey, sensorUuid.toString())
            intent.putExtra(roomUuidExtraKey, roomUuid.toString())

            return intent
        }
    }

    fun setNotifyEnabled(enabled: Boolean) {

        notifySetting.text = if (enabled) "ON" else "OFF"

        // The label changes at once, the flag is sent for this sensor, and the reply goes to
        // DoorSensorPostContinuation.
        contentsManager.updateUserFlagged(roomUuid, sensor!!, enabled).cast<Any?>().continueWith(DoorSensorPostContinuation(this))
    }
}
