/*
 * Lists the watch recipes saved for one room and lets the user toggle, edit, add or delete them.
 * onCreate reads the room UUID and renders once with fallback data. onResume then calls refresh,
 * which fetches the room's settings and hands the result to SettingsLoadCallback. The companion
 * object wraps private members such as settings, extraRoomUuid and refresh so that the handler
 * classes in app.watch.recipe can call back into the activity. applySettings stores the loaded
 * SettingsJson, and render rebuilds the list from calrotiaWatch, which is derived from that field.
 * The visibility of the progress bar serves as the shared loading flag that guards refresh,
 * toggling and delete-all.
 */
package com.garlania.calrotia.android.activity.CalrotiaWatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.CalrotiaWatchJson
import com.garlania.calrotia.android.http.json.settings.SettingsJson
import com.garlania.calrotia.android.ui.CalrotiaWatchInfoLayout

import app.calrotia.core.ChatRepository
import app.calrotia.listeners.BaseRoomActivity
import app.watch.recipe.SettingItemClickHandler
import app.watch.recipe.SettingItemToggleHandler
import app.watch.recipe.SettingsButtonClickListener
import app.watch.recipe.SettingsLoadCallback
import app.watch.recipe.SettingsRefreshRunnable
import app.watch.recipe.SettingsSaveDialogListener
import app.watch.recipe.SettingsUpdateCallback
import app.watch.recipe.ShowSettingsListRunnable
import app.watch.recipe.ShowSettingsViewRunnable

import java.util.UUID

class CalrotiaWatchSettingActivity : BaseRoomActivity() {

    // ========================================================
    // View Layer
    // --------------------------------------------------------

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar
    val panel get() = progressBar
    @BindView(R.id.linearLayout)
    lateinit var linearLayout: LinearLayout

    /**
     * Loading is tracked only through the progress bar's visibility, so whatever makes the bar
     * visible also blocks new refreshes, toggles and delete-all.
     */
    val isLoading
        get() = progressBar.visibility == ProgressBar.VISIBLE

    fun refresh() {
        // 読み込み中の場合はなにもしない
        if (this.isLoading) return

        // This runnable is queued on the UI thread before the fetch starts, so it comes before any
        // result handling.
        runOnUiThread(ShowSettingsViewRunnable(this))

        // When the request completes, its result goes to SettingsLoadCallback; refresh itself
        // returns at once without waiting.
        val request = this.contentsManager.fetchSettings(this.extraRoomUuid)
        request.cast<Any?>().continueWith(SettingsLoadCallback(this))
    }

    fun openSelectRecipe() {
        // Before any settings have loaded, this passes the createEmpty() fallback that the
        // calrotiaWatch getter returns.
        startActivity(CalrotiaWatchSelectRecipeActivity.createIntent(
                this,
                this.extraRoomUuid,
                this.calrotiaWatch!!))
    }

    fun render() {
        // All child views are cleared first, so repeated calls rebuild the list instead of adding
        // to it; invalidate at the end redraws it.
        linearLayout.removeAllViewsInLayout()

        // A null settings field counts as no pending work, so no note is shown.
        if (settings?.hasPending == true) {
            // 処理中がある場合は通知を表示
            val pendingNote = TextView(this, null, R.attr.noteStyle)
            pendingNote.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            pendingNote.text = getString(R.string.ui_sensor_talk_updating_progress)
            linearLayout.addView(pendingNote)
        }
        // From here on, settings names the CalrotiaWatchJson and shadows the SettingsJson field
        // checked just above.
        val settings = this.calrotiaWatch

        val recipes = settings?.recipes
        // When recipes is null, nothing is added apart from a possible pending note: no
        // placeholder and no add button.
        if (recipes != null) {
            if (recipes.isEmpty()) {
                // アイテムが無いとき
                val placeholder = TextView(this, null, R.attr.emptyMessageStyle)
                placeholder.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                placeholder.text = placeholder.context.getString(R.string.ui_sensor_talk_placeholder)
                linearLayout.addView(placeholder)
            } else {
                // withIndex hands each handler the recipe's position, so the third recipe's
                // handlers get index 2. The listeners are attached before the recipe is set on the
                // view.
                for (item in recipes.withIndex()) {
                    val view = CalrotiaWatchInfoLayout(this)
                    linearLayout.addView(view)
                    view.onClickViewListener = SettingItemClickHandler(item, this)
                    view.onSwitchCheckedChangeListener = SettingItemToggleHandler(item, this)
                    view.recipe = item.value
                }
            }

            // 追加できるレシピの上限
            val maxRecipeCount = 20

            // The add button appears only while there are fewer than 20 recipes; with 19 it is
            // shown and with 20 it is not.
            if (maxRecipeCount > recipes.size) {
                // 追加ボタンを表示
                val addNote = ImageButton(this, null, R.attr.buttonStyle)
                // getDimension returns pixels as a float; the rounded value becomes the margin on
                // all four sides.
                val margin = Math.round(addNote.resources.getDimension(R.dimen.space_cozy))
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(margin, margin, margin, margin)
                addNote.layoutParams = params
                addNote.setOnClickListener(SettingsButtonClickListener(this))
                linearLayout.addView(addNote)
            }
        }

        linearLayout.invalidate()
    }

