/*
 * Wraps one schedule in a JSONObject that is its only state: every getter reads that object on
 * each call. The secondary constructors build it from a string or from typed values. The time
 * getters parse the stored strings into TimeOfDay values, with fallbacks. setEnable writes
 * straight into the same object.
 */
package com.garlania.calrotia.android.http.json.settings

import app.data.TimeOfDay
import app.download.RequestHelper
import org.joda.time.DateTimeZone
import org.json.JSONObject

class RenvaLorScheduleJson(
    val json:JSONObject) {

    constructor(jsonString:String): this(JSONObject(jsonString))

    constructor(startTime:String,
                endTime:String,
                timeZone: DateTimeZone,
                quotes:List<String>,
                isEachTime:Boolean = false,
                isEnable:Boolean = true):
        this(JSONObject().put("start_time", startTime)
                .put("end_time", endTime)
                .put("time_zone", timeZone.id)
                .put("quotes", RequestHelper.toJsonArray(quotes))
                .put("is_each_time", isEachTime)
                .put("is_enable", isEnable))

    /**
     * Returns the live object, not a copy, so a caller's edits change this schedule.
     */
    fun toJSON(): JSONObject {
        return json
    }

    /**
     * The copy is parsed from the serialized JSON, so it has its own state; a setEnable
     * on either does not show in the other.
     */
    fun copy(): RenvaLorScheduleJson {
        return RenvaLorScheduleJson(toJSON().toString())
    }

    val startTime: String get() {
        return json.optString("start_time", "") ?: ""
    }

    val endTime: String get() {
        return json.optString("end_time", "") ?: ""
    }

    val timeZone: DateTimeZone get() {
        // A missing key falls back to Asia/Tokyo; Joda's forID throws IllegalArgumentException for
        // an unknown ID.
        return DateTimeZone.forID(json.optString("time_zone", TIMEZONE_DEFAULT.id))
    }

    val quotes: List<String> get() {
        return RequestHelper.toList(json.optJSONArray("quotes"))
    }

    val isEachTime: Boolean get() {
        // Reads true only when the key is absent; the constructors always write it, with false as
        // their default.
        return json.optBoolean("is_each_time", true)
    }

    // 有効かどうか
    val isEnable: Boolean get() {
        return json.optBoolean("is_enable", false)
    }

    fun setEnable(enable:Boolean){
        json.put("is_enable", enable)
    }

    val startTimeObject: TimeOfDay get() {
        // An empty or unparseable start time yields 7:00, and an end time falls back to 22:00 the
        // same way.
        return TimeOfDay.parse(startTime) ?: DEFAULT_START_TIME
    }

    val startTimeObjectInLocalTimeZone: TimeOfDay get() {
        // Converts from the stored zone to whatever zone the device has as default at the moment
        // of the call.
        return startTimeObject.convertTimeZone(timeZone, DateTimeZone.getDefault())
    }

    val endTimeObject: TimeOfDay get() {
        return TimeOfDay.parse(endTime) ?: DEFAULT_END_TIME
    }

    val endTimeObjectInLocalTimeZone: TimeOfDay get() {
        return endTimeObject.convertTimeZone(timeZone, DateTimeZone.getDefault())
    }

    override fun toString(): String {
        return json.toString()
    }

    companion object {

        val TIMEZONE_DEFAULT = DateTimeZone.forID("Asia/Tokyo")// 日本
        val TIMEZONE_UTC = DateTimeZone.forID("UTC")// UTC

        val DEFAULT_START_TIME = TimeOfDay(7, 0)
        val DEFAULT_END_TIME = TimeOfDay(22, 0)

        /**
         * Builds 7:00 to 22:00 in Tokyo time, with no quotes and with both flags set to true.
         */
        fun createDefault(): RenvaLorScheduleJson {
            return RenvaLorScheduleJson(DEFAULT_START_TIME.toString(),
                DEFAULT_END_TIME.toString(),
                TIMEZONE_DEFAULT,
                arrayListOf(),
                true,
                true)
        }
    }

}
