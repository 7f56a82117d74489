// Stand-in for MPAndroidChart's LineChart (see Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

/**
 * Chart drawing each data set as straight lines between its entries.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawEntry(Canvas canvas, Entry previous, Entry entry) {
        if (previous != null) {
            canvas.drawLine(toPixelX(previous.getX()), toPixelY(previous.getY()), toPixelX(entry.getX()), toPixelY(entry.getY()), mPaint);
        }
    }
}
