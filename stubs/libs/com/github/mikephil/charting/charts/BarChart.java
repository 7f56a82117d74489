// Stand-in for MPAndroidChart's BarChart (see Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

/**
 * Chart drawing each entry as a bar of the data's bar width.
 */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawEntry(Canvas canvas, Entry previous, Entry entry) {
        float half = mData.getBarWidth() / 2;
        canvas.drawRect(toPixelX(entry.getX() - half), toPixelY(entry.getY()), toPixelX(entry.getX() + half), getHeight(), mPaint);
    }
}
