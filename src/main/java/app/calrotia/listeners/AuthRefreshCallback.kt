/*
 * Handles the result of an access-token refresh started from BaseRoomActivity.onResume. A conflict
 * error resets the terms-agreement flags and opens the terms dialog. An unauthorized error posts
 * the login-failure dialog to the UI thread, and any other error is ignored. On success, each
 * token field present in the response is written to the preferences, and fields that are absent
 * keep their stored values.
 */
package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import app.data.AppPreferences
import app.download.AuthApiException as CalrotiaAuthApiException
import app.download.ErrorCode
import com.garlania.calrotia.android.http.json.AuthAccountInfoJson
import com.garlania.calrotia.android.ui.diaog.TermsAcceptDialogFragment

internal class AuthRefreshCallback<TResult>(val activity: BaseRoomActivity, val authRepository: AppPreferences) : Continuation<TResult, Unit> {
    override fun then(task: Task<TResult>) {
        if (task.isFaulted) {
            val error = task.error
            if (error is CalrotiaAuthApiException) {
                if (error.code == ErrorCode.AUTH_API_CONFLICT) {
                    authRepository.termsAccepted.putBoolean(false)
                    authRepository.shouldAddTermsAgreement.putBoolean(true)
                    TermsAcceptDialogFragment.newInstance(activity.supportFragmentManager)
                    return
                }
            }

            val error2 = task.error
            if (error2 is CalrotiaAuthApiException) {
                if (error2.code == ErrorCode.AUTH_API_UNAUTHORIZED) {
                    activity.runOnUiThread(LoginFailureDialogRunnable(this))
                }
            }
        } else {
            // The unchecked cast throws ClassCastException if this continuation is attached to a
            // task whose result is not an AuthAccountInfoJson.
            val result = task.result as AuthAccountInfoJson
            val accountId = result.accountId
            if (accountId != null) {
                authRepository.accountId.putInt(accountId)
            }
            val accessToken = result.accessToken
            if (accessToken != null) {
                authRepository.authAccessToken.putString(accessToken)
            }
            val exp = result.expTs
            // The expiry is written only when expTs is non-null, but the stored string comes from
            // accessTokenExpDate.
            if (exp != null) {
                authRepository.accessTokenExpDate.putString(result.accessTokenExpDate)
            }
            val refreshToken = result.refreshToken
            if (refreshToken != null) {
                authRepository.refreshToken.putString(refreshToken)
            }
        }
    }
}
