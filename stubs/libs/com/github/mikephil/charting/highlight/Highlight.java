// Stand-in for MPAndroidChart's Highlight (see charts.Chart).
package com.github.mikephil.charting.highlight;

/**
 * A selected entry: its values and the index of its data set.
 */
public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }
}
