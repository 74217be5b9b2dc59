/*
 * Gate for audio recording: if the fragment's activity already holds the microphone and storage
 * permissions, the recorder is shown at once; otherwise the system permission dialog is requested.
 */
package app.chat.listeners

import android.Manifest
import com.garlania.calrotia.android.ui.AudioRecorderFragment
import permissions.dispatcher.PermissionUtils

object AudioPermissions {

    val PERMISSIONS = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Android hands this code back in the fragment's permission-result callback.
     */
    const val REQUEST_CODE = 1

    fun requestRecordPermissions(fragment: AudioRecorderFragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.activity, *PERMISSIONS)) {
            fragment.showWithAnimation()
        } else {
            fragment.requestPermissions(PERMISSIONS, REQUEST_CODE)
        }
    }
}
