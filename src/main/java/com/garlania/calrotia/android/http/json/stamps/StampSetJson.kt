/*
 * Gson model of a titled, language-tagged set of stamps, with a Guava MoreObjects toString that
 * prints the title, language and stamp array.
 */
package com.garlania.calrotia.android.http.json.stamps

import com.google.common.base.MoreObjects
import com.google.gson.annotations.Expose

class StampSetJson {
    @Expose var title: String? = null
    @Expose var lang: String? = null
    @Expose var stamps: Array<StampJson>? = null

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
         .add("title", title)
         .add("lang", lang)
         .add("stamps", stamps)
         .toString()
    }
}
