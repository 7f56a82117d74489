package com.sollanor.celektron.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sollanor.celektron.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date and time picker dialog: one wheel each for year, month, day, hour and minute, kept inside
 * the range given as "yyyy-MM-dd HH:mm" texts. OK hands the choice to the ResultHandler in the same
 * format.
 */
public class CustomDatePicker extends Dialog {

    public interface ResultHandler {
        void handle(String time);
    }

    /** Year, month (1-12), day, hour, minute (and second) of the range ends and of the choice. */
    private final int[] mStart, mEnd, mValue;
    private final NumberPicker[] mPickers;
    private boolean mLoop = true;

    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime) {
        this(context, handler, startTime, endTime, 5);
    }

    /**
     * fieldCount 6 adds a seconds wheel and seconds to the result.
     */
    CustomDatePicker(Context context, final ResultHandler handler, String startTime, String endTime, int fieldCount) {
        super(context, R.style.MyAlertDialogStyle);
        mStart = parse(startTime, fieldCount);
        mEnd = parse(endTime, fieldCount);
        mValue = mEnd.clone();
        setContentView(R.layout.dialog_date_picker);
        LinearLayout columns = findViewById(R.id.date_picker_columns);
        mPickers = new NumberPicker[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            final int field = i;
            mPickers[i] = new NumberPicker(context);
            mPickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mPickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                    mValue[field] = newValue;
                    update();
                }
            });
            columns.addView(mPickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                handler.handle(format());
            }
        });
    }

    /**
     * Shows or hides the time wheels. Hidden fields keep the values given to show().
     */
    public void showSpecificTime(boolean show) {
        for (int i = 3; i < mPickers.length; i++) {
            mPickers[i].setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether the wheels wrap around from their last value to their first.
     */
    public void setIsLoop(boolean loop) {
        mLoop = loop;
    }

    /**
     * Opens the dialog on the given time; trailing fields it leaves out count as 0.
     */
    public void show(String time) {
        System.arraycopy(parse(time, mValue.length), 0, mValue, 0, mValue.length);
        update();
        show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(params);
    }

    /**
     * Keeps the day inside its month and the choice inside the range, then shows it on the wheels.
     */
    private void update() {
        mValue[2] = Math.min(mValue[2], daysInMonth());
        if (compare(mValue, mStart) < 0) {
            System.arraycopy(mStart, 0, mValue, 0, mValue.length);
        } else if (compare(mValue, mEnd) > 0) {
            System.arraycopy(mEnd, 0, mValue, 0, mValue.length);
        }
        int[] min = {mStart[0], 1, 1, 0, 0, 0};
        int[] max = {mEnd[0], 12, daysInMonth(), 23, 59, 59};
        for (int i = 0; i < mPickers.length; i++) {
            mPickers[i].setMinValue(min[i]);
            mPickers[i].setMaxValue(max[i]);
            mPickers[i].setValue(mValue[i]);
            mPickers[i].setWrapSelectorWheel(mLoop);
        }
    }

    private int daysInMonth() {
        return new GregorianCalendar(mValue[0], mValue[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String format() {
        String time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", mValue[0], mValue[1], mValue[2], mValue[3], mValue[4]);
        return mValue.length > 5 ? time + String.format(Locale.US, ":%02d", mValue[5]) : time;
    }

    private static int[] parse(String time, int fieldCount) {
        String[] parts = time.split("\\D+");
        int[] fields = new int[fieldCount];
        for (int i = 0; i < fieldCount && i < parts.length; i++) {
            fields[i] = Integer.parseInt(parts[i]);
        }
        return fields;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }
}
