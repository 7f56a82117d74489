package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.sollanor.celektron.R;

import java.util.List;

/**
 * Picker dialog showing the given texts on a wheel. OK closes it and reports the chosen position;
 * the caller places the window (usually at the bottom, full width).
 */
public class WheelDialog extends Dialog {

    public WheelDialog(Context context, List<String> items, final OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        setContentView(R.layout.dialog_wheel);
        final NumberPicker picker = findViewById(R.id.wheel_picker);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setMaxValue(items.size() - 1);
        picker.setWrapSelectorWheel(false);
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
                listener.OnOkTvClick(picker.getValue());
            }
        });
    }

    public interface OnDialogClickListener {
        void OnOkTvClick(int position);
    }
}
