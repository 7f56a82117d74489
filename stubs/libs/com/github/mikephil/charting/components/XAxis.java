// Stand-in for MPAndroidChart's XAxis (see charts.Chart).
package com.github.mikephil.charting.components;

/**
 * The chart's horizontal axis.
 */
public class XAxis extends AxisBase {
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
