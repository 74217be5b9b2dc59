/*
 * Shows and edits the schedules of one sensor's events within one room. onCreate reads the sensor
 * and room UUIDs from the launching intent, looks up the sensor and builds the layout, while
 * onResume triggers reload, which fetches the room's settings through the repository and hands the
 * result to RenvaLorSettingLoadCompletion. The companion's extension functions give the listener
 * and task classes access to this activity's members, and applySettings stores fetched settings
 * and schedules a UI refresh. The progress bar's visibility serves as the busy flag, so reload,
 * toggling and delete-all are ignored while it is visible.
 */
package com.garlania.calrotia.android.activity.sensor.talk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.RenvaLorJson
import com.garlania.calrotia.android.http.json.settings.SettingsJson
import com.garlania.calrotia.android.ui.RenvaLorInfoLayout
import app.calrotia.core.ChatRepository
import app.calrotia.listeners.BaseRoomActivity
import app.renvalor.ui.RenvaLorSettingCheckedListener
import app.renvalor.ui.RenvaLorSettingClickListener
import app.renvalor.ui.RenvaLorSettingItemClickListener
import app.renvalor.ui.RenvaLorSettingLoadCompletion
import app.renvalor.ui.RenvaLorSettingPostCompletion
import app.renvalor.ui.RenvaLorSettingRefreshTask
import app.renvalor.ui.RenvaLorSettingSaveClickListener
import app.renvalor.ui.RenvaLorSettingShowBarTask
import app.renvalor.ui.RenvaLorSettingShowLoadingTask
import app.data.SensorEvent
import app.data.User
import java.util.UUID

class RenvaLorSettingActivity : BaseRoomActivity() {
    companion object {
        val TAG = RenvaLorSettingActivity::class.java.simpleName

        // Helpers used by the listener and task classes of this screen
        fun RenvaLorSettingActivity.getRepository(): ChatRepository = contentsManager
        val RenvaLorSettingActivity.roomUuid: UUID
            get() = extraRoomUuid
            fun RenvaLorSettingActivity.isActivityLoading(): Boolean = isLoading()
            fun RenvaLorSettingActivity.reloadFrom() = reload()
            fun RenvaLorSettingActivity.rebuildFrom() = rebuildLayout()

        /**
         * Stores the settings even when json is null, which makes getRenvaLorJson fall back to an
         * empty json. runOnUiThread lets this be called from a repository completion on another
         * thread while the refresh still touches views on the UI thread.
         */
        fun RenvaLorSettingActivity.applySettings(json: SettingsJson?) {
            settings = json
            runOnUiThread(RenvaLorSettingRefreshTask(this))
        }

        fun RenvaLorSettingActivity.openScheduleFrom(sensorEvent: SensorEvent, index: Int?) = openSchedule(sensorEvent, index)

        /**
         * Ignored while loading. The toggle is applied to the result of copy() rather than to the
         * object held in settings, then the save bar is shown and the changed json is posted for
         * roomUuid. If there is no sensor, getRenvaLorJson is null and nothing is saved.
         */
        fun RenvaLorSettingActivity.toggleScheduleFrom(sensorEvent: SensorEvent, index: Int, toEnabled: Boolean) {
            if (isLoading()) {
                return
            }
            getRenvaLorJson()?.copy()?.also {
                it.toggleSchedule(sensorEvent, index, toEnabled)
                runOnUiThread(RenvaLorSettingShowBarTask(this))
                getRepository().saveSettingsItem(roomUuid, it).continueWith(RenvaLorSettingPostCompletion(this))
            }
        }

        /**
         * The extra keys "uuid" and "roomUuid" must match the ones onCreate reads, and both values
         * are stored as strings that onCreate parses back with UUID.fromString.
         */
        fun createIntent(
            context: Context,
            sensorUuid: UUID,
            roomUuid: UUID
        ): Intent {
            val intent = Intent(context, RenvaLorSettingActivity::class.java)
            intent.putExtra("uuid", sensorUuid.toString())
            intent.putExtra("roomUuid", roomUuid.toString())
            return intent
        }
    }

    /**
     * Both UUIDs are lateinit and set only in onCreate, so reading them before that, or after
     * onCreate finished early, throws.
     */
    lateinit var extraSensorUuid: UUID
    lateinit var extraRoomUuid: UUID
    var mSensor: User? = null
    /**
     * Stays null until a load completes, and rebuildLayout then shows no pending note.
     */
    var settings: SettingsJson? = null
    /**
     * isLoading and rebuildLayout read these, so both must be initialised before onCreate reaches
     * rebuildLayout.
     */
    lateinit var linearLayout: LinearLayout
    lateinit var progressBar: ProgressBar
    val progressView get() = progressBar
    val toaster get() = helper

