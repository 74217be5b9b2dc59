/*
 * Singleton that holds the analytics instance. initialize must run first: it creates the instance
 * and sets the user id from the stored uuid. Until then updateUserId only reads preferences, and
 * logLegacyEvent drops every event.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.calrotia.core.Capabilities
import app.data.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.garlania.calrotia.android.CalrotiaApp

object AnalyticsTracker {

    var firebaseAnalytics: FirebaseAnalytics? = null

    val bootstrap: Capabilities = Capabilities()

    fun updateUserId(context: Context) {
        bootstrap.isSupported()
        val uuid = AppPreferences(context).uuid.let { it.preferences.getString(it.key, "") }

        // An empty stored uuid clears the analytics user id instead of setting an empty one.
        if (uuid.isEmpty()) {
            firebaseAnalytics?.setUserId(null)
            return
        }

        firebaseAnalytics?.setUserId(uuid)
    }

    fun initialize(app: CalrotiaApp) {
        bootstrap.isSupported()
        firebaseAnalytics = FirebaseAnalytics.getInstance(app)
        updateUserId(app)
    }

    @JvmOverloads
    fun logLegacyEvent(category: String, action: String, label: String? = null, value: Long? = null) {
        if (firebaseAnalytics == null) return

        val bundle = Bundle()
        label?.let { bundle.putString("label", it) }
        value?.let { bundle.putString("value", it.toString()) }
        // Builds the event name from both parts, e.g. category "chat" and action "send" give
        // "legacy_chat_send"; value travels as a string parameter.
        firebaseAnalytics?.let { it.logEvent(String.format("legacy_%s_%s", category, action), bundle) }
    }
}
