package com.garlania.calrotia.android.http.json

import app.download.ErrorCode
import com.google.gson.annotations.Expose

/**
 * The API's error body, {"code": 404001, "message": "..."}; an unknown or missing code gives
 * ErrorCode.UNKNOWN.
 */
class ErrorResultJson {
    @Expose
    var code: Int? = null

    @Expose
    var message: String? = null

    val codeObject: ErrorCode
        get() = ErrorCode.fromCode(code)
}
