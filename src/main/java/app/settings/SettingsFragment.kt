/*
 * Builds the settings screen in code inside a preference screen whose values go to a named
 * shared-preferences file. Whenever account or user state changes, it rebuilds every category from
 * scratch. onAttach registers the fragment on the default EventBus and creates the dialog helper
 * and AppPreferences, which buildPreferences and the listener classes read back from the fragment;
 * onDetach unregisters it. Login and successful pairing first sync joined rooms through
 * ChatRepository and then continue with a refresh continuation. Logout, a successful user update
 * and a successful remote sync call buildPreferences directly.
 */
package app.settings

import android.app.Activity
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.Preference.OnPreferenceClickListener
import android.preference.PreferenceCategory
import android.preference.PreferenceFragment

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.settings.SettingsActivity

import account.ui.ActivityDialogHelper

import app.calrotia.core.ChatRepository
import app.calrotia.core.LogInEvent
import app.calrotia.core.LogOutEvent
import app.calrotia.core.PairingCompletedEvent
import app.calrotia.core.RemoteUserSyncCompleted
import app.UserUpdatedEvent

import app.data.AppPreferences

import app.util.text.StringUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.PreferenceClickHandler

class SettingsFragment : PreferenceFragment() {

    /**
     * Set only when the attaching activity implements SettingsHost; otherwise it stays null.
     */
    internal var host: SettingsHost? = null

    /**
     * Both fields are created in onAttach and are null before it, which is why buildPreferences
     * and the listeners reach them through ?.
     */
    internal var dialogHelper: ActivityDialogHelper? = null
    internal var accountManager: AppPreferences? = null

    /**
     * Each category is reset to null at the start of buildPreferences so that it is re-added to
     * the emptied screen.
     */
    private var profileCategory: PreferenceCategory? = null
    private var accountCategory: PreferenceCategory? = null
    private var calrotiaCategory: PreferenceCategory? = null
    private var supportCategory: PreferenceCategory? = null
    private var optionCategory: PreferenceCategory? = null
    private var othersCategory: PreferenceCategory? = null

    /**
     * Created on first use with the activity of that moment, so the first access has to happen
     * while the fragment is attached.
     */
    val contentsManager by lazy {
        ChatRepository(activity)
    }

