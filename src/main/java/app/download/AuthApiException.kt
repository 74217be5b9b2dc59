/*
 * The code comes from the HTTP status, so status 401 gives AUTH_API_UNAUTHORIZED.
 */
package app.download

import com.garlania.calrotia.android.http.json.AuthErrorResultJson
import java.io.IOException

class AuthApiException(statusCode: Int, errors: AuthErrorResultJson.Errors) : IOException(errors.detail) {
    val code: ErrorCode = ErrorCode.fromCode(statusCode)
    val errorMessage: String = errors.detail ?: ""
}
