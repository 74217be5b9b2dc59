/*
 * Builds and reads the parameter block of one sensor, stored as a single key derived from the
 * user's type and colon-free address. createEmpty picks a builder by user type. The room builder
 * writes illuminance and cold thresholds plus an on/off filter, and every other type, door
 * included, writes only the off delay. Each block also carries the sensor UUID. The instance
 * methods read values back from body, mapping the filter string back to 1 or 0, and the label
 * checks match keys by prefix.
 */
package com.garlania.calrotia.android.http.json.settings

import app.data.SensorSetting
import app.data.User
import app.data.UserType

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

/**
 * センサーのパラメーターのjson
 *
 * パラメーターは
 * parameter_[ユーザータイプ]_[コロンを除いたmac address] のキーに保持される。
 */
class SensorSettingJson(json: JSONObject) : SettingsItemJson(json) {

    companion object {

        const val KEY_SENSOR_UUID = "sensor_uuid"

        /**
         * For address AA:BB:CC:DD:EE:FF this gives parameter_<type value>_AABBCCDDEEFF.
         */
        fun getKey(user: User): String {
            return String.format(
                "parameter_%s_%s",
                user.userTypeEnum.value,
                user.address.replace(":", "")
            )
        }

        /**
         * The when expression names every UserType, so only ROOM gets the threshold builder and
         * the rest, DOOR included, end in createForHuman.
         */
        fun createEmpty(user: User, rawData: Map<String, Int>): SensorSettingJson? {
            return when (user.userTypeEnum) {
                UserType.SENSOR_ROOM -> SensorSettingJson.createForRoom(user, rawData)
                UserType.SENSOR_DOOR -> SensorSettingJson.createForDoor(user, rawData)
                UserType.SENSOR_HUMAN,
                UserType.SENSOR_LOCK,
                UserType.HUMAN,
                UserType.CALROTIA,
                UserType.SENSOR_WINDOW,
                UserType.SENSOR_LIGHT,
                UserType.SENSOR_FIRE,
                UserType.SENSOR_QOOBO0,
                UserType.SENSOR_BUTTON,
                UserType.UNKNOWN -> SensorSettingJson.createForHuman(user, rawData)
            }
        }

        /**
         * センサタイプがROOMセンサね設定情報を生成する。
         */
        fun createForRoom(user: User, rawData: Map<String, Int>): SensorSettingJson? {
            // putOpt drops null values, so thresholds missing from rawData leave no key, while the
            // filter is always written: 1 gives on, anything else or missing gives off.
            val body = JSONObject()
                .putOpt(KEY_SENSOR_UUID, user.uuidObject.toString())
                .putOpt(SensorSetting.ILLUMINANCE_CHANGE_THRESHOLD.value,
                    rawData.get(SensorSetting.ILLUMINANCE_CHANGE_THRESHOLD.value)
                )
                .putOpt(
                    SensorSetting.COLD_THRESHOLD.value,
                    rawData.get(SensorSetting.COLD_THRESHOLD.value)
                )
                .putOpt(
                    SensorSetting.ILLUMINANCE_CHANGE_FILTER.value,
                    if(rawData.get(SensorSetting.ILLUMINANCE_CHANGE_FILTER.value) == 1) "on" else "off"
                )
            val json = JSONObject()
                .put(getKey(user), body)
            val macAddr = user.address.replace(":", "")
            // The address check runs after the JSON is built, so a user with an empty address
            // yields null.
            if (macAddr == "") return null

            // A JSONException from the superclass constructor yields null.
            return try {
                SensorSettingJson(json)
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * Writes only the sensor UUID and OFF_DELAY, the latter left out when rawData has no value
         * for it.
         */
        fun createForHuman(user: User, rawData: Map<String, Int>): SensorSettingJson? {
            val body = JSONObject()
                .putOpt(KEY_SENSOR_UUID, user.uuidObject.toString())
                .putOpt(
                    SensorSetting.OFF_DELAY.value,
                    rawData.get(SensorSetting.OFF_DELAY.value)
                )
            val json = JSONObject()
                .put(getKey(user), body)
            val macAddr = user.address.replace(":", "")
            if (macAddr == "") return null

            return try {
                SensorSettingJson(json)
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * センサタイプがDOORセンサね設定情報を生成する。
         */
        fun createForDoor(user: User, rawData: Map<String, Int>): SensorSettingJson? {
            // 人感センサ・ドアセンサも同じタイムアウト設定になるのでHumanSensorと同じ処理
            return createForHuman(user, rawData)
        }

        fun isSensorParameterLabel(picture_label: String?): Boolean {
            return picture_label != null && picture_label.startsWith("parameter_sensor_")
        }
        /**
         * Also needs the full key of this user as prefix, so it matches only that user's type and
         * address.
         */
        fun isSensorParameterLabel(picture_label: String?, user: User): Boolean {
            return isSensorParameterLabel(picture_label)
                    && picture_label != null
                    && picture_label.startsWith(getKey(user))
        }
    }

    /**
     * An absent key gives null; for the filter, on gives 1 and any other string 0; other settings
     * go through optInt, which returns 0 for non-numeric values.
     */
    fun getSettingSensorParameter(setting: SensorSetting): Int? {
        val body = this.body
        return if (!body.has(setting.value)) null
        else if (setting == SensorSetting.ILLUMINANCE_CHANGE_FILTER)
            if (body.optString(
                    setting.value
                ) == "on") 1 else 0
        else
            body.optInt(setting.value)
    }

    /**
     * Returns the raw string, so the filter reads as on or off here.
     */
    fun getSettingSensorParameterString(setting: SensorSetting): String? {
        val body = this.body
        return if (!body.has(setting.value)) null
        else body.optString(setting.value)
    }

    /**
     * A missing or malformed sensor_uuid makes UUID.fromString throw IllegalArgumentException.
     */
    fun getSensorUuid(): UUID {
        return UUID.fromString(body.optString(KEY_SENSOR_UUID, ""))
    }
}
