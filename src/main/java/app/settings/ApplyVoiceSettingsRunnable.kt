/*
 * Runnable that calls refreshProfile on the activity held by its parent VoiceSettingsContinuation.
 */
package app.settings

import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity

class ApplyVoiceSettingsRunnable(val parent: VoiceSettingsContinuation) : Runnable {

	override fun run() {
		CalrotiaProfileActivity.refreshProfile(parent.activity)
	}
}
