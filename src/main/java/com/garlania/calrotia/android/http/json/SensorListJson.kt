/*
 * Wraps a JSONObject whose "sensors" array is read on demand. sensors builds a UserJson for each
 * entry through getSensor, and getSensorFilterUserType filters that list by user type.
 */
package com.garlania.calrotia.android.http.json

import app.data.User
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SensorListJson(var json : JSONObject) {

    @Throws(JSONException::class)
    fun copy(): SensorListJson {
        // toJSON reparses the serialized text, so the copy shares no objects with this one.
        return SensorListJson(toJSON())
    }

    val body: JSONArray
        get() = json.getJSONArray("sensors")

    fun getSensor(i: Int): User? {
        val body = this.body.getJSONObject(i)?: return null

        var sensor = UserJson()

        // Absent keys become empty strings, not null.
        sensor.address = body.optString("address", "")

        sensor.userType = body.optString("user_type", "")

        sensor.nickname = body.optString("nickname", "")

        sensor.uuid = body.optString("uuid", "")

        return sensor
    }

    fun getSensorFilterUserType(element: String): List<User> {
        val alist = sensors
        val blist = mutableListOf<User>()
        for (fstElem in alist) {
            // Compares the string value of each sensor's userTypeEnum, so a match needs exactly
            // the same text.
            if (fstElem.userTypeEnum.value == element)
                blist.add(fstElem)
        }
        return blist
    }

    val sensors: List<User>
        get() {
            val jsonArr = body
            val list = mutableListOf<User?>()
            // An empty array gives the range 0..-1, which runs no iterations and yields an empty
            // list.
            for (i in 0 .. (jsonArr.length() - 1)){
                list.add(getSensor(i))
            }
            return list.filterNotNull()
        }

    @Throws(JSONException::class)
    fun toJSON(): JSONObject {
        return JSONObject(json.toString())
    }

    companion object {

        val isSensorListLabel = "sensors"

    }

}
