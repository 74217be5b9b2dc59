/*
 * Parses a room event from JSON with a streaming Gson reader: an object holding an "event" name
 * and a "body" object. The nested TypeAdapter reads the outer object and hands the body to
 * readBody. readBody fills a message body and a member body in the same pass, then keeps only one
 * of them. Which body is kept depends on whether the body had unique_id, not on the event name, so
 * eventObject and the stored body are worked out separately. Only reading is supported; write
 * always throws.
 */
package com.garlania.calrotia.android.http.json

import account.ui.DateUtils
import com.google.gson.annotations.Expose
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.text.ParseException

class RoomEventJson {

    companion object {
        private val TAG = RoomEventJson::class.java.simpleName
    }

    enum class RoomEventType {
        MESSAGE,
        MEMBER,
        UNKNOWN;

        companion object {
            /**
             * Matches without regard to case by upper-casing the input and comparing it with the
             * constant names, so "member" gives MEMBER; any other string, such as "typing", falls
             * back to UNKNOWN instead of throwing.
             */
            fun fromString(value: String): RoomEventType {
                return RoomEventType.values().find { it.name == value.uppercase() }
                        ?: UNKNOWN
            }
        }
    }

    @Expose
    var event = ""

    @Expose
    var messageEventBody: MessageJson? = null

    @Expose
    var memberEventBody: RoomMemberJson? = null

    /**
     * Recomputed from event on every access, so it follows later changes to event and is UNKNOWN
     * while event is still empty.
     */
    val eventObject: RoomEventType
        get() = RoomEventType.fromString(event)

    class TypeAdapter : com.google.gson.TypeAdapter<RoomEventJson>() {

        // Consumes one JSON object from the reader and stores the result on json. Both candidate
        // bodies are filled from the same keys, and keys that belong to the other type stay on the
        // body that is then discarded.
        private fun readBody(reader: JsonReader, json: RoomEventJson) {
            val bodyMessageJson = MessageJson()
            val bodyMemberJson = RoomMemberJson()

            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> {
                        bodyMessageJson.id = reader.nextLong()
                    }
                    "unique_id" -> {
                        bodyMessageJson.uniqueId = reader.nextString()
                    }
                    "media" -> {
                        bodyMessageJson.media = reader.nextString()
                    }
                    "message_type" -> {
                        bodyMessageJson.messageType = reader.nextString()
                    }
                    "text" -> {
                        // These four keys may be JSON null: the null token is consumed so the
                        // reader moves on, and the field keeps its default.
                        if (reader.peek() == JsonToken.NULL) reader.nextNull() else bodyMessageJson.text = reader.nextString()
                    }
                    "stamp" -> {
                        if (reader.peek() == JsonToken.NULL) reader.nextNull() else bodyMessageJson.stamp = reader.nextString()
                    }
                    "image" -> {
                        if (reader.peek() == JsonToken.NULL) reader.nextNull() else bodyMessageJson.image = reader.nextString()
                    }
                    "audio" -> {
                        if (reader.peek() == JsonToken.NULL) reader.nextNull() else bodyMessageJson.audio = reader.nextString()
                    }
                    "date" -> {
                        bodyMessageJson.date = reader.nextString()
                    }
                    "user" -> {
                        try {
                            bodyMessageJson.user = UserJson.fromJsonReader(reader)
                            // Both bodies share the same user instance, so whichever body is kept
                            // carries it.
                            bodyMemberJson.user = bodyMessageJson.user
                        } catch (e: IOException) {
                            // A failed user parse is skipped so the loop can go on to the next
                            // key, and user stays unset.
                            reader.skipValue()
                        } catch (e: IllegalStateException) {
                            reader.skipValue()
                        }
                    }
                    "joined_at" -> {
                        try {
                            bodyMemberJson.joinedAt = DateUtils.isoFormat.parse(reader.nextString())
                        } catch (e: ParseException) {
                            // joinedAt stays unset when the date can't be parsed
                        }
                    }
                    "detail" -> {
                        try {
                            bodyMessageJson.detail = MessageDetailJson.fromJsonReader(reader)
                        } catch (e: IOException) {
                            reader.skipValue()
                        } catch (e: IllegalStateException) {
                            reader.skipValue()
                        }
                    }
                    "read_id" -> {
                        bodyMemberJson.readId = reader.nextLong()
                    }
                    "dictated" -> {
                        bodyMessageJson.dictated = reader.nextBoolean()
                    }
                    else -> {
                        // Unrecognized keys are skipped whole, nested objects or arrays included,
                        // so the reader stays lined up for the next name.
                        reader.skipValue()
                    }
                }
            }

            reader.endObject()

            // a body with a unique_id is a message event, otherwise a member event
            if (bodyMessageJson.uniqueId == null) {
                json.memberEventBody = bodyMemberJson
            } else {
                json.messageEventBody = bodyMessageJson
            }
        }

        // Keys may come in any order. A missing body leaves both body fields null, and a missing
        // event leaves event empty.
        override fun read(reader: JsonReader): RoomEventJson {
            val json = RoomEventJson()

            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "event" -> {
                        json.event = reader.nextString()
                    }
                    "body" -> {
                        readBody(reader, json)
                    }
                    else -> {
                        reader.skipValue()
                    }
                }
            }

            reader.endObject()

            return json
        }

        override fun write(out: JsonWriter?, value: RoomEventJson?) {
            throw UnsupportedOperationException("write() is not implemented")
        }
    }
}
