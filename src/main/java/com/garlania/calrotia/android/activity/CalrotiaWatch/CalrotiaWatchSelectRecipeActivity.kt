/*
 * Shows a choice of three watch recipes for one room and opens the recipe editor for the one
 * picked. createIntent stores the room UUID and the CalrotiaWatchJson as JSON text, and onCreate
 * reads both back before any view is set up. Each button gets a SelectRecipeButtonClickListener
 * holding its index and this activity. The three start methods differ only in the WatchRecipe
 * label they pass to CalrotiaWatchSettingRecipeActivity.createRecipeIntent, together with the same
 * room UUID and parsed watch object.
 */
package com.garlania.calrotia.android.activity.CalrotiaWatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.Button

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.CalrotiaWatchJson

import app.calrotia.listeners.BaseRoomActivity
import app.data.WatchRecipe

import unnamed.SelectRecipeButtonClickListener

import java.util.UUID

import org.json.JSONObject

class CalrotiaWatchSelectRecipeActivity : BaseRoomActivity() {

    // View
    @BindView(R.id.button_human_absence)
    lateinit var button0: Button
    @BindView(R.id.button_lock_forgetting_out)
    lateinit var button1: Button
    @BindView(R.id.button_lock_forgetting_in)
    lateinit var button2: Button


    // Property
    private lateinit var extraRoomUuid: UUID
    /**
     * Nullable only by declaration; onCreate sets it from the "calrotia_watch" extra before any
     * button can be clicked.
     */
    private var calrotiaWatch: CalrotiaWatchJson? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        val extras = intent.extras
        // With no extras there is no room to edit, so the activity closes before setContentView
        // and the views are never bound.
        if (extras == null) {
            finish()
            return
        }

        // The run block finishes the activity and returns from onCreate, so extraRoomUuid stays
        // unassigned when "roomUuid" is absent.
        val argRoomUuid = extras.getString("roomUuid") ?: run {
            finish()
            return
        }

        // UUID.fromString throws IllegalArgumentException for text that is not a UUID, and nothing
        // here catches it.
        this.extraRoomUuid = UUID.fromString(argRoomUuid)

        val argCalrotiaWatch = extras.getString("calrotia_watch")
        // Rebuilds the object from the text that createIntent wrote with settings.toString();
        // JSONObject throws JSONException if that text is not valid JSON.
        this.calrotiaWatch = CalrotiaWatchJson(JSONObject(argCalrotiaWatch))

        // The layout must be set before ButterKnife.bind, because bind looks up the @BindView ids
        // in it.
        setContentView(R.layout.activity_calrotia_watch_select_recipe)
        ButterKnife.bind(this)

        setTitle(resources.getString(R.string.ui_sensor_watch))

        // The indexes follow the button order: 0 for human absence, 1 for lock forgetting out and
        // 2 for lock forgetting in.
        button0.setOnClickListener(
                SelectRecipeButtonClickListener(
                        0,
                        this))

        button1.setOnClickListener(
                SelectRecipeButtonClickListener(
                        1,
                        this))

        button2.setOnClickListener(
                SelectRecipeButtonClickListener(
                        2,
                        this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    public override fun onResume() {
        super.onResume()
    }

    /**
     * calrotiaWatch is assigned in onCreate before any button listener is attached, so the !! holds
     * when these methods are reached from the buttons.
     */
    fun startHumanAbsenceSettings() {
        // The three start methods differ only in the WatchRecipe label they send.
        startActivity(CalrotiaWatchSettingRecipeActivity.createRecipeIntent(
                this,
                this.extraRoomUuid,
                WatchRecipe.HUMAN_ABSENCE.label,
                this.calrotiaWatch!!))
    }

    fun startLockForgettingOutSettings() {
        startActivity(CalrotiaWatchSettingRecipeActivity.createRecipeIntent(
                this,
                this.extraRoomUuid,
                WatchRecipe.LOCK_FORGETTING_OUT_THE_ROOM.label,
                this.calrotiaWatch!!))
    }

    fun startLockForgettingInSettings() {
        startActivity(CalrotiaWatchSettingRecipeActivity.createRecipeIntent(
                this,
                this.extraRoomUuid,
                WatchRecipe.LOCK_FORGETTING_IN_THE_ROOM.label,
                this.calrotiaWatch!!))
    }

    // ========================================================
    // Intent
    // --------------------------------------------------------

    companion object {
        private val TAG = CalrotiaWatchSelectRecipeActivity::class.java.simpleName


        /**
         * The extra keys must match the ones onCreate reads: "roomUuid" and "calrotia_watch".
         */
        fun createIntent(context: Context, uuid: UUID, settings: CalrotiaWatchJson): Intent {

            val intent = Intent(context, CalrotiaWatchSelectRecipeActivity::class.java)
            intent.putExtra("roomUuid", uuid.toString())
            // The watch travels as JSON text so that onCreate can parse it back with JSONObject.
            intent.putExtra("calrotia_watch", settings.toString())

            return intent
        }
    }
}
