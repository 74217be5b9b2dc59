/*
 * Parses a message detail object by streaming: fromJsonReader walks the keys of one JSON object
 * and hands "joined_user" and "remarks" to the nested types' own stream readers. The results are
 * exposed through the MessageDetail interface getters. Gson can also map the exposed fields
 * directly, as when MessageJson serialises its detail.
 */
package com.garlania.calrotia.android.http.json

import app.data.MessageDetail
import app.data.User
import com.google.gson.annotations.Expose
import com.google.gson.stream.JsonReader

class MessageDetailJson : MessageDetail {

    @Expose
    var joinedUser: UserJson? = null

    @Expose
    var remarks: StreamingRemarksJson? = null

    override val joinedUserObject: User?
        get() {
            return joinedUser
        }

    override val remaksObject: StreamingRemarksJson?
        get() {
            return remarks
        }

    companion object {

        /**
         * Expects the reader to be positioned at the start of an object and leaves it just after
         * the matching end. Unknown keys are skipped whole, so added server fields don't break
         * parsing. Each nested fromJsonReader must consume exactly its own value, or the next
         * nextName lands mid-value and the parse fails.
         */
        fun fromJsonReader(reader: JsonReader): MessageDetailJson {
            val detail = MessageDetailJson()

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (name != null) {
                    when (name) {
                        "joined_user" -> detail.joinedUser = UserJson.fromJsonReader(reader)
                        "remarks" -> detail.remarks = StreamingRemarksJson.fromJsonReader(reader)
                        else -> reader.skipValue()
                    }
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()

            return detail
        }

    }
}
