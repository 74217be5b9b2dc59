/*
 * Edits one quote schedule for a single sensor event inside a sensor-talk settings object that
 * arrives as a JSON string extra. onCreate parses the extras, picks the schedule at the given
 * index or a default one, and fills the time buttons, the radio pair and three quote fields. The
 * time and time-zone listeners receive this activity, whose public startTime, endTime and
 * timeZoneId fields and updateTimeTexts are open to them. saveSchedule puts a rebuilt schedule
 * into a copy of the settings, validates the quotes, then saves through contentsManager and chains
 * RenvaLorPostCompletion. The delete menu action edits a copy and hands it to a confirmation
 * dialog.
 */
package com.garlania.calrotia.android.activity.sensor.talk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.RenvaLorJson
import com.garlania.calrotia.android.http.json.settings.RenvaLorScheduleJson

import app.data.SensorEvent
import app.data.TimeOfDay
import app.data.UserType
import app.calrotia.listeners.BaseRoomActivity
import app.renvalor.ui.RenvaLorEndTimeClickListener
import app.renvalor.ui.RenvaLorPostCompletion
import app.renvalor.ui.RenvaLorQuoteValidator
import app.renvalor.ui.RenvaLorSaveClickListener
import app.renvalor.ui.RenvaLorShowLoadingTask
import app.renvalor.ui.RenvaLorStartTimeClickListener
import app.renvalor.ui.RenvaLorTimeZoneListener
import app.ui.ShowCenteredToastTask

import com.codetroopers.betterpickers.timezonepicker.TimeZonePickerDialogFragment

import org.joda.time.DateTimeZone

import org.json.JSONException
import org.json.JSONObject

import java.util.UUID

class RenvaLorScheduleActivity : BaseRoomActivity() {
    lateinit var extraEvent: SensorEvent
    lateinit var extraRoomUuid: UUID
    lateinit var validator: RenvaLorQuoteValidator
    lateinit var renvaLorJson: RenvaLorJson
    /**
     * Minus one marks a new schedule: createIntent omits the index extra when it is null, getInt
     * then returns -1, getOrNull(-1) yields null so the default schedule is used, and saveSchedule
     * takes the overload without an index.
     */
    var index: Int = -1
    var startTime: TimeOfDay = TimeOfDay(0, 0)
    var endTime: TimeOfDay = TimeOfDay(0, 0)
    var timeZoneId: String = RenvaLorScheduleJson.TIMEZONE_DEFAULT.id

    // Views
    @BindView(R.id.startTime)
    lateinit var startTimeButton: Button

    @BindView(R.id.endTime)
    lateinit var endTimeButton: Button

    @BindView(R.id.eachTime)
    lateinit var eachTimeRadioButton: RadioButton

    @BindView(R.id.onlyFirst)
    lateinit var onlyFirstRadioButton: RadioButton

    @BindView(R.id.timezone)
    lateinit var timeZoneButton: Button

    @BindView(R.id.quote1)
    lateinit var quoteEditText1: EditText

    @BindView(R.id.quote2)
    lateinit var quoteEditText2: EditText

    @BindView(R.id.quote3)
    lateinit var quoteEditText3: EditText

    @BindView(R.id.submit1)
    lateinit var submitButton: Button

