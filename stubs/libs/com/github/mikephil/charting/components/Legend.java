// Stand-in for MPAndroidChart's Legend (see charts.Chart).
package com.github.mikephil.charting.components;

/**
 * The chart's legend of data set labels.
 */
public class Legend extends ComponentBase {
}
