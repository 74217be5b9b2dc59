/*
 * Names the events a sensor can report, and gives each one a raw string value. Lookups run both
 * ways: fromValue turns a raw string back into a constant, and toDisplayString turns a constant
 * into localized text through string resources. eventsForUserType lists the events each UserType
 * can produce. Every when here covers all constants without an else branch. Adding a SensorEvent
 * or UserType constant therefore fails to compile until it is mapped in this file.
 */
package app.data

import android.content.Context
import com.garlania.calrotia.android.R

/**
 * value is the raw string that fromValue matches against, so it must stay unique among constants,
 * because find returns the first hit.
 */
enum class SensorEvent(
    val value: String
){
    DOOR_DETECTED("door"),
    ROOM_BRIGHTER("brighter"),
    ROOM_DARKER("darker"),
    ROOM_HEAT_MEDIUM("heat_warn_medium"),
    ROOM_HEAT_HIGH("heat_warn_high"),
    ROOM_DRY("dry"),
    ROOM_COLD("cold"),
    LOCK_OPEN("key_off"),
    LOCK_CLOSE("key_on"),
    HUMAN_DETECTED("human"),
    BUTTON_PUSH("button"),
    BUTTON_PUSH_LONG("button_long"),
    QOOBO_NORMAL("qoobo0_normal"),
    ;

    /**
     * Looks up the mapped string resource through the given Context, so the text follows that
     * Context's current language configuration.
     */
    fun toDisplayString(context: Context): String{
        val resId = when(this){
            DOOR_DETECTED -> R.string.ui_sensor_event_door_detected
            ROOM_BRIGHTER -> R.string.ui_sensor_event_room_brighter
            ROOM_DARKER -> R.string.ui_sensor_event_room_darker
            ROOM_HEAT_MEDIUM -> R.string.ui_sensor_event_room_heatMedium
            ROOM_HEAT_HIGH -> R.string.ui_sensor_event_room_heatHight
            ROOM_DRY -> R.string.ui_sensor_event_room_dry
            ROOM_COLD -> R.string.ui_sensor_event_room_cold
            LOCK_OPEN -> R.string.ui_sensor_event_lock_open
            LOCK_CLOSE -> R.string.ui_sensor_event_lock_close
            QOOBO_NORMAL -> R.string.ui_sensor_event_qoobo_normal
            BUTTON_PUSH -> R.string.ui_sensor_event_button_button
            BUTTON_PUSH_LONG -> R.string.ui_sensor_event_button_button_long
            HUMAN_DETECTED -> R.string.ui_sensor_event_human_detected
        }
        return context.getString(resId)
    }

    companion object SensorEventLookup{
        /**
         * Linear search over all constants with an exact, case-sensitive match. An unknown or
         * differently cased string such as "Door" gives null, not an exception.
         */
        fun fromValue(value: String): SensorEvent?{
            return values().find { it.value == value }
        }

        /**
         * Builds a new list on each call, and the order written here is the order callers receive.
         * Several types return only the short and long button press pair.
         */
        fun eventsForUserType(userType: UserType): List<SensorEvent>{
            when(userType){
                UserType.SENSOR_DOOR -> {
                    return listOf(
                        DOOR_DETECTED
                    )
                }
                // SENSOR_FIRE has no dedicated event of its own and reports only the button pair.
                UserType.SENSOR_FIRE -> {
                    return listOf(
                        BUTTON_PUSH,
                        BUTTON_PUSH_LONG
                    )
                }
                    UserType.SENSOR_HUMAN -> {
                        return listOf(
                            HUMAN_DETECTED
                        )
                    }
                UserType.SENSOR_LIGHT -> {
                    return listOf(
                        BUTTON_PUSH,
                        BUTTON_PUSH_LONG
                    )
                }
                UserType.SENSOR_LOCK -> {
                    return listOf(
                        LOCK_OPEN,
                        LOCK_CLOSE,
                    )
                }
                UserType.SENSOR_QOOBO0 -> {
                    return listOf(
                        QOOBO_NORMAL
                    )
                }
                UserType.SENSOR_BUTTON -> {
                    return listOf(
                        BUTTON_PUSH,
                        BUTTON_PUSH_LONG
                    )
                }
                // SENSOR_ROOM is the only type mapped to the six environment events, and it never
                // offers button presses.
                UserType.SENSOR_ROOM -> {
                        return listOf(
                            ROOM_BRIGHTER,
                            ROOM_DARKER,
                            ROOM_HEAT_MEDIUM,
                            ROOM_HEAT_HIGH,
                            ROOM_DRY,
                            ROOM_COLD
                        )
                }
                UserType.SENSOR_WINDOW -> {
                    return listOf(
                        BUTTON_PUSH,
                        BUTTON_PUSH_LONG
                    )
                }
                // CALROTIA, HUMAN and several sensor types share the same short and long button press
                // pair.
                UserType.CALROTIA -> {
                    return listOf(
                        BUTTON_PUSH,
                        BUTTON_PUSH_LONG
                    )
                }
                UserType.HUMAN -> {
                    return listOf(
                        BUTTON_PUSH,
                        BUTTON_PUSH_LONG
                    )
                }
                // UNKNOWN yields an empty list, so a type string that UserType.fromValue does not
                // recognise ends up with no events.
                UserType.UNKNOWN -> {
                    return listOf()
                }
            }
        }
    }
}
