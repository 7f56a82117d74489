package com.sollanor.celektron.widget;

import android.content.Context;

/**
 * CustomDatePicker with a seconds wheel: range, start and result are "yyyy-MM-dd HH:mm:ss" texts.
 */
public class RouteDatePicker extends CustomDatePicker {

    public RouteDatePicker(Context context, ResultHandler handler, String startTime, String endTime) {
        super(context, handler, startTime, endTime, 6);
    }
}
