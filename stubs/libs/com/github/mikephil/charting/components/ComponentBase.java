// Stand-in for MPAndroidChart's ComponentBase (see charts.Chart).
package com.github.mikephil.charting.components;

/**
 * Base of the chart's parts: whether they show and their text style.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = 0xff000000;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }
}
