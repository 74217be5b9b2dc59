/*
 * Edits one watch recipe in a room's CalrotiaWatchJson: either an existing recipe chosen by index,
 * or a new recipe of a given type placed at the next free index. onCreate reads the intent extras,
 * parses the room's watch config, picks the recipe type and hides the controls that type does not
 * use. It then asks the API for the room's sensors. When setSensorJson receives that response, it
 * stores it and posts a refresh, and populateSpinners fills the three spinners, the name, the
 * quote and the time fields from the recipe. saveRecipe builds a recipe from the screen state,
 * validates it, writes it into the shared CalrotiaWatchJson and sends the whole object. The
 * companion functions give the listener and callback classes access to the private state.
 */
package com.garlania.calrotia.android.activity.CalrotiaWatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.SensorListJson
import com.garlania.calrotia.android.http.json.settings.CalrotiaWatchJson
import com.garlania.calrotia.android.http.json.settings.CalrotiaWatchRecipeJson

import com.codetroopers.betterpickers.timezonepicker.TimeZonePickerDialogFragment

import app.calrotia.core.ChatRepository
import app.calrotia.listeners.BaseRoomActivity
import app.data.TimeOfDay
import app.data.User as UserInterface
import app.data.WatchRecipe
import app.ui.ShowAlertDialogTask
import app.ui.ShowCenteredToastTask
import app.watch.recipe.EndTimeClickListener
import app.watch.recipe.RecipeDeleteListener
import app.watch.recipe.RecipeFirstSpinnerListener
import app.watch.recipe.RecipePostCallback
import app.watch.recipe.RecipeRefreshRunnable
import app.watch.recipe.RecipeSecondSpinnerListener
import app.watch.recipe.RecipeThirdSpinnerListener
import app.watch.recipe.RecipeUpdateCallback
import app.watch.recipe.RecipeValidator
import app.watch.recipe.ShowRecipeLayoutRunnable
import app.watch.recipe.ShowRecipeViewRunnable
import app.watch.recipe.StartTimeClickListener
import app.watch.recipe.TimeZoneSelectedListener

import org.joda.time.DateTimeZone

import java.util.Locale
import java.util.UUID

import org.json.JSONObject

class CalrotiaWatchSettingRecipeActivity : BaseRoomActivity() {
    /**
     * Pending flags for the two sensor spinners and the trigger spinner. They start true and are
     * set true again whenever populateSpinners moves a spinner by code. The spinner listeners read
     * and set them through the pending accessors.
     */
    private var sensor1Changed = true
    private var sensor2Changed = true
    private var triggerChanged = true
    private var selectedSensor1Position = 0
    private var selectedSensor2Position = 0
    private var selectedTriggerPosition = 0
    /**
     * Stays -1 until onCreate sets it from the "index" extra or from the current recipe count.
     */
    private var recipeIndex = -1
    private var startTime = TimeOfDay(0, 0)
    private var endTime: TimeOfDay = TimeOfDay(0, 0)
    private var timeZoneId: String = CalrotiaWatchRecipeJson.TIMEZONE_DEFAULT.id
    /**
     * The starting values are replaced by recipeType.intervals in populateSpinners and are only
     * used to build the trigger labels.
     */
    private var triggerTimeList = arrayListOf(60,300,600,3000,6000)
    private var recipeType: WatchRecipe = WatchRecipe.HUMAN_ABSENCE
    private var sensor1Users = mutableListOf<UserInterface>()
    private var sensor2Users = mutableListOf<UserInterface>()
    /**
     * Null until setSensorJson stores the room's sensor response; populateSpinners dereferences it
     * with !!, so it must not run before then.
     */
    private var sensorJson: JSONObject? = null
    private lateinit var validator: RecipeValidator

    private lateinit var extraRoomUuid: UUID
    private lateinit var calrotiaWatchJson: CalrotiaWatchJson
    private lateinit var calrotiaWatchRecipe: CalrotiaWatchRecipeJson

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar
    /**
     * Alias for the progress bar, which saveRecipe uses as a busy flag.
     */
    val loadingView get() = progressBar

    @BindView(R.id.recipeNameEditText)
    lateinit var recipeNameEditText: FormEditText

    @BindView(R.id.timeZoneButton)
    lateinit var timeZoneButton: Button

