/*
 * A shared shape for entries that carry a UUID and a display label, used by DisasterType and
 * WeatherType.
 */
package app.home.mapping.enums

import java.util.UUID

interface CodedItem {
    val uuid: UUID
    val label: String
}
