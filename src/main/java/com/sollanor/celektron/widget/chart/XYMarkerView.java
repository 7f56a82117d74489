/*
 * Fills a fixed marker layout with the highlighted entry's y value, formatted to two decimals.
 */
package com.sollanor.celektron.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sollanor.celektron.R;

/**
 * Riding chart marker: shows the selected bar's distance with two decimals.
 */
public class XYMarkerView extends MarkerView {
    private final TextView mContentTv;

    public XYMarkerView(Context context) {
        super(context, R.layout.xy_marker_view);
        mContentTv = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Rounds to two places using the default locale, so 3.456 shows "3.46", or "3,46" where a
        // comma is the decimal separator.
        mContentTv.setText(String.format("%.2f", e.getY()));
    }
}
