/*
 * Gson shape for an auth error body, exposing its detail text through the nested errors object.
 */
package com.garlania.calrotia.android.http.json

import com.google.gson.annotations.Expose

class AuthErrorResultJson {

    @Expose
    var errors: Errors? = null

    class Errors {

        @Expose
        var detail: String? = null
    }

}
