// Stands in for MPAndroidChart 3.0.x's LineChart (com.github.PhilJay:MPAndroidChart, not served here): a View that keeps
// its data and axis settings and draws its lines simply.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private XAxisRenderer xAxisRenderer;
    private Description description = new Description();
    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    private int borderColor = Color.BLACK;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    private boolean drawGridBackground;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean touchEnabled = true;

    /**
     * Only this three-argument constructor exists here; the library's LineChart also has (Context)
     * and (Context, AttributeSet) constructors, and layout inflation calls the two-argument one.
     */
    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // As in the library, init() runs from the constructor.
        init();
    }

    protected void init() {
        xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, transformer);
    }

    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setBorderColor(int color) { borderColor = color; }
    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    /**
     * These three flags are stored but never read in this stub; in the library they govern
     * dragging, zooming and touch handling.
     */
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    /**
     * The argument is ignored and one transformer serves both axes, whereas the library keeps
     * separate transformers for the left and the right axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) { return transformer; }
    public void setXAxisRenderer(XAxisRenderer renderer) { xAxisRenderer = renderer; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 10f * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        if (data == null || data.getDataSets().isEmpty()) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF r = viewPortHandler.getContentRect();
        r.set(textSize, textSize, getWidth() - textSize, getHeight() - textSize * 2f);
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(r, paint);
        }
        float xMin = xAxis.getAxisMinimum(), xMax = xAxis.getAxisMaximum();
        float yMin = axisLeft.getAxisMinimum(), yMax = axisLeft.getAxisMaximum();
        // Axes without a custom bound take the bare data extremes, and only the left axis supplies
        // the y range; the library computes each axis's range itself and, on the y axis, adds
        // default spacing above and below the data.
        if (!xAxis.isAxisMinCustom() || !xAxis.isAxisMaxCustom() || !axisLeft.isAxisMinCustom() || !axisLeft.isAxisMaxCustom()) {
            float[] range = dataRange();
            if (!xAxis.isAxisMinCustom()) xMin = range[0];
            if (!xAxis.isAxisMaxCustom()) xMax = range[1];
            if (!axisLeft.isAxisMinCustom()) yMin = range[2];
            if (!axisLeft.isAxisMaxCustom()) yMax = range[3];
        }
        if (axisLeft.isDrawGridLinesEnabled() && axisLeft.getLabelCount() > 1) {
            paint.setColor(axisLeft.getGridColor());
            for (int i = 0; i < axisLeft.getLabelCount(); i++) {
                float y = r.bottom - r.height() * i / (axisLeft.getLabelCount() - 1);
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            List<Entry> values = set.getValues();
            float[] last = null;
            for (Entry e : values) {
                float[] p = transformer.toPixels(e.getX(), e.getY(), xMin, xMax, yMin, yMax);
                if (last != null) canvas.drawLine(last[0], last[1], p[0], p[1], paint);
                if (set.isDrawCirclesEnabled()) canvas.drawCircle(p[0], p[1], set.getCircleRadius(), paint);
                last = p;
            }
        }
        paint.setStrokeWidth(0f);
        if (drawBorders) {
            paint.setColor(borderColor);
            canvas.drawRect(r, paint);
        }
        if (xAxisRenderer != null) xAxisRenderer.render(canvas, textSize);
    }

    /** {xMin, xMax, yMin, yMax} over every entry. */
    private float[] dataRange() {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                range[0] = Math.min(range[0], e.getX());
                range[1] = Math.max(range[1], e.getX());
                range[2] = Math.min(range[2], e.getY());
                range[3] = Math.max(range[3], e.getY());
            }
        }
        return range;
    }
}
