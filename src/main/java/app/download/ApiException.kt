/*
 * Carries a server error body as an IOException; errorMessage is empty when the JSON message is
 * null.
 */
package app.download

import com.garlania.calrotia.android.http.json.ErrorResultJson
import java.io.IOException

class ApiException(json: ErrorResultJson) : IOException(json.message) {

    val code: ErrorCode = json.codeObject
    val errorMessage: String = json.message ?: ""
}
