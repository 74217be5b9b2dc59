/*
 * Wraps the array of update items from one response and prints it through
 * ObjectUtils.toStringHelper.
 */
package com.garlania.calrotia.android.http.json

import com.google.gson.annotations.Expose
import util.ObjectUtils

class UpdateJson {
    @Expose
    var items: Array<out UpdateItemJson>? = null

    override fun toString(): String {
        return ObjectUtils.toStringHelper(this)
            .add("items", items)
            .toString()
    }
}
