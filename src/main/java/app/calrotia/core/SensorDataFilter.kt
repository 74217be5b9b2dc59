/*
 * Keeps only the sensor readings created after startDateTime and before the current time, in their
 * original order, and wraps them in a ChartDataHolder.
 */
package app.calrotia.core

import app.ui.chart.ChartDataHolder
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.RoomSensorDataJson
import org.joda.time.DateTime
import java.util.ArrayList
import java.util.Arrays

internal class SensorDataFilter(private val startDateTime: DateTime?) : Continuation<Array<RoomSensorDataJson>, Task<ChartDataHolder>> {
    override fun then(task: Task<Array<RoomSensorDataJson>>?): Task<ChartDataHolder> {
        val fitlered: MutableList<RoomSensorDataJson> = ArrayList()
        for (data in task!!.result as Array<RoomSensorDataJson?>) {
            // Both bounds are exclusive, so a reading stamped exactly at startDateTime is dropped.
            // startDateTime and every array element must be non-null here.
            if (data!!.createdAtDateTime.isAfter(startDateTime!!.millis) && data.createdAtDateTime.isBeforeNow) {
                fitlered.add(data)
            }
        }
        val dataHolder = ChartDataHolder(fitlered)
        return Task.forResult(dataHolder)
    }
}
