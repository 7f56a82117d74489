// Stand-in for MPAndroidChart's IDataSet (see charts.Chart).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * A labelled list of entries.
 */
public interface IDataSet<T extends Entry> {

    List<T> getValues();
}
