/*
 * Holds one remarks record (title, frontend and audio URLs, time, track and a nested album) and
 * exposes it through Marker's read-only properties, each of which returns its matching mutable
 * field. Instances are filled either by Gson through the @Expose fields or by the hand-written
 * fromJsonReader readers, which walk the object key by key. The outer reader passes the "album"
 * key to StreamingAlbumJson.fromJsonReader on the same reader, so the nested object is used up in
 * place and the outer loop carries on at the next key.
 */
package com.garlania.calrotia.android.http.json

import app.data.Marker
import com.google.gson.annotations.Expose
import com.google.gson.stream.JsonReader

class StreamingRemarksJson : Marker {

    @Expose
    var title: String? = null

    override val titleString: String?
        get() = title

    /**
     * The hand reader fills this from the key frontend_url.
     */
    @Expose
    var frontendUrl: String? = null

    override val frontend_url: String?
        get() = frontendUrl

    @Expose
    var audio_url: String? = null

    override val audio_urlString: String?
        get() = audio_url

    /**
     * Read with nextInt, which also parses a numeric string but throws NumberFormatException if
     * the value does not fit exactly in an Int, such as 1.5.
     */
    @Expose
    var time: Int? = null

    override val timeInt: Int?
        get() = time

    @Expose
    var track: String? = null

    override val trackString: String?
        get() = track

    @Expose
    var album: StreamingAlbumJson? = null

    override val albumObject: Marker.Tag?
        get() = album

    class StreamingAlbumJson : Marker.Tag {

        @Expose
        var description: String? = null

        override val descriptionString: String?
            get() = description

        @Expose
        var author: String? = null

        override val authorString: String?
            get() = author

        @Expose
        var image_url: String? = null

        override val image_urlString: String?
            get() = image_url

        @Expose
        var title: String? = null

        override val titleString: String?
            get() = title

        @Expose
        var narrator: String? = null

        override val narratorString: String?
            get() = narrator

        companion object {
            // Reads the album object by hand; unknown keys are skipped.
            fun fromJsonReader(jsonReader: JsonReader): StreamingAlbumJson {
                val json = StreamingAlbumJson()
                // The reader must sit at the start of an object, or beginObject throws
                // IllegalStateException.
                jsonReader.beginObject()
                while (jsonReader.hasNext()) {
                    // A key that repeats overwrites the earlier value, and an absent key leaves
                    // its field null; a JSON null value makes nextString throw instead of setting
                    // null.
                    when (jsonReader.nextName()) {
                        "description" -> json.description =
                            jsonReader.nextString()
                        "author" -> json.author = jsonReader.nextString()
                        "image_url" -> json.image_url =
                            jsonReader.nextString()
                        "title" -> json.title = jsonReader.nextString()
                        "narrator" -> json.narrator =
                            jsonReader.nextString()
                        else -> jsonReader.skipValue()
                    }
                }
                // Consuming the closing brace leaves the shared reader just after the album, so
                // the caller's loop can read the next key.
                jsonReader.endObject()
                return json
            }
        }
    }

    companion object {

        // Reads the remarks object by hand; unknown keys are skipped.
        fun fromJsonReader(jsonReader: JsonReader): StreamingRemarksJson {
            val json =
                StreamingRemarksJson()
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                // Keys match exactly and are case-sensitive, so "Title" falls through to
                // skipValue.
                when (jsonReader.nextName()) {
                    "frontend_url" -> json.frontendUrl =
                        jsonReader.nextString()
                    "time" -> json.time = jsonReader.nextInt()
                    "album" -> json.album =
                        StreamingAlbumJson.fromJsonReader(jsonReader)
                    "title" -> json.title = jsonReader.nextString()
                    "track" -> json.track = jsonReader.nextString()
                    "audio_url" -> json.audio_url =
                        jsonReader.nextString()
                    else -> jsonReader.skipValue()
                }
            }
            // Without this, the caller would be left inside the object when it goes on reading.
            jsonReader.endObject()
            return json
        }
    }
}
