package app.download

import bolts.TaskCompletionSource
import com.garlania.calrotia.android.http.json.AuthErrorResultJson
import com.garlania.calrotia.android.http.json.ErrorResultJson
import com.squareup.okhttp.Callback
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type

internal class ApiCallback<T>(private val callback: TaskCompletionSource<T>, private val responseType: Class<*>?) : Callback {
    override fun onFailure(request: Request, e: IOException) {
        // Only an exception whose message is exactly "Canceled" cancels the task.
        if (e.message != null && e.message == "Canceled") {
            callback.setCancelled()
        } else {
            callback.setError(e)
        }
    }

    override fun onResponse(response: Response) {
        val responseBody = response.body().string()
        val gson = RequestHelper.gson

        when {
            // Checked first, so only values from 303 to 399 reach the HttpErrorException branch
            // and anything below 303 is parsed as a result.
            response.code() >= 400 -> {
                try {
                    // Some server error may send json that doesn't match the AuthApi format.
                    val errorJson = gson.fromJson(responseBody, ErrorResultJson::class.java)
                    // Check whether this is AuthApi error
                    val authErrors = gson.fromJson(responseBody, AuthErrorResultJson::class.java).errors
                    if (authErrors != null) {
                        callback.setError(AuthApiException(response.code(), authErrors))
                    } else {
                        callback.setError(ApiException(errorJson))
                    }

                } catch (e: Exception) {
                    callback.setError(e)
                }
            }
            response.code() >= 303 -> callback.setError(HttpErrorException(response))
            else -> {
                try {
                    // A JSONObject is built directly from the body rather than through gson.fromJson. The
                    // cast to T is unchecked.
                    if (responseType == JSONObject::class.java) {
                        callback.setResult(JSONObject(responseBody) as T)
                    } else {
                        val responseJson = gson.fromJson<T>(responseBody, responseType as Type)
                        callback.setResult(responseJson)
                    }

                } catch (e: Exception) {
                    callback.setError(e)
                }
            }
        }
    }

    companion object {
        internal var tag = "CalrotiaApiCallback"
    }
}
