/*
 * Entry screen that checks on each resume whether a stored account exists. On the first resume
 * without a nickname, it removes the account preference keys, empties the local tables,
 * re-initialises the app directories and starts setup. A later resume without a nickname finishes
 * the activity, and a resume with one fades out the splash view. onCreate routes notification
 * intents, requests an anonymous user when no access token is stored and calls
 * refreshFirebaseToken. Pairing-completed and login events also fade out the splash, and every
 * resume clears the external temp directory and, when online, fetches the current user.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity

import app.calrotia.core.LogInEvent
import app.calrotia.core.PairingCompletedEvent
import app.download.CalrotiaApi
import app.files.AppFileManager
import app.data.AppPreferences
import app.notify.NotificationRouter
import account.ui.Database
import app.calrotia.listeners.BaseRoomActivity
import app.calrotia.listeners.MainAccessTokenCallback
import app.calrotia.listeners.MainProfileSyncCallback
import app.calrotia.listeners.MainSettingsClickListener
import app.calrotia.listeners.MainViewHideAnimatorListener
import app.ui.MediaUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The entry point of the app. Without a stored account it clears all local data and starts
 * [SetupActivity], otherwise it hides the splash screen.
 */
class MainActivity : BaseRoomActivity() {

    @BindView(R.id.splashScreen)
    lateinit var splashScreen: View

    /**
     * lazy defers construction until the first read in onCreate, which comes after super.onCreate,
     * so the activity context is ready by then.
     */
    private val appPreferences: AppPreferences by lazy { AppPreferences(this) }

    /**
     * Set to false on every path through onResume, so only the launch resume can run the reset.
     * Returning later, for example from SetupActivity still without a nickname, finishes this
     * activity instead.
     */
    private var isFirstResume = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (NotificationRouter.handleNotificationIntent(this, intent)) {
        }
        setContentView(R.layout.activity_main)
        ButterKnife.bind(this)
        EventBus.getDefault().register(this)
        setupActionBar()
        setTitle(R.string.ui_appName)
        val accessToken = appPreferences.accessToken
        // The empty default makes a missing key read as empty, so it also triggers anonymous user
        // creation. MainAccessTokenCallback gets the result only on success.
        val accessTokenValue = accessToken.preferences.getString(accessToken.key, "")
        if (accessTokenValue.isEmpty()) {
            CalrotiaApi(this).createAnonymousUser().onSuccessTask(MainAccessTokenCallback(this))
        }
        contentsManager.refreshFirebaseToken(true)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Rebuilds the custom action bar view each time the menu is created. Returning true lets
        // the menu show, though nothing is inflated into it.
        setupActionBar()
        return true
    }

    public override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PairingCompletedEvent) {
        if (event.success) {
            // A failed pairing leaves the splash screen in place.
            contentsManager.refreshFirebaseToken(true)
            hideSplashScreen()
        }
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents delivered to the running instance go through the same router as the launch
        // intent in onCreate.
        if (NotificationRouter.handleNotificationIntent(this, intent)) {
        }
    }

    public override fun onResume() {
        super.onResume()
        if (!appPreferences.hasNickname()) {
            if (isFirstResume) {
                isFirstResume = false
                val preferences = appPreferences
                // commit writes synchronously, so the keys are gone before the database is cleared
                // and setup starts.
                PreferenceManager.getDefaultSharedPreferences(preferences.context).edit()
                        .remove(preferences.getKey(R.string.pref_uuid_key))
                        .remove(preferences.getKey(R.string.pref_uuid_correct_key))
                        .remove(preferences.getKey(R.string.pref_accessToken_key))
                        .remove(preferences.getKey(R.string.pref_email_key))
                        .remove(preferences.getKey(R.string.pref_login_key))
                        .remove(preferences.getKey(R.string.pref_language_key))
                        .remove(preferences.getKey(R.string.pref_openingRoomUuid_key))
                        .remove(preferences.getKey(R.string.pref_password_key))
                        .remove(preferences.getKey(R.string.pref_termsAccepted_key))
                        .remove(preferences.getKey(R.string.pref_checkUpdate_key))
                        .remove(preferences.getKey(R.string.pref_dictation_key))
                        .remove(preferences.getKey(R.string.pref_tokyogas_accessToken_key))
                        .remove(preferences.getKey(R.string.pref_accountId_key))
                        .remove(preferences.getKey(R.string.pref_authAccessToken_key))
                        .remove(preferences.getKey(R.string.pref_accessTokenExpDate_key))
                        .remove(preferences.getKey(R.string.pref_refreshToken_key))
                        .remove(preferences.getKey(R.string.pref_shouldAddTermsAgreement_key))
                        .commit()
                // Five tables are emptied in this session, and pairing rows are deleted through a
                // second session opened the same way.
                val database = Database.openWritable(this).newSession()
                database.assetFileDao.deleteAll()
                database.messageDao.deleteAll()
                database.roomDao.deleteAll()
                database.roomMemberDao.deleteAll()
                database.suspendedMessageDao.deleteAll()
                val pairingDatabase = Database.openWritable(this).newSession()
                run { pairingDatabase.pairingDao.deleteAll() }
                // The directories are set up again after the wipe, before SetupActivity starts.
                run { AppFileManager.initDirs(this) }
                SetupActivity.start(this)
            } else {
                isFirstResume = false
                finish()
            }
        } else {
            isFirstResume = false
            hideSplashScreen()
        }
        // Runs on every resume, including one that has just started setup or finished the
        // activity.
        MediaUtils.deleteRecursively(AppFileManager.getExternalTempDir(this))

        // MainProfileSyncCallback receives the fetch result whether it succeeded or failed.
        if (helper.isNetworkAvailable) {
            contentsManager.fetchCurrentUser().continueWith(MainProfileSyncCallback(this))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogInEvent) {
        hideSplashScreen()
    }

    internal fun hideSplashScreen() {
        // Fades to zero alpha over the duration from R.integer.splashScreen_duration. Calling it
        // again restarts the fade from the current alpha, and MainViewHideAnimatorListener follows
        // the animation.
        splashScreen.animate().alpha(0f).setDuration(resources.getInteger(R.integer.splashScreen_duration).toLong()).setListener(MainViewHideAnimatorListener(this))
    }

    private fun setupActionBar() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            // Inflating through the themed context gives the custom view the action bar's theme.
            // The null parent leaves layout params to setCustomView.
            val inflater = actionBar.themedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val actionBarCustomView = inflater.inflate(R.layout.action_bar_main, null)

            val settingsButton = actionBarCustomView.findViewById<View>(R.id.settingsButton) as ImageButton
            settingsButton.setOnClickListener(MainSettingsClickListener(this))

            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setCustomView(actionBarCustomView, ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

            // After setCustomView, the view's parent is the Toolbar. Zeroing its content insets
            // lets the custom view span the full width.
            val parent = actionBarCustomView.parent as Toolbar
            parent.setContentInsetsAbsolute(0, 0)
        }
    }

    companion object Factory {

        private val TAG = MainActivity::class.java.getSimpleName()

        val tag: String
            get() = TAG

        /**
         * Gives listener classes access to the private preferences, and builds them if they have
         * not been used yet.
         */
        fun appPreferencesOf(activity: MainActivity) = activity.appPreferences

    }
}
