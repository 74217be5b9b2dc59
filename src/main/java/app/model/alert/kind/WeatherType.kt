/*
 * Weather forecast kinds, each carrying a fixed UUID string and a hardcoded Japanese label as a
 * CodedItem.
 */
package app.model.alert.kind

import app.home.mapping.enums.CodedItem
import java.util.UUID

enum class WeatherType(val rawValue: String) : CodedItem {
    todayWeather("8b5687cf-371d-42ad-9899-c4dddcfcf6a0"),
    tomorrowWeather("399dc6b8-bad2-4608-8bd8-3971ba0ad469");

    override val uuid: UUID
        get() = UUID.fromString(this.rawValue)

    override val label: String
        get() = when (this) {
            todayWeather -> "今日の天気予報"
            tomorrowWeather -> "明日の天気予報"
        }

    companion object {
        val values = arrayOf(todayWeather, tomorrowWeather)

        /**
         * Null or an unknown string falls back to todayWeather.
         */
        fun fromRawValue(rawValue: String?): WeatherType {
            return when (rawValue) {
                todayWeather.rawValue -> todayWeather
                tomorrowWeather.rawValue -> tomorrowWeather
                else -> todayWeather
            }
        }
    }
}
