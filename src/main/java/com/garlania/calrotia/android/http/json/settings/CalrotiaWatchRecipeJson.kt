/*
 * Wraps one recipe entry of the calrotia_watching array, with enabled and recipe at the top level
 * and the remaining fields in a nested settings object. The field-by-field constructor and
 * createDefault build that structure, while the other constructors wrap existing JSON. The getters
 * read it back with fallbacks, and the start and end times are parsed into TimeOfDay. Only
 * isEnable writes to the wrapped object after construction.
 */
package com.garlania.calrotia.android.http.json.settings

import app.data.TimeOfDay

import org.joda.time.DateTimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * One entry of the calrotia_watching array: enabled and recipe sit at the top level, everything else
 * under settings.
 */
class CalrotiaWatchRecipeJson {
    companion object {
        var DEFAULT_NAME = ""
            private set
        val TIMEZONE_DEFAULT = DateTimeZone.forID("Asia/Tokyo")
        val TIMEZONE_UTC = DateTimeZone.forID("UTC")

        val DEFAULT_START_TIME = TimeOfDay(7, 0)
        val DEFAULT_END_TIME = TimeOfDay(22, 0)

        /**
         * Writes an interval of 3600, while getInterval falls back to 60 when the key is absent.
         */
        fun createDefault(): CalrotiaWatchRecipeJson {
            return CalrotiaWatchRecipeJson(
                name = DEFAULT_NAME,
                recipe = "human_absesne",
                startTime = DEFAULT_START_TIME.toString(),
                endTime = DEFAULT_END_TIME.toString(),
                timeZone = TIMEZONE_DEFAULT,
                quote = "",
                interval = 60 * 60,
                sensor1 = "",
                sensor2 = "",
                enable = true
            )
        }

    }

    @JvmField
    val json: JSONObject
    /**
     * A null argument gives an empty object, so every getter falls back to its default.
     */
    constructor(json: JSONObject?) {
        this.json = json ?: JSONObject()

    }
    /**
     * Malformed text throws JSONException from the JSONObject parser.
     */
    @Throws(JSONException::class)
    constructor(jsonString: String) : this(JSONObject(jsonString)) {}
    constructor(
        name: String,
        recipe: String,
        startTime: String,
        endTime: String,
        timeZone: DateTimeZone,
        quote: String,
        interval: Int,
        sensor1: String,
        sensor2: String,
        enable: Boolean) {
        this.json = JSONObject().put("enabled", enable)
                .put("recipe", recipe)
        val settings = JSONObject().put("name", name)
                .put("start_time", startTime)
                .put("end_time", endTime)
                .put("time_zone", timeZone.id)
                .put("interval", interval)
                .put("text", quote)
                .put("sensor_1", sensor1)
                .put("sensor_2", sensor2)
        this.json.put("settings", settings)
    }

    /**
     * Falls back to true when enabled is absent or not a boolean.
     */
    var isEnable: Boolean
        get() { return this.json.optBoolean("enabled", true) }
        set(newValue) { this.json.put("enabled", newValue) }

    /**
     * Returns the wrapped object itself, so changes made through it change this recipe.
     */
    fun toJSON(): JSONObject { return json }

    override public fun toString(): String = json.toString()


    /**
     * Null when settings is absent or not an object, which makes the string getters return an
     * empty string.
     */
    fun getSettings(): JSONObject? {
        return json.optJSONObject("settings")
    }

    val name:String
        get() { return getSettings()?.optString("name", "") ?: "" }

    val recipe:String
        get() { return json.optString("recipe", "") ?: "" }

    val startTime:String
        get() { return getSettings()?.optString( "start_time", "") ?: "" }
    /**
     * Falls back to 07:00 when start_time cannot be parsed.
     */
    val startTimeObject: TimeOfDay
        get() { return TimeOfDay.parse(startTime) ?: DEFAULT_START_TIME }
    /**
     * Passes the recipe's own zone and the device's default zone to convertTimeZone.
     */
    val startTimeObjectInLocalTimeZone: TimeOfDay
        get() { return startTimeObject.convertTimeZone(timeZone, DateTimeZone.getDefault()) }

    val endTime: String
        get() { return getSettings()?.optString( "end_time", "") ?: "" }
    val endTimeObject: TimeOfDay
        get() { return TimeOfDay.parse(endTime) ?: DEFAULT_END_TIME }
    val endTimeObjectInLocalTimeZone: TimeOfDay
        get() { return endTimeObject.convertTimeZone(timeZone, DateTimeZone.getDefault()) }

    /**
     * A missing time_zone key gives Asia/Tokyo; with no settings object forID receives null, which
     * Joda maps to the default zone; an unknown id throws IllegalArgumentException.
     */
    val timeZone: DateTimeZone
        get() { return DateTimeZone.forID(getSettings()?.optString("time_zone", TIMEZONE_DEFAULT.id)) }

    val quote: String
        get() { return getSettings()?.optString("text", "") ?: "" }

    /**
     * Null without a settings object, 60 when the key is absent.
     */
    fun getInterval(): Int? {
        return getSettings()?.optInt("interval", 60)
    }

    val sensor_1: String
        get() { return getSettings()?.optString("sensor_1", "") ?: "" }
    val sensor_2: String
        get() { return getSettings()?.optString("sensor_2", "") ?: "" }

    /**
     * Wraps the same JSONObject instance, so a change to isEnable on the result also shows on this
     * recipe.
     */
    fun copy(): CalrotiaWatchRecipeJson {
        return CalrotiaWatchRecipeJson(json = this.toJSON())
    }

}