    /**
     * Checks run in order: extras present, sensor UUID present, sensor known to contentsManager,
     * room UUID present. Any failure finishes the activity before a content view is set. A
     * malformed UUID string makes UUID.fromString throw instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.ui_sensor_talk))
        val intent = intent
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }
        // also returns its non-null receiver, so the run branch executes only when the extra is
        // absent.
        extras.getString("uuid")?.also { uuid ->
            extraSensorUuid = UUID.fromString(uuid)
        } ?: run {
            finish()
            return
        }
        mSensor = contentsManager.getUser(extraSensorUuid)
        if (mSensor == null) {
            finish()
            return
        }

        extras.getString("roomUuid")?.also { uuid ->
            extraRoomUuid = UUID.fromString(uuid)
        } ?: run {
            finish()
            return
        }

        setContentView(R.layout.activity_sensor_talk_setting)
        ButterKnife.bind(this)

        // At this point settings is still null, so every event shows the placeholder and an add
        // button until the first reload completes.
        rebuildLayout()
    }

    override fun onCreateOptionsMenu(
        menu: Menu
    ): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_sensor_talk_settings, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        return when (item.itemId) {
            R.id.actionReload -> {
                reload()
                true
            }
            R.id.actionDelete -> {
                // Needs a sensor and a non-null empty json; otherwise the item is consumed without
                // showing a dialog.
                if (!isLoading()) {
                    // After confirmation an empty RenvaLorJson is saved, which clears every
                    // schedule of this sensor.
                    mSensor?.also { sensor: User ->
                        RenvaLorJson.createEmpty(sensor)?.also { json: RenvaLorJson ->
                            helper.showConfirmDialog(
                                getString(R.string.action_delete),
                                getString(R.string.ui_sensor_talk_deleteAll_confirm),
                                RenvaLorSettingSaveClickListener(this, json)
                            )
                        }
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(
                item
            )
        }
    }

    override fun onResume() {
        super.onResume()
        reload()
    }

    /**
     * Returns null only when mSensor is null. If settings is not loaded yet or holds nothing for
     * this sensor, an empty json is returned instead.
     */
    fun getRenvaLorJson(): RenvaLorJson? {
        return mSensor?.let { sensor ->
            settings?.getRenvaLor(sensor) ?: RenvaLorJson.createEmpty(sensor)
        }
    }

    /**
     * The busy state has no field of its own; it is whatever visibility the loading and save-bar
     * tasks have set on the progress bar.
     */
    fun isLoading(): Boolean = (progressBar.getVisibility() == View.VISIBLE)

    /**
     * The guard keeps a second fetch from starting while one is still shown as running, for
     * example when onResume and the reload menu item fire close together.
     */
    fun reload() {
        if (isLoading()) {
            return
        }

        runOnUiThread(RenvaLorSettingShowLoadingTask(this))
        getRepository().fetchSettings(roomUuid)
            .continueWith(RenvaLorSettingLoadCompletion(this))
    }

    /**
     * The list is rebuilt from scratch: an optional pending note, then for each event of the
     * sensor's user type a header, one row per schedule or a placeholder, and an add button. For
     * an event with two schedules that is a header, two rows and a button; with three, the button
     * is left out.
     */
    fun rebuildLayout() {
        linearLayout.removeAllViewsInLayout()
        settings?.also { settings ->
            if (settings.hasPending) {
                val labelView = TextView(this, null, R.attr.noteStyle)
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                labelView.setLayoutParams(params)
                labelView.setText(getString(R.string.ui_sensor_talk_updating_progress))
                linearLayout.addView(labelView)
            }
        }

        mSensor?.also { sensor: User ->
            sensor.userTypeEnum.also { userType ->
                SensorEvent.eventsForUserType(userType).forEach { sensorEvent ->
                    val labelView = TextView(this, null, R.attr.headStyle)
                    val text = getString(
                        R.string.ui_sensor_talk_sensorEventTitleTemplate,
                        sensorEvent.toDisplayString(this)
                    )
                    val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    labelView.setLayoutParams(params)
                    labelView.setText(text)
                    linearLayout.addView(labelView)

                    val schedules = getRenvaLorJson()?.getSchedulesForEvent(sensorEvent)
                    if (schedules.orEmpty().isNotEmpty()) {
                        // Each IndexedValue goes to the row listeners, so a click or toggle knows
                        // both the schedule and its position in the event's list.
                        schedules.orEmpty().withIndex().forEach {
                            val layout = RenvaLorInfoLayout(this)
                            linearLayout.addView(layout)
                            layout.onClickViewListener = RenvaLorSettingItemClickListener(it, this, sensorEvent)
                            layout.onSwitchCheckedChangeListener = RenvaLorSettingCheckedListener(it, this, sensorEvent)
                            layout.schedule = it.value
                        }
                    } else {
                        val emptyTextView = TextView(this, null, R.attr.emptyMessageStyle)
                        val emptyParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        emptyTextView.setLayoutParams(emptyParams)
                        emptyTextView.setText(emptyTextView.context.getString(R.string.ui_sensor_talk_placeholder))
                        linearLayout.addView(emptyTextView)
                    }
                    // The add button is only shown while fewer than three schedules exist
                    if ((schedules?.size ?: 0) < 3) {
                        val image = ImageButton(this, null, R.attr.buttonStyle)
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // getDimension returns pixels as a float; rounding turns, say, 12.6 into a
                        // margin of 13 on all four sides.
                        val margin = Math.round(image.getResources().getDimension(R.dimen.space_cozy))
                        params.setMargins(margin, margin, margin, margin)
                        image.setLayoutParams(params)
                        image.setOnClickListener(RenvaLorSettingClickListener(this, sensorEvent))
                        linearLayout.addView(image)
                    }
                }
            }
        }
        linearLayout.invalidate()
    }

    /**
     * The whole json, the room UUID, the event and the optional index are passed unchanged to
     * RenvaLorScheduleActivity.createIntent; index defaults to null when the caller leaves it out.
     */
    fun openSchedule(sensorEvent: SensorEvent, index: Int? = null) {
        // Nothing opens when there is no sensor, since getRenvaLorJson returns null then.
        getRenvaLorJson()?.let { json ->
            startActivity(
                RenvaLorScheduleActivity.createIntent(
                    this,
                    json,
                    extraRoomUuid,
                    sensorEvent,
                    index
                )
            )
        }
    }
}
