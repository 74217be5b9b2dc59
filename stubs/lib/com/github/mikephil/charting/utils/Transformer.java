// Stands in for MPAndroidChart 3.0.x (not served here): maps chart values to pixels of the content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    private final ViewPortHandler viewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** x in [xMin, xMax] and y in [yMin, yMax] to a pixel position inside the content area. */
    public float[] toPixels(float x, float y, float xMin, float xMax, float yMin, float yMax) {
        RectF r = viewPortHandler.getContentRect();
        float px = r.left + (xMax == xMin ? 0f : (x - xMin) / (xMax - xMin) * r.width());
        float py = r.bottom - (yMax == yMin ? 0f : (y - yMin) / (yMax - yMin) * r.height());
        return new float[] {px, py};
    }
}
