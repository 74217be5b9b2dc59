package com.garlania.calrotia.android.activity.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.calrotia.listeners.BaseRoomActivity
import app.settings.IgnoreResultContinuation
import app.settings.PitchSelectedListener
import app.settings.ProfileSaveContinuation
import app.settings.RefreshProfileRunnable
import app.settings.SpeedSelectedListener
import app.settings.VoiceSettingsContinuation
import app.validation.NicknameValidator
import account.ui.ActivityDialogHelper
import bolts.Task
import butterknife.ButterKnife
import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.dao.UserDao
import java.util.UUID

/**
 * A Calrotia's profile: its nickname (saved with the update button) and its voice, whose pitch and
 * speed are sent to the Calrotia as soon as a step is chosen.
 */
class CalrotiaProfileActivity : BaseRoomActivity() {

    @JvmField var nicknameEditText: FormEditText? = null
    @JvmField var voiceSpeedChangeSpinner: Spinner? = null
    @JvmField var voicePitchChangeSpinner: Spinner? = null

    /** The Calrotia user; its room has the same uuid. */
    private lateinit var calrotiaUuid: UUID

    /** "pitch", "volume" and "speed" as the server last gave or was sent them. */
    private val currentVoiceSettings: MutableMap<String, Int> = HashMap()

    /** Set while a selection made by the screen itself (not the user) is pending. */
    private var pitchUpdated = true
    private var speedUpdated = true
    private var pitchIndex = 0
    private var speedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calrotia_profile)
        ButterKnife.bind(this)
        setTitle(R.string.pref_calrotia_title)
        calrotiaUuid = intent.getSerializableExtra(EXTRA_CALROTIA_UUID) as UUID
        nicknameEditText!!.addValidator(NicknameValidator(this))
        nicknameEditText!!.setText(contentsManager.getUser(calrotiaUuid)?.nickname ?: "")
        voicePitchChangeSpinner!!.adapter = ArrayAdapter.createFromResource(this, R.array.voice_pitch_labels, android.R.layout.simple_spinner_dropdown_item)
        voiceSpeedChangeSpinner!!.adapter = ArrayAdapter.createFromResource(this, R.array.voice_speed_labels, android.R.layout.simple_spinner_dropdown_item)
        voicePitchChangeSpinner!!.onItemSelectedListener = PitchSelectedListener(this)
        voiceSpeedChangeSpinner!!.onItemSelectedListener = SpeedSelectedListener(this)
        @Suppress("UNCHECKED_CAST")
        (contentsManager.apiClient.getCalrotiaAttributes(calrotiaUuid) as Task<Any?>).continueWith(VoiceSettingsContinuation(this))
    }

    fun getLoadingHelper(): ActivityDialogHelper = helper

    /** The pitch or speed value of a spinner step, null for an unknown step. */
    fun getVoiceSetting(index: Int, key: String): Int? =
            resources.getIntArray(if (key == "pitch") R.array.voice_pitch_values else R.array.voice_speed_values).getOrNull(index)

    /** Sends the chosen step to the Calrotia. */
    fun showCurrentStep() {
        runOnUiThread(RefreshProfileRunnable(this))
    }

    internal fun onClickUpdateButton() {
        if (!nicknameEditText!!.testValidity()) return
        val nickname = nicknameEditText!!.text.toString().trim { it <= ' ' }
        helper.showMessage(R.string.ui_processing)
        @Suppress("UNCHECKED_CAST")
        (contentsManager.apiClient.updateNickname(calrotiaUuid, nickname) as Task<Any?>)
                .continueWith(ProfileSaveContinuation(this), Task.UI_THREAD_EXECUTOR)
    }

    /** Selects the spinner step of a value; the selection it causes is not sent back. */
    private fun select(spinner: Spinner, value: Int?, pitch: Boolean) {
        val index = resources.getIntArray(if (pitch) R.array.voice_pitch_values else R.array.voice_speed_values).indexOf(value ?: return)
        if (index < 0 || index == spinner.selectedItemPosition) return
        if (pitch) pitchUpdated = true else speedUpdated = true
        spinner.setSelection(index)
    }

    companion object {
        private const val EXTRA_CALROTIA_UUID = "calrotiaUuid"

        fun createIntent(context: Context, calrotiaUuid: UUID): Intent =
                Intent(context, CalrotiaProfileActivity::class.java).putExtra(EXTRA_CALROTIA_UUID, calrotiaUuid)

        /** Shows the stored nickname and the current voice settings. */
        fun refreshProfile(activity: CalrotiaProfileActivity) {
            activity.nicknameEditText!!.setText(activity.contentsManager.getUser(activity.calrotiaUuid)?.nickname ?: "")
            activity.select(activity.voicePitchChangeSpinner!!, activity.currentVoiceSettings["pitch"], true)
            activity.select(activity.voiceSpeedChangeSpinner!!, activity.currentVoiceSettings["speed"], false)
        }

        /** Sends the current voice settings; before they were loaded there is nothing to send. */
        fun submitProfile(activity: CalrotiaProfileActivity) {
            val voice = activity.currentVoiceSettings
            val volume = voice["volume"] ?: return
            @Suppress("UNCHECKED_CAST")
            (activity.contentsManager.apiClient.updateVoiceSettings(activity.calrotiaUuid, voice["pitch"]!!, volume, voice["speed"]!!) as Task<Any?>)
                    .continueWith(IgnoreResultContinuation)
        }

        fun getCurrentVoiceSettings(activity: CalrotiaProfileActivity): MutableMap<String, Int> = activity.currentVoiceSettings

        fun getPitchUpdated(activity: CalrotiaProfileActivity): Boolean = activity.pitchUpdated
        fun setPitchUpdated(activity: CalrotiaProfileActivity, updated: Boolean) { activity.pitchUpdated = updated }
        fun setPitchIndex(activity: CalrotiaProfileActivity, index: Int) { activity.pitchIndex = index }
        fun getSpeedUpdated(activity: CalrotiaProfileActivity): Boolean = activity.speedUpdated
        fun setSpeedUpdated(activity: CalrotiaProfileActivity, updated: Boolean) { activity.speedUpdated = updated }
        fun setSpeedIndex(activity: CalrotiaProfileActivity, index: Int) { activity.speedIndex = index }

        fun getUserDao(activity: CalrotiaProfileActivity): UserDao? = activity.contentsManager.userDao
    }
}
