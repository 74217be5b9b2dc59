/*
 * Wraps the top-level array of stamp sets and exposes it flattened: stamps concatenates each set's
 * stamps in order into a new list on every read.
 */
package com.garlania.calrotia.android.http.json.stamps

import com.google.common.base.MoreObjects
import com.google.gson.annotations.Expose

class StampSetsJson {
    @Expose var sets: Array<StampSetJson>? = null

    val stamps: MutableList<StampJson>
        get() {
            val result = mutableListOf<StampJson>()
            (sets ?: emptyArray()).forEach {
                result.addAll((it.stamps ?: emptyArray()).toList())
            }
            return result
        }

    /**
     * Sums sizes without building the list; a null sets array or null stamps count as zero, e.g.
     * sets of 3, null and 2 give 5.
     */
    val stampsCount: Int
        get() = (sets ?: emptyArray()).fold(0) { count, set ->
            count + (set.stamps?.size ?: 0)
        }

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
         .add("set", sets)
         .toString()
    }
}
