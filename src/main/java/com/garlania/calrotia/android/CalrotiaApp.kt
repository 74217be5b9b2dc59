/*
 * Sets up process-wide services once at startup and keeps account-related services in step with
 * sign-in state. onCreate registers the instance on the default EventBus, opens preferences and
 * the database, then starts analytics, file directories, time zone data, a connectivity receiver
 * and the Picasso image loader. Afterwards the three account handlers refresh the chat
 * repository's Firebase token and the analytics user id whenever the account changes. The
 * repository itself is created only on first use.
 */
package com.garlania.calrotia.android

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build

import app.calrotia.core.AppAccountCreatedEvent
import app.calrotia.core.AppDependenciesFactory
import app.calrotia.core.ChatRepository
import app.calrotia.core.ConnectivityChangedEvent
import app.calrotia.core.LogInEvent
import app.calrotia.core.LogOutEvent
import app.calrotia.core.ImageLoadErrorListener
import app.analytics.AnalyticsTracker
import account.ui.Database
import app.files.AppFileManager
import app.data.AppPreferences
import app.ui.Describer

import com.squareup.picasso.OkHttpDownloader
import com.squareup.picasso.Picasso

import net.danlew.android.joda.JodaTimeAndroid

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File

class CalrotiaApp : Application() {

    /**
     * The factory runs on the first read of contentsManager rather than during onCreate, and later
     * reads return that same instance.
     */
    private val contentsManagerLazy: Lazy<ChatRepository> = lazy(AppDependenciesFactory(this))
    /**
     * Stays null until onCreate runs.
     */
    var session: AppPreferences? = null

    override fun onCreate() {
        super.onCreate()
        // Registering first means events posted from this point on reach the account handlers
        // below.
        EventBus.getDefault().register(this)
        session = AppPreferences(this)

        Database.createDatabase(this)

        if (isDebug()) {
            try {
                val stringBuilder = StringBuilder()

                stringBuilder.append("DEBUG INFORMATION\n")
                stringBuilder.append("==================================").append("\n")

                val b = Describer("")
                b.put("CalrotiaApp.isDebug()", isDebug())
                b.put("app.hasValidAccessToken", session?.hasCredentials())

                b.put("Build.VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL)
                b.put("Build.VERSION.RELEASE", Build.VERSION.RELEASE)
                b.put("Build.VERSION.SDK_INT", Build.VERSION.SDK_INT)

                b.put("BuildConfig.APPLICATION_ID", BuildConfig.APPLICATION_ID)
                b.put("BuildConfig.BUILD_TYPE", BuildConfig.BUILD_TYPE)
                b.put("BuildConfig.DEBUG", BuildConfig.DEBUG)
                b.put("BuildConfig.FLAVOR", BuildConfig.FLAVOR)
                b.put("BuildConfig.VERSION_CODE", BuildConfig.VERSION_CODE)
                b.put("BuildConfig.VERSION_NAME", BuildConfig.VERSION_NAME)
                b.put("Preferences", AppPreferences(this).toString())
                stringBuilder.append(b.format("\n")).append("\n")

                stringBuilder.append("==================================")
            } catch (e: Exception) {
                // Debug information is optional
            }

        }

        // Setting up analytics collection
        AnalyticsTracker.initialize(this)


        // Setup directories
        AppFileManager.createDirs(this)

        // Time zone data, loaded once
        JodaTimeAndroid.init(this)


        // Network changes, for the screens that show whether the internet is reachable
        registerReceiver(object : BroadcastReceiver() {
            // Runs on the main thread for each connectivity broadcast. activeNetworkInfo is null
            // when no network is active, and that null is passed on in the event unchanged.
            override fun onReceive(context: Context, intent: Intent) {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                EventBus.getDefault().post(ConnectivityChangedEvent(manager.activeNetworkInfo))
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // Image loader setup
        val appContext: Context = applicationContext
        // The disk cache sits under the app cache directory with a cap of Int.MAX_VALUE bytes,
        // about 2 GB, so in practice the limit is the space the system leaves to the cache.
        val downloader = OkHttpDownloader(File(appContext.cacheDir, "picasso-cache"), Int.MAX_VALUE.toLong())
        val listener = ImageLoadErrorListener
        val imageLoader = Picasso.Builder(appContext).downloader(downloader).listener(listener).build()
        try {
            // Picasso accepts one singleton per process and throws IllegalStateException if one is
            // already set. In that case the existing instance stays in use.
            Picasso.setSingletonInstance(imageLoader)
        } catch (e: IllegalStateException) {
            // Ignored
        }

    }

    /**
     * ASYNC runs the handler on an EventBus background thread, so the token refresh stays off the
     * posting thread. A new account gets the same token and user id update as a login, but no
     * logged event.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: AppAccountCreatedEvent) {
        contentsManager.refreshFirebaseToken(true)
        AnalyticsTracker.updateUserId(this)
    }


    override fun onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices the registration
        // lasts for the process lifetime.
        EventBus.getDefault().unregister(this)
        super.onTerminate()
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: LogOutEvent) {
        // These are the same steps as a login, followed by a sign_out entry in the legacy account
        // category.
        contentsManager.refreshFirebaseToken(true)
        AnalyticsTracker.updateUserId(this)
        AnalyticsTracker.logLegacyEvent("account", "sign_out")
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: LogInEvent) {
        contentsManager.refreshFirebaseToken(true)
        AnalyticsTracker.updateUserId(this)
        AnalyticsTracker.logLegacyEvent("account", "sign_in")
    }


    /**
     * The first read can happen on an ASYNC event thread, so the lazy factory may run there rather
     * than on the main thread.
     */
    val contentsManager: ChatRepository
        get() {
            return contentsManagerLazy.value
        }


    companion object {
        val TAG: String = CalrotiaApp::class.java.simpleName

        fun isDebug() = "release".lowercase() == "debug"
        fun isDevelopOrIntegration() = "production".lowercase() == "develop" || "production".lowercase() == "integration"
        fun isStaging() = "production".lowercase() == "staging"
        fun isIntegration() = "production".lowercase() == "integration"
    }
}
