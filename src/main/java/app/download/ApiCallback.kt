package app.download

import c.q
import com.garlania.calrotia.android.http.json.AuthErrorResultJson
import com.garlania.calrotia.android.http.json.ErrorResultJson
import e.i.a.K
import e.i.a.Q
import e.i.a.k_2
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type

internal class ApiCallback<T>(private val callback: q<T>, private val responseType: Class<*>?) : k_2 {
    override fun a(request: K, e: IOException) {
        // Only an exception whose message is exactly "Canceled" goes to the no-argument overload.
        if (e.message != null && e.message == "Canceled") {
            callback.a()
        } else {
            callback.a(e)
        }
    }

    override fun a(response: Q) {
        val responseBody = response.g.t()
        val gson = RequestHelper.gson

        when {
            // Checked first, so only values from 303 to 399 reach the HttpErrorException branch
            // and anything below 303 is parsed as a result.
            response.c >= 400 -> {
                try {
                    // Some server error may send json that doesn't match the AuthApi format.
                    val errorJson = gson.a(responseBody, ErrorResultJson::class.java)
                    // Check whether this is AuthApi error
                    val authErrors = gson.a(responseBody, AuthErrorResultJson::class.java).errors
                    if (authErrors != null) {
                        callback.a(AuthApiException(response.c, authErrors))
                    } else {
                        callback.a(ApiException(errorJson))
                    }

                } catch (e: Exception) {
                    callback.a(e)
                }
            }
            response.c >= 303 -> callback.a(HttpErrorException(response))
            else -> {
                try {
                    // A JSONObject is built directly from the body rather than through gson.a. The
                    // cast to T is unchecked.
                    if (responseType == JSONObject::class.java) {
                        callback.a(JSONObject(responseBody) as T)
                    } else {
                        val responseJson = gson.a<T>(responseBody, responseType as Type)
                        callback.a(responseJson)
                    }

                } catch (e: Exception) {
                    callback.a(e)
                }
            }
        }
    }

    companion object {
        internal var tag = "CalrotiaApiCallback"
    }
}