    @BindView(R.id.sensor_1_kind)
    lateinit var sensor_1_kind: TextView

    @BindView(R.id.selectSensor1)
    lateinit var selectSensor1: Spinner

    @BindView(R.id.sensor_2_kind)
    lateinit var sensor_2_kind: TextView

    @BindView(R.id.selectSensor2)
    lateinit var selectSensor2: Spinner

    @BindView(R.id.startTimeButton)
    lateinit var startTimeButton: Button

    @BindView(R.id.endTimeButton)
    lateinit var endTimeButton: Button

    @BindView(R.id.triggerTime)
    lateinit var triggerTime: Spinner

    @BindView(R.id.quoteEditText1)
    lateinit var quoteEditText1: EditText

    @BindView(R.id.triggerLabel)
    lateinit var triggerLabel: TextView

    @BindView(R.id.submitButton)
    lateinit var submitButton: Button

    /**
     * Shared click handler for two buttons: id 0 opens the time-zone picker and id 1 saves; any
     * other id does nothing.
     */
    private class ButtonClickListener : View.OnClickListener {
        val id: Int
        val parent: CalrotiaWatchSettingRecipeActivity

        constructor(id: Int, parent: CalrotiaWatchSettingRecipeActivity) {
            this.id = id
            this.parent = parent
        }

        override fun onClick(view: View) {
            when (id) {
                0 -> {
                    showTimeZonePicker(parent)
                }
                1 -> {
                    parent.saveRecipe()
                }
            }
        }
    }

    internal fun saveRecipe() {
        // Saving is skipped while the progress bar is visible
        if (progressBar.visibility != View.VISIBLE) {
            // The quote is trimmed, but the recipe name below is taken as typed.
            val quote = quoteEditText1.text.trim().toString()
            val startTimeText = startTime.toString()
            val endTimeText = endTime.toString()
            // The trigger spinner is GONE only for non-repeating recipe types, as set in onCreate,
            // and those always get 30. Otherwise the selected spinner position indexes
            // recipeType.intervals, the same list the spinner labels were built from.
            val trigger = if(triggerTime.visibility == View.GONE) 30 else recipeType.intervals[selectedTriggerPosition]
            // When a sensor list is empty, its spinner shows only a blank entry, so an empty key
            // is stored instead of indexing the empty list. Otherwise the key is built by userKey
            // from the user at the selected spinner position.
            val recipeJson = CalrotiaWatchRecipeJson(recipeNameEditText.text.toString(), recipeType.label, startTimeText, endTimeText, DateTimeZone.forID(timeZoneId), quote, trigger, if (sensor1Users.isEmpty()) "" else userKey(sensor1Users[selectedSensor1Position]), if (sensor2Users.isEmpty()) "" else userKey(sensor2Users[selectedSensor2Position]), true)
            // A non-null result is an error message: it is shown as a toast, and nothing is
            // changed or sent.
            val errorString = validator.validate(recipeJson, recipeType)
            if (errorString != null) {
                helper.activity.runOnUiThread(ShowCenteredToastTask(helper, errorString, 1))
                return
            }
            // The recipe is written into the in-memory object at recipeIndex, which for a new
            // recipe is the current recipe count set in onCreate.
            if (recipeIndex >= 0) {
                calrotiaWatchJson.updateRecipe(recipeIndex, recipeJson)
            }
            // The view runnable is posted before the network save starts; the outcome of the save
            // is handled by RecipeUpdateCallback.
            runOnUiThread(ShowRecipeViewRunnable(this))
            // The whole CalrotiaWatchJson, with every recipe, is sent for the room, not just this
            // one.
            contentsManager.saveSettingsArrayItem(extraRoomUuid, calrotiaWatchJson).cast<Any?>().continueWith(RecipeUpdateCallback(this))
        }
    }

    internal fun setSelectedSensor2Position(selectedSensor2Position: Int) {
        this.selectedSensor2Position = selectedSensor2Position
    }

    internal fun setSelectedSensor1Position(selectedSensor1Position: Int) {
        this.selectedSensor1Position = selectedSensor1Position
    }

