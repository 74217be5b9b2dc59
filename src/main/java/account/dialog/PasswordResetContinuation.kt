/*
 * Sends the password reset request as a step in a Bolts chain, adding the email and a fixed app
 * value to the auth headers for the password_resets endpoint.
 */
package account.dialog

import app.download.ApiConfig
import app.download.RequestHelper
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.ui.diaog.PasswordRemindDialogFragment
import java.security.InvalidAlgorithmParameterException

/**
 * Start password reset.
 */
internal class PasswordResetContinuation(
        private val fragment: PasswordRemindDialogFragment,
        private val email: String) : Continuation<Void, Task<Void>> {

    override fun then(task: Task<Void>): Task<Void>? {
        // With no API client it returns null instead of a task; the incoming task is not read.
        return if (fragment.apiClient != null) {
            try {
                val url = ApiConfig.buildAuthUrl(fragment.apiClient!!.context, "password_resets").build()
                val params = RequestHelper.buildAuthHeaders(fragment.apiClient!!.context).add("email", email)

                params.add("app", "calrotia://")
                val request = fragment.apiClient!!.buildRequest(url, params.build())
                fragment.apiClient!!.executeRequest(request, Void::class.java)

            } catch (e: InvalidAlgorithmParameterException) {
                // The exception becomes a faulted task, so the next continuation sees isFaulted
                // rather than a throw.
                Task.forError(e)
            }
        } else null

    }

}
