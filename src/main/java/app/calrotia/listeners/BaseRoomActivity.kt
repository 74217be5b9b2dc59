/*
 * Base activity that sets up a back-arrow action bar and a dialog helper, then runs housekeeping
 * on every resume. That housekeeping is a throttled update check, a push-token refresh that first
 * clears the submitted flag when the device language changed, and an access-token refresh once the
 * stored expiry has passed. Results of the network calls are handed to UpdateCheckTask and
 * AuthRefreshCallback. The resumed flag mirrors the onResume/onPause window, and the companion
 * statics forward to instance methods.
 */
package app.calrotia.listeners

import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.calrotia.core.ChatRepository
import com.garlania.calrotia.android.R
import app.data.AppPreferences
import app.download.ApiConfig
import app.download.CalrotiaApi
import com.garlania.calrotia.android.http.json.UpdateItemJson
import com.garlania.calrotia.android.http.json.UpdateJson
import account.ui.ActivityDialogHelper
import account.ui.DateUtils
import account.ui.LocaleUtils
import org.joda.time.DateTime
import java.util.Date

open class BaseRoomActivity : AppCompatActivity() {
    /**
     * True only between onResume and onPause; only this class can change it.
     */
    var resumed: Boolean = false
        private set

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException;
     * OpenUrlClickListener and the room listeners depend on it.
     */
    lateinit var helper: ActivityDialogHelper
        internal set

    /**
     * No repository exists until contentsManager is first read; the default lazy mode synchronizes
     * that first creation.
     */
    private val contentsManagerLazy: Lazy<ChatRepository> = lazy(ApiClientProvider(this))

    val contentsManager: ChatRepository
        get() = contentsManagerLazy.value


    /**
     * ヘルパーとアクションバーを初期化する
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        helper = ActivityDialogHelper(this)

        // Null when the theme provides no action bar, in which case the back-arrow setup is
        // skipped.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.icon_menubar_back)
        }
    }

    /**
     * 戻るボタン長押しをスルーする
     *
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && "production" == "develop") {
            return false
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * ActionBarの戻るボタンが押された時の動き
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar up arrow behaves like the system back key, and returning true consumes
        // the event.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        this.resumed = false
        super.onPause()
    }

    /**
     * Activityが復帰した時の処理を記載する
     * アプリの更新チェック、
     * 認証情報の再取得も行う
     */
    override fun onResume() {
        super.onResume()

        this.resumed = true

        var appPrefs = AppPreferences(this.getApplicationContext())

        // A stored 0 means no check was ever recorded, so the first resume saves now as the
        // baseline and the first request waits a full interval.
        var entry = appPrefs.checkUpdate
        var lastCheckMillis = entry.preferences.getLong(entry.key, 0)
        if (lastCheckMillis == 0L) {
            lastCheckMillis = DateTime.now().millis
            entry = appPrefs.checkUpdate
            entry.preferences.edit().putLong(entry.key, lastCheckMillis).commit()
        }

        val lastCheckUpdate = DateTime(lastCheckMillis)
        String.format("checkUpdate: lastCheckUpdate=%s", lastCheckUpdate)
        val minutes = resources.getInteger(R.integer.env_update_requestIntervalMinutes)
        // Example: with an interval of 60 and a baseline of 10:00, a resume at 10:30 skips the
        // request, and one at 11:00 or later sends it.
        val intervalCheck = lastCheckUpdate.plusMinutes(minutes)
        if (!intervalCheck.isAfterNow) {
            val api = CalrotiaApi(this)
            val builder = api.buildGetRequest(ApiConfig.getUpdateJsonUrl(api.context))
            // The old baseline and the preferences go to UpdateCheckTask with the response.
            api.executeRequest<UpdateJson>(builder, UpdateJson::class.java).continueWith(UpdateCheckTask(this, lastCheckUpdate, appPrefs))
        }

        val appPrefs2 = AppPreferences(this)
        val language = LocaleUtils.getLanguageCode()

        val first = appPrefs2.language
        // Defaults to an empty string when no language has been stored yet.
        val second = first.preferences.getString(first.key, "")

        // The submitted flag is cleared before refreshFirebaseToken runs below, so that call sees
        // the new state.
        if (language != second) {
            appPrefs2.isFirebaseTokenSubmittedToServer.putBoolean(false)
            appPrefs2.language.putString(language)
        }
        contentsManager.refreshFirebaseToken(false)

        if (appPrefs2.isLoggedIn) {
            val first1 = appPrefs2.accessTokenExpDate
            val second1 = first1.preferences.getString(first1.key, "")

            // With no stored expiry there is nothing to compare, and onResume ends here.
            if (second1.isEmpty())
                return
            val expiration = DateUtils.parseDate(second1)
            val now = Date()
            // Refreshes only when the expiry is strictly before now.
            if (expiration.compareTo(now) < 0) {
                // refresh access token
                val api = CalrotiaApi(this)
                val first2 = appPrefs2.refreshToken
                val second2 = first2.preferences.getString(first2.key, "")

                // AuthRefreshCallback stores the refreshed tokens, or shows a dialog on failure.
                api.fetchAuthAccountInfo(second2).continueWith(AuthRefreshCallback(this, appPrefs2))
            }
        }
    }

    /**
     * アクティブなアクティビティのタイトルを設定する。
     *
     * @param title
     */
    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        // Mirrors the title into the action bar when one exists.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(title)
        }
    }

    /**
     * A null item or an empty localized title shows nothing.
     */
    fun showUpdateItem(updateItemJson: UpdateItemJson?) {
        String.format("showUpdateItem: %s", updateItemJson)
        val title = updateItemJson?.localizedTitle ?: ""
        if (title.isEmpty()) {
            return
        }

        val builder = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(updateItemJson?.localizedDescription ?: "")
                .setNegativeButton(R.string.action_close, null)

        val url = updateItemJson?.url ?: ""
        // The Show button is added only for a non-empty URL, so an item without a link gets just
        // the Close button.
        if (!url.isEmpty()) {
            builder.setPositiveButton(R.string.action_show, OpenUrlClickListener(this, url))
        }

        try {
            builder.show()
        } catch (e: Exception) {
            // 表示できない状態では何もしない
        }

    }
    /**
     * Blanks every stored credential through a fresh AppPreferences, then creates an anonymous
     * user. Each onSuccessTask step runs only if the previous step succeeded, while
     * LogOutEventPostTask runs after any outcome. The parameter is used only by AccessTokenTask.
     */
    fun clearAuthInfo(appPreferences: AppPreferences) {
        val prefs = AppPreferences(this)
        prefs.uuid.putString("");
        prefs.accessToken.putString("");
        prefs.password.putString("");
        prefs.accountId.putInt(0);
        prefs.authAccessToken.putString("");
        prefs.accessTokenExpDate.putString("");
        prefs.refreshToken.putString("");

        CalrotiaApi(this)
                .createAnonymousUser()
                .onSuccessTask(AccessTokenTask(this, appPreferences))
                .onSuccessTask(RoomUuidEventTask(this))
                .continueWith(LogOutEventPostTask)
    }

companion object {

    /**
     * JvmStatic exposes these as static methods for Java callers.
     */
    @JvmStatic
    fun resetAuthInfo(activity: BaseRoomActivity, appPreferences: AppPreferences) {
        activity.clearAuthInfo(appPreferences);
    }

    @JvmStatic
    fun showUpdateItemStatic(activity: BaseRoomActivity, updateItemJson: UpdateItemJson?) {
        activity.showUpdateItem(updateItemJson);
    }
}}