    internal fun setSelectedTriggerPosition(selectedTriggerPosition: Int) {
        this.selectedTriggerPosition = selectedTriggerPosition
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calrotia_watch_setting_recipe)
        ButterKnife.bind(this)
        // An empty object is assigned first so the lateinit property holds a value even when
        // onCreate returns early below.
        calrotiaWatchJson = CalrotiaWatchJson.createEmpty()!!

        val extras = intent.extras ?: run {
            finish()
            return
        }
        // A missing room id closes the screen; UUID.fromString throws IllegalArgumentException if
        // the string is not a valid UUID.
        val roomUuid = extras.getString("roomUuid") ?: run {
            finish()
            return
        }
        extraRoomUuid = UUID.fromString(roomUuid)
        // getInt gives 0 when the extra is absent, as with createRecipeIntent; the new-recipe
        // branch then overwrites it.
        recipeIndex = extras.getInt("index")
        validator = RecipeValidator(this)
        val recipeTypeLabel = extras.getString("calrotia_watch_recipe")
        // With no recipe type label, the screen edits the existing recipe at recipeIndex and takes
        // its type from the stored label. With a label, it starts from a default recipe at index
        // recipes.size, using the given type.
        if(recipeTypeLabel == null) {
            val config = extras.getString("calrotia_watch")
            calrotiaWatchJson = CalrotiaWatchJson(JSONObject(config))
            calrotiaWatchRecipe = calrotiaWatchJson.getRecipe(recipeIndex)
            this.recipeType = WatchRecipe.fromLabel(calrotiaWatchRecipe.recipe)

        } else {
            val config = extras.getString("calrotia_watch")
            calrotiaWatchJson = CalrotiaWatchJson(JSONObject(config))
            recipeIndex = calrotiaWatchJson.recipes.size
            calrotiaWatchRecipe = CalrotiaWatchRecipeJson.createDefault()
            this.recipeType = WatchRecipe.fromLabel(recipeTypeLabel)
        }
        // Sensors are requested only after extraRoomUuid and the recipe are set, because the
        // response path leads to populateSpinners, which reads both.
        runOnUiThread(ShowRecipeLayoutRunnable(this))
        contentsManager.apiClient.getRoomSensors(extraRoomUuid).cast<Any?>().continueWith(RecipePostCallback(this))

