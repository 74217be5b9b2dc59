/*
 * Disaster kinds, each carrying a fixed UUID string and a hardcoded Japanese label as a CodedItem.
 */
package app.model.alert.kind

import app.home.mapping.enums.CodedItem
import java.util.UUID

enum class DisasterType(val rawValue: String) : CodedItem {
    earthquake("fb9a5a66-2b30-43af-87c5-350e42f89dcd"),
    tsunami("21834b31-8ad5-4646-bafe-090e016d1c17"),
    flood("83e0edf8-ac87-4eef-9eec-bf5049061563"),
    storm("07c1bbdd-ed6e-4a00-95a7-6baf0c24e8b4"),
    heavy_rain("625d659f-2282-442c-852b-2fe588015e47"),
    heavy_snow("c32c3ec9-ae26-44fa-9f8a-91ecbead916c");

    override val uuid: UUID
        get() = UUID.fromString(this.rawValue)

    override val label: String
        get() = when (this) {
            earthquake -> "地震速報が出たら"
            tsunami -> "津波警報、注意報が出たら"
            flood -> "洪水警報、注意報が出たら"
            storm -> "暴風警報、注意報が出たら"
            heavy_rain -> "大雨警報、注意報が出たら"
            heavy_snow -> "大雪警報、注意報が出たら"
        }

    companion object {
        /**
         * Holds all six kinds in declaration order.
         */
        val values = listOf(earthquake, tsunami, flood, storm, heavy_rain, heavy_snow)

        /**
         * Null or an unknown string falls back to earthquake, so a result is always returned and
         * an unmatched value cannot be told apart from a real earthquake entry.
         */
        fun fromRawValue(rawValue: String?): DisasterType {
            return when (rawValue) {
                tsunami.rawValue -> tsunami
                earthquake.rawValue -> earthquake
                flood.rawValue -> flood
                storm.rawValue -> storm
                heavy_rain.rawValue -> heavy_rain
                heavy_snow.rawValue -> heavy_snow
                else -> earthquake
            }
        }
    }

    val isEarthquake: Boolean
        get() = this == earthquake
}
