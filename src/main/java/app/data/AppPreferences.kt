/*
 * Typed access to the app's default shared preferences. Each property resolves its key from a
 * string resource and returns a new PreferenceEntry bound to that key, so nothing is cached and
 * every read sees the current store. PreferenceEntry does the reads with caller-given defaults and
 * commits each write at once. isLoggedIn, hasCredentials and getJoinedUser combine several
 * entries. getJoinedUser also queries the local user table for the row that matches the stored
 * uuid.
 */
package app.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.preference.PreferenceManager
import account.ui.Database
import app.chat.model.User as UserEntity
import com.garlania.calrotia.android.CalrotiaApp
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.dao.UserDao
import com.google.common.base.MoreObjects

/**
 * Suppresses the lint check for editors that are never committed; every editor opened in
 * PreferenceEntry ends in commit().
 */
@SuppressLint(value = ["CommitPrefEdits"])
class AppPreferences(val context: Context) {

    private val preferences: SharedPreferences
    private val resources: Resources

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        resources = context.resources
    }

    /**
     * Resource lookup; an id with no string resource throws Resources.NotFoundException.
     */
    private fun getString(resId: Int): String {
        return resources.getString(resId)
    }

    fun getKey(resId: Int): String = getString(resId)

    /**
     * Chooses between two keys. If the store contains pref_uuid_key at all, even with an empty
     * value, that key is used; otherwise the entry points at pref_uuid_correct_key. Reads and
     * writes therefore go to the second key only while the first is absent.
     */
    val uuid: PreferenceEntry
        get() {
            val key = getString(R.string.pref_uuid_key)
            val correctKey = getString(R.string.pref_uuid_correct_key)
            return if (preferences.contains(key))
                PreferenceEntry(preferences, key)
            else
                PreferenceEntry(preferences, correctKey)
        }

    /**
     * This getter and the similar ones below resolve the key on every access and wrap it in a
     * fresh entry.
     */
    val login: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_login_key))

    val checkUpdate: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_checkUpdate_key))

    val tokyogasAccessToken: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_tokyogas_accessToken_key))

    val openingRoomUuid: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_openingRoomUuid_key))

    val email: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_email_key))

    val password: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_password_key))

    val accessToken: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_accessToken_key))

    val termsAccepted: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_termsAccepted_key))

    val language: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_language_key))

    val developApiHost: PreferenceEntry
        get() {
            // Only develop and integration builds may read or write this key. Any other flavor gets an
            // IllegalStateException.
            if (!CalrotiaApp.isDevelopOrIntegration()) throw IllegalStateException("The item is not accessible.")
            return PreferenceEntry(preferences, getString(R.string.pref_develop_apiHost_key))
        }

    /**
     * True only when the login flag is set and both email and password are non-empty. Example:
     * login true, email stored and password empty gives false; login false gives false without
     * reading the other two.
     */
    val isLoggedIn: Boolean
        get() {
            val loggedIn = login.getBoolean(false)
            return if (!loggedIn) {
                false
            } else {
                val email = email.let { it.preferences.getString(it.key, "") }
                val password = password.let { it.preferences.getString(it.key, "") }
                !(email.isNullOrEmpty() || password.isNullOrEmpty())
            }
        }

    val dictation: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_dictation_key))

    val firebaseToken: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_firebaseToken_key))

    val isFirebaseTokenSubmittedToServer: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_isFirebaseTokenSubmittedToServer_key))

    val accountId: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_accountId_key))

    val authAccessToken: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_authAccessToken_key))

    val accessTokenExpDate: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_accessTokenExpDate_key))

    val refreshToken: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_refreshToken_key))

    val shouldAddTermsAgreement: PreferenceEntry
        get() = PreferenceEntry(preferences, getString(R.string.pref_shouldAddTermsAgreement_key))

    /**
     * Returns null without opening the database unless hasCredentials passes. Otherwise each call
     * opens a readable database and a new session, selects at most one user whose Uuid equals the
     * stored uuid, and wraps it in UserEntity.UserAdapter. When no row matches, unique() yields
     * null and control falls through to the final return.
     */
    fun getJoinedUser(): User? {
        if (!hasCredentials()) return null

        Database
                .openReadable(context)
                .newSession()
                .userDao
                .queryBuilder()
                .apply {
                    val uuid = uuid.let { it.preferences.getString(it.key, "") }
                    where(UserDao.Properties.Uuid.eq(uuid))
                    limit(1)
                }
                .unique()
                ?.let {
                    // Non-local return: this leaves getJoinedUser itself with the wrapped user.
                    return UserEntity.UserAdapter(it)
                }

        return null
    }

    /**
     * Runs the same database lookup as getJoinedUser on each call; when no user matches, it counts
     * as having no nickname.
     */
    fun hasNickname(): Boolean {
        getJoinedUser()?.let { return it.nickname.isNotEmpty() }
        return false
    }

    /**
     * Requires both the uuid, from whichever key the uuid getter picks, and accessToken to be
     * non-empty; authAccessToken is not consulted.
     */
    fun hasCredentials(): Boolean {
        val uuid = uuid.let { it.preferences.getString(it.key, "") }
        val accessToken = accessToken.let { it.preferences.getString(it.key, "") }
        return !(uuid.isNullOrEmpty() || accessToken.isNullOrEmpty())
    }

    /**
     * Lists the stored values, printing *** in place of any non-empty token or password and an
     * empty string otherwise. The typed reads set rules for these keys: checkUpdate must hold a
     * long and accountId an int, or getLong and getInt throw ClassCastException. dictation and
     * shouldAddTermsAgreement show as true when unset.
     */
    override fun toString() =
            MoreObjects.toStringHelper(this)
                    .add("uuid", uuid.let { it.preferences.getString(it.key, "") })
                    .add("accessToken", if (accessToken.get().isEmpty()) "" else "***")
                    .add("tokyogasToken", if (tokyogasAccessToken.get().isEmpty()) "" else "***")
                    .add("email", email.let { it.preferences.getString(it.key, "") })
                    .add("login", if (login.getBoolean(false)) "true" else "false")
                    .add("language", language.let { it.preferences.getString(it.key, "") })
                    .add("openingRoomUuid", openingRoomUuid.let { it.preferences.getString(it.key, "") })
                    .add("password", if (password.get().isEmpty()) "" else "***")
                    .add("termAccepted", if (termsAccepted.getBoolean(false)) "true" else "false")
                    .add("checkUpdate", checkUpdate.let { it.preferences.getLong(it.key, 0) })
                    .add("dictation", if (dictation.getBoolean(true)) "true" else "false")
                    .add("firebaseToken", firebaseToken.let { it.preferences.getString(it.key, "") })
                    .add("isFirebaseTokenSubmittedToServer", if (isFirebaseTokenSubmittedToServer.getBoolean(false)) "true" else "false")
                    .add("accountId", accountId.let { it.preferences.getInt(it.key, 0) })
                    .add("authAccessToken", if (authAccessToken.get().isEmpty()) "" else "***")
                    .add("accessTokenExpDate", accessTokenExpDate.let { it.preferences.getString(it.key, "") })
                    .add("refreshToken", if (refreshToken.get().isEmpty()) "" else "***")
                    .add("shouldAddTermsAgreement", if (shouldAddTermsAgreement.getBoolean(true)) "true" else "false")
                    .toString()

    /**
     * Binds one store to one key. The many get, set and put overloads all delegate to getBoolean,
     * get(String) and the four typed setters, so their behaviour differs only by value type.
     */
    class PreferenceEntry(val preferences: SharedPreferences, val key: String) {
        fun get(): String = get("")
        fun get(default: String): String = preferences.getString(key, default)!!
        fun get(default: Boolean): Boolean = getBoolean(default)
        fun getString(default: String): String = get(default)
        fun set(value: String): Boolean = setString(value)
        fun set(value: Boolean): Boolean = setBoolean(value)
        fun set(value: Int): Boolean = setInt(value)
        fun put(value: Boolean): Boolean = setBoolean(value)
        fun putString(value: String): Boolean = setString(value)
        fun putBoolean(value: Boolean): Boolean = setBoolean(value)
        fun putInt(value: Int): Boolean = setInt(value)
        fun putLong(value: Long): Boolean = setLong(value)
        fun putString2(value: String): Boolean = setString(value)
        fun putInt2(value: Int): Boolean = setInt(value)
        // Reads the key as a boolean that defaults to false; assigning writes and commits but
        // drops commit's result.
        var value: Boolean
            get() = getBoolean(false)
            set(value) { setBoolean(value) }

        fun getBoolean(default: Boolean): Boolean {
            return preferences.getBoolean(key, default)
        }

        // commit() writes synchronously on the calling thread and returns false if the change
        // could not be persisted; every setter passes that result back.
        fun setBoolean(value: Boolean): Boolean {
            return preferences.edit().putBoolean(key, value).commit()
        }

        fun setString(value: String): Boolean {
            return preferences.edit().putString(key, value).commit()
        }

        fun setInt(value: Int): Boolean {
            return preferences.edit().putInt(key, value).commit()
        }

        fun setLong(value: Long): Boolean {
            return preferences.edit().putLong(key, value).commit()
        }
    }
}
