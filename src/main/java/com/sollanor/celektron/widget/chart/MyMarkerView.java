package com.sollanor.celektron.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sollanor.celektron.R;

/**
 * Battery chart marker: shows the selected level as a whole percentage in the given layout's
 * marker_text view.
 */
public class MyMarkerView extends MarkerView {
    private final TextView mContentTv;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mContentTv = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mContentTv.setText((int) e.getY() + "%");
    }
}