    companion object {
        private val TAG = SettingsFragment::class.java.simpleName

        /**
         * Name of the shared-preferences file. onCreate applies it before the XML is loaded.
         */
        private var sharedPreferencesName = "preferences"

        /**
         * Static entry points that forward to the instance. Note that getDialogHelper and
         * getActivityHelper both return the same dialogHelper field.
         */
        fun refreshPreferences(fragment: SettingsFragment) = fragment.buildPreferences()
        fun getDialogHelper(fragment: SettingsFragment) = fragment.dialogHelper
        fun getActivityHelper(fragment: SettingsFragment) = fragment.dialogHelper
        fun getHost(fragment: SettingsFragment) = fragment.host
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Registering needs the @Subscribe onEvent methods below. Every registration here is
        // balanced by the unregister in onDetach.
        EventBus.getDefault().register(this)
        try {
            // The as cast throws ClassCastException for a non-host activity. The catch turns that
            // throw into a null host instead of a crash.
            host = activity as SettingsHost
        } catch (e: ClassCastException) {
            // activities that don't implement SettingsHost are left without a host
        }

        dialogHelper = ActivityDialogHelper(getActivity())
        accountManager = AppPreferences(getActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come before addPreferencesFromResource. Otherwise the preferences loaded from
        // XML would be bound to the default file.
        preferenceManager.sharedPreferencesName = sharedPreferencesName
        addPreferencesFromResource(R.xml.preferences)
        // buildPreferences empties the screen that the XML created, so only its root stays in use
        // and every row is added in code.
        buildPreferences()
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    @Subscribe
    fun onEvent(event: PairingCompletedEvent?) {
        // A failed pairing leaves the screen unchanged. Only success starts the room sync and
        // hands its result to RefreshUnitContinuation.
        if (event!!.success) {
            (contentsManager.syncJoinedRooms2() as bolts.Task<Any?>).continueWith(RefreshUnitContinuation(this))
        }
    }

    /**
     * Attaches the new category to the screen right away and returns it. Callers fill it
     * afterward, so the order of calls sets the order on screen.
     */
    private fun addCategory(title: Int): PreferenceCategory {
        val category = PreferenceCategory(activity)
        category.setTitle(title)
        preferenceScreen.addPreference(category)
        return category
    }

    /**
     * Call order fixes the screen order: Profile, Account, Calrotia, Option, Support, Others. Profile
     * and Calrotia appear only with credentials, and Account only with an accountManager.
     */
    internal fun buildPreferences() {
        val screen = preferenceScreen
        // Drops every category, both those left by earlier builds and those from the XML.
        screen.removeAll()

        // Without this reset, each == null check below would skip addCategory. Rows would then go
        // into categories that are no longer on the screen.
        profileCategory = null
        accountCategory = null
        calrotiaCategory = null
        supportCategory = null
        optionCategory = null
        othersCategory = null


        // -----
        // My Profile
        // -----
        accountManager?.run {
            // Without credentials, the profile category is not added at all.
            if (hasCredentials()) {
                if (profileCategory == null) {
                    profileCategory = addCategory(R.string.pref_userProfile_title) as PreferenceCategory
                }
                profileCategory?.run {
                    removeAll()
                    val user = getJoinedUser()
                    // When no joined user is found, the category shows only its title.
                    if (user != null) {
                        // An empty nickname shows the ui_noData string; for example, a nickname of
                        // "" is listed under that placeholder text.
                        val title = if (user.nickname.length == 0)
                            getString(R.string.ui_noData)
                        else
                            user.nickname
                        // The inner call is the fragment's private helper, which only builds a
                        // detached Preference. The outer call is the category's addPreference,
                        // which attaches it. The same pairing is used for every row below.
                        addPreference(addPreference(title, ProfileClickListener(this@SettingsFragment)))
                    }
                }
            }
        }

        // -----
        // Account
        // -----

        accountManager?.let { manager ->
            if (accountCategory == null) {
                // Unlike Profile and Calrotia, this category appears whenever an accountManager
                // exists, even without credentials.
                accountCategory = addCategory(R.string.pref_account_title) as PreferenceCategory
            }
            accountCategory?.run {
                removeAll()
            }

            // This cast assumes the fragment sits in SettingsActivity. Any other host throws
            // ClassCastException here, because it is not guarded like the SettingsHost cast in
            // onAttach.
            val fragmentManager = (activity as SettingsActivity).supportFragmentManager
            // When logged in, the category shows one log-out row, built with
            // AuthActionClickListener(0) and the stored email as its summary. Otherwise it shows a
            // sign-up row with AuthActionClickListener(1) followed by a login row.
            if (manager.isLoggedIn) {
                accountCategory?.let {
                    it.addPreference(
                            addPreference(getString(R.string.action_logOut),
                                    AuthActionClickListener(0,
                                    fragmentManager)).apply {
                                summary = manager.email.getString("")
                            }
                    )
                }
            } else {
                accountCategory?.let {
                    it.addPreference(
                            addPreference(
                                    getString(R.string.pref_account_signUp_title),
                                    AuthActionClickListener(1,
                                    fragmentManager)).apply {
                                summary = getString(R.string.pref_account_signUp_summary)
                            }
                    )
                }
                accountCategory?.let {
                    it.addPreference(
                            addPreference(
                                    getString(R.string.pref_account_login_title),
                                    AccountLoginClickListener(manager,
                                    fragmentManager)).apply {
                                summary = getString(R.string.pref_account_login_summary)
                            }
                    )
                }
            }
        }

        // -----
        // Calrotia
        // -----
        accountManager?.run {
            if (hasCredentials()) {
                if (calrotiaCategory == null) {
                    calrotiaCategory = addCategory(R.string.pref_calrotia_title) as PreferenceCategory
                }
                calrotiaCategory?.run {
                    removeAll()
                }

                // Adds one row per room-with-user: the user's nickname as the title and the room
                // name as the summary. Every entry needs both a user and a room, or the !! throws.
                contentsManager.getRoomsWithUsers().forEach {
                    val title = it.user!!.nickname
                    val summary = it.room!!.name
                    val calrotia = addPreferenceWithSummary(title,
                            summary,
                            CalrotiaProfileClickListener(this@SettingsFragment, it))
                    calrotia.setIcon(R.drawable.pic_calrotia)
                    calrotiaCategory?.addPreference(calrotia)
                }

                // The row for finding a Calrotia is always added last in this category, even when
                // no rooms are listed.
                val findCalrotia = addPreference(getString(R.string.pref_calrotia_findCalrotia),
                        SetupClickListener(this@SettingsFragment))
                findCalrotia.setIcon(R.drawable.ic_add_black_24dp)
                calrotiaCategory?.addPreference(findCalrotia)
            }
        }


        // -----
        // Option
        // -----
        if (optionCategory == null) {
            optionCategory = addCategory(R.string.pref_option_title) as PreferenceCategory
        }
        optionCategory?.run {
            removeAll()

            val dictation = CheckBoxPreference(activity)
            // The checkbox starts from the stored dictation value, with true as the default when
            // nothing is stored. Without an accountManager it starts unchecked.
            dictation.isChecked = accountManager?.run {
                this.dictation.getBoolean(true)
            } ?: false
            dictation.setTitle(R.string.pref_option_dictation_title)
            dictation.setSummary(R.string.pref_option_dictation_summary)
            // The change listener writes to AppPreferences. This code sets no key on the checkbox.
            dictation.onPreferenceChangeListener = DictationChangeListener(this@SettingsFragment)
            addPreference(dictation)
        }

        // -----
        // Support
        // -----
        if (supportCategory == null) {
            supportCategory = addCategory(R.string.pref_support_title) as PreferenceCategory
        }
        supportCategory?.run {
            removeAll()

            // Each support row gets its own PreferenceClickHandler index, 0, 1 and 2 from top to
            // bottom, along with the fragment.
            addPreference(addPreference(getString(R.string.pref_support_faq), PreferenceClickHandler(0, this@SettingsFragment)))
            addPreference(addPreference(getString(R.string.pref_support_contact), PreferenceClickHandler(1, this@SettingsFragment)))
            addPreference(addPreference(getString(R.string.pref_support_buyCalrotia), PreferenceClickHandler(2, this@SettingsFragment)))
        }

        // -----
        // Others
        // -----
        if (othersCategory == null) {
            othersCategory = addCategory(R.string.pref_others_title) as PreferenceCategory
        }
        othersCategory?.run {
            removeAll()

            addPreference(addPreference(getString(R.string.pref_others_clearCache), ClearCacheClickListener(this@SettingsFragment)))
            addPreference(addPreference(getString(R.string.pref_others_legal), LicensesClickListener(this@SettingsFragment)))

            // The version row has no click listener. Its summary is formatted as "name (code)".
            addPreference(Preference(activity).apply {
                setTitle(R.string.pref_others_version)
                summary = String.format("%s (%d)", "2.17.1", 2170100)
            })
        }
    }

    /**
     * Unlike pairing, a login event starts the room sync without checking for success, then
     * continues with RefreshContinuation.
     */
    @Subscribe
    fun onEvent(event: LogInEvent?) {
        (contentsManager.syncJoinedRooms2() as bolts.Task<Any?>).continueWith(RefreshContinuation(this))
    }

    /**
     * Despite its name, this only creates and configures the preference. The caller must attach it
     * to a category.
     */
    private fun addPreference(title: String, listener: OnPreferenceClickListener): Preference {
        val preference = Preference(activity)
        preference.title = title
        preference.onPreferenceClickListener = listener

        return preference
    }

    /**
     * Same as addPreference, with a summary line added.
     */
    private fun addPreferenceWithSummary(title: String,
                                         summary: String,
                                         listener: OnPreferenceClickListener): Preference {
        val preference = addPreference(title, listener)
        preference.summary = summary
        return preference
    }

    @Subscribe
    fun onEvent(event: LogOutEvent?) {
        // Logout rebuilds directly, with no room sync first, so hasCredentials and isLoggedIn
        // decide which categories remain.
        buildPreferences()
    }

    @Subscribe
    fun onEvent(event: UserUpdatedEvent?) {
        // A saved profile (the user's or the Calrotia's) changes the nicknames listed here.
        // This screen's own session keeps the users it loaded, so the saved user is put through it first.
        if (event!!.success) {
            // The upsert runs only when the event carries a user. The rebuild still happens on
            // success even without one.
            event.user?.let { app.chat.model.User.upsert(contentsManager.userDao, it) }
            buildPreferences()
        }
    }

    @Subscribe
    fun onEvent(event: RemoteUserSyncCompleted?) {
        StringUtils.logConcat("onEvent: ", event!!)
        // A failed sync leaves the screen as it was.
        if (event.success) {
            buildPreferences()
        }
    }

    /**
     * An activity becomes the fragment's host by implementing this interface, through the cast in
     * onAttach.
     */
    interface SettingsHost {
        fun onSettingsChanged()
    }
}
