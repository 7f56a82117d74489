// Stand-in for MPAndroidChart's YAxis (see charts.Chart).
package com.github.mikephil.charting.components;

/**
 * One of the chart's two vertical axes.
 */
public class YAxis extends AxisBase {
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    /** The axis a data set is plotted against. */
    public enum AxisDependency { LEFT, RIGHT }

    /** True fixes the axis minimum at 0; false lets the data decide. */
    public void setStartAtZero(boolean startAtZero) {
        mAxisMinimum = startAtZero ? 0f : Float.NaN;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }
}
