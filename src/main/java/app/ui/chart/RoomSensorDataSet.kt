/*
 * Line data set for room sensor readings, preset to horizontal bezier curves, filled circles and
 * no value labels.
 */
package app.ui.chart

import android.graphics.Color
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import java.util.ArrayList
import java.util.Collections

class RoomSensorDataSet (values: List<Entry>?, label: String?)
    : LineDataSet(values, label) {

    init {
        circleRadius = 5f
        setDrawCircles(true)
        setDrawCircleHole(false)
        setDrawValues(false)
        lineWidth = 2f
        mode = Mode.HORIZONTAL_BEZIER
    }

    fun setSelectedIndex(color: Int) {
        setColor(color)
        circleColors = ArrayList<Int>().also { list ->
            list.addAll(Collections.nCopies((entryCount - 1).coerceAtLeast(0), Color.argb(0,0,0,0)))
            list.add(color)
        }
    }
}
