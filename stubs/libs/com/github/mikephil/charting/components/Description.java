// Stand-in for MPAndroidChart's Description (see charts.Chart).
package com.github.mikephil.charting.components;

/**
 * The chart's description text.
 */
public class Description extends ComponentBase {
}
