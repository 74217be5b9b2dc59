/*
 * Builds and edits a sensor's schedule settings as JSON. The companion factories wrap a single
 * object under a key made from the user's type and address. That object holds the sensor UUID and
 * one schedule array per event the sensor type reports, and createEmpty picks the layout from the
 * user type. Instance methods work through body: getSchedulesForEvent parses one event's array
 * into sorted RenvaLorScheduleJson items, and each editor re-reads that sorted list, changes it
 * and writes the whole array back. Every index passed to an editor therefore means a position in
 * sorted order, not in the stored array.
 */
package com.garlania.calrotia.android.http.json.settings

import app.data.SensorEvent
import app.data.User
import app.data.UserType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

class RenvaLorJson(json: JSONObject) : SettingsItemJson(json) {
    companion object {
        /**
         * Stored inside each sensor object next to the event arrays, and read back by sensorUuid.
         */
        const val KEY_SENSOR_UUID = "sensor_uuid"

        /**
         * The door layout holds one event array. A null list still writes the key, because
         * scheduleListToJsonArray returns an empty array rather than null, so putOpt never skips
         * it.
         */
        fun createForDoor(user: User, schedules: List<RenvaLorScheduleJson>? = null): RenvaLorJson? {
            val json = JSONObject()
                    .put(getKey(user), JSONObject()
                            .putOpt(KEY_SENSOR_UUID, user.uuidObject.toString())
                            .putOpt(SensorEvent.DOOR_DETECTED.value, scheduleListToJsonArray(schedules))
                    )
            // A JSONException from the constructor yields null instead of propagating; every
            // factory below ends the same way.
            return try {
                RenvaLorJson(json)
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * The button layout keeps separate arrays for short and long pushes.
         */
        fun createForButton(user: User, schedulesPush: List<RenvaLorScheduleJson>? = null, schedulesPushLong: List<RenvaLorScheduleJson>? = null): RenvaLorJson? {
            val json = JSONObject()
                    .put(getKey(user), JSONObject()
                            .putOpt(KEY_SENSOR_UUID, user.uuidObject.toString())
                            .putOpt(SensorEvent.BUTTON_PUSH.value, scheduleListToJsonArray(schedulesPush))
                            .putOpt(SensorEvent.BUTTON_PUSH_LONG.value, scheduleListToJsonArray(schedulesPushLong))
                    )
            return try {
                RenvaLorJson(json)
            } catch (e: JSONException) {
                null
            }
        }

        fun createForQoobo(user: User, schedules: List<RenvaLorScheduleJson>? = null): RenvaLorJson? {
            val json = JSONObject()
                    .put(getKey(user), JSONObject()
                            .putOpt(KEY_SENSOR_UUID, user.uuidObject.toString())
                            .putOpt(SensorEvent.QOOBO_NORMAL.value, scheduleListToJsonArray(schedules))
                    )
            return try {
                RenvaLorJson(json)
            } catch (e: JSONException) {
                null
            }
        }

        fun createForHuman(user: User, schedules: List<RenvaLorScheduleJson>? = null): RenvaLorJson? {
            val json = JSONObject()
                    .put(getKey(user), JSONObject()
                            .putOpt(KEY_SENSOR_UUID, user.uuidObject.toString())
                            .putOpt(SensorEvent.HUMAN_DETECTED.value, scheduleListToJsonArray(schedules))
                    )
            return try {
                RenvaLorJson(json)
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * The lock layout keeps separate arrays for open and close events.
         */
        fun createForLock(user: User, openSchedules: List<RenvaLorScheduleJson>? = null, closeSchedules: List<RenvaLorScheduleJson>? = null): RenvaLorJson? {
            val json = JSONObject()
                    .put(getKey(user), JSONObject()
                            .putOpt(KEY_SENSOR_UUID, user.uuidObject.toString())
                            .putOpt(SensorEvent.LOCK_OPEN.value, scheduleListToJsonArray(openSchedules))
                            .putOpt(SensorEvent.LOCK_CLOSE.value, scheduleListToJsonArray(closeSchedules))
                    )
            return try {
                RenvaLorJson(json)
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * The room layout writes six arrays, one per room condition event, each empty when its
         * list is null.
         */
        fun createForRoom(user: User, modBrighterSchedules: List<RenvaLorScheduleJson>? = null,
                          modDarkerSchedules: List<RenvaLorScheduleJson>? = null,
                          modHeatMediumSchedules: List<RenvaLorScheduleJson>? = null,
                          modHeatHighSchedules: List<RenvaLorScheduleJson>? = null,
                          modDrySchedules: List<RenvaLorScheduleJson>? = null,
                          modColdSchedules: List<RenvaLorScheduleJson>? = null): RenvaLorJson? {
            val json = JSONObject()
                    .put(getKey(user), JSONObject()
                            .putOpt(KEY_SENSOR_UUID, user.uuidObject.toString())
                            .putOpt(SensorEvent.ROOM_BRIGHTER.value, scheduleListToJsonArray(modBrighterSchedules))
                            .putOpt(SensorEvent.ROOM_DARKER.value, scheduleListToJsonArray(modDarkerSchedules))
                            .putOpt(SensorEvent.ROOM_HEAT_MEDIUM.value, scheduleListToJsonArray(modHeatMediumSchedules))
                            .putOpt(SensorEvent.ROOM_HEAT_HIGH.value, scheduleListToJsonArray(modHeatHighSchedules))
                            .putOpt(SensorEvent.ROOM_DRY.value, scheduleListToJsonArray(modDrySchedules))
                            .putOpt(SensorEvent.ROOM_COLD.value, scheduleListToJsonArray(modColdSchedules))
                    )
            return try {
                RenvaLorJson(json)
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * Serialises each schedule with toJSON in list order; null or empty input gives an empty
         * array.
         */
        private fun scheduleListToJsonArray(schedules: List<RenvaLorScheduleJson>?): JSONArray {
            return JSONArray().apply {
                schedules?.forEach {
                    put(it.toJSON())
                }
            }
        }

        /**
         * Builds a layout whose event arrays are all empty. UNKNOWN uses the door layout, and the
         * five types in the last branch use the Qoobo layout. Because this when is an expression
         * with no else, Kotlin requires a branch for every UserType, so a new type must be mapped
         * here before the code builds.
         */
        fun createEmpty(user: User): RenvaLorJson? {
            return when (user.userTypeEnum) {
                UserType.SENSOR_DOOR -> {
                    createForDoor(user)
                }
                UserType.SENSOR_BUTTON -> {
                    createForButton(user)
                }
                UserType.SENSOR_QOOBO0 -> {
                    createForQoobo(user)
                }
                UserType.SENSOR_HUMAN -> {
                    createForHuman(user)
                }
                UserType.SENSOR_LOCK -> {
                    createForLock(user)
                }
                UserType.SENSOR_ROOM -> {
                    createForRoom(user)
                }
                UserType.UNKNOWN -> {
                    createForDoor(user)
                }
                UserType.HUMAN,
                UserType.CALROTIA,
                UserType.SENSOR_WINDOW,
                UserType.SENSOR_LIGHT,
                UserType.SENSOR_FIRE -> {
                    createForQoobo(user)
                }
            }
        }

        /**
         * Removes every colon from the address and joins it to the type value after talk_. For
         * example, type value x and address 01:02:03 give talk_x_010203. The factories use this
         * string as the wrapper key, and the label checks below compare against it.
         */
        fun getKey(user: User): String {
            return String.format("talk_%s_%s", user.userTypeEnum.value, user.address.replace(":".toRegex(), ""))
        }

        /**
         * True only for non-null labels that begin with talk_sensor_, so a key from getKey matches
         * only when its type value starts with sensor_.
         */
        fun isRenvaLorLabel(label: String?): Boolean {
            return label != null && label.startsWith("talk_sensor_")
        }

        /**
         * Adds a prefix test against this user's key. The repeated label != null lets Kotlin
         * smart-cast label, since the first call's result says nothing about nullness to the
         * compiler.
         */
        fun isRenvaLorLabel(label: String?, user: User): Boolean {
            return isRenvaLorLabel(label) && label != null && label.startsWith(getKey(user))
        }
    }

    /**
     * Builds a new instance from this one's toJSON output, going through the same constructor the
     * factories use.
     */
    fun copy(): RenvaLorJson {
        return RenvaLorJson(toJSON())
    }

    /**
     * A missing key gives an empty list, and so does a key whose value is not an array.
     */
    fun getSchedulesForEvent(event: SensorEvent): List<RenvaLorScheduleJson> {
        return if (body.has(event.value)) {
            val result = mutableListOf<RenvaLorScheduleJson>()
            val for_json = body.optJSONArray(event.value)
            if (for_json != null) {
                val schedule_json_items = mutableListOf<JSONObject>()
                for (i in 0 until for_json.length()) {
                    val do_iterator = i
                    // optJSONObject returns null for elements that are not JSON objects, so those
                    // elements are dropped.
                    val schedule_json = for_json.optJSONObject(do_iterator)
                    if (schedule_json != null)
                        schedule_json_items.add(schedule_json)
                }
                // After wrapping, the list is sorted by start time's toMinutes in the local zone,
                // then by end time, then by time zone id. Two schedules with equal starts order by
                // end, and equal starts and ends order by zone id. This return leaves the
                // function, so callers index the sorted list.
                schedule_json_items.forEach {
                    result.add(RenvaLorScheduleJson(it))
                }

                // sort
                return result.sortedWith(
                        compareBy(
                                { it.startTimeObjectInLocalTimeZone.toMinutes },
                                { it.endTimeObjectInLocalTimeZone.toMinutes },
                                { it.timeZone.id }
                        )
                )
            }
            // Reached only when the key exists but its value is not an array.
            result
        } else {
            mutableListOf()
        }
    }

    /**
     * UUID.fromString throws IllegalArgumentException when the stored value is absent or not in
     * UUID form.
     */
    val sensorUuid: UUID
        get() = UUID.fromString(body.optString(KEY_SENSOR_UUID, ""))

    /**
     * An index outside the sorted list leaves body untouched; this includes every index when the
     * list is empty. On success the array is rewritten in sorted order with the replacement in
     * place, so any non-object elements in the old array are lost.
     */
    fun putSchedule(event: SensorEvent, index: Int, schedule: RenvaLorScheduleJson) {
        val schedules = mutableListOf<RenvaLorScheduleJson>().apply { addAll(getSchedulesForEvent(event)) }
        if (index in 0..(schedules.size - 1)) {
            schedules[index] = schedule
            body.put(event.value, JSONArray().apply {
                schedules.forEach {
                    put(it.toJSON())
                }
            })
        }
    }

    /**
     * The index refers to the sorted order from getSchedulesForEvent, as for putSchedule. A missing
     * array or an out-of-range index leaves the body unchanged.
     */
    fun removeSchedule(event: SensorEvent, index: Int) {
        val schedules = getSchedulesForEvent(event)
        // Rebuilds the array from the parsed list minus one entry, so the stored order becomes the
        // sorted order.
        if (index in schedules.indices) body.put(event.value, JSONArray().apply { schedules.forEachIndexed { i, it -> if (i != index) put(it.toJSON()) } })
    }

    /**
     * Returns false without writing when the index is out of range. On success, putSchedule
     * re-reads the same sorted list, so the index still points at the same entry.
     */
    fun toggleSchedule(event: SensorEvent, index: Int, cond: Boolean): Boolean {
        return getSchedulesForEvent(event).run {
            if (index in 0..(size - 1)) {
                get(index).copy().apply {
                    setEnable(cond)
                }.also {
                    putSchedule(event, index, it)
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Appends without checking for duplicates and creates the array if the key is missing. The new
     * entry is stored last but takes its sorted place on the next read.
     */
    fun putSchedule(event: SensorEvent, schedule: RenvaLorScheduleJson) {
        val schedules = mutableListOf<RenvaLorScheduleJson>().apply { addAll(getSchedulesForEvent(event)) }
        schedules.add(schedule)
        body.put(event.value, JSONArray().apply {
            schedules.forEach {
                put(it.toJSON())
            }
        })
    }
}
