package com.garlania.calrotia.android.http.json

import e.e.c.a.a_2

class AuthErrorResultJson {

    @a_2
    var errors: Errors? = null

    /**
     * Callers must check both errors and its detail for null.
     */
    class Errors {

        @a_2
        var detail: String? = null
    }

}
