// Stands in for MPAndroidChart 3.0.x (not served here): draws the x axis line and its labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLinePaint = new Paint();
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The axis line along the content area's bottom (or top) and one label per label step. */
    public void render(Canvas canvas, float textSize) {
        if (!mXAxis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? r.bottom : r.top;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(r.left, y, r.right, y, mAxisLinePaint);
        }
        int count = mXAxis.getLabelCount();
        if (mXAxis.getValueFormatter() == null || count < 2) return;
        mAxisLabelPaint.setTextSize(textSize);
        // Labels take the axis line colour in this stub, while the library colours them with the
        // axis text colour.
        mAxisLabelPaint.setColor(mXAxis.getAxisLineColor());
        float min = mXAxis.getAxisMinimum(), max = mXAxis.getAxisMaximum();
        for (int i = 0; i < count; i++) {
            // Labels are spread evenly here, not placed at the library's computed axis entries.
            float value = min + (max - min) * i / (count - 1);
            float x = mTrans.toPixels(value, 0f, min, max, 0f, 1f)[0];
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(value, mXAxis), x,
                    bottom ? y + textSize * 1.2f : y - textSize * 0.4f, mAxisLabelPaint);
        }
    }
}