    @BindView(R.id.globalProgressBar)
    lateinit var progressBar: ProgressBar
    /**
     * These getters expose the progress bar and helper under other names to code that holds a
     * reference to this activity.
     */
    val progressView get() = progressBar
    val toaster get() = helper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.ui_sensor_talk)

        // finish() returns Unit, so each return finish() ends onCreate as soon as any required
        // extra is missing or unparseable.
        val extras = intent.extras ?: return finish()
        extraRoomUuid = UUID.fromString(extras.getString(EXTRA_ROOM_UUID) ?: return finish())
        extraEvent = SensorEvent.fromValue(extras.getString(EXTRA_EVENT) ?: return finish()) ?: return finish()
        index = extras.getInt(EXTRA_INDEX, -1)

        val renvaLorJsonString = extras.getString(EXTRA_SENSOR_TALK_SETTING)

        try {
            // A null settings string also finishes the activity, as does a JSONException thrown while building
            // the settings.
            renvaLorJson = RenvaLorJson(JSONObject(renvaLorJsonString ?: return finish()))
        } catch (e: JSONException) {
            finish()
            return
        }

        title = getString(R.string.ui_sensor_talk_sensorEventTitleTemplate, extraEvent.toDisplayString(this))

        // Example: with two schedules stored for the event and index 2, getOrNull returns null and
        // the fields start from createDefault() instead.
        var schedule = renvaLorJson.getSchedulesForEvent(extraEvent).getOrNull(index) ?: RenvaLorScheduleJson.createDefault()

        startTime = schedule.startTimeObject
        endTime = schedule.endTimeObject
        timeZoneId = schedule.timeZone.id
        validator = RenvaLorQuoteValidator(this)

        // The layout must be inflated before ButterKnife.bind, and every bound view is only
        // touched after this point.
        setContentView(R.layout.activity_sensor_talk_schedule)
        ButterKnife.bind(this)

        startTimeButton.setOnClickListener(RenvaLorStartTimeClickListener(this))
        endTimeButton.setOnClickListener(RenvaLorEndTimeClickListener(this))

        // The initial check state is set before the change listeners below are attached.
        if (schedule.isEachTime) {
            eachTimeRadioButton.isChecked = true
        } else {
            onlyFirstRadioButton.isChecked = true
        }

        // Each radio button unchecks the other when it becomes checked, so at most one stays
        // selected whatever grouping the layout uses.
        eachTimeRadioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                onlyFirstRadioButton.isChecked = false
        }
        onlyFirstRadioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                eachTimeRadioButton.isChecked = false
        }

        timeZoneButton.setOnClickListener { showTimeZonePicker() }

        // Missing quotes fall back to an empty field; a schedule with more than three quotes shows
        // only the first three.
        quoteEditText1.setText(schedule.quotes.getOrElse(0) { "" })
        quoteEditText2.setText(schedule.quotes.getOrElse(1) { "" })
        quoteEditText3.setText(schedule.quotes.getOrElse(2) { "" })

        submitButton.setOnClickListener { saveSchedule() }

        updateTimeTexts()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_sensor_talk_schedule, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionDelete -> {
                // The removal works on a copy, so renvaLorJson is untouched if the dialog is
                // dismissed; the edited copy goes to RenvaLorSaveClickListener.
                val json = renvaLorJson.copy()
                json.removeSchedule(extraEvent, index)
                helper.showAlertDialog(
                        getString(R.string.action_delete), getString(R.string.ui_confirm_message),
                        RenvaLorSaveClickListener(this, json)
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showTimeZonePicker() {
        // The picker is given the current zone id under the key it reads for its initial
        // selection, and is shown under TIME_ZONE_PICKER_TAG.
        helper.hideKeyboard()
        val bundle = Bundle()
        bundle.putString("bundle_event_time_zone", timeZoneId)

        val timeZonePickerDialogFragment = TimeZonePickerDialogFragment()
        timeZonePickerDialogFragment.arguments = bundle
        timeZonePickerDialogFragment.setOnTimeZoneSetListener(RenvaLorTimeZoneListener(this))
        timeZonePickerDialogFragment.show(supportFragmentManager, TIME_ZONE_PICKER_TAG)
    }

    fun updateTimeTexts() {
        // Both names are taken for the fixed instant 100 ms after the epoch, not the current time,
        // so a zone whose name varies with the season shows the name in force at that instant.
        val dateTimeZone = DateTimeZone.forID(timeZoneId)

        startTimeButton.text = startTime.toString()
        endTimeButton.text = endTime.toString()
        timeZoneButton.text = String.format(
                "%s\n(%s)",
                dateTimeZone.getName(100L), dateTimeZone.getShortName(100L, null)
        )
    }

    fun saveSchedule() {
        // A visible progress bar means a save is already running, so a second tap is ignored.
        if (progressBar.visibility == View.VISIBLE) return

        // Example: fields "  hi ", "" and "yo" give ["hi", "yo"]; blank fields are dropped, so
        // later quotes move up a position.
        val quotes = arrayListOf(quoteEditText1, quoteEditText2, quoteEditText3).map {
            it.text.trim().toString()
        }.filter { it.isNotEmpty() }

        val schedule = RenvaLorScheduleJson(
                startTime.toString(), endTime.toString(),
                DateTimeZone.forID(timeZoneId),
                quotes, eachTimeRadioButton.isChecked
        )

        // Building on a copy keeps renvaLorJson unchanged when validation fails below.
        val json = renvaLorJson.copy()

        // A non-negative index replaces the schedule at that position; otherwise the index-free
        // overload is used for a new schedule.
        if (index >= 0) {
            json.putSchedule(extraEvent, index, schedule)
        } else {
            json.putSchedule(extraEvent, schedule)
        }

        // The user lookup may return null, in which case the validator receives a null user type.
        val user = contentsManager.getUser(renvaLorJson.sensorUuid)
        val userType: UserType? = user?.userTypeEnum
        val validatorPromptMessage = validator.getQuoteError(json, userType)
        // A non-null message means the quotes were rejected; it is shown as a long centered toast
        // and nothing is saved.
        if (validatorPromptMessage != null) {
            helper.activity.runOnUiThread(ShowCenteredToastTask(helper, validatorPromptMessage, Toast.LENGTH_LONG))
            return
        }

        // The loading state is shown before the save starts, which also arms the double-submit
        // guard at the top of this method.
        runOnUiThread(RenvaLorShowLoadingTask(this))

        contentsManager
                .saveSettingsItem(extraRoomUuid, json)
                .continueWith(RenvaLorPostCompletion(this, json))
    }

    companion object {
        @JvmField
        val INSTANCE: RenvaLorScheduleActivity? = null

        private val TIME_ZONE_PICKER_TAG = "timezonePicker"
        val TAG = RenvaLorScheduleActivity::class.java.simpleName

        private val EXTRA_SENSOR_TALK_SETTING = "renvaLorJson"
        private val EXTRA_ROOM_UUID = "roomUuid"
        private val EXTRA_EVENT = "event"
        private val EXTRA_INDEX = "index"

        /**
         * The settings travel as their toString() form and are parsed back with JSONObject in
         * onCreate; the index extra is written only when index is non-null.
         */
        fun createIntent(context: Context, renvaLorJson: RenvaLorJson, roomUuid: UUID, event: SensorEvent,
                         index: Int?): Intent {
            val intent = Intent(context, RenvaLorScheduleActivity::class.java)
            intent.putExtra(EXTRA_SENSOR_TALK_SETTING, renvaLorJson.toString())
            intent.putExtra(EXTRA_ROOM_UUID, roomUuid.toString())
            intent.putExtra(EXTRA_EVENT, event.value)
            index?.also {
                intent.putExtra(EXTRA_INDEX, it)
            }
            return intent
        }
    }
}
