package com.garlania.calrotia.android.http.json

import app.data.MessageDetail
import app.data.User
import e.e.c.a.a_2
import e.e.c.d.b_2

class MessageDetailJson : MessageDetail {

    @a_2
    var joinedUser: UserJson? = null

    @a_2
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
         * Reads one JSON object and returns a detail holding only the joined_user and remarks
         * fields it found.
         */
        fun fromJsonReader(reader: b_2): MessageDetailJson {
            val detail = MessageDetailJson()

            reader.b()
            while (reader.w()) {
                val name = reader.D()
                if (name != null) {
                    // Any other name, or a null name, goes to reader.K() instead of a field.
                    when (name) {
                        "joined_user" -> detail.joinedUser = UserJson.fromJsonReader(reader)
                        "remarks" -> detail.remarks = StreamingRemarksJson.fromJsonReader(reader)
                        else -> reader.K()
                    }
                } else {
                    reader.K()
                }
            }
            reader.u()

            return detail
        }

    }
}
