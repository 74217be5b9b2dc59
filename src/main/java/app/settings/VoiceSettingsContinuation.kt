/*
 * Copies pitch, volume and speed from the "voice" object of a JSON task result into the current
 * voice settings, then posts a profile refresh on the UI thread.
 */
package app.settings

import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity

import org.json.JSONObject

class VoiceSettingsContinuation(val activity: CalrotiaProfileActivity) : bolts.Continuation<Any?, Unit?> {
	override fun then(task: bolts.Task<Any?>): Unit? {
		// When task.isFaulted is true, the current voice settings stay unchanged and no refresh is
		// posted.
		if (task.isFaulted) {
			return null
		} else {
			// getJSONObject and getInt throw JSONException when a key is missing or not
			// convertible, and then the refresh is not posted.
			val result = task.result as JSONObject
			val voice = result.getJSONObject("voice")
			CalrotiaProfileActivity.getCurrentVoiceSettings(activity).put("pitch", voice.getInt("pitch"))
			CalrotiaProfileActivity.getCurrentVoiceSettings(activity).put("volume", voice.getInt("volume"))
			CalrotiaProfileActivity.getCurrentVoiceSettings(activity).put("speed", voice.getInt("speed"))
			activity.runOnUiThread(ApplyVoiceSettingsRunnable(this))
			return Unit
		}
	}
}
