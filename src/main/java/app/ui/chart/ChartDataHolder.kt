/*
 * Wraps a list of room sensor readings for charting and declares Item, which pairs a timestamp
 * with a float value.
 */
package app.ui.chart

import com.garlania.calrotia.android.http.json.RoomSensorDataJson
import org.joda.time.DateTime

class ChartDataHolder(val items: List<RoomSensorDataJson>) {

    data class Item(val dateTime: DateTime, val value: Float)
}
