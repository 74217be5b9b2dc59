/*
 * X-axis renderer that only adjusts the axis line paint, turning on anti-aliasing and round stroke
 * caps. All drawing is left to the MPAndroidChart base renderer.
 */
package app.ui.chart

import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class RoomAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    init {
        mAxisLinePaint.isAntiAlias = true;
        mAxisLinePaint.strokeCap = Paint.Cap.ROUND
    }
}
