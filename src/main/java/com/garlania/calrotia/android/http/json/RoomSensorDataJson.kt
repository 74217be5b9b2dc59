/*
 * Holds one sensor reading and derives an approximate WBGT from temperature and humidity.
 * heatStrokeRiskLevel sorts that value into three levels, and each level maps to a label string
 * and an alert color through Context resources.
 */
package com.garlania.calrotia.android.http.json

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.gson.annotations.Expose
import com.garlania.calrotia.android.R
import com.google.common.base.MoreObjects
import org.joda.time.DateTime

class RoomSensorDataJson {

    enum class HeatStrokeRiskLevel {

        LOW,
        MEDIUM,
        HIGH;

        /**
         * Needs a Context to resolve the string resource, so the text follows the device's
         * resource configuration.
         */
        fun getLabel(context: Context): String {
            return when (this) {
                LOW     -> context.getString(R.string.word_low)
                MEDIUM -> context.getString(R.string.word_medium)
                HIGH    -> context.getString(R.string.word_high)
                else    -> context.getString(R.string.word_low)
            }
        }

        fun getColor(context: Context): Int {
            return when (this) {
                LOW     -> ContextCompat.getColor(context, R.color.theme_alert_safe)
                MEDIUM -> ContextCompat.getColor(context, R.color.theme_alert_warn)
                HIGH    -> ContextCompat.getColor(context, R.color.theme_alert_danger)
                else    -> ContextCompat.getColor(context, R.color.theme_alert_safe)
            }
        }
    }

    @Expose
    var temperature = 0f

    @Expose
    var humidity = 0f

    @Expose
    var illuminance = 0f

    @Expose
    var createdAt: String? = null

    // approximate WBGT from temperature and humidity
    val wbgt: Float
        get() = temperature * 0.89f + humidity * 0.15f - 8.1f

    /**
     * Checks the higher threshold first: a wbgt of 31 or more is HIGH, 28 up to 31 is MEDIUM, and
     * below 28 is LOW. For example, temperature 32 and humidity 70 give 28.48 + 10.5 - 8.1 =
     * 30.88, which is MEDIUM; temperature 35 and humidity 60 give 32.05, which is HIGH.
     */
    val heatStrokeRiskLevel: RoomSensorDataJson.HeatStrokeRiskLevel
        get() {
            val wbgt = this.wbgt
            return when {
                31 <= wbgt -> HeatStrokeRiskLevel.HIGH
                28 <= wbgt -> HeatStrokeRiskLevel.MEDIUM
                else       -> HeatStrokeRiskLevel.LOW
            }
        }

    /**
     * Parses createdAt with Joda's ISO parser, so it must be set and in a format that parser
     * accepts.
     */
    val createdAtDateTime: DateTime
        get() = DateTime.parse(createdAt)

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
                .add("illuminance", illuminance)
                .add("temperature", temperature)
                .add("humidity", humidity)
                .add("createdAt", createdAt)
                .toString()
    }
}
