/*
 * Passes loaded settings to MovementSensorActivity.setSettings. A faulted task passes null
 * instead, so the activity is updated on both paths.
 */
package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.MovementSensorActivity
import com.garlania.calrotia.android.http.json.settings.SettingsJson

/**
 * Task callback for loading settings
 *
 */
public class MovementSensorSettingsCallback<TTaskResult, TContinuationResult>(@JvmField val activity: MovementSensorActivity) : Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {
        var settings: SettingsJson? = null

        // Settings loading failed: no settings are passed on
        if (task.isFaulted) {
            MovementSensorActivity.TAG
            task.error
        } else {
            // A successful task with a null result also yields null, which setSettings cannot tell
            // apart from a failure.
            settings = task.result as SettingsJson?
        }

        // Runs on whatever thread executes this continuation; this class does not switch to the UI
        // thread.
        activity.setSettings(settings)

        return Unit
    }
}
