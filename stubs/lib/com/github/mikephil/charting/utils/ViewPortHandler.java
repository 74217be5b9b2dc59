// Stands in for MPAndroidChart 3.0.x (not served here): the area of the view the chart draws its content in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
