/*
 * A general one-line text prompt whose title, hint and both button labels come from the
 * constructor. The ok button reports the entry through OnOkTvClick and closes the dialog, while
 * cancel only closes it. setInputLimit can cap the input length; it must be called after
 * construction, because the views are bound only inside the constructor.
 */
package com.sollanor.celektron.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;

public class InputDialog extends Dialog {

    @BindView(R.id.inputEt)
    EditText inputEt;
    @BindView(R.id.okTv)
    TextView okTv;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.titleTv)
    TextView titleTv;

    private Context mContext;
    private OnDialogClickListener mListener;

    public InputDialog(Context context, String title, String hint, String confirmText, String cancelText, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        setContentView(view);
        // Binding must come before the setters below, because inputEt and the text views are null
        // until then.
        ButterKnife.bind(this);
        inputEt.setHint(hint);
        titleTv.setText(title);
        okTv.setText(confirmText);
        cancelTv.setText(cancelText);
    }

    @OnClick({R.id.cancelTv, R.id.okTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelTv:
                dismiss();
                break;

            case R.id.okTv:
                // Emptiness is checked on the untrimmed text, so "   " is not empty and reaches
                // the listener as "" after the trim.
                if(inputEt.getText().toString().isEmpty()){
                    dismiss();
                }else {
                    // With no listener, a non-empty entry leaves the dialog open.
                    if (mListener != null) {
                        mListener.OnOkTvClick(inputEt.getText().toString().trim());
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Caps the entry at 10 characters. Each call registers another watcher.
     */
    public void setInputLimit(){
        if(inputEt != null){
            inputEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Pasting 12 characters keeps the first 10. setText triggers onTextChanged
                    // again with length 10, which fails this check, so the recursion stops there.
                    if(s.length() > 10){
                        inputEt.setText(s.subSequence(0, 10));
                        // setText resets the cursor, so the cursor is moved back to the end of the
                        // kept text.
                        inputEt.setSelection(inputEt.getText().toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    public interface OnDialogClickListener {
        void OnOkTvClick(String content);

    }
}
