// Stand-in for MPAndroidChart's DataSet (see charts.Chart).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Entries with a label and a color.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private List<T> mValues;
    private final String mLabel;
    private int mColor = 0xff8ceaff;

    /**
     * Null values stay null, unlike MPAndroidChart, which substitutes an empty list.
     */
    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public void setValues(List<T> values) {
        mValues = values;
    }

    @Override
    public List<T> getValues() {
        return mValues;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
