// Stand-in for MPAndroidChart's IMarker (see charts.Chart).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * What the chart shows over a selected entry.
 */
public interface IMarker {

    /** Called with the entry the chart has just selected. */
    void refreshContent(Entry e, Highlight highlight);
}