        // A first name from the type title; populateSpinners later replaces it with the stored
        // recipe name when that name is not empty.
        recipeNameEditText.setText(recipeType.getTitle(resources))
        title = recipeType.getTitle(resources)
        timeZoneButton.setOnClickListener(ButtonClickListener(0, this))
        // Every recipe type is assumed to have at least one sensor; if it has fewer than two, the
        // second spinner and its label are hidden.
        sensor_1_kind.setText(resources.getString(recipeType.sensors[0].getTitleResId()))
        val sensorCounts = recipeType.sensors.size
        if (sensorCounts < 2) {
            selectSensor2.visibility = View.GONE
            sensor_2_kind.visibility = View.GONE
        } else {
            sensor_2_kind.setText(resources.getString(recipeType.sensors[1].getTitleResId()))
        }
        // Hiding the trigger spinner here is what makes saveRecipe use the fixed trigger of 30.
        if (!recipeType.isRepeating) {
            triggerTime.visibility = View.GONE
            triggerLabel.visibility = View.GONE
        }
        submitButton.setOnClickListener(ButtonClickListener(1, this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_sensor_talk_schedule, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        when (item.itemId) {
            // Delete first asks for confirmation: the title and message go to an alert dialog task
            // together with RecipeDeleteListener as the action to run.
            R.id.actionDelete -> {
                val title = recipeType.getTitle(resources)
                val message = getString(R.string.ui_confirm_message)
                val runnable = RecipeDeleteListener(this)
                helper.activity.runOnUiThread(ShowAlertDialogTask(helper, runnable, title, message))
                result = true
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    // The spinner listeners' names for the flags and positions below
    internal fun isFirstSpinnerSelectionPending() = isSensor1Changed()
    internal fun setFirstSpinnerSelectionPending(pending: Boolean) = setSensor1Changed(pending)
    internal fun setFirstSpinnerIndex(position: Int) = setSelectedSensor1Position(position)
    internal fun isSecondSpinnerSelectionPending() = isSensor2Changed()
    internal fun setSecondSpinnerSelectionPending(pending: Boolean) = setSensor2Changed(pending)
    internal fun setSecondSpinnerIndex(position: Int) = setSelectedSensor2Position(position)
    internal fun isThirdSpinnerSelectionPending() = isTriggerChanged()
    internal fun setThirdSpinnerSelectionPending(pending: Boolean) = setTriggerChanged(pending)
    internal fun setThirdSpinnerIndex(position: Int) = setSelectedTriggerPosition(position)

    internal fun isSensor1Changed(): Boolean {
        return this.sensor1Changed
    }

    internal fun isSensor2Changed(): Boolean {
        return this.sensor2Changed
    }

    internal fun isTriggerChanged(): Boolean {
        return this.triggerChanged
    }

    /**
     * Rebuilds all three spinner adapters from sensorJson and the current recipe, then copies the
     * name, quote, times and time zone onto the screen. It needs sensorJson to be set.
     */
    internal fun populateSpinners() {
        val recipe = this.calrotiaWatchRecipe
        startTimeButton.setOnClickListener(StartTimeClickListener(this))
        endTimeButton.setOnClickListener(EndTimeClickListener(this))

        triggerTimeList = recipeType.intervals
        var spinnerArray = mutableListOf<String>()
        val deviceList = SensorListJson(sensorJson!!)
        this.sensor1Users = deviceList.getSensorFilterUserType(recipeType.sensors[0].value) as MutableList<UserInterface>
        if (this.sensor1Users.isEmpty()) {
            // A single blank entry keeps the spinner from being empty; saveRecipe checks
            // sensor1Users, not the spinner, so this blank entry is never used as a user.
            spinnerArray.add("")
        } else {
            for (u in this.sensor1Users) {
                spinnerArray.add(u.nickname)
            }
        }
        var spinnerArrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        selectSensor1.adapter = spinnerArrayAdapter
        var currentSensor1Key = recipe.sensor_1
        val s1Keys = userKeys(this.sensor1Users)
        val s1Index = s1Keys.indexOf(currentSensor1Key)
        // The stored key is selected by code only when it is found at a position above 0 that
        // differs from the current one. For example, keys ["2_a", "2_b"] and stored "2_b" give
        // index 1, so the selection moves and the pending flag is set. A key at index 0 or a
        // missing key leaves the position unchanged.
        if (selectedSensor1Position != s1Index && s1Index != -1 && s1Index != 0) {
            selectedSensor1Position = s1Index
            sensor1Changed = true
            selectSensor1.setSelection(selectedSensor1Position)

        }
        selectSensor1.onItemSelectedListener = RecipeFirstSpinnerListener(this)
        spinnerArray = mutableListOf<String>()
        val sensorCounts = recipeType.sensors.size
        // With exactly two sensors, the second list uses the second sensor type; with any other
        // count it repeats the first type, although the spinner is then hidden.
        val sensorType = if (sensorCounts == 2) recipeType.sensors[1].value else recipeType.sensors[0].value
        this.sensor2Users = SensorListJson(sensorJson!!).getSensorFilterUserType(sensorType) as MutableList<UserInterface>
        if (sensor2Users.isEmpty()) {
            spinnerArray.add("")
        } else {
            for (u in this.sensor2Users) {
                spinnerArray.add(u.nickname)
            }
        }
        spinnerArrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        selectSensor2.adapter = spinnerArrayAdapter
        var currentSensor2Key = recipe.sensor_2
        val s2Keys = userKeys(this.sensor2Users)
        val s2Index = s2Keys.indexOf(currentSensor2Key)
        // Same preselection rule as the first spinner: only a found index above 0 that differs
        // from the current position moves the selection.
        if (selectedSensor2Position != s2Index && s2Index != -1 && s2Index != 0) {
            selectedSensor2Position = s2Index
            sensor2Changed = true
            selectSensor2.setSelection(selectedSensor2Position)
        }

        selectSensor2.onItemSelectedListener = RecipeSecondSpinnerListener(this)
        spinnerArray = mutableListOf<String>()
        // Each label is the formatted duration. The suffix "後" is added under a Japanese default
        // locale, and the trial string is added to the first entry only. For example, 300 becomes
        // "5" plus the minute unit.
        triggerTimeList.forEachIndexed {i, t ->
            val currentLocale = Locale.getDefault()
            val isJapanese = currentLocale.language == "ja"
            spinnerArray.add(formatDuration(t) + (if(isJapanese) "後" else "") +
                    (if(i == 0) resources.getString(R.string.ui_sensor_watch_settings_time_trial) else ""))
        }
        spinnerArrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        triggerTime.adapter = spinnerArrayAdapter

        var currentTrigger = recipe.getInterval()
        val triggerIndex = recipeType.intervals.indexOf(currentTrigger)
        // Same preselection rule, applied to the recipe's stored interval within
        // recipeType.intervals.
        if (selectedTriggerPosition != triggerIndex && triggerIndex != -1 && triggerIndex != 0) {
            selectedTriggerPosition = triggerIndex
            triggerChanged = true
            triggerTime.setSelection(selectedTriggerPosition)
        }
        triggerTime.onItemSelectedListener = RecipeThirdSpinnerListener(this)
        quoteEditText1.setText(recipe.quote)

        // Because && binds tighter than ||, the warning shows when the first list is empty, or
        // when the second list is empty and the type has two sensors.
        if(sensor1Users.isEmpty() || sensor2Users.isEmpty() && sensorCounts == 2) {
            helper.showCenteredToast(resources.getString(R.string.ui_sensor_watch_recipes_error_noSensor), Toast.LENGTH_LONG)
        }
        // An empty stored name falls back to the type title.
        val recipeName = if(recipe.name != "") recipe.name else recipeType.getTitle(resources)
        recipeNameEditText.setText(recipeName)
        // Times and time zone are copied from the recipe only now, so the buttons show the
        // recipe's values once the sensors have loaded.
        startTime = recipe.startTimeObject
        endTime = recipe.endTimeObject
        timeZoneId = recipe.timeZone.id
        this.updateTimeLabels()
    }

    /**
     * Labels the time buttons with startTime and endTime, and the zone button with the long name
     * and, in parentheses, the short name. Both names are taken at the instant 100 ms after the
     * epoch, so zones with daylight saving show their January 1970 name. A null locale lets Joda
     * use the default locale.
     */
    internal fun updateTimeLabels() {
        val timeZone = DateTimeZone.forID(timeZoneId)
        startTimeButton.text = startTime.toString()
        endTimeButton.text = endTime.toString()
        val tz = String.format("%s\n(%s)", timeZone.getName(100), timeZone.getShortName(100, null))
        timeZoneButton.text = tz
    }

    internal fun setSensor2Changed(changed: Boolean) {
        sensor2Changed = changed
    }

    internal fun setTriggerChanged(changed: Boolean) {
        triggerChanged = changed
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds and joins each non-zero part with
     * its unit string. For example, 3725 gives 1 hour, 2 minutes and 5 seconds, and 3000 gives
     * only "50" plus the minute unit. Zero gives an empty string.
     */
    internal fun formatDuration(secondsTotal: Int): String {
        val hours = secondsTotal / 3600
        val minutes = secondsTotal % 3600 / 60
        val seconds = secondsTotal % 60
        return (if (hours != 0) hours.toString() + resources.getString(R.string.ui_sensor_general_setup_hour) else "") +
                (if (minutes != 0) minutes.toString() + resources.getString(R.string.ui_sensor_general_setup_munute) else "") +
                (if (seconds != 0) seconds.toString() + resources.getString(R.string.ui_sensor_general_setup_seccond) else "")
    }

    /**
     * Builds keys in the same format as userKey, in the same order as users, so a key's index is
     * also its spinner position.
     */
    fun userKeys(users: List<UserInterface>) : List<String> {
        val result = mutableListOf<String>()
        var key = ""
        users.forEach { u ->
            key = u.userTypeEnum.value.toString() + "_" + u.address
            result.add(key)
        }
        return result
    }

    /**
     * Joins the user type value and the address with "_", so a type value of 2 and address "abc"
     * give "2_abc".
     */
    fun userKey(user: UserInterface) : String {
        return user.userTypeEnum.value.toString() + "_" + user.address
    }

    internal fun setSensor1Changed(changed: Boolean) {
        sensor1Changed = changed
    }

    /**
     * Static accessors and setters that let the listener, callback and runnable classes reach the
     * activity's private fields.
     */
    companion object {
        internal val TAG = CalrotiaWatchSettingRecipeActivity::class.java.simpleName
        private val TIMEZONE_PICKER_TAG = "timezonePicker"

        internal fun getCalrotiaWatchJson(activity: CalrotiaWatchSettingRecipeActivity): CalrotiaWatchJson {
            return activity.calrotiaWatchJson
        }

        internal fun getRoomClient(activity: CalrotiaWatchSettingRecipeActivity): ChatRepository {
            return activity.contentsManager
        }

        internal fun getEndTime(activity: CalrotiaWatchSettingRecipeActivity): TimeOfDay {
            return activity.endTime
        }

        internal fun getRecipeIndex(activity: CalrotiaWatchSettingRecipeActivity): Int {
            return activity.recipeIndex
        }

        internal fun getExtraRoomUuid(activity: CalrotiaWatchSettingRecipeActivity): UUID {
            return activity.extraRoomUuid
        }

        internal fun getStartTime(activity: CalrotiaWatchSettingRecipeActivity): TimeOfDay {
            return activity.startTime
        }

        internal fun refreshTimeButtons(activity: CalrotiaWatchSettingRecipeActivity) {
            activity.updateTimeLabels()
        }

        internal fun setEndTime(activity: CalrotiaWatchSettingRecipeActivity, endTime: TimeOfDay) {
            activity.endTime = endTime
        }

        internal fun setStartTime(activity: CalrotiaWatchSettingRecipeActivity, startTime: TimeOfDay) {
            activity.startTime = startTime
        }

        /**
         * Hides the keyboard and opens the picker preset to the current zone id.
         * TimeZoneSelectedListener receives the chosen zone.
         */
        internal fun showTimeZonePicker(activity: CalrotiaWatchSettingRecipeActivity) {
            activity.helper.hideKeyboard()
            val args = Bundle()
            args.putString("bundle_event_time_zone", activity.timeZoneId)
            val fragment = TimeZonePickerDialogFragment()
            fragment.arguments = args
            fragment.setOnTimeZoneSetListener(TimeZoneSelectedListener(activity))
            fragment.show(activity.supportFragmentManager, TIMEZONE_PICKER_TAG)
        }

        /**
         * After a failed delete: the recipes go back to those the screen was opened with.
         */
        internal fun resetRecipe(activity: CalrotiaWatchSettingRecipeActivity) {
            // The in-memory recipes are rebuilt from the "calrotia_watch" extra, so any edits made
            // since the screen opened are dropped.
            activity.calrotiaWatchJson = CalrotiaWatchJson(JSONObject(activity.intent.getStringExtra("calrotia_watch")))
        }

        internal fun setTimeZoneId(activity: CalrotiaWatchSettingRecipeActivity, timeZoneId: String) {
            activity.timeZoneId = timeZoneId
        }

        /**
         * Can be called from a callback thread: the response is stored first, and the refresh is
         * then posted to the UI thread, which lets the refresh read it.
         */
        internal fun setSensorJson(activity: CalrotiaWatchSettingRecipeActivity, response: JSONObject) {
            activity.sensorJson = response
            activity.runOnUiThread(RecipeRefreshRunnable(activity))
        }

        /**
         * Intent for editing the recipe at index; it carries no type label, so onCreate takes the
         * edit branch.
         */
        @JvmStatic
        fun createIntent(context: Context, roomUuid: UUID,
                         recipeJson: CalrotiaWatchJson, index: Int): Intent {
            val intent = Intent(context, CalrotiaWatchSettingRecipeActivity::class.java)
            intent.putExtra("roomUuid", roomUuid.toString())
            intent.putExtra("calrotia_watch", recipeJson.toString())
            intent.putExtra("index", index)
            return intent
        }

        //新規レシピ追加
        @JvmStatic
        fun createRecipeIntent(context: Context, roomUuid: UUID,
                             recipeType: String, calrotiaWatchJson: CalrotiaWatchJson): Intent {
            // Carries the type label and no index, so onCreate places the new recipe at the end of
            // the current recipe list.
            val intent = Intent(context, CalrotiaWatchSettingRecipeActivity::class.java)
            intent.putExtra("roomUuid", roomUuid.toString())
            intent.putExtra("calrotia_watch_recipe", recipeType)
            intent.putExtra("calrotia_watch", calrotiaWatchJson.toString())
            return intent
        }
    }
}
