/*
 * Checks a talk-schedule JSON for a given user type and returns the first error message as a
 * localized string, or null when every schedule passes. Types outside the five supported sensors
 * fail at once; otherwise each event for the type is checked in order, schedule by schedule.
 */
package app.renvalor.ui

import android.content.Context
import app.data.SensorEvent
import app.data.UserType
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.RenvaLorJson

class RenvaLorQuoteValidator(val context: Context) {
    fun getQuoteError(json: RenvaLorJson, userType: UserType?): String? {
        // Only these sensor types have talk schedules
        val hasTalkSchedules = when (userType) {
            UserType.SENSOR_DOOR, UserType.SENSOR_LOCK, UserType.SENSOR_ROOM,
            UserType.SENSOR_HUMAN, UserType.SENSOR_BUTTON -> true
            UserType.HUMAN, UserType.CALROTIA, UserType.SENSOR_FIRE, UserType.SENSOR_LIGHT,
            UserType.SENSOR_WINDOW, UserType.SENSOR_QOOBO0, UserType.UNKNOWN -> false
            null -> false
        }
        // A null or unsupported type returns the invalid-sensor message before any schedule is
        // read.
        if (userType == null || !hasTalkSchedules) {
            return context.getString(R.string.ui_sensor_talk_error_invalidSensor)
        }

        // Each event maps to its first failing schedule's message, and the outer find keeps the
        // first event that has one, so earlier events win.
        return SensorEvent.eventsForUserType(userType).map { event ->
            json.getSchedulesForEvent(event).map { schedule ->
                when {
                    // The checks run in this order, so all-empty quotes report empty rather than
                    // too short; an empty quotes list also counts as all empty.
                    schedule.quotes.all { it.isEmpty() } ->
                        context.getString(R.string.ui_sensor_talk_error_message_empty)
                    // The minimum is tested on trimmed text, so a quote of only spaces is too
                    // short.
                    schedule.quotes.any { it.trim().length < context.resources.getInteger(R.integer.renvaLor_quote_min) } ->
                        context.getString(
                            R.string.ui_sensor_talk_error_message_tooShort,
                            context.resources.getInteger(R.integer.renvaLor_quote_min)
                        )
                    // The maximum is tested on the untrimmed length, so surrounding spaces count
                    // toward it.
                    schedule.quotes.any { context.resources.getInteger(R.integer.renvaLor_quote_max) < it.length } ->
                        context.getString(
                            R.string.ui_sensor_talk_error_message_tooLong,
                            context.resources.getInteger(R.integer.renvaLor_quote_max)
                        )
                    else -> null
                }
            }.find { it != null }
        }.find { it != null }
    }
}
