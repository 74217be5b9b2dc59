/*
 * Stores one user as plain strings and turns them into User's typed values (Uri, UUID, UserType)
 * again on each access. It is filled either by Gson or by fromJsonReader, which maps the key
 * "user_type" onto userType and skips other unknown keys.
 */
package com.garlania.calrotia.android.http.json

import android.net.Uri
import app.data.User
import app.data.UserType
import com.google.gson.annotations.Expose
import com.google.gson.stream.JsonReader
import util.ObjectUtils
import java.util.UUID

class UserJson : User {

    @Expose
    var uuid: String = ""

    @Expose
    override var nickname: String = ""

    @Expose
    var icon: String? = null

    override val iconUri: Uri?
        get() = if (icon == null || icon!!.isEmpty()) {
            null
        } else {
            Uri.parse(icon)
        }

    @Expose
    override var address: String = ""

    @Expose
    var userType: String = ""

    /**
     * UUID.fromString throws IllegalArgumentException on the default empty string or any malformed
     * value, and this can happen on every read.
     */
    override val uuidObject: UUID
        get() = UUID.fromString(uuid)

    override val userTypeEnum: UserType
        get() = UserType.fromValue(this.userType)

    override fun toString(): String {
        return ObjectUtils.toStringHelper(this)
            .add("uuid", uuid)
            .add("nickname", nickname)
            .add("icon", icon)
            .add("address", address)
            .add("userType", userType)
            .toString()
    }

    companion object {

        // Reads the user object by hand; unknown keys are skipped.
        fun fromJsonReader(jsonReader: JsonReader): UserJson {
            val json = UserJson()
            // Keys missing from the object keep their empty-string defaults, and icon stays null.
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                // A JSON null value makes nextString throw IllegalStateException, and a key that
                // repeats is overwritten by its last value.
                when (jsonReader.nextName()) {
                    "address" -> json.address = jsonReader.nextString()
                    "icon" -> json.icon = jsonReader.nextString()
                    "uuid" -> json.uuid = jsonReader.nextString()
                    "nickname" -> json.nickname = jsonReader.nextString()
                    "user_type" -> json.userType = jsonReader.nextString()
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            return json
        }
    }

}
