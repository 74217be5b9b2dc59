/*
 * Stateless singleton continuation that wraps the JSON object from the previous task in a
 * SettingsJson. It does not check whether that task faulted.
 */
package app.calrotia.core

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.settings.SettingsJson
import org.json.JSONObject

object SettingsContinuation : Continuation<JSONObject, Task<SettingsJson>> {
    override fun then(t: Task<JSONObject>): Task<SettingsJson> {
        val settingsUpdatedTask = t.result
        return Task.forResult<SettingsJson>(SettingsJson(settingsUpdatedTask))
    }
}