    // ========================================================
    // Intent parameters
    // --------------------------------------------------------

    private lateinit var extraRoomUuid: UUID

    /**
     * Until settings have loaded, this falls back to CalrotiaWatchJson.createEmpty().
     */
    val calrotiaWatch: CalrotiaWatchJson?
        get() {
            // The getter is evaluated again on every read, so it reflects the current settings
            // field each time.
            return this.settings?.getCalrotiaWatch() ?: CalrotiaWatchJson.createEmpty()
        }

    /**
     * Written only through applySettings in the companion object.
     */
    private var settings: SettingsJson? = null

    // ========================================================
    // Implement
    // --------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(resources.getString(R.string.ui_sensor_watch))

        val intent = intent
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }
        val argRoomUuid = extras.getString("roomUuid") ?: run {
            // RoomUUIDが与えられなかった場合は終了する
            finish()
            return
        }
        this.extraRoomUuid = UUID.fromString(argRoomUuid)

        setContentView(R.layout.activity_sensor_talk_setting)
        ButterKnife.bind(this)

        // This first render runs before any fetch, so it draws from the fallback watch; onResume
        // then calls refresh to load the real settings.
        render()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_sensor_talk_settings, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionReload -> {
                // refresh returns without doing anything while loading, so repeated taps add no
                // requests.
                this.refresh()
                true
            }
            R.id.actionDelete -> {
                // すべてのルールを削除
                if (!this.isLoading) {
                    // Delete-all saves an empty CalrotiaWatchJson once the user confirms. While
                    // loading the tap is ignored, and in every case the item counts as handled.
                    val deleteSettings = CalrotiaWatchJson.createEmpty() ?: return true
                    helper.showConfirmDialog(
                            getString(R.string.action_delete),
                            getString(R.string.ui_sensor_talk_deleteAll_confirm),
                            SettingsSaveDialogListener(this, deleteSettings)
                    )
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    public override fun onResume() {
        super.onResume()
        // Because onResume runs after onCreate and each time the screen comes back into view, the
        // settings are fetched again after returning from the recipe editor.
        refresh()
    }

    // ========================================================
    // Intent
    // --------------------------------------------------------

    companion object {
        private val TAG = CalrotiaWatchSettingActivity::class.java.simpleName

        fun createIntent(context: Context, uuid: UUID): Intent {
            val intent = Intent(context, CalrotiaWatchSettingActivity::class.java)
            intent.putExtra("roomUuid", uuid.toString())

            return intent
        }
        /**
         * These companion functions give outside handlers access to private members such as
         * extraRoomUuid and settings without making them public.
         */
        fun getApi(activity: CalrotiaWatchSettingActivity): ChatRepository {
            return activity.contentsManager
        }

        fun getRoomUuid(activity: CalrotiaWatchSettingActivity): UUID {
            return activity.extraRoomUuid
        }

        fun isLoading(activity: CalrotiaWatchSettingActivity): Boolean {
            return activity.isLoading
        }

        fun refreshActivity(activity: CalrotiaWatchSettingActivity) {
            activity.refresh()
        }

        fun openSelectRecipeActivity(activity: CalrotiaWatchSettingActivity) {
            activity.openSelectRecipe()
        }

        fun renderActivity(activity: CalrotiaWatchSettingActivity) {
            activity.render()
        }

        /**
         * A null settings value makes calrotiaWatch fall back to createEmpty(). runOnUiThread runs
         * the runnable at once on the UI thread, or posts it from any other thread.
         */
        fun applySettings(activity: CalrotiaWatchSettingActivity, settings: SettingsJson?) {
            activity.settings = settings

            val syncProgress = SettingsRefreshRunnable(
                    activity)
            activity.runOnUiThread(syncProgress)
        }

        fun toggleRecipe(activity: CalrotiaWatchSettingActivity, pos: Int, enabled: Boolean) {
            // Toggles are ignored while loading, so a switch change made during a fetch is not
            // saved.
            if (activity.isLoading) return

            // The toggle changes the object returned by calrotiaWatch, and that same object is
            // then sent to saveSettingsArrayItem.
            val afterWatch = activity.calrotiaWatch ?: return

            // オブジェクトを操作
            afterWatch.toggleRecipe(pos, enabled)

            afterWatch.copy()

            // 表示を更新
            activity.runOnUiThread(ShowSettingsListRunnable(activity))

            // API を実行して反映する
            val updateRequest = activity.contentsManager.saveSettingsArrayItem(activity.extraRoomUuid, afterWatch)
            // 同期完了・失敗を受け取る
            val callback = SettingsUpdateCallback(activity)
            updateRequest.cast<Any?>().continueWith(callback)
        }

        /**
         * The recipe editor receives the whole CalrotiaWatchJson plus the position to edit.
         */
        fun openRecipeSettings(activity: CalrotiaWatchSettingActivity, pos: Int) {
            // pos のレシピ編集画面を開く
            val recipe = activity.calrotiaWatch ?: return
            // Pass pos as it came from the list, since the editor receives the whole watch and
            // picks the recipe by that position.
            activity.startActivity(CalrotiaWatchSettingRecipeActivity.createIntent(
                    activity,
                    activity.extraRoomUuid,
                    recipe,
                    pos))
        }
    }
}
